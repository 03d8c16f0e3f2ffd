/*
 * Builds a filter over one patient's visits of a given register type and ficha, limited to three
 * states. A visit passes only when its patient id matches, its estado is exactly "Registrado",
 * "Observado" or "Observado_x", get_tipo_registro_id() equals the given type, and the first ficha
 * entry equals the given ficha.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientAndTypeRegisterAndFichaSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    private String _tipo_registro_id, _ficha;


    public VisitByPatientAndTypeRegisterAndFichaSpecification(PatientEntity egr,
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
                // The checks stop at the first false, in the order written. ficha[0] is read last,
                // only for visits that passed every other test, and an empty ficha array throws at
                // that point. For example, a visit with estado "Borrador" fails before its type or
                // ficha are read.
                return entity.patient.id.contentEquals(_patient.id) && (entity.estado.contentEquals("Registrado") || entity.estado.contentEquals("Observado") || entity.estado.contentEquals("Observado_x")) && entity.get_tipo_registro_id().contentEquals(_tipo_registro_id) && entity.ficha[0].equals(_ficha);
            }
        };
    }

}
