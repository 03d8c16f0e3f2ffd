/*
 * Plain record of one follow-up call or visit for a child. It holds identity and document,
 * facility and location, responsible person and actor, call time, state, situation and duration,
 * coordinates, and period month and year. It has no behavior; every field is a public String that
 * stays null until assigned.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

public class PatientNneMonitoringEntity {
    public String id;
    public String id_principal;

    public String device;

    /**
     * The coordinates are text, so they must be parsed before any arithmetic.
     */
    public String latitud;
    public String longitud;
    public  String distrito_id;
    public  String eess_id;
    public String nombre_eess;
    public  String nombres;
    public String numero_documento;
    public String documento_tipo;
    public String fecha_visita;
    public String dni_reponsable;
    public String nombre_responsable;

    public String actor_dni;
    public String nombre_actor;
    public String menor_encontrado;

    public  String tipo_registro;


    public String apellido_paterno;
    public String apellido_materno;


    public String provincia;


    public String tipo_registro_name;


    public String fecha_hora_llamada;
    public String departamento;
    public String ubigeo;
    public String estado_llamada;
    public String situacion_llamada;
    public String duracion_llamada;
    public String fecha_nacimiento;
    public String direccion;

    public String celular_madre;

    public String month;
    public String year;

    public String menor_visitado;
    public String sexo;
    public String rango_edad;

    public String distrito;
    public  String pais;
}
