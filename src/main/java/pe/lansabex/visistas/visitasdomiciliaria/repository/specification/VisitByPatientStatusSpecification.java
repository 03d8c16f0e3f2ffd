/*
 * Builds a filter for one patient's visits that have left the draft state. Any estado other than
 * exactly "Borrador" passes, such as "Registrado" or "Observado".
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientStatusSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;


    public VisitByPatientStatusSpecification(PatientEntity egr) {
        this._patient = egr;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {

                // Because the test is negated, unexpected values also count as non-draft; for
                // example, "borrador" in lower case passes. A null estado throws.
                return entity.patient.id.contentEquals(_patient.id) && !entity.estado.contentEquals("Borrador");
            }
        };
    }

}
