/*
 * Selects one user's technical assistances whose numeric estado equals the given value, with no
 * month, week or error test.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class TechnicalAssistanceByUserAndEstadoSpecification implements DiskSpecification<TechnicalAssistanceEntity> {

    private UserEntity _user;
    private int _estado;

    public TechnicalAssistanceByUserAndEstadoSpecification(UserEntity user, int estado) {
        _user    = user;
        _estado  = estado;
    }

    @Override
    public Predicate<TechnicalAssistanceEntity> toLambdaQuery() {
        // Unlike the visit filter's String estado, this int is compared with ==; the estado check
        // runs only after the user ids match.
        return entity -> entity.user.id.equals(_user.id) &&
                                                             entity.estado == _estado;
    }

}
