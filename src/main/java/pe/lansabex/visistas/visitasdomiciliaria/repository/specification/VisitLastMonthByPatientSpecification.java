/*
 * Accepts one patient's records for which isVisit holds, that share the month of a reference date
 * and carry one register type id. The predicate is the same as the one in
 * VisitLastMonthByPatientAndTypeRegisterSpecification.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitLastMonthByPatientSpecification implements DiskSpecification<VisitEntity>{
    private String _fecha;
    private PatientEntity _patient;
    private String _typeRegister;
    public VisitLastMonthByPatientSpecification(String fecha,
                                                      PatientEntity patient,
                                                      String typeRegister) {
        _fecha = fecha;
        _patient = patient;
        _typeRegister = typeRegister;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // Both month values come from Common.get_month, so the reference date must be in the same
        // format as the stored visit dates. A null type register matches nothing, because equals
        // returns false for null.
        return data -> (Common.get_month(data.fecha_visita) == Common.get_month(_fecha)) &&
                data.patient.id.contentEquals(_patient.id) && data.isVisit() &&
                data.tipo_registro_id.equals(_typeRegister);
    }
}
