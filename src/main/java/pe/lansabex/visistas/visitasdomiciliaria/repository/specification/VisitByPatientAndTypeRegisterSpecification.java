/*
 * Builds a filter over a patient's draft visits (estado exactly "Borrador") whose
 * get_tipo_registro_id() equals the given type. It does not look at ficha, so its result covers
 * the results of both the AndReference and the NotReference variants.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientAndTypeRegisterSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    private String _tipo_registro_id;


    public VisitByPatientAndTypeRegisterSpecification(PatientEntity egr,
                                      String tipo_registro_id) {
        this._patient = egr;
        this._tipo_registro_id = tipo_registro_id;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {

                // The type is tested last, so visits of other patients or in other states never
                // call the getter.
                return  entity.patient.id.contentEquals(_patient.id) &&
                        entity.estado.contentEquals("Borrador") &&
                        entity.get_tipo_registro_id().contentEquals(_tipo_registro_id);

            }
        };
    }

}
