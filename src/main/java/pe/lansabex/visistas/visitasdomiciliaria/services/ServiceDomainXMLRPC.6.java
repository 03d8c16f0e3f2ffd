package pe.lansabex.visistas.visitasdomiciliaria.services;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import de.timroes.axmlrpc.XMLRPCCallback;
import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;
import de.timroes.axmlrpc.XMLRPCTimeoutException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Period;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodCallTime;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryGroup;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.PasswordException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ServerException;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/**
 * Reads catalogue and period data over XML-RPC "execute_kw" calls on the object endpoint. Each
 * call authenticates with the user's id and password. Most methods log failures and return an
 * empty list or an empty entity instead of throwing, so callers cannot tell "nothing found" from
 * "call failed" except where null is returned.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {


    @Override
    public List<Motivo> getMotivos(UserEntity userEntity) {
        List<Motivo> motivoList = new ArrayList<>();
        try {

            String url = Globals.baseUrl + "/xmlrpc/2/object";
            URL urlObject = new URL(url);
            XMLRPCClient xmlrpcClient = new XMLRPCClient(urlObject);

            // The empty domain matches every record. Each id is then read with its own call, so
            // the number of round trips grows with the record count.
            Object[] motivo = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "actividades.motivo",
                    "search", new Object[]{new Object[]{
                    }});

            for (int i = 0, len = motivo.length; i < len; i++) {
                // Each read gets a single-id array, so motivoList2 holds at most one record. A
                // failure partway through returns the records collected so far.
                Object[] motivoIds = {motivo[i]};
                Object[] motivoList2 = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "actividades.motivo", "read", motivoIds, new HashMap() {{
                    put("fields", new Object[]{"code", "parent_id", "name", "etapa", "requiere_detallar", "act_1", "act_2"});
                }});


                for (Object i2 : motivoList2) {
                    Gson gson = new Gson();
                    // The returned struct is turned into a JSON tree and then mapped onto Motivo
                    // by Gson's field naming. Keys with no matching field are dropped.
                    JsonElement json = gson.toJsonTree(i2);
                    Motivo motivo1 = gson.fromJson(json, Motivo.class);
                    motivoList.add(motivo1);
                }

            }
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return motivoList;
    }


    @Override
    public Period getPeriodCurrent(UserEntity userEntity) {
        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";
            URL urlObject = new URL(url);
            XMLRPCClient xmlrpcClient = new XMLRPCClient(urlObject);

            // Both conditions in the domain must hold, so this matches records flagged as current
            // and in state "periodo".
            Object[] list = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "actividades.importacion.padron.nominal",
                    "search", new Object[]{
                            new Object[]{
                                    new Object[]{
                                            "periodo_actual", "=", true
                                    },
                                    new Object[]{
                                            "estado", "=", "periodo"
                                    }
                            }
                    });

            // list[0] throws when no period matches. The generic catch turns that into an empty
            // Period.
            Object[] list2 = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "actividades.importacion.padron.nominal",
                    "read", new Object[]{list[0]}, new HashMap() {{
                        put("fields", new Object[]{"id", "periodo_actual", "month", "year"});
                    }});

            Gson gson = new Gson();
            JsonElement json = gson.toJsonTree(list2[0]);
            return gson.fromJson(json, Period.class);
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new Period();
    }

    @Override
    public void updateperiodcurrent(UserEntity user, OnCallServiceEventListener eventListener) {

        try {

            URL serverUrl = new URL(Globals.baseUrl + "/xmlrpc/2/object");
            XMLRPCClient client = new XMLRPCClient(serverUrl);

            XMLRPCCallback callback = new XMLRPCCallback() {
                @Override
                public void onResponse(long id, Object result) {
                    Object[] arrayresponse = (Object[]) result;
                    // An empty match is reported as a server error, not as an empty Period, so the
                    // listener's onResponse only ever receives a parsed record.
                    if (arrayresponse.length == 0) {
                        eventListener.onServerError(new ServerException("No existe un periodo actual configurado, comunicarse con su administrador del sistema"));
                    } else {
                        Gson gson = new Gson();
                        JsonArray json = (JsonArray) gson.toJsonTree(result);
                        // Only the first matching record is used. Any further matches are ignored.
                        Period period = gson.fromJson(json.get(0), Period.class);
                        eventListener.onResponse(period);
                    }
                }

                @Override
                public void onError(long id, XMLRPCException error) {
                    // Every client-side XMLRPCException reaches the listener as a
                    // PasswordException, whatever its cause.
                    eventListener.onError(new PasswordException(error.getMessage()));
                }

                @Override
                public void onServerError(long id, XMLRPCServerException error) {
                    eventListener.onServerError(new ServerException(error.getMessage()));
                }
            };
            // The same filter as getPeriodCurrent, but search_read returns the fields in one round
            // trip instead of search followed by read.
            client.callAsync(callback, "execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.importacion.padron.nominal",
                    "search_read", new Object[]{
                            new Object[]{
                                    new Object[]{
                                            "periodo_actual", "=", true
                                    },
                                    new Object[]{
                                            "estado", "=", "periodo"
                                    }
                            }
                    }
                    , new HashMap() {{
                        put("fields", new Object[]{"id", "periodo_actual", "month", "year"});
                    }});
        } catch (MalformedURLException e) {
            System.err.println(e);
        }


    }

    @Override
    public PeriodCallTime getPeriodCallTime(UserEntity userEntity, String process) {
        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", 20);
            // process is used as the remote method name. The user id is its only positional
            // argument.
            Object data = xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "actividades.importacion.padron.nominal",
                    process, new Object[]{
                            userEntity.getId(),
                    });
            // The result must be a struct. Any other type throws ClassCastException, which ends in
            // the generic catch and an empty PeriodCallTime.
            HashMap dataMap = (HashMap) data;
            Gson gson = new Gson();
            JsonElement json = gson.toJsonTree(dataMap);
            return gson.fromJson(json, PeriodCallTime.class);

        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            return null;
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new PeriodCallTime();
    }

    public PeriodMonitoring getPeriodMonitoring(UserEntity user) {

        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", 20);
            PeriodMonitoring periodMonitoring = new PeriodMonitoring();
            // Requires user.period to be set. Its year is compared against the related "year.name"
            // and its month against "month".
            Object[] data = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.settings.monitoreo",
                    "search_read", new Object[]{
                            new Object[]{
                                    new Object[]{
                                            "year.name", "=", user.period.year
                                    },
                                    new Object[]{
                                            "month", "=", user.period.month
                                    }
                            }
                    }, new HashMap() {{
                        put("fields", new Object[]{"date_end_responsable_eess", "date_end_gestor", "date_end_sectorista"});
                    }});

            // If several settings records match, the last one wins. If none match, the defaults
            // from new PeriodMonitoring() are returned.
            for (Object i : data) {
                Gson gson = new Gson();
                JsonElement json = gson.toJsonTree(i);
                periodMonitoring = gson.fromJson(json, PeriodMonitoring.class);
            }

            // date_end_configuration depends on role. Any other role, or a tipo_promsa other than
            // "1" or "2", leaves it unset.
            if (user.coRol.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)) {
                periodMonitoring.date_end_configuration = periodMonitoring.date_end_responsable_eess;
            } else if (user.coRol.equals(Common.ROL_PROMSA_MINSA)) {
                // tipo_promsa "1" takes date_end_sectorista here, while the photography variants
                // map "1" to date_end_gestor_macro.
                if (user.tipo_promsa.equals("1")) {
                    periodMonitoring.date_end_configuration = periodMonitoring.date_end_sectorista;
                } else if (user.tipo_promsa.equals("2")) {
                    periodMonitoring.date_end_configuration = periodMonitoring.date_end_gestor;
                }
            }

            return periodMonitoring;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            return null;
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new PeriodMonitoring();
    }

    public PeriodMonitoring getPeriodMonitoringPatientWithPhotography(UserEntity user) {

        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", 20);
            PeriodMonitoring periodMonitoring = new PeriodMonitoring();
            // The filter matches getPeriodMonitoring, but this reads a different model with only
            // the gestor and gestor_macro end dates.
            Object[] data = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.settings.monitoreo.photography",
                    "search_read", new Object[]{
                            new Object[]{
                                    new Object[]{
                                            "year.name", "=", user.period.year
                                    },
                                    new Object[]{
                                            "month", "=", user.period.month
                                    }
                            }
                    }, new HashMap() {{
                        put("fields", new Object[]{"date_end_gestor", "date_end_gestor_macro"});
                    }});

            for (Object i : data) {
                Gson gson = new Gson();
                JsonElement json = gson.toJsonTree(i);
                periodMonitoring = gson.fromJson(json, PeriodMonitoring.class);
            }

            // Only ROL_PROMSA_MINSA sets date_end_configuration here. ROL_RESPONSABLE_PROMSA_EESS
            // is not handled because that field is not requested.
            if (user.coRol.equals(Common.ROL_PROMSA_MINSA)) {
                if (user.tipo_promsa.equals("1")) {
                    periodMonitoring.date_end_configuration = periodMonitoring.date_end_gestor_macro;
                } else if (user.tipo_promsa.equals("2")) {
                    periodMonitoring.date_end_configuration = periodMonitoring.date_end_gestor;
                }
            }

            return periodMonitoring;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            return null;
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new PeriodMonitoring();
    }

    public PeriodMonitoring getPeriodMonitoringPregnantMotherWithPhotography(UserEntity user) {

        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", 20);
            PeriodMonitoring periodMonitoring = new PeriodMonitoring();
            // The filter matches getPeriodMonitoringPatientWithPhotography, but this reads the
            // mothers' photography settings model.
            Object[] data = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.settings.monitoreo.madres.photography",
                    "search_read", new Object[]{
                            new Object[]{
                                    new Object[]{
                                            "year.name", "=", user.period.year
                                    },
                                    new Object[]{
                                            "month", "=", user.period.month
                                    }
                            }
                    }, new HashMap() {{
                        put("fields", new Object[]{"date_end_gestor", "date_end_gestor_macro"});
                    }});

            for (Object i : data) {
                Gson gson = new Gson();
                JsonElement json = gson.toJsonTree(i);
                periodMonitoring = gson.fromJson(json, PeriodMonitoring.class);
            }

            if (user.coRol.equals(Common.ROL_PROMSA_MINSA)) {
                if (user.tipo_promsa.equals("1")) {
                    periodMonitoring.date_end_configuration = periodMonitoring.date_end_gestor_macro;
                } else if (user.tipo_promsa.equals("2")) {
                    periodMonitoring.date_end_configuration = periodMonitoring.date_end_gestor;
                }
            }

            return periodMonitoring;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            return null;
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new PeriodMonitoring();
    }

    public PeriodMonitoring getPeriodMonitoringPregnantMother(UserEntity user) {

        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", 20);
            PeriodMonitoring periodMonitoring = new PeriodMonitoring();
            // Also requests date_end_responsable_eess, so the EESS role below can be given a
            // deadline.
            Object[] data = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.settings.monitoreo.madres",
                    "search_read", new Object[]{
                            new Object[]{
                                    new Object[]{
                                            "year.name", "=", user.period.year
                                    },
                                    new Object[]{
                                            "month", "=", user.period.month
                                    }
                            }
                    }, new HashMap() {{
                        put("fields", new Object[]{"date_end_gestor", "date_end_gestor_macro", "date_end_responsable_eess"});
                    }});

            for (Object i : data) {
                Gson gson = new Gson();
                JsonElement json = gson.toJsonTree(i);
                periodMonitoring = gson.fromJson(json, PeriodMonitoring.class);
            }

            if (user.coRol.equals(Common.ROL_PROMSA_MINSA)) {
                if (user.tipo_promsa.equals("1")) {
                    periodMonitoring.date_end_configuration = periodMonitoring.date_end_gestor_macro;
                } else if (user.tipo_promsa.equals("2")) {
                    periodMonitoring.date_end_configuration = periodMonitoring.date_end_gestor;
                }
            } else if (user.coRol.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)) {
                periodMonitoring.date_end_configuration = periodMonitoring.date_end_responsable_eess;
            }

            return periodMonitoring;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            return null;
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new PeriodMonitoring();
    }

    @Override
    public List<QuestionaryGroup> getQuestionaryGroups(UserEntity userEntity) {
        List<QuestionaryGroup> groupsList = new ArrayList<>();
        try {

            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", 20);
            Object[] groups = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "questionary.group",
                    "search", new Object[]{new Object[]{
                    }});

            // One read per id. A failure partway through leaves groupsList with the groups read
            // before it.
            for (int i = 0, len = groups.length; i < len; i++) {
                Object[] groupIds = {groups[i]};
                Object[] groupList = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password,
                        "questionary.group", "read", groupIds, new HashMap() {{
                            put("fields", new Object[]{"id", "key", "name"});
                        }});
                for (Object i2 : groupList) {
                    Gson gson = new Gson();
                    JsonElement json = gson.toJsonTree(i2);
                    QuestionaryGroup questionaryGroup = gson.fromJson(json, QuestionaryGroup.class);
                    groupsList.add(questionaryGroup);
                }
            }
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return groupsList;
    }

    @Override
    public List<QuestionaryOption> getQuestionaryOptions(UserEntity userEntity) {
        List<QuestionaryOption> optionList = new ArrayList<>();
        try {

            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", 20);
            Object[] options = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "questionary.option",
                    "search", new Object[]{new Object[]{
                    }});

            // One read per id. A failure partway through leaves optionList with the options read
            // before it.
            for (int i = 0, len = options.length; i < len; i++) {
                Object[] optionIds = {options[i]};
                Object[] optionList2 = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password,
                        "questionary.option", "read", optionIds, new HashMap() {{
                            put("fields", new Object[]{"id", "key", "name", "requiere_fecha", "requiere_eess"});
                        }});
                for (Object i2 : optionList2) {
                    Gson gson = new Gson();
                    JsonElement json = gson.toJsonTree(i2);
                    QuestionaryOption option = gson.fromJson(json, QuestionaryOption.class);
                    optionList.add(option);
                }
            }
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return optionList;
    }

    @Override
    public List<Questionary> getQuestionarys(UserEntity userEntity) {
        List<Questionary> questionaryList = new ArrayList<>();
        try {

            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", 20);
            Object[] questionarys = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "questionary",
                    "search", new Object[]{new Object[]{
                    }});

            // One read per id. A failure partway through leaves questionaryList with the records
            // read before it.
            for (int i = 0, len = questionarys.length; i < len; i++) {
                Object[] questionaryIds = {questionarys[i]};
                Object[] questionaryList2 = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password,
                        "questionary", "read", questionaryIds, new HashMap() {{
                            // The relation fields options_ids, groups_ids and relations_ids come
                            // back in the server's representation and are mapped as-is onto
                            // Questionary.
                            put("fields", new Object[]{"id", "key", "name", "type_selected", "options_ids", "groups_ids", "relations_ids", "visibility"});
                        }});
                for (Object i2 : questionaryList2) {
                    Gson gson = new Gson();
                    JsonElement json = gson.toJsonTree(i2);
                    Questionary questionary = gson.fromJson(json, Questionary.class);
                    questionaryList.add(questionary);
                }
            }
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return questionaryList;
    }
}
