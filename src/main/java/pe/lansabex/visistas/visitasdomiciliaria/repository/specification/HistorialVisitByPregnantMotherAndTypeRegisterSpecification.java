/*
 * Picks visits of one pregnant mother, excluding those in the "Borrador" state, whose
 * tipo_registro equals either of two ids given by the caller.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class HistorialVisitByPregnantMotherAndTypeRegisterSpecification implements DiskSpecification<PregnantMotherVisitEntity> {

    private PregnantMotherEntity _patient;
    private String _tipo_registro_id;
    private String _tipo_registro_id_web;

    public HistorialVisitByPregnantMotherAndTypeRegisterSpecification(PregnantMotherEntity entity, String tipo_registro_id, String tipo_registro_id_web) {

        _patient = entity;
        _tipo_registro_id = tipo_registro_id;
        _tipo_registro_id_web = tipo_registro_id_web;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {

        // Patient ids are compared by string content and tipo_registro with equals; _patient.id is
        // read each time the predicate runs, not fixed when the filter is built.
        return e ->
                e.patient.id.contentEquals(_patient.id) &&
                        !e.estado.contentEquals("Borrador") &&
                        (e.tipo_registro.equals(_tipo_registro_id) || e.tipo_registro.equals(_tipo_registro_id_web));
    }
}
