/*
 * Accepts one patient's records for which isNotFoundPatient holds and whose visit date falls in
 * the month of a reference date, leaving out the record whose id equals the excluded id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitCallSituationMonthByPatientExcludeIdSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _excludeid;
    public VisitCallSituationMonthByPatientExcludeIdSpecification(String fecha, String excludeid, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
        _excludeid = excludeid;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The excluded id must be non-null because contentEquals throws on a null argument. Only
        // the isNotFoundPatient test separates this filter from the call-kind filters.
        return data -> Common.get_month(data.fecha_visita) == Common.get_month(_fecha) && data.patient.id.contentEquals(_patient.id) &&
                data.isNotFoundPatient() && !data.id.contentEquals(_excludeid);
    }
}
