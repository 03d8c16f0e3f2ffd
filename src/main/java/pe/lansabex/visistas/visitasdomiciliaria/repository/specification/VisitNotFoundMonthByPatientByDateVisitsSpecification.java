/*
 * Accepts one patient's records for which isVisit holds, that carry one register type id, share
 * the month of a reference date and pass a Common.diff_date check with the visit date passed
 * first.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitNotFoundMonthByPatientByDateVisitsSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    private String _typeRegister;
    public VisitNotFoundMonthByPatientByDateVisitsSpecification(String fecha,
                                                                PatientEntity patient,
                                                                String typeRegister) {
        _fecha = fecha;
        _patient = patient;
        _typeRegister = typeRegister;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        return data -> (Common.get_month(data.fecha_visita) == Common.get_month(_fecha)) &&
                (Common.diff_date(data.fecha_visita,_fecha)<=0) &&
                data.patient.id.contentEquals(_patient.id) && data.isVisit() && data.tipo_registro_id.equals(_typeRegister);
    }
}
