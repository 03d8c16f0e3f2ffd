/*
 * Picks one patient's visits outside the "Borrador" state whose register type is either of two ids
 * supplied by the caller, with no ficha condition.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class HistorialVisitByPatientAndTypeRegisterSpecification implements DiskSpecification<VisitEntity> {

    private PatientEntity _patient;
    private String _tipo_registro_id;
    private String _tipo_registro_id_web;

    public HistorialVisitByPatientAndTypeRegisterSpecification(PatientEntity entity, String tipo_registro_id, String tipo_registro_id_web) {

        _patient = entity;
        _tipo_registro_id = tipo_registro_id;
        _tipo_registro_id_web = tipo_registro_id_web;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {

        // Unlike the Ficha and Reference variants, both type ids come straight from the caller
        // rather than being derived; passing the same id twice matches just that one type.
        return e ->
                e.patient.id.contentEquals(_patient.id) &&
                        !e.estado.contentEquals("Borrador") &&
                        (e.get_tipo_registro_id().contentEquals(_tipo_registro_id) || e.get_tipo_registro_id().contentEquals(_tipo_registro_id_web));
    }
}
