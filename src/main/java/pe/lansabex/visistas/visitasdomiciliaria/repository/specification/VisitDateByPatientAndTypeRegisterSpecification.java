/*
 * Accepts one patient's records for which isVisit holds, dated exactly on a given date string and
 * carrying either of two register type ids. The constructor stores all four inputs, and one lambda
 * tests them together.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class VisitDateByPatientAndTypeRegisterSpecification implements DiskSpecification<VisitEntity>{
    private String _fecha;
    private PatientEntity _patient;
    private String _typeRegister;
    /**
     * This is the second accepted register type id. A null value never matches, because
     * String.equals returns false for null.
     */
    private String _typeRegisterWeb;

    public VisitDateByPatientAndTypeRegisterSpecification(String fecha,
                                                          PatientEntity patient,
                                                          String typeRegister,
                                                          String web) {
        _fecha = fecha;
        _patient = patient;
        _typeRegister = typeRegister;
        _typeRegisterWeb = web;
    }

    @Override
    public Predicate<VisitEntity> toLambdaQuery() {
        // Dates are compared as whole strings with equals, so the visit date and the reference
        // date must use the same text format.
        return data -> data.fecha_visita.equals(_fecha) &&
                data.patient.id.contentEquals(_patient.id) && data.isVisit() &&
                (data.tipo_registro_id.equals(_typeRegister)
                        || data.tipo_registro_id.equals(_typeRegisterWeb));

    }
}
