/*
 * Holds one monitoring record for an actor's visit, with up to three call attempts kept as
 * numbered groups of fields (visit date, call time, device, coordinates, situation, state,
 * duration). It does not extend BaseEntity and carries its own id. The two image fields are typed
 * Object, and the has_ methods treat a Boolean value there as no image.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class VisitMonitoringEntity {
    public String id;
    public String nombre_actor;
    public  String actor_id;
    public String fecha;
    public String date_load_ficha;
    public String date_load_evidencia;
    public String tipo_registro;
    public String tipo_registro_name;
    public Object img_ficha_atencion_md;
    public Object img_evidencia_md;

    public String ficha,  latitud, longitud;

    public String fecha_visita_1,fecha_hora_llamada_1,device_visita_1,longitud_visita_1,latitud_visita_1,situacion_llamada_1,estado_llamada_1,duracion_llamada_1;
    public String fecha_visita_2,fecha_hora_llamada_2,device_visita_2,longitud_visita_2,latitud_visita_2,situacion_llamada_2,estado_llamada_2,duracion_llamada_2;
    public String fecha_visita_3,fecha_hora_llamada_3,device_visita_3,longitud_visita_3,latitud_visita_3,situacion_llamada_3,estado_llamada_3,duracion_llamada_3;
    public String actor_dni, nombre_eess;


    public VisitMonitoringEntity() {
    }

    public Boolean has_img_ficha_atencion_md(){
        // Any Boolean, true or false, counts as no image and any other non-null value counts as an
        // image; a null field throws on getClass, and has_img_evidencia_md below works the same
        // way.
        if( this.img_ficha_atencion_md.getClass() == Boolean.class){
            return false;
        }
        return true;
    }
    public Boolean has_img_evidencia_md(){
        if(this.img_evidencia_md.getClass() == Boolean.class){
            return false;
        }
        return true;
    }
}
