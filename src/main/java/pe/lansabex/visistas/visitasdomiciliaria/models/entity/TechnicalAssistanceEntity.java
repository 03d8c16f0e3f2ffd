/*
 * Holds one technical assistance record: its state, the user, a scheduled date, nested blocks for
 * the responsible person, month and week, entity, activity and location, and the free-text results
 * of the session. The constructor sets every String field to an empty string and creates each
 * nested block, so the first level of sub-objects is never null on a new record. The Common values
 * inside DatosBloque and DatosUbigeo and the strings inside the blocks still start null. The
 * nested types are inner classes, so each instance is bound to the record that created it.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TechnicalAssistanceEntity extends BaseEntity {


    public int estado;
    public String error;
    public UserEntity user;

    /**
     * The JSON key is spelled datos_reponsable, and this annotation maps it onto datos_responsable
     * for Gson; changing the key here changes which JSON property this block is read from and
     * written to.
     */
    @SerializedName("datos_reponsable")
    public DatosResponsable datos_responsable;
    public String fecha_programada;
    public DatosBloque datos_bloque;
    public DatosEntidad datos_entidad;
    public DatosActividad datos_actividad;
    public DatosUbigeo datos_ubigeo;

    public boolean reprogramado;
    /**
     * numero_participantes is kept as text like the other fields on this line, and all of them
     * start as empty strings.
     */
    public String tema_trabajado, detalle_tema_trabajado, numero_participantes, acuerdo_generado, observacion, modalidad, direccion_web, registro_fotografico, fecha_inicio, fecha_fin;

    public String hora_inicio, hora_fin;

    public String date_load_ficha;
    public String longitud,latitud;

    public TechnicalAssistanceEntity() {
        super();
        this.estado = 0;
        this.error = "";
        this.user = new UserEntity();
        this.datos_responsable = new DatosResponsable();
        this.fecha_programada = "";
        this.datos_bloque = new DatosBloque();
        this.datos_entidad = new DatosEntidad();
        this.datos_actividad = new DatosActividad();
        this.datos_ubigeo = new DatosUbigeo();
        this.fecha_inicio = "";
        this.fecha_fin = "";
        this.hora_inicio = "";
        this.hora_fin = "";
        this.reprogramado = false;
        this.tema_trabajado = "";
        this.detalle_tema_trabajado = "";
        this.numero_participantes = "";
        this.acuerdo_generado = "";
        this.observacion = "";
        this.modalidad = "";
        this.direccion_web = "";
        this.registro_fotografico = "";
        this.date_load_ficha = "";
        this.longitud = "";
        this.latitud = "";
    }


    public class DatosResponsable implements Serializable {

        public String gestor;
        public int gestor_user_id;

        public DatosResponsable() {
        }
    }

    public class DatosBloque implements Serializable {
        public Common mes,semana;

        public DatosBloque() {
        }
    }

    /**
     * Id and name pair shared by the month and week of DatosBloque and by the department, province
     * and district of DatosUbigeo; id starts at 0 and nombre at null.
     */
    public class Common implements Serializable {
        public int id;
        public String nombre;

        public Common() {
        }
    }

    public class DatosEntidad implements Serializable {
        public String entidad,tipo_entidad;

        public DatosEntidad() {
        }
    }

    public class DatosActividad implements Serializable {
        public String actividad,tipo;

        public DatosActividad() {
        }

    }

    public class DatosUbigeo implements Serializable {
        public Common departamento,provincia,distrito;
        public String ubigeo,clasificacion_muni;

        public DatosUbigeo() {
        }
    }

}
