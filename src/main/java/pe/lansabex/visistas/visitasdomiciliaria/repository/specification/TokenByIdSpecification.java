/*
 * Matches the token whose id equals the given id; contentEquals means a null id throws a
 * NullPointerException once the predicate runs.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TokenEntity;

public class TokenByIdSpecification implements DiskSpecification<TokenEntity> {
    
    private String _id;
    
    public TokenByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<TokenEntity> toLambdaQuery() {
        return entity -> entity.id.contentEquals(_id);
    }
}
