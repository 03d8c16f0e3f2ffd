/*
 * Builds a filter that keeps every visit of one mother regardless of estado, by comparing the
 * visit's patient id with the given mother's id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class VisitByPregnantMotherWithoutStateSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private PregnantMotherEntity _patient;

    public VisitByPregnantMotherWithoutStateSpecification(PregnantMotherEntity egr) {
        this._patient = egr;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        return new Predicate<PregnantMotherVisitEntity>() {
            @Override
            public boolean apply(PregnantMotherVisitEntity entity) {
                // Unlike VisitByPregnantMotherSpecification, this calls contentEquals directly
                // without String.valueOf, so a null patient id on the visit or a null given id
                // throws.
                return entity.patient.id.contentEquals(_patient.id) ;
            }
        };
    }
}
