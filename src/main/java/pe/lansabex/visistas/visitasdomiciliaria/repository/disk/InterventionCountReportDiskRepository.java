/*
 * Holds intervention counts in an in-memory list owned by a single shared instance, persisted as
 * Gson JSON in the default SharedPreferences. init loads the stored JSON once and keeps the
 * Context, and each write serializes the entire list through that Context, so init must be called
 * before any save or delete. Saves upsert, deciding sameness with
 * InterventionCountReportByIdSpecification built from the item's id. Reads work on memory alone
 * and yield null or an empty list when nothing matches.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.InterventionCountReportByIdSpecification;

//IMPLEMENTACIÓN DEL SINGLETON √
public class InterventionCountReportDiskRepository implements Repository<InterventionCount>, Serializable{

    /**
     * volatile ensures a thread reading the field without the lock sees the instance only after
     * construction finished.
     */
    private volatile static InterventionCountReportDiskRepository sSoleInstance;
    private Context _contex;

    private List<InterventionCount> tables_intervention_count;

    //private constructor to avoid client applications to use constructor
    private InterventionCountReportDiskRepository(){
        // After the singleton is assigned, any further construction throws.
        if (sSoleInstance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }
        tables_intervention_count = new ArrayList<InterventionCount>();
    }

    public void init(Context context){
        // Only the first call stores the Context and loads data; when no JSON is stored the
        // constructor's empty list remains.
        if(_contex == null){
            _contex = context;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            String json = prefs.getString("tables_intervention_count", null);
            if (json != null) {
                Gson gson = new Gson();
                tables_intervention_count = gson.fromJson(json, new TypeToken<List<InterventionCount>>() {}.getType());
            }
        }
    }

    public static InterventionCountReportDiskRepository getInstance() {
        // Synchronization is paid only until the instance exists; rechecking inside the lock stops
        // a second construction by a racing thread.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (InterventionCountReportDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new InterventionCountReportDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }

    private void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tables_intervention_count);
        editor.putString("tables_intervention_count", json);
        // apply commits to memory immediately and to disk in the background without reporting
        // errors.
        editor.apply();
    }

    //Make singleton from serialize and deserialize operation.
    protected InterventionCountReportDiskRepository readResolve() {
        // A deserialized object resolves to the existing instance.
        return getInstance();
    }

    @Override
    public void save(InterventionCount interventioncountreport) {
        // Example: with stored [P, Q], saving a count whose id matches Q's gives [P, new]; a count
        // with an unseen id gives [P, Q, new].
        if(Linq.stream(tables_intervention_count).where(new InterventionCountReportByIdSpecification(interventioncountreport.id).toLambdaQuery()).toList().size() == 0){
            tables_intervention_count.add(interventioncountreport);
        }else{
            InterventionCount e = Linq.stream(tables_intervention_count).where(new InterventionCountReportByIdSpecification(interventioncountreport.id).toLambdaQuery()).toList().get(0);
            int index = tables_intervention_count.lastIndexOf(e);
            tables_intervention_count.set(index, interventioncountreport);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<InterventionCount> items) {
        // Each item is upserted in turn and the JSON is saved once after the loop, so duplicates
        // within the batch leave the last one.
        for (InterventionCount item: items) {
            if(Linq.stream(tables_intervention_count).where(new InterventionCountReportByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0){
                tables_intervention_count.add(item);
            }else{
                InterventionCount e = Linq.stream(tables_intervention_count).where(new InterventionCountReportByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = tables_intervention_count.lastIndexOf(e);
                tables_intervention_count.set(index, item);
            }
        }
        save_disk();
    }

    @Override
    public void delete(InterventionCount item) {
        // Always throws for any item; entries are removed only through delete(Specification).
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public void delete(Specification specification) {
        // Iterating the list produced by toList, not the backing list, lets entries be removed
        // inside the loop.
        for (InterventionCount item: Linq.stream(tables_intervention_count).where(((DiskSpecification<InterventionCount>)specification).toLambdaQuery()).toList()) {
            tables_intervention_count.remove(item);
        }
        save_disk();
    }

    @Override
    public InterventionCount get(Specification specification) {
        // The cast throws ClassCastException for a specification that is not a DiskSpecification.
        List<InterventionCount> interventioncountreports = Linq.stream(tables_intervention_count).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        // Gives the first match in list order, or null when none match.
        return interventioncountreports.size() > 0 ? interventioncountreports.get(0): null;
    }

    @Override
    public List<InterventionCount> read(Specification specification) {
        return Linq.stream(tables_intervention_count).where(((DiskSpecification)specification).toLambdaQuery()).toList();
    }

    @Override
    public List<InterventionCount> readAll() {
        // Returns the live list; changes through it are persisted only when a later save or delete
        // rewrites the JSON.
        return tables_intervention_count;
    }

}
