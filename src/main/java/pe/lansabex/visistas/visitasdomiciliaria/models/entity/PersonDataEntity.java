/*
 * Person record mapped by Gson field names. It carries identity, two document-type fields, birth
 * date, gender, location ids and names, address parts, the mother's phone and registry and SMS
 * flags. Every getter returns its field exactly as stored, with none of the "false" filtering that
 * PatientEntity applies. Only some fields have setters; the rest are public and are written
 * directly.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import com.google.gson.annotations.SerializedName;

public class PersonDataEntity {
    public String id;
    /**
     * tipo_documento and documento_tipo are separate fields with separate accessors, so setting
     * one leaves the other unchanged.
     */
    public String tipo_documento;
    public String documento_tipo;
    public String numero_documento;
    public String nombres;
    public String apellido_paterno;
    public String apellido_materno;
    public String fecha_nacimiento;
    public String genero;
    public String pais;
    public String departamento;
    public String provincia;
    public String distrito;
    public String distrito_id;
    public String ccpp_id;
    public String nombre_ccpp;
    /**
     * Gson reads and writes this field under the JSON key "direccion", so the Java name
     * direccion_reniec never appears in the JSON.
     */
    @SerializedName("direccion")
    public String direccion_reniec;
    public String nombre_via;
    public String puerta;
    public String block;
    public String piso;
    public String interior;
    public String lote;
    public String referencia_direccion;
    public String madre_celular;
    public String de_tu_distrito;
    public String district_id_pn_net;
    public String pertenece_padron;
    public String sms_registro;
    /**
     * Boxed Boolean: it stays null when no value is set, and unboxing a null result of
     * getMostrar_sms into a boolean throws NullPointerException.
     */
    public Boolean mostrar_sms;


    public String getApellido_materno() {
        return apellido_materno;
    }

    public String getApellido_paterno() {
        return apellido_paterno;
    }

    /**
     * Returns the raw value, which may be null or the text "false", unlike PatientEntity.getBlock,
     * which blanks such text.
     */
    public String getBlock() {
        return block;
    }

    public String getCcpp_id() {
        return ccpp_id;
    }

    public String getDe_tu_distrito() {
        return de_tu_distrito;
    }

    public String getDepartamento() {
        return departamento;
    }

    /**
     * Holds the value that came from the JSON key "direccion".
     */
    public String getDireccion_reniec() {
        return direccion_reniec;
    }

    public String getDistrito() {
        return distrito;
    }

    public String getFecha_nacimiento() {
        return fecha_nacimiento;
    }

    public String getGenero() {
        return genero;
    }

    public String getId() {
        return id;
    }

    public String getInterior() {
        return interior;
    }

    public String getLote() {
        return lote;
    }

    public String getMadre_celular() {
        return madre_celular;
    }

    public String getNombre_ccpp() {
        return nombre_ccpp;
    }

    public String getNombre_via() {
        return nombre_via;
    }

    public String getNombres() {
        return nombres;
    }

    public String getNumero_documento() {
        return numero_documento;
    }

    public String getPais() {
        return pais;
    }

    public String getPertenece_padron() {
        return pertenece_padron;
    }

    public String getPiso() {
        return piso;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getPuerta() {
        return puerta;
    }

    public String getReferencia_direccion() {
        return referencia_direccion;
    }

    public String getSms_registro() {
        return sms_registro;
    }

    public String getTipo_documento() {
        return tipo_documento;
    }

    /**
     * May return null; see the field.
     */
    public Boolean getMostrar_sms() {
        return mostrar_sms;
    }

    public String getDistrito_id() {
        return distrito_id;
    }

    public String getDocumento_tipo() {
        return documento_tipo;
    }

    /**
     * Setters exist only for identity, location and registry fields. nombre_via, puerta, block,
     * piso, interior, lote, referencia_direccion, madre_celular, sms_registro and mostrar_sms have
     * none.
     */
    public void setDocumento_tipo(String documento_tipo) {
        this.documento_tipo = documento_tipo;
    }

    public String getDistrict_id_pn_net() {
        return district_id_pn_net;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApellido_materno(String apellido_materno) {
        this.apellido_materno = apellido_materno;
    }

    public void setApellido_paterno(String apellido_paterno) {
        this.apellido_paterno = apellido_paterno;
    }

    public void setCcpp_id(String ccpp_id) {
        this.ccpp_id = ccpp_id;
    }

    public void setDe_tu_distrito(String de_tu_distrito) {
        this.de_tu_distrito = de_tu_distrito;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public void setDireccion_reniec(String direccion_reniec) {
        this.direccion_reniec = direccion_reniec;
    }

    /**
     * Writes the single-string district id; unlike PatientEntity, nothing here checks it for
     * blanks.
     */
    public void setDistrict_id_pn_net(String district_id_pn_net) {
        this.district_id_pn_net = district_id_pn_net;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public void setDistrito_id(String distrito_id) {
        this.distrito_id = distrito_id;
    }

    public void setFecha_nacimiento(String fecha_nacimiento) {
        this.fecha_nacimiento = fecha_nacimiento;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public void setNombre_ccpp(String nombre_ccpp) {
        this.nombre_ccpp = nombre_ccpp;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public void setNumero_documento(String numero_documento) {
        this.numero_documento = numero_documento;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setPertenece_padron(String pertenece_padron) {
        this.pertenece_padron = pertenece_padron;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setTipo_documento(String tipo_documento) {
        this.tipo_documento = tipo_documento;
    }
}
