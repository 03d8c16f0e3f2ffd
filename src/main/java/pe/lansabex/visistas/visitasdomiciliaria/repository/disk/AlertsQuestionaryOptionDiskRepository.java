/*
 * Keeps alert options in an in-memory list owned by one shared instance and mirrors that list to
 * the default SharedPreferences as a Gson JSON array. init loads the stored array once and keeps
 * the Context, and every write rewrites the whole array through that Context, so init must run
 * before the first save or delete. Saves upsert by comparing String ids with contentEquals. Reads
 * never touch storage; they filter the list held in memory.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;

//IMPLEMENTACIÓN DEL SINGLETON √
public class AlertsQuestionaryOptionDiskRepository implements Repository<AlertOption>, Serializable{

    /**
     * volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private volatile static AlertsQuestionaryOptionDiskRepository sSoleInstance;
    private Context _contex;

    private List<AlertOption> tables_alertquestionaryoption;

    //private constructor to avoid client applications to use constructor
    private AlertsQuestionaryOptionDiskRepository(){
        // Throws once the singleton is set, so only the first construction succeeds.
        if (sSoleInstance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }
        tables_alertquestionaryoption = new ArrayList<AlertOption>();
    }

    public void init(Context context){
        // Only the first call has effect; later calls, even with another Context, are ignored.
        // With no stored JSON the list stays the empty one from the constructor.
        if(_contex == null){
            _contex = context;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            String json = prefs.getString("tables_alertquestionaryoption", null);
            if (json != null) {
                Gson gson = new Gson();
                tables_alertquestionaryoption = gson.fromJson(json, new TypeToken<List<AlertOption>>() {}.getType());
            }
        }
    }

    public static AlertsQuestionaryOptionDiskRepository getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each constructing one.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (AlertsQuestionaryOptionDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new AlertsQuestionaryOptionDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }

    private void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tables_alertquestionaryoption);
        editor.putString("tables_alertquestionaryoption", json);
        // apply updates the in-memory preferences at once, writes to disk in the background and
        // reports no failure.
        editor.apply();
    }

    //Make singleton from serialize and deserialize operation.
    protected AlertsQuestionaryOptionDiskRepository readResolve() {
        return getInstance();
    }

    @Override
    public void save(AlertOption alertsQuestionaryOption) {
        // Upsert by id: with stored ids ["3","7"], saving id "7" replaces the element at index 1,
        // while id "9" is appended at index 2.
        if(Linq.stream(tables_alertquestionaryoption).where(i->i.id.contentEquals(alertsQuestionaryOption.id)).toList().size() == 0){
            tables_alertquestionaryoption.add(alertsQuestionaryOption);
        }else{
            AlertOption e = Linq.stream(tables_alertquestionaryoption).where(i->i.id.contentEquals(alertsQuestionaryOption.id)).toList().get(0);
            int index = tables_alertquestionaryoption.lastIndexOf(e);
            tables_alertquestionaryoption.set(index, alertsQuestionaryOption);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<AlertOption> items) {
        // Items are upserted in order, so a later item with the same id replaces an earlier one
        // from the same batch; the JSON is written once after the loop.
        for (AlertOption item: items) {
            if(Linq.stream(tables_alertquestionaryoption).where(i->i.id.contentEquals(item.id)).toList().size() == 0){
                tables_alertquestionaryoption.add(item);
            }else{
                AlertOption e = Linq.stream(tables_alertquestionaryoption).where(i->i.id.contentEquals(item.id)).toList().get(0);
                int index = tables_alertquestionaryoption.lastIndexOf(e);
                tables_alertquestionaryoption.set(index, item);
            }
        }
        save_disk();
    }

    @Override
    public void delete(AlertOption item) {
        // Throws IndexOutOfBoundsException when no stored option has the item's id, and nothing is
        // written in that case.
        AlertOption e = Linq.stream(tables_alertquestionaryoption).where(i->i.id.contentEquals(item.id)).toList().get(0);
        int index = tables_alertquestionaryoption.lastIndexOf(e);
        tables_alertquestionaryoption.remove(index);
        save_disk();
    }

    @Override
    public void delete(Specification specification) {
        // The loop runs over the list built by toList rather than the backing list, so removing
        // entries inside the loop does not disturb the iteration.
        for (AlertOption item: Linq.stream(tables_alertquestionaryoption).where(((DiskSpecification<AlertOption>)specification).toLambdaQuery()).toList()) {
            tables_alertquestionaryoption.remove(item);
        }
        save_disk();
    }

    public void deleteAll() {
        tables_alertquestionaryoption.clear();
        save_disk();
    }

    @Override
    public AlertOption get(Specification specification) {
        // Unlike the other disk repositories, this throws IndexOutOfBoundsException when nothing
        // matches instead of returning null; a specification that is not a DiskSpecification fails
        // the cast.
        return Linq.stream(tables_alertquestionaryoption).where(((DiskSpecification<AlertOption>)specification).toLambdaQuery()).toList().get(0);
    }

    @Override
    public List<AlertOption> read(Specification specification) {
        return Linq.stream(tables_alertquestionaryoption).where(((DiskSpecification)specification).toLambdaQuery()).toList();
    }

    @Override
    public List<AlertOption> readAll() {
        // Returns the live list, so edits made through it change the repository but reach storage
        // only when a later write rewrites the JSON.
        return tables_alertquestionaryoption;
    }

}
