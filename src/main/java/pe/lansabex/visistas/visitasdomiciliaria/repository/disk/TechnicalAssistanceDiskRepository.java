/*
 * Maintains TechnicalAssistanceEntity records in a process-wide list behind one lazily built
 * instance, backed by JSON stored under tables_technical_assistances in the default
 * SharedPreferences. The expected order is getInstance, then init with a Context to load saved
 * data once, then the read and write calls. Each save, delete or deleteAll changes the list and
 * then calls save_disk, which writes the whole list back through the Context from init. Identity
 * for saves and for delete by entity comes from TechnicalAssistanceByIdSpecification; other
 * queries use any DiskSpecification's lambda.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.disk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.zbra.androidlinq.Linq;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TechnicalAssistanceByIdSpecification;

public class TechnicalAssistanceDiskRepository implements Repository<TechnicalAssistanceEntity>, Serializable {
    /**
     * Volatile to make the double-checked locking in getInstance publish the instance correctly
     * across threads.
     */
    private static volatile TechnicalAssistanceDiskRepository sSoleInstance;
    /**
     * The single source for every query, and the list that save_disk serialises.
     */
    private List<TechnicalAssistanceEntity> tables_technical_assistances;
    /**
     * Null until init. It is also the flag that makes init load only once.
     */
    private Context _contex;

    private TechnicalAssistanceDiskRepository() {
        // A second construction, for instance via reflection, fails once the singleton exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        this.tables_technical_assistances = new ArrayList<>();
    }

    public void init (Context context) {
        // Later init calls are ignored, so data already changed in memory is never reloaded over.
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
            String json_tables_technical_assistances = prefs.getString("tables_technical_assistances", null);
            if (json_tables_technical_assistances != null) {

                Gson gson = new Gson();
                // Gson needs this captured generic type to produce TechnicalAssistanceEntity
                // elements.
                Type type = new TypeToken<ArrayList<TechnicalAssistanceEntity>>() {
                }.getType();
                this.tables_technical_assistances = gson.fromJson(json_tables_technical_assistances, type);
            }
        }
    }

    public static TechnicalAssistanceDiskRepository getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TechnicalAssistanceDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new TechnicalAssistanceDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }


    /**
     * Returning the singleton here means deserialisation never yields a second repository.
     */
    protected TechnicalAssistanceDiskRepository readResolve() {
        return getInstance();
    }



    /**
     * Serialises all records each time. apply commits to the in-memory preferences at once and
     * writes to storage off the calling thread.
     */
    private void save_disk() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        Gson gson = new Gson();
        String json = gson.toJson(this.tables_technical_assistances);
        editor.putString("tables_technical_assistances", json);
        editor.apply();
    }

    @Override
    public void save(TechnicalAssistanceEntity entity) {
        // Upsert keyed on the id test of TechnicalAssistanceByIdSpecification. For example, with
        // [x(id 1), y(id 2)], saving z with id 2 yields [x, z], while saving w with id 3 yields
        // [x, z, w].
        if (Linq.stream(this.tables_technical_assistances).where(new TechnicalAssistanceByIdSpecification(entity.id).toLambdaQuery()).toList().size() == 0) {
            this.tables_technical_assistances.add(entity);
        } else {
            TechnicalAssistanceEntity temp = Linq.stream(this.tables_technical_assistances).where(new TechnicalAssistanceByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
            // lastIndexOf looks the matched element up by equals to get its slot, so the
            // replacement keeps the original order.
            int index = this.tables_technical_assistances.lastIndexOf(temp);
            this.tables_technical_assistances.set(index, entity);

        }
        save_disk();
    }

    @Override
    public void save(Iterable<TechnicalAssistanceEntity> entities) {
        // Items are merged one by one and written once at the end. A repeated id later in the
        // input overwrites the earlier item, which was already placed in the list.
        for (TechnicalAssistanceEntity item : entities) {
            if (Linq.stream(this.tables_technical_assistances).where(new TechnicalAssistanceByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0) {
                this.tables_technical_assistances.add(item);
            } else {
                TechnicalAssistanceEntity temp = Linq.stream(this.tables_technical_assistances).where(new TechnicalAssistanceByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = this.tables_technical_assistances.lastIndexOf(temp);
                this.tables_technical_assistances.set(index, item);

            }
        }

        save_disk();
    }


    @Override
    public void delete(TechnicalAssistanceEntity entity) {
        // The stored record is found by id and removed by position, so the argument need not be
        // the same object as the stored one.
        TechnicalAssistanceEntity temp = Linq.stream(this.tables_technical_assistances).where(new TechnicalAssistanceByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
        int index = this.tables_technical_assistances.lastIndexOf(temp);
        this.tables_technical_assistances.remove(index);
        save_disk();
    }

    @Override
    public void delete(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Matches are copied out before removing, so the list being filtered is not changed during
        // the query. Each remove drops the first equal element.
        List<TechnicalAssistanceEntity> ps = Linq.stream(this.tables_technical_assistances).where(diskSpecification.toLambdaQuery()).toList();

        for (TechnicalAssistanceEntity p : ps) {
            this.tables_technical_assistances.remove(p);
        }
        save_disk();
    }

    public void deleteAll() {
        // Writes an empty JSON array, which a later init will load as an empty list.
        this.tables_technical_assistances.clear();
        save_disk();
    }



    @Override
    public TechnicalAssistanceEntity get(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        List<TechnicalAssistanceEntity> entities = Linq.stream(this.tables_technical_assistances).where(diskSpecification.toLambdaQuery()).toList();
        // Yields the first match in list order, or null if none match.
        if (entities.size() > 0) {
            return entities.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<TechnicalAssistanceEntity> read(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Any Specification that is not a DiskSpecification makes this cast throw
        // ClassCastException.
        return Linq.stream(this.tables_technical_assistances).where(diskSpecification.toLambdaQuery()).toList();
    }

    @Override
    public List<TechnicalAssistanceEntity> readAll() {
        // Returns the internal list rather than a copy, so it reflects every later save and
        // delete.
        return this.tables_technical_assistances;
    }


}
