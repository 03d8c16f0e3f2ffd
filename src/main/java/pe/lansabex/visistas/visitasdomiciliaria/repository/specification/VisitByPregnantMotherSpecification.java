/*
 * Builds a filter for one mother's draft visits, which are those with estado exactly "Borrador".
 * The visit's patient id passes through String.valueOf and the given mother's id is the argument
 * to equals, so a null given id simply fails to match.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class VisitByPregnantMotherSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private PregnantMotherEntity _patient;

    public VisitByPregnantMotherSpecification(PregnantMotherEntity egr) {
        this._patient = egr;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        return new Predicate<PregnantMotherVisitEntity>() {
            @Override
            public boolean apply(PregnantMotherVisitEntity entity) {
                // estado is read only after the id matches, and a null estado at that point
                // throws.
                return String.valueOf(entity.patient.id).equals(_patient.id) &&
                        entity.estado.contentEquals("Borrador");
            }
        };
    }
}
