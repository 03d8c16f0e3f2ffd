/*
 * Builds a filter for one patient's visit at a given orden_visita position. The visit must also
 * have a first ficha entry other than "3" and latitude and longitude text that is not blank.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientToVisistForOrderVisitSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    private Integer _orden_visit;


    public VisitByPatientToVisistForOrderVisitSpecification(PatientEntity egr,
                                      Integer orden_visit) {
        this._patient = egr;
        this._orden_visit = orden_visit;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // Null checks come before trim(), so missing coordinates reject the visit rather
                // than throw. For example, a visit with the matching order, ficha[0] "1" and
                // latitud "" fails at the latitude check, while one with ficha[0] "3" fails before
                // its coordinates are read.
                return entity.patient.id.contentEquals(_patient.id) && entity.orden_visita == _orden_visit &&
                        !entity.ficha[0].equals("3") &&
                        entity.latitud != null && entity.latitud.trim().length() != 0 &&
                        entity.longitud != null && entity.longitud.trim().length() != 0;
            }
        };
    }

}
