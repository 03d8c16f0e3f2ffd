/*
 * Selects one user's patients whose nominal age range equals the given value.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class PatientByUserSpecificationAndAgeRange implements DiskSpecification<PatientEntity> {

    private UserEntity _user;
    private String _age_range;

    public PatientByUserSpecificationAndAgeRange(UserEntity user, String age_range) {
        _user       = user;
        _age_range  = age_range;
    }

    @Override
    public Predicate<PatientEntity> toLambdaQuery() {
        // The user test runs first; the age range is compared with equals, so a null age_range
        // matches no patient instead of throwing, unlike the user id compared with contentEquals.
        return entity -> entity.user.id.contentEquals(_user.id) &&
                                                 entity.nominal.rango_edad.equals(_age_range);
    }

}
