/*
 * Holds patient entities in memory under the preference key "tables_patients" and writes the full
 * list back as JSON after each change. getInstance() supplies the one instance. init(Context) must
 * be called first, because it both loads the stored list and stores the context that save_disk
 * needs. Lookups filter the list with a DiskSpecification through Linq. Saving and deleting a
 * single entity locate the stored entry through PatientByIdSpecification on item.id.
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

public class PatientDiskRepository implements Repository<PatientEntity>, Serializable {
    /**
     * Marked volatile so that the unlocked read in getInstance never sees a partly constructed
     * repository.
     */
    private static volatile PatientDiskRepository sSoleInstance;

    /**
     * The in-memory table. It is empty until init finds JSON under the key, and it is rewritten
     * whole to preferences by save_disk.
     */
    private List<PatientEntity> tables_patients;
    private Context _contex;

    private PatientDiskRepository(){
        // Blocks creation of a second object once the singleton is set, for example by reflection.
        if (sSoleInstance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        else {
            tables_patients = new ArrayList<>();
        }
    }

    public void init(Context contex){
        // Guarded by the context, so only the first init loads from preferences. Later calls
        // change neither the context nor the list.
        if(_contex == null){
            this._contex = contex;
            String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_patients", null);
            if(json != null){
                // The TypeToken subclass keeps the List<PatientEntity> element type, which Gson
                // needs to build PatientEntity objects rather than generic maps.
                tables_patients = new Gson().fromJson(json, new TypeToken<List<PatientEntity>>() {}.getType());
            }
        }
    }

    public static PatientDiskRepository getInstance(){
        // The outer check avoids locking on every call. The inner check under the class lock
        // ensures only one thread constructs the instance.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (PatientDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new PatientDiskRepository();
            }
        }

        return sSoleInstance;
    }

    private void save_disk(){
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        // Serializes the entire list each time; apply() commits to the in-memory preferences
        // immediately and persists asynchronously.
        edit.putString("tables_patients", new Gson().toJson(tables_patients));
        edit.apply();
    }

    //Make singleton from serialize and deserialize operation.
    protected PatientDiskRepository readResolve() {
        return getInstance();
    }

    @Override
    public void save(PatientEntity item) {
        // Matching is by id: a new id is appended, and an existing id is replaced in place. For
        // example, saving P'(id 7) into [Q(id 3), P(id 7)] gives [Q, P'].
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
            // Later items see the effect of earlier ones, so a duplicate id inside the batch
            // overwrites the earlier entry. A single disk write follows the loop.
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
        // The stored entry is found by id, so the argument need not be the same object that is
        // held in the list.
        PatientEntity old_item = Linq.stream(tables_patients).where(new PatientByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
        int index = tables_patients.lastIndexOf(old_item);
        tables_patients.remove(index);
        save_disk();
    }

    @Override
    public void delete(Specification specification) {
        // The cast requires a DiskSpecification; other Specification types throw
        // ClassCastException here.
        DiskSpecification<PatientEntity> diskSpecification = (DiskSpecification<PatientEntity>) specification;
        for(PatientEntity item:Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList()){
            tables_patients.remove(item);
        }
        // The list is written back even if no entry matched.
        save_disk();
    }

    @Override
    public PatientEntity get(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Returns only the first accepted entity, or null when the predicate accepts none.
        List<PatientEntity> items = Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList();
        if(items.size()> 0){
            return items.get(0);
        }
        return null;
    }

    @Override
    public List<PatientEntity> read(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Returns every accepted entity, in contrast to get.
        return Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList();
    }

    @Override
    public List<PatientEntity> readAll() {
        // Returns the internal list itself, so edits through it change what later queries see but
        // are not stored until another save or delete runs.
        return tables_patients;
    }
}
