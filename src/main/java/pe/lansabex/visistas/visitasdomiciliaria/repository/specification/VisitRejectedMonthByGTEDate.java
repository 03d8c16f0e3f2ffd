/*
 * Builds a VisitEntity filter for one patient's visits where isRejectedPatient() holds, the
 * Common.get_month value matches that of _fecha, and Common.diff_date(_fecha, fecha_visita) is
 * zero or below.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitRejectedMonthByGTEDate implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;

    public VisitRejectedMonthByGTEDate(String fecha, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // Here the reference date is the first argument to diff_date and the visit date the
        // second, the reverse of the order used in
        // VisitRejectedMonthByPatientByDateVisitsSpecification.
        return visit -> Common.get_month(visit.fecha_visita) == Common.get_month(_fecha) &&
                Common.diff_date(_fecha, visit.fecha_visita) <= 0 &&
                visit.patient.id.contentEquals(_patient.id) &&
                visit.isRejectedPatient();
    }
}
