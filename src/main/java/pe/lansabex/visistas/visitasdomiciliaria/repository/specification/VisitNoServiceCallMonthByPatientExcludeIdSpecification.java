/*
 * Accepts one patient's call records for which isNoServiceCall holds, dated in the month of a
 * reference date, excluding one record by id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitNoServiceCallMonthByPatientExcludeIdSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _excludeid;
    public VisitNoServiceCallMonthByPatientExcludeIdSpecification(String fecha, String excludeid, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
        _excludeid = excludeid;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // Only the call-kind test differs from the no-answer filter. An id that no record has
        // leaves nothing out, while a null id throws in contentEquals.
        return data -> Common.get_month(data.fecha_visita) == Common.get_month(_fecha) && data.patient.id.contentEquals(_patient.id) &&
                data.isNoServiceCall() && !data.id.contentEquals(_excludeid);
    }
}
