package pe.lansabex.visistas.visitasdomiciliaria.services;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AddPatientVerification;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MotivoVerificacion;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TemaTrabajo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TokenEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ServerException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ValidationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

/**
 * Talks to the server over XML-RPC. Each method builds its own client on Globals.baseUrl plus
 * "/xmlrpc/2/object" and sends the database, user id and password with every call, so nothing is
 * kept between calls.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {

    public Response addChildForVerification(int idRecord,String document, UserEntity user) {
        Response response = new Response();
        List<AddPatientVerification> padrons = new ArrayList<>();
        AddPatientVerification padron = new AddPatientVerification();
        List<Integer> affected = new ArrayList<Integer>();
        List<Integer> failed = new ArrayList<Integer>();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL obj = new URL(url);

            XMLRPCClient client = new XMLRPCClient(obj);

            try{

                Object[] casted;


                // In this prefix-notation domain the "|" joins only the next two conditions
                // (visits or calls not zero). The remaining conditions are combined with AND, so
                // moving the "|" changes which records match.
                casted = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.padron.nominal", "search_read", new Object[]{new Object[]{"|",
                        new Object[]{"total_presenciales", "!=", 0},
                        new Object[]{"total_llamadas", "!=", 0},
                        new Object[]{"status_monitoring", "!=", true},
                        new Object[]{"is_select_random", "!=", true},
                        new Object[]{"periodo_actual", "=", true},
                        new Object[]{"paciente_id.documento_numero", "=", document},
                }});
                //El ultimo registro para monitorear es el que se agrega al padron
                for (Object ob : casted) {
                    Gson gson = new Gson();

                    JsonElement jsonParent = gson.toJsonTree(ob);
                    padron = gson.fromJson(jsonParent, AddPatientVerification.class);

                }
                // The loop leaves padron holding the last row returned. If the search returns
                // nothing, padron is still the empty instance built at the top, and the writes
                // below use its fields.
                final AddPatientVerification padronSelected = padron;

                // Agrega la linea de monitoreo del paciente seleccionado al registro de monitoreo
                client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.monitoreo", "write", new Object[]{new Object[]{idRecord},
                        new HashMap() {{
                            put("monitory_ids", new Object[]{

                                    new Object[]{0, 0, new HashMap() {{
                                        put("periodo", user.period.getPeriodName());
                                        put("padron_n_id", Integer.valueOf(padronSelected.getId()));
                                        // Only index 0 of each many2one pair is sent, which is the
                                        // related record's id.
                                        put("actor_id", Integer.valueOf(padronSelected.actor_id[0]));
                                        put("eess_id", Integer.valueOf(padronSelected.eess_id_by_actor_id_sectorizacion[0]));
                                        put("paciente_id", Integer.valueOf(padronSelected.paciente_id[0]));
                                        put("district_id", Integer.valueOf(padronSelected.district_id[0]));
                                        put("rango_edad", padronSelected.rango_edad);
                                        put("status_monitoreo_special", false);
                                        put("monitoreo_user_id", user.getId());
                                    }}}
                            });
                            put("state", "check");
                        }}});

                // This runs after the monitoring write. If this call fails, the monitoring line
                // already exists but the padron row stays unflagged.
                client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.padron.nominal", "write", new Object[]{new Object[]{Integer.valueOf(padron.getId())},
                        new HashMap() {{
                            put("status_monitoring", true);
                            put("is_select_random", true);
                        }}
                });

            } catch (XMLRPCServerException e) {
                // The method was called, but the server threw an exception.
                String regexp = "ValidationError:";

                Pattern pattern = Pattern.compile(regexp);
                Matcher matcher = pattern.matcher(e.getMessage());

                boolean textFound = false;

                // textFound becomes true if "ValidationError:" occurs anywhere in the message. The
                // number of matches is not used.
                while (matcher.find()) {
                    textFound = true;
                }

                IException exception = textFound ? new ValidationException(e.getMessage()) : new ServerException(e.getMessage());

                // XML-RPC failures leave result true below. The caller sees the failure only
                // through sValue, with the two wrapper fragments removed from the text.
                response.sValue = exception.getMessageException().replace("(u", "").replace(", None)\n [1]", "");

            } catch (XMLRPCException e) {
                // There was an error on Transport level or the response could not be parsed.
                System.err.println(e);
                response.sValue = new ServerException(e.getMessage()).getMessageException().replace("(u", "").replace(", None)\n [1]", "");
            }

            response.affected = affected;
            response.failed = failed;
            // Reached even when an XML-RPC call failed above. Only non-XML-RPC exceptions, such as
            // a bad URL or a missing array element, set result to false.
            response.result = true;
        } catch (Exception e) {
            response.exception = new ApplicationException(e.getMessage());
            e.printStackTrace();
            System.err.println(e);
            response.result = false;
            response.affected = new ArrayList<Integer>();
        }

        return response;
    }

    public List<MotivoVerificacion> getMotivosVerificacion(UserEntity user) {
        List<MotivoVerificacion> motivosVerificacion = new ArrayList<>();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL obj = new URL(url);

            XMLRPCClient client = new XMLRPCClient(obj);

            // One search for all ids, then one read per id. A large table means one network round
            // trip per record.
            Object[] parentsArray = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password,"actividades.motivo.verificacion","search", new Object[]{new Object[]{}});

            for (int i = 0; i < parentsArray.length; i++) {
                try{

                    Object[] resultParentServer = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password,"actividades.motivo.verificacion", "read", new Object[]{parentsArray[i]}, new HashMap() {{
                        put("fields", new Object[]{"requiere_detallar", "code", "name", "verificacion", "parent_id","orden"});
                    }
                    });

                    for (Object ob : resultParentServer) {
                        Gson gson = new Gson();

                        JsonElement jsonParent = gson.toJsonTree(ob);
                        MotivoVerificacion motivoVerificacion = gson.fromJson(jsonParent, MotivoVerificacion.class);
                        motivosVerificacion.add(motivoVerificacion);
                    }

                } catch (XMLRPCServerException e) {
                    System.err.println(e);
                    // The first failed read stops the loop and returns only the records read so
                    // far. The same happens on any exception in the outer catch.
                    return motivosVerificacion;
                } catch (XMLRPCException e) {
                    System.err.println(e);
                    return motivosVerificacion;
                }

            }

        } catch (MalformedURLException e) {
            System.err.println(e);

        } catch (Exception e) {
            System.err.println(e);

        }

        return motivosVerificacion;
    }

    public TokenEntity getToken(String userId, String password, String context) {
        TokenEntity token = new  TokenEntity();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL obj = new URL(url);

            XMLRPCClient client = new XMLRPCClient(obj);

            // userId must parse as an int. If it does not, or if any call fails, the method
            // returns a fresh empty TokenEntity instead of throwing.
            Object[] paramsArray = (Object[]) client.call("execute_kw", Globals.dataBase, Integer.parseInt(userId), password,"res.users","get_token_reset_password", new Object[]{new Object[]{Integer.parseInt(userId)},context});

            for (Object ob : paramsArray) {
                Gson gson = new Gson();
                JsonElement jsonParent = gson.toJsonTree(ob);
                // If several elements come back, only the last one is kept.
                token = gson.fromJson(jsonParent, TokenEntity.class);
            }

            return token;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new TokenEntity();
    }

    @Override
    public Response sendTechnicalAssistances(List<TechnicalAssistanceEntity> visits) {
        Response response = new Response();
        List<TechnicalAssistanceEntity> successfullyRegister = new ArrayList<>();
        List<TechnicalAssistanceEntity> registrationFailed = new ArrayList<>();

        // The user is looked up by the session username. If the lookup yields null, the first
        // user.getId() below throws and the whole batch ends with result false.
        UserEntity userAuthenticated = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        try {
            UserEntity user = userAuthenticated;

            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL obj = new URL(url);

            final XMLRPCClient client = new XMLRPCClient(obj);

            for (TechnicalAssistanceEntity visit : visits) {

                // Each visit has its own try, so a server error on one visit puts it in
                // registrationFailed and the loop goes on with the next.
                try{
                    // A result that is not a Boolean throws outside the inner catches. That ends
                    // the whole batch in the outer catch, so visits after it are not sent.
                    boolean resultResgiter = (Boolean) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "asistencia.tecnica.registro", "save_registro_id", new Object[]{new Object[]{user.getId()},  Integer.valueOf(visit.id), new HashMap() {{
                        // Date and time are joined with a single space, for example "fecha hora".
                        put("date_start", visit.fecha_inicio + " " + visit.hora_inicio);
                        put("date_end", visit.fecha_fin + " " + visit.hora_fin);
                        put("repogramar", visit.reprogramado);
                        put("work_id", visit.tema_trabajado);
                        // The flag is true exactly when the detail text is non-empty. The text
                        // itself is always sent alongside it.
                        put("reque_detail", visit.detalle_tema_trabajado.length() != 0);
                        put("reque_detail_txt", visit.detalle_tema_trabajado);
                        put("num_participante", visit.numero_participantes);
                        put("acuerdo", visit.acuerdo_generado);
                        put("observacion", visit.observacion);
                        // Only "1" maps to presencial. Any other value, including an empty one, is
                        // sent as virtual.
                        put("modalidad", visit.modalidad.equals("1") ? "presencial" : "virtual");
                        put("direction_web", visit.direccion_web);
                        put("user_id_load_ficha", user.id);
                        put("date_load_ficha", visit.date_load_ficha);
                        put("img_ficha_atencion_lg", ImageLoadingUtils.ImagenToString(visit.registro_fotografico));
                        put("longitud_registro", visit.longitud);
                        put("latitud_registro", visit.latitud);
                    }}});

                    if(resultResgiter){
                        visit.error = "";
                        successfullyRegister.add(visit);
                    }
                    else{
                        visit.error="No se ha podido realizar la sincronizaci\u00f3n del registro de la asistencia t\u00e9cnica";
                        registrationFailed.add(visit);
                    }

                }catch (XMLRPCServerException e) {
                    // The method was called, but the server threw an exception.
                    String regexp = "ValidationError:";
                    Pattern pattern = Pattern.compile(regexp);
                    Matcher matcher = pattern.matcher(e.getMessage());

                    boolean textFound = false;
                    while (matcher.find()) {
                        textFound = true;
                    }
                    IException exception = (textFound ? new ValidationException(e.getMessage()) : new ServerException(e.getMessage()));
                    // Spaces are removed before matching, so the check does not depend on the
                    // server's spacing or line breaks. Both fragments must appear for the
                    // friendlier message to be used.
                    String exceptionLogger = exception.getMessageException().replace(" ","");
                    if(exceptionLogger.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") &&
                            exceptionLogger.contains("d\u00edaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                        visit.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluación.";
                    }
                    else{
                        // Any other server error is shown to the user as the server's own message.
                        visit.error = exception.getMessageException();
                    }

                    registrationFailed.add(visit);
                } catch (XMLRPCException e) {
                    // Transport errors get the same phrase check as server errors, using the
                    // message of a ServerException built from the exception.
                    String excpetion= new ServerException(e.getMessage()).getMessageException().replace(" ","");

                    if(excpetion.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") &&
                       excpetion.contains("d\u00edaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                        visit.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluación.";
                    }else{
                        visit.error= new ServerException(e.getMessage()).getMessageException();
                    }

                    registrationFailed.add(visit);
                }

            }
            // result is true whenever the loop finishes, even if every visit failed. Callers must
            // check failed.
            response.result = true;
            response.affected = successfullyRegister;
            response.failed = registrationFailed;
        } catch (Exception e) {
            response.exception = new ApplicationException(e.getMessage());
            System.err.println(e);
            // failed is not reset here, so it keeps whatever value Response starts with.
            response.affected = new ArrayList<TechnicalAssistanceEntity>();
            response.result = false;
        }

        return response;
    }

    public List<TemaTrabajo> getTemaTrabajo(UserEntity user) {
        List<TemaTrabajo> temaTrabajoList = new ArrayList<>();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL obj = new URL(url);
            XMLRPCClient client = new XMLRPCClient(obj);

            Object[] parentsArray = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password,"tema.trabajo","search", new Object[]{new Object[]{}});

            for (int i = 0; i < parentsArray.length; i++) {
                try{
                    Object[] resultParentServer = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password,"tema.trabajo", "read", new Object[]{parentsArray[i]}, new HashMap() {{
                        put("fields", new Object[]{"reque_detail", "name"});
                    }
                    });

                    // The fields read here are limited to reque_detail and name, so the other
                    // TemaTrabajo fields stay at their defaults.
                    for (Object ob : resultParentServer) {
                        Gson gson = new Gson();
                        JsonElement jsonParent = gson.toJsonTree(ob);
                        TemaTrabajo temaTrabajo = gson.fromJson(jsonParent, TemaTrabajo.class);
                        temaTrabajoList.add(temaTrabajo);
                    }

                } catch (XMLRPCServerException e) {
                    System.err.println(e);
                    // The first failed read returns the topics collected so far.
                    return temaTrabajoList;
                } catch (XMLRPCException e) {
                    System.err.println(e);
                    return temaTrabajoList;
                }

            }

        } catch (MalformedURLException e) {
            System.err.println(e);

        } catch (Exception e) {
            System.err.println(e);

        }

        return temaTrabajoList;
    }

    @Override
    public XMLRPCClient getXMLRPCClient(String url, int timeout){
        try {
            // url is appended to baseUrl as is, so it must begin with "/".
            String endPoint = Globals.baseUrl + url;

            URL  urlPath = new URL(endPoint);

            XMLRPCClient cc = new XMLRPCClient(urlPath);

            cc.setTimeout(timeout);

            return cc;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Returns null only when the combined address is not a valid URL, so callers must check
        // for null.
        return  null;

    }

}
