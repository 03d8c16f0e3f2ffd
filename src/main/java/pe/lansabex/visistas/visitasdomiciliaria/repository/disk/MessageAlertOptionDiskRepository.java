/*
 * Keeps MessageAlertOption records in an in-memory list that is mirrored as one JSON string in the
 * app's default SharedPreferences under the key "tables_messagealertoption". getInstance hands out
 * the single instance. init must run once with a Context: it loads any stored list and keeps the
 * Context that save_disk needs for every write. Each save and deleteAll changes the list first and
 * then rewrites the whole table, while get and read filter the list with a DiskSpecification's
 * lambda.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MessageAlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;

public class MessageAlertOptionDiskRepository implements Repository<MessageAlertOption>, Serializable {

    /**
     * The whole table, held in memory. The constructor starts it empty, and init replaces it with
     * the decoded list when a stored string exists.
     */
    private List<MessageAlertOption> tables_messagealertoption;
    /**
     * Set by the first init call. Its being non-null is what makes later init calls do nothing.
     */
    private Context _contex;

    public void init(Context contex){

        // Only the first call reads storage. Later calls keep the first Context and the current
        // list, so a repeated init cannot overwrite unsaved in-memory changes with an older copy.
        if (_contex==null) {

            _contex = contex;

            // Get From Disk
            SharedPreferences sharedPrefs        = PreferenceManager.getDefaultSharedPreferences(contex);
            // A null default tells "never saved" apart from a stored value; in that case the empty
            // list from the constructor stays.
            String string_tables_messagealertoption = sharedPrefs.getString("tables_messagealertoption", null);

            if (string_tables_messagealertoption!=null) {
                // The anonymous TypeToken subclass carries the generic element type past erasure,
                // so Gson builds MessageAlertOption objects instead of generic maps.
                tables_messagealertoption = new Gson().fromJson(string_tables_messagealertoption, new TypeToken<List<MessageAlertOption>>() {}.getType());
            }

        }

    }



    /// ------------------------------------------------------------
    /// -------------------------- SINGLETON -----------------------
    /// ------------------------------------------------------------
    private MessageAlertOptionDiskRepository() {
        // Refuses a second construction, for example through reflection, once the singleton
        // exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_messagealertoption = new ArrayList<>();
    }

    /** The single instance of this class **/
    private static volatile MessageAlertOptionDiskRepository sSoleInstance;

    /** Get single instance of this class **/
    public static MessageAlertOptionDiskRepository getInstance() {

        // Double-checked locking: this unsynchronized check skips the lock on every call after
        // creation, and the volatile field makes the fully built instance visible to other
        // threads.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (QuestionaryGroupDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new MessageAlertOptionDiskRepository();
            }
        }

        return sSoleInstance;
    }

    /** Make singleton from serialize and deserialize operation. **/
    protected MessageAlertOptionDiskRepository readResolve() {
        // Deserializing yields the live singleton instead of a second copy, so every holder shares
        // one list.
        return getInstance();
    }





    /// ------------------------------------------------------------
    /// --------------------- SAVE TO DISK -------------------------
    /// ------------------------------------------------------------
    private void save_disk(){

        // Save To Disk
        SharedPreferences sharedPrefs        = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor sharedPrefs_editor = sharedPrefs.edit();
        // The full list is serialized each time, so changing one record rewrites the table's whole
        // JSON.
        String json_tables_messagealertoption = new Gson().toJson(tables_messagealertoption);
        sharedPrefs_editor.putString("tables_messagealertoption", json_tables_messagealertoption);
        // apply updates the in-memory preferences at once and writes to storage in the background,
        // so callers do not wait for the disk.
        sharedPrefs_editor.apply();

    }






    /// ------------------------------------------------------------
    /// -------------------------- STORE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void save(MessageAlertOption entity) {

        // Upsert by id using String.contentEquals. With no match the entity is appended; otherwise
        // the stored record is replaced in place. Example: for table [a, b], saving a record
        // carrying b's id gives [a, b'], with the same size and order.
        if (Linq.stream(tables_messagealertoption).where(x-> x.id.contentEquals(entity.id)).toList().size() == 0) {
            tables_messagealertoption.add(entity);
        } else {
            MessageAlertOption lastItem = Linq.stream(tables_messagealertoption).where(x-> x.id.contentEquals(entity.id)).toList().get(0);
            // lastIndexOf turns the matched element back into a position (compared with equals),
            // so set can overwrite it where it stands.
            int index = tables_messagealertoption.lastIndexOf(lastItem);
            tables_messagealertoption.set(index, entity);
        }

        // Save To Disk
        save_disk();
    }

    @Override
    public void save(Iterable<MessageAlertOption> entities) {

        // Same upsert for each element, but save_disk runs once after the loop, so a batch costs
        // one write. Ids repeated inside one batch collapse: [x, x'] with equal ids leaves only
        // x', because the second finds the first.
        for (MessageAlertOption entity: entities) {

            if (Linq.stream(tables_messagealertoption).where(x-> x.id.contentEquals(entity.id)).toList().size() == 0) {
                tables_messagealertoption.add(entity);
            } else {
                MessageAlertOption lastItem = Linq.stream(tables_messagealertoption).where(x-> x.id.contentEquals(entity.id)).toList().get(0);
                int index = tables_messagealertoption.lastIndexOf(lastItem);
                tables_messagealertoption.set(index, entity);
            }

        }

        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// -------------------------- DELETE --------------------------
    /// ------------------------------------------------------------
    @Override
    public void delete(MessageAlertOption entity) {

    }

    @Override
    public void delete(Specification spec) {

    }

    public void deleteAll() {
        // Persists an empty JSON array, so a later init loads an empty table and not the old
        // records.
        tables_messagealertoption.clear();
        // Save To Disk
        save_disk();
    }




    /// ------------------------------------------------------------
    /// --------------------------- READ ---------------------------
    /// ------------------------------------------------------------
    @Override
    public MessageAlertOption get(Specification spec) {
        // Casts to DiskSpecification, so any other Specification throws ClassCastException. It
        // returns the first match in list order; with no match, get(0) on the empty result throws
        // IndexOutOfBoundsException.
        return Linq.stream(tables_messagealertoption).where(((DiskSpecification<MessageAlertOption>)spec).toLambdaQuery()).toList().get(0);
    }

    @Override
    public List<MessageAlertOption> read(Specification spec) {

        // Every match in list order, or an empty list when none match.
        return Linq.stream(tables_messagealertoption).where(((DiskSpecification)spec).toLambdaQuery()).toList();
    }


    @Override
    public List<MessageAlertOption> readAll() {
        // Returns the live list itself. A caller that modifies it changes the repository, but
        // nothing is written to disk until the next save or deleteAll.
        return tables_messagealertoption;
    }
}
