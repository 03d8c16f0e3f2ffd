/*
 * Matches the technical assistance with the given id; contentEquals is used, so the id must be
 * non-null or the first test throws a NullPointerException.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;

public class TechnicalAssistanceByIdSpecification implements DiskSpecification<TechnicalAssistanceEntity> {

    private String _id;

    public TechnicalAssistanceByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<TechnicalAssistanceEntity> toLambdaQuery() {
        return entity -> entity.id.contentEquals(_id);
    }

}
