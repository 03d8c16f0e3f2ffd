/*
 * Keeps pregnant-mother entities in an in-memory list that is loaded once from the default shared
 * preferences as JSON and rewritten there in full after every change. One process-wide instance is
 * reached through getInstance(), and init(Context) must run before any save or delete, because
 * save_disk() gets the preferences from the context that init stores. Save calls insert or replace
 * by the entity's id specification, and delete calls remove by entity or by a DiskSpecification.
 * get and read filter the list with a specification's lambda query. Every method works on the one
 * shared list without locking.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByIdSpecification;

public class PregnantMotherDiskRepository implements Repository<PregnantMotherEntity>, Serializable {

    /**
     * Volatile, so a thread that skips the lock in getInstance() still sees a fully built
     * instance.
     */
    private static volatile PregnantMotherDiskRepository sSoleInstance;
    /**
     * Set only by the first init call; later calls with another context leave it and the loaded
     * list unchanged.
     */
    private Context _contex;
    /**
     * Starts empty and is replaced by the deserialized list when stored JSON exists.
     */
    private List<PregnantMotherEntity> tables_pregnant_mothers;

    private PregnantMotherDiskRepository() {
        // Construction fails once the singleton exists, so only getInstance() hands out the shared
        // object.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_pregnant_mothers = new ArrayList<>();
    }

    public void init(Context context) {
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // A null default means nothing has been stored yet, and the empty list from the
            // constructor stays in place.
            String json_pregnant_mothers_entity = prefs.getString("tables_pregnant_mothers", null);
            if (json_pregnant_mothers_entity != null) {
                this.tables_pregnant_mothers = new Gson().fromJson(json_pregnant_mothers_entity, new TypeToken<List<PregnantMotherEntity>>() {
                }.getType());
            }
        }
    }

    public static PregnantMotherDiskRepository getInstance() {

        // Double-checked locking: the outer test avoids the lock once the instance exists, and the
        // inner test stops two threads that both saw null from creating two instances.
        if (sSoleInstance == null) {
            synchronized (PregnantMotherDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new PregnantMotherDiskRepository();
            }
        }
        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected PregnantMotherDiskRepository readResolve() {
        // The deserialized copy and its list are discarded in favour of the live instance.
        return getInstance();
    }

    /**
     * The whole list is serialized on each call, so the cost grows with the table; apply() updates
     * the in-memory preferences at once and writes to storage in the background.
     */
    private void save_disk() {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        editor.putString("tables_pregnant_mothers", new Gson().toJson(tables_pregnant_mothers));
        editor.apply();
    }

    @Override
    public void save(final PregnantMotherEntity pPregnant_mother) {
        // Inserts when nothing matches the id specification; otherwise the first match is found
        // again, located with lastIndexOf and overwritten in place, so list order and size are
        // kept. Example: with two stored entries, an entity whose id specification matches the one
        // at index 1 replaces index 1 and the list stays at two.
        if (Linq.stream(tables_pregnant_mothers).where(new PregnantMotherByIdSpecification(pPregnant_mother.id).toLambdaQuery()).toList().size() == 0) {
            tables_pregnant_mothers.add(pPregnant_mother);
        } else {
            PregnantMotherEntity pregnant_mother_saved = Linq.stream(tables_pregnant_mothers).where(new PregnantMotherByIdSpecification(pPregnant_mother.id).toLambdaQuery()).toList().get(0);
            int pPregnantMotherIndex = tables_pregnant_mothers.lastIndexOf(pregnant_mother_saved);
            tables_pregnant_mothers.set(pPregnantMotherIndex, pPregnant_mother);
        }
        save_disk();
    }

    /**
     * Runs the same insert-or-replace for each entity but writes once after the loop; an entity
     * added earlier in the batch is already in the list, so a later one with the same id replaces
     * it.
     */
    @Override
    public void save(final Iterable<PregnantMotherEntity> pEntities) {
        for (PregnantMotherEntity pPregnantMother : pEntities) {
            if (Linq.stream(tables_pregnant_mothers).where(new PregnantMotherByIdSpecification(pPregnantMother.id).toLambdaQuery()).toList().size() == 0) {
                tables_pregnant_mothers.add(pPregnantMother);
            } else {
                PregnantMotherEntity pregnant_mother_saved = Linq.stream(tables_pregnant_mothers).where(new PregnantMotherByIdSpecification(pPregnantMother.id).toLambdaQuery()).toList().get(0);
                int pPregnantMotherIndex = tables_pregnant_mothers.lastIndexOf(pregnant_mother_saved);
                tables_pregnant_mothers.set(pPregnantMotherIndex, pPregnantMother);
            }
        }
        save_disk();
    }

    /**
     * Precondition: a stored entity must match the id specification, since get(0) on an empty
     * match list fails before anything is removed.
     */
    @Override
    public void delete(final PregnantMotherEntity pPregnantMother) {
        PregnantMotherEntity pregnant_mother_saved = Linq.stream(tables_pregnant_mothers).where(new PregnantMotherByIdSpecification(pPregnantMother.id).toLambdaQuery()).toList().get(0);
        int pregnant_motherIndex = tables_pregnant_mothers.lastIndexOf(pregnant_mother_saved);
        // Removes by position, so exactly one entry leaves the list.
        tables_pregnant_mothers.remove(pregnant_motherIndex);
        save_disk();
    }

    @Override
    public void delete(Specification pSpecification) {
        // Matches are gathered into a separate list first, so removing from the table does not
        // disturb the loop; the specification must be a DiskSpecification or the cast fails.
        for (PregnantMotherEntity pPregnantMoherEntity : Linq.stream(tables_pregnant_mothers).where(((DiskSpecification<PregnantMotherEntity>) pSpecification).toLambdaQuery()).toList()) {
            tables_pregnant_mothers.remove(pPregnantMoherEntity);
        }
        save_disk();
    }

    /**
     * Stores an empty JSON array, so the next init loads an empty list.
     */
    public void deleteAll() {
        tables_pregnant_mothers.clear();
        save_disk();
    }

    @Override
    public PregnantMotherEntity get(final Specification pSpecification) {
        // Returns the first match, or null when nothing matches.
        List<PregnantMotherEntity> list = Linq.stream(tables_pregnant_mothers).where(((DiskSpecification) pSpecification).toLambdaQuery()).toList();
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public List<PregnantMotherEntity> read(final Specification pSpecification) {
        // Unlike get, returns every match instead of only the first.
        return Linq.stream(tables_pregnant_mothers).where(((DiskSpecification) pSpecification).toLambdaQuery()).toList();
    }

    @Override
    public List<PregnantMotherEntity> readAll() {
        // Returns the repository's own list, so changes made through it alter the table but reach
        // storage only at the next save or delete.
        return tables_pregnant_mothers;
    }

}
