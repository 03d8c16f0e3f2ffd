/*
 * Builds a VisitEntity filter keeping a patient's visits where isRejectedPatient() holds and
 * Common.get_month of fecha_visita equals that of the given date; no day-level bound or id
 * exclusion is applied.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitRejectedMonthByPatientSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;


    public VisitRejectedMonthByPatientSpecification(String fecha, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // Because && short-circuits left to right, visit.patient is read only for visits already
        // in the matching month.
        return visit -> Common.get_month(visit.fecha_visita) == Common.get_month(_fecha) &&
                visit.patient.id.contentEquals(_patient.id) &&
                visit.isRejectedPatient();
    }
}
