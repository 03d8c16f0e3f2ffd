/*
 * Builds a filter that selects users by their open-session flag. The constructor stores the wanted
 * value, and the predicate keeps each user whose hasOpenSession equals it, so true keeps users
 * with the flag set and false keeps the rest.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class UserByOpenSessionSpecification implements DiskSpecification<UserEntity> {
    private Boolean _openSession;

    /**
     * The parameter is a primitive boolean, so the boxed field can never be null.
     */
    public UserByOpenSessionSpecification(boolean openSession) {
        this._openSession = openSession;
    }

    @Override
    public Predicate<UserEntity> toLambdaQuery()    {

        return new Predicate<UserEntity>() {
            @Override
            public boolean apply(UserEntity entity) {
                return entity.hasOpenSession == _openSession;
            }
        };
    }
}
