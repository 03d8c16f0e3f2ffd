/*
 * Builds a filter that keeps all visits of one patient regardless of estado, matching only by the
 * patient's id text.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientNotStatusSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;


    public VisitByPatientNotStatusSpecification(PatientEntity egr) {
        this._patient = egr;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // contentEquals needs a non-null id on both the visit's patient and the given
                // patient; otherwise it throws.
                return entity.patient.id.contentEquals(_patient.id) ;
            }
        };
    }

}
