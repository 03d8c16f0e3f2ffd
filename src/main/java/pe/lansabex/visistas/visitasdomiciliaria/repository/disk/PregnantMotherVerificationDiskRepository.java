/*
 * Keeps patient entities for pregnant-mother verification in an in-memory list, loaded once as
 * JSON from the default shared preferences under the "tables_pregnant_mothers_verification" key
 * and rewritten there after each change. The single instance comes from getInstance(), and
 * init(Context) has to run first, since writes use the context it stores. Saves insert or replace
 * by the patient's id specification, and deletes remove by entity or by a DiskSpecification.
 * Patients kept by the photography variant live under a different key, so the two lists are
 * independent.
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

public class PregnantMotherVerificationDiskRepository implements Repository<PatientEntity>, Serializable {

    /**
     * Volatile, so the unlocked check in getInstance() never sees a half-built object.
     */
    private static volatile PregnantMotherVerificationDiskRepository sSoleInstance;
    /**
     * Assigned only by the first init call; any later init does nothing.
     */
    private Context _contex;
    /**
     * Empty until init finds stored JSON, which then replaces it.
     */
    private List<PatientEntity> tables_patients;

    private PregnantMotherVerificationDiskRepository() {
        // Blocks any second construction once the singleton exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        tables_patients = new ArrayList<>();
    }

    public void init(Context context) {
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The key must match the one in save_disk(), or saved data would not be loaded back.
            String json_patients_entity = prefs.getString("tables_pregnant_mothers_verification", null);
            if (json_patients_entity != null) {
                this.tables_patients = new Gson().fromJson(json_patients_entity, new TypeToken<List<PatientEntity>>() {
                }.getType());
            }
        }
    }

    public static PregnantMotherVerificationDiskRepository getInstance() {

        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second test prevents a duplicate when two threads race.
        if (sSoleInstance == null) {
            synchronized (PregnantMotherVerificationDiskRepository.class) {
                if (sSoleInstance == null)
                    sSoleInstance = new PregnantMotherVerificationDiskRepository();
            }
        }
        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected PregnantMotherVerificationDiskRepository readResolve() {
        // Hands back the live instance, so a deserialized copy's list is dropped.
        return getInstance();
    }

    private void save_disk() {
        // Writes the full list as JSON; apply() returns at once and persists in the background.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        editor.putString("tables_pregnant_mothers_verification", new Gson().toJson(tables_patients));
        editor.apply();
    }

    @Override
    public void save(final PatientEntity pPatient) {
        // No match for the id specification appends the patient; a match is looked up again and
        // overwritten at its lastIndexOf position, so order is kept. Example: a table of three
        // patients where the match sits at index 2 still holds three after the save.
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
        // Each patient goes through the same insert-or-replace, and storage is written once at the
        // end; a repeated id later in the batch overwrites the earlier one just added.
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
        // The patient must already be stored, because get(0) on an empty match list fails before
        // removal.
        PatientEntity patientEntity_saved = Linq.stream(tables_patients).where( new PatientByIdSpecification(pPatient.id).toLambdaQuery()).toList().get(0);
        int pPatientIndex = tables_patients.lastIndexOf(patientEntity_saved);
        tables_patients.remove(pPatientIndex);
        save_disk();
    }

    @Override
    public void delete(Specification pSpecification) {
        // Removal runs over a separate list of matches, not the table being changed; a
        // non-DiskSpecification argument fails at the cast.
        for (PatientEntity pPatient : Linq.stream(tables_patients).where(((DiskSpecification<PatientEntity>) pSpecification).toLambdaQuery()).toList()) {
            tables_patients.remove(pPatient);
        }
        save_disk();
    }

    @Override
    public PatientEntity get(final Specification pSpecification) {
        // First match, or null when none.
        List<PatientEntity> list = Linq.stream(tables_patients).where(((DiskSpecification) pSpecification).toLambdaQuery()).toList();
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public List<PatientEntity> read(final Specification pSpecification) {
        // All matches, not just the first as in get.
        return Linq.stream(tables_patients).where(((DiskSpecification) pSpecification).toLambdaQuery()).toList();
    }

    @Override
    public List<PatientEntity> readAll() {
        // The live list is returned, so edits made through it persist only at the next save or
        // delete.
        return tables_patients;
    }

}
