/*
 * Validates visit records before they are saved and returns a Spanish message for the user.
 * IsValid and IsValidPregnantMotherVisit stop at the first broken rule, checking against records
 * already stored through disk repositories queried with specification objects, and return null
 * when the record passes. validateForm and validateCoordinatorForm instead gather every missing
 * field into one list message and return an empty string when nothing is missing. A true
 * state_edit means an existing record is being edited and skips the checks meant for new records
 * only.
 */
package pe.lansabex.visistas.visitasdomiciliaria.validations;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoFichaDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TipoFichaByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByDateAndPatientAndStageSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByDateAndPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitDateByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitLastMonthByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitLastMonthByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitNotFoundMonthByGTEDate;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitNotFoundMonthByPatientExcludeIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitNotFoundMonthByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitReferenceMonthByPatientByDateVisitsSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitRejectedMonthByGTEDate;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitRejectedMonthByPatientExcludeIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitRejectedMonthByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

/**
 * Holds only static methods, so the class keeps no state; each call reads repositories and the
 * session afresh.
 */
public class VisitCreate {

    /**
     * The rule block runs only when the patient's user role is neither coordinator nor
     * padrón-nominal responsible; those two roles get just the menor visitado check at the end.
     * The order matters because the first failing rule decides the message. patient, its user and
     * coRol must be non-null.
     */
    public static String IsValid(VisitEntity visit,boolean state_edit){

        if(!visit.patient.user.coRol.equals(Common.ROL_COORDINADOR) && !visit.patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){
            // The distance reason is required only when view_motivo_distancia is set; a reason
            // made only of spaces counts as missing.
            if(visit.view_motivo_distancia && (visit.motivo_mayor_distancia == null || visit.motivo_mayor_distancia.trim().length() == 0)){
                return "Debe ingresar el motivo de distancia";
            }
            if(visit.isVisit()){
                // Photo evidence needs a non-blank load date, and when an image path is recorded,
                // Common.getFileSize must report more than zero bytes for it.
                if(visit.date_load_ficha.trim().length() == 0){
                    return "Debe registrar la evidencia fotográfica.";
                }
                if(!visit.ficha_atencion_referencia.isEmpty()){
                    if(Common.getFileSize(visit.ficha_atencion_referencia)<=0){
                        return "La evidencia fotográfica no se ha guardado en el dispositivo.";
                    }
                }
            }
            //esto controla q la visita sea unica por fecha
            if(visit.tipo_registro_id.equals("01") && !state_edit){
                // New type 01 records: any stored visit of types 01 or 02 on the same date blocks
                // it, and then any visit of types 03 or 04 on that date blocks it too. Both blocks
                // apply only when the record is a visit.
                Integer total_tr_presencial=VisitDiskRepository.getInstance().
                        read(new VisitDateByPatientAndTypeRegisterSpecification(
                                visit.fecha_visita,visit.patient,"01","02")).size();

                if(total_tr_presencial>=1 && visit.isVisit() ){
                    return "No está permitido ingresar una Visita Presencial con una fecha anteriormente registrada";
                }

                Integer total_tr_telefonico=VisitDiskRepository.getInstance().
                        read(new VisitDateByPatientAndTypeRegisterSpecification(
                                visit.fecha_visita,visit.patient,"03","04")).size();

                if(total_tr_telefonico>=1 && visit.isVisit() ){
                    return "No está permitido registrar una Visita Presencial y un Seguimiento telefónico con la misma fecha";
                }
            }
            // Mirror of the type 01 check: a new type 03 record is checked first against its own
            // group (03, 04) and then against the other group (01, 02) for the same date.
            if(visit.tipo_registro_id.equals("03") && !state_edit){

                Integer total_tr_telefonico=VisitDiskRepository.getInstance().
                        read(new VisitDateByPatientAndTypeRegisterSpecification(
                                visit.fecha_visita,visit.patient,"03","04")).size();

                if(total_tr_telefonico>=1 && visit.isVisit() ){
                    return "No está permitido ingresar un Seguimiento Telefónico con una fecha anteriormente registrada";
                }
                Integer total_tr_presencial=VisitDiskRepository.getInstance().
                        read(new VisitDateByPatientAndTypeRegisterSpecification(
                                visit.fecha_visita,visit.patient,"01","02")).size();

                if(total_tr_presencial>=1 && visit.isVisit() ){
                    return "No está permitido registrar un Seguimiento Telefónico y una Visita Presencial con la misma fecha";
                }
            }
            // Allows one stage "3" record per patient and date, the same code validateForm treats
            // as a reference form. This applies only to new references.
            if(VisitDiskRepository.getInstance().read(
                    new VisitByDateAndPatientAndStageSpecification(
                            visit.fecha_visita, visit.patient, "3")).size() >= 1
                    && visit.isReference() && !state_edit){
                return "Ya tiene registrada una etapa REFERENCIA para esta visita";
            }
            /***** Validar no mas de una etapa NO ENCONTRADO en el mes *****/
            if(VisitDiskRepository.getInstance().read(
                    new VisitNotFoundMonthByPatientExcludeIdSpecification(visit.fecha_visita,visit.id, visit.patient)).size()>=1
                    && visit.isNotFoundPatient() && visit.tipo_registro_id.equals("01") ){
                // The query excludes visit.id, so re-saving the same not-found record does not
                // count against itself; the rule applies only to type 01, even while editing.
                return "No puede haber más de una etapa NO ENCONTRADO en el mes.";
            }
            /***** Validar no mas de una etapa RECHAZADO en el mes *****/
            if(VisitDiskRepository.getInstance().read(
                    new VisitRejectedMonthByPatientExcludeIdSpecification(visit.fecha_visita,visit.id, visit.patient)).size()>=1
                    && visit.isRejectedPatient() && visit.tipo_registro_id.equals("01")){
                // Same pattern as the not-found rule, for rejected stages: the record's own id is
                // excluded and only type 01 is limited.
                return "No puede haber mas de una etapa RECHAZADO en el mes.";
            }

            // Not-found and rejected stages exclude each other within the month: each is refused
            // if the other already exists. These checks ignore state_edit and the register type.
            if(visit.isNotFoundPatient()) {
                /***** Validar una etapa NO ENCONTRADO no puede ser registrada si existe una etapa RECHAZADO *****/
                if (VisitDiskRepository.getInstance().read(
                        new VisitRejectedMonthByPatientSpecification(
                                visit.fecha_visita, visit.patient)).size() >= 1) {
                    return "No puede ingresar una etapa NO ENCONTRADO por que ya tiene una etapa RECHAZADO registrada";
                }
            }
            if(visit.isRejectedPatient()) {
                /***** Validar una etapa RECHAZADO no puede ser registrada si existe una etapa NO ENCONTRADO *****/
                if (VisitDiskRepository.getInstance().read(
                        new VisitNotFoundMonthByPatientSpecification(
                                visit.fecha_visita, visit.patient)).size() >= 1) {
                    return "No puede ingresar una etapa RECHAZADO por que ya tiene una etapa NO ENCONTRADO registrada";
                }
            }
            /***** Validar que no puede ingresar una etapa REFERENCIA si no tiene una visita registrada *****/
            if(visit.isReference()){
                // A reference needs an earlier visit in the month of its own register type (01 or
                // 03), and its date must match one of those visits. Each check also tests
                // tipo_registro_id, so for other types none of the four fires.
                if(VisitDiskRepository.getInstance().read(
                        new VisitLastMonthByPatientSpecification(visit.fecha_visita,visit.patient, "01")).size() == 0
                        && visit.tipo_registro_id.equals("01")){
                    return "No puedes ingresar una etapa REFERENCIA sin tener un visita registrada.";
                }
                if(VisitDiskRepository.getInstance().read(
                        new VisitLastMonthByPatientSpecification(visit.fecha_visita,visit.patient, "03")).size() == 0
                        && visit.tipo_registro_id.equals("03")){
                    return "No puedes ingresar una etapa REFERENCIA sin tener un visita registrada.";
                }
                /***** Validar fecha de referencia sea igual a fecha de una visita ******/
                if(VisitDiskRepository.getInstance().read(
                        new VisitReferenceMonthByPatientByDateVisitsSpecification(visit.fecha_visita,
                                visit.patient, "01")).size() == 0 && visit.tipo_registro_id.equals("01")){

                    return "No puedes registrar una etapa REFERENCIA cuya fecha es diferente a las visitas existentes.";
                }
                if(VisitDiskRepository.getInstance().read(
                        new VisitReferenceMonthByPatientByDateVisitsSpecification(visit.fecha_visita,
                                visit.patient, "03")).size() == 0 && visit.tipo_registro_id.equals("03")){

                    return "No puedes registrar una etapa REFERENCIA cuya fecha es diferente a las visitas existentes.";
                }
            }

            /***** Validar no puede ingresar una visita domiciliaria si existe una etapa NO ENCONTRADO *****/
            if(visit.isVisit()){
                // A not-found stage returned by VisitNotFoundMonthByGTEDate blocks any visit, new
                // or edited.
                if(VisitDiskRepository.getInstance().read(
                        new VisitNotFoundMonthByGTEDate(visit.fecha_visita, visit.patient)).size()>=1){
                    return "No puede ingresar una visita por que ya tiene una etapa NO ENCONTRADO registrada";
                }
            }
            /***** Validar cantidad de visitas 3 mensual *****/

            if((VisitDiskRepository.getInstance().read(
                    new VisitLastMonthByPatientAndTypeRegisterSpecification(visit.fecha_visita,visit.patient,"01")).size() +
                    VisitDiskRepository.getInstance().read(
                            new VisitLastMonthByPatientAndTypeRegisterSpecification(visit.fecha_visita,visit.patient,"03")).size())>=3 && visit.isVisit() && !state_edit){
                // The cap adds the month's type 01 and type 03 counts: for example, 2 in-person
                // visits plus 1 phone follow-up make 3, so a fourth new visit is refused. Edits
                // are not capped.
                return "No puede haber más de 3 visitas domiciliarias en el mes.";
            }
            // Placed after the monthly cap, so when both apply, the cap message is the one
            // returned.
            if(visit.isVisit()){
                /***** Validar no puede ingresar una visita domiciliaria si existe una etapa RECHAZADO *****/
                if(VisitDiskRepository.getInstance().read(
                        new VisitRejectedMonthByGTEDate(visit.fecha_visita, visit.patient)).size()>=1){
                    return "No puede ingresar una visita por que ya tiene una etapa RECHAZADO registrada";
                }
            }
        }
        // Applies to coordinator and padrón-nominal roles only: a visited child must be chosen,
        // and a blank value counts as missing.
        if(visit.patient.user.coRol.equals(Common.ROL_COORDINADOR) || visit.patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){
            if(visit.getMenor_visitado().trim().length() == 0){
                return "Debe seleccionar Menor visitado";
            }
        }
        // null signals that every applicable rule passed.
        return null;
    }

    /**
     * A visit carrying a questionnaire message returns that message alone, before any field is
     * checked. Otherwise each missing field adds one line to inputs, and an empty string means the
     * form is complete.
     */
    public static String validateForm(VisitEntity ficha) {
        String message = "";
        String inputs = "";
        if(ficha.has_questionary_message() && ficha.isVisit()){
            return ficha.questionary_message;
        }
        if(ficha.view_motivo_distancia && (ficha.motivo_mayor_distancia == null || ficha.motivo_mayor_distancia.trim().length() == 0)){
            inputs += "\n  - Motivo de Distancia";
        }
        // Blank, null or the literal text "false" all count as a missing latitude or longitude.
        if(ficha.latitud == null || ficha.latitud.trim().length() == 0 || ficha.latitud.trim().equalsIgnoreCase("false")
                || ficha.longitud == null || ficha.longitud.trim().length() == 0 || ficha.longitud.trim().equalsIgnoreCase("false")){
            inputs += "\n  - Coordenadas";
        }

        // Department, province and district are required only for type 01 forms whose ubigeo flag
        // is set.
        if(ficha.get_tipo_registro_id().equals("01")){
            if(ficha.ubigeo ==true){
                if(!(ficha.has_codigo_departamento() && ficha.has_codigo_provincia() && ficha.has_codigo_distrito())){
                    inputs += "\n  - Departamento - Provincia - Distrito";
                }
            }
        }
        if (ficha.get_tipo_registro_id().equals("03")) {
            // The user is looked up by the session username to read the current period's minimum
            // call time.
            UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

            if(ficha.duracion_llamada == null || ficha.duracion_llamada.trim().length() == 0 || ficha.duracion_llamada.trim().equalsIgnoreCase("false")){
                // A form whose first ficha entry is "3" is exempt from both call-duration checks
                // and from the call-situation check below.
                if(!ficha.ficha[0].equals("3")){
                    inputs += "\n  - Duración de llamada";
                }
            } else {
                if(!ficha.ficha[0].equals("3")){
                    // The minimum is stored in minutes and compared against the duration times 60,
                    // so the duration is read as seconds. For example, a minimum of 5 gives 300,
                    // and "240" with situation "02" is flagged. Other situations skip the check.
                    if(Integer.valueOf(ficha.duracion_llamada) < user.periodCurrent.tiempo_llamada_visitas * 60 && "02".equals(ficha.situacion_llamada_id)){
                        inputs += "\n  - No completo el tiempo mínimo requerido de la llamada";
                    }
                }
            }
            if(ficha.situacion_llamada_id == null || ficha.situacion_llamada_id.trim().length() == 0 || ficha.situacion_llamada_id.trim().equalsIgnoreCase("false")){
                if(!ficha.ficha[0].equals("3")){
                    inputs += "\n  - Situación de llamada";
                }
            }

        }
        // Forms whose first ficha entry is "3" must carry an attention date for the reference.
        if (ficha.ficha[0].equals("3")) {
            if(ficha.fecha_atencion_referencia.length() == 0){
                inputs += "\n  - Fecha de atención de referencia";
            }
        }
        // When sub-options apply, none chosen is reported; otherwise, the first chosen reason that
        // needs detail while observaciones is blank adds a single line, and the loop stops there.
        if (ficha.subopciones && ficha.motivo_subopciones.size() == 0) {
            inputs += "\n  - Las subopciones";
        } else if (ficha.subopciones && ficha.motivo_subopciones.size() != 0) {
            for (Motivo motivo : ficha.motivo_subopciones) {
                if (motivo.requiere_detallar && ficha.observaciones.trim().length() == 0) {
                    inputs += "\n  - Descripción de la subopción";
                    break;
                }
            }
        }
        // The header is added only when at least one line was collected, so a complete form yields
        // an empty string rather than null.
        if (inputs.length() != 0) {
            message = "Falta completar los siguientes datos:"+inputs;
        }
        return message;
    }

    /**
     * The minimum call time applies only to coordinator and padrón-nominal users; for other users
     * it stays 0, so a duration merely has to be present. A patient whose periodo_ubicacion is set
     * to something other than "1" uses the closed period's minutes, otherwise the current
     * period's. For example, 3 minutes becomes 180 seconds.
     */
    public static String validateCoordinatorForm(VisitEntity ficha,PatientEntity patient) {
        String message = "";
        String inputs = "";
        UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        int minimum_call = 0;
        if (user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            Integer minutos_requeridos_llamada;
            if(patient.has_periodo_ubicacion() == true && !patient.periodo_ubicacion.equals("1")){
                minutos_requeridos_llamada = user.periodClosed.tiempo_llamada_ubicar;
            }else{
                minutos_requeridos_llamada = user.periodCurrent.tiempo_llamada_ubicar;
            }
            minimum_call = minutos_requeridos_llamada*60;
        }

        if(ficha.latitud == null || ficha.latitud.trim().length() == 0 || ficha.latitud.trim().equalsIgnoreCase("false")
                || ficha.longitud == null || ficha.longitud.trim().length() == 0 || ficha.longitud.trim().equalsIgnoreCase("false")){

            inputs += "\n  - Coordenadas";
        }
        // The call checks apply when tipo_registro_id contains "05" or "03". An unusable duration
        // is reported as missing; otherwise a duration under the minimum is flagged only when the
        // situation is "02".
        if(ficha.tipo_registro_id.contains("05") || ficha.tipo_registro_id.contains("03")){
            if(ficha.duracion_llamada == null || ficha.duracion_llamada.trim().length() == 0 || ficha.duracion_llamada.trim().equalsIgnoreCase("false")){
                inputs += "\n  - Duración de llamada";
            } else if(Integer.valueOf(ficha.duracion_llamada) < minimum_call && "02".equals(ficha.situacion_llamada_id)){
                inputs += "\n  - No completo el tiempo mínimo requerido de la llamada";
            }
        }
        // This is a separate block from the duration check, so a missing duration and a missing
        // situation can both be listed.
        if(ficha.tipo_registro_id.contains("05") || ficha.tipo_registro_id.contains("03")){
            if(ficha.situacion_llamada_id == null || ficha.situacion_llamada_id.trim().length() == 0 || ficha.situacion_llamada_id.trim().equalsIgnoreCase("false")){
                inputs += "\n  - Situación de llamada";
            }
        }

        if (inputs.length() != 0) {
            message = "Falta completar los siguientes datos:"+inputs;
        }

        return message;
    }

    /**
     * A new record is refused if the same pregnant mother already has a visit on that date.
     * Without an image path, the form type's code must be "4" or "5", read through
     * TipoFichaDiskRepository by ficha. Returns null when every check passes.
     */
    public static String IsValidPregnantMotherVisit(PregnantMotherVisitEntity pregnantMotherVisit,boolean state_edit){

        if (!state_edit){
            if (PregnantMotherVisitDiskRepository.getInstance().read(
                    new VisitByDateAndPregnantMotherSpecification(pregnantMotherVisit.fecha_visita,pregnantMotherVisit.patient)).size()>=1){
                return "No está permitido ingresar una visita con una fecha anteriormente registrada";
            }
        }
        if(pregnantMotherVisit.ficha_atencion_referencia.isEmpty()){
            String code = TipoFichaDiskRepository.getInstance().get(
                    new TipoFichaByIdSpecification(pregnantMotherVisit.ficha
                    )).code;
            if(!code.equals("4") && !code.equals("5")){
                return "Debe registrar la evidencia fotográfica.";
            }
        }
        // A recorded image path must point to a file that Common.getFileSize reports as larger
        // than zero.
        if(!pregnantMotherVisit.ficha_atencion_referencia.isEmpty()){
            if(Common.getFileSize(pregnantMotherVisit.ficha_atencion_referencia)<=0){
                return "La evidencia fotográfica no se ha guardado en el dispositivo.";
            }
        }
        if(pregnantMotherVisit.view_motivo_distancia && (pregnantMotherVisit.motivo_mayor_distancia == null || pregnantMotherVisit.motivo_mayor_distancia.trim().length() == 0)){
            return "Debe ingresar el motivo de distancia";
        }
        return null;
    }
}
