/*
 * Supplies, through toLambdaQuery, an androidlinq Predicate that accepts one patient's call
 * records of the rejection, no-answer or no-service kind dated in the month of a reference date,
 * leaving out one record by id. The constructor only stores its arguments, and the test runs each
 * time the predicate is applied.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitCallMonthByPatientExcludeIdSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _excludeid;
    public VisitCallMonthByPatientExcludeIdSpecification(String fecha, String excludeid, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
        _excludeid = excludeid;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The month comparison comes first, so records from other months are rejected before any
        // other check. The excluded id is compared with contentEquals, which throws on null, so
        // pass an id that no record has to exclude nothing.
        return data -> Common.get_month(data.fecha_visita) == Common.get_month(_fecha) && data.patient.id.contentEquals(_patient.id) && (data.isRejectionCall() ||
                data.isNoAnswerCall() || data.isNoServiceCall()) && !data.id.contentEquals(_excludeid);
    }
}
