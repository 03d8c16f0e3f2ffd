/*
 * Selects the month record of one user with a given numeric month number.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class MonthByUserAndIdMonthSpecification implements DiskSpecification<MonthEntity> {

    private UserEntity _user;
    private int _idMonth;

    public MonthByUserAndIdMonthSpecification(UserEntity entity, int id) {

        _user = entity;
        _idMonth = id;
    }

    @Override
    public Predicate<MonthEntity> toLambdaQuery() {

        // The user id is compared by content and idMonth as an int; both must match, so the same
        // month number under another user is rejected.
        return month -> month.user.id.contentEquals(_user.id) && month.idMonth == _idMonth;
    }
}
