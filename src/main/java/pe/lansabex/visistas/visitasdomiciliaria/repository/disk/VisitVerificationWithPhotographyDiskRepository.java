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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdSpecification;

/**
 * Single shared store of visits, kept in memory and mirrored as JSON in the default shared
 * preferences. Its key differs from the other visit store, so both can hold the same ids.
 */
public class VisitVerificationWithPhotographyDiskRepository implements Repository<VisitEntity>, Serializable {
    // VisitVerificationWithPhotographyDiskRepository (private constructor for singleton)
    private VisitVerificationWithPhotographyDiskRepository() {

        //Prevent form the reflection api.
        if (sSoleInstance != null) {
            // Stops reflection from building a second copy once getInstance has run.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_visits = new ArrayList<>();
    }

    //Make singleton from serialize and deserialize operation.
    protected VisitVerificationWithPhotographyDiskRepository readResolve() {
        // Deserialization yields the shared instance, and the list read from the stream is
        // dropped.
        return getInstance();
    }

    // VisitVerificationWithPhotographyDiskRepository (static to class instance of the class)
    public static VisitVerificationWithPhotographyDiskRepository getInstance() {
        // Only the first creation takes the lock. Volatile lets other threads see the finished
        // instance.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (VisitVerificationWithPhotographyDiskRepository.class) {
                if (sSoleInstance == null)
                    sSoleInstance = new VisitVerificationWithPhotographyDiskRepository();
            }
        }

        return sSoleInstance;
    }

    private static volatile VisitVerificationWithPhotographyDiskRepository sSoleInstance;
    private List<VisitEntity> tables_visits;
    private Context _contex;

    public void init(Context context) {
        // Only the first context is kept, and later calls do nothing. This must run before any
        // save or delete. With no stored key the list stays empty.
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String json = prefs.getString("tables_visits_verification_with_photography", null);
            if (json != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<VisitEntity>>() {
                }.getType();
                tables_visits = gson.fromJson(json, type);
            }
        }
    }

    private void save_disk() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tables_visits);
        editor.putString("tables_visits_verification_with_photography", json);
        // apply writes to disk in the background, so callers do not wait for it.
        editor.apply();
    }

    /**
     * Save entity on repository.
     *
     * @param item Entity to be saved.
     */
    @Override
    public void save(VisitEntity item) {
        // A new id is appended, and a known id is replaced in its current position.
        if (Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0) {
            tables_visits.add(item);
        } else {
            VisitEntity item_old = Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_visits.lastIndexOf(item_old);
            tables_visits.set(index, item);
        }
        save_disk();
    }

    /**
     * Save entities on repository.
     *
     * @param items Entities to be saved.
     */
    @Override
    public void save(Iterable<VisitEntity> items) {

        // Example: stored ids 1, 2 and items 2, 3 give 1, 2 (new), 3. Disk is written once, after
        // the loop.
        for (VisitEntity item : items) {
            if (Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0) {
                tables_visits.add(item);
            } else {
                VisitEntity item_old = Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = tables_visits.lastIndexOf(item_old);
                tables_visits.set(index, item);
            }
        }

        save_disk();
    }

    /**
     * Delete entity on repository.
     *
     * @param item Entity to be deleted.
     */
    @Override
    public void delete(VisitEntity item) {
        // The id must already be stored. With no match, get(0) throws.
        VisitEntity item_old = Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
        int index = tables_visits.lastIndexOf(item_old);
        tables_visits.remove(index);
        save_disk();
    }

    /**
     * Delete entity by a specification.
     *
     * @param specification Specification.
     */
    @Override
    public void delete(Specification specification) {
        // Matches are collected first so the list is not changed while it is streamed. A
        // specification that is not a DiskSpecification fails the cast.
        List<VisitEntity> items = Linq.stream(tables_visits).where(((DiskSpecification) specification).toLambdaQuery()).toList();

        for (VisitEntity item : items) {
            tables_visits.remove(item);
        }

        save_disk();
    }

    /**
     * Gets an entity from repository by specification.
     *
     * @param specification Specification that must be satisfied by the returned entity.
     * @return An entity or null.
     */
    @Override
    public VisitEntity get(Specification specification) {
        List<VisitEntity> items = Linq.stream(tables_visits).where(((DiskSpecification) specification).toLambdaQuery()).toList();

        // First match in list order, or null.
        if (items.size() > 0) {
            return items.get(0);
        }

        return null;
    }

    /**
     * Gets entities from repository by specification.
     *
     * @param specification Specification that must be satisfied by the returned entities.
     * @return Entities from repository that was satisfied by the specification.
     */
    @Override
    public List<VisitEntity> read(Specification specification) {
        return Linq.stream(tables_visits).where(((DiskSpecification) specification).toLambdaQuery()).toList();
    }

    /**
     * Gets entities from repository.
     *
     * @return Entities from repository.
     */
    @Override
    public List<VisitEntity> readAll() {
        // Returns the stored list itself. Edits made through it reach disk only on the next save
        // or delete.
        return tables_visits;
    }
}
