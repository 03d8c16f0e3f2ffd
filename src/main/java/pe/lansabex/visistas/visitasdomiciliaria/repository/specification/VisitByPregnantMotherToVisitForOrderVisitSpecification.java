/*
 * Builds a filter for one mother's visit at a given orden_visita that has usable coordinates and a
 * ficha other than "3". The checks run in the same order as in
 * VisitByPatientToVisistForOrderVisitSpecification, except that ficha is compared as a whole with
 * equals instead of through its first element.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class VisitByPregnantMotherToVisitForOrderVisitSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private PregnantMotherEntity _patient;

    private Integer _orden_visit;

    public VisitByPregnantMotherToVisitForOrderVisitSpecification(PregnantMotherEntity egr, Integer orden_visit) {
        this._patient = egr;
        this._orden_visit = orden_visit;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        return new Predicate<PregnantMotherVisitEntity>() {
            @Override
            public boolean apply(PregnantMotherVisitEntity entity) {
                // Coordinates are checked for null before trim(), so missing values reject the
                // visit, and whitespace-only text such as "  " rejects it too. For example, a
                // visit with matching id and order, ficha "1", latitud "-9.5" and longitud ""
                // fails only on the last test.
                return entity.patient.id.contentEquals(_patient.id) && entity.orden_visita == _orden_visit &&
                        !entity.ficha.equals("3") &&
                        entity.latitud != null && entity.latitud.trim().length() != 0 &&
                        entity.longitud != null && entity.longitud.trim().length() != 0;
            }
        };
    }
}
