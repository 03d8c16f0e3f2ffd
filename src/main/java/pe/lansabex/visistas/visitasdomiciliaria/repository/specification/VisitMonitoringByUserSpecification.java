/*
 * Accepts records of any patient assigned to one user, in the state "Borrador" and of the given
 * monitoring type.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitMonitoringByUserSpecification implements DiskSpecification<VisitEntity> {
    private UserEntity _user;
    private String _monitoring_type;
    public VisitMonitoringByUserSpecification(UserEntity user, String monitoring_type) {
        _user = user;
        _monitoring_type = monitoring_type;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The user is reached through the record's patient, so every record tested needs a patient
        // with a user attached. The state is matched against a fixed literal.
        return data -> data.patient.user.id.contentEquals(_user.id) && data.estado.contentEquals("Borrador") &&
                data.monitoring.contentEquals(_monitoring_type);
    }
}
