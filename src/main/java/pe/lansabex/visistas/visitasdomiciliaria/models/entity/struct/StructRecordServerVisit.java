/*
 * Carries one visit record as public fields: location, three visit slots, three call slots, reason
 * data and reference data. The constructor sets id to -1, gives empty lists and empty strings to a
 * few fields, and leaves the rest null or zero. The helper methods test and read the two reason
 * fields, tipo_motivo and tipo_motivo_id.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class StructRecordServerVisit {
    public int id;
    public int eess_id;
    public int paciente_id;
    public String fecha_registro;
    public String departamento;
    public String provincia;
    public String distrito;
    public int ficha;
    public int orden_visita;
    public String fecha_visita_1;
    public String latitud_visita_1;
    public String longitud_visita_1;
    public String estado_visita_1;
    public String version_1;
    public String fecha_visita_2;
    public String latitud_visita_2;
    public String longitud_visita_2;
    public String estado_visita_2;
    public String version_2;
    public String fecha_visita_3;
    public String latitud_visita_3;
    public String longitud_visita_3;
    public String estado_visita_3;
    public String version_3;
    public String tipo_registro;
    public String tipo_registro_id;
    /**
     * Held as Object: has_tipo_motivo treats a Boolean here as no reason, and get_tipo_motivo
     * reads it as an ArrayList.
     */
    public Object tipo_motivo;
    public String tipo_motivo_id;
    public List<VisitEntity> visits;
    public List<Motivo> motivo_subopciones;
    public String observaciones;
    public String motivo_mayor_distancia;
    public String duracion_llamada_1;
    public String estado_llamada_1;
    public String fecha_hora_llamada_1;
    public String situacion_llamada_1;
    public String duracion_llamada_2;
    public String estado_llamada_2;
    public String fecha_hora_llamada_2;
    public String situacion_llamada_2;
    public String duracion_llamada_3;
    public String estado_llamada_3;
    public String fecha_hora_llamada_3;
    public String situacion_llamada_3;

    public String fecha_atencion_referencia;
    public String ficha_atencion_referencia;

    public String date_load_ficha;

    public StructRecordServerVisit() {
        id = -1;
        visits = new ArrayList<>();
        tipo_motivo_id = "";
        motivo_subopciones = new ArrayList<>();
        fecha_atencion_referencia = "";
        ficha_atencion_referencia = "";
        date_load_ficha = "";
    }

    /**
     * Returns false only when tipo_motivo holds a Boolean, whether true or false, and true for any
     * other type. The constructor leaves it null, so it must be assigned first or getClass throws
     * NullPointerException.
     */
    public Boolean has_tipo_motivo(){
        if(tipo_motivo.getClass() == Boolean.class){
            return false;
        }else{
            return true;
        }
    }

    /**
     * The cast succeeds only when tipo_motivo holds an ArrayList or null; a Boolean or any other
     * type throws ClassCastException.
     */
    public ArrayList get_tipo_motivo(){
        return (ArrayList)tipo_motivo;
    }

    public Boolean has_tipo_motivo_id(){
        // The constructor stores "", so a fresh record answers false until a non-empty id is
        // assigned.
        if(tipo_motivo_id.isEmpty()){
            return false;
        }else{
            return true;
        }
    }

    public String get_tipo_motivo_id(){
        return tipo_motivo_id;
    }

}
