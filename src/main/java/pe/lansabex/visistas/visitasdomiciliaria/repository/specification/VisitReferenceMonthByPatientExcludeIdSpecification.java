/*
 * Accepts one patient's records for which isReference holds and that carry a given register type
 * id, within the month of a reference date, excluding one record by id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitReferenceMonthByPatientExcludeIdSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _excludeid;
    private String _typeRegister;

    public VisitReferenceMonthByPatientExcludeIdSpecification(String fecha, String excludeid, PatientEntity patient, String typeRegister) {
        _fecha = fecha;
        _patient = patient;
        _excludeid = excludeid;
        _typeRegister = typeRegister;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The conditions run left to right and stop at the first false one, so the register type
        // is compared last. A null excluded id throws only when a record of that patient in that
        // month passes isReference.
        return data -> Common.get_month(data.fecha_visita) == Common.get_month(_fecha) && data.patient.id.contentEquals(_patient.id) &&
                data.isReference() && !data.id.contentEquals(_excludeid) && data.tipo_registro_id.equals(_typeRegister);
    }
}
