/*
 * Accepts every record of one patient for which isNotFoundPatient holds and whose visit date
 * shares its month with the reference date, as computed by Common.get_month.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitNotFoundMonthByPatientSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;
    public VisitNotFoundMonthByPatientSpecification(String fecha, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The patient ids are compared with contentEquals, which needs _patient.id to be non-null.
        // No record is excluded by id.
        return data -> (Common.get_month(data.fecha_visita) == Common.get_month(_fecha)) &&
                data.patient.id.contentEquals(_patient.id) && data.isNotFoundPatient();
    }
}
