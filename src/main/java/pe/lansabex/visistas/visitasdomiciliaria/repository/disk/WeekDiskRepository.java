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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.WeekEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.WeekByIdSpecification;

/**
 * Single shared store of weeks, kept in memory and mirrored as JSON in the default shared
 * preferences under its own key.
 */
public class WeekDiskRepository implements Repository<WeekEntity>, Serializable{
    // WeekDiskRepository (private constructor for singleton)
    private WeekDiskRepository() {

        //Prevent form the reflection api.
        if (sSoleInstance != null) {
            // Stops reflection from building a second copy once getInstance has run.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_weeks = new ArrayList<>();
    }

    //Make singleton from serialize and deserialize operation.
    protected WeekDiskRepository readResolve() {
        // Deserialization yields the shared instance, and the list read from the stream is
        // dropped.
        return getInstance();
    }

    // WeekDiskRepository (static to class instance of the class)
    public static WeekDiskRepository getInstance() {
        // Only the first creation takes the lock. Volatile lets other threads see the finished
        // instance.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (WeekDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new WeekDiskRepository();
            }
        }

        return sSoleInstance;
    }

    private static volatile WeekDiskRepository sSoleInstance;
    private List<WeekEntity> tables_weeks;
    private Context _contex;

    public void init(Context context) {
        // Only the first context is kept, and later calls do nothing. This must run before any
        // save or delete. With no stored key the list stays empty.
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String json = prefs.getString("tables_weeks", null);
            if (json != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<WeekEntity>>() {
                }.getType();
                tables_weeks = gson.fromJson(json, type);
            }
        }
    }

    private void save_disk() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tables_weeks);
        editor.putString("tables_weeks", json);
        // apply writes to disk in the background, so callers do not wait for it.
        editor.apply();
    }
    /**
     * Save entity on repository.
     *
     * @param item Entity to be saved.
     *
     */
    @Override
    public void save(WeekEntity item) {
        // A new id is appended, and a known id is replaced in its current position.
        if (Linq.stream(tables_weeks).where(new WeekByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0) {
            tables_weeks.add(item);
        } else {
            WeekEntity item_old = Linq.stream(tables_weeks).where(new WeekByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index=tables_weeks.lastIndexOf(item_old);
            tables_weeks.set(index,item);
        }
        save_disk();
    }
    /**
     * Save entities on repository.
     *
     * @param items Entities to be saved.
     */
    @Override
    public void save(Iterable<WeekEntity> items) {

        for (WeekEntity item: items
                ) {
            // Example: stored ids 1, 2 and items 2, 3 give 1, 2 (new), 3. Disk is written once,
            // after the loop.
            if (Linq.stream(tables_weeks).where(new WeekByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0) {
                tables_weeks.add(item);
            } else {
                WeekEntity item_old = Linq.stream(tables_weeks).where(new WeekByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index=tables_weeks.lastIndexOf(item_old);
                tables_weeks.set(index,item);
            }
        }

        save_disk();
    }

    /**
     * Delete entity on repository.
     *
     * @param item Entity to be deleted.
     */
    @Override
    public void delete(WeekEntity item) {
        // The id must already be stored. With no match, get(0) throws.
        WeekEntity item_old = Linq.stream(tables_weeks).where(new WeekByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
        int index=tables_weeks.lastIndexOf(item_old);
        tables_weeks.remove(index);
        save_disk();
    }

    /**
     * Delete entity by a specification.
     *
     * @param specification Specification.
     */
    @Override
    public void delete(Specification specification) {
        // Matches are collected first so the list is not changed while it is streamed. A
        // specification that is not a DiskSpecification fails the cast.
        List<WeekEntity> items = Linq.stream(tables_weeks).where(((DiskSpecification) specification).toLambdaQuery()).toList();

        for (WeekEntity item: items
                ) {
            tables_weeks.remove(item);
        }

        save_disk();
    }

    /**
     * Gets an entity from repository by specification.
     *
     * @param specification Specification that must be satisfied by the returned entity.
     * @return An entity or null.
     */
    @Override
    public WeekEntity get(Specification specification) {
        List<WeekEntity> items = Linq.stream(tables_weeks).where(((DiskSpecification) specification).toLambdaQuery()).toList();

        // First match in list order, or null.
        if (items.size() > 0) {
            return items.get(0);
        }

        return null;
    }

    /**
     * Gets entities from repository by specification.
     *
     * @param specification Specification that must be satisfied by the returned entities.
     * @return Entities from repository that was satisfied by the specification.
     */
    @Override
    public List<WeekEntity> read(Specification specification) {
        return Linq.stream(tables_weeks).where(((DiskSpecification) specification).toLambdaQuery()).toList();
    }

    /**
     * Gets entities from repository.
     *
     * @return Entities from repository.
     */
    @Override
    public List<WeekEntity> readAll() {
        // Returns the stored list itself. Edits made through it reach disk only on the next save
        // or delete.
        return tables_weeks;
    }
}
