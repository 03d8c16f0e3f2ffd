/*
 * Holds patient entities for pregnant-mother verification with photography in an in-memory list,
 * read once from the default shared preferences under the
 * "tables_pregnant_mothers_verification_with_photography" key and written back as a complete JSON
 * array after each change. getInstance() gives the one shared object, and init(Context) must come
 * before any save or delete, because save_disk() reads preferences through the context init keeps.
 * Saves insert or replace using the patient's id specification, deletes remove by entity or by a
 * DiskSpecification, and get and read filter with a specification's lambda query. The list is
 * shared by all callers without locking.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;

public class PregnantMotherVerificationWithPhotographyDiskRepository implements Repository<PatientEntity>, Serializable {

    /**
     * Volatile, so threads that read it outside the lock see a completed instance.
     */
    private static volatile PregnantMotherVerificationWithPhotographyDiskRepository sSoleInstance;
    /**
     * Kept from the first init call only; it is the context every later write uses.
     */
    private Context _contex;
    /**
     * Replaced by the loaded list when stored JSON exists, otherwise stays empty.
     */
    private List<PatientEntity> tables_patients;

    private PregnantMotherVerificationWithPhotographyDiskRepository() {
        // A constructor call after the singleton exists throws, keeping a single instance.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_patients = new ArrayList<>();
    }

    public void init(Context context) {
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Null when nothing was ever saved under this key, in which case the empty list is
            // kept.
            String json_patients_entity = prefs.getString("tables_pregnant_mothers_verification_with_photography", null);
            if (json_patients_entity != null) {
                this.tables_patients = new Gson().fromJson(json_patients_entity, new TypeToken<List<PatientEntity>>() {
                }.getType());
            }
        }
    }

    public static PregnantMotherVerificationWithPhotographyDiskRepository getInstance() {

        // Double-checked locking: the outer null test spares the lock on later calls, the inner
        // one stops a second instance when threads race.
        if (sSoleInstance == null) {
            synchronized (PregnantMotherVerificationWithPhotographyDiskRepository.class) {
                if (sSoleInstance == null)
                    sSoleInstance = new PregnantMotherVerificationWithPhotographyDiskRepository();
            }
        }
        return sSoleInstance;
    }
    //Make singleton from serialize and deserialize operation.
    protected PregnantMotherVerificationWithPhotographyDiskRepository readResolve() {
        // A deserialized copy resolves to the live instance, and its own list is ignored.
        return getInstance();
    }

    private void save_disk() {
        // Each change rewrites the whole list; apply() persists in the background without blocking
        // the caller.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        editor.putString("tables_pregnant_mothers_verification_with_photography", new Gson().toJson(tables_patients));
        editor.apply();
    }


    @Override
    public void save(final PatientEntity pPatient) {
        // Appends the patient when nothing matches its id specification; otherwise the first match
        // is found again and overwritten at its lastIndexOf position. Example: stored patients at
        // indexes 0 to 2 with the match at index 0 leave three entries, the new one first.
        if (Linq.stream(tables_patients).where(new PatientByIdSpecification(pPatient.id).toLambdaQuery()).toList().size() == 0) {
            tables_patients.add(pPatient);
        } else {
            PatientEntity patientEntity_saved = Linq.stream(tables_patients).where(new PatientByIdSpecification(pPatient.id).toLambdaQuery()).toList().get(0);
            int pPatientEntityIndex = tables_patients.lastIndexOf(patientEntity_saved);
            tables_patients.set(pPatientEntityIndex, pPatient);
        }
        save_disk();
    }

    @Override
    public void save(final Iterable<PatientEntity> pPatientEntities) {
        // Same insert-or-replace for each patient with one write after the loop, so a later
        // patient with an id seen earlier in the batch replaces the one just added.
        for (PatientEntity pPatientEntity : pPatientEntities) {
            if (Linq.stream(tables_patients).where(new PatientByIdSpecification(pPatientEntity.id).toLambdaQuery()).toList().size() == 0) {
                tables_patients.add(pPatientEntity);
            } else {
                PatientEntity patientEntity_saved = Linq.stream(tables_patients).where(new PatientByIdSpecification(pPatientEntity.id).toLambdaQuery()).toList().get(0);
                int pPatientEntityIndex = tables_patients.lastIndexOf(patientEntity_saved);
                tables_patients.set(pPatientEntityIndex, pPatientEntity);
            }
        }
        save_disk();
    }

    @Override
    public void delete(final PatientEntity pPatient) {
        // Requires a stored patient that matches the id specification; with none, get(0) fails and
        // nothing is removed or written.
        PatientEntity patientEntity_saved = Linq.stream(tables_patients).where( new PatientByIdSpecification(pPatient.id).toLambdaQuery()).toList().get(0);
        int pPatientIndex = tables_patients.lastIndexOf(patientEntity_saved);
        tables_patients.remove(pPatientIndex);
        save_disk();
    }

    @Override
    public void delete(Specification pSpecification) {
        // Iterates over a separate list of matches so the table can shrink safely during the loop;
        // the argument must be a DiskSpecification.
        for (PatientEntity pPatient : Linq.stream(tables_patients).where(((DiskSpecification<PatientEntity>) pSpecification).toLambdaQuery()).toList()) {
            tables_patients.remove(pPatient);
        }
        save_disk();
    }

    @Override
    public PatientEntity get(final Specification pSpecification) {
        // Returns the first match, or null when the filter yields nothing.
        List<PatientEntity> list = Linq.stream(tables_patients).where(((DiskSpecification) pSpecification).toLambdaQuery()).toList();
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public List<PatientEntity> read(final Specification pSpecification) {
        // Returns all matches rather than the first only.
        return Linq.stream(tables_patients).where(((DiskSpecification) pSpecification).toLambdaQuery()).toList();
    }

    @Override
    public List<PatientEntity> readAll() {
        // Gives out the repository's own list; changes made through it are written only by the
        // next save or delete.
        return tables_patients;
    }

}
