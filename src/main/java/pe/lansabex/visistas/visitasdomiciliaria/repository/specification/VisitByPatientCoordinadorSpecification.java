/*
 * Builds a filter that keeps every visit of one patient, whatever its state, type or ficha,
 * matching only by the patient's id text. It behaves the same as
 * VisitByPatientNotStatusSpecification.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientCoordinadorSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;


    public VisitByPatientCoordinadorSpecification(PatientEntity egr) {
        this._patient = egr;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // Throws if a visit has no patient, or if either id is null.
                return entity.patient.id.contentEquals(_patient.id) ;
            }
        };
    }

}
