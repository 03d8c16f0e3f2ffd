/*
 * Selects intervention counts belonging to one user, matching each record's user id against the id
 * of the UserEntity passed in.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class InterventionCountReportByUserSpecification implements DiskSpecification<InterventionCount> {

    private UserEntity _user;

    public InterventionCountReportByUserSpecification(UserEntity entity) {

        _user = entity;
    }

    @Override
    public Predicate<InterventionCount> toLambdaQuery() {

        // The id is read from _user at evaluation time, so the filter follows the entity it was
        // built with.
        return count -> count.user.id.contentEquals(_user.id);
    }
}
