/*
 * Builds a VisitEntity filter that keeps a patient's visits where isVisit() holds,
 * tipo_registro_id equals the given register type, the Common.get_month value matches that of
 * _fecha, and Common.diff_date(fecha_visita, _fecha) is zero or below.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitRejectedMonthByPatientByDateVisitsSpecification implements DiskSpecification<VisitEntity> {

    private String _fecha;
    private PatientEntity _patient;
    /**
     * A null value here matches no visit, since equals(null) returns false; a visit with a null
     * tipo_registro_id would throw instead when the predicate reaches that check.
     */
    private String _typeRegister;


    public VisitRejectedMonthByPatientByDateVisitsSpecification(String fecha, PatientEntity patient,String typeRegister) {
        _fecha = fecha;
        _patient = patient;
        _typeRegister = typeRegister;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        return visit -> Common.get_month(visit.fecha_visita) == Common.get_month(_fecha) &&
                Common.diff_date(visit.fecha_visita,_fecha) <= 0 &&
                visit.patient.id.contentEquals(_patient.id) &&
                visit.isVisit() &&
                visit.tipo_registro_id.equals(_typeRegister);
    }
}
