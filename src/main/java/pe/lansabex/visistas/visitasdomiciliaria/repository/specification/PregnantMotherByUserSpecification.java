/*
 * Selects all pregnant-mother records owned by the given user, comparing user ids with equals, so
 * a null id on the passed user matches nothing instead of throwing as contentEquals would.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class PregnantMotherByUserSpecification implements DiskSpecification <PregnantMotherEntity> {

    private UserEntity _user;
    public PregnantMotherByUserSpecification(UserEntity user) {
        _user = user;

    }

    @Override
    public Predicate<PregnantMotherEntity> toLambdaQuery() {
        return entity -> entity.user.id.equals(_user.id);
    }

}
