/*
 * Keeps MonthEntity records in one list shared through the singleton and mirrors it as JSON under
 * "tables_months" in the default SharedPreferences. init(Context) must come first: it loads the
 * stored months and keeps the Context used by save_disk. Both save variants and delete(entity)
 * locate records with MonthByIdSpecification built from the entity's id. delete(spec), get and
 * read use a DiskSpecification's lambda, and get returns null rather than failing when nothing
 * matches.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonthByIdSpecification;

public class MonthDiskRepository implements Repository<MonthEntity>, Serializable {

    /**
     * In-memory month table. It is empty from the constructor and replaced by init when a saved
     * copy exists.
     */
    private List<MonthEntity> tables_months;
    /**
     * Its first assignment in init marks the repository as loaded and provides the Context for
     * writes.
     */
    private Context _contex;

    public void init(Context contex){

        // Only the first init loads. Repeated calls keep the existing list and Context.
        if (_contex==null) {

            _contex = contex;

            // Get From Disk
            SharedPreferences sharedPrefs     = PreferenceManager.getDefaultSharedPreferences(contex);
            // null here means no months were saved yet, so the empty list remains.
            String string_tables_months = sharedPrefs.getString("tables_months", null);

            if (string_tables_months!=null) {
                // TypeToken preserves List<MonthEntity>, so Gson decodes typed entries.
                tables_months = new Gson().fromJson(string_tables_months, new TypeToken<List<MonthEntity>>() {}.getType());
            }

        }

    }


    /// ------------------------------------------------------------
    /// -------------------------- SINGLETON -----------------------
    /// ------------------------------------------------------------
    private MonthDiskRepository() {
        // Guards against a second instance being built once the singleton is set.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_months = new ArrayList<>();
    }

    /** The single instance of this class **/
    private static volatile MonthDiskRepository sSoleInstance;

    /** Get single instance of this class **/
    public static MonthDiskRepository getInstance() {

        // The outer check skips synchronization after creation; the inner check under the class
        // lock ensures only one construction.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (MonthDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new MonthDiskRepository();
            }
        }

        return sSoleInstance;
    }

    /** Make singleton from serialize and deserialize operation. **/
    protected MonthDiskRepository readResolve() {
        // Deserialization maps back to the live singleton.
        return getInstance();
    }





    /// ------------------------------------------------------------
    /// --------------------- SAVE TO DISK -------------------------
    /// ------------------------------------------------------------
    private void save_disk(){

            // Save To Disk
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(_contex);
            SharedPreferences.Editor sharedPrefs_editor = sharedPrefs.edit();
            // The entire month list is encoded on each write.
            String json_tables_months = new Gson().toJson(tables_months);
            sharedPrefs_editor.putString("tables_months", json_tables_months);
            // Non-blocking: the in-memory preferences change now, and storage is written later.
            sharedPrefs_editor.apply();

    }




    /// ------------------------------------------------------------
    /// -------------------------- STORE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void save(MonthEntity entity) {

        // Existence is tested with MonthByIdSpecification for entity.id, the same query used to
        // fetch the record to replace. No match appends; a match is overwritten in place. Example:
        // [m1, m2] plus a changed m1 becomes [m1', m2].
        if (Linq.stream(tables_months).where(new MonthByIdSpecification(entity.id).toLambdaQuery()).toList().size() == 0) {
            tables_months.add(entity);
        } else {
            MonthEntity lastItem = Linq.stream(tables_months).where(new MonthByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
            // lastIndexOf locates the matched element by equals, so set keeps its position.
            int index = tables_months.lastIndexOf(lastItem);
            tables_months.set(index, entity);
        }

        // Save To Disk
        save_disk();
    }

    @Override
    public void save(Iterable<MonthEntity> entities) {

        // Upserts every month, then saves once. An empty iterable still rewrites the unchanged
        // list.
        for (MonthEntity entity: entities) {

            if (Linq.stream(tables_months).where(new MonthByIdSpecification(entity.id).toLambdaQuery()).toList().size() == 0) {
                tables_months.add(entity);
            } else {
                MonthEntity lastItem = Linq.stream(tables_months).where(new MonthByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
                int index = tables_months.lastIndexOf(lastItem);
                tables_months.set(index, entity);
            }

        }

        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// -------------------------- DELETE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void delete(MonthEntity entity) {

        // The first month matching entity.id is removed by index. With no match, get(0) throws
        // IndexOutOfBoundsException and nothing is written.
        MonthEntity lastitem = Linq.stream(tables_months).where(new MonthByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
        int index = tables_months.lastIndexOf(lastitem);
        tables_months.remove(index);

        // Save To Disk
        save_disk();
    }

    @Override
    public void delete(Specification spec) {
        // All matches are listed first and then removed one by one with remove(Object), followed
        // by one write.
        List<MonthEntity> entities = Linq.stream(tables_months).where(((DiskSpecification)spec).toLambdaQuery()).toList();
        for (MonthEntity e: entities) {
            tables_months.remove(e);
        }

        // Save To Disk
        save_disk();
    }

    public void deleteAll() {
        // Persists an empty array, so the next init loads no months.
        tables_months.clear();

        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// --------------------------- READ ---------------------------
    /// ------------------------------------------------------------
    @Override
    public MonthEntity get(Specification spec) {

        // Casts to DiskSpecification, so other Specification types throw ClassCastException.
        List<MonthEntity> items = Linq.stream(tables_months).where(((DiskSpecification)spec).toLambdaQuery()).toList();
        // With no match this returns null instead of throwing, so callers must check for null.
        // With several matches, the first in list order wins.
        if (items.size()>0)
            return items.get(0);
        else
            return null;
    }

    @Override
    public List<MonthEntity> read(Specification spec) {
        // Every matching month in list order; an empty list when none match.
        return Linq.stream(tables_months).where(((DiskSpecification)spec).toLambdaQuery()).toList();
    }


    @Override
    public List<MonthEntity> readAll() {
        // The live backing list. Changes through it persist only on the next write.
        return tables_months;
    }
}
