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
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodCallTime;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RangoEdad;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoFicha;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoRegistroVD;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/**
 * Talks to the server's /xmlrpc/2/object endpoint through execute_kw, sending the database, user
 * id and password on every call. Each method logs errors and returns a fallback value instead of
 * throwing.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {

    @Override
    public ArrayList<PregnantMotherEntity> getAllPatientsForActor(UserEntity user) {

        try {

            ArrayList<PregnantMotherEntity> pregnantMothers = new ArrayList();

            XMLRPCClient xmlRpcClient = getXMLRPCClient("/xmlrpc/2/object", 20);

            // The positional arguments are the user id and the id of the period already stored on
            // the user, so periodForPregnantMothers must be loaded first. If it is null, the call
            // ends in the empty-list fallback. The result holds one key per mother, mapped to her
            // record.
            HashMap result = (HashMap) xmlRpcClient.call("execute_kw", Globals.dataBase, user.getId(),
                    user.password, "actividades.padron.madre", "get_all_patients_for_actor", new Object[]{new Object[]{user.getId()}, new Object[]{Integer.valueOf(user.periodForPregnantMothers.id)}});

            Gson gson = new Gson();
            // The map goes through a Gson tree into an org.json object so its keys can be walked
            // and each entry re-read as a string for typed parsing.
            JsonObject jsonObject = gson.toJsonTree(result).getAsJsonObject();

            JSONObject jObjectType;
            jObjectType = new JSONObject(jsonObject.toString());

            Iterator<String> keys = jObjectType.keys();

            while (keys.hasNext()) {

                String key = keys.next();

                String entradas = jObjectType.getString(key);

                PregnantMotherEntity pregnantMotherEntity = gson.fromJson(entradas, PregnantMotherEntity.class);

                // The server sends "false" for missing phone numbers
                pregnantMotherEntity.data_padron.select_celular = pregnantMotherEntity.data_padron.select_celular.equals("false")
                        ? "" : pregnantMotherEntity.data_padron.select_celular;

                pregnantMotherEntity.data_padron.madre_celular = pregnantMotherEntity.data_padron.madre_celular.equals("false")
                        ? "" : pregnantMotherEntity.data_padron.madre_celular;

                pregnantMotherEntity.data_padron.madre_celular2 = pregnantMotherEntity.data_padron.madre_celular2.equals("false")
                        ? "" : pregnantMotherEntity.data_padron.madre_celular2;

                // Visits come as an object keyed per visit, so each value is parsed on its own
                // into DatosVisitas and appended to visitas. A record without "data_visitas"
                // throws, and the whole call then returns an empty list.
                JSONObject jsonObject1 = new JSONObject(entradas).getJSONObject("data_visitas");

                Iterator<String> visitKeys = jsonObject1.keys();

                while (visitKeys.hasNext()) {
                    String visitKey = visitKeys.next();
                    String visitEntry = jsonObject1.getString(visitKey);
                    PregnantMotherEntity.DatosVisitas datosVisitas = gson.fromJson(visitEntry, PregnantMotherEntity.DatosVisitas.class);
                    pregnantMotherEntity.visitas.add(datosVisitas);
                }

                // Each mother keeps a link to the user she was loaded for.
                pregnantMotherEntity.user = user;

                pregnantMothers.add(pregnantMotherEntity);
            }

            return pregnantMothers;

        } catch (XMLRPCServerException p) {
            System.err.println(p);
            return new ArrayList();
        } catch (XMLRPCTimeoutException p) {
            System.err.println(p);
            return new ArrayList();
        } catch (XMLRPCException p) {
            System.err.println(p);
            return new ArrayList();
        } catch (Exception p) {
            System.err.println(p);
            return new ArrayList();
        }

    }

    @Override
    public PeriodCallTime getPeriodForPregnantMothers(UserEntity user) {

        try {

            XMLRPCClient xmlRpcClient = getXMLRPCClient("/xmlrpc/2/object", 20);

            Object user_id = user.getId();

            HashMap result = (HashMap) xmlRpcClient.call("execute_kw", Globals.dataBase, user.getId(),
                    user.password, "actividades.importacion.padron.madres", "get_period_current", new Object[]{user_id});

            Gson gson = new Gson();
            JsonElement jelement = gson.toJsonTree(result);
            // The returned map is matched onto PeriodCallTime field by field through a Gson tree.
            PeriodCallTime periodCallTime = gson.fromJson(jelement, PeriodCallTime.class);

            return periodCallTime;

        } catch (XMLRPCServerException e) {
            System.err.println(e);
            return new PeriodCallTime();
        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            return null;
        } catch (XMLRPCException e) {
            System.err.println(e);
            return new PeriodCallTime();
        } catch (Exception e) {
            System.err.println(e);
            return new PeriodCallTime();
        }

    }

    /**
     * Fetches active visit record types in two steps: search returns the ids with active = true,
     * then each id is read in its own call with a fixed field list. Errors are only logged, so the
     * list may hold the types read before a failure, or none.
     */
    public List<TipoRegistroVD> getTipoTrabajoVD(UserEntity usuarioToSincronize) {
        List<TipoRegistroVD> checkLists = new ArrayList<>();

        try {
            URL url = new URL(Globals.baseUrl + "/xmlrpc/2/object");
            XMLRPCClient client = new XMLRPCClient(url);
            Object[] usuarios = (Object[]) client.call("execute_kw", Globals.dataBase, usuarioToSincronize.getId(), usuarioToSincronize.password,
                    "actividades.tipo.registro.visita", "search",
                    new Object[]{new Object[]{new Object[]{"active", "=", true}}});
            for (int i = 0; i < usuarios.length; i++) {
                Object[] params2 = new Object[]{Globals.dataBase, usuarioToSincronize.getId(), usuarioToSincronize.password,
                        "actividades.tipo.registro.visita", "read", new Object[]{usuarios[i]},
                        new HashMap() {{
                            put("fields", new Object[]{
                                    "id", "code", "name", "description",
                                    "orden", "active", "act_1",
                                    "act_2", "act_madres"
                            });
                        }}
                };
                Object[] result = (Object[]) client.call("execute_kw", params2);
                for (Object object : result) {
                    Gson gson = new Gson();
                    TipoRegistroVD tipoRegistroVD = gson.fromJson(gson.toJsonTree(object), TipoRegistroVD.class);
                    checkLists.add(tipoRegistroVD);
                }
            }

        } catch (XMLRPCServerException p) {
            System.err.println(p);
        } catch (XMLRPCException p) {
            System.err.println(p);
        } catch (MalformedURLException p) {
            System.err.println(p);
        } catch (Exception p) {
            System.err.println(p);
        }

        return checkLists;
    }

    /**
     * Same search-then-read pattern as getTipoTrabajoVD, for active actividades.rango.edad
     * records. A failure part way returns the ranges read so far.
     */
    public List<RangoEdad> getRangoEdad(UserEntity usuarioToSincronize) {

        List<RangoEdad> checkLists = new ArrayList<>();

        try {
            URL url = new URL(Globals.baseUrl + "/xmlrpc/2/object");
            XMLRPCClient client = new XMLRPCClient(url);
            Object[] usuarios = (Object[]) client.call("execute_kw", Globals.dataBase, usuarioToSincronize.getId(), usuarioToSincronize.password,
                    "actividades.rango.edad", "search",
                    new Object[]{new Object[]{new Object[]{"active", "=", true}}});

            for (int i = 0; i < usuarios.length; i++) {
                Object[] params2 = new Object[]{Globals.dataBase, usuarioToSincronize.getId(), usuarioToSincronize.password,
                        "actividades.rango.edad", "read", new Object[]{usuarios[i]},
                        new HashMap() {{
                            put("fields", new Object[]{
                                    "id", "code", "name", "description", "orden", "active"
                            });
                        }}
                };
                Object[] result = (Object[]) client.call("execute_kw", params2);

                for (Object object : result) {

                    Gson gson = new Gson();
                    RangoEdad rangoEdad = gson.fromJson(gson.toJsonTree(object), RangoEdad.class);

                    checkLists.add(rangoEdad);
                }
            }

        } catch (XMLRPCServerException p) {
            System.err.println(p);
        } catch (XMLRPCException p) {
            System.err.println(p);
        } catch (MalformedURLException p) {
            System.err.println(p);
        } catch (Exception p) {
            System.err.println(p);
        }

        return checkLists;
    }

    /**
     * Same search-then-read pattern for active actividades.tipo.ficha records. It also turns each
     * record's rango_edad link into a plain id in rango_edad_id.
     */
    public List<TipoFicha> getTipoFicha(UserEntity usuarioToSincronize) {

        List<TipoFicha> checkLists = new ArrayList<>();

        try {
            URL url = new URL(Globals.baseUrl + "/xmlrpc/2/object");
            XMLRPCClient client = new XMLRPCClient(url);
            Object[] usuarios = (Object[]) client.call("execute_kw", Globals.dataBase, usuarioToSincronize.getId(), usuarioToSincronize.password,
                    "actividades.tipo.ficha", "search",
                    new Object[]{new Object[]{new Object[]{"active", "=", true}}});

            for (int i = 0; i < usuarios.length; i++) {
                Object[] params2 = new Object[]{Globals.dataBase, usuarioToSincronize.getId(), usuarioToSincronize.password,
                        "actividades.tipo.ficha", "read", new Object[]{usuarios[i]},
                        new HashMap() {{
                            put("fields", new Object[]{
                                    "id", "code", "name", "description", "orden", "rango_edad", "required_observation", "active"
                            });
                        }}
                };
                Object[] result = (Object[]) client.call("execute_kw", params2);
                for (Object object : result) {
                    Gson gson = new Gson();
                    // Gson reads untyped numbers as doubles, so an id of 3 arrives as 3.0 and
                    // becomes "3", then 3. An empty rango_edad list gives 0.
                    TipoFicha tipoFicha = gson.fromJson(gson.toJsonTree(object), TipoFicha.class);
                    // rango_edad arrives as a list whose first element is the id, parsed as a double
                    tipoFicha.rango_edad_id = Integer.valueOf(tipoFicha.get_rango_edad().size() == 0 ? "0" : tipoFicha.get_rango_edad().get(0).toString().replace(".0", ""));
                    checkLists.add(tipoFicha);
                }
            }

        } catch (XMLRPCServerException p) {
            System.err.println(p);
        } catch (XMLRPCException p) {
            System.err.println(p);
        } catch (MalformedURLException p) {
            System.err.println(p);
        } catch (Exception p) {
            System.err.println(p);
        }

        return checkLists;
    }
}
