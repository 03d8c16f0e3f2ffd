/*
 * Builds a filter for visits of one patient whose monitoring field equals the given type and that
 * carry usable coordinates. Both latitud and longitud must be non-null and contain something
 * besides whitespace.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientMonitoringAndCoordinatesSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    private String _monitoring_type;

    public VisitByPatientMonitoringAndCoordinatesSpecification(PatientEntity egr,
                                      String monitoring_type) {
        this._patient = egr;
        this._monitoring_type = monitoring_type;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {

                // Each null check comes before trim(), and && stops early, so a null coordinate
                // rejects the visit instead of throwing. For example, a latitud of " " trims to
                // length 0 and fails, while "-12.05" passes.
                return entity.patient.id.contentEquals(_patient.id) &&
                        entity.monitoring.contentEquals(_monitoring_type) &&
                        entity.latitud != null && entity.latitud.trim().length() != 0 &&
                        entity.longitud != null && entity.longitud.trim().length() != 0;

            }
        };
    }

}
