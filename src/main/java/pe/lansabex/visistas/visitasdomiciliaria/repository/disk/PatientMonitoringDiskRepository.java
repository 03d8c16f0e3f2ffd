/*
 * Keeps a list of PatientEntity under the preference key "tables_patients_monitoring", separate
 * from any list stored under another key. The list is read once in init and saved as JSON after
 * each mutation. Callers obtain the shared instance with getInstance(). Because save_disk reads
 * preferences through the context kept by init, init must come before any save or delete. Reads
 * apply a DiskSpecification predicate via Linq, and single-entity writes locate entries by id with
 * PatientByIdSpecification.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;

public class PatientMonitoringDiskRepository implements Repository<PatientEntity>, Serializable {
    /**
     * volatile gives the unsynchronized null test in getInstance a safe view of the published
     * instance.
     */
    private static volatile PatientMonitoringDiskRepository sSoleInstance;

    /**
     * The in-memory list for this key. It begins empty and is swapped for the deserialized list
     * when stored JSON exists.
     */
    private List<PatientEntity> tables_patients;
    private Context _contex;

    private PatientMonitoringDiskRepository(){
        // Throws if an instance already exists, so a reflective call cannot create a second
        // repository.
        if (sSoleInstance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        else {
            tables_patients = new ArrayList<>();
        }
    }

    public void init(Context contex){
        // Initialization happens once: the first context is kept, and later calls neither reload
        // nor replace it.
        if(_contex == null){
            this._contex = contex;
            String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_patients_monitoring", null);
            if(json != null){
                // Gson needs the TypeToken to recover List<PatientEntity> at runtime, because the
                // generic type is erased.
                tables_patients = new Gson().fromJson(json, new TypeToken<List<PatientEntity>>() {}.getType());
            }
        }
    }

    public static PatientMonitoringDiskRepository getInstance(){
        // Double-checked locking. The second null test inside the synchronized block handles two
        // threads that both passed the first test.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (PatientMonitoringDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new PatientMonitoringDiskRepository();
            }
        }

        return sSoleInstance;
    }

    private void save_disk(){
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        // Writes the complete list on every change, so storage never holds a partial update.
        // apply() writes to storage in the background.
        edit.putString("tables_patients_monitoring", new Gson().toJson(tables_patients));
        edit.apply();
    }

    //Make singleton from serialize and deserialize operation.
    protected PatientMonitoringDiskRepository readResolve() {
        return getInstance();
    }

    @Override
    public void save(PatientEntity item) {
        // Upsert keyed on id. For example, with [M(id 5)] saving N(id 9) appends to give [M, N],
        // while saving M'(id 5) replaces to give [M'].
        if(Linq.stream(tables_patients).where(new PatientByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0){
            tables_patients.add(item);
        }else{
            PatientEntity old_item = Linq.stream(tables_patients).where(new PatientByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_patients.lastIndexOf(old_item);
            tables_patients.set(index, item);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<PatientEntity> items) {
        for(PatientEntity item:items ){
            // Each lookup runs against the list as updated within this loop, so repeated ids in
            // one call collapse to the last one. Storage is written once at the end.
            if(Linq.stream(tables_patients).where(new PatientByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0){
                tables_patients.add(item);
            }else{
                PatientEntity old_item = Linq.stream(tables_patients).where(new PatientByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = tables_patients.lastIndexOf(old_item);
                tables_patients.set(index, item);
            }
        }
        save_disk();
    }

    @Override
    public void delete(PatientEntity item) {
        // The entry is located by id, then removed by index.
        PatientEntity old_item = Linq.stream(tables_patients).where(new PatientByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
        int index = tables_patients.lastIndexOf(old_item);
        tables_patients.remove(index);
        save_disk();
    }

    @Override
    public void delete(Specification specification) {
        // Only DiskSpecification instances work here; anything else fails the cast with
        // ClassCastException.
        DiskSpecification<PatientEntity> diskSpecification = (DiskSpecification<PatientEntity>) specification;
        for(PatientEntity item: Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList()){
            tables_patients.remove(item);
        }
        // Persists even when no entry matched.
        save_disk();
    }

    @Override
    public PatientEntity get(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Gives the first entity the predicate accepts, or null when there is none.
        List<PatientEntity> items = Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList();
        if(items.size()> 0){
            return items.get(0);
        }
        return null;
    }

    @Override
    public List<PatientEntity> read(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Returns all accepted entities instead of the single one that get returns.
        return Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList();
    }

    @Override
    public List<PatientEntity> readAll() {
        // This is the live internal list rather than a copy. Changes made through it appear in
        // later queries but are persisted only by the next save or delete.
        return tables_patients;
    }
}
