/*
 * Accepts one patient's records for which isNotFoundPatient holds within the month of a reference
 * date, excluding one record by id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitNotFoundMonthByPatientExcludeIdSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _excludeid;
    public VisitNotFoundMonthByPatientExcludeIdSpecification(String fecha, String excludeid, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
        _excludeid = excludeid;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // This adds only the id exclusion to the VisitNotFoundMonthByPatientSpecification test. A
        // null excluded id makes contentEquals throw once the earlier conditions pass.
        return data -> Common.get_month(data.fecha_visita) == Common.get_month(_fecha) && data.patient.id.contentEquals(_patient.id) &&
                data.isNotFoundPatient() && !data.id.contentEquals(_excludeid);
    }
}
