/*
 * Selects one user's technical assistances for a given month and week whose estado is fixed at 1
 * and whose error text is non-empty.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class TechnicalAssistanceErrorByUserAndMonthAndWeekSpecification implements DiskSpecification<TechnicalAssistanceEntity> {

    private UserEntity _user;
    private int _idMonth;
    private int _idWeek;

    public TechnicalAssistanceErrorByUserAndMonthAndWeekSpecification(UserEntity user, int idMonth, int idWeek) {
        _user          = user;
        _idMonth       = idMonth;
        _idWeek        = idWeek;
    }

    @Override
    public Predicate<TechnicalAssistanceEntity> toLambdaQuery() {
        return entity-> {
            // error != null comes before isEmpty so a null error yields false rather than a
            // NullPointerException; the if/else just returns the condition's value.
            if(entity.user.id.equals(_user.id) &&
                    entity.datos_bloque.mes.id == _idMonth &&
                    entity.datos_bloque.semana.id == _idWeek && entity.estado == 1 && entity.error != null && entity.error.isEmpty() == false)  {
                return true;
            } else {
                return false;
            }
        };
    }

}
