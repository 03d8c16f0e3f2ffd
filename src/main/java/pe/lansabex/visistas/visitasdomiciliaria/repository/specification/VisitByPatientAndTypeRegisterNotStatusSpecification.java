/*
 * Builds a filter for one patient's draft visits whose tipo_registro_id equals either of two given
 * register types. It keeps only visits whose own patient has a monitoring_type that is the empty
 * string.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitByPatientAndTypeRegisterNotStatusSpecification implements DiskSpecification<VisitEntity> {
    private PatientEntity _patient;

    private String _typeRegister, _typeRegisterWeb;


    public VisitByPatientAndTypeRegisterNotStatusSpecification(PatientEntity egr,
                                      String typeRegister, String typeRegisterWeb) {
        this._patient = egr;
        this._typeRegister = typeRegister;
        this._typeRegisterWeb = typeRegisterWeb;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery()    {

        return new Predicate<VisitEntity>() {
            @Override
            public boolean apply(VisitEntity entity) {

                // The patient's monitoring_type must be exactly "", so a single space fails and a
                // null value throws. For example, with types "01" and "04", a draft of type "04"
                // passes only when that condition holds. A null tipo_registro_id on the visit
                // throws at equals.
                return entity.patient.id.contentEquals(_patient.id) &&
                       (entity.tipo_registro_id.equals(_typeRegister) || entity.tipo_registro_id.equals(_typeRegisterWeb)) &&
                       entity.patient.monitoring_type.equals("") &&
                       entity.estado.contentEquals("Borrador");
            }
        };
    }

}
