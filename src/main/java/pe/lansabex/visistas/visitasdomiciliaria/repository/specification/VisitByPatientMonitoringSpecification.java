/*
 * Builds a filter for visits of one patient whose patient record has the given monitoring_type.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientMonitoringSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    private String _monitoring_type;

    public VisitByPatientMonitoringSpecification(PatientEntity egr,
                                      String monitoring_type) {
        this._patient = egr;
        this._monitoring_type = monitoring_type;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // Reads monitoring_type from the visit's patient, not from the visit's monitoring
                // field that VisitByPatientMonitoringAndCoordinatesSpecification tests, and
                // applies no filter on state. A null monitoring_type on the patient throws.
                return  entity.patient.id.contentEquals(_patient.id) && entity.patient.monitoring_type.contentEquals(_monitoring_type);
            }
        };
    }

}
