package pe.lansabex.visistas.visitasdomiciliaria.services;
import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

/**
 * Sends a home-visit verification to the XML-RPC object endpoint, calling every remote method
 * through execute_kw.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {

    @Override
    public Response sendMonitoring(VisitEntity visit, final UserEntity user, final PatientEntity patient) {
        Response response = new Response();
        try {
            XMLRPCClient client = new XMLRPCClient(new URL(Globals.baseUrl + "/xmlrpc/2/object"));
            // An empty path means no photo. The image key is then left out below, so the stored
            // image is not overwritten with a blank.
            String imagenString = visit.path_name_verification.length() == 0 ? "" : ImageLoadingUtils.ImagenToString(visit.path_name_verification);
            // A reply that is not a Boolean throws here and is reported through the generic catch.
            boolean affected = (Boolean) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.monitoreo.line", "write", new Object[]{
                    patient.id, new HashMap<String, Object>() {
                {
                    // A null value is sent as an empty string, never as null.
                    put("resultado", visit.invalid_interventions != null ? visit.invalid_interventions.toLowerCase() : "");
                    put("user_id_load_verificacion", user.getId());
                    put("carga_veri_date", visit.date_verification_file);
                    if (imagenString.length() != 0) {
                        put("img_verificacion_lg", imagenString);
                    }
                    put("motivo", visit.tipo_motivo_verificacion_id);
                    put("observacion", visit.observaciones_verificacion);
                    put("state", "close");
                    put("user_id_close_verificacion", user.getId());
                    put("date_verification", visit.fecha_visita);
                    put("latitud_llamada", visit.latitud);
                    put("longitud_llamada", visit.longitud);
                }
            }, "verificacion"});
            if (affected) {
                int answer_id = 0;
                // The survey id comes from the first answer, so all answers are assumed to belong
                // to one survey.
                if (visit.monitoringAnswers.size() != 0) {
                    // The modelo filter must match the one used on create below, or every call
                    // would create a new survey input.
                    Object[] answer_ids = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "survey.user_input", "search", new Object[]{
                            new Object[]{new Object[]{"survey_id", "=", visit.monitoringAnswers.get(0).questionary.survey_id[0]}, new Object[]{"res_id", "=", patient.id},
                                    new Object[]{"modelo", "=", user.coRol.equals(Common.ROL_PROMSA_MINSA) ? user.tipo_promsa.equals("1") ? "actividades.monitoreo.special.line" : "actividades.monitoreo.line" : "actividades.monitoreo.line"}}
                    });
                    // Reuse the last matching survey input, or create one if none exists
                    for (Object answer : answer_ids) {
                        answer_id = (int) answer;
                    }
                    // Zero means the search found no existing input.
                    if (answer_id == 0) {
                        HashMap<String, Object> newAnswer = new HashMap<>();
                        newAnswer.put("survey_id", visit.monitoringAnswers.get(0).questionary.survey_id[0]);
                        newAnswer.put("partner_id", user.partner_id[0]);
                        newAnswer.put("res_id", patient.id);
                        newAnswer.put("modelo", user.coRol.equals(Common.ROL_PROMSA_MINSA) ? user.tipo_promsa.equals("1") ? "actividades.monitoreo.special.line" : "actividades.monitoreo.line" : "actividades.monitoreo.line");
                        answer_id = (int) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "survey.user_input", "create", new Object[]{
                                newAnswer
                        });
                    }
                    // If create returned zero, no answer lines are written, but the line is still
                    // closed below.
                    if (answer_id != 0) {
                        for (MonitoringAnswer answer : visit.monitoringAnswers) {
                            // An option id of "-1" marks an unanswered question, which is skipped.
                            if (answer.option.id.equals("-1")) continue;
                            HashMap<String, Object> newAnswerLine = new HashMap<>();
                            newAnswerLine.put("user_input_id", answer_id);
                            newAnswerLine.put("question_id", answer.questionary.getId());
                            newAnswerLine.put("survey_id", answer.questionary.survey_id[0]);
                            newAnswerLine.put("date_create", visit.fecha_monitoring_answers);
                            // Any other type still creates a line with no value and no
                            // answer_type.
                            switch (answer.questionary.type){
                                case "numerical_box":
                                    newAnswerLine.put("value_number", answer.other);
                                    newAnswerLine.put("answer_type", "number");
                                    break;
                                case "datetime":
                                    // Converts day/month/year input into the year-month-day form
                                    // sent to the server.
                                    newAnswerLine.put("value_date", Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), answer.other));
                                    newAnswerLine.put("answer_type", "date");
                                    break;
                                case "multiple_choice":
                                case "simple_choice":
                                    // A numeric option id is a stored suggestion. Anything else is
                                    // free text the user typed.
                                    if (answer.option.isNumeric(answer.option.id)) {
                                        newAnswerLine.put("value_suggested", answer.option.getId());
                                        newAnswerLine.put("answer_type", "suggestion");
                                    }else{
                                        newAnswerLine.put("value_text", answer.other);
                                        newAnswerLine.put("answer_type", "text");
                                    }
                                    break;
                                case "matrix":
                                    newAnswerLine.put("value_suggested_row", answer.option_row.getId());
                                    // A non-numeric option_id throws and ends the whole call as an
                                    // exception.
                                    newAnswerLine.put("value_suggested", Integer.parseInt(answer.option.option_id));
                                    newAnswerLine.put("answer_type", "suggestion");
                                    break;
                                case "textbox":
                                    newAnswerLine.put("value_text", answer.other);
                                    newAnswerLine.put("answer_type", "text");
                                    break;
                                case "free_text":
                                    newAnswerLine.put("value_free_text", answer.other);
                                    newAnswerLine.put("answer_type", "free_text");
                                    break;

                            }
                            int new_answer = (int) client.call("execute_kw", Globals.dataBase, patient.user.getId(), user.password, "survey.user_input_line", "create", new Object[]{
                                    newAnswerLine
                            });
                            // A non-positive id stops at once. Lines already created stay, the
                            // input is not marked done, and the line is not closed.
                            if (new_answer > 0) continue;
                            response.affected = new ArrayList<>();
                            response.result = false;
                            return response;
                        }
                        // The input is marked done only after every answer line was created.
                        client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "survey.user_input", "write", new Object[]{
                                new Object[]{answer_id}, new HashMap<String, Object>() {
                            {
                                put("state", "done");
                            }
                        }
                        });
                    }
                }
                // This runs whenever the first write succeeded, even when there were no answers.
                client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.monitoreo.line", "main_close_monitoreo_line", new Object[]{
                        new Object[]{patient.id}
                });
            }
            response.result = affected;
            return response;
        } catch (final XMLRPCTimeoutException timeoutException) {
            System.err.println(timeoutException);
            response.timeout = true;

        } catch (final Exception exception) {
            response.exception = new ApplicationException(exception.getMessage());
            System.err.println(exception);
        }
        // Reached only from the two catch blocks.
        response.affected = new ArrayList<>();
        response.result = false;
        return response;
    }

}
