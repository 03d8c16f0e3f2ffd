/*
 * Builds a filter over pregnant-mother visits that keeps those recorded on a given date for a
 * given mother record. Both dates pass through String.valueOf before they are compared, so the
 * match is on their text form, and a null date given here becomes "null" instead of throwing.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class VisitByDateAndPregnantMotherSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private String _fecha;

    private PregnantMotherEntity _patient;


    public VisitByDateAndPregnantMotherSpecification(String fecha,
                                                     PregnantMotherEntity egr) {
        this._fecha = fecha;
        this._patient = egr;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        return new Predicate<PregnantMotherVisitEntity>() {
            @Override
            public boolean apply(PregnantMotherVisitEntity entity) {
                // The date test runs first, so the patient ids are read only for visits on that
                // date. The mother is then matched by comparing the id text exactly.
                return String.valueOf(entity.fecha_visita).equals(String.valueOf(_fecha))
                        && entity.patient.id.contentEquals(_patient.id);
            }
        };
    }

}
