package pe.lansabex.visistas.visitasdomiciliaria.services;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;
import de.timroes.axmlrpc.XMLRPCTimeoutException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.CentroPobladoEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.DownloadMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Nominal;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientNneMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoRegistroVD;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.WeekEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisitLlamada;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/**
 * Every call uses the execute_kw form on the object endpoint. The arguments are database, numeric
 * uid, password, model, method, positional arguments and an optional map whose "fields" entry
 * limits the columns returned.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {

    public UserEntity getResponsablePadronNominal(String username,
                                                  String password) {
        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";
            URL serverUrl = new URL(url);
            XMLRPCClient client = new XMLRPCClient(serverUrl);

            // The login string is parsed as an integer and used both as the uid for authentication
            // and as the res.users id searched. A non-numeric value throws NumberFormatException,
            // which the generic catch turns into an empty UserEntity.
            Object search_id = client.call("execute_kw", Globals.dataBase, Integer.parseInt(username), password, "res.users", "search", new Object[]{new Object[]{new Object[]{"id", "=", Integer.parseInt(username)}}});
            Object[] ids_user = (Object[]) search_id;
            // Only the first id of the search is read. An empty result throws an index exception
            // and also ends in an empty UserEntity.
            Object response = client.call("execute_kw", Globals.dataBase, Integer.parseInt(username), password, "res.users", "read", new Object[]{((Object[]) ids_user)[0]}, new HashMap<String, Object[]>() {{
                put("fields", new Object[]{"name", "image", "email", "country_id", "departamento_id", "provincia_id", "district_id", "groups_id", "ubigeo", "rol", "tz"});
            }});
            Gson gson = new Gson();
            JsonElement jsonResponse = gson.toJsonTree(((Object[]) response)[0]);
            UserEntity userEntity = gson.fromJson(jsonResponse, UserEntity.class);
            // The id is always set to the login string, whatever the read returned for it.
            userEntity.id = username;

            // If centro_poblado is null here, the NullPointerException is caught below and the
            // caller gets an empty UserEntity instead of the one just read.
            if (userEntity.centro_poblado.size() == 0) {
                // no "centro poblado" assigned: load the active ones of the user's district
                List<CentroPobladoEntity> centroPobladoEntityList = new ArrayList<>();

                Gson gsonPoblados = new Gson();
                Object search_read = client.call("execute_kw", Globals.dataBase, userEntity.getId(), password, "actividades.centropoblado", "search_read", new Object[]{

                        new Object[]{
                                new Object[]{"active", "=", true},
                                new Object[]{"distrito_id", "=", Integer.parseInt(userEntity.district_id[0])}
                        }
                }, new HashMap<String, Object[]>() {{
                    put("fields", new Object[]{"id", "name"});
                }});
                Object[] ids_child = (Object[]) search_read;
                for (Object item : (Object[]) ids_child) {
                    JsonElement jsonResponseChild = gsonPoblados.toJsonTree(item);
                    CentroPobladoEntity userEntityChild = gsonPoblados.fromJson(jsonResponseChild, CentroPobladoEntity.class);
                    centroPobladoEntityList.add(userEntityChild);
                }

                userEntity.centro_poblado = new ArrayList<CentroPobladoEntity>();
                userEntity.centro_poblado = centroPobladoEntityList;
            }

            return userEntity;
        } catch (XMLRPCServerException ex) {
            System.err.println(ex);
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (MalformedURLException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }
        // Every failure path ends here, so callers receive an empty UserEntity rather than null.
        return new UserEntity();
    }

    @Override
    public List<MonthEntity> getMonthAndWeekConfiguration(UserEntity user, String period) {
        List<MonthEntity> response = new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);
            Object search_count_id = client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "asistencia.tecnica.settings", "get_configurations", new Object[]{

                    new Object[]{user.getId()}, period
            });
            // Only the "datos_meses" entry of the returned map is used. Other keys are ignored.
            HashMap<String, HashMap> map = (HashMap<String, HashMap>) search_count_id;

            for (Object key : map.keySet()) {
                if (key.equals("datos_meses")) {
                    // The list is recreated when "datos_meses" is found, so a result without that
                    // key yields an empty list.
                    response = new ArrayList<>();
                    Gson gson = new Gson();
                    JsonObject inputJSON = gson.toJsonTree(map.get(key)).getAsJsonObject();
                    // The Gson tree is turned back into text so org.json can walk the month keys.
                    // Each month and week value is then re-parsed from its own text form.
                    JSONObject jObjectMeses = new JSONObject(inputJSON.toString());
                    Iterator<String> monthKeys = jObjectMeses.keys();

                    while (monthKeys.hasNext()) {
                        String itemMonth = monthKeys.next();
                        String toStringMeses = jObjectMeses.getString(itemMonth);

                        JSONObject recordMeses = new JSONObject(toStringMeses);
                        List<WeekEntity> weekEntityList = new ArrayList<>();

                        Object jSemanas = recordMeses.get("datos_semanas");
                        JSONObject jObjectSemanas = new JSONObject(jSemanas.toString());
                        Iterator<String> weekKeys = jObjectSemanas.keys();

                        while (weekKeys.hasNext()) {
                            String itemWeek = weekKeys.next();
                            String toStringSemanas = jObjectSemanas.getString(itemWeek);
                            WeekEntity weekEntity = gson.fromJson(toStringSemanas, WeekEntity.class);
                            // Week keys must be integer strings, for example "3" gives idWeek 3.
                            // Any other key throws, and the method returns an empty list.
                            weekEntity.idWeek = Integer.valueOf(itemWeek);
                            weekEntityList.add(weekEntity);
                        }

                        MonthEntity monthEntity = gson.fromJson(toStringMeses, MonthEntity.class);
                        // Month keys follow the same rule as week keys: "1" becomes idMonth 1.
                        monthEntity.idMonth = Integer.valueOf(itemMonth);
                        monthEntity.weekList = weekEntityList;
                        response.add(monthEntity);

                    }

                }
            }

            return response;
        } catch (XMLRPCServerException ex) {
            System.err.println(ex);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            return null;
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new ArrayList<>();
    }

    @Override
    public List<TechnicalAssistanceEntity> getTechnicalAssistanceList(UserEntity user) {
        List<TechnicalAssistanceEntity> response = new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);

            // The user id is sent twice, once in the id list and once as the separate argument of
            // get_registro_ids.
            Object search_count_id = client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "asistencia.tecnica.registro", "get_registro_ids", new Object[]{
                    new Object[]{user.getId()}, user.getId()
            });
            HashMap<String, HashMap> map = (HashMap<String, HashMap>) search_count_id;
            Gson gson = new Gson();
            JsonObject inputJSON = gson.toJsonTree(map).getAsJsonObject();
            JSONObject jObject = new JSONObject(inputJSON.toString());

            // Each top-level key holds one assistance record in JSON form. The key itself is not
            // kept.
            for (Iterator iterator = jObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                String toString = jObject.getString(key);
                TechnicalAssistanceEntity Record = gson.fromJson(toString, TechnicalAssistanceEntity.class);
                response.add(Record);
            }

        } catch (XMLRPCServerException ex) {
            System.err.println(ex);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            // A timeout returns null. Other failures return whatever records were added before the
            // error, so the list may be partial.
            return null;
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }

        return response;
    }

    @Override
    public DownloadMonitoringEntity getPatientMonitoring(UserEntity user, String dayMonth, String period, String isVD,
                                                         String modelProcess) {
        DownloadMonitoringEntity downloadMonitoringEntity = new DownloadMonitoringEntity();

        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);

            Object execute_kw = client.call("execute_kw", Globals.dataBase, user.getId(), user.password, modelProcess, "get_data_monitoreo", new Object[]{

                    new Object[]{user.getId()}, dayMonth, period
            });
            HashMap<String, HashMap> items = (HashMap<String, HashMap>) execute_kw;

            // A null isVD throws here and the method returns the empty entity. Any value other
            // than "pn" is treated as NNE data.
            if (isVD.equals("pn")) {
                if (items.size() == 0) {
                    // do nothing
                } else {
                    // A non-empty result must contain "id_verificacion". Without it the
                    // NullPointerException skips the loop and VD stays unset.
                    String id_verificacion = items.get("id_verificacion").toString();
                    List<PatientMonitoringEntity> patientMonitoringEntityList = new ArrayList<>();
                    for (Object key : items.keySet()) {
                        // Every key other than "id_verificacion" is taken as the id of a
                        // monitoring line, and it must parse as an integer for the read below.
                        if (!key.equals("id_verificacion")) {
                            Gson gson = new Gson();
                            JsonElement jsonResponse = gson.toJsonTree(items.get(key));
                            PatientMonitoringEntity itemPatiendMonitoring = gson.fromJson(jsonResponse, PatientMonitoringEntity.class);
                            itemPatiendMonitoring.id_principal = key.toString();
                            itemPatiendMonitoring.id_verificacion = Integer.valueOf(id_verificacion);

                            // One extra read per line, only to learn whether fecha_monitoreo is
                            // set.
                            Object search_read_2 = client.call("execute_kw", Globals.dataBase, user.getId(), user.password,
                                    modelProcess + ".line", "read",
                                    new Object[]{
                                            Integer.parseInt(itemPatiendMonitoring.id_principal)
                                    }, new HashMap<String, Object[]>() {{
                                        put("fields", new Object[]{"fecha_monitoreo"});
                                    }});

                            // If the read returns several records, the last one decides
                            // has_monitoreo. If it returns none, has_monitoreo keeps its
                            // deserialized value.
                            for (Object item : (Object[]) search_read_2) {
                                Gson gsonPoblados = new Gson();
                                JsonElement jsonResponseChild = gsonPoblados.toJsonTree(item);
                                PatientMonitoringEntity userEntityChild = gsonPoblados.fromJson(jsonResponseChild, PatientMonitoringEntity.class);

                                if (userEntityChild.has_fecha_monitoreo()) {
                                    itemPatiendMonitoring.has_monitoreo = true;
                                } else {
                                    itemPatiendMonitoring.has_monitoreo = false;
                                }
                            }

                            JsonObject combinationsObj = jsonResponse.getAsJsonObject();
                            List<VisitMonitoringEntity> visitMonitoringEntityList = new ArrayList<>();
                            // "registros" is optional. Without it the patient gets an empty visit
                            // list rather than null.
                            JsonElement valuesJson = combinationsObj.get("registros");
                            if (valuesJson != null) {
                                JSONObject jObjectValuesMonitoringVisit = new JSONObject(valuesJson.toString());

                                for (Iterator iterator = jObjectValuesMonitoringVisit.keys(); iterator.hasNext(); ) {
                                    String key2 = (String) iterator.next();
                                    String toString2 = jObjectValuesMonitoringVisit.getString(key2);
                                    VisitMonitoringEntity visitMEntity = gson.fromJson(toString2, VisitMonitoringEntity.class);
                                    // The map key becomes the visit id, overriding any id inside
                                    // the record.
                                    visitMEntity.id = key2;
                                    visitMonitoringEntityList.add(visitMEntity);
                                }
                            }

                            itemPatiendMonitoring.visits = visitMonitoringEntityList;
                            patientMonitoringEntityList.add(itemPatiendMonitoring);
                        }
                    }
                    downloadMonitoringEntity.VD = patientMonitoringEntityList;
                }
            } else {
                List<PatientNneMonitoringEntity> patientNneMonitoringEntityList = new ArrayList<>();
                // In the NNE branch every key is a record id. There is no verification key to
                // skip.
                for (Object key : items.keySet()) {
                    Gson gsonNne = new Gson();
                    JsonElement jsonResponseNNEJson = gsonNne.toJsonTree(items.get(key));

                    PatientNneMonitoringEntity patientNneEntity = gsonNne.fromJson(jsonResponseNNEJson, PatientNneMonitoringEntity.class);
                    patientNneEntity.id_principal = key.toString();

                    patientNneMonitoringEntityList.add(patientNneEntity);
                }
                downloadMonitoringEntity.NNE = patientNneMonitoringEntityList;
            }

        } catch (XMLRPCServerException ex) {
            System.err.println(ex);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            // A timeout returns null. Other failures fall through and return the entity, with VD
            // or NNE possibly never assigned.
            return null;
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }

        return downloadMonitoringEntity;
    }

    @Override
    public ArrayList<PatientEntity> getPatients(UserEntity userEntity) {
        try {
            ArrayList<PatientEntity> list = new ArrayList<>();

            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);
            Object search_count = client.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password,
                    "actividades.actor", "search",
                    new Object[]{new Object[]{}, new Object[]{
                            new Object[]{"user_id", "=", userEntity.getId()},
                    }});
            Object[] ids_patients_actor = (Object[]) search_count;
            // Only the first actor linked to the user is used. A user with no actor throws an
            // index exception, and the method returns an empty list.
            int idActorPn = (int) ((Object[]) ids_patients_actor)[0];

            Object search_padron = client.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password,
                    "actividades.padron.nominal", "search_read",
                    new Object[]{
                            new Object[]{
                                    new Object[]{"actor_id", "=", idActorPn},
                                    new Object[]{"parent_id", "=", userEntity.period.getId()}
                            }
                    }, new HashMap<String, Object[]>() {{
                        put("fields", new Object[]{"paciente_id", "rango_edad", "madre_celular", "madre_celular2", "direccion2", "referencia_direccion", "centropoblado_id", "fecha_min_intervencion", "fecha_max_intervencion", "visits_completas_by_month", "select_celular"});
                    }});
            Object[] response = (Object[]) search_padron;

            for (Object item : response) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(item);
                Nominal nominal = gson.fromJson(jsonElement, Nominal.class);

                // One read per padron row. The call count grows with the number of patients.
                Object search_read_paciente = client.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "paciente", "read",
                        new Object[]{

                                Integer.parseInt(nominal.paciente_id[0]),

                        }, new HashMap<String, Object[]>() {{
                            put("fields", new Object[]{"id", "documento_tipo", "documento_numero", "name", "fecha_nac", "country_id", "state_id", "province_id", "district_id", "zona_id", "manzana_id", "sectorial_id", "direccion", "sketch", "nombre_via", "puerta", "block", "piso", "interior", "lote", "gender"});
                        }});
                for (Object item2 : (Object[]) search_read_paciente) {
                    Gson gson2 = new Gson();

                    JsonElement jsonElement2 = gson2.toJsonTree(item2);
                    PatientEntity patientEntity = gson2.fromJson(jsonElement2, PatientEntity.class);

                    patientEntity.nominal = nominal;
                    // Unset text fields arrive as "false" and are stored as "". A null value
                    // throws and discards the whole list.
                    patientEntity.madre_celular = nominal.madre_celular.equals("false") ? "" : nominal.madre_celular;
                    patientEntity.madre_celular2 = nominal.madre_celular2.equals("false") ? "" : nominal.madre_celular2;
                    patientEntity.select_celular = nominal.select_celular.equals("false") ? "" : nominal.select_celular;
                    patientEntity.referencia = nominal.referencia_direccion;
                    patientEntity.centropoblado_id = nominal.centropoblado_id;
                    list.add(patientEntity);
                }

            }

            return list;


        } catch (XMLRPCServerException ex) {
            System.err.println(ex);
        } catch (XMLRPCTimeoutException e) {
            // Unlike the other loaders, a timeout here is not reported as null. Every failure,
            // timeout included, discards patients already collected and returns an empty list.
            System.err.println(e);
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new ArrayList<>();
    }

    @Override
    public List<VisitEntity> getVisits(PatientEntity patientsEntity) {
        List<VisitEntity> list = new ArrayList<>();
        try {
            // The password comes from the locally stored user matching the session username. The
            // uid comes from the patient's user, so the two must belong to the same account.
            UserEntity userEntity = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);
            Object search_count = client.call("execute_kw", Globals.dataBase, patientsEntity.user.getId(), userEntity.password,
                    "actividades.padron.nominal", "get_registro_ids",
                    new Object[]{patientsEntity.nominal.getId()});
            // The first element of the get_registro_ids result is itself the array of record ids.
            Object[] ids_visits = (Object[]) ((Object[]) search_count)[0];
            for (int i = 0; i < ids_visits.length; i++) {
                // Records are read one id per call.
                Object[] visit_id = {ids_visits[i]};
                Object search_read_visit = client.call("execute_kw", Globals.dataBase, patientsEntity.user.getId(), userEntity.password,
                        "actividades.registro", "read", visit_id, new HashMap<String, Object[]>() {{
                            put("fields", new Object[]{"id", "ficha", "fecha_visita_1", "estado_visita_1", "fecha_visita_2", "estado_visita_2", "fecha_visita_3", "estado_visita_3", "longitud_visita_1", "latitud_visita_1", "longitud_visita_2", "latitud_visita_2", "longitud_visita_3", "latitud_visita_3", "tipo_motivo", "observaciones", "tipo_registro", "situacion_llamada_1", "situacion_llamada_2", "situacion_llamada_3", "fecha_hora_llamada_1", "fecha_hora_llamada_2", "fecha_hora_llamada_3", "duracion_llamada_1", "duracion_llamada_2", "duracion_llamada_3", "estado_llamada_1", "estado_llamada_2", "estado_llamada_3", "orden_visita", "motivo_mayor_distancia"});
                        }});

                for (Object itemVisit : (Object[]) search_read_visit) {
                    Gson gson = new Gson();
                    JsonElement jsonElement = gson.toJsonTree(itemVisit);
                    StructRecordServerVisitLlamada recordVisitLlamada = gson.fromJson(jsonElement, StructRecordServerVisitLlamada.class);

                    // An extra lookup per record resolves the tipo_registro id into its code.
                    Object search_read_tipo_registro = client.call("execute_kw", Globals.dataBase, patientsEntity.user.getId(), userEntity.password, "actividades.tipo.registro.visita", "search_read",
                            new Object[]{
                                    new Object[]{
                                            new Object[]{"id", "=", Integer.parseInt(recordVisitLlamada.tipo_registro[0])}
                                    }
                            }, new HashMap<String, Object[]>() {{
                                put("fields", new Object[]{"id", "code", "name"});
                            }});

                    Gson gsonTipoRegistro = new Gson();
                    // Only the first match is used. No match throws, and the method returns the
                    // visits gathered so far.
                    JsonElement jsonElementTipoRegistro = gsonTipoRegistro.toJsonTree(((Object[]) search_read_tipo_registro)[0]);
                    TipoRegistroVD tipoRegistroVD = gsonTipoRegistro.fromJson(jsonElementTipoRegistro, TipoRegistroVD.class);
                    recordVisitLlamada.tipo_registro_code = tipoRegistroVD.code;

                    // One server record can expand into several VisitEntity items.
                    List<VisitEntity> visitsCollection = VisitEntity.generateVisitByRecordServer(recordVisitLlamada);
                    for (VisitEntity item : visitsCollection) {
                        list.add(item);
                    }
                }

            }

        } catch (XMLRPCServerException ex) {
            System.err.println(ex);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }

        // On any failure this returns the visits collected up to that point, so the list may be
        // partial.
        return list;

    }
}
