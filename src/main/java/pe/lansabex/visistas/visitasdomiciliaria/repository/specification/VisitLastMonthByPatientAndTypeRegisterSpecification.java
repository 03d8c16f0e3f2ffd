/*
 * Accepts one patient's records for which isVisit holds, whose visit date shares its month with a
 * reference date according to Common.get_month, and whose register type id is exactly the given
 * one. The constructor stores the three inputs, and toLambdaQuery captures them in a new lambda on
 * each call.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitLastMonthByPatientAndTypeRegisterSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _typeRegister;
    public VisitLastMonthByPatientAndTypeRegisterSpecification(String fecha,
                                                               PatientEntity patient,
                                                               String typeRegister) {
        _fecha = fecha;
        _patient = patient;
        _typeRegister = typeRegister;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The conditions are joined with short-circuit and, so the month comparison is the first
        // test every record meets.
        return data -> (Common.get_month(data.fecha_visita) == Common.get_month(_fecha)) &&
                data.patient.id.contentEquals(_patient.id) && data.isVisit() &&
                data.tipo_registro_id.equals(_typeRegister);
    }
}
