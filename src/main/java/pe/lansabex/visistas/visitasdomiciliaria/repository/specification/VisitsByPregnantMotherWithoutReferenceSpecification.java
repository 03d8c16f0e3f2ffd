/*
 * Builds a PregnantMotherVisitEntity filter for the given mother's visits whose ficha is not "3",
 * whose latitude and longitude are present and not "false", and for which
 * Common.diff_date(fecha_visita, _fecha) is zero or greater.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VisitsByPregnantMotherWithoutReferenceSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private PregnantMotherEntity _patient;
    private String _fecha;

    public VisitsByPregnantMotherWithoutReferenceSpecification(PregnantMotherEntity patient,String fecha) {
        _patient = patient;
        _fecha = fecha;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        // Same coordinate rules as the VisitEntity version: null, blank after trim, or "false" in
        // any letter case fails, and each null check short-circuits before trim is called.
        return visit -> visit.patient.id.equals(_patient.id) &&
                !visit.ficha.equals("3") &&
                visit.latitud != null && visit.latitud.trim().length() != 0 && !visit.latitud.trim().equalsIgnoreCase("false") &&
                visit.longitud != null && visit.longitud.trim().length() != 0 && !visit.longitud.trim().equalsIgnoreCase("false") &&
                Common.diff_date(visit.fecha_visita,_fecha) >= 0;
    }
};
