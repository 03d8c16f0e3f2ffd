/*
 * Keeps QuestionaryOption entries in one in-memory list that is shared through a single lazily
 * created instance, and mirrors that list as JSON in the app's default SharedPreferences under the
 * key tables_questionaryoption. Callers first take the instance from getInstance, then call init
 * with a Context, which loads any stored JSON once. Every save or deleteAll rewrites the whole
 * list through save_disk, which needs that Context. Saves match entries by id: a new id is
 * appended, and a known id replaces the stored entry in place. Lookups filter the list with the
 * lambda that a DiskSpecification supplies.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.disk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.zbra.androidlinq.Linq;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;

public class QuestionaryOptionDiskRepository implements Repository<QuestionaryOption>, Serializable {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile QuestionaryOptionDiskRepository sSoleInstance;
    private List<QuestionaryOption> tables_questionaryoption;
    /**
     * Stays null until init runs, and being non-null is also what turns later init calls into
     * no-ops.
     */
    private Context _contex;

    private QuestionaryOptionDiskRepository() {
        // Stops reflection from building a second instance once the singleton exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        this.tables_questionaryoption = new ArrayList<>();
    }

    public void init (Context context) {
        // Only the first call loads from preferences, so a later call cannot overwrite entries
        // saved in memory since then.
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
            String json_tables_questionaryoption = prefs.getString("tables_questionaryoption", null);
            if (json_tables_questionaryoption != null) {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // QuestionaryOption objects instead of untyped maps.
                Type type = new TypeToken<ArrayList<QuestionaryOption>>() {
                }.getType();
                this.tables_questionaryoption = gson.fromJson(json_tables_questionaryoption, type);
            }
        }
    }

    public static QuestionaryOptionDiskRepository getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (QuestionaryOptionDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new QuestionaryOptionDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }



    /**
     * Serialises the entire list each time, not just the change. apply updates the in-memory
     * preferences at once and writes to storage in the background.
     */
    private void save_disk() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        Gson gson = new Gson();
        String json = gson.toJson(this.tables_questionaryoption);
        editor.putString("tables_questionaryoption", json);
        editor.apply();
    }

    /**
     * Deserialisation returns the existing singleton rather than the copy that was just read.
     */
    protected QuestionaryOptionDiskRepository readResolve() {
        return getInstance();
    }

    @Override
    public void save(QuestionaryOption questionaryOption) {
        // This is an upsert by id, with ids compared character by character. For example, with
        // [a(id "1"), b(id "2")], saving c with id "2" gives [a, c], and then saving d with id "3"
        // gives [a, c, d].
        if (Linq.stream(this.tables_questionaryoption).where(m->m.id.contentEquals(questionaryOption.id)).toList().size()==0) {
            this.tables_questionaryoption.add(questionaryOption);
        } else {
            QuestionaryOption temp = Linq.stream(this.tables_questionaryoption).where(m->m.id.contentEquals(questionaryOption.id)).toList().get(0);
            // lastIndexOf finds the matched element's position by equals, so set overwrites it
            // where it stands and order is kept.
            int index = this.tables_questionaryoption.lastIndexOf(temp);
            this.tables_questionaryoption.set(index, questionaryOption);

        }
        save_disk();
    }

    @Override
    public void save(Iterable<QuestionaryOption> questionaryOptions) {
        // Each item is merged in input order and the list is written only once, at the end. If two
        // items share an id, the later one replaces the earlier, because the earlier was already
        // added.
        for (QuestionaryOption item : questionaryOptions) {
            if (Linq.stream(this.tables_questionaryoption).where(m->m.id.contentEquals(item.id)).toList().size()==0) {
                this.tables_questionaryoption.add(item);
            } else {
                QuestionaryOption temp = Linq.stream(this.tables_questionaryoption).where(m->m.id.contentEquals(item.id)).toList().get(0);
                int index = this.tables_questionaryoption.lastIndexOf(temp);
                this.tables_questionaryoption.set(index, item);

            }
        }

        save_disk();
    }

    @Override
    public void delete(QuestionaryOption questionaryOption) {

    }

    public void deleteAll() {
        this.tables_questionaryoption.clear();
        save_disk();
    }

    @Override
    public void delete(Specification specification) {

    }



    @Override
    public QuestionaryOption get(Specification specification) {
        // A Specification that is not a DiskSpecification fails this cast with ClassCastException.
        // The result is the first match in stored order.
        DiskSpecification<QuestionaryOption> diskSpecification = (DiskSpecification<QuestionaryOption>) specification;
        return Linq.stream(this.tables_questionaryoption).where(diskSpecification.toLambdaQuery()).toList().get(0);
    }

    @Override
    public List<QuestionaryOption> read(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        return Linq.stream(this.tables_questionaryoption).where(diskSpecification.toLambdaQuery()).toList();
    }

    @Override
    public List<QuestionaryOption> readAll() {
        // Returns the held list itself, not a copy, so callers see later changes, and any edits
        // they make reach preferences only through a later save or deleteAll.
        return this.tables_questionaryoption;
    }


}
