/*
 * Selects all pregnant-mother visits owned by the given user; the user's id is read at each test
 * rather than copied at construction, so the id the user holds when filtering runs is the one
 * used.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class PregnantMotherVisitByUserSpecification implements DiskSpecification<PregnantMotherVisitEntity> {

    private UserEntity _user;
    public PregnantMotherVisitByUserSpecification(UserEntity user) {
        _user = user;

    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        return entity -> entity.user.id.equals(_user.id);
    }

}
