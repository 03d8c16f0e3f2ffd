package pe.lansabex.visistas.visitasdomiciliaria.services;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;
import de.timroes.axmlrpc.XMLRPCTimeoutException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Department;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.District;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FechaCierre;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MessageAlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Province;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RelationQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Ubigeo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/**
 * Reads reference data from the server through execute_kw over XML-RPC. Methods never throw:
 * errors are printed to stderr and a default value is returned, and that default differs between
 * methods.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {
    @Override
    public List<RelationQuestionary> getRelationQuestionary(UserEntity user, Integer id_rPadron) {
        List<RelationQuestionary> relationQuestionaries=new ArrayList<RelationQuestionary>();
        try {
            final XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);
            final Object[] params = {new Object[]{new Object[]{"questionary_id", "=", id_rPadron}}};
            Object[] id_options =(Object[]) client.call("execute_kw", Globals.dataBase,user.getId() ,user.password, "questionary.relation", "search", params);
            for(Object object:id_options){
                Object[] ar={object};
                // Each id is read in its own call, so n matches cost n + 1 round trips.
                Object[] or=(Object[]) client.call("execute_kw", Globals.dataBase,user.getId() ,user.password, "questionary.relation", "read", ar,new HashMap() {{put("fields", new Object[]{"id","option_id","questionary_ids"});}});
                for(Object o: or){
                    Gson gson=new Gson();
                    JsonElement jsonElement=gson.toJsonTree(o);
                    RelationQuestionary dataoptions=gson.fromJson(jsonElement,RelationQuestionary.class);
                    relationQuestionaries.add(dataoptions);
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
        // On failure the relations added before the error are still returned.
        return relationQuestionaries;
    }

    @Override
    public List<AlertOption> getAlertOptions(UserEntity user) {
        List<AlertOption> alertOptions=new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);
            final Object[] params = {new Object[]{}};
            // The empty domain matches every alert option visible to the user.
            Object[] id_options =(Object[]) client.call("execute_kw", Globals.dataBase,user.getId() ,user.password, "questionary.alert.option", "search", params);
            for(Object object:id_options){
                Object[] ar={object};
                Object[] or=(Object[]) client.call("execute_kw", Globals.dataBase,user.getId() ,user.password, "questionary.alert.option", "read", ar,new HashMap() {{put("fields", new Object[]{"id","group_id","questionary_id","option_id","messages_ids"});}});
                for(Object o: or){
                    Gson gson=new Gson();
                    JsonElement jsonElement=gson.toJsonTree(o);
                    AlertOption dataoptions=gson.fromJson(jsonElement,AlertOption.class);
                    alertOptions.add(dataoptions);
                }
            }
            // Non-timeout failures fall through and return the options read so far.
            return alertOptions;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            // A timeout returns null instead of a list, while every other failure returns whatever
            // was collected, so callers must check for null.
            return null;
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return alertOptions;
    }

    @Override
    public List<MessageAlertOption> getMessageAlertOptions(UserEntity user) {
        List<MessageAlertOption> msgAlertOptionLst=new ArrayList<MessageAlertOption>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);
            final Object[] params = {new Object[]{}};
            Object[] id_options =(Object[]) client.call("execute_kw", Globals.dataBase,user.getId() ,user.password, "questionary.message.alert.option", "search", params);
            for(Object object:id_options){
                Object[] ar={object};
                Object[] or=(Object[]) client.call("execute_kw", Globals.dataBase,user.getId() ,user.password, "questionary.message.alert.option", "read", ar,new HashMap() {{put("fields", new Object[]{"id","name"});}});
                for(Object o: or){
                    Gson gson=new Gson();
                    JsonElement jsonElement=gson.toJsonTree(o);
                    MessageAlertOption dataoptions=gson.fromJson(jsonElement,MessageAlertOption.class);
                    msgAlertOptionLst.add(dataoptions);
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
        return msgAlertOptionLst;
    }

    @Override
    public UserEntity valida_fecha_nacimiento(String id_user,String password, String odoo_answer_key,String answer)
    {
        try {
            final String url = Globals.baseUrl + "/xmlrpc/2/object";
            final URL server = new URL(url);
            final XMLRPCClient client = new XMLRPCClient(server);
            final Object[] params={new Object[]{Integer.parseInt(id_user)},odoo_answer_key,answer};
            String strJsonParams = new Gson().toJson(params);
            // The user id is both the login uid and, wrapped in a one-element list, the record the
            // server method runs on. The answer key and answer follow as positional arguments.
            HashMap options_params_map = (HashMap) client.call("execute_kw", Globals.dataBase,Integer.parseInt(id_user) ,password, "res.users", "get_check_users_date", new Object[]{new Object[]{Integer.parseInt(id_user)},odoo_answer_key,answer});
            UserEntity by_user=new UserEntity();
            Gson gson = new Gson();
            by_user=gson.fromJson(gson.toJsonTree(options_params_map), UserEntity.class);
            return by_user;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException MURLe) {
            System.err.println(MURLe);
        } catch (Exception e) {
            System.err.println(e);
        }
        // Any failure, including an id_user that does not parse as an integer, returns a blank
        // UserEntity. Callers cannot tell this from an empty reply.
        UserEntity by_user=new UserEntity();
        return by_user;
    }

    @Override
    public FechaCierre getFechaCierre(UserEntity user) {
        try {
            List<FechaCierre> fechaCierreArray = new ArrayList<>();
            final String url = Globals.baseUrl + "/xmlrpc/2/object";
            final URL server = new URL(url);
            final XMLRPCClient client = new XMLRPCClient(server);
            // search_read with an empty domain and no field list returns every closing record with
            // all its fields.
            Object[] objects = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "actividades.setting.closing.padron.nominal", "search_read", new Object[]{new Object[]{}});
            for(Object option:objects) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(option);
                FechaCierre FechaCie = gson.fromJson(jsonElement, FechaCierre.class);
                fechaCierreArray.add(FechaCie);
            }
            // The last closing setting wins; an empty result gives an empty one
            FechaCierre cierre = new FechaCierre();
            return fechaCierreArray.size() != 0 ? fechaCierreArray.get(fechaCierreArray.size()-1) : cierre;
        }
        catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException MURLe) {
            System.err.println(MURLe);
        } catch (Exception e) {
            System.err.println(e);
        }
        // A failure also returns an empty FechaCierre, which looks the same as having no closing
        // records.
        return new FechaCierre();
    }

    @Override
    public List<FechaCierre> getFechaCierreList(UserEntity user) {
        List<FechaCierre> fechaCierreArray = new ArrayList<>();
        try {
            final String url = Globals.baseUrl + "/xmlrpc/2/object";
            final URL server = new URL(url);
            final XMLRPCClient client = new XMLRPCClient(server);
            Object[] objects = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "actividades.setting.closing.padron.nominal", "search_read", new Object[]{new Object[]{}});
            for(Object option:objects) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(option);
                FechaCierre FechaCie = gson.fromJson(jsonElement, FechaCierre.class);
                fechaCierreArray.add(FechaCie);
            }
            return fechaCierreArray;
        }
        catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException MURLe) {
            System.err.println(MURLe);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new ArrayList<>();
    }

    @Override
    public Ubigeo getUbigeo(UserEntity user) {
        Ubigeo ubigeo=new Ubigeo();
        List<Department> departments = new ArrayList<>();
        List<Province> provinces = new ArrayList<>();
        List<District> districts = new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);
            // search returns an array of ids. Only the first match for code PE is used, and no
            // match makes the index below throw.
            Object peru_id = client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "res.country", "search", new Object[]{new Object[]{new Object[]{"code", "=", "PE"}}});
            // Departments have neither state nor province; provinces and districts hang below them
            Object[] departments_array = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "res.country.state", "search_read", new Object[]{new Object[]{new Object[]{"country_id", "=", (Integer) ((Object[]) peru_id)[0]},new Object[]{"state_id", "=", false},new Object[]{"province_id", "=", false}}},new HashMap<String, Object[]>() {{put("fields", new Object[]{"id", "code","name"});}});
            for (Object dprtament : departments_array) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(dprtament);
                Department department = gson.fromJson(jsonElement, Department.class);
                departments.add(department);
                // Provinces sit under a department and have no province_id. That costs one call
                // per department.
                Object[] p=(Object[])client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "res.country.state", "search_read", new Object[]{new Object[]{new Object[]{"state_id", "=", Integer.valueOf(department.id)},new Object[]{"province_id", "=", false}}},new HashMap<String, Object[]>() {{put("fields", new Object[]{"id", "code","name"});}});
                for(Object pro:p){
                    Gson gson_pro = new Gson();
                    JsonElement jsonElement_pro = gson_pro.toJsonTree(pro);
                    Province province = gson_pro.fromJson(jsonElement_pro, Province.class);
                    // department_code holds the department's id field, not its code field. The
                    // same applies to province_code below.
                    province.department_code = department.id;
                    provinces.add(province);
                    // Districts match on both department and province, adding one call per
                    // province. With D departments and P provinces the load makes 2 + D + P calls.
                    Object[] d=(Object[])client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "res.country.state", "search_read", new Object[]{new Object[]{new Object[]{"state_id", "=", Integer.valueOf(department.id)},new Object[]{"province_id", "=", Integer.valueOf(province.id)}}},new HashMap<String, Object[]>() {{put("fields", new Object[]{"id", "code","name"});}});
                    for(Object dist:d) {
                        Gson gson_dist = new Gson();
                        JsonElement jsonElement_dist = gson_dist.toJsonTree(dist);
                        District district = gson_dist.fromJson(jsonElement_dist, District.class);
                        district.department_code = department.id;
                        district.province_code=province.id;
                        districts.add(district);
                    }
                }
            }
            // The lists are attached only after every level is loaded, so a failure midway yields
            // an empty Ubigeo, never a partial one.
            ubigeo.departments=departments;
            ubigeo.provinces=provinces;
            ubigeo.districts=districts;
            return ubigeo;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            // A timeout returns null, while any other failure returns an empty Ubigeo.
            return null;
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new Ubigeo();
    }

    @Override
    public List<InterventionCount> getInterventionCountReport(UserEntity user) {
        try {
            List<InterventionCount> mListInterventiond = new ArrayList<InterventionCount>();
            final String url = Globals.baseUrl + "/xmlrpc/2/object";
            final URL server = new URL(url);
            final XMLRPCClient client = new XMLRPCClient(server);
            Object[] actor_title = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.actor", "search", new Object[]{new Object[]{},new Object[]{new Object[]{"user_id", "=", user.getId()}}});
            // Only the first matching actor is used. An empty search result throws here and the
            // method ends with an empty list.
            int actor_id=(Integer)actor_title[0];
            // user.period must be set. Records are filtered to this actor and to the current
            // period as parent.
            Object[] interventionc = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.padron.nominal", "search_read", new Object[]{new Object[]{new Object[]{"actor_id","=",actor_id},new Object[]{"parent_id", "=", user.period.getId()}}},new HashMap<String, Object[]>() {{put("fields", new Object[]{"paciente_id", "rango_edad","visits_completas_by_month","total_valid_vd_web","total_valid_vd_movil","total_valid_st_web","total_valid_st_movil","total_vd_web","total_vd_movil","total_st_web","total_st_movil"});}});
            for(Object or:interventionc){
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(or);
                InterventionCount interventionc_r = gson.fromJson(jsonElement, InterventionCount.class);
                mListInterventiond.add(interventionc_r);
            }
            return mListInterventiond;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException MURLe) {
            System.err.println(MURLe);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new ArrayList();
    }

    public List<MonitoringQuestionary> getQuestionaryMonitoring(UserEntity user) {
        List<MonitoringQuestionary> mQuestionaries = new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", 20);
            // Only surveys whose group_ids include the user's role are loaded.
            final Object[] params = {new Object[]{new Object[]{"group_ids", "=", Integer.valueOf(user.coRol)}}};
            Object[] objects = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "survey.survey", "search_read", params, new HashMap() {{put("fields", new Object[]{"flag_model", "rango_edad"});}});
            for(Object object:objects){
                Gson gson=new Gson();
                JsonElement jsonElement=gson.toJsonTree(object);
                MonitoringQuestionary questionary=gson.fromJson(jsonElement,MonitoringQuestionary.class);
                Object[] pobjects = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "survey.question", "search_read", new Object[]{new Object[]{new Object[]{"survey_id", "=", Integer.valueOf(questionary.id)}}}, new HashMap() {{put("fields", new Object[]{"labels_ids","labels_ids_2","type","constr_mandatory","constr_error_msg","page_id","validation_required","comments_message","question","survey_id","comments_allowed","comment_count_as_answer","validation_length_min","validation_length_max","validation_min_float_value","validation_max_float_value","validation_error_msg","display_mode","validation_min_date","validation_max_date","optional","is_conditional","triggering_question_id","triggering_answer_id"});}});
                for(Object pobject:pobjects){
                    List<MonitoringQuestionaryOption> options=new ArrayList<>();
                    List<MonitoringQuestionaryOption> row_options=new ArrayList<>();
                    Gson gson_p=new Gson();
                    JsonElement jsonElement_p=gson_p.toJsonTree(pobject);
                    MonitoringQuestionary mquestionary=gson_p.fromJson(jsonElement_p,MonitoringQuestionary.class);
                    // Question reads do not ask for flag_model or rango_edad, so each question
                    // takes them from its parent survey.
                    mquestionary.flag_model=questionary.flag_model;
                    mquestionary.rango_edad=questionary.rango_edad;
                    Integer[] optionelements=mquestionary.labels_ids;
                    for(Object optionelement:optionelements){
                        Object[] as={optionelement};
                        // No field list is given, so each label is read with all its fields, one
                        // call per label id.
                        Object[] optionobj=(Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "survey.label", "read", as);
                        for(Object objc:optionobj){
                            Gson gson_option=new Gson();
                            JsonElement elementoption=gson_option.toJsonTree(objc);
                            MonitoringQuestionaryOption by_option=gson_option.fromJson(elementoption,MonitoringQuestionaryOption.class);
                            // option_id keeps the label id before a matrix question blanks id
                            // below.
                            by_option.option_id=by_option.id;
                            // Matrix questions (with rows) clear the column option id
                            if(mquestionary.labels_ids_2.length!=0){
                                by_option.id="";
                            }
                            // Every option carries the owning user, as do row options and the
                            // question below.
                            by_option.user = user;
                            options.add(by_option);
                        }
                    }
                    // Row labels are fetched only for matrix questions, and only their value
                    // field.
                    if(mquestionary.labels_ids_2.length!=0){
                        Integer[] row_optionelements=mquestionary.labels_ids_2;
                        for(Object row_optionelement:row_optionelements){
                            Object[] row={row_optionelement};
                            Object[] row_optionobj=(Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "survey.label", "read", row, new HashMap() {{put("fields", new Object[]{"value"});}});
                            for(Object row_objc:row_optionobj){
                                Gson gson_row=new Gson();
                                JsonElement row_elementption=gson_row.toJsonTree(row_objc);
                                MonitoringQuestionaryOption by_rowoption=gson_row.fromJson(row_elementption,MonitoringQuestionaryOption.class);
                                by_rowoption.user = user;
                                row_options.add(by_rowoption);
                            }
                        }
                    }
                    // Non-matrix questions get an empty row_options list, never null.
                    mquestionary.row_options=row_options;
                    mquestionary.options=options;
                    mquestionary.user = user;
                    mQuestionaries.add(mquestionary);
                }
            }
            return mQuestionaries;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        // On any failure, including a timeout, the surveys collected before it are returned, so
        // the list may be partial.
        return mQuestionaries;
    }

}
