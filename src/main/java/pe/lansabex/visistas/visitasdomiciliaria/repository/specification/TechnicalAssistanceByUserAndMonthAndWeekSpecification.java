/*
 * Selects all of one user's technical assistances for a given month and week id, regardless of
 * estado or error, so it covers both sets the estado and error filters split apart.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class TechnicalAssistanceByUserAndMonthAndWeekSpecification implements DiskSpecification<TechnicalAssistanceEntity> {

    private UserEntity _user;
    private int _idMonth;
    private int _idWeek;

    public TechnicalAssistanceByUserAndMonthAndWeekSpecification(UserEntity user, int idMonth, int idWeek) {
        _user          = user;
        _idMonth       = idMonth;
        _idWeek        = idWeek;
    }

    @Override
    public Predicate<TechnicalAssistanceEntity> toLambdaQuery() {
        // datos_bloque is read only for records of this user, since && stops at the first false
        // test.
        return entity-> entity.user.id.equals(_user.id) &&
                                                            entity.datos_bloque.mes.id == _idMonth &&
                                                            entity.datos_bloque.semana.id == _idWeek;
    }

}
