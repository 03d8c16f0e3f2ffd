/*
 * Accepts one patient's call records for which isNoAnswerCall holds, dated in the month of a
 * reference date, except the record with the excluded id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitNoAnswerCallMonthByPatientExcludeIdSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _excludeid;
    public VisitNoAnswerCallMonthByPatientExcludeIdSpecification(String fecha, String excludeid, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
        _excludeid = excludeid;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // This filter is narrower than the call filter that also accepts rejections and no-service
        // calls. contentEquals requires the excluded id to be non-null.
        return data -> Common.get_month(data.fecha_visita) == Common.get_month(_fecha) && data.patient.id.contentEquals(_patient.id) &&
                data.isNoAnswerCall() && !data.id.contentEquals(_excludeid);
    }
}
