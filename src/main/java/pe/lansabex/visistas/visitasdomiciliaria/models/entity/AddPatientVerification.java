/*
 * Carries one set of filter values as public fields, with getters and setters that store and
 * return them unchanged, so a value written through either path is seen by both. actor_id,
 * district_id, eess_id_by_actor_id_sectorizacion and paciente_id are String arrays, while id,
 * periodo_carga and rango_edad are single Strings.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class AddPatientVerification {
    public String id;

    public String[] actor_id;
    public String[] district_id;
    public String[] eess_id_by_actor_id_sectorizacion;
    public String[] paciente_id;
    public String periodo_carga;
    public String rango_edad;

    /**
     * Only id gets a value at construction, an empty string. Every array field, periodo_carga and
     * rango_edad stay null until set, so callers must check them before use.
     */
    public AddPatientVerification() { id = ""; }

    /**
     * Returns the stored array itself, so changes made to its elements also change this object.
     */
    public String[] getActor_id() {
        return actor_id;
    }

    public String[] getDistrict_id() {
        return district_id;
    }

    public String[] getEess_id_by_actor_id_sectorizacion() {
        return eess_id_by_actor_id_sectorizacion;
    }

    public String getId() {
        return id;
    }

    public String[] getPaciente_id() {
        return paciente_id;
    }

    public String getPeriodo_carga() {
        return periodo_carga;
    }

    public String getRango_edad() {
        return rango_edad;
    }

    public void setActor_id(String[] actor_id) {
        this.actor_id = actor_id;
    }

    public void setDistrict_id(String[] district_id) {
        this.district_id = district_id;
    }

    public void setEess_id_by_actor_id_sectorizacion(String[] eess_id_by_actor_id_sectorizacion) {
        this.eess_id_by_actor_id_sectorizacion = eess_id_by_actor_id_sectorizacion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaciente_id(String[] paciente_id) {
        this.paciente_id = paciente_id;
    }

    public void setPeriodo_carga(String periodo_carga) {
        this.periodo_carga = periodo_carga;
    }

    public void setRango_edad(String rango_edad) {
        this.rango_edad = rango_edad;
    }
}
