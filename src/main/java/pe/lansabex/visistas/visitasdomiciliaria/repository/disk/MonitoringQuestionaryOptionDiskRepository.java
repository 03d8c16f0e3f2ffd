/*
 * Holds MonitoringQuestionaryOption records in one in-memory list, persisted as a JSON array under
 * "tables_monitoring_questionaryoption" in the default SharedPreferences. Callers take the
 * singleton from getInstance and call init(Context) first: it loads the saved table and stores the
 * Context that every save_disk call uses. save, the spec-based delete and deleteAll each change
 * the list and then rewrite the whole table. get and read filter with a DiskSpecification lambda.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;

public class MonitoringQuestionaryOptionDiskRepository implements Repository<MonitoringQuestionaryOption>, Serializable {

    /**
     * Whole table in memory. It starts empty and is swapped for the decoded list by init when
     * storage has one.
     */
    private List<MonitoringQuestionaryOption> tables_monitoring_questionaryoption;
    /**
     * Assigned on the first init only. It doubles as the "already initialized" flag.
     */
    private Context _contex;

    public void init(Context contex){

        // Later calls are no-ops. They neither switch Context nor reload, so unsaved in-memory
        // edits are not replaced.
        if (_contex==null) {

            _contex = contex;

            // Get From Disk
            SharedPreferences sharedPrefs        = PreferenceManager.getDefaultSharedPreferences(contex);
            // Returns null when the key was never written, which leaves the empty list in place.
            String string_tables_monitoring_questionaryoption = sharedPrefs.getString("tables_monitoring_questionaryoption", null);

            if (string_tables_monitoring_questionaryoption!=null) {
                // The TypeToken subclass supplies the full generic type, so Gson produces
                // MonitoringQuestionaryOption elements.
                tables_monitoring_questionaryoption = new Gson().fromJson(string_tables_monitoring_questionaryoption, new TypeToken<List<MonitoringQuestionaryOption>>() {}.getType());
            }

        }

    }

    /// ------------------------------------------------------------
    /// -------------------------- SINGLETON -----------------------
    /// ------------------------------------------------------------
    private MonitoringQuestionaryOptionDiskRepository() {
        // Rejects construction once the singleton exists, for example by reflection.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_monitoring_questionaryoption = new ArrayList<>();
    }

    /** The single instance of this class **/
    private static volatile MonitoringQuestionaryOptionDiskRepository sSoleInstance;

    /** Get single instance of this class **/
    public static MonitoringQuestionaryOptionDiskRepository getInstance() {

        // Double-checked locking on a volatile field: the lock is taken only while the instance is
        // still missing.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (MonitoringQuestionaryOptionDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new MonitoringQuestionaryOptionDiskRepository();
            }
        }

        return sSoleInstance;
    }

    /** Make singleton from serialize and deserialize operation. **/
    protected MonitoringQuestionaryOptionDiskRepository readResolve() {
        // Deserialization resolves to the existing singleton instead of creating a second list.
        return getInstance();
    }





    /// ------------------------------------------------------------
    /// --------------------- SAVE TO DISK -------------------------
    /// ------------------------------------------------------------
    private void save_disk(){

        // Save To Disk
        SharedPreferences sharedPrefs        = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor sharedPrefs_editor = sharedPrefs.edit();
        // Gson writes the full list, so every change stores the complete table again.
        String json_tables_monitoring_questionaryoption = new Gson().toJson(tables_monitoring_questionaryoption);
        sharedPrefs_editor.putString("tables_monitoring_questionaryoption", json_tables_monitoring_questionaryoption);
        // apply changes the preferences in memory immediately and writes them to storage in the
        // background.
        sharedPrefs_editor.apply();

    }






    /// ------------------------------------------------------------
    /// -------------------------- STORE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void save(MonitoringQuestionaryOption entity) {

        // Upsert by id string. A missing id is appended, and a present one is overwritten at its
        // index, so the count only grows for new ids. Example: for [o1, o2], saving o2' with o2's
        // id keeps two items, [o1, o2'].
        if (Linq.stream(tables_monitoring_questionaryoption).where(x-> x.id.contentEquals(entity.id)).toList().size() == 0) {
            tables_monitoring_questionaryoption.add(entity);
        } else {
            MonitoringQuestionaryOption lastItem = Linq.stream(tables_monitoring_questionaryoption).where(x-> x.id.contentEquals(entity.id)).toList().get(0);
            // lastIndexOf finds the matched element's index via equals, so set replaces it in its
            // current slot.
            int index = tables_monitoring_questionaryoption.lastIndexOf(lastItem);
            tables_monitoring_questionaryoption.set(index, entity);
        }

        // Save To Disk
        save_disk();
    }

    @Override
    public void save(Iterable<MonitoringQuestionaryOption> entities) {

        // Upserts each element and writes once at the end. Two entities with the same id in one
        // batch leave only the later one.
        for (MonitoringQuestionaryOption entity: entities) {

            if (Linq.stream(tables_monitoring_questionaryoption).where(x-> x.id.contentEquals(entity.id)).toList().size() == 0) {
                tables_monitoring_questionaryoption.add(entity);
            } else {
                MonitoringQuestionaryOption lastItem = Linq.stream(tables_monitoring_questionaryoption).where(x-> x.id.contentEquals(entity.id)).toList().get(0);
                int index = tables_monitoring_questionaryoption.lastIndexOf(lastItem);
                tables_monitoring_questionaryoption.set(index, entity);
            }

        }

        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// -------------------------- DELETE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void delete(MonitoringQuestionaryOption entity) {

    }

    @Override
    public void delete(Specification spec) {

        // Gathers every matching record, then removes each one. remove(Object) removes the first
        // element equal to each match, and a single write follows.
        List<MonitoringQuestionaryOption> entities = Linq.stream(tables_monitoring_questionaryoption).where(((DiskSpecification)spec).toLambdaQuery()).toList();
        for (MonitoringQuestionaryOption e: entities) {
            tables_monitoring_questionaryoption.remove(e);
        }

        // Save To Disk
        save_disk();
    }

    public void deleteAll() {
        // Clearing and then saving stores an empty array, so the next init yields an empty table.
        tables_monitoring_questionaryoption.clear();
        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// --------------------------- READ ---------------------------
    /// ------------------------------------------------------------
    @Override
    public MonitoringQuestionaryOption get(Specification spec) {
        // Returns the first match in list order. A non-DiskSpecification throws
        // ClassCastException, and no match makes get(0) throw IndexOutOfBoundsException.
        return Linq.stream(tables_monitoring_questionaryoption).where(((DiskSpecification<MonitoringQuestionaryOption>)spec).toLambdaQuery()).toList().get(0);
    }

    @Override
    public List<MonitoringQuestionaryOption> read(Specification spec) {

        // All matching records, in list order; empty when none match.
        return Linq.stream(tables_monitoring_questionaryoption).where(((DiskSpecification)spec).toLambdaQuery()).toList();
    }


    @Override
    public List<MonitoringQuestionaryOption> readAll() {
        // Returns the backing list directly. Edits through it are not saved until a write method
        // runs.
        return tables_monitoring_questionaryoption;
    }
}
