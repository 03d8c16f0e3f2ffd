/*
 * Builds a filter for draft visits that belong to one user. Each visit reaches its user through
 * its patient and that patient's user, and the user ids are compared as text.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByUserSpecification implements DiskSpecification<VisitEntity> {
    private UserEntity _user;

    public VisitByUserSpecification(UserEntity egr) {
        this._user = egr;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // The chain entity.patient.user.id throws if a visit has no patient or its patient
                // has no user. estado must be exactly "Borrador", and it is checked only after the
                // user id matches.
                return entity.patient.user.id.contentEquals(_user.id) && entity.estado.contentEquals("Borrador");
            }
        };
    }

}
