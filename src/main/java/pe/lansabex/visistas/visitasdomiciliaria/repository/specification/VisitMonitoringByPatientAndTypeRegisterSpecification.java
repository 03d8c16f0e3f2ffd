/*
 * Accepts one patient's records whose register type id equals either of two given values, leaving
 * out the record with the given visit id. The register type is read through get_tipo_registro_id
 * rather than through the field.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitMonitoringByPatientAndTypeRegisterSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;
    private String _tipo_registro_id;
    /**
     * The alternative id is only evaluated when the first id does not match. In that case it must
     * be non-null, because contentEquals throws on null.
     */
    private String _tipo_registro_id_alternative;
    private String _visit_id;

    public VisitMonitoringByPatientAndTypeRegisterSpecification(PatientEntity patient, String tipo_registro_id,
                                                                String tipo_registro_id_alternative, String visit_id) {
        _patient = patient;
        _tipo_registro_id = tipo_registro_id;
        _tipo_registro_id_alternative = tipo_registro_id_alternative;
        _visit_id = visit_id;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // The visit id is compared with equals, so a null _visit_id leaves no record out.
        return data -> data.patient.id.contentEquals(_patient.id) &&
                ( data.get_tipo_registro_id().contentEquals(_tipo_registro_id) ||
                        data.get_tipo_registro_id().contentEquals(_tipo_registro_id_alternative) ) &&
                !data.id.equals(_visit_id);
    }
}
