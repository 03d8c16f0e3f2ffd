/*
 * Maintains its own list of PatientEntity, saved in the default SharedPreferences under
 * "tables_patients_verification_with_photography". The one shared instance comes from
 * getInstance(). init(Context) reads any stored JSON into the list and keeps the context, and
 * save_disk uses that context after every save or delete to overwrite the stored JSON with the
 * full list. Filtering uses DiskSpecification predicates run through Linq. Single-entity save and
 * delete match stored entries by id through PatientByIdSpecification.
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

public class PatientVerificationWithPhotographyDiskRepository implements Repository<PatientEntity>, Serializable {
    /**
     * volatile is needed because getInstance reads this field outside the lock; it makes the
     * constructed object fully visible to every thread.
     */
    private static volatile PatientVerificationWithPhotographyDiskRepository sSoleInstance;

    /**
     * The in-memory table for this preference key. It is empty until init parses stored JSON, and
     * it is serialized as a whole by save_disk.
     */
    private List<PatientEntity> tables_patients;
    private Context _contex;

    private PatientVerificationWithPhotographyDiskRepository(){
        // Prevents a second construction after the singleton is assigned, for example through
        // reflection.
        if (sSoleInstance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        else {
            tables_patients = new ArrayList<>();
        }
    }

    public void init(Context contex){
        // Only the first call takes effect: it stores the context and loads the list. Subsequent
        // calls are ignored, so the list is never reloaded over in-memory state.
        if(_contex == null){
            this._contex = contex;
            String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_patients_verification_with_photography", null);
            if(json != null){
                // The anonymous TypeToken records the List<PatientEntity> type so Gson produces
                // PatientEntity elements.
                tables_patients = new Gson().fromJson(json, new TypeToken<List<PatientEntity>>() {}.getType());
            }
        }
    }

    public static PatientVerificationWithPhotographyDiskRepository getInstance(){
        // Checks without locking first for speed, then re-checks under the class lock so
        // concurrent first callers create only one instance.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (PatientVerificationWithPhotographyDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new PatientVerificationWithPhotographyDiskRepository();
            }
        }

        return sSoleInstance;
    }

    private void save_disk(){
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        // The full list becomes one JSON string under this key. apply() makes the value visible at
        // once and writes it to storage asynchronously.
        edit.putString("tables_patients_verification_with_photography", new Gson().toJson(tables_patients));
        edit.apply();
    }

    //Make singleton from serialize and deserialize operation.
    protected PatientVerificationWithPhotographyDiskRepository readResolve() {
        return getInstance();
    }

    @Override
    public void save(PatientEntity item) {
        // Appends when no entity has item.id, and otherwise overwrites the existing one at its
        // index. For example, saving X'(id 2) into [X(id 2), Y(id 4)] gives [X', Y] with the order
        // preserved.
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
            // The lookup sees items added earlier in the same loop, so if the input repeats an id,
            // the last occurrence wins. Only one disk write happens, after all items.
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
        // The lookup is by id, so a fresh object carrying the right id is enough to remove the
        // stored one.
        PatientEntity old_item = Linq.stream(tables_patients).where(new PatientByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
        int index = tables_patients.lastIndexOf(old_item);
        tables_patients.remove(index);
        save_disk();
    }

    @Override
    public void delete(Specification specification) {
        // A non-DiskSpecification argument fails this cast with ClassCastException.
        DiskSpecification<PatientEntity> diskSpecification = (DiskSpecification<PatientEntity>) specification;
        for(PatientEntity item:Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList()){
            tables_patients.remove(item);
        }
        // The list is written back whether or not anything was removed.
        save_disk();
    }

    @Override
    public PatientEntity get(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Returns the first match, or null if the predicate accepts no entity.
        List<PatientEntity> items = Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList();
        if(items.size()> 0){
            return items.get(0);
        }
        return null;
    }

    @Override
    public List<PatientEntity> read(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Yields every accepted entity, where get yields only the first.
        return Linq.stream(tables_patients).where(diskSpecification.toLambdaQuery()).toList();
    }

    @Override
    public List<PatientEntity> readAll() {
        // Exposes the backing list directly. Modifying it changes what later reads return, but
        // storage is updated only when a save or delete next calls save_disk.
        return tables_patients;
    }
}
