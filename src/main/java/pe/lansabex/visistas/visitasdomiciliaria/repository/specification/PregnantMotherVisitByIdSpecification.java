/*
 * Matches the pregnant-mother visit with the given id using equals, so a null id matches no visit
 * rather than raising the NullPointerException the contentEquals-based id lookups raise.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class PregnantMotherVisitByIdSpecification implements DiskSpecification<PregnantMotherVisitEntity> {

    private String _id;

    public PregnantMotherVisitByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        return entity -> entity.id.equals(_id);
    }

}
