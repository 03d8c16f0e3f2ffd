/*
 * Holds one home visit to a pregnant mother: who made it, the patient, coordinates, dates, state
 * and the recorded answers. The constructor gives each new visit a random UUID id, the state
 * Borrador, today's date as fecha_registro, empty lists, zero ids and empty strings for most text
 * fields, so a fresh object can be filled and saved without null checks on those fields. The other
 * methods derive display text and flags from these fields. asMapVisits turns a list of these
 * visits into VisitEntity items for the map.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PregnantMotherVisitEntity extends BaseEntity {
    public UserEntity user;
    public int    orden_visita;
    public PregnantMotherEntity patient;
    public String tipo_registro;
    public String ficha;
    public String longitud;
    public String latitud;


    public int    id_padron_madre,paciente_id;
    public String tipo_registro_id;
    public String fecha_registro;
    public String fecha_visita;
    public String fecha_monitoring_answers;
    public String estado,observaciones,tiempo,error;

    public String fecha_atencion_referencia,ficha_atencion_referencia;

    public String motivo_mayor_distancia;
    public boolean  view_motivo_distancia;
    public List<Answer> answers;
    public List<MonitoringAnswer> monitoringAnswers;
    public String version, questionary_message,date_load_ficha;
    public HashMap<Integer,String> options;

    public PregnantMotherVisitEntity() {
        this.id       = UUID.randomUUID().toString();
        this.options  = new HashMap<>();
        // Only keys 3 to 7 are present in this label map, so get with any other key returns null.
        this.options.put(6,"Visita Domiciliaria (Adulta)");
        this.options.put(7,"Visita Domiciliaria  (Adolescente)");
        this.options.put(3,"Referencia , Riesgo (menores a 12 meses)");
        this.options.put(4,"No encontrado");
        this.options.put(5,"Rechazado");
        this.longitud = "";
        this.latitud  = "";
        this.id_padron_madre = 0;
        this.paciente_id     = 0;
        this.ficha           = "";
        this.error           = "";
        this.estado          = "Borrador";
        this.tipo_registro_id= "";
        this.fecha_monitoring_answers= "";
        this.observaciones   = "";
        this.view_motivo_distancia = false;
        this.motivo_mayor_distancia = "";
        Date currentTime            = Calendar.getInstance().getTime();
        // Formatted in the default time zone and only to the day, so the result never matches the
        // date-and-time pattern in getMaxDate; passing fecha_registro there would return 0.
        this.fecha_registro         = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
        this.answers                = new ArrayList<>();
        this.monitoringAnswers      = new ArrayList<>();
        this.version                = "";
        this.questionary_message    = "";
        this.fecha_atencion_referencia = "";
        this.ficha_atencion_referencia = "";
        this.date_load_ficha        = "";
        this.orden_visita           = 0;

    }

    @Override
    public int getMaxDate(String date){
        // Turns a yyyy-MM-dd HH:mm:ss string, read in the default time zone, into epoch seconds
        // cast to int. Text that fails to parse is logged and yields 0, the same value the epoch
        // start itself would give.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateT = null;
        try {
            dateT   = f.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(dateT == null){
            return 0;
        }
        Calendar c              = Calendar.getInstance();
        c.setTime(dateT);
        return  (int) (c.getTimeInMillis() / 1000L);
    }

    public String getEstadoNoValido() {
        // Both Observado spellings match case-insensitively and show as No Válido; any other
        // state, including the default Borrador, passes through unchanged.
        if( this.estado.equalsIgnoreCase("Observado") || this.estado.equalsIgnoreCase("Observado_x") ){
            return "No Válido";
        }
        return this.estado;
    }

    public Boolean has_questionary_message(){
        // The trim check makes a message of only spaces count as absent, so "  " gives false.
        if(this.questionary_message != null && !this.questionary_message.isEmpty() && this.questionary_message.trim().length() != 0){
            return true;
        }
        return false;

    }

    public Boolean has_version_apk(){
        // Unlike has_questionary_message there is no trim here, so a version made only of spaces
        // still counts as present.
        if(this.version != null && !this.version.isEmpty()){
            return true;
        }
        return false;
    }
    public String get_tipo_registro_id() {
        return tipo_registro_id;
    }

    /**
     * MapActivity reads its list as child visits, so each mother visit goes over as a VisitEntity
     * with the fields the map uses.
     */
    public static ArrayList<VisitEntity> asMapVisits(List<PregnantMotherVisitEntity> visits) {
        // The output keeps the input order and size, and an empty list gives an empty list.
        // VisitEntity fields other than the four copied keep whatever its constructor gives them.
        ArrayList<VisitEntity> visitas = new ArrayList<>();
        for (PregnantMotherVisitEntity registrada : visits) {
            VisitEntity visita = new VisitEntity();
            visita.latitud = registrada.latitud;
            visita.longitud = registrada.longitud;
            visita.fecha_visita = registrada.fecha_visita;
            visita.tipo_registro_id = registrada.tipo_registro_id;
            visitas.add(visita);
        }
        return visitas;
    }
}
