/*
 * Stores TemaTrabajo entries in one shared in-memory list and keeps a JSON copy under
 * tables_tema_trabajo in the app's default SharedPreferences. A caller obtains the singleton
 * through getInstance and calls init with a Context to load any saved JSON; later init calls
 * change nothing. Saves are upserts whose notion of the same entry comes from
 * TemaTrabajoByIdSpecification, while get, read and delete by specification filter with a
 * DiskSpecification lambda. Every mutation ends in save_disk, which rewrites the complete list
 * using the Context from init.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TemaTrabajo;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TemaTrabajoByIdSpecification;

public class TemaTrabajoDiskRepository implements Repository<TemaTrabajo>, Serializable {
    /**
     * Volatile so the double-checked lock in getInstance never exposes a partly built instance.
     */
    private static volatile TemaTrabajoDiskRepository sSoleInstance;
    /**
     * Starts as an empty list and is swapped for the parsed list when init finds stored JSON.
     */
    private List<TemaTrabajo> tables_tema_trabajo;
    /**
     * Set by the first init only. save_disk needs it, so init must run before any write.
     */
    private Context _contex;

    private TemaTrabajoDiskRepository() {
        // Rejects construction through reflection once the singleton has been created.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        this.tables_tema_trabajo = new ArrayList<>();
    }

    public void init (Context context) {
        // The load happens once per instance, so repeated init calls cannot discard unsaved
        // in-memory changes.
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
            String json_tables_tema_trabajo= prefs.getString("tables_tema_trabajo", null);
            if (json_tables_tema_trabajo != null) {

                Gson gson = new Gson();
                // Capturing ArrayList<TemaTrabajo> in a TypeToken lets Gson create real
                // TemaTrabajo objects.
                Type type = new TypeToken<ArrayList<TemaTrabajo>>() {
                }.getType();
                this.tables_tema_trabajo = gson.fromJson(json_tables_tema_trabajo, type);
            }
        }
    }


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static TemaTrabajoDiskRepository getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TemaTrabajoDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new TemaTrabajoDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }



    /**
     * The entire list is converted to one JSON string on every call. apply updates the shared
     * preferences in memory right away and saves to storage in the background.
     */
    private void save_disk() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        Gson gson = new Gson();
        String json = gson.toJson(this.tables_tema_trabajo);
        editor.putString("tables_tema_trabajo", json);
        editor.apply();
    }


    /**
     * Deserialising an instance hands back the existing singleton.
     */
    protected TemaTrabajoDiskRepository readResolve() {
        return getInstance();
    }


    @Override
    public void save(TemaTrabajo temaTrabajo) {
        // If no stored entry passes the id test, the entry is appended. Otherwise the first
        // matching entry is overwritten at the same position, so list order is preserved.
        if (Linq.stream(this.tables_tema_trabajo).where(new TemaTrabajoByIdSpecification(temaTrabajo.id).toLambdaQuery()).toList().size() == 0) {
            this.tables_tema_trabajo.add(temaTrabajo);
        } else {
            TemaTrabajo temp = Linq.stream(this.tables_tema_trabajo).where(new TemaTrabajoByIdSpecification(temaTrabajo.id).toLambdaQuery()).toList().get(0);
            int index = this.tables_tema_trabajo.lastIndexOf(temp);
            this.tables_tema_trabajo.set(index, temaTrabajo);

        }
        save_disk();
    }

    @Override
    public void save(Iterable<TemaTrabajo> temaTrabajos) {
        // Each item is merged in input order with a single write after the loop. When two items
        // share an id, the later wins, since the earlier one is already in the list.
        for (TemaTrabajo item : temaTrabajos) {
            if (Linq.stream(this.tables_tema_trabajo).where(new TemaTrabajoByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0) {
                this.tables_tema_trabajo.add(item);
            } else {
                TemaTrabajo temp = Linq.stream(this.tables_tema_trabajo).where(new TemaTrabajoByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = this.tables_tema_trabajo.lastIndexOf(temp);
                this.tables_tema_trabajo.set(index, item);

            }
        }

        save_disk();
    }

    @Override
    public void delete(TemaTrabajo temaTrabajo) {
        throw new RuntimeException("Not Implement Method");
    }

    public void deleteAll() {
        // Saves an empty JSON array, so the stored copy is emptied as well as the list.
        this.tables_tema_trabajo.clear();
        save_disk();
    }

    @Override
    public void delete(Specification specification) {

        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // The matches are gathered before any removal, so the list is not modified while being
        // filtered. remove then deletes the first element equal to each match.
        List<TemaTrabajo> temaTrabajos = Linq.stream(this.tables_tema_trabajo).where(diskSpecification.toLambdaQuery()).toList();

        for (TemaTrabajo temaTrabajo : temaTrabajos) {
            this.tables_tema_trabajo.remove(temaTrabajo);
        }

        save_disk();
    }



    @Override
    public TemaTrabajo get(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        List<TemaTrabajo> temaTrabajos = Linq.stream(this.tables_tema_trabajo).where(diskSpecification.toLambdaQuery()).toList();
        // Returns the earliest stored match, or null if the specification matches nothing.
        if (temaTrabajos.size() > 0) {
            return temaTrabajos.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<TemaTrabajo> read(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        return Linq.stream(this.tables_tema_trabajo).where(diskSpecification.toLambdaQuery()).toList();
    }

    @Override
    public List<TemaTrabajo> readAll() {
        // Gives callers the live list. Edits made through it reach preferences only with the next
        // save or delete here.
        return this.tables_tema_trabajo;
    }
}
