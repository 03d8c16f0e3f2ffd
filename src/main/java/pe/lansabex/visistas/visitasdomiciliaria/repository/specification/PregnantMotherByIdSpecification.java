/*
 * Matches the pregnant-mother record whose id equals the given id; since contentEquals is used, a
 * null id throws once the predicate is applied rather than matching nothing.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;

public class PregnantMotherByIdSpecification implements DiskSpecification<PregnantMotherEntity> {

    private String _id;

    public PregnantMotherByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<PregnantMotherEntity> toLambdaQuery() {
        return entity -> entity.id.contentEquals(_id);
    }

}
