/*
 * Builds a filter that picks pregnant-mother visits by id. It yields every visit whose id text
 * equals the given one, which is at most one visit when ids are unique.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class VisitByIdPregnantMotherSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private String _id;

    public VisitByIdPregnantMotherSpecification(String id_visit) {
        this._id = id_visit;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery()    {

        return new Predicate<PregnantMotherVisitEntity>() {
            @Override
            public boolean apply(PregnantMotherVisitEntity entity) {
                // contentEquals is case-sensitive and throws NullPointerException if either id is
                // null.
                return entity.id.contentEquals(_id);
            }
        };
    }
}
