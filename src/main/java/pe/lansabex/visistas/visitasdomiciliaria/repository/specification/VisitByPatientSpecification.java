/*
 * Builds a filter for one patient's draft visits, which are those with estado exactly "Borrador".
 * VisitByPatientStatusSpecification keeps every other state, so the two filters never overlap.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;


    public VisitByPatientSpecification(PatientEntity egr) {
        this._patient = egr;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // The id test runs first, so estado is read only for that patient's visits, and a
                // null estado among them throws.
                return entity.patient.id.contentEquals(_patient.id) && entity.estado.contentEquals("Borrador");
            }
        };
    }

}
