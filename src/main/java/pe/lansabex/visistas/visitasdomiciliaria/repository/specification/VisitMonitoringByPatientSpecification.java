/*
 * Accepts all records of one patient whose monitoring field equals the given monitoring type. Both
 * comparisons use contentEquals.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitMonitoringByPatientSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;
    private String _monitoring_type;
    public VisitMonitoringByPatientSpecification(PatientEntity patient, String monitoring_type) {
        _patient = patient;
        _monitoring_type = monitoring_type;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The patient check runs first, so monitoring is read only for that patient's records. For
        // those records it must be non-null.
        return data -> data.patient.id.contentEquals(_patient.id) && data.monitoring.contentEquals(_monitoring_type);
    }
}
