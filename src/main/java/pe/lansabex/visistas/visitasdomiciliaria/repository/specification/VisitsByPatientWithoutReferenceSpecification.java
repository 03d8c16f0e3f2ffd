/*
 * Builds a VisitEntity filter for a patient's visits whose first ficha element is not "3", that
 * carry usable latitude and longitude strings, and for which Common.diff_date(fecha_visita,
 * _fecha) is zero or greater.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitsByPatientWithoutReferenceSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;
    private String _fecha;

    public VisitsByPatientWithoutReferenceSpecification(PatientEntity patient,String fecha) {
        _patient = patient;
        _fecha = fecha;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        return visit -> visit.patient.id.contentEquals(_patient.id) &&
                !visit.ficha[0].equals("3") &&
                visit.latitud != null && visit.latitud.trim().length() != 0 && !visit.latitud.trim().equalsIgnoreCase("false") &&
                visit.longitud != null && visit.longitud.trim().length() != 0 && !visit.longitud.trim().equalsIgnoreCase("false") &&
                Common.diff_date(visit.fecha_visita,_fecha) >= 0;
    }
};
