/*
 * Selects every patient whose owning user's id matches the given user's id; the user is read each
 * time the predicate runs, so a null user throws then, not at construction.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class PatientByUserSpecification implements DiskSpecification<PatientEntity> {

    private UserEntity _user;

    public PatientByUserSpecification(UserEntity user) {
        _user = user;
    }

    @Override
    public Predicate<PatientEntity> toLambdaQuery() {
        return entity -> entity.user.id.contentEquals(_user.id);
    }

}
