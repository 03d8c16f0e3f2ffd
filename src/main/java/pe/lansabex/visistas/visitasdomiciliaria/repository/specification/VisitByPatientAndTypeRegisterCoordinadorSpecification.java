/*
 * Builds a filter that keeps every visit of a patient, in any state, whose register type is either
 * the given type or a second accepted type. The constructor derives the second type once, and the
 * predicate then compares each visit's get_tipo_registro_id() with both types.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientAndTypeRegisterCoordinadorSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    private String _tipo_registro_id, _tipo_registro_id2;


    public VisitByPatientAndTypeRegisterCoordinadorSpecification(PatientEntity egr,
                                      String tipo_registro_id) {
        this._patient = egr;
        this._tipo_registro_id = tipo_registro_id;
        // The second accepted type is "03" when the given type is "05", and otherwise it is the
        // given type again. For example, "05" accepts "05" or "03", while "02" accepts only "02".
        // A null type throws here.
        this._tipo_registro_id2 = (tipo_registro_id.equals("05") ? "03" : tipo_registro_id);
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {
                return entity.patient.id.contentEquals(_patient.id) && (entity.get_tipo_registro_id().contentEquals(_tipo_registro_id) || entity.get_tipo_registro_id().contentEquals(_tipo_registro_id2));
            }
        };
    }

}
