/*
 * Holds a user profile: role fields, location id arrays, monitoring and call periods, closing
 * dates and linked facilities. The no-argument constructor creates every period object and list,
 * sets every Boolean flag to false and several strings to empty. The error constructor leaves
 * those fields null. The helper methods build a facility entity, an email check and display names
 * from the stored fields.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;

public class UserEntity extends BaseEntity {

    public String uid;
    public Boolean status;
    public String name, rol, tipo_promsa;
    public String state, nombres, apellidos, coRol, deRol;
    /**
     * usuario has a field initializer, so even the error-only constructor leaves it as an empty
     * string and not null.
     */
    public String image, usuario = "", ubigeo, error, tz, email;
    public String[] country_id, departamento_id, provincia_id,establecimiento_id;
    public String[] district_id, groups_id, partner_id, comiteial_id,tipo_id;
    public String password;
    private EESSEntity eess;
    public Boolean change_password_firts;
    public PeriodMonitoring periodMonitoring;
    public PeriodMonitoring periodMonitoringPatientWithPhotography;
    public PeriodMonitoring periodMonitoringPregnantMotherWithPhotography;
    public PeriodMonitoring periodMonitoringPregnantMother;
    public PeriodCallTime periodCurrent;
    public PeriodCallTime periodClosed;
    public FechaCierre fechaCierre;
    public List<FechaCierre> fechaCierreList;
    public List<EESSEntity> eess_comiteial;
    public List<CentroPobladoEntity> centro_poblado;
    public Period period;
    public Boolean is_period_current;
    public Boolean politica_privacidad;
    public Boolean hasOpenSession;
    public PeriodCallTime periodForPregnantMothers;

    /**
     * Carries only an error message. The period objects, the lists and email stay null, so
     * has_email throws on such a user.
     */
    public UserEntity( String error){
        this.error       = error;
    }


    public UserEntity() {
        this.periodMonitoring = new PeriodMonitoring();
        this.periodMonitoringPatientWithPhotography = new PeriodMonitoring();
        this.periodMonitoringPregnantMotherWithPhotography = new PeriodMonitoring();
        this.periodMonitoringPregnantMother = new PeriodMonitoring();
        this.periodCurrent  = new PeriodCallTime();
        this.periodClosed   = new PeriodCallTime();
        this.fechaCierre    = new FechaCierre();
        this.fechaCierreList= new ArrayList<>();
        this.eess_comiteial = new ArrayList<>();
        this.centro_poblado = new ArrayList<>();
        this.period         = new Period();
        this.change_password_firts = false;
        this.is_period_current     = false;
        this.politica_privacidad   = false;
        this.email                 =  "";
        this.error                 =  "";
        this.tipo_promsa           = "";
        this.status                = false;
        this.uid                   = "";
        this.state                 = "";
        this.usuario               = "";
        this.hasOpenSession        = false;
        this.periodForPregnantMothers = new PeriodCallTime();
    }

    /**
     * Reads establecimiento_id as an id-then-name pair: index 0 becomes the entity id and index 1
     * its name, so the array needs at least two elements. A new EESSEntity is built on each call.
     */
    public EESSEntity getEESS() {
        EESSEntity entity = new EESSEntity();
        entity.id   =  establecimiento_id[0];
        entity.name =  establecimiento_id[1];
        return entity;
    }

    public Boolean has_email(){
        // An empty string and the exact text "false" both count as no email; contentEquals is
        // case-sensitive, so "False" still counts as an email.
        if(!this.email.isEmpty() && !this.email.contentEquals("false") ){
            return true;
        }
        return false;
    }

    public String getFullName() {
        // Joins the two parts with a comma and a space. Neither constructor sets them, so an unset
        // part shows as the text "null".
        return this.nombres + ", " + this.apellidos;
    }

    public String getCoRol() {
        return coRol;
    }

    public String getDeRol() {
        return deRol;
    }

    public String getFullNameCoordinador() {
        // Uses the single name field, kept apart from the nombres and apellidos that getFullName
        // joins.
        return this.name;
    }

    public String getRol() {
        return rol;
    }
}
