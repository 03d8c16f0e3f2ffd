/*
 * Keeps pregnant-mother visit entities in memory and mirrors them to the default shared
 * preferences as one JSON array under the "tables_pregnant_mothers_visit" key. The process-wide
 * instance comes from getInstance(), and init(Context) loads the stored array once and keeps the
 * context that every later write needs, so it must be called before any save or delete. Each save
 * inserts or replaces by the visit's id specification, deletes remove one visit, every visit
 * matching a DiskSpecification, or the whole table, and each change ends with a full rewrite to
 * storage. get and read only filter the in-memory list and never touch storage.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherVisitByIdSpecification;

public class PregnantMotherVisitDiskRepository implements Repository<PregnantMotherVisitEntity>, Serializable {

    /**
     * Volatile, so the unlocked check in getInstance() sees either null or a fully constructed
     * repository.
     */
    private static volatile PregnantMotherVisitDiskRepository sSoleInstance;
    /**
     * Only the first init call sets this; a second call with another context is ignored and does
     * not reload.
     */
    private Context _contex;
    /**
     * Empty after construction and replaced by the deserialized visits when stored JSON exists.
     */
    private List<PregnantMotherVisitEntity> tables_pregnant_mothers_visit;

    private PregnantMotherVisitDiskRepository() {
        // Any construction after the singleton exists throws, so the shared instance stays the
        // only one.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_pregnant_mothers_visit = new ArrayList<>();
    }

    public void init(Context context) {
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Null means no visits were ever stored, which keeps the constructor's empty list.
            String json_pregnant_mothers_visit_entity = prefs.getString("tables_pregnant_mothers_visit", null);
            if (json_pregnant_mothers_visit_entity != null) {
                this.tables_pregnant_mothers_visit = new Gson().fromJson(json_pregnant_mothers_visit_entity, new TypeToken<List<PregnantMotherVisitEntity>>(){}.getType());
            }
        }
    }

    public static PregnantMotherVisitDiskRepository getInstance() {

        // Double-checked locking: no lock once created, and the second null test under the lock
        // prevents two instances when threads race.
        if (sSoleInstance == null) {
            synchronized (PregnantMotherVisitDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new PregnantMotherVisitDiskRepository();
            }
        }
        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected PregnantMotherVisitDiskRepository readResolve() {
        // The deserialized copy and its visits are dropped in favour of the live instance.
        return getInstance();
    }

    private void save_disk() {
        // Serializes every visit on every change; apply() commits in memory at once and writes to
        // storage in the background.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        editor.putString("tables_pregnant_mothers_visit", new Gson().toJson(tables_pregnant_mothers_visit));
        editor.apply();
    }

    @Override
    public void save(final PregnantMotherVisitEntity pPregnantMotherVisitEntity) {
        // When no visit matches the id specification the new one is appended; when one does, it is
        // located again and overwritten at its lastIndexOf position, so the table keeps its size
        // and order. Example: with four visits and the match at index 3, the saved visit takes
        // index 3 and the count stays four.
        if (Linq.stream(tables_pregnant_mothers_visit).where(new PregnantMotherVisitByIdSpecification(pPregnantMotherVisitEntity.id).toLambdaQuery()).toList().size() == 0) {
            tables_pregnant_mothers_visit.add(pPregnantMotherVisitEntity);
        } else {
            PregnantMotherVisitEntity pregnant_mother_visit_saved = Linq.stream(tables_pregnant_mothers_visit).where(new PregnantMotherVisitByIdSpecification(pPregnantMotherVisitEntity.id).toLambdaQuery()).toList().get(0);
            int pPregnantMotherVisitEntityIndex = tables_pregnant_mothers_visit.lastIndexOf(pregnant_mother_visit_saved);
            tables_pregnant_mothers_visit.set(pPregnantMotherVisitEntityIndex, pPregnantMotherVisitEntity);
        }
        save_disk();
    }

    @Override
    public void save(final Iterable<PregnantMotherVisitEntity> pPregnantMotherVisitEntities) {
        // Same insert-or-replace per visit, but storage is written once after the loop; a visit
        // added earlier in the batch is already in the list, so a later one with the same id
        // overwrites it.
        for (PregnantMotherVisitEntity pPregnantMotherVisitEntity : pPregnantMotherVisitEntities) {
            if (Linq.stream(tables_pregnant_mothers_visit).where(new PregnantMotherVisitByIdSpecification(pPregnantMotherVisitEntity.id).toLambdaQuery()).toList().size() == 0) {
                tables_pregnant_mothers_visit.add(pPregnantMotherVisitEntity);
            } else {
                PregnantMotherVisitEntity pregnant_mother_visit_saved = Linq.stream(tables_pregnant_mothers_visit).where(new PregnantMotherVisitByIdSpecification(pPregnantMotherVisitEntity.id).toLambdaQuery()).toList().get(0);
                int pPregnantMotherVisitEntityIndex = tables_pregnant_mothers_visit.lastIndexOf(pregnant_mother_visit_saved);
                tables_pregnant_mothers_visit.set(pPregnantMotherVisitEntityIndex, pPregnantMotherVisitEntity);
            }
        }
        save_disk();
    }

    @Override
    public void delete(final PregnantMotherVisitEntity pPregnantMotherVisitEntity) {
        // The visit must already be stored, since get(0) on an empty match list fails before
        // anything is removed or written.
        PregnantMotherVisitEntity pregnant_mother_visit_saved = Linq.stream(tables_pregnant_mothers_visit).where(new PregnantMotherVisitByIdSpecification(pPregnantMotherVisitEntity.id).toLambdaQuery()).toList().get(0);
        int pPregnantMotherVisitEntityIndex = tables_pregnant_mothers_visit.lastIndexOf(pregnant_mother_visit_saved);
        // Removes by position, so a single entry leaves the table.
        tables_pregnant_mothers_visit.remove(pPregnantMotherVisitEntityIndex);
        save_disk();
    }

    @Override
    public void delete(Specification pSpecification) {
        // Matches are copied into their own list before removal, so the loop never walks the table
        // it changes; a specification that is not a DiskSpecification fails at the cast.
        for (PregnantMotherVisitEntity pPregnantMotherVisitEntity : Linq.stream(tables_pregnant_mothers_visit).where(((DiskSpecification<PregnantMotherVisitEntity>) pSpecification).toLambdaQuery()).toList()) {
            tables_pregnant_mothers_visit.remove(pPregnantMotherVisitEntity);
        }
        save_disk();
    }

    /**
     * Persists an empty array, so the next init in a new process starts with no visits.
     */
    public void deleteAll() {
        tables_pregnant_mothers_visit.clear();
        save_disk();
    }

    @Override
    public PregnantMotherVisitEntity get(final Specification pSpecification) {
        // Returns the first matching visit, or null when the filter finds none.
        List<PregnantMotherVisitEntity> list = Linq.stream(tables_pregnant_mothers_visit).where(((DiskSpecification) pSpecification).toLambdaQuery()).toList();
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public List<PregnantMotherVisitEntity> read(final Specification pSpecification) {
        // Returns every matching visit, where get returns only the first.
        return Linq.stream(tables_pregnant_mothers_visit).where(((DiskSpecification) pSpecification).toLambdaQuery()).toList();
    }

    @Override
    public List<PregnantMotherVisitEntity> readAll() {
        // Hands out the live list, so edits made through it change the table but are written only
        // at the next save or delete.
        return tables_pregnant_mothers_visit;
    }

}
