package pe.lansabex.visistas.visitasdomiciliaria.services;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;
import de.timroes.axmlrpc.XMLRPCTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisit;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ServerException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ValidationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

/**
 * Sends each visit record as one form registration, then each visit's survey answers, and sorts
 * the visits into affected and failed lists on the returned Response.
 */
public class ServiceDomainXMLRPC implements IServiceDomain{

    // Pushes visit records and their survey answers to the server over XML-RPC
    // and collects the visits that were saved or that failed.
    @Override
    public Response sendVisits(List<StructRecordServerVisit> visits, PatientEntity patientEntity){
        // result is true whenever the actor lookup succeeds, even if every record then fails.
        // Callers must check the failed list for per-visit errors.
        Response response = new Response();
        ArrayList<VisitEntity> affected = new ArrayList<>();
        ArrayList<VisitEntity> failed = new ArrayList<>();
        //get password crypt of user
        UserDiskRepository userDiskRepository = UserDiskRepository.getInstance();
        String username = UserCredential.getInstance().username;
        // The stored password of the logged-in user authenticates every call below.
        UserEntity userEntity = userDiskRepository.get(new UserByUsernameSpecification(username));
        try{
            final String url = Globals.baseUrl + "/xmlrpc/2/object";
            URL baseUrl = new URL(url);
            // The actor search takes element 0 of the result. If nothing is found, that index
            // throws, the outer catch handles it, and the whole batch returns result false.
            XMLRPCClient client = new XMLRPCClient(baseUrl);
            //Buscamos al actor
            int actor_id = (int) ((Object[])client.call("execute_kw"
                    ,Globals.dataBase,
                    patientEntity.user.getId(),
                    userEntity.password,
                    "actividades.actor","search",
                    new Object[]{new Object[]{}, new Object[]{new Object[] {"user_id","=",patientEntity.user.getId()}}}
            ))[0];
            // Each record has its own try, so a server or transport error fails only that record's
            // visits and the loop goes on. Any other exception, such as a failed cast, a null
            // field or a bad number parse, escapes to the outer catch and drops the rest of the
            // batch.
            for(StructRecordServerVisit v : visits){
                try{
                    //Registramos el formulario
                    HashMap<String,HashMap<String,Object>> registro = new HashMap<String,HashMap<String,Object>>();
                    registro.put("registro_id",new HashMap<String,Object>());
                    registro.get("registro_id").put("id",v.id);
                    registro.get("registro_id").put("actor_id",actor_id);
                    registro.get("registro_id").put("eess_id",v.eess_id);
                    registro.get("registro_id").put("paciente_id",v.paciente_id);
                    registro.get("registro_id").put("ficha",v.ficha);
                    // A record with a positive id, meaning one already on the server, sends
                    // tipo_registro_id. A new record sends tipo_registro.
                    registro.get("registro_id").put("tipo_registro",v.id>0 ? v.tipo_registro_id : v.tipo_registro);
                    registro.get("registro_id").put("fecha_visita_1",v.fecha_visita_1);
                    // A null coordinate, or one that reads "false" after trimming and ignoring
                    // case, is sent as an empty string.
                    registro.get("registro_id").put("longitud_visita_1",v.longitud_visita_1!=null && !v.longitud_visita_1.trim().equalsIgnoreCase("false") ? v.longitud_visita_1 : "");
                    registro.get("registro_id").put("latitud_visita_1",v.latitud_visita_1!=null && !v.latitud_visita_1.trim().equalsIgnoreCase("false") ? v.latitud_visita_1 : "");
                    registro.get("registro_id").put("situacion_llamada_1",v.situacion_llamada_1!=null ? v.situacion_llamada_1 : "");
                    registro.get("registro_id").put("fecha_hora_llamada_1",v.fecha_hora_llamada_1!=null ? v.fecha_hora_llamada_1 : "");
                    registro.get("registro_id").put("duracion_llamada_1",v.duracion_llamada_1!=null ?  v.duracion_llamada_1 : "");
                    registro.get("registro_id").put("estado_llamada_1",v.estado_llamada_1!=null ? v.estado_llamada_1 : "");
                    registro.get("registro_id").put("motivo_mayor_distancia",v.motivo_mayor_distancia!=null ? v.motivo_mayor_distancia : "");
                    // The APK version key is left out when the value is null or blank, rather than
                    // sent empty.
                    if(v.version_1!=null && v.version_1.trim().length()!=0) registro.get("registro_id").put("version_apk_1",v.version_1);
                    // Fields for the second and third visits are sent only when that visit's date
                    // is non-null.
                    if(v.fecha_visita_2 != null){
                        registro.get("registro_id").put("fecha_visita_2",v.fecha_visita_2);
                        registro.get("registro_id").put("longitud_visita_2",v.longitud_visita_2!=null && !v.longitud_visita_2.trim().equalsIgnoreCase("false") ? v.longitud_visita_2 : "");
                        registro.get("registro_id").put("latitud_visita_2",v.latitud_visita_2!=null && !v.latitud_visita_2.trim().equalsIgnoreCase("false") ? v.latitud_visita_2 : "");
                        registro.get("registro_id").put("situacion_llamada_2",v.situacion_llamada_2!=null ? v.situacion_llamada_2 : "");
                        registro.get("registro_id").put("fecha_hora_llamada_2",v.fecha_hora_llamada_2!=null ? v.fecha_hora_llamada_2 : "");
                        registro.get("registro_id").put("duracion_llamada_2",v.duracion_llamada_2!=null ? v.duracion_llamada_2 : "");
                        registro.get("registro_id").put("estado_llamada_2",v.estado_llamada_2!=null ? v.estado_llamada_2 : "");
                        if(v.version_2!=null && v.version_2.trim().length()!=0) registro.get("registro_id").put("version_apk_2",v.version_2);
                    }
                    if(v.fecha_visita_3 != null){
                        registro.get("registro_id").put("fecha_visita_3",v.fecha_visita_3);
                        registro.get("registro_id").put("longitud_visita_3",v.longitud_visita_3!=null && !v.longitud_visita_3.trim().equalsIgnoreCase("false") ? v.longitud_visita_3 : "");
                        registro.get("registro_id").put("latitud_visita_3",v.latitud_visita_3!=null && !v.latitud_visita_3.trim().equalsIgnoreCase("false") ? v.latitud_visita_3 : "");
                        registro.get("registro_id").put("situacion_llamada_3",v.situacion_llamada_3!=null ? v.situacion_llamada_3 : "");
                        registro.get("registro_id").put("fecha_hora_llamada_3",v.fecha_hora_llamada_3!=null ? v.fecha_hora_llamada_3 : "");
                        registro.get("registro_id").put("duracion_llamada_3",v.duracion_llamada_3!=null ? v.duracion_llamada_3 : "");
                        registro.get("registro_id").put("estado_llamada_3",v.estado_llamada_3!=null ? v.estado_llamada_3 : "");
                        if(v.version_3!=null && v.version_3.trim().length()!=0) registro.get("registro_id").put("version_apk_3",v.version_3);
                    }
                    if(v.hash_tipo_motivo_id()) {
                        // Motive fields are sent only for ficha 3, 4 and 5, and only when a motive
                        // id is present.
                        if(v.ficha == 4 || v.ficha == 5 || v.ficha == 3){
                            registro.get("registro_id").put("tipo_motivo",v.get_tipo_motivo_id());
                            registro.get("registro_id").put("observaciones",v.observaciones);
                            if(v.motivo_subopciones.size()!=0)
                                registro.get("registro_id").put("motivo_ids", VisitEntity.getSubOptionsFromMotiveAndReference(v.motivo_subopciones));

                            // Location is sent only when all three parts are non-empty. A null in
                            // any of them throws here and aborts the batch.
                            if(v.departamento.length()!=0 && v.provincia.length()!=0 && v.distrito.length()!=0){
                                registro.get("registro_id").put("state_motivo", v.departamento);
                                registro.get("registro_id").put("province_motivo", v.provincia);
                                registro.get("registro_id").put("district_motivo", v.distrito);
                            }
                        }
                    }
                    // Ficha 3 also carries the referral attention date.
                    if(v.ficha == 3){
                        registro.get("registro_id").put("fecha_atencion_ref",v.fecha_atencion_referencia);
                    }
                    // A non-empty referral image path adds the encoded image and its upload data.
                    // A null path throws.
                    if(v.ficha_atencion_referencia.length()!=0){
                        registro.get("registro_id").put("user_id_load_ficha",patientEntity.user.getId());
                        registro.get("registro_id").put("date_load_ficha",v.date_load_ficha);
                        registro.get("registro_id").put("img_ficha_atencion_lg", ImageLoadingUtils.ImagenToString(v.ficha_atencion_referencia));
                        registro.get("registro_id").put("text_image","ficha_atencion");
                    }
                    // The server returns an array whose first element is the registration id.
                    // Surveys below are linked to that id.
                    Object arrDataReg =  client.call("execute_kw",
                            Globals.dataBase,
                            patientEntity.user.getId(),
                            userEntity.password,
                            "actividades.padron.nominal","save_registro_id",
                            new Object[] { new Object[]{ patientEntity.nominal.getId() }, registro }
                    );

                    //añadimos las visitas guardadas
                    for(VisitEntity vs : v.visits){
                        // Visits count as affected once the registration is saved. If a survey
                        // call after this fails, the same visit is also added to failed, so it can
                        // appear in both lists.
                        vs.error = "";
                        affected.add(vs);
                    }

                    int id_registro = (int)((Object[])arrDataReg)[0];
                    for(VisitEntity vs : v.visits){
                        //Verificamos que tengan encuesta
                        if(vs.monitoringAnswers.size()!=0){
                            //Verificamos que no tenga una encuesta ya registrada
                            Object [] id_questionary_with_registro_id = (Object[])client.call("execute_kw",
                                    Globals.dataBase,
                                    userEntity.getId(),
                                    userEntity.password,
                                    "survey.user_input","search",
                                    new Object[] { new Object[]{
                                            new Object[]{"survey_id","=",Integer.valueOf(vs.monitoringAnswers.get(0).questionary.survey_id[0])},
                                            new Object[]{"res_id","=",id_registro},
                                            new Object[]{"modelo","=","actividades.registro"},
                                    }}
                            );
                            // A surveyId of 0 means no response was found. If the search finds
                            // several, the last id returned is kept.
                            int surveyId = 0;
                            for(Object obj : id_questionary_with_registro_id){
                                surveyId = (int)obj;
                            }
                            // A new survey response is created only when none exists for this
                            // survey and registration. This keeps a resend from making duplicates.
                            if(surveyId == 0){
                                HashMap<String,Object> input_data = new HashMap<>();
                                input_data.put("survey_id",vs.monitoringAnswers.get(0).questionary.survey_id[0]);
                                input_data.put("partner_id",userEntity.partner_id[0]);
                                input_data.put("res_id",id_registro);
                                input_data.put("modelo","actividades.registro");
                                // Only the first visit sets view_page_optional.
                                if(vs.orden_visita == 1)
                                    input_data.put("view_page_optional",true);
                                surveyId = (int) client.call("execute_kw"
                                        ,Globals.dataBase,
                                        userEntity.getId(),
                                        userEntity.password,
                                        "survey.user_input","create",
                                        new Object[]{input_data}
                                );
                            }
                            // If the create call returns 0, answers are skipped and the survey is
                            // not closed.
                            if(surveyId != 0 ){
                                //Realizamos la encuesta
                                for(MonitoringAnswer value : vs.monitoringAnswers){
                                    // Answers whose option id is "-1" are not sent.
                                    if(!value.option.id.equals("-1")){
                                        HashMap<String,Object> user_input_line = new HashMap<>();
                                        user_input_line.put("user_input_id",surveyId);
                                        user_input_line.put("question_id",value.questionary.getId());
                                        user_input_line.put("survey_id",value.questionary.survey_id[0]);
                                        user_input_line.put("date_create",vs.fecha_monitoring_answers);
                                        // A question type not listed here still creates a line,
                                        // but with no value and no answer_type.
                                        switch (value.questionary.type){
                                            case "free_text": // TEXTO LIBRE
                                                user_input_line.put("value_free_text",value.other);
                                                user_input_line.put("answer_type","free_text");
                                                break;
                                            case "textbox": // TEXTO LIBRE
                                                user_input_line.put("value_text",value.other);
                                                user_input_line.put("answer_type","text");
                                                break;
                                            case "numerical_box": // NUMERO
                                                user_input_line.put("value_number",value.other);
                                                user_input_line.put("answer_type","number");
                                                break;
                                            case "datetime": // FECHA
                                                // Dates are reformatted from day/month/year to
                                                // year-month-day before sending.
                                                user_input_line.put("value_date",
                                                        Common.getConvertDateFormatByOtherDateFormat(
                                                                new SimpleDateFormat("dd/MM/yyyy"),
                                                                new SimpleDateFormat("yyyy-MM-dd"),
                                                                value.other
                                                        )
                                                );
                                                user_input_line.put("answer_type","date");
                                                break;
                                            case "simple_choice": // SELECCION UNICA
                                            case "multiple_choice": // SELECCION MULTIPLE
                                                // A numeric option id is sent as a suggestion. Any
                                                // other id sends the typed text instead.
                                                if(value.option.isNumeric(value.option.id)){
                                                    user_input_line.put("value_suggested",value.option.getId());
                                                    user_input_line.put("answer_type","suggestion");
                                                }else{
                                                    user_input_line.put("value_text",value.other);
                                                    user_input_line.put("answer_type","text");
                                                }
                                                break;
                                            case "matrix": //MATRIX DE DATOS
                                                user_input_line.put("value_suggested_row",value.option_row.getId());
                                                // A non-numeric option_id throws
                                                // NumberFormatException. That is not an XML-RPC
                                                // error, so it aborts the whole batch.
                                                user_input_line.put("value_suggested",Integer.parseInt(value.option.option_id));
                                                user_input_line.put("answer_type","suggestion");
                                                break;
                                        }
                                        // Answer lines are created with the patient's user id,
                                        // while the survey response search, create and write use
                                        // the stored user's id.
                                        client.call("execute_kw",
                                                Globals.dataBase,
                                                patientEntity.user.getId(),
                                                userEntity.password,
                                                "survey.user_input_line","create",
                                                new Object[]{
                                                        user_input_line
                                                }
                                        );
                                    }
                                }
                                //Marcamos la encuesta como terminada
                                client.call("execute_kw",
                                        Globals.dataBase,
                                        userEntity.getId(),
                                        userEntity.password,
                                        "survey.user_input","write",
                                        new Object[]{
                                                new Object[]{surveyId},new HashMap<String,Object>(){{
                                            // The response is marked done only after every answer
                                            // line has been created. A failure part way through
                                            // leaves it open, and the next send reuses it.
                                            put("state","done");
                                        }}
                                        }
                                );
                            }
                        }
                    }
                }catch(XMLRPCServerException e){
                    // Any occurrence of "ValidationError:" in the server message turns the error
                    // into a ValidationException. Otherwise it becomes a ServerException.
                    Pattern pattern = Pattern.compile("ValidationError:");
                    Matcher matcher = pattern.matcher(e.getMessage());
                    boolean isNotValidate = false;
                    while(matcher.find()) isNotValidate = true;
                    IException exception;
                    if(!isNotValidate){
                        exception = new ServerException(e.getMessage());
                    }else{
                        exception = new ValidationException(e.getMessage());
                    }
                    for(VisitEntity vs : v.visits){
                        // Spaces are removed before matching so the known server message about the
                        // allowed-days window is caught whatever its spacing. It is then replaced
                        // by a shorter message for the user.
                        String messageException = exception.getMessageException().replace(" ","");
                        if(messageException.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") &&
                                messageException.contains("d\u00edaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                            vs.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluaci\u00f3n.";
                        }else vs.error = exception.getMessageException();
                        failed.add(vs);
                    }
                }catch(XMLRPCException e){
                    // XMLRPCServerException and XMLRPCTimeoutException both extend
                    // XMLRPCException, so the catch order matters. A timeout during a record lands
                    // here and fails only that record, not the batch.
                    System.err.println(e);
                    for(VisitEntity vs : v.visits){
                        ServerException exception = new ServerException(e.getMessage());
                        String messageException = exception.getMessageException().replace(" ","");
                        if(messageException.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") &&
                                messageException.contains("d\u00edaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                            vs.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluaci\u00f3n.";
                        }else vs.error = new ServerException(e.getMessage()).getMessageException();
                        failed.add(vs);
                    }
                }
            }
            // Both lists are set only on this success path.
            response.affected = affected;
            response.failed = failed;
            response.result = true;
            return response;
        }catch (XMLRPCTimeoutException e){
            // Only a timeout outside the per-record try, such as during the actor lookup, reaches
            // this catch.
            System.err.println(e);
            response.timeout = true;
        }catch (Exception e){
            response.exception = new ApplicationException(e.getMessage());
            System.err.println(e);
        }
        // On failure, affected is reset to empty and failed is not assigned here.
        response.affected = new ArrayList<>();
        response.result = false;
        return response;
    }
 }
