/*
 * Accepts one patient's records for which isNotFoundPatient holds, in the month of a reference
 * date, and whose Common.diff_date result against that date is zero or negative.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitNotFoundMonthByGTEDate implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;

    public VisitNotFoundMonthByGTEDate(String fecha, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        return data -> (Common.get_month(data.fecha_visita) == Common.get_month(_fecha)) &&
                (Common.diff_date(_fecha,data.fecha_visita)<=0) &&
                data.patient.id.contentEquals(_patient.id) && data.isNotFoundPatient();
    }
}
