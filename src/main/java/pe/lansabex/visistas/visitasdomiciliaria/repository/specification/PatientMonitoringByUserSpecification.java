/*
 * Selects one user's patients whose monitoring_type matches the given type as text.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class PatientMonitoringByUserSpecification implements DiskSpecification<PatientEntity> {

    private UserEntity _user;
    private String _monitoring_type;


    public PatientMonitoringByUserSpecification(UserEntity user, String monitoring_type) {
        _user            = user;
        _monitoring_type = monitoring_type;
    }

    @Override
    public Predicate<PatientEntity> toLambdaQuery() {
       // contentEquals on the type is reached only for patients of this user, so a null
       // monitoring_type throws on the first such patient, and never if the user has none.
       return entity -> entity.user.id.contentEquals(_user.id) &&
                                                entity.monitoring_type.contentEquals(_monitoring_type);
    }

}
