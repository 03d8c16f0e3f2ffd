/*
 * Stores MonitoringQuestionary records in a single shared list and mirrors it as JSON in the
 * default SharedPreferences under "tables_monitoring_questionary". The instance comes from
 * getInstance. init(Context) must run before any write, since it loads the stored table and keeps
 * the Context that save_disk uses. Each save and delete variant changes the list and then rewrites
 * the whole JSON. Lookups run a DiskSpecification's lambda over the list. Deleting one entity
 * matches by id through MonitoringQuestionaryByIdSpecification.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonitoringQuestionaryByIdSpecification;

public class MonitoringQuestionaryDiskRepository implements Repository<MonitoringQuestionary>, Serializable {

    /**
     * In-memory table. The constructor starts it empty, and init replaces it with the stored list
     * if one was saved.
     */
    private List<MonitoringQuestionary> tables_monitoring_questionary;
    /**
     * Stays null until init runs, and is needed by save_disk for every write.
     */
    private Context _contex;

    public void init(Context contex){

        // Acts once. A second init with another Context is ignored and does not reload, so records
        // changed in memory survive.
        if (_contex==null) {

            _contex = contex;

            // Get From Disk
            SharedPreferences sharedPrefs        = PreferenceManager.getDefaultSharedPreferences(contex);
            // null means nothing was stored yet, and the empty list is kept.
            String string_tables_monitoring_questionary = sharedPrefs.getString("tables_monitoring_questionary", null);

            if (string_tables_monitoring_questionary!=null) {
                // The TypeToken keeps List<MonitoringQuestionary> as the target type, so the
                // elements come back as typed objects.
                tables_monitoring_questionary = new Gson().fromJson(string_tables_monitoring_questionary, new TypeToken<List<MonitoringQuestionary>>() {}.getType());
            }

        }

    }

    /// ------------------------------------------------------------
    /// -------------------------- SINGLETON -----------------------
    /// ------------------------------------------------------------
    private MonitoringQuestionaryDiskRepository() {
        // Stops any second construction after the singleton is set, such as one made through
        // reflection.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_monitoring_questionary = new ArrayList<>();
    }

    /** The single instance of this class **/
    private static volatile MonitoringQuestionaryDiskRepository sSoleInstance;

    /** Get single instance of this class **/
    public static MonitoringQuestionaryDiskRepository getInstance() {

        // The first check avoids locking once the instance exists; the second check inside the
        // lock keeps two threads from both creating one.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (MonitoringQuestionaryDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new MonitoringQuestionaryDiskRepository();
            }
        }

        return sSoleInstance;
    }

    /** Make singleton from serialize and deserialize operation. **/
    protected MonitoringQuestionaryDiskRepository readResolve() {
        // Replaces a deserialized copy with the singleton, so there is never a second list.
        return getInstance();
    }





    /// ------------------------------------------------------------
    /// --------------------- SAVE TO DISK -------------------------
    /// ------------------------------------------------------------
    private void save_disk(){

        // Save To Disk
        SharedPreferences sharedPrefs        = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor sharedPrefs_editor = sharedPrefs.edit();
        // Serializes the entire list, so every write stores the full table.
        String json_tables_monitoring_questionary = new Gson().toJson(tables_monitoring_questionary);
        sharedPrefs_editor.putString("tables_monitoring_questionary", json_tables_monitoring_questionary);
        // Asynchronous write: memory is updated now, and storage is written later without
        // blocking.
        sharedPrefs_editor.apply();

    }






    /// ------------------------------------------------------------
    /// -------------------------- STORE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void save(MonitoringQuestionary entity) {

        // Upsert keyed on id text. A new id is appended at the end; an existing id has its record
        // replaced at the same index. Example: [q1, q2] plus a new q3 gives [q1, q2, q3], while a
        // changed q1 gives [q1', q2].
        if (Linq.stream(tables_monitoring_questionary).where(x-> x.id.contentEquals(entity.id)).toList().size() == 0) {
            tables_monitoring_questionary.add(entity);
        } else {
            MonitoringQuestionary lastItem = Linq.stream(tables_monitoring_questionary).where(x-> x.id.contentEquals(entity.id)).toList().get(0);
            // The index of the matched element, found with equals, is what set replaces.
            int index = tables_monitoring_questionary.lastIndexOf(lastItem);
            tables_monitoring_questionary.set(index, entity);
        }

        // Save To Disk
        save_disk();
    }

    @Override
    public void save(Iterable<MonitoringQuestionary> entities) {

        // Applies the same upsert for each element and then writes once. An empty iterable still
        // triggers one write of the unchanged list.
        for (MonitoringQuestionary entity: entities) {

            if (Linq.stream(tables_monitoring_questionary).where(x-> x.id.contentEquals(entity.id)).toList().size() == 0) {
                tables_monitoring_questionary.add(entity);
            } else {
                MonitoringQuestionary lastItem = Linq.stream(tables_monitoring_questionary).where(x-> x.id.contentEquals(entity.id)).toList().get(0);
                int index = tables_monitoring_questionary.lastIndexOf(lastItem);
                tables_monitoring_questionary.set(index, entity);
            }

        }

        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// -------------------------- DELETE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void delete(MonitoringQuestionary entity) {

        // Takes the first record that MonitoringQuestionaryByIdSpecification matches for
        // entity.id. If none matches, get(0) throws IndexOutOfBoundsException before anything is
        // removed or written.
        MonitoringQuestionary lastitem = Linq.stream(tables_monitoring_questionary).where(new MonitoringQuestionaryByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
        int index = tables_monitoring_questionary.lastIndexOf(lastitem);
        // remove(int) removes by position, so exactly the located element goes.
        tables_monitoring_questionary.remove(index);

        // Save To Disk
        save_disk();

    }

    @Override
    public void delete(Specification spec) {
        // Collects all matches first and then removes each one. remove(Object) drops the first
        // element equal to each match. One save_disk follows even when nothing matched.
        List<MonitoringQuestionary> entities = Linq.stream(tables_monitoring_questionary).where(((DiskSpecification)spec).toLambdaQuery()).toList();
        for (MonitoringQuestionary e: entities) {
            tables_monitoring_questionary.remove(e);
        }

        // Save To Disk
        save_disk();
    }

    public void deleteAll() {
        // Clears and persists an empty array, so the next init starts with no records.
        tables_monitoring_questionary.clear();
        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// --------------------------- READ ---------------------------
    /// ------------------------------------------------------------
    @Override
    public MonitoringQuestionary get(Specification spec) {
        // Returns the first match in list order. A spec that is not a DiskSpecification throws
        // ClassCastException, and no match throws IndexOutOfBoundsException.
        return Linq.stream(tables_monitoring_questionary).where(((DiskSpecification<MonitoringQuestionary>)spec).toLambdaQuery()).toList().get(0);
    }

    @Override
    public List<MonitoringQuestionary> read(Specification spec) {

        // All matches, kept in list order; an empty list when nothing matches.
        return Linq.stream(tables_monitoring_questionary).where(((DiskSpecification)spec).toLambdaQuery()).toList();
    }


    @Override
    public List<MonitoringQuestionary> readAll() {
        // Hands out the repository's own list, not a copy. Changes made through it reach disk only
        // with the next write method.
        return tables_monitoring_questionary;
    }
}
