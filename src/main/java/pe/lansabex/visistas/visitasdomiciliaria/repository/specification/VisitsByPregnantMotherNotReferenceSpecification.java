/*
 * Builds a PregnantMotherVisitEntity filter keeping the given mother's visits whose ficha is not
 * "3", with no date or coordinate condition.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class VisitsByPregnantMotherNotReferenceSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private PregnantMotherEntity _patient;
    public VisitsByPregnantMotherNotReferenceSpecification(PregnantMotherEntity patient) {
        _patient = patient;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        // Unlike the VisitEntity variant, ficha is compared whole here rather than by its first
        // element.
        return visit -> visit.patient.id.contentEquals(_patient.id) && !visit.ficha.equals("3");
    }
};
