/*
 * Builds a filter over visits that keeps those on a given date for one patient whose isReference()
 * answer is true. The date is compared with equals against fecha_visita, and the patient is
 * matched by comparing the id text of the visit's patient with the id of the given patient.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByDateAndPatientAndStageSpecification implements DiskSpecification<VisitEntity> {
    private String _fecha;

    private PatientEntity _patient;

    private String _stage;


    public VisitByDateAndPatientAndStageSpecification(String fecha,
                                      PatientEntity egr,
                                      String stage) {
        this._fecha = fecha;
        this._patient = egr;
        this._stage = stage;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // The three tests run left to right and stop at the first false, so isReference()
                // is called only for visits that already match on date and patient. A visit with a
                // null patient throws once its date matches.
                return entity.fecha_visita.equals(_fecha)
                        && entity.patient.id.contentEquals(_patient.id)
                        && entity.isReference();
            }
        };
    }

}
