/*
 * Builds a filter over one patient's draft visits of a given register type whose first ficha entry
 * is "3". Within drafts of that type it is the exact complement of
 * VisitByPatientAndTypeRegisterNotReferenceSpecification, so together the two split those drafts
 * with no overlap.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientAndTypeRegisterAndReferenceSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    private String _tipo_registro_id, _ficha;


    public VisitByPatientAndTypeRegisterAndReferenceSpecification(PatientEntity egr,
                                      String tipo_registro_id, String ficha) {
        this._patient = egr;
        this._tipo_registro_id = tipo_registro_id;
        this._ficha = ficha;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                // estado must be exactly "Borrador", with case and spacing counted, so "borrador"
                // fails. ficha[0] is read last and throws on an empty array.
                return entity.patient.id.contentEquals(_patient.id) && entity.estado.contentEquals("Borrador") && entity.get_tipo_registro_id().contentEquals(_tipo_registro_id) && entity.ficha[0].equals("3");
            }
        };
    }

}
