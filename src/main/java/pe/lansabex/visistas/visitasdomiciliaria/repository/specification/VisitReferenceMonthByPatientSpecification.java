/*
 * Builds a filter over VisitEntity records that keeps a patient's visits for which isReference()
 * holds and whose Common.get_month of fecha_visita equals that of the supplied date string.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitReferenceMonthByPatientSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;
    private PatientEntity _patient;


    public VisitReferenceMonthByPatientSpecification(String fecha, PatientEntity patient) {
        _fecha = fecha;
        _patient = patient;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The patient id test uses contentEquals, so matching is by character content, not
        // identity; a null _patient shows up only when the predicate runs, not at construction.
        return visit -> Common.get_month(visit.fecha_visita) == Common.get_month(_fecha) &&
                visit.patient.id.contentEquals(_patient.id) &&
                visit.isReference();
    }
}
