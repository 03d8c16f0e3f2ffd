/*
 * Accepts every record of one patient whose error text is present and non-empty.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitErrorByPatientSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;
    public VisitErrorByPatientSpecification(PatientEntity patient) {
        _patient = patient;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The null check comes before isEmpty, so records without an error are rejected instead of
        // throwing.
        return data -> data.patient.id.contentEquals(_patient.id) && data.error!=null && !data.error.isEmpty();
    }
}
