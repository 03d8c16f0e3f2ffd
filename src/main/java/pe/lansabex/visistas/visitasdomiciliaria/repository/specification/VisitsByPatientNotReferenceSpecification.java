/*
 * Builds a VisitEntity filter keeping every visit of the given patient whose first ficha element
 * is not "3", with no date restriction.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitsByPatientNotReferenceSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    public VisitsByPatientNotReferenceSpecification(PatientEntity patient) {
        _patient = patient;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // ficha is indexed at 0, so each visit of this patient must have a non-empty ficha array
        // or the predicate throws.
        return visit -> visit.patient.id.contentEquals(_patient.id) && !visit.ficha[0].equals("3");
    }
};
