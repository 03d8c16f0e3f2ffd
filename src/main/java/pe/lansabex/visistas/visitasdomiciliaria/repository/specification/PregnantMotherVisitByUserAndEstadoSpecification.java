/*
 * Selects one user's pregnant-mother visits whose estado equals the given text.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class PregnantMotherVisitByUserAndEstadoSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private UserEntity _user;
    private String _estado;

    public PregnantMotherVisitByUserAndEstadoSpecification(UserEntity user, String estado) {
        _user = user;
        _estado = estado;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        // The estado given is a String compared with equals, so it must match the stored value
        // exactly, and it is checked only for visits of this user.
        return entity -> entity.user.id.equals(_user.id) &&
                                                            entity.estado.equals(_estado);
    }

}
