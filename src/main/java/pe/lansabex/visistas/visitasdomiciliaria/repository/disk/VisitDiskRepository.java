/*
 * Holds VisitEntity records in one singleton list saved as JSON under "tables_visits" in the
 * default SharedPreferences. init loads the stored list with the first Context it gets. Writes
 * upsert by id, delete one visit by id, or delete everything matching a DiskSpecification, and
 * each ends by re-serializing the whole list. UserDiskRepository.get calls the specification
 * delete to remove a patient's visits and history. Reads filter the in-memory list only.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.disk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.zbra.androidlinq.Linq;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdSpecification;

public class VisitDiskRepository implements Repository<VisitEntity>, Serializable {
    private Context _contex;
    /**
     * Empty after construction and replaced by the decoded list when init finds stored JSON.
     */
    private List<VisitEntity> tables_visits;

    private VisitDiskRepository() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            tables_visits =new ArrayList<>();
        }
    }

    public void init(Context context){
        // Later calls are ignored, so state read from storage is never reloaded over the in-memory
        // list.
        if(_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String arrayVisits = prefs.getString("tables_visits", null);
            if (arrayVisits != null) {
                Gson gson =  new Gson();
                // The TypeToken carries the List element type, letting Gson build VisitEntity
                // instances.
                List<VisitEntity> list = gson.fromJson(arrayVisits, new TypeToken<List<VisitEntity>>(){}.getType());
                tables_visits =list;
            }

        }
    }


    public static VisitDiskRepository getInstance() {
        // Double-checked locking on the volatile field gives every caller the same instance, even
        // when the first calls race.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (VisitDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new VisitDiskRepository();
            }
        }

        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected VisitDiskRepository readResolve() {
        return getInstance();
    }

    private static volatile VisitDiskRepository sSoleInstance;

    /**
     * Stores the complete list under the same key that init reads. apply returns before the disk
     * write finishes.
     */
    private  void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json_visits = gson.toJson(tables_visits);
        editor.putString("tables_visits", json_visits);
        editor.apply();
    }

    @Override
    public void save(VisitEntity item) {
        // Matches on id: an unknown id is appended, a known one replaces the first matching visit
        // at its index, so order stays stable.
        if(Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
            tables_visits.add(item);
        }
        else {
            VisitEntity _item = Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_visits.lastIndexOf(_item);
            tables_visits.set(index,item);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<VisitEntity> items) {

        // Batch upsert with one save_disk at the end. Items with repeated ids in one batch
        // collapse to the last one seen.
        for (VisitEntity item: items) {
                if(Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
                    tables_visits.add(item);
                }
                else {
                    VisitEntity _item = Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                    int index = tables_visits.lastIndexOf(_item);
                    tables_visits.set(index,item);
                }

        }
        save_disk();

    }

    @Override
    public void delete(VisitEntity item) {

       {
            // Requires a visit with this id to exist, since get(0) on an empty result throws. Only
            // that first match is removed.
            VisitEntity _item = Linq.stream(tables_visits).where(new VisitByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_visits.lastIndexOf(_item);
            tables_visits.remove(index);
        }
        save_disk();
    }

    @Override
    public void delete(Specification specification) {
        // Matches are gathered first and then removed one by one from tables_visits, avoiding
        // ConcurrentModificationException. A specification matching nothing still rewrites
        // storage.
        List<VisitEntity> items = Linq.stream(tables_visits).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        for (VisitEntity item : items) {
            tables_visits.remove(item);
        }
        save_disk();
    }

    @Override
    public VisitEntity get(Specification specification) {
        List<VisitEntity> items = Linq.stream(tables_visits).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        // Returns the earliest matching visit, or null if none match.
        return items.size()>0 ? items.get(0) : null;
    }

    @Override
    public List<VisitEntity> read(Specification specification) {
        return Linq.stream(tables_visits).where(((DiskSpecification)specification).toLambdaQuery()).toList();
    }

    @Override
    public List<VisitEntity> readAll() {
        // Returns the live list, not a copy, so its contents change with later writes.
        return tables_visits;
    }
}
