/*
 * Picks one patient's visits outside the "Borrador" state whose register type equals the given
 * type or its paired id, and whose first ficha entry is exactly "3".
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class HistorialVisitByPatientAndTypeRegisterAndReferenceSpecification implements DiskSpecification<VisitEntity> {

    private PatientEntity _patient;
    private String _tipo_registro_id;
    private String _tipo_registro_id_web;
    private String _ficha;

    public HistorialVisitByPatientAndTypeRegisterAndReferenceSpecification(PatientEntity entity, String typeId, String ficha) {

        _patient = entity;
        _tipo_registro_id = typeId;
        // "01" pairs with "02"; any other type id, for example "05", pairs with "04".
        _tipo_registro_id_web = (typeId.equals("01") ? "02" : "04");
        _ficha = ficha;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {

        // Differs from the Ficha variant only in the last check, so for the same arguments the two
        // filters split this patient's matching visits into two disjoint sets.
        return e ->
                e.patient.id.contentEquals(_patient.id) &&
                        !e.estado.contentEquals("Borrador") &&
                        (e.get_tipo_registro_id().contentEquals(_tipo_registro_id) || e.get_tipo_registro_id().contentEquals(_tipo_registro_id_web)) &&
                        (e.ficha[0].equals("3"));
    }
}
