/*
 * Selects one user's technical assistances for a given month and week id that have the given
 * estado and no error text.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class TechnicalAssistanceByUserAndMonthAndWeekAndEstadoSpecification implements DiskSpecification<TechnicalAssistanceEntity> {

    private UserEntity _user;
    private int _idMonth;
    private int _idWeek;
    private int _estado;

    /**
     * The ids are compared with == against datos_bloque.mes.id and datos_bloque.semana.id.
     */
    public TechnicalAssistanceByUserAndMonthAndWeekAndEstadoSpecification(UserEntity user, int idMonth, int idWeek, int estado) {
        _user    = user;
        _idMonth = idMonth;
        _idWeek  = idWeek;
        _estado  = estado;
    }

    /**
     * Called with estado 1, this predicate and
     * TechnicalAssistanceErrorByUserAndMonthAndWeekSpecification split that user's week exactly: a
     * record with estado 1 and a non-empty error goes only to the latter, and every other estado-1
     * record only here.
     */
    @Override
    public Predicate<TechnicalAssistanceEntity> toLambdaQuery() {
        // A null error counts here as having no error text.
        // TechnicalAssistanceErrorByUserAndMonthAndWeekSpecification skips it.
        return entity -> entity.user.id.equals(_user.id) &&
                                                             entity.datos_bloque.mes.id == _idMonth &&
                                                             entity.datos_bloque.semana.id == _idWeek &&
                                                             entity.estado == _estado &&
                                                             (entity.error == null || entity.error.isEmpty());
    }

}
