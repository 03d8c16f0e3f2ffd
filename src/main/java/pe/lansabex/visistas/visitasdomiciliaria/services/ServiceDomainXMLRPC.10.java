package pe.lansabex.visistas.visitasdomiciliaria.services;
import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.RangoEdadDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoFichaDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.RangoEdadByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TipoFichaByIdSpecification;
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

public class ServiceDomainXMLRPC implements IServiceDomain {

    // Sends pregnant mother visits to the server and records, per visit, whether it was saved or failed.
    @Override
    public Response sendPregnantMotherVisits(List<PregnantMotherVisitEntity> visits) {
        Response response = new Response();
        List<PregnantMotherVisitEntity> registersBien = new ArrayList<>();
        List<PregnantMotherVisitEntity> registersFail = new ArrayList<>();
        // The user is looked up once and reused for every call. If it is null, the first call
        // throws and the whole batch fails.
        UserEntity userEntity = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        try{
            String url = Globals.baseUrl + "/xmlrpc/2/object";
            // A malformed base URL throws here, before any visit is sent, and is reported by the
            // outer catch.
            XMLRPCClient client = new XMLRPCClient(new URL(url));

            for (PregnantMotherVisitEntity _visit: visits) {
                // Only XML-RPC errors are caught per visit. Any other exception here (a bad cast,
                // a null field, a failed parseInt) leaves this loop and ends the whole batch
                // through the outer catch.
                try {
                    RangoEdadByIdSpecification specification = new RangoEdadByIdSpecification(_visit.get_tipo_registro_id());
                    String tipo_registro = RangoEdadDiskRepository.getInstance().get(specification).code;
                    TipoFichaByIdSpecification specificationTFBI = new TipoFichaByIdSpecification(_visit.ficha);
                    String tipo_ficha = TipoFichaDiskRepository.getInstance().get(specificationTFBI).code;

                        Object pregnantMotherVisitRPC = client.call(
                            "execute_kw",
                            Globals.dataBase,
                            userEntity.getId(),
                            userEntity.password,
                            "actividades.padron.madre",
                            "save_registro_id",
                            new Object[]{
                                userEntity.getId(),Integer.valueOf(_visit.patient.id),
                                new HashMap<String, Object>() {{
                                    put("id", -1);
                                    put("actor_id", _visit.patient.id_actor);
                                    put("eess_id", _visit.patient.id_eess);
                                    put("paciente_id", _visit.paciente_id);
                                    put("ficha_id", Integer.valueOf(_visit.ficha));
                                    put("tipo_registro", tipo_registro);
                                    put("fecha", _visit.fecha_visita);
                                    put("longitud", _visit.longitud);
                                    put("latitud", _visit.latitud);
                                    put("observaciones", _visit.observaciones);
                                    // The evidence fields are sent only when a reference path is
                                    // set. If the file is empty, the image is sent as an empty
                                    // string while the date and user are still sent.
                                    if(_visit.ficha_atencion_referencia.trim().length() != 0){
                                        put("img_evidencia_md", Common.getFileSize(_visit.ficha_atencion_referencia) > 0 ? ImageLoadingUtils.ImagenToString(_visit.ficha_atencion_referencia) : "");
                                        put("date_load_evidencia", _visit.date_load_ficha);
                                        put("user_id_load_evidencia", userEntity.getId());
                                    }
                                    put("version", _visit.version);

                                    // A null reason is sent as an empty string, since standard
                                    // XML-RPC has no null value.
                                    put("motivo_mayor_distancia", _visit.motivo_mayor_distancia != null ? _visit.motivo_mayor_distancia : "");
                                }}
                            }
                    );

                    // +------------------------------
                    // + Get Id of the saved visit.
                    // +------------------------------
                    _visit.error = "";
                    // The save call is expected to return an array whose first element is the new
                    // record id as an Integer.
                    Object[] arregloOBJETOS = (Object[]) pregnantMotherVisitRPC;
                    int idSavePregnantMotherVisit = (Integer) arregloOBJETOS[0];
                    _visit.id = String.valueOf(idSavePregnantMotherVisit);
                    // The visit is counted as saved once its id is read, before its answers are
                    // sent.
                    registersBien.add(_visit);

                    //Send MonitoringAnswers
                    if(_visit.monitoringAnswers.size() == 0){
                        // Visits without answers end here, with no survey input created or closed.
                        continue;
                    }
                    // +------------------------------
                    // + Search UserInputs by survey_id and res_id and modelo
                    // +------------------------------
                    Object[] userInputs = (Object[]) client.call(
                        "execute_kw",
                        Globals.dataBase,
                        userEntity.getId(),
                        userEntity.password,
                        "survey.user_input",
                        "search",
                        new Object[]{
                            new Object[]{
                                new Object[]{"survey_id", "=", Integer.valueOf(_visit.monitoringAnswers.get(0).questionary.survey_id[0])},
                                new Object[]{"res_id", "=", idSavePregnantMotherVisit},
                                new Object[]{"modelo", "=", "actividades.madre.registros"}
                            }
                        }
                    );
                    // Zero means no matching input was found. If several match, the last id
                    // returned is used.
                    int idUserInput = 0;
                    for (Object userInput: userInputs) {
                        idUserInput = (Integer) userInput;
                    }
                    if (idUserInput == 0) {
                        // +------------------------------
                        // + Create special record UserInput.
                        // +------------------------------
                        Object idNewSurveyUserInputCreated = client.call(
                                "execute_kw",
                                Globals.dataBase,
                                userEntity.getId(),
                                userEntity.password,
                                "survey.user_input",
                                "create",
                                new Object[]{
                                        new HashMap<String, Object>() {{
                                            // The survey is taken from the first answer, so all
                                            // answers of a visit are assumed to belong to the same
                                            // survey.
                                            put("survey_id", _visit.monitoringAnswers.get(0).questionary.survey_id[0]);
                                            put("partner_id", userEntity.partner_id[0]);
                                            put("res_id", idSavePregnantMotherVisit);
                                            put("modelo", "actividades.madre.registros");
                                            // The optional page flag is set only for the first
                                            // visit in the order.
                                            if(_visit.orden_visita == 1){
                                                put("view_page_optional", true);
                                            }
                                        }}
                                }
                        );
                        idUserInput = (Integer) idNewSurveyUserInputCreated;
                    }
                    // This guards against the create call returning zero, so no lines are written
                    // to a missing input.
                    if(idUserInput == 0){
                        continue;
                    }
                    // +------------------------------
                    // + save MonitoringAnswers
                    // +------------------------------
                    for (MonitoringAnswer monitoringAnswer: _visit.monitoringAnswers) {
                        // Answers without a selected option are skipped
                        if(monitoringAnswer.option.id.equals("-1")){
                            // An option id of "-1" marks an answer with no selection. Such answers
                            // send no line.
                            continue;
                        }
                        HashMap<String, Object> hashMap = new HashMap();
                        hashMap.put("user_input_id", idUserInput);
                        hashMap.put("question_id", monitoringAnswer.questionary.getId());
                        hashMap.put("survey_id", monitoringAnswer.questionary.survey_id[0]);
                        hashMap.put("date_create", _visit.fecha_monitoring_answers);
                        // Unknown question types still send a line, carrying only the common
                        // fields.
                        switch(monitoringAnswer.questionary.type){
                            case "free_text":
                                hashMap.put("value_free_text", monitoringAnswer.other);
                                hashMap.put("answer_type", "free_text");
                                break;
                            case "textbox":
                                hashMap.put("value_text", monitoringAnswer.other);
                                hashMap.put("answer_type", "text");
                                break;
                            case "numerical_box":
                                hashMap.put("value_number", monitoringAnswer.other);
                                hashMap.put("answer_type", "number");
                                break;
                            case "datetime":
                                // The answer text is converted between the dd/MM/yyyy and
                                // yyyy-MM-dd patterns by Common before it is sent as value_date.
                                SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy");
                                SimpleDateFormat parserDate    = new SimpleDateFormat("yyyy-MM-dd");
                                hashMap.put("value_date", Common.getConvertDateFormatByOtherDateFormat(formatterDate, parserDate, monitoringAnswer.other));
                                hashMap.put("answer_type", "date");
                                break;
                            case "simple_choice":
                            case "multiple_choice":
                                // A numeric option id is sent as a suggestion. Any other option
                                // sends the typed text instead.
                                if(monitoringAnswer.option.isNumeric(monitoringAnswer.option.id)){
                                    hashMap.put("value_suggested", monitoringAnswer.option.getId());
                                    hashMap.put("answer_type", "suggestion");
                                } else{
                                    hashMap.put("value_text", monitoringAnswer.other);
                                    hashMap.put("answer_type", "text");
                                }
                                break;
                            case "matrix":
                                hashMap.put("value_suggested_row", monitoringAnswer.option_row.getId());
                                // A non-numeric option_id throws NumberFormatException, which is
                                // not an XML-RPC error and so aborts the whole batch.
                                hashMap.put("value_suggested", Integer.parseInt(monitoringAnswer.option.option_id));
                                hashMap.put("answer_type", "suggestion");
                                break;
                            default:
                                break;
                        }
                        client.call(
                                "execute_kw",
                                Globals.dataBase,
                                userEntity.getId(),
                                userEntity.password,
                                "survey.user_input_line",
                                "create",
                                new Object[]{
                                        hashMap
                                }
                        );
                    }

                    // +------------------------------
                    // + Change state to done.
                    // +------------------------------
                    client.call(
                            "execute_kw",
                            Globals.dataBase,
                            userEntity.getId(),
                            userEntity.password,
                            "survey.user_input",
                            "write",
                            new Object[]{
                                    new Object[]{idUserInput},
                                    new HashMap<String, Object> () {{
                                        // The input is marked done even when every answer was
                                        // skipped.
                                        put("state", "done");
                                    }}
                            }
                    );
                } catch (XMLRPCServerException e) {
                    String regExpression = "ValidationError:";
                    Pattern pattern = Pattern.compile(regExpression);
                    Matcher matcher = pattern.matcher(e.getMessage());
                    boolean matches = false;
                    // The loop only records whether the marker occurs anywhere in the server
                    // message.
                    while(matcher.find()) {
                        matches = true;
                    }

                    IException exception;
                    if(matches){
                        exception = new ValidationException(e.getMessage());
                    } else{
                        exception = new ServerException(e.getMessage());
                    }
                    // Spaces are removed so the known server message about allowed days is matched
                    // whatever its spacing. Both fragments must be present for the shorter fixed
                    // text to replace it.
                    String auxDev = exception.getMessageException().replace(" ", "");
                    if(auxDev.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") && auxDev.contains("díaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                        _visit.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluación.";
                    } else {
                        _visit.error = exception.getMessageException();
                    }
                    registersFail.add(_visit);

                } catch (XMLRPCException e) {
                    // Transport and parsing errors get the same message mapping but are always
                    // treated as server errors.
                    System.err.println(e);
                    String auxDev = new ServerException(e.getMessage()).getMessageException().replace(" ", "");
                    if(auxDev.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") && auxDev.contains("díaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                        _visit.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluación.";
                    } else {
                        _visit.error = new ServerException(e.getMessage()).getMessageException();
                    }
                    registersFail.add(_visit);
                }
            }
            // The result is true even when some or all visits failed. Callers must read the failed
            // list as well.
            response.result = true;
            response.affected = registersBien;
            response.failed = registersFail;
        } catch (Exception exception){
            // On a batch-level failure, the saved list is reset to empty. This holds even for
            // visits the server already stored before the exception, and the failed list is not
            // set.
            response.exception = new ApplicationException(exception.getMessage());
            System.err.println(exception);
            response.affected = new ArrayList<PregnantMotherVisitEntity>();
            response.result = false;
        }

        return response;
    }

}
