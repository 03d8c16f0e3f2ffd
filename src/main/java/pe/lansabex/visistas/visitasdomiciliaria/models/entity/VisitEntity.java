/*
 * Models one home visit or call follow-up of a patient and converts it to and from server records
 * that hold up to three visit slots. generateVisitByRecordServer turns a
 * StructRecordServerVisitLlamada into one VisitEntity per filled slot, and stores the record id in
 * idRef. generateStructServerByVisits reads a patient's stored visits from VisitDiskRepository,
 * groups them by getCategory, and folds each group back into StructRecordServerVisit records. The
 * has_ and is* checks read string fields that the constructor sets to empty, and ficha must be set
 * before any method that reads ficha[0].
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import br.com.zbra.androidlinq.Grouping;
import br.com.zbra.androidlinq.Linq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisit;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisitLlamada;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterNotStatusSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

/**
 * Fields are public and are read and written directly by the conversion methods. Many share names
 * with fields of the server structs they are copied to and from; id is inherited from BaseEntity.
 */
public class VisitEntity extends BaseEntity{

    /**
     * Maps ficha codes 1 to 5 to display labels; the constructor fills it, and
     * generateVisitByRecordServer uses it to build the label half of ficha.
     */
    public HashMap<Integer,String> options;
    /**
     * Pair of code and label, for example {"4", "No encontrado"}; the is* checks compare only
     * element 0, and the constructor leaves the array null.
     */
    public String[] ficha;
    /**
     * Starts as "Borrador"; getEstadoNoValido maps the observed states to a display text, and
     * generateVisitByRecordServer replaces a server value of "false" with "Borrador".
     */
    public String estado;
    /**
     * Expected as yyyy-MM-dd: getFecha_visita parses it with that pattern, and getCategory and the
     * sorting in generateStructServerByVisits read it.
     */
    public String fecha_visita;
    /**
     * Holds element 0 of the server tipo_registro array, which the conversion checks against "1"
     * to "4".
     */
    public String tipo_registro_id_maestro;
    /**
     * Server tipo_registro_code; when it equals "03" or "04", the call fields are copied into the
     * server record.
     */
    public String tipo_registro_id;
    public PatientEntity patient;
    public String tipo_motivo_id;
    public String tipo_motivo_verificacion_id;
    /**
     * Call outcome code; isRejectionCall, isNoAnswerCall and isNoServiceCall test it against "01",
     * "03" and "04".
     */
    public String situacion_llamada_id;
    public String fecha_monitoring_answers;
    public String menor_visitado;
    public String menor_encontrado;
    public String observaciones;
    public boolean view_motivo_distancia;
    public String motivo_mayor_distancia;
    public String observaciones_verificacion;
    public String error;
    /**
     * Set by the constructor to the creation day in the device's default time zone, formatted
     * yyyy-MM-dd.
     */
    public String fecha_registro;
    public String longitud;
    public String latitud;
    public String longitud_llamada;
    public String latitud_llamada;
    public List<Answer> answers;
    public List<MonitoringAnswer> monitoringAnswers;
    public List<AlertOption> alertOptions;
    public String duracion_llamada;
    public String estado_llamada;
    public String fecha_llamada;
    public String device;
    public String nombre_actor;
    public String dni_actor;
    public String tipo_registro;
    public String situacion_llamada;
    public String situacion_monitoreo;
    public String monitoring;
    public String fecha_sincronizacion;
    public String fecha_monitoreo;
    public String etapa;
    public String version;
    public String periodo_ubicacion;
    public List<String> duracion_llamada_global;
    public String questionary_message;
    public boolean ubigeo;
    public boolean subopciones;
    public String codigo_departamento;
    public String codigo_provincia;
    public String codigo_distrito;
    public String programa_social;
    public String fuente_datos;
    public List<Motivo> motivo_subopciones;
    public String invalid_interventions;
    public String path_name_verification;
    public String date_verification_file;
    public String fecha_atencion_referencia;
    public String ficha_atencion_referencia;
    public String date_load_ficha;
    public String img_ficha_atencion_md;
    public String img_evidencia_md;
    public String date_load_evidencia;
    /**
     * Copied to and from the server record only for the first slot in generateVisitByRecordServer
     * and for single-visit records in generateStructServerByVisits.
     */
    public int orden_visita;
    /**
     * Id of the server record this visit came from; it stays 0 for visits built locally, and
     * generateStructServerByVisits uses idRef > 0 to tell the two kinds apart.
     */
    public int idRef;

    /**
     * Compares ignoring case, so "observado" also maps to "No Válido"; every other state is
     * returned unchanged. Requires estado to be non-null, which the constructor ensures.
     */
    public String getEstadoNoValido(){

        if(estado.equalsIgnoreCase("Observado") || estado.equalsIgnoreCase("Observado_x") ){
            return "No Válido";
        }

        return estado;
    }

    /**
     * Each instance gets a new random UUID as id, so every visit built by
     * generateVisitByRecordServer is distinct even when several share one idRef. Strings start as
     * "" so equals and isEmpty calls in this class do not hit null. ficha, fecha_visita, patient,
     * error, longitud, latitud and the call coordinates stay null.
     */
    public VisitEntity() {
        super();
        this.id = UUID.randomUUID().toString();
        options = new HashMap<>();
        options.put(1, "Visita Domiciliaria (1 a 5 Meses)");
        options.put(2, "Visita Domiciliaria  (6 a 12 Meses)");
        options.put(3, "Referencia , Riesgo (menores a 12 meses)");
        options.put(4, "No encontrado");
        options.put(5, "Rechazado");
        estado = "Borrador";
        tipo_registro_id_maestro = "";
        tipo_registro_id = "";
        tipo_motivo_id = "";
        tipo_motivo_verificacion_id = "";
        situacion_llamada_id = "";
        fecha_monitoring_answers = "";
        menor_visitado = "";
        menor_encontrado = "";
        observaciones = "";
        view_motivo_distancia = false;
        motivo_mayor_distancia = "";
        observaciones_verificacion = "";
        Date date = Calendar.getInstance().getTime();
        // SimpleDateFormat uses the device's default time zone, so the stored day is the local
        // calendar day.
        SimpleDateFormat configuredDate = new SimpleDateFormat("yyyy-MM-dd");
        fecha_registro = configuredDate.format(date);
        answers = new ArrayList<>();
        monitoringAnswers = new ArrayList<>();
        alertOptions = new ArrayList<>();
        duracion_llamada = "";
        estado_llamada = "";
        fecha_llamada = "";
        device = "";
        nombre_actor = "";
        dni_actor = "";
        tipo_registro = "";
        situacion_llamada = "";
        situacion_monitoreo = "";
        monitoring = "";
        fecha_sincronizacion = "";
        fecha_monitoreo = "";
        etapa = "";
        version = "";
        periodo_ubicacion = "";
        duracion_llamada_global = new ArrayList<>();
        questionary_message = "";
        ubigeo = false;
        subopciones = false;
        codigo_departamento = "";
        codigo_provincia = "";
        codigo_distrito = "";
        programa_social = "";
        fuente_datos = "";
        motivo_subopciones = new ArrayList<>();
        invalid_interventions = "";
        path_name_verification = "";
        date_verification_file = "";
        fecha_atencion_referencia = "";
        ficha_atencion_referencia = "";
        date_load_ficha = "";
        img_ficha_atencion_md = "";
        img_evidencia_md = "";
        date_load_evidencia = "";
        orden_visita = 0;
    }


    /**
     * Returns false for null or empty text and true otherwise; whitespace-only codes count as
     * present. has_codigo_provincia and has_codigo_distrito follow the same rule.
     */
    public Boolean has_codigo_departamento(){

        if(this.codigo_departamento == null ){
            return false;
        }else if(this.codigo_departamento.isEmpty()){
            return false;
        }
        else if (this.codigo_departamento.equals("")){
            return false;
        }else{
            return true;
        }
    }

    public Boolean has_codigo_provincia(){
        if(this.codigo_provincia == null ){
            return false;
        }
        else if (this.codigo_provincia.isEmpty()){
            return false;
        }
        else if (this.codigo_provincia.equals("")){
            return false;
        }else{
            return true;
        }
    }

    public Boolean has_codigo_distrito(){
        if(this.codigo_distrito == null ){
            return false;
        }
        else if (this.codigo_distrito.isEmpty()){
            return false;
        }
        else if (this.codigo_distrito.equals("")){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Unlike the code checks above, this one trims, so a message of only spaces counts as absent.
     */
    public Boolean has_questionary_message(){

        if(this.questionary_message == null){
            return false;
        }
        else if(this.questionary_message.isEmpty()){
            return false;
        }
        else if(this.questionary_message.trim().length() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Null or empty means absent; generateStructServerByVisits uses this to send "" instead of a
     * null version in the server-backed slots.
     */
    public Boolean has_version_apk(){

        if(this.version == null){
            return false;
        }
        else if(this.version.isEmpty()){
            return false;
        }
        else{
            return true;
        }
    }

    public Boolean has_periodo_ubicacion(){
        if(this.periodo_ubicacion == null){
            return false;
        }
        else if(this.periodo_ubicacion.isEmpty()){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Has no null check, so tipo_motivo_id must be non-null; the constructor sets it to "".
     * generateStructServerByVisits copies the motive, observations, location codes and sub-options
     * only when this returns true.
     */
    public Boolean has_tipo_motivo_id(){
        if(this.tipo_motivo_id.isEmpty()){
            return false;
        }else{
            return true;
        }
    }

    public Boolean has_tipo_motivo_verificacion_id(){
        if(this.tipo_motivo_verificacion_id.isEmpty()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Reads ficha[0], so ficha must be assigned; code "4" is the options entry labelled as not
     * found.
     */
    public Boolean isNotFoundPatient(){
        return this.ficha[0].contentEquals("4");
    }

    public Boolean isRejectedPatient(){
        return this.ficha[0].contentEquals("5");
    }

    /**
     * True for any ficha code other than "3", "4" or "5"; for example, codes "1" and "2" are
     * visits.
     */
    public Boolean isVisit() {
        return (!(isNotFoundPatient() || isReference() || isRejectedPatient()));
    }

    /**
     * True unless situacion_llamada_id is "01", "03" or "04"; an empty code, as set for in-person
     * records, counts as a visit call.
     */
    public Boolean isVisitCall() {
        return (!(isRejectionCall() || isNoAnswerCall() || isNoServiceCall()));
    }

    public Boolean isReference() {
        return this.ficha[0].contentEquals("3");
    }

    public Boolean isRejectionCall() {
        return this.situacion_llamada_id.contentEquals("01");
    }

    public Boolean isNoAnswerCall() {
        return this.situacion_llamada_id.contentEquals("03");
    }

    public Boolean isNoServiceCall() {
        return this.situacion_llamada_id.contentEquals("04");
    }

    /**
     * Reformats yyyy-MM-dd to dd/MM/yyyy with the same day, month and year. A value that fails to
     * parse prints the stack trace and yields "". DateFormat.parse reads from the start and
     * ignores trailing text, and the default lenient parsing rolls out-of-range fields over
     * instead of failing.
     */
    public String getFecha_visita() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(fecha_visita);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null){return "";}
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /**
     * Same conversion as getFecha_visita, applied to fecha_sincronizacion; an unparseable value
     * gives "".
     */
    public String getFecha_sincronizacion(){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(fecha_sincronizacion);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null){return "";}
        return new SimpleDateFormat("dd/MM/yyyy").format(date);

    }

    /**
     * Joins the ids with commas and no trailing comma, by comparing the running index with the
     * list size. Ids 2, 5 and 7 give "2,5,7", one id gives "2", and an empty list gives "".
     */
    public static String getSubOptionsFromMotiveAndReference(List<Motivo> motivo_subopciones){

        String list = "";

        int index = 0;
        for(Motivo motivo_subopcion : motivo_subopciones) {

            index++;
            list += ((motivo_subopcion.id) + (index == motivo_subopciones.size() ? "" : ","));
        }

        return list;

    }

    /**
     * Each of the three slots becomes a visit only when its date is neither null, empty nor the
     * text "false", the server's marker for a missing value. With dates in slots 1 and 3 only, the
     * result has two visits in slot order. Every visit shares idRef = item.id and the same ficha.
     */
    public static List<VisitEntity> generateVisitByRecordServer(StructRecordServerVisitLlamada item){

        List<VisitEntity> visits = new ArrayList<>();

        VisitEntity visit1 = null;
        VisitEntity visit2 = null;
        VisitEntity visit3 = null;

        if(item.fecha_visita_1 != null ) {
            if (!item.fecha_visita_1.isEmpty() && !item.fecha_visita_1.contentEquals("false")) {
                visit1 = new VisitEntity();
                // If item.ficha is outside 1 to 5, options returns null and the label half of
                // ficha is null.
                visit1.ficha = new String[]{Integer.toString(item.ficha), visit1.options.get(item.ficha)};
                visit1.estado = item.estado_visita_1.contentEquals("false") ? "Borrador" : item.estado_visita_1;
                visit1.fecha_visita = item.fecha_visita_1;
                visit1.idRef = item.id;
                visit1.longitud = item.longitud_visita_1;
                visit1.latitud = item.latitud_visita_1;
                visit1.motivo_mayor_distancia = item.motivo_mayor_distancia;
                // Only the first slot takes motivo_mayor_distancia, orden_visita, the motive and
                // the observations; visits from slots 2 and 3 keep the constructor defaults for
                // these.
                visit1.orden_visita = item.orden_visita;

                if(item.has_tipo_motivo()){
                    // Takes the first motive and removes ".0" from its text, so a value whose text
                    // is 7.0 is stored as "7".
                    visit1.tipo_motivo_id = item.get_tipo_motivo().get(0).toString().replace(".0","");
                    visit1.observaciones = item.observaciones;
                }

                // Register types "3" and "4" carry call data, and each "false" becomes "". Types
                // "1" and "2" clear the call fields. Any other type leaves tipo_registro_id and
                // the master id as the constructor's "".
                if (item.tipo_registro[0].contentEquals("3") || item.tipo_registro[0].contentEquals("4")) {
                    visit1.tipo_registro_id = item.tipo_registro_code;
                    visit1.tipo_registro_id_maestro = item.tipo_registro[0];
                    visit1.situacion_llamada_id = item.situacion_llamada_1.equalsIgnoreCase("false") ? "" : item.situacion_llamada_1;
                    // A "false" or blank timestamp gives "". Otherwise the UTC text is converted
                    // with Common.changeUTCtoUserTimeZone, and if that conversion returns blank,
                    // the raw server text is kept.
                    visit1.fecha_llamada = item.fecha_hora_llamada_1.equalsIgnoreCase("false") || item.fecha_hora_llamada_1.trim().length() == 0 ? "" : Common.changeUTCtoUserTimeZone(item.fecha_hora_llamada_1, "yyyy-MM-dd HH:mm:ss").trim().equals("") ? item.fecha_hora_llamada_1 :  Common.changeUTCtoUserTimeZone(item.fecha_hora_llamada_1, "yyyy-MM-dd HH:mm:ss");
                    visit1.duracion_llamada = item.duracion_llamada_1.equalsIgnoreCase("false") ? "" : item.duracion_llamada_1;
                    visit1.estado_llamada = item.estado_llamada_1.equalsIgnoreCase("false") ? "" : item.estado_llamada_1;

                } else if (item.tipo_registro[0].contentEquals("1") || item.tipo_registro[0].contentEquals("2")) {
                    visit1.tipo_registro_id = item.tipo_registro_code;
                    visit1.tipo_registro_id_maestro = item.tipo_registro[0];
                    visit1.situacion_llamada_id = "";
                    visit1.fecha_llamada = "";
                    visit1.duracion_llamada = "";
                    visit1.estado_llamada = "";
                }

                visits.add(visit1);
            }
        }

        // Slot 2 follows slot 1 except that it does not copy the motive, observations, distance
        // reason or visit order.
        if(item.fecha_visita_2 != null ) {
            if (!item.fecha_visita_2.isEmpty() && !item.fecha_visita_2.contentEquals("false")) {

                visit2 = new VisitEntity();
                visit2.ficha = new String[]{Integer.toString(item.ficha), visit2.options.get(item.ficha)};
                visit2.estado = item.estado_visita_2.contentEquals("false") ? "Borrador" : item.estado_visita_2;
                visit2.fecha_visita = item.fecha_visita_2;
                visit2.idRef = item.id;
                visit2.longitud = item.longitud_visita_2;
                visit2.latitud = item.latitud_visita_2;

                if (item.tipo_registro[0].contentEquals("3") || item.tipo_registro[0].contentEquals("4")) {
                    visit2.tipo_registro_id = item.tipo_registro_code;
                    visit2.tipo_registro_id_maestro = item.tipo_registro[0];
                    visit2.situacion_llamada_id = item.situacion_llamada_2.equalsIgnoreCase("false") ? "" : item.situacion_llamada_2;
                    visit2.fecha_llamada = item.fecha_hora_llamada_2.equalsIgnoreCase("false") || item.fecha_hora_llamada_2.trim().length() == 0 ? "" : Common.changeUTCtoUserTimeZone(item.fecha_hora_llamada_2, "yyyy-MM-dd HH:mm:ss").trim().equals("") ? item.fecha_hora_llamada_2 :  Common.changeUTCtoUserTimeZone(item.fecha_hora_llamada_2, "yyyy-MM-dd HH:mm:ss");
                    visit2.duracion_llamada = item.duracion_llamada_2.equalsIgnoreCase("false") ? "" : item.duracion_llamada_2;
                    visit2.estado_llamada = item.estado_llamada_2.equalsIgnoreCase("false") ? "" : item.estado_llamada_2;

                } else if (item.tipo_registro[0].contentEquals("1") || item.tipo_registro[0].contentEquals("2")) {
                    visit2.tipo_registro_id = item.tipo_registro_code;
                    visit2.tipo_registro_id_maestro = item.tipo_registro[0];
                    visit2.situacion_llamada_id = "";
                    visit2.fecha_llamada = "";
                    visit2.duracion_llamada = "";
                    visit2.estado_llamada = "";
                }

                visits.add(visit2);

            }
        }

        // Slot 3 is filled the same way as slot 2, from the _3 fields.
        if(item.fecha_visita_3 != null ) {
            if (!item.fecha_visita_3.isEmpty() && !item.fecha_visita_3.contentEquals("false")) {

                visit3 = new VisitEntity();
                visit3.ficha = new String[]{Integer.toString(item.ficha), visit3.options.get(item.ficha)};
                visit3.estado = item.estado_visita_3.contentEquals("false") ? "Borrador" : item.estado_visita_3;
                visit3.fecha_visita = item.fecha_visita_3;
                visit3.idRef = item.id;
                visit3.longitud = item.longitud_visita_3;
                visit3.latitud = item.latitud_visita_3;

                if (item.tipo_registro[0].contentEquals("3") || item.tipo_registro[0].contentEquals("4")) {
                    visit3.tipo_registro_id = item.tipo_registro_code;
                    visit3.tipo_registro_id_maestro = item.tipo_registro[0];
                    visit3.situacion_llamada_id = item.situacion_llamada_3.equalsIgnoreCase("false") ? "" : item.situacion_llamada_3;
                    visit3.fecha_llamada = item.fecha_hora_llamada_3.equalsIgnoreCase("false") || item.fecha_hora_llamada_3.trim().length() == 0 ? "" : Common.changeUTCtoUserTimeZone(item.fecha_hora_llamada_3, "yyyy-MM-dd HH:mm:ss").trim().equals("") ? item.fecha_hora_llamada_3 :  Common.changeUTCtoUserTimeZone(item.fecha_hora_llamada_3, "yyyy-MM-dd HH:mm:ss");
                    visit3.duracion_llamada = item.duracion_llamada_3.equalsIgnoreCase("false") ? "" : item.duracion_llamada_3;
                    visit3.estado_llamada = item.estado_llamada_3.equalsIgnoreCase("false") ? "" : item.estado_llamada_3;

                } else if (item.tipo_registro[0].contentEquals("1") || item.tipo_registro[0].contentEquals("2")) {
                    visit3.tipo_registro_id = item.tipo_registro_code;
                    visit3.tipo_registro_id_maestro = item.tipo_registro[0];
                    visit3.situacion_llamada_id = "";
                    visit3.fecha_llamada = "";
                    visit3.duracion_llamada = "";
                    visit3.estado_llamada = "";
                }

                visits.add(visit3);

            }
        }

        return visits;

    }

    /**
     * Reads ficha[0] and passes fecha_visita to getMonth, so both must be set before grouping.
     */
    public Integer getCategory(){
        // Grouping key for generateStructServerByVisits: the value from getMonth times 3, plus 1
        // for ficha "3", plus 2 for ficha "4", plus nothing otherwise. For example, getMonth
        // returning 5 gives key 15 for a ficha "1" visit, 16 for ficha "3" and 17 for ficha "4".
        // Visits with equal keys are merged into the same server record.
        return getMonth(this.fecha_visita) * 3 + ( this.ficha[0].contentEquals("3") ? 1 : (this.ficha[0].contentEquals("4") ? 2 : 0));
    }


    /**
     * Reads the patient's stored visits and groups them by getCategory. In each group, visits with
     * idRef > 0 are merged into one record whose id is the newest of them. Visits with idRef 0
     * fill the remaining slots of that record. A group with no server-backed visit gives one
     * single-slot record per visit, newest first.
     */
    public static List<StructRecordServerVisit> generateStructServerByVisits(PatientEntity patient, String typeRecord){

        // A typeRecord of "03" pairs with "04" in the repository query; any other value pairs with
        // "02".
        String typeRecordOnlyToSearch = typeRecord.equals("03") ? "04" : "02";

        List<VisitEntity> visits = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterNotStatusSpecification(patient, typeRecord, typeRecordOnlyToSearch));

        // groupBy puts visits with equal keys together, so visits from different months or ficha
        // kinds never share a record.
        List<Grouping<Integer, VisitEntity>> groupVsiits = Linq.stream(visits).groupBy(vd -> vd.getCategory()).toList();

        List<StructRecordServerVisit> items = new ArrayList<>();

        // Agrupar las Visistas
        for(Grouping<Integer, VisitEntity> group: groupVsiits){

            List<VisitEntity> _visits_ = group.getElements().toList();

            if(_visits_.size() > 0) {

                StructRecordServerVisit structVisit = new StructRecordServerVisit();

                // Counts visits already linked to a server record; generateVisitByRecordServer
                // sets idRef from the record id, while a new VisitEntity keeps 0.
                int count_visits = Linq.stream(_visits_).where(vd -> vd.idRef > 0).toList().size();

                if(count_visits > 0) {

                    // Sorted newest first by getMaxDate, so slot 1 and the record id come from the
                    // most recent server-backed visit.
                    List<VisitEntity> _visits = Linq.stream(_visits_).where(vd -> vd.idRef > 0).orderByDescending(vd -> vd.getMaxDate(vd.fecha_visita)).toList();
                    VisitEntity visit1 = _visits.get(0);
                    structVisit.id = visit1.idRef;
                    structVisit.paciente_id = patient.getId();
                    // Integer.parseInt throws NumberFormatException unless the user's first
                    // establishment id is numeric.
                    structVisit.eess_id = Integer.parseInt(patient.user.establecimiento_id[0]);
                    structVisit.ficha = Integer.parseInt(visit1.ficha[0]);

                    // The referral attention date is sent only for ficha "3"; the referral file
                    // and its load date are sent for every ficha.
                    if(visit1.ficha[0].equals("3")){
                        structVisit.fecha_atencion_referencia = visit1.fecha_atencion_referencia;
                    }
                    structVisit.ficha_atencion_referencia = visit1.ficha_atencion_referencia;
                    structVisit.date_load_ficha = visit1.date_load_ficha;

                    if (visit1.has_tipo_motivo_id()) {
                        structVisit.tipo_motivo_id = visit1.get_tipo_motivo_id();
                        structVisit.observaciones = visit1.observaciones;
                        structVisit.departamento = visit1.codigo_departamento;
                        structVisit.provincia = visit1.codigo_provincia;
                        structVisit.distrito = visit1.codigo_distrito;
                        structVisit.motivo_subopciones = visit1.motivo_subopciones;
                    }
                    structVisit.fecha_visita_1 = visit1.fecha_visita;
                    structVisit.version_1 = visit1.has_version_apk() ? visit1.version : "";
                    structVisit.longitud_visita_1 = visit1.longitud != null ? visit1.longitud : "";
                    structVisit.latitud_visita_1 = visit1.latitud != null ? visit1.latitud : "";
                    structVisit.motivo_mayor_distancia = visit1.motivo_mayor_distancia != null ? visit1.motivo_mayor_distancia: "";
                    structVisit.tipo_registro = visit1.tipo_registro_id;
                    structVisit.tipo_registro_id = visit1.tipo_registro_id_maestro;

                    // The call fields of every slot follow visit1's register type, so a second or
                    // third server-backed visit of another type still has its call data read or
                    // blanked by visit1's type.
                    if (visit1.tipo_registro_id.equals("03") || visit1.tipo_registro_id.equals("04")) {
                        structVisit.tipo_registro = visit1.tipo_registro_id;
                        structVisit.situacion_llamada_1 = visit1.situacion_llamada_id != null ? visit1.situacion_llamada_id : "";
                        structVisit.fecha_hora_llamada_1 = visit1.fecha_llamada != null ? visit1.fecha_llamada : "";
                        structVisit.duracion_llamada_1 = visit1.duracion_llamada != null ? visit1.duracion_llamada : "";
                        structVisit.estado_llamada_1 = visit1.estado_llamada != null ? visit1.estado_llamada : "";
                    } else {
                        structVisit.situacion_llamada_1 = "";
                        structVisit.fecha_hora_llamada_1 = "";
                        structVisit.duracion_llamada_1 = "";
                        structVisit.estado_llamada_1 = "";
                    }

                    // Slot 2 is filled only when the count is 2 or 3, and slot 3 only when it is
                    // exactly 3. An unfilled slot-2 or slot-3 date is left null, which the loop
                    // below reads as free. For a count of 2, slot 3's date stays null.
                    structVisit.fecha_visita_2 = count_visits > 1 && count_visits <= 3 ? _visits.get(1).fecha_visita : null;
                    structVisit.version_2 = count_visits > 1 && count_visits <= 3 ? _visits.get(1).has_version_apk() ? _visits.get(1).version : "" : "";
                    structVisit.longitud_visita_2 = count_visits > 1 && count_visits <= 3 ? _visits.get(1).longitud != null ? _visits.get(1).longitud : "" : "";
                    structVisit.latitud_visita_2 = count_visits > 1 && count_visits <= 3 ? _visits.get(1).latitud != null ? _visits.get(1).latitud : "" : "";

                    if (visit1.tipo_registro_id.equals("03") || visit1.tipo_registro_id.equals("04")) {
                        structVisit.situacion_llamada_2 = count_visits > 1 && count_visits <= 3 ? _visits.get(1).situacion_llamada_id != null ? _visits.get(1).situacion_llamada_id : "" : "";
                        structVisit.fecha_hora_llamada_2 = count_visits > 1 && count_visits <= 3 ? _visits.get(1).fecha_llamada != null ? _visits.get(1).fecha_llamada : "" : "";
                        structVisit.duracion_llamada_2 = count_visits > 1 && count_visits <= 3 ? _visits.get(1).duracion_llamada != null ? _visits.get(1).duracion_llamada : "" : "";
                        structVisit.estado_llamada_2 = count_visits > 1 && count_visits <= 3 ? _visits.get(1).estado_llamada != null ? _visits.get(1).estado_llamada : "" : "";
                    } else {
                        structVisit.situacion_llamada_2 = "";
                        structVisit.fecha_hora_llamada_2 = "";
                        structVisit.duracion_llamada_2 = "";
                        structVisit.estado_llamada_2 = "";
                    }

                    structVisit.fecha_visita_3 = count_visits == 3 ? _visits.get(2).fecha_visita : null;
                    structVisit.version_3 = count_visits == 3 ? _visits.get(2).has_version_apk() ? _visits.get(2).version : "" : "";
                    structVisit.longitud_visita_3 = count_visits == 3 ? _visits.get(2).longitud != null ? _visits.get(2).longitud : "" : "";
                    structVisit.latitud_visita_3 = count_visits == 3 ? _visits.get(2).latitud != null ? _visits.get(2).latitud : "" : "";

                    if (visit1.tipo_registro_id.equals("03") || visit1.tipo_registro_id.equals("04")) {
                        structVisit.situacion_llamada_3 = count_visits == 3 ? _visits.get(2).situacion_llamada_id != null ? _visits.get(2).situacion_llamada_id : "":"";
                        structVisit.fecha_hora_llamada_3 = count_visits == 3 ? _visits.get(2).fecha_llamada != null ? _visits.get(2).fecha_llamada : "" : "";
                        structVisit.duracion_llamada_3 = count_visits == 3 ? _visits.get(2).duracion_llamada != null ? _visits.get(2).duracion_llamada : "" : "";
                        structVisit.estado_llamada_3 = count_visits == 3 ? _visits.get(2).estado_llamada != null ? _visits.get(2).estado_llamada : "" : "";
                    } else {
                        structVisit.situacion_llamada_3 = "";
                        structVisit.fecha_hora_llamada_3 = "";
                        structVisit.duracion_llamada_3 = "";
                        structVisit.estado_llamada_3 = "";
                    }

                    // visits lists the entities in slot order, newest server-backed first, so
                    // callers can match them to the slots.
                    structVisit.visits.add(visit1);
                    if (count_visits > 1 && count_visits <= 3) structVisit.visits.add(_visits.get(1));
                    if (count_visits == 3) structVisit.visits.add(_visits.get(2));

                    // Local visits are also placed newest first; each takes the first free slot,
                    // and once slots 2 and 3 both hold a date, the rest of the group is left out
                    // of this record.
                    List<VisitEntity> _visits_unrecorded = Linq.stream(_visits_).where(vd -> vd.idRef == 0).orderByDescending(vd -> vd.getMaxDate(vd.fecha_visita)).toList();

                    if(_visits_unrecorded.size() > 0){
                        for(VisitEntity visitUnrecord: _visits_unrecorded) {

                            // Example: one server visit A and local visits B (newer) and C. A
                            // takes slot 1 and leaves slot 2 null, B takes slot 2 and resets slot
                            // 3 to "", and C then takes slot 3 because its date is "".
                            if(structVisit.fecha_visita_2 == null) {

                                structVisit.fecha_visita_2 = visitUnrecord.fecha_visita;
                                // Unlike the server-backed slots, these values are copied raw, so
                                // null version, coordinates or call fields stay null.
                                structVisit.version_2 = visitUnrecord.version;
                                structVisit.longitud_visita_2 = visitUnrecord.longitud;
                                structVisit.latitud_visita_2 = visitUnrecord.latitud;
                                structVisit.visits.add(visitUnrecord);

                                // Here the register type of the local visit itself decides whether
                                // its call fields are copied.
                                if (visitUnrecord.tipo_registro_id.equals("03") || visitUnrecord.tipo_registro_id.equals("04")) {
                                    structVisit.situacion_llamada_2 = visitUnrecord.situacion_llamada_id;
                                    structVisit.fecha_hora_llamada_2 = visitUnrecord.fecha_llamada;
                                    structVisit.duracion_llamada_2 = visitUnrecord.duracion_llamada;
                                    structVisit.estado_llamada_2 = visitUnrecord.estado_llamada;
                                } else {
                                    structVisit.situacion_llamada_2 = "";
                                    structVisit.fecha_hora_llamada_2 = "";
                                    structVisit.duracion_llamada_2 = "";
                                    structVisit.estado_llamada_2 = "";
                                }

                                // Setting slot 3 to "" rather than null still counts as free in
                                // the branch below, which tests for both.
                                structVisit.fecha_visita_3 = "";
                                structVisit.version_3 = "";
                                structVisit.longitud_visita_3 = "";
                                structVisit.latitud_visita_3 = "";
                                structVisit.situacion_llamada_3 = "";
                                structVisit.fecha_hora_llamada_3 = "";
                                structVisit.duracion_llamada_3 = "";
                                structVisit.estado_llamada_3 = "";

                            }else if(structVisit.fecha_visita_3 == null || structVisit.fecha_visita_3.contentEquals("")){

                                structVisit.fecha_visita_3 = visitUnrecord.fecha_visita;
                                structVisit.version_3 = visitUnrecord.version;
                                structVisit.longitud_visita_3 = visitUnrecord.longitud;
                                structVisit.latitud_visita_3 = visitUnrecord.latitud;
                                structVisit.visits.add(visitUnrecord);

                                if (visitUnrecord.tipo_registro_id.equals("03") || visitUnrecord.tipo_registro_id.equals("04")) {
                                    structVisit.situacion_llamada_3 = visitUnrecord.situacion_llamada_id;
                                    structVisit.fecha_hora_llamada_3 = visitUnrecord.fecha_llamada;
                                    structVisit.duracion_llamada_3 = visitUnrecord.duracion_llamada;
                                    structVisit.estado_llamada_3 = visitUnrecord.estado_llamada;
                                } else {
                                    structVisit.situacion_llamada_3 = "";
                                    structVisit.fecha_hora_llamada_3 = "";
                                    structVisit.duracion_llamada_3 = "";
                                    structVisit.estado_llamada_3 = "";
                                }

                            }

                        }
                    }

                    items.add(structVisit);
                }else{

                    // Without a server-backed visit, the group is not merged: each visit becomes
                    // its own record with only slot 1 filled and no server id assigned here.
                    List<VisitEntity> visitsUnrecordSort = Linq.stream(_visits_).orderByDescending(vd -> vd.getMaxDate(vd.fecha_visita)).toList();

                    for(VisitEntity visitUnrecord: visitsUnrecordSort){
                        StructRecordServerVisit structRecordServerVisit = new StructRecordServerVisit();

                        structRecordServerVisit.paciente_id = patient.getId();
                        structRecordServerVisit.eess_id = Integer.parseInt(patient.user.establecimiento_id[0]);
                        structRecordServerVisit.ficha = Integer.parseInt(visitUnrecord.ficha[0]);
                        // fecha_registro and orden_visita are sent only in this branch, where the
                        // record is new to the server.
                        structRecordServerVisit.fecha_registro = visitUnrecord.fecha_registro;

                        if(visitUnrecord.ficha[0].equals("3")){
                            structRecordServerVisit.fecha_atencion_referencia = visitUnrecord.fecha_atencion_referencia;
                        }

                        structRecordServerVisit.ficha_atencion_referencia = visitUnrecord.ficha_atencion_referencia;
                        structRecordServerVisit.date_load_ficha = visitUnrecord.date_load_ficha;

                        if (visitUnrecord.has_tipo_motivo_id()) {
                            structRecordServerVisit.tipo_motivo_id = visitUnrecord.get_tipo_motivo_id();
                            structRecordServerVisit.observaciones = visitUnrecord.observaciones;
                            structRecordServerVisit.departamento = visitUnrecord.codigo_departamento;
                            structRecordServerVisit.provincia = visitUnrecord.codigo_provincia;
                            structRecordServerVisit.distrito = visitUnrecord.codigo_distrito;
                            structRecordServerVisit.motivo_subopciones = visitUnrecord.motivo_subopciones;
                        }
                        structRecordServerVisit.tipo_registro = visitUnrecord.tipo_registro_id;
                        structRecordServerVisit.tipo_registro_id = visitUnrecord.tipo_registro_id_maestro;
                        structRecordServerVisit.fecha_visita_1 = visitUnrecord.fecha_visita;
                        // Version and coordinates are copied as stored, without the null-to-""
                        // guards used in the merged branch.
                        structRecordServerVisit.version_1 = visitUnrecord.version;
                        structRecordServerVisit.longitud_visita_1 = visitUnrecord.longitud;
                        structRecordServerVisit.latitud_visita_1 = visitUnrecord.latitud;
                        structRecordServerVisit.motivo_mayor_distancia = visitUnrecord.motivo_mayor_distancia != null ? visitUnrecord.motivo_mayor_distancia: "";
                            structRecordServerVisit.orden_visita = visitUnrecord.orden_visita;

                        if(visitUnrecord.tipo_registro_id.equals("03") || visitUnrecord.tipo_registro_id.equals("04")) {
                            structRecordServerVisit.situacion_llamada_1 = visitUnrecord.situacion_llamada_id;
                            structRecordServerVisit.fecha_hora_llamada_1 = visitUnrecord.fecha_llamada;
                            structRecordServerVisit.duracion_llamada_1 = visitUnrecord.duracion_llamada;
                            structRecordServerVisit.estado_llamada_1 = visitUnrecord.estado_llamada;
                        }else{
                            structRecordServerVisit.situacion_llamada_1 = "";
                            structRecordServerVisit.fecha_hora_llamada_1 = "";
                            structRecordServerVisit.duracion_llamada_1 = "";
                            structRecordServerVisit.estado_llamada_1 = "";
                        }

                        // Slots 2 and 3 are sent as "" so a record made from one local visit
                        // carries no empty-slot nulls.
                        structRecordServerVisit.fecha_visita_2 = "";
                        structRecordServerVisit.version_2 = "";
                        structRecordServerVisit.longitud_visita_2 = "";
                        structRecordServerVisit.latitud_visita_2 = "";
                        structRecordServerVisit.situacion_llamada_2 = "";
                        structRecordServerVisit.fecha_hora_llamada_2 = "";
                        structRecordServerVisit.duracion_llamada_2 = "";
                        structRecordServerVisit.estado_llamada_2 = "";

                        structRecordServerVisit.fecha_visita_3 = "";
                        structRecordServerVisit.version_3 = "";
                        structRecordServerVisit.longitud_visita_3 = "";
                        structRecordServerVisit.latitud_visita_3 = "";
                        structRecordServerVisit.situacion_llamada_3 = "";
                        structRecordServerVisit.fecha_hora_llamada_3 = "";
                        structRecordServerVisit.duracion_llamada_3 = "";
                        structRecordServerVisit.estado_llamada_3 = "";

                        // Each record lists exactly the one visit it was built from.
                        structRecordServerVisit.visits.add(visitUnrecord);

                        items.add(structRecordServerVisit);
                    }
                }

            }
        }

        return items;
    }

    /**
     * Plain accessors that return the stored fields unchanged, without the date reformatting done
     * by getFecha_visita and getFecha_sincronizacion.
     */
    public String getDevice() {
        return device;
    }

    public String getMenor_encontrado() {
        return menor_encontrado;
    }

    public String getMenor_visitado() {
        return menor_visitado;
    }

    public String getMonitoring() {
        return monitoring;
    }

    public String getNombre_actor() {
        return nombre_actor;
    }

    public String getSituacion_llamada() {
        return situacion_llamada;
    }

    public String getSituacion_monitoreo() {
        return situacion_monitoreo;
    }

    public String getTipo_registro() {
        return tipo_registro;
    }

    public String getTipo_registro_id_maestro() {
        return tipo_registro_id_maestro;
    }

    /**
     * Underscore-named accessors that return the same fields as the public members;
     * generateStructServerByVisits reads get_tipo_motivo_id when copying the motive.
     */
    public String get_duracion_llamada() {
        return duracion_llamada;
    }

    public String get_estado_llamada() {
        return estado_llamada;
    }

    public String get_fecha_llamada() {
        return fecha_llamada;
    }

    public String get_latitud_llamada() {
        return latitud_llamada;
    }

    public String get_longitud_llamada() {
        return longitud_llamada;
    }

    public String get_situacion_llamada_id() {
        return situacion_llamada_id;
    }

    /**
     * Returns the motive code as stored; generateVisitByRecordServer has already removed ".0" from
     * it.
     */
    public String get_tipo_motivo_id() {
        return tipo_motivo_id;
    }

    public String get_tipo_motivo_verificacion_id() {
        return tipo_motivo_verificacion_id;
    }

    public String get_tipo_registro_id() {
        return tipo_registro_id;
    }

}
