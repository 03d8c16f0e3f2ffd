/*
 * Keeps Motivo records in one in-memory list shared through the singleton, saved as JSON under
 * "tables_motivos" in the default SharedPreferences. Calling init(Context) first loads the saved
 * list and stores the Context that save_disk needs. Saves upsert by id through
 * MotivoByIdSpecification, delete(spec) removes every DiskSpecification match, and each write
 * rewrites the full table. get returns the first match or null.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MotivoByIdSpecification;

public class MotivoDiskRepository implements Repository<Motivo>, Serializable {

    /**
     * Whole motivo table. It starts empty and is replaced by init when storage holds a saved list.
     */
    private List<Motivo> tables_motivos;
    /**
     * Set by the first init, after which init does nothing. Writes depend on it.
     */
    private Context _contex;

    public void init(Context contex){

        // A second init neither changes the Context nor reloads, which protects in-memory edits
        // from being replaced by the stored copy.
        if (_contex==null) {

            _contex = contex;

            // Get From Disk
            SharedPreferences sharedPrefs        = PreferenceManager.getDefaultSharedPreferences(contex);
            // A missing key returns null, and the empty list from the constructor is kept.
            String string_tables_motivos = sharedPrefs.getString("tables_motivos", null);

            if (string_tables_motivos!=null) {
                // The TypeToken subclass gives Gson the element type Motivo for decoding.
                tables_motivos = new Gson().fromJson(string_tables_motivos, new TypeToken<List<Motivo>>() {}.getType());
            }

        }

    }

    /** The single instance of this class **/
    private static volatile MotivoDiskRepository sSoleInstance;
    private MotivoDiskRepository() {
        // Prevents a second instance, for example through reflection, once one exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_motivos = new ArrayList<>();
    }

    /** Get single instance of this class **/
    public static MotivoDiskRepository getInstance() {

        // Double-checked locking on a volatile field: the lock is entered only while no instance
        // exists yet.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (MotivoDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new MotivoDiskRepository();
            }
        }

        return sSoleInstance;
    }

    /** Make singleton from serialize and deserialize operation. **/
    protected MotivoDiskRepository readResolve() {
        // Deserialization resolves to the existing singleton, so the shared list stays unique.
        return getInstance();
    }





    /// ------------------------------------------------------------
    /// --------------------- SAVE TO DISK -------------------------
    /// ------------------------------------------------------------
    private void save_disk(){

        // Save To Disk
        SharedPreferences sharedPrefs        = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor sharedPrefs_editor = sharedPrefs.edit();
        // The complete list is serialized, so every write replaces the whole stored table.
        String json_tables_motivos = new Gson().toJson(tables_motivos);
        sharedPrefs_editor.putString("tables_motivos", json_tables_motivos);
        // apply changes memory at once and writes to storage asynchronously.
        sharedPrefs_editor.apply();

    }






    /// ------------------------------------------------------------
    /// -------------------------- STORE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void save(Motivo entity) {

        // A record found by MotivoByIdSpecification for entity.id is replaced at its index;
        // otherwise the entity is appended. Example: [a, b] plus a new c gives [a, b, c], while a
        // changed b gives [a, b'].
        if (Linq.stream(tables_motivos).where(new MotivoByIdSpecification(entity.id).toLambdaQuery()).toList().size() == 0) {
            tables_motivos.add(entity);
        } else {
            Motivo lastItem = Linq.stream(tables_motivos).where(new MotivoByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
            // lastIndexOf finds the matched element's position through equals, so set overwrites
            // it in place.
            int index = tables_motivos.lastIndexOf(lastItem);
            tables_motivos.set(index, entity);
        }

        // Save To Disk
        save_disk();
    }

    @Override
    public void save(Iterable<Motivo> entities) {

        // Same upsert for each element, with a single write after the loop. Duplicate ids within
        // one batch leave only the last of them.
        for (Motivo entity: entities) {

            if (Linq.stream(tables_motivos).where(new MotivoByIdSpecification(entity.id).toLambdaQuery()).toList().size() == 0) {
                tables_motivos.add(entity);
            } else {
                Motivo lastItem = Linq.stream(tables_motivos).where(new MotivoByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
                int index = tables_motivos.lastIndexOf(lastItem);
                tables_motivos.set(index, entity);
            }

        }

        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// -------------------------- DELETE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void delete(Motivo entity) {
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public void delete(Specification spec) {
        // Matches are gathered first and then removed one at a time, each remove(Object) taking
        // the first equal element. One write follows even if nothing matched.
        List<Motivo> entities = Linq.stream(tables_motivos).where(((DiskSpecification)spec).toLambdaQuery()).toList();
        for (Motivo e: entities) {
            tables_motivos.remove(e);
        }

        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// --------------------------- READ ---------------------------
    /// ------------------------------------------------------------
    @Override
    public Motivo get(Specification spec) {

        // Casts to DiskSpecification, so a different Specification type throws ClassCastException.
        List<Motivo> items = Linq.stream(tables_motivos).where(((DiskSpecification)spec).toLambdaQuery()).toList();
        // An empty result returns null rather than throwing. Otherwise the first match in list
        // order is returned.
        if (items.size()>0)
            return items.get(0);
        else
            return null;
    }

    @Override
    public List<Motivo> read(Specification spec) {
        // All matches in list order; an empty list when none match.
        return Linq.stream(tables_motivos).where(((DiskSpecification)spec).toLambdaQuery()).toList();
    }


    @Override
    public List<Motivo> readAll() {
        // Returns the backing list itself. Direct edits are not written until the next save or
        // delete(spec).
        return tables_motivos;
    }
}
