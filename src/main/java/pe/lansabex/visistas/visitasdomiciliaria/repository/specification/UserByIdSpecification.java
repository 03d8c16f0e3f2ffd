/*
 * Builds a filter that keeps the user entity whose id has exactly the same characters as the id
 * given at construction, and returns it as a predicate through toLambdaQuery.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class UserByIdSpecification implements DiskSpecification<UserEntity> {
    private String _id;

    public UserByIdSpecification(String id_user) {
        this._id = id_user;
    }

    @Override
    public Predicate<UserEntity> toLambdaQuery()    {

        return new Predicate<UserEntity>() {
            @Override
            public boolean apply(UserEntity entity) {
                // contentEquals compares characters one by one with case counted. It throws
                // NullPointerException if the entity id or the given id is null.
                return entity.id.contentEquals(_id);
            }
        };
    }
}
