/*
 * Builds a VisitEntity filter for a patient's visits where isRejectionCall() holds and
 * Common.get_month matches that of _fecha, skipping any visit whose id equals the excluded id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitRejectionCallMonthByPatientExcludeIdSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _excludeid;


    public VisitRejectionCallMonthByPatientExcludeIdSpecification(String fecha, String excludeId, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
        _excludeid = excludeId;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The id exclusion is evaluated last, after the month, patient and flag checks; given an
        // id that matches no visit, the filter returns the same visits as the unexcluded month
        // query.
        return visit -> Common.get_month(visit.fecha_visita) == Common.get_month(_fecha) &&
                visit.patient.id.contentEquals(_patient.id) &&
                visit.isRejectionCall() && !visit.id.contentEquals(_excludeid);
    }
}
