/*
 * Picks one patient's visits outside the "Borrador" state whose first ficha entry is not "3",
 * whatever their register type.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class HistorialVisitByPatientNotReferenceSpecification implements DiskSpecification<VisitEntity> {

    private PatientEntity _patient;

    public HistorialVisitByPatientNotReferenceSpecification(PatientEntity entity) {

        _patient = entity;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {

        // The ficha[0] check runs only after the patient and state checks pass, so only those
        // records need a non-empty ficha array.
        return e ->
                e.patient.id.contentEquals(_patient.id) &&
                        !e.estado.contentEquals("Borrador") &&
                        !e.ficha[0].equals("3");
    }
}
