/*
 * Builds a filter that selects a home visit by id. The predicate keeps each visit whose id has the
 * same characters as the given id, which is at most one visit when ids are unique.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByIdSpecification implements DiskSpecification<VisitEntity> {
    private String _id;

    public VisitByIdSpecification(String id_visit) {
        this._id = id_visit;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // Throws NullPointerException if the stored id or the given id is null.
                return entity.id.contentEquals(_id);
            }
        };
    }
}
