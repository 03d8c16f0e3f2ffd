/*
 * Carries a visit record with three visit slots and three call slots as public fields, with
 * tipo_registro held as a string array. The constructor sets id to -1, an empty visit list and an
 * empty tipo_motivo_id, and every other field starts null or zero.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;

public class StructRecordServerVisitLlamada {
    public int id;
    public int eess_id;
    public int paciente_id;
    public String fecha_registro;
    public int ficha;
    public int orden_visita;
    public String fecha_visita_1;
    public String latitud_visita_1;
    public String longitud_visita_1;
    public String estado_visita_1;
    public String fecha_visita_2;
    public String latitud_visita_2;
    public String longitud_visita_2;
    public String estado_visita_2;
    public String fecha_visita_3;
    public String latitud_visita_3;
    public String longitud_visita_3;
    public String estado_visita_3;
    public String[] tipo_registro;
    public String tipo_registro_code;
    public Object tipo_motivo;
    public String tipo_motivo_id;
    public List<VisitEntity> visits;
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

    public StructRecordServerVisitLlamada() {
        id = -1;
        visits = new ArrayList<>();
        tipo_motivo_id = "";
    }

    public Boolean has_tipo_motivo(){
        // A Boolean in tipo_motivo, true or false, counts as no reason. The constructor never sets
        // tipo_motivo, so calling this before it is assigned throws NullPointerException.
        if(tipo_motivo.getClass() == Boolean.class){
            return false;
        }else{
            return true;
        }
    }

    public ArrayList get_tipo_motivo(){
        // Works only while tipo_motivo holds an ArrayList or null; any other type throws
        // ClassCastException.
        return (ArrayList)tipo_motivo;
    }

    public Boolean has_tipo_motivo_id(){
        // Answers false for the default "" set in the constructor, and true once any non-empty id
        // is stored.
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
