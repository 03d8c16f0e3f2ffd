/*
 * Selects one user's pregnant-mother records whose age-range id from data_padron equals the given
 * value.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class PregnantMotherByUserAndAgeRangeSpecification implements DiskSpecification<PregnantMotherEntity> {

    private UserEntity _user;
    private String _age_range;

    public PregnantMotherByUserAndAgeRangeSpecification(UserEntity user, String age_range) {
        _user       = user;
        _age_range  = age_range;
    }

    @Override
    public Predicate<PregnantMotherEntity> toLambdaQuery() {
        // get_rango_edad_id() is called only after the user test passes; its result is compared
        // with equals, so a null age_range matches nothing while a null result throws.
        return entity -> entity.user.id.contentEquals(_user.id) &&
                                                 entity.data_padron.get_rango_edad_id().equals(_age_range);
    }

}
