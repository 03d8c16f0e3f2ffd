/*
 * Carries one child's monitoring record: identity, location, facility, guardian phones, period,
 * state and visits. img_ficha_lg and fecha_monitoreo are typed Object so they can hold either a
 * Boolean placeholder or a real value, and each has a has_ method that tells the two cases apart.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.List;

public class PatientMonitoringEntity {
    public String id;
    public String pais;
    public String departamento;
    public String provincia;
    public String distrito;
    public String ubigeo;
    public String eess_id;
    public String documento_tipo;
    public String numero_documento;
    public String nombres;
    public String apellido_materno;

    public String nombre_eess;

    public String apellido_paterno;
    public String sexo;
    public String fecha_nacimiento;

    public String direccion;
    public String apoderado;
    public String celular_madre;
    public String celular_madre2;
    public String rango_edad;
    public String year;
    public String month;
    public String state;
    public Object img_ficha_lg;

    /**
     * Compares exact classes, so a Boolean true also counts as absent, while any non-Boolean value
     * counts as present. A null field throws NullPointerException.
     */
    public Boolean has_img_ficha_lg(){
        if(img_ficha_lg.getClass() == Boolean.class ){
            return false;
        }
        return true;
    }

    public String id_principal;
    public int id_verificacion;
    public String distrito_id;
    public Object fecha_monitoreo;
    public boolean has_monitoreo;
    public List<VisitMonitoringEntity> visits;

    /**
     * Follows the same rule as has_img_ficha_lg.
     */
    public Boolean has_fecha_monitoreo(){
        if(fecha_monitoreo.getClass() == Boolean.class ){
            return false;
        }
        return true;
    }


}
