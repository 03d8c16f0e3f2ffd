/*
 * Picks visits of one patient that are not in the "Borrador" state and that the VisitEntity itself
 * reports as visits through isVisit().
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class HistorialVisitByPatientAndEffectiveSpecification implements DiskSpecification<VisitEntity> {

    private PatientEntity _patient;

    public HistorialVisitByPatientAndEffectiveSpecification(PatientEntity entity) {

        _patient = entity;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {

        // The checks run left to right and stop at the first false, so isVisit() is only called
        // for this patient's records outside the "Borrador" state.
        return e ->
                e.patient.id.contentEquals(_patient.id) &&
                        !e.estado.contentEquals("Borrador") &&
                        e.isVisit();
    }
}
