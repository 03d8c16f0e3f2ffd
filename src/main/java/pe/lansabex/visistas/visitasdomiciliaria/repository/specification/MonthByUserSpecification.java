/*
 * Selects every month record of one user by comparing each record's user id with the id of the
 * UserEntity given, read at evaluation time.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class MonthByUserSpecification implements DiskSpecification<MonthEntity> {

    private UserEntity _user;

    public MonthByUserSpecification(UserEntity entity) {

        _user = entity;
    }

    @Override
    public Predicate<MonthEntity> toLambdaQuery() {

        return month -> month.user.id.contentEquals(_user.id);
    }
}
