/*
 * Builds a filter that keeps users whose usuario field matches the given username exactly,
 * character for character with case counted, so "abc" does not match "ABC".
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class UserByUsernameSpecification implements DiskSpecification<UserEntity> {
    private String _name;

    public UserByUsernameSpecification(String username) {
        this._name = username;
    }

    @Override
    public Predicate<UserEntity> toLambdaQuery()    {

        return new Predicate<UserEntity>() {
            @Override
            public boolean apply(UserEntity entity) {
                // Throws NullPointerException if either the stored usuario or the given username
                // is null.
                return entity.usuario.contentEquals(_name);
            }
        };
    }
}
