/*
 * Talks to a remote server over XML-RPC for login, reference data, patient rolls and the upload of
 * visits, verifications and survey answers. Each method builds an XMLRPCClient for Globals.baseUrl
 * plus a path and calls "authenticate" or "execute_kw". Each call carries Globals.dataBase, a
 * numeric user id, a password, a model, a method and its arguments. Replies, Object arrays and
 * HashMaps, are mapped into entities through Gson, sometimes via org.json. Readers usually search
 * for ids and then read each one, log failures to stderr and return an empty or partial result,
 * some returning null only on timeout. Senders write records one by one and sort them into a
 * Response's affected and failed lists.
 */
package pe.lansabex.visistas.visitasdomiciliaria.services;

import com.google.gson.Gson;

import de.timroes.axmlrpc.XMLRPCCallback;
import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.CentroPobladoEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.ComiteIal;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.EESSEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.GroupEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientNneMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PersonDataEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.LoginException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.PasswordException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ServerException;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.timroes.axmlrpc.XMLRPCTimeoutException;
import java.util.Iterator;
import org.json.JSONObject;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.DownloadMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Nominal;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoRegistroVD;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.WeekEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisitLlamada;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ValidationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;
import java.text.SimpleDateFormat;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisit;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;
import com.google.gson.JsonArray;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Period;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodCallTime;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryGroup;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;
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
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AddPatientVerification;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MotivoVerificacion;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TemaTrabajo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TokenEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RangoEdad;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoFicha;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.RangoEdadDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoFichaDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.RangoEdadByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TipoFichaByIdSpecification;

/**
 * Holds no fields, so every method works only from its arguments, Globals and the locally stored
 * user. Methods are independent and can be called in any order. In each execute_kw call the
 * positional arguments are the database, the uid, the password, the model, the method and a list
 * of method arguments, sometimes followed by a keyword map such as {"fields": [...]}. That map
 * limits a read or search_read to the named columns.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {

    /**
     * Sends "authenticate" to the common endpoint without blocking the caller. The outcome reaches
     * eventListener through one of the three callbacks below, run by the XML-RPC library once the
     * call ends.
     */
    @Override
    public void login(String user, String password, final OnCallServiceEventListener eventListener) {
        try {
            // The login goes to the /xmlrpc/2/common endpoint. Every other call in this class goes
            // to /xmlrpc/2/object, which serves model methods through execute_kw.
            URL urlLogin = new URL(Globals.baseUrl + "/xmlrpc/2/common");
            final XMLRPCClient clientLogin = new XMLRPCClient(urlLogin);
            // callAsync returns at once. Only one of onResponse, onError or onServerError runs for
            // this call, and the id argument of those callbacks is not used.
            clientLogin.callAsync(new XMLRPCCallback() {

                @Override
                public void onResponse(long id, Object result) {
                    // The reply is forwarded as it arrives, with no check on its value, so the
                    // listener decides whether the login counts as accepted.
                    eventListener.onResponse(result);
                }

                // Transport or parsing failures, where no valid XML-RPC answer was read, are
                // wrapped in a LoginException that keeps the library's message text.
                @Override
                public void onError(long id, XMLRPCException error) {
                    // Mostrando Login Incorrecto
                    eventListener.onError(new LoginException(error.getMessage()));
                }

                // A fault raised by the server itself arrives here rather than in onError, and is
                // passed on as a ServerException with the server's message.
                @Override
                public void onServerError(long id, XMLRPCServerException error) {
                    eventListener.onServerError(new ServerException(error.getMessage()));
                }

            }, "authenticate", Globals.dataBase, user, password, "");
        } catch (MalformedURLException e) {
            // Only building the URL can throw at this point. When it does, the error is printed
            // and no listener method is ever called for this login.
            System.err.println(e);
        }
    }

    /**
     * Writes a new password to the user's res.users record without blocking. The call
     * authenticates with the id and password already stored on the UserEntity, and the reply or
     * error reaches eventListener as in login.
     */
    @Override
    public void changepassword(final UserEntity user, String username, final String password, final String oldpassword, final OnCallServiceEventListener eventListener) {
        try {
            // Model writes need the object endpoint, unlike the login, which uses the common one.
            URL urlChangePassword = new URL(Globals.baseUrl + "/xmlrpc/2/object");
            final XMLRPCClient clientChangePassword = new XMLRPCClient(urlChangePassword);
            clientChangePassword.callAsync(new XMLRPCCallback() {

                @Override
                public void onResponse(long id, Object result) {
                    // The server's reply to the write is passed through unchanged, so the listener
                    // interprets it.
                    eventListener.onResponse(result);
                }
                // Transport failures become a PasswordException carrying the library message.
                // Faults raised by the server are routed to onServerError instead.
                @Override
                public void onError(long id, XMLRPCException error) {
                    // Mostrando Contraseña incorrecto
                    eventListener.onError(new PasswordException(error.getMessage()));
                }
                @Override
                public void onServerError(long id, XMLRPCServerException error) {
                    eventListener.onServerError(new ServerException(error.getMessage()));
                }
            }, "execute_kw",
                    Globals.dataBase, user.getId(), user.password, "res.users", "write", new Object[] {
                            new Object[]{user.getId()},
                            new HashMap() {{
                                // The value map holds only the password. It follows a one-element
                                // id list, so exactly one res.users record, the user's own, is
                                // targeted by the write.
                                put("password", password);
                            }}
                    });
        } catch (MalformedURLException e) {
            System.err.println(e);
        }
    }

    /**
     * Chooses the single role group the user works under. It reads the user's groups_id and
     * partner_id, reads each group's name and category, and keeps only social-actor groups. It
     * then picks one of them by a fixed name priority. Any failure, or no matching group, gives an
     * empty GroupEntity rather than null.
     */
    @Override
    public GroupEntity getGroup(String id, String pwd) {
        try {
            final String urlGroup = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlGroup);
            XMLRPCClient client = new XMLRPCClient(url);

            // The search by the user's own id only yields the id array used by the read below. An
            // empty array makes the [0] index throw, and a non-numeric id fails in parseInt. Both
            // end in the generic catch and the empty GroupEntity.
            Object resultSearch = client.call(
                    "execute_kw", Globals.dataBase,
                    Integer.parseInt(id), pwd, "res.users", "search",
                    new Object[]{
                            new Object[]{
                                    new Object[]{"id", "=", Integer.parseInt(id)}
                            }
                    }
            );

            // Only groups_id and partner_id are read. The reply is an array with one row per id,
            // and only its first row is used.
            Object result = client.call(
                    "execute_kw",
                    Globals.dataBase,
                    Integer.parseInt(id),
                    pwd,
                    "res.users",
                    "read",
                    new Object[]{
                            ((Object[]) resultSearch)[0]
                    },
                    new HashMap() {{
                        put("fields", new Object[]{"groups_id", "partner_id"});
                    }});

            Gson gson = new Gson();
            // Gson first turns the XML-RPC HashMap into a JSON tree and then binds its keys by
            // name onto GroupEntity fields.
            GroupEntity group = gson.fromJson(gson.toJsonTree(((Object[]) result)[0]), GroupEntity.class);

            List<GroupEntity> actoresSociales = new ArrayList<>();

            // Each group id costs its own read, so a user in ten groups adds ten round trips
            // before the choice is made.
            for (int i : group.groups_id) {
                result = client.call(
                        "execute_kw",
                        Globals.dataBase,
                        Integer.parseInt(id),
                        pwd,
                        "res.groups",
                        "read",
                        new Object[]{
                                i
                        },
                        new HashMap() {{
                            put("fields", new Object[]{"name", "category_id"});
                        }});

                gson = new Gson();
                GroupEntity r = gson.fromJson(gson.toJsonTree(((Object[]) result)[0]), GroupEntity.class);
                // Each group read returns no partner, so the user's partner_id is copied onto it.
                // The group finally returned then carries that partner back to the caller.
                r.partner_id = group.partner_id;
                // GroupEntity.contains decides membership of Common.ACTORES_SOCIALES_CATEGORY.
                // Groups it rejects take no part in the choice below.
                if(r.contains(Common.ACTORES_SOCIALES_CATEGORY) ) {
                    actoresSociales.add(r);
                }
            }

            // With zero candidates an empty GroupEntity is returned, one candidate is returned as
            // it is, and two or more go through the name matching below.
            if (actoresSociales.size() == 0) {
                return new GroupEntity();
            } else if (actoresSociales.size() == 1) {
                return actoresSociales.get(0);
            } else if (actoresSociales.size() > 1) {
                // The flags record which known role names occur among the candidates. Names are
                // compared to the Common descriptions ignoring case.
                boolean isActorSocial = false;
                boolean isCoordinador = false;
                boolean isPromsa = false;
                boolean isPadron = false;

                GroupEntity groupActorSocial = new GroupEntity();
                GroupEntity groupCoordinador = new GroupEntity();
                GroupEntity groupPromsa = new GroupEntity();
                GroupEntity groupPadron = new GroupEntity();

                for(GroupEntity groupEntity : actoresSociales) {
                    if (groupEntity.name.equalsIgnoreCase(Common.ACTOR_SOCIAL_DESCRIPTION)) {
                        isActorSocial = true;
                        groupActorSocial = groupEntity;
                    }
                    if (groupEntity.name.equalsIgnoreCase(Common.COORDINADOR_DESCRIPTION)) {
                        isCoordinador = true;
                        groupCoordinador = groupEntity;
                    }
                    if (groupEntity.name.equalsIgnoreCase(Common.PROMSA_MINSA_DESCRIPTION)) {
                        isPromsa = true;
                        groupPromsa = groupEntity;
                    }
                    // The PROMSA_MINSA and RESPONSABLE_PROMSA_EESS names fill the same promsa flag
                    // and slot. If both occur, the one later in the candidate list is kept.
                    if (groupEntity.name.equalsIgnoreCase(Common.RESPONSABLE_PROMSA_EESS_DESCRIPTION) ) {
                        isPromsa = true;
                        groupPromsa = groupEntity;
                    }
                    if (groupEntity.name.equalsIgnoreCase(Common.RESPONSABLE_PADRON_NOMINAL_DESCRIPTION) ) {
                        isPadron = true;
                        groupPadron = groupEntity;
                    }

                }

                // Promsa wins over every other role, and coordinator wins over actor social. Actor
                // social wins only when neither coordinator nor promsa is present, and padron only
                // when none of the other three is. For example, coordinator plus actor social
                // returns the coordinator group. Candidates with no known name fall through to the
                // final empty GroupEntity.
                if (isActorSocial && isCoordinador==false && isPromsa==false) {
                    return groupActorSocial;
                } else if (isCoordinador && isPromsa==false) {
                    return groupCoordinador;
                } else if(isPromsa) {
                    return groupPromsa;
                } else if(isPadron) {
                    return groupPadron;
                }
            }

        } catch (XMLRPCServerException e){
            // Failures are only printed to stderr, so a caller cannot tell a failed lookup from a
            // user without roles: both get an empty GroupEntity.
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new GroupEntity();
    }

    /**
     * Loads the committee member record (actividades.miembrocomite) tied to the user, binds it to
     * UserEntity and stamps the id from the argument. If the record brought no centro_poblado, the
     * active centres of the user's district are added. Errors return an empty UserEntity.
     */
    @Override
    public UserEntity getCoordinador(String user, String password) {
        try {
            final String urlCoordinador = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlCoordinador);
            XMLRPCClient client = new XMLRPCClient(url);

            // The member is found by user_id, not by its own id. Only the first match is read, and
            // no match makes the [0] index throw, ending in an empty UserEntity.
            Object resultSearch = client.call(
                    "execute_kw", Globals.dataBase,
                    Integer.parseInt(user), password, "actividades.miembrocomite", "search",
                    new Object[]{
                            new Object[]{
                                    new Object[]{"user_id", "=", Integer.parseInt(user)}
                            }
                    }
            );

            // district_id is among the fields read here, and the centre lookup below depends on
            // it.
            Object result = client.call(
                    "execute_kw",
                    Globals.dataBase,
                    Integer.parseInt(user),
                    password,
                    "actividades.miembrocomite",
                    "read",
                    new Object[]{
                            ((Object[]) resultSearch)[0]
                    },
                    new HashMap() {{
                        put("fields", new Object[]{"name", "image", "email", "country_id", "departamento_id", "provincia_id", "district_id", "groups_id", "ubigeo", "rol", "tz"});
                    }});

            Gson gson = new Gson();
            UserEntity result2 = gson.fromJson(gson.toJsonTree(((Object[]) result)[0]), UserEntity.class);
            // id is not among the fields read, so it is set from the login argument. The later
            // calls pass result2.getId() as the uid.
            result2.id = user;

            // An empty list triggers a search_read of centres that are active and whose
            // distrito_id equals district_id[0] parsed as an integer. A non-empty list is kept as
            // it is and no extra call is made.
            if (result2.centro_poblado.size() == 0) {
                ArrayList<CentroPobladoEntity> centroPoblados = new ArrayList<>();

                Gson gsonCP = new Gson();
                Object[] centroPobladoIds = (Object[]) client.call(
                        "execute_kw",
                        Globals.dataBase,
                        result2.getId(), password,
                        "actividades.centropoblado",
                        "search_read",
                        new Object[]{
                                new Object[]{
                                        new Object[]{"active", "=", true},
                                        new Object[]{"distrito_id", "=", Integer.parseInt(result2.district_id[0])}
                                }
                        },
                        new HashMap() {{
                            put("fields", new Object[]{"id", "name"});
                        }}
                );

                // Each row of search_read is an id/name map and becomes one CentroPobladoEntity,
                // in the order the server returned them.
                for (Object MedicId : centroPobladoIds) {
                    CentroPobladoEntity centroPobladoEntity = gsonCP.fromJson(gsonCP.toJsonTree(MedicId), CentroPobladoEntity.class);
                    centroPoblados.add(centroPobladoEntity);
                }
                result2.centro_poblado = new ArrayList<>();
                result2.centro_poblado = centroPoblados;
            }

            return result2;
        } catch (XMLRPCServerException e) {
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        // Every failure path ends here with a new, empty UserEntity, never null.
        return new UserEntity();
    }

    /**
     * Looks up one person of the NNE nominal roll by names, document type and number through
     * get_paciente_num_doc. The returned map is bound to PersonDataEntity. Along the way the
     * user's centro_poblado list is filled and saved if it is empty. Failures give an empty
     * PersonDataEntity.
     */
    @Override
    public PersonDataEntity getPersonData(UserEntity user, String name, String lastname, String tipoDocumento, String document) {
        try {
            String urlPadronNominal = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlPadronNominal);
            XMLRPCClient client = new XMLRPCClient(url);

            // The server method receives the user id, names, document type and number as
            // positional arguments. The reply is cast to HashMap, so any other reply shape throws
            // ClassCastException and the generic catch handles it.
            HashMap result3 = (HashMap)client.call(
                    "execute_kw", Globals.dataBase, user.getId(), user.password,
                    "actividades.padron.nominal.nne", "get_paciente_num_doc",
                    new Object[]{user.getId(),name,lastname,tipoDocumento,document} );

            PersonDataEntity result = new PersonDataEntity();

            // Same district-based centre lookup as in getCoordinador, but here the user object
            // passed in is modified and then persisted.
            if (user.centro_poblado.size() == 0) {
                ArrayList<CentroPobladoEntity> centroPoblados = new ArrayList<>();

                Gson gsonCP = new Gson();
                Object[] centroPobladoIds = (Object[]) client.call(
                        "execute_kw",
                        Globals.dataBase,
                        user.getId(), user.password,
                        "actividades.centropoblado",
                        "search_read",
                        new Object[]{
                                new Object[]{
                                        new Object[]{"active", "=", true},
                                        new Object[]{"distrito_id", "=", Integer.parseInt(user.district_id[0])}
                                }
                        },
                        new HashMap() {{
                            put("fields", new Object[]{"id", "name"});
                        }}
                );

                for (Object MedicId : centroPobladoIds) {
                    CentroPobladoEntity centroPobladoEntity = gsonCP.fromJson(gsonCP.toJsonTree(MedicId), CentroPobladoEntity.class);
                    centroPoblados.add(centroPobladoEntity);
                }
                user.centro_poblado = new ArrayList<>();
                user.centro_poblado = centroPoblados;
                // Saving through UserDiskRepository stores the filled list locally. The size check
                // above then skips the lookup on later calls for this stored user.
                UserDiskRepository.getInstance().save(user);
            }


            Gson gsonPD = new Gson();
            // The person map from the first call is bound only after the centre lookup. A failure
            // in that lookup therefore returns an empty PersonDataEntity even though the person
            // was already found.
            result = gsonPD.fromJson(gsonPD.toJsonTree(result3), PersonDataEntity.class);
            return result;
        } catch (XMLRPCServerException e){
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new PersonDataEntity();
    }

    /**
     * Calls the same get_paciente_num_doc method with a shorter argument list (user id, last name,
     * document) and expects an array. Each element is bound to PatientNneMonitoringEntity. On
     * error the list collected so far is returned, which is usually empty because the failing step
     * is the call itself.
     */
    public List<PatientNneMonitoringEntity> getPatientNneMonitoring(UserEntity user, String lastname, String document) {
        List<PatientNneMonitoringEntity> result = new ArrayList<>();
        try {
            String urlPadronNominal = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlPadronNominal);
            XMLRPCClient client = new XMLRPCClient(url);

            // The reply is cast to Object[]. A map reply would throw ClassCastException here, and
            // the empty list would be returned.
            Object[] entityResult = (Object[]) client.call(
                    "execute_kw",
                    Globals.dataBase,
                    user.getId(), user.password,
                    "actividades.padron.nominal.nne",
                    "get_paciente_num_doc",
                    new Object[]{
                            user.getId(),
                            lastname,
                            document
                    });

            for (Object patient : entityResult) {
                Gson gsonPatient = new Gson();
                PatientNneMonitoringEntity patientEntity = gsonPatient.fromJson(gsonPatient.toJsonTree(patient), PatientNneMonitoringEntity.class);
                result.add(patientEntity);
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
        return result;
    }

    /**
     * Signs in a social actor. It finds the actividades.actor row for the user and checks training
     * sessions and approval state. It then reads the profile and the health facilities of the
     * actor's committee into eess_comiteial. A failed check returns a UserEntity built from a
     * message, and other failures return an empty one.
     */
    @Override
    public UserEntity getSocialActor(String user, String password) {
        try {
            final String urlActorSocial = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlActorSocial);
            XMLRPCClient client = new XMLRPCClient(url);

            // The positional arguments are an empty list followed by the domain, not the domain
            // alone as in the other searches here. The first id found stands for the actor in the
            // next two calls.
            Object resultSearch = client.call(
                    "execute_kw", Globals.dataBase,
                    Integer.parseInt(user), password, "actividades.actor", "search",
                    new Object[]{
                            new Object[]{},
                            new Object[]{
                                    new Object[]{"user_id", "=", Integer.parseInt(user)}
                            }
                    }
            );

            // Consultando los tramos de sesiones de capacitación
            Boolean tramos = (Boolean)client.call(
                    "execute_kw", Globals.dataBase,
                    Integer.parseInt(user), password, "actividades.actor", "comprobar_tramo_sesiones_capacitacion",
                    new Object[]{
                            ((Object[]) resultSearch)[0]
                    }
            );

            // A false answer from comprobar_tramo_sesiones_capacitacion ends the sign-in with a
            // message-bearing UserEntity, before the profile is read. A null answer would throw on
            // unboxing and return an empty UserEntity instead.
            if (!tramos)
                return new UserEntity("No cuenta con las sesiones mínimas de capacitación");

            // Reads the actor's names, image, facility, type, contact, state and committee. state
            // and comiteial_id drive the next two steps.
            Object result = client.call(
                    "execute_kw",
                    Globals.dataBase,
                    Integer.parseInt(user),
                    password,
                    "actividades.actor",
                    "read",
                    new Object[]{
                            ((Object[]) resultSearch)[0]
                    },
                    new HashMap() {{
                        put("fields", new Object[]{"nombres", "apellidos", "image", "establecimiento_id", "tipo_id"
                                , "email", "tz", "state", "comiteial_id"});
                    }});

            Gson gson = new Gson();
            UserEntity result2 = gson.fromJson(gson.toJsonTree(((Object[]) result)[0]), UserEntity.class);

            // The state must equal "aprobado" ignoring case. Any other state returns the message
            // entity, and a missing state throws and returns the empty entity.
            if (!result2.state.equalsIgnoreCase("aprobado")) {
                return new UserEntity("El Actor Social no está APROBADO");
            }

            // Set only after the approval check, from the login argument, because the read does
            // not return it.
            result2.id = user;

            // Reads only eess_ids of the committee whose id is the first element of comiteial_id,
            // parsed as an integer.
            Object[] objetoEntity = (Object[]) client.call(
                    "execute_kw",
                    Globals.dataBase,
                    Integer.parseInt(user), password,
                    "actividades.comiteial",
                    "search_read",
                    new Object[]{
                            new Object[]{
                                    new Object[]{"id", "=", Integer.parseInt(result2.comiteial_id[0])}
                            }
                    },
                    new HashMap() {{
                        put("fields", new Object[]{"eess_ids"});
                    }}
            );

            List<EESSEntity> eessEntities = new ArrayList<>();

            for (Object obj : objetoEntity) {
                Gson gsonEess = new Gson();
                ComiteIal eess = gsonEess.fromJson(gsonEess.toJsonTree(obj), ComiteIal.class);
                // Each facility id costs its own search_read, and only the first row of each
                // answer is used. An id with no row makes the [0] index throw and turns the whole
                // sign-in into an empty UserEntity.
                for (Integer g : eess.eess_ids) {
                    Object[] objetoEntityEess = (Object[]) client.call(
                            "execute_kw",
                            Globals.dataBase,
                            Integer.parseInt(user), password,
                            "renaes.eess",
                            "search_read",
                            new Object[]{
                                    new Object[]{
                                            new Object[]{"id", "=", g}
                                    }
                            },
                            new HashMap() {{
                                put("fields", new Object[]{"codigo_eess", "name"});
                            }}
                    );

                    Gson gsonEessEntity = new Gson();
                    EESSEntity eessEntity = gsonEessEntity.fromJson(gsonEessEntity.toJsonTree(objetoEntityEess[0]), EESSEntity.class);
                    eessEntities.add(eessEntity);
                }
            }
            // Facilities are attached in the order of the committee's eess_ids, one EESSEntity
            // each.
            result2.eess_comiteial = eessEntities;

            return result2;

        } catch (XMLRPCServerException e){
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new UserEntity();
    }

    /**
     * Reads the res.users profile of a PROMSA/MINSA user, including tipo_promsa, and stamps the id
     * from the argument. sendMonitoring and the getPeriodMonitoring methods branch on tipo_promsa.
     * Failures return an empty UserEntity.
     */
    @Override
    public UserEntity getPromsaMinsa(String id, String password) {
        try {
            final String urlActorSocial = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlActorSocial);
            XMLRPCClient client = new XMLRPCClient(url);

            // Searches res.users by the same id it is given, only to obtain the id array the read
            // expects.
            Object resultSearch = client.call(
                    "execute_kw", Globals.dataBase,
                    Integer.parseInt(id), password, "res.users", "search",
                    new Object[]{
                            new Object[]{
                                    new Object[]{"id", "=", Integer.parseInt(id)}
                            }
                    }
            );

            Object result = client.call(
                    "execute_kw",
                    Globals.dataBase,
                    Integer.parseInt(id),
                    password,
                    "res.users",
                    "read",
                    new Object[]{
                            ((Object[]) resultSearch)[0]
                    },
                    new HashMap() {{
                        put("fields", new Object[]{"name", "image", "email", "country_id", "groups_id", "tipo_promsa", "tz"});
                    }});

            Gson gson = new Gson();
            UserEntity userEntity = gson.fromJson(gson.toJsonTree(((Object[]) result)[0]), UserEntity.class);
            userEntity.id = id;
            return userEntity;
        } catch (XMLRPCServerException e){
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new UserEntity();
    }


    /**
     * Same steps as getCoordinador but on res.users instead of the committee member model. It
     * reads the profile fields, stamps the id, and loads the district's active centres when none
     * are assigned. Unlike getPersonData, the filled user is not saved to disk.
     */
    public UserEntity getResponsablePadronNominal(String username,
                                                  String password) {
        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";
            URL serverUrl = new URL(url);
            XMLRPCClient client = new XMLRPCClient(serverUrl);

            // The search by the user's own id returns the id array, and its first element is read
            // next.
            Object search_id = client.call("execute_kw", Globals.dataBase, Integer.parseInt(username), password, "res.users", "search", new Object[]{new Object[]{new Object[]{"id", "=", Integer.parseInt(username)}}});
            Object[] ids_user = (Object[]) search_id;
            Object response = client.call("execute_kw", Globals.dataBase, Integer.parseInt(username), password, "res.users", "read", new Object[]{ids_user[0]}, new HashMap<String, Object[]>() {{
                put("fields", new Object[]{"name", "image", "email", "country_id", "departamento_id", "provincia_id", "district_id", "groups_id", "ubigeo", "rol", "tz"});
            }});
            Gson gson = new Gson();
            // The first row of the read is converted to a JSON tree so that Gson can bind it to
            // UserEntity by field name.
            JsonElement jsonResponse = gson.toJsonTree(((Object[]) response)[0]);
            UserEntity userEntity = gson.fromJson(jsonResponse, UserEntity.class);
            userEntity.id = username;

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
                // Rows are bound one by one into the list that replaces centro_poblado below.
                Object[] ids_child = (Object[]) search_read;
                for (Object item : ids_child) {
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
        return new UserEntity();
    }

    /**
     * Downloads the technical assistance calendar for a period. The get_configurations reply
     * holds, under "datos_meses", months keyed by number. Each month holds, under "datos_semanas",
     * weeks keyed by number. These keys become idMonth and idWeek. A timeout returns null, and
     * other failures an empty list.
     */
    @Override
    public List<MonthEntity> getMonthAndWeekConfiguration(UserEntity user, String period) {
        List<MonthEntity> response = new ArrayList<>();
        try {
            // The client is built with a timeout from Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS.
            // The clients built directly with new XMLRPCClient elsewhere in this class get no
            // timeout set.
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            Object search_count_id = client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "asistencia.tecnica.settings", "get_configurations", new Object[]{

                    new Object[]{user.getId()}, period
            });
            // The reply is assumed to be a map. Other shapes fail the cast and the method returns
            // an empty list.
            HashMap<String, HashMap> map = (HashMap<String, HashMap>) search_count_id;

            // Only the "datos_meses" key is used. If it is absent, no month is added and the empty
            // list is returned.
            for (Object key : map.keySet()) {
                if (key.equals("datos_meses")) {
                    response = new ArrayList<>();
                    Gson gson = new Gson();
                    // The nested map goes through Gson to JSON text and then into org.json's
                    // JSONObject. That object gives key iteration and lets each nested value be
                    // read back as JSON text.
                    JsonObject inputJSON = gson.toJsonTree(map.get(key)).getAsJsonObject();
                    JSONObject jObjectMeses = new JSONObject(inputJSON.toString());
                    Iterator<String> monthKeys = jObjectMeses.keys();

                    while (monthKeys.hasNext()) {
                        String itemMonth = monthKeys.next();
                        // getString on a nested object returns its JSON text. The month is
                        // therefore rebuilt from that text, and its "datos_semanas" entry is read
                        // the same way.
                        String toStringMeses = jObjectMeses.getString(itemMonth);

                        JSONObject recordMeses = new JSONObject(toStringMeses);
                        List<WeekEntity> weekEntityList = new ArrayList<>();

                        Object jSemanas = recordMeses.get("datos_semanas");
                        JSONObject jObjectSemanas = new JSONObject(jSemanas.toString());
                        Iterator<String> weekKeys = jObjectSemanas.keys();

                        while (weekKeys.hasNext()) {
                            String itemWeek = weekKeys.next();
                            String toStringSemanas = jObjectSemanas.getString(itemWeek);
                            // Week fields come from the week's JSON, while idWeek comes from its
                            // key. For example, key "2" gives idWeek 2. A non-numeric key throws
                            // and the whole result becomes an empty list.
                            WeekEntity weekEntity = gson.fromJson(toStringSemanas, WeekEntity.class);
                            weekEntity.idWeek = Integer.valueOf(itemWeek);
                            weekEntityList.add(weekEntity);
                        }

                        // The month is bound after its weeks have been collected. weekList then
                        // replaces whatever Gson mapped for that field.
                        MonthEntity monthEntity = gson.fromJson(toStringMeses, MonthEntity.class);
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
            // Only a timeout returns null, so callers can tell it apart from an empty calendar or
            // other errors, which give an empty list.
            System.err.println(e);
            return null;
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }

        return new ArrayList<>();
    }

    /**
     * Downloads the user's technical assistance records. get_registro_ids answers with a map of
     * records keyed by record, and each value is bound to TechnicalAssistanceEntity. A timeout
     * returns null, and other errors return the records gathered until then.
     */
    @Override
    public List<TechnicalAssistanceEntity> getTechnicalAssistanceList(UserEntity user) {
        List<TechnicalAssistanceEntity> response = new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);

            // The user id is sent twice: inside the id list and again as a separate argument of
            // get_registro_ids.
            Object search_count_id = client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "asistencia.tecnica.registro", "get_registro_ids", new Object[]{
                    new Object[]{user.getId()}, user.getId()
            });
            HashMap<String, HashMap> map = (HashMap<String, HashMap>) search_count_id;
            Gson gson = new Gson();
            JsonObject inputJSON = gson.toJsonTree(map).getAsJsonObject();
            JSONObject jObject = new JSONObject(inputJSON.toString());

            // The keys are used only to reach each value. Every entity's fields, including any id,
            // come from the value's JSON.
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
            // A timeout returns null, unlike the other failures, which fall through to the partial
            // list.
            return null;
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }

        return response;
    }

    /**
     * Downloads monitoring data from modelProcess's get_data_monitoreo for a day/month and a
     * period. When isVD is "pn", the reply is read as roll patients with their visits and a shared
     * verification id, stored in VD. Otherwise each entry becomes an NNE patient stored in NNE. A
     * timeout returns null, and other failures return the object filled so far.
     */
    @Override
    public DownloadMonitoringEntity getPatientMonitoring(UserEntity user, String dayMonth, String period, String isVD,
                                                         String modelProcess) {
        DownloadMonitoringEntity downloadMonitoringEntity = new DownloadMonitoringEntity();

        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);

            // modelProcess names the model to query. The same name plus ".line" is read for each
            // patient below.
            Object execute_kw = client.call("execute_kw", Globals.dataBase, user.getId(), user.password, modelProcess, "get_data_monitoreo", new Object[]{

                    new Object[]{user.getId()}, dayMonth, period
            });
            HashMap<String, Object> items = (HashMap<String, Object>) execute_kw;

            // Any isVD other than "pn" takes the NNE branch. A null isVD throws and returns the
            // still empty DownloadMonitoringEntity.
            if (isVD.equals("pn")) {
                // An empty reply leaves VD unset rather than setting an empty list.
                if (items.size() == 0) {
                    // do nothing
                } else {
                    // "id_verificacion" holds one value shared by all patients, and every other
                    // key is a monitoring line id. The map must contain "id_verificacion"; if it
                    // does not, toString throws and VD stays unset.
                    String id_verificacion = items.get("id_verificacion").toString();
                    List<PatientMonitoringEntity> patientMonitoringEntityList = new ArrayList<>();
                    for (Object key : items.keySet()) {
                        if (!key.equals("id_verificacion")) {
                            Gson gson = new Gson();
                            JsonElement jsonResponse = gson.toJsonTree(items.get(key));
                            PatientMonitoringEntity itemPatiendMonitoring = gson.fromJson(jsonResponse, PatientMonitoringEntity.class);
                            // The key is the line id. It is stored as id_principal, and the read
                            // just below parses it to an integer to address that line.
                            itemPatiendMonitoring.id_principal = key.toString();
                            itemPatiendMonitoring.id_verificacion = Integer.valueOf(id_verificacion);

                            // One extra read per patient on modelProcess + ".line" fetches only
                            // fecha_monitoreo, to set has_monitoreo.
                            Object search_read_2 = client.call("execute_kw", Globals.dataBase, user.getId(), user.password,
                                    modelProcess + ".line", "read",
                                    new Object[]{
                                            Integer.parseInt(itemPatiendMonitoring.id_principal)
                                    }, new HashMap<String, Object[]>() {{
                                        put("fields", new Object[]{"fecha_monitoreo"});
                                    }});

                            for (Object item : (Object[]) search_read_2) {
                                Gson gsonPoblados = new Gson();
                                JsonElement jsonResponseChild = gsonPoblados.toJsonTree(item);
                                PatientMonitoringEntity userEntityChild = gsonPoblados.fromJson(jsonResponseChild, PatientMonitoringEntity.class);

                                // has_monitoreo follows has_fecha_monitoreo() of the row read. If
                                // several rows came back, the last one decides.
                                if (userEntityChild.has_fecha_monitoreo()) {
                                    itemPatiendMonitoring.has_monitoreo = true;
                                } else {
                                    itemPatiendMonitoring.has_monitoreo = false;
                                }
                            }

                            JsonObject combinationsObj = jsonResponse.getAsJsonObject();
                            List<VisitMonitoringEntity> visitMonitoringEntityList = new ArrayList<>();
                            // Visits sit under "registros" as a map keyed by visit id. A patient
                            // without that key gets an empty visit list, never null.
                            JsonElement valuesJson = combinationsObj.get("registros");
                            if (valuesJson != null) {
                                JSONObject jObjectValuesMonitoringVisit = new JSONObject(valuesJson.toString());

                                for (Iterator iterator = jObjectValuesMonitoringVisit.keys(); iterator.hasNext(); ) {
                                    String key2 = (String) iterator.next();
                                    String toString2 = jObjectValuesMonitoringVisit.getString(key2);
                                    VisitMonitoringEntity visitMEntity = gson.fromJson(toString2, VisitMonitoringEntity.class);
                                    // The visit id is taken from the map key, not from the visit
                                    // JSON.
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
                // NNE entries carry no verification id and need no extra read. Each key becomes
                // id_principal and each value a PatientNneMonitoringEntity.
                List<PatientNneMonitoringEntity> patientNneMonitoringEntityList = new ArrayList<>();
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
            return null;
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }

        return downloadMonitoringEntity;
    }

    /**
     * Builds the patient list of a social actor. It finds the actor id and search_reads that
     * actor's nominal roll rows for userEntity.period. It then reads the paciente record behind
     * each row and copies phone, reference and centre data from the row. Any failure, timeout
     * included, returns an empty list.
     */
    @Override
    public ArrayList<PatientEntity> getPatients(UserEntity userEntity) {
        try {
            ArrayList<PatientEntity> list = new ArrayList<>();

            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            // The user's actor row is found by user_id. As in getSocialActor, the domain comes
            // after an empty list.
            Object search_count = client.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password,
                    "actividades.actor", "search",
                    new Object[]{new Object[]{}, new Object[]{
                            new Object[]{"user_id", "=", userEntity.getId()},
                    }});
            Object[] ids_patients_actor = (Object[]) search_count;
            // The first actor found is used. With no actor the [0] index throws and the method
            // returns an empty list.
            int idActorPn = (int) ids_patients_actor[0];

            // parent_id must equal the current period's id, so only rows of that period are
            // downloaded.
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

                // paciente_id is an id/name pair, and its first element, parsed as an integer,
                // addresses the read. This costs one read per roll row.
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

                    // The roll row stays on the patient as nominal. getVisits and sendPatients
                    // later use nominal.getId() to address that row.
                    patientEntity.nominal = nominal;
                    // A phone value equal to the text "false" is stored as an empty string, while
                    // any other value is kept. A null value would throw here and empty the whole
                    // result.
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
            System.err.println(e);
        } catch (XMLRPCException ex) {
            System.err.println(ex);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new ArrayList<>();
    }

    /**
     * Downloads the visits of one patient. get_registro_ids on the roll row gives record ids, and
     * each actividades.registro is read with its three visit and call slots. Its registry type
     * code is looked up, and VisitEntity.generateVisitByRecordServer expands the record into visit
     * entities. Errors return the visits gathered so far.
     */
    @Override
    public List<VisitEntity> getVisits(PatientEntity patientsEntity) {
        List<VisitEntity> list = new ArrayList<>();
        try {
            // The password comes from the locally stored user found by the logged-in username. The
            // uid passed with it is the patient's user id.
            UserEntity userEntity = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            Object search_count = client.call("execute_kw", Globals.dataBase, patientsEntity.user.getId(), userEntity.password,
                    "actividades.padron.nominal", "get_registro_ids",
                    new Object[]{patientsEntity.nominal.getId()});
            // The reply is an array whose first element is itself the array of record ids.
            Object[] ids_visits = (Object[]) ((Object[]) search_count)[0];
            for (int i = 0; i < ids_visits.length; i++) {
                // Each record is read on its own, passing a one-element id array.
                Object[] visit_id = {ids_visits[i]};
                Object search_read_visit = client.call("execute_kw", Globals.dataBase, patientsEntity.user.getId(), userEntity.password,
                        "actividades.registro", "read", visit_id, new HashMap<String, Object[]>() {{
                            put("fields", new Object[]{"id", "ficha", "fecha_visita_1", "estado_visita_1", "fecha_visita_2", "estado_visita_2", "fecha_visita_3", "estado_visita_3", "longitud_visita_1", "latitud_visita_1", "longitud_visita_2", "latitud_visita_2", "longitud_visita_3", "latitud_visita_3", "tipo_motivo", "observaciones", "tipo_registro", "situacion_llamada_1", "situacion_llamada_2", "situacion_llamada_3", "fecha_hora_llamada_1", "fecha_hora_llamada_2", "fecha_hora_llamada_3", "duracion_llamada_1", "duracion_llamada_2", "duracion_llamada_3", "estado_llamada_1", "estado_llamada_2", "estado_llamada_3", "orden_visita", "motivo_mayor_distancia"});
                        }});

                for (Object itemVisit : (Object[]) search_read_visit) {
                    Gson gson = new Gson();
                    JsonElement jsonElement = gson.toJsonTree(itemVisit);
                    StructRecordServerVisitLlamada recordVisitLlamada = gson.fromJson(jsonElement, StructRecordServerVisitLlamada.class);

                    // tipo_registro is an id/name pair. Its id half is used to search_read the
                    // type and obtain its code. One lookup is made per record, even when several
                    // records share a type.
                    Object search_read_tipo_registro = client.call("execute_kw", Globals.dataBase, patientsEntity.user.getId(), userEntity.password, "actividades.tipo.registro.visita", "search_read",
                            new Object[]{
                                    new Object[]{
                                            new Object[]{"id", "=", Integer.parseInt(recordVisitLlamada.tipo_registro[0])}
                                    }
                            }, new HashMap<String, Object[]>() {{
                                put("fields", new Object[]{"id", "code", "name"});
                            }});

                    Gson gsonTipoRegistro = new Gson();
                    // Only the first row of the type lookup is used. No row makes the [0] index
                    // throw and stops the download with the visits gathered so far.
                    JsonElement jsonElementTipoRegistro = gsonTipoRegistro.toJsonTree(((Object[]) search_read_tipo_registro)[0]);
                    TipoRegistroVD tipoRegistroVD = gsonTipoRegistro.fromJson(jsonElementTipoRegistro, TipoRegistroVD.class);
                    recordVisitLlamada.tipo_registro_code = tipoRegistroVD.code;

                    // One server record can expand into several VisitEntity items, and all of them
                    // are appended in order.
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

        // Unlike getPatients, errors return the partial list rather than an empty one.
        return list;

    }


    /**
     * Uploads the edited address and phone fields of each patient's roll row. Patients for which
     * isUpdate() is false go straight to affected with no call. A failed write is caught per
     * patient, its message is kept in error and the patient goes to failed, so the loop continues.
     */
    @Override
    public Response sendPatients(List<PatientEntity> patientEntities) {
        Response response = new Response();
        List<PatientEntity> affected = new ArrayList<PatientEntity>();
        List<PatientEntity> failed = new ArrayList<PatientEntity>();
        // The stored user for the logged-in username supplies the password. Each write's uid comes
        // from the patient's own user.
        UserEntity user_session = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        try {
            String serverUrl = Globals.baseUrl + "/xmlrpc/2/object";
            URL serverUrlObject = new URL(serverUrl);
            XMLRPCClient models = new XMLRPCClient(serverUrlObject);
            for (int i = 0; i < patientEntities.size(); i++) {
                final PatientEntity _patient = patientEntities.get(i);
                if (_patient.isUpdate()) {
                    try {
                        // write gets the roll row id list, the value map and a trailing [false]
                        // argument, in that order.
                        models.call("execute_kw", Globals.dataBase, _patient.user.getId(), user_session.password, "actividades.padron.nominal", "write",
                                new Object[]{
                                        new Object[]{_patient.nominal.getId()},
                                        new HashMap<String, Object>() {
                                            {
                                                put("sketch", _patient.sketch);
                                                put("nombre_via", _patient.nombre_via);
                                                put("puerta", _patient.puerta);
                                                put("block", _patient.block);
                                                put("piso", _patient.piso);
                                                put("interior", _patient.interior);
                                                put("lote", _patient.lote);
                                                put("referencia_direccion", _patient.referencia);
                                                // Phone fields are included only when select_celular
                                                // is non-blank. Otherwise the three phone keys are
                                                // left out of the write.
                                                if (_patient.select_celular.trim().length() != 0) {
                                                    put("select_celular", _patient.select_celular);
                                                    put("madre_celular", _patient.madre_celular);
                                                    put("madre_celular2", _patient.madre_celular2);
                                                }
                                            }
                                        },
                                        new Object[]{false}
                                });
                        affected.add(_patient);
                    } catch (XMLRPCServerException ex) {
                        // Server-side validation errors are reported apart from other server errors
                        Pattern p = Pattern.compile("ValidationError:");
                        // Occurrences of "ValidationError:" in the fault text are counted. Any
                        // match makes a ValidationException and none a ServerException, and
                        // getMessageException() supplies the text stored on the patient.
                        Matcher m = p.matcher(ex.getMessage());
                        int matches = 0;
                        while (m.find()) {
                            matches++;
                        }
                        _patient.error = ((matches > 0) ? new ValidationException(ex.getMessage()) : new ServerException(ex.getMessage())).getMessageException();
                        failed.add(_patient);
                    } catch (XMLRPCException ex) {
                        // Transport failures for one patient are logged and recorded as server
                        // errors without stopping the loop.
                        System.err.println(ex);
                        _patient.error = new ServerException(ex.getMessage()).getMessageException();
                        failed.add(_patient);
                    }
                } else {
                    affected.add(_patient);
                }
            }
            // result is true even when some patients failed, so callers must inspect failed to see
            // per-patient outcomes.
            response.result = true;
            response.affected = affected;
            response.failed = failed;
        } catch (Exception ex) {
            // Only errors outside the per-patient handlers reach this catch, such as a malformed
            // URL or a runtime exception in the loop. failed is not assigned on this path.
            response.exception = new ApplicationException(ex.getMessage());
            System.err.println(ex);
            response.affected = new ArrayList<PatientEntity>();
            response.result = false;
        }
        return response;
    }

    /**
     * Same steps as sendPatients for pregnant mothers on actividades.padron.madre, but only the
     * three phone fields can be written. When select_celular is blank, the write carries an empty
     * value map.
     */
    public Response sendPregnantMother(List<PregnantMotherEntity> pregnantMotherEntities) {
        Response response = new Response();
        List<PregnantMotherEntity> affected = new ArrayList<PregnantMotherEntity>();
        List<PregnantMotherEntity> failed = new ArrayList<PregnantMotherEntity>();
        UserEntity user_session = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        try {
            String serverUrl = Globals.baseUrl + "/xmlrpc/2/object";
            URL serverUrlObject = new URL(serverUrl);
            XMLRPCClient models = new XMLRPCClient(serverUrlObject);
            for (int i = 0; i < pregnantMotherEntities.size(); i++) {
                final PregnantMotherEntity _patient = pregnantMotherEntities.get(i);
                if (_patient.isUpdate()) {
                    try {
                        // The mother is addressed by her own id. Unlike the patient write, no
                        // extra argument follows the value map.
                        models.call("execute_kw", Globals.dataBase, _patient.user.getId(), user_session.password, "actividades.padron.madre", "write",
                                new Object[]{
                                        new Object[]{_patient.getId()},
                                        new HashMap<String, Object>() {
                                            {
                                                if (_patient.data_padron.select_celular.trim().length() != 0) {
                                                    put("select_celular", _patient.data_padron.select_celular);
                                                    put("madre_celular", _patient.data_padron.madre_celular);
                                                    put("madre_celular2", _patient.data_padron.madre_celular2);
                                                }
                                            }
                                        }
                                });
                        affected.add(_patient);
                    } catch (XMLRPCServerException ex) {
                        // Faults are classified the same way as in sendPatients, and the text from
                        // getMessageException() is stored on the mother.
                        Pattern p = Pattern.compile("ValidationError:");
                        Matcher m = p.matcher(ex.getMessage());
                        int matches = 0;
                        while (m.find()) {
                            matches++;
                        }
                        _patient.error = ((matches > 0) ? new ValidationException(ex.getMessage()) : new ServerException(ex.getMessage())).getMessageException();
                        failed.add(_patient);
                    } catch (XMLRPCException ex) {
                        System.err.println(ex);
                        _patient.error = new ServerException(ex.getMessage()).getMessageException();
                        failed.add(_patient);
                    }
                } else {
                    affected.add(_patient);
                }
            }
            response.result = true;
            response.affected = affected;
            response.failed = failed;
        } catch (Exception ex) {
            response.exception = new ApplicationException(ex.getMessage());
            System.err.println(ex);
            response.affected = new ArrayList<PregnantMotherEntity>();
            response.result = false;
        }
        return response;
    }


    /**
     * Registers or updates one NNE patient together with its locating visit in a single
     * write_padron_nne call. The payload map has "registros_padron" for person, address and
     * period, and "registro_ubicar" for the visit outcome, call data and location. The reply fills
     * iValue and sValue. A server fault puts the visit, not the patient, in failed.
     */
    @Override
    public Response savePatient(PatientEntity _patient, VisitEntity _visit) {
        Response response = new Response();
        List<PatientEntity> affected = new ArrayList<PatientEntity>();
        List<VisitEntity> failed = new ArrayList<VisitEntity>();
        UserEntity user_session = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        try {
            String serverUrl = Globals.baseUrl + "/xmlrpc/2/object";
            URL serverUrlObject = new URL(serverUrl);
            XMLRPCClient models = new XMLRPCClient(serverUrlObject);
            try {
                // Both sub-maps are created first and then filled through casts of
                // param_write_padron.get, so each key lands in the sub-map named in its line.
                // Below, an empty id_anterior_nne is sent as "" and other values as an Integer,
                // and a blank surname is sent as "-".
                HashMap<String, Object> param_write_padron = new HashMap<String, Object>();
                param_write_padron.put("registros_padron", new HashMap<String, Object>());
                param_write_padron.put("registro_ubicar", new HashMap<String, Object>());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("id_anterior_nne", (_patient.id_anterior_nne.length() == 0) ? "" : Integer.valueOf(_patient.id_anterior_nne));
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("de_tu_distrito", _patient.de_tu_distrito);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("documento_tipo", _patient.documento_tipo);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("documento_numero", _patient.documento_numero);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("nombres", _patient.nombres);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("apellido_paterno", (_patient.paterno.trim().length() == 0) ? "-" : _patient.paterno);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("apellido_materno", (_patient.materno.trim().length() == 0) ? "-" : _patient.materno);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("fecha_nac", _patient.fecha_nac);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("gender", _patient.gender);
                // The closed period is used when the visit carries a location period other than "1"
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("year", String.valueOf(_visit.has_periodo_ubicacion() && !_visit.periodo_ubicacion.equals("1") ? _patient.user.periodClosed.year : _patient.user.period.year));
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("month", _visit.has_periodo_ubicacion() && !_visit.periodo_ubicacion.equals("1") ? _patient.user.periodClosed.month : _patient.user.period.month);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("district_id", _patient.user.district_id[0]);
                // district_id_pn_net is added only when has_district_id_pn_net() reports one.
                if (_patient.has_district_id_pn_net()) {
                    ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("district_id_pn_net", _patient.district_id_pn_net);
                }
                // ccpp_id is sent only for a non-null centre pair whose first element is
                // non-empty. A patient without a centre therefore omits the key instead of sending
                // a blank value.
                if (_patient.centropoblado_id != null && _patient.centropoblado_id[0] != null && _patient.centropoblado_id[0].length() != 0) {
                    ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("ccpp_id", _patient.centropoblado_id[0]);
                }
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("direccion", _patient.getDireccion());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("nombre_via", _patient.getNombre_via());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("puerta", _patient.getPuerta());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("block", _patient.getBlock());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("piso", _patient.getPiso());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("interior", _patient.getInterior());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("lote", _patient.getLote());

                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("madre_celular", _patient.getMadre_celular());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("referencia_direccion", _patient.getReferencia());
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("creado_manual", _patient.creado_manual);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("period_ubicate", _visit.has_periodo_ubicacion() && !_visit.periodo_ubicacion.equals("1") ? _patient.user.periodClosed.id : _patient.user.period.id);
                // version_apk is included only when the visit reports one through
                // has_version_apk().
                if (_visit.has_version_apk()) {
                    ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("version_apk", _visit.version);
                }
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("tipo_registro", _visit.get_tipo_registro_id());
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("menor_visitado", _visit.getMenor_visitado());
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("fecha_visita", _visit.fecha_visita);
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("menor_encontrado", _visit.getMenor_encontrado().equalsIgnoreCase("Encontrado") ? "SI" : "NO");

                // The four call fields are sent only for registry type ids "05" and "03". For
                // those types each field takes the visit's call situation, date-time, duration or
                // state.
                if (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) {
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("situacion_llamada", (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) ? _visit.get_situacion_llamada_id() : "");
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("fecha_hora_llamada", (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) ? _visit.get_fecha_llamada() : "");
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("duracion_llamada", (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) ? _visit.get_duracion_llamada() : "");
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("estado_llamada", (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) ? _visit.get_estado_llamada() : "");
                }

                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("longitud_llamada", (_visit.longitud != null) ? _visit.longitud : "");
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("latitud_llamada", (_visit.latitud != null) ? _visit.latitud : "");
                // tipo_motivo and observaciones are sent together, and only when the visit has a
                // reason.
                if (_visit.has_tipo_motivo_id()) {
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("tipo_motivo", _visit.get_tipo_motivo_id());
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("observaciones", _visit.observaciones);
                }

                // fuente_datos and programa_social are sent only when non-empty. A null value
                // would throw and end in the outer catch with result false.
                if (_visit.fuente_datos.length() != 0) {
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("fuente_datos", _visit.fuente_datos);
                }

                if (_visit.programa_social.length() != 0) {
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("programas_sociales", _visit.programa_social);
                }
                // getPatientIdNoExist(_patient.id) provides the target as the first argument. The
                // reply is read as an array of an Integer and then a String, and another shape
                // throws ClassCastException, handled by the outer catch.
                Object[] result = (Object[]) models.call("execute_kw", Globals.dataBase, _patient.user.getId(), user_session.password, "actividades.padron.nominal.nne", "write_padron_nne", new Object[]{
                        _patient.getPatientIdNoExist(_patient.id),
                        param_write_padron
                });
                Integer value = (Integer) result[0];
                String value2 = (String) result[1];
                // iValue and sValue are the only success output, since affected is left empty on
                // this path.
                response.iValue = value;
                response.sValue = value2;
            } catch (XMLRPCServerException ex) {
                Pattern p = Pattern.compile("ValidationError:");
                Matcher m = p.matcher(ex.getMessage());
                int matches = 0;
                while (m.find()) {
                    matches++;
                }
                // Before storing, every "(u" and ", None)\n [1]" is removed and the text is
                // trimmed. If getMessageException returned "(u'X', None)\n [1]", the visit would
                // get "'X'".
                _visit.error = ((matches > 0) ? new ValidationException(ex.getMessage()) : new ServerException(ex.getMessage())).getMessageException().replace("(u", "").replace(", None)\n [1]", "").trim();
                failed.add(_visit);
            } catch (XMLRPCException ex) {
                System.err.println(ex);
                // Transport failures get the same stripping, so both kinds of error text look
                // alike.
                _visit.error = new ServerException(ex.getMessage()).getMessageException().replace("(u", "").replace(", None)\n [1]", "").trim();
                failed.add(_visit);
            }
            response.affected = affected;
            response.failed = failed;
            // result true means the call was attempted. The outcome is in iValue, or in failed
            // when the server refused it.
            response.result = true;
        } catch (Exception ex) {
            response.exception = new ApplicationException(ex.getMessage());
            ex.printStackTrace();
            System.err.println(ex);
            response.result = false;
            // A failure outside the inner handlers, such as a null field or the reply cast, ends
            // here with result false.
            response.affected = new ArrayList<PatientEntity>();
        }
        return response;
    }

    /**
     * Uploads the photographed visit form for a monitoring line. The image at
     * patient.path_name_visit is turned into a string by ImageLoadingUtils and written with the
     * uploader and date. result takes the write's boolean. A timeout sets timeout, other failures
     * set exception, and both leave result false.
     */
    public Response sendVisitFileFromVerification(UserEntity user,PatientEntity patient) {
        final Response response = new Response();
        try {
            final String serverUrl = Globals.baseUrl + "/xmlrpc/2/object";
            final URL serverUrlObject = new URL(serverUrl);
            final XMLRPCClient models = new XMLRPCClient(serverUrlObject);
            // The image is converted before the call and travels inline as img_ficha_lg.
            String imgBase64 = ImageLoadingUtils.ImagenToString(patient.path_name_visit);
            // The target is patient.id as a plain value, not wrapped in an id list, and "ficha"
            // follows the value map as a third positional argument.
            response.result = (Boolean) models.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.monitoreo.line", "write", new Object[]{
                    patient.id,
                    new HashMap<String, Object>() {
                        {
                            put("user_id_load_ficha",user.getId());
                            put("carga_ficha_date", patient.date_visit_file);
                            put("img_ficha_lg", imgBase64);
                        }

                    },
                    "ficha"
            });
            return response;
        } catch (XMLRPCTimeoutException ex) {
            System.err.println(ex);
            response.timeout = true;
        } catch (Exception ex) {
            response.exception = new ApplicationException(ex.getMessage());
            System.err.println(ex);
        }
        response.result = false;
        return response;
    }


    /**
     * Closes a monitoring verification. It writes the result, evidence image, reason and location
     * to actividades.monitoreo.line. If that write returns true, it records the survey answers
     * under a survey.user_input, marks the input done and calls main_close_monitoreo_line. result
     * mirrors the first write, and a failed answer line returns false at once.
     */
    @Override
    public Response sendMonitoring(VisitEntity visit, final UserEntity user, final PatientEntity patient) {
        Response response = new Response();
        try {
            XMLRPCClient client = new XMLRPCClient(new URL(Globals.baseUrl + "/xmlrpc/2/object"));
            // An empty verification path skips the image, and its key is then left out of the
            // write map.
            String imagenString = visit.path_name_verification.length() == 0 ? "" : ImageLoadingUtils.ImagenToString(visit.path_name_verification);
            // The write's reply is unboxed into affected. A null reply would throw and end with
            // result false.
            boolean affected = (Boolean) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.monitoreo.line", "write", new Object[]{
                    patient.id, new HashMap<String, Object>() {
                {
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
                // Answers are optional. Without them, the line is still closed by the call after
                // this block.
                if (visit.monitoringAnswers.size() != 0) {
                    // modelo is "actividades.monitoreo.special.line" only for a PROMSA/MINSA user
                    // with tipo_promsa "1", and "actividades.monitoreo.line" otherwise. The input
                    // is tied to the first answer's survey id.
                    Object[] answer_ids = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "survey.user_input", "search", new Object[]{
                            new Object[]{new Object[]{"survey_id", "=", visit.monitoringAnswers.get(0).questionary.survey_id[0]}, new Object[]{"res_id", "=", patient.id},
                                    new Object[]{"modelo", "=", user.coRol.equals(Common.ROL_PROMSA_MINSA) ? user.tipo_promsa.equals("1") ? "actividades.monitoreo.special.line" : "actividades.monitoreo.line" : "actividades.monitoreo.line"}}
                    });
                    // Reuse the last matching survey input, or create one if none exists
                    for (Object answer : answer_ids) {
                        answer_id = (int) answer;
                    }
                    // The create uses the same survey, partner, res_id and modelo as the search,
                    // so a later upload for this line finds and reuses this input.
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
                    // If even the create returned 0, no answer line is sent, but the line is still
                    // closed below.
                    if (answer_id != 0) {
                        for (MonitoringAnswer answer : visit.monitoringAnswers) {
                            // An option id of "-1" produces no answer line for that answer.
                            if (answer.option.id.equals("-1")) continue;
                            HashMap<String, Object> newAnswerLine = new HashMap<>();
                            newAnswerLine.put("user_input_id", answer_id);
                            newAnswerLine.put("question_id", answer.questionary.getId());
                            newAnswerLine.put("survey_id", answer.questionary.survey_id[0]);
                            newAnswerLine.put("date_create", visit.fecha_monitoring_answers);
                            // The question type selects the value column and answer_type. Numbers
                            // and free text go in their own columns, and dates are converted.
                            // Numeric choice ids and matrix cells become suggestions, and other
                            // text goes to value_text. A type not listed still creates the line,
                            // without any value.
                            switch (answer.questionary.type){
                                case "numerical_box":
                                    newAnswerLine.put("value_number", answer.other);
                                    newAnswerLine.put("answer_type", "number");
                                    break;
                                case "datetime":
                                    // The answer text is reformatted between the dd/MM/yyyy and
                                    // yyyy-MM-dd patterns by
                                    // Common.getConvertDateFormatByOtherDateFormat, given in that
                                    // order.
                                    newAnswerLine.put("value_date", Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), answer.other));
                                    newAnswerLine.put("answer_type", "date");
                                    break;
                                case "multiple_choice":
                                case "simple_choice":
                                    // A numeric option id is sent as value_suggested. A
                                    // non-numeric one sends the answer's other text instead.
                                    if (answer.option.isNumeric(answer.option.id)) {
                                        newAnswerLine.put("value_suggested", answer.option.getId());
                                        newAnswerLine.put("answer_type", "suggestion");
                                    }else{
                                        newAnswerLine.put("value_text", answer.other);
                                        newAnswerLine.put("answer_type", "text");
                                    }
                                    break;
                                // A matrix cell needs the row label and the column label. The
                                // column id is taken from option_id because
                                // getQuestionaryMonitoring blanks id on matrix columns.
                                case "matrix":
                                    newAnswerLine.put("value_suggested_row", answer.option_row.getId());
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
                            // The line is created with the patient's user id as uid and the
                            // monitoring user's password. The reply is the new line's id.
                            int new_answer = (int) client.call("execute_kw", Globals.dataBase, patient.user.getId(), user.password, "survey.user_input_line", "create", new Object[]{
                                    newAnswerLine
                            });
                            // The first non-positive id stops everything: result is false, the
                            // remaining answers are not sent and the input is not marked done.
                            if (new_answer > 0) continue;
                            response.affected = new ArrayList<>();
                            response.result = false;
                            return response;
                        }
                        // The input is set to done only after every answer line was created.
                        client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "survey.user_input", "write", new Object[]{
                                new Object[]{answer_id}, new HashMap<String, Object>() {
                            {
                                put("state", "done");
                            }
                        }
                        });
                    }
                }
                // This runs whenever the first write succeeded, with or without answers, and its
                // reply is not read.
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
        response.affected = new ArrayList<>();
        response.result = false;
        return response;
    }


    // Pushes visit records and their survey answers to the server over XML-RPC
    // and collects the visits that were saved or that failed.
    @Override
    public Response sendVisits(List<StructRecordServerVisit> visits, PatientEntity patientEntity){
        // Each StructRecordServerVisit is one server record holding up to three visit slots. It is
        // saved through save_registro_id on the patient's roll row. Its visits then go to affected
        // and their survey answers are uploaded. Because visits are added to affected before the
        // answers, a fault during the answers also puts the same visits in failed.
        Response response = new Response();
        ArrayList<VisitEntity> affected = new ArrayList<>();
        ArrayList<VisitEntity> failed = new ArrayList<>();
        //get password crypt of user
        UserDiskRepository userDiskRepository = UserDiskRepository.getInstance();
        // The stored user for the logged-in username supplies the password, plus the uid and
        // partner for the survey calls. The record calls use the patient's user id as uid.
        String username = UserCredential.getInstance().username;
        UserEntity userEntity = userDiskRepository.get(new UserByUsernameSpecification(username));
        try{
            final String url = Globals.baseUrl + "/xmlrpc/2/object";
            URL baseUrl = new URL(url);
            XMLRPCClient client = new XMLRPCClient(baseUrl);
            //Buscamos al actor
            int actor_id = (int) ((Object[])client.call("execute_kw"
                    ,Globals.dataBase,
                    patientEntity.user.getId(),
                    userEntity.password,
                    "actividades.actor","search",
                    new Object[]{new Object[]{}, new Object[]{new Object[] {"user_id","=",patientEntity.user.getId()}}}
            ))[0];
            // The actor id, searched once before the loop, is reused for every record.
            for(StructRecordServerVisit v : visits){
                // Each record has its own handlers, so a fault on one record is noted on its
                // visits and the loop moves on to the next.
                try{
                    //Registramos el formulario
                    HashMap<String,HashMap<String,Object>> registro = new HashMap<String,HashMap<String,Object>>();
                    // Everything for the record sits in one nested map under "registro_id", which
                    // is the second argument of save_registro_id.
                    registro.put("registro_id",new HashMap<String,Object>());
                    registro.get("registro_id").put("id",v.id);
                    registro.get("registro_id").put("actor_id",actor_id);
                    registro.get("registro_id").put("eess_id",v.eess_id);
                    registro.get("registro_id").put("paciente_id",v.paciente_id);
                    registro.get("registro_id").put("ficha",v.ficha);
                    // A record already on the server (id > 0) sends tipo_registro_id, and a new
                    // one sends tipo_registro.
                    registro.get("registro_id").put("tipo_registro",v.id>0 ? v.tipo_registro_id : v.tipo_registro);
                    registro.get("registro_id").put("fecha_visita_1",v.fecha_visita_1);
                    // Coordinates that are null, or equal to "false" ignoring case after trimming,
                    // are sent as empty strings. The slot's call fields only replace null with an
                    // empty string.
                    registro.get("registro_id").put("longitud_visita_1",v.longitud_visita_1!=null && !v.longitud_visita_1.trim().equalsIgnoreCase("false") ? v.longitud_visita_1 : "");
                    registro.get("registro_id").put("latitud_visita_1",v.latitud_visita_1!=null && !v.latitud_visita_1.trim().equalsIgnoreCase("false") ? v.latitud_visita_1 : "");
                    registro.get("registro_id").put("situacion_llamada_1",v.situacion_llamada_1!=null ? v.situacion_llamada_1 : "");
                    registro.get("registro_id").put("fecha_hora_llamada_1",v.fecha_hora_llamada_1!=null ? v.fecha_hora_llamada_1 : "");
                    registro.get("registro_id").put("duracion_llamada_1",v.duracion_llamada_1!=null ?  v.duracion_llamada_1 : "");
                    registro.get("registro_id").put("estado_llamada_1",v.estado_llamada_1!=null ? v.estado_llamada_1 : "");
                    registro.get("registro_id").put("motivo_mayor_distancia",v.motivo_mayor_distancia!=null ? v.motivo_mayor_distancia : "");
                    // A version is sent only when it is non-blank, and the same rule applies in
                    // slots 2 and 3.
                    if(v.version_1!=null && v.version_1.trim().length()!=0) registro.get("registro_id").put("version_apk_1",v.version_1);
                    // Slots 2 and 3 are added only when their visit date is non-null, so a record
                    // with one visit carries only slot 1 fields.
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
                    // Reason data goes only for fichas 3, 4 and 5 that have a reason set.
                    if(v.has_tipo_motivo_id()) {
                        if(v.ficha == 4 || v.ficha == 5 || v.ficha == 3){
                            registro.get("registro_id").put("tipo_motivo",v.get_tipo_motivo_id());
                            registro.get("registro_id").put("observaciones",v.observaciones);
                            // Sub-options are sent only when present, converted by
                            // VisitEntity.getSubOptionsFromMotiveAndReference.
                            if(v.motivo_subopciones.size()!=0)
                                registro.get("registro_id").put("motivo_ids", VisitEntity.getSubOptionsFromMotiveAndReference(v.motivo_subopciones));

                            // The department, province and district of the reason are sent only if
                            // all three are non-empty.
                            if(v.departamento.length()!=0 && v.provincia.length()!=0 && v.distrito.length()!=0){
                                registro.get("registro_id").put("state_motivo", v.departamento);
                                registro.get("registro_id").put("province_motivo", v.provincia);
                                registro.get("registro_id").put("district_motivo", v.distrito);
                            }
                        }
                    }
                    // Ficha 3 always sends fecha_atencion_ref, whether or not a reason exists.
                    if(v.ficha == 3){
                        registro.get("registro_id").put("fecha_atencion_ref",v.fecha_atencion_referencia);
                    }
                    // A non-empty path to the attention-form image sends the image inline with its
                    // load date, the uploader and the marker text "ficha_atencion".
                    if(v.ficha_atencion_referencia.length()!=0){
                        registro.get("registro_id").put("user_id_load_ficha",patientEntity.user.getId());
                        registro.get("registro_id").put("date_load_ficha",v.date_load_ficha);
                        registro.get("registro_id").put("img_ficha_atencion_lg", ImageLoadingUtils.ImagenToString(v.ficha_atencion_referencia));
                        registro.get("registro_id").put("text_image","ficha_atencion");
                    }
                    // save_registro_id receives the roll row id list and the registro map. Its
                    // reply is an array whose first element is the saved record's id.
                    Object arrDataReg =  client.call("execute_kw",
                            Globals.dataBase,
                            patientEntity.user.getId(),
                            userEntity.password,
                            "actividades.padron.nominal","save_registro_id",
                            new Object[] { new Object[]{ patientEntity.nominal.getId() }, registro }
                    );

                    //añadimos las visitas guardadas
                    for(VisitEntity vs : v.visits){
                        // An error left on a visit from an earlier attempt is cleared once the
                        // record is saved.
                        vs.error = "";
                        affected.add(vs);
                    }

                    // The saved record id becomes res_id of each visit's survey input below.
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
                            // The last matching input id is kept, and 0 means none exists yet.
                            int surveyId = 0;
                            for(Object obj : id_questionary_with_registro_id){
                                surveyId = (int)obj;
                            }
                            if(surveyId == 0){
                                HashMap<String,Object> input_data = new HashMap<>();
                                input_data.put("survey_id",vs.monitoringAnswers.get(0).questionary.survey_id[0]);
                                input_data.put("partner_id",userEntity.partner_id[0]);
                                input_data.put("res_id",id_registro);
                                input_data.put("modelo","actividades.registro");
                                // view_page_optional is set only on inputs created for the first
                                // visit (orden_visita 1).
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
                            // Answers are sent only when an input id is available.
                            if(surveyId != 0 ){
                                //Realizamos la encuesta
                                for(MonitoringAnswer value : vs.monitoringAnswers){
                                    // Answers whose option id is "-1" send no line.
                                    if(!value.option.id.equals("-1")){
                                        HashMap<String,Object> user_input_line = new HashMap<>();
                                        user_input_line.put("user_input_id",surveyId);
                                        user_input_line.put("question_id",value.questionary.getId());
                                        user_input_line.put("survey_id",value.questionary.survey_id[0]);
                                        user_input_line.put("date_create",vs.fecha_monitoring_answers);
                                        // Same type-to-column mapping as sendMonitoring, without a
                                        // default branch. Each line is created with the patient's
                                        // user id as uid.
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
                                                // The date is reformatted between dd/MM/yyyy and
                                                // yyyy-MM-dd by Common before sending.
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
                                                // A blank or non-numeric option_id throws
                                                // NumberFormatException here. No per-record handler
                                                // catches it, so the outer catch returns result
                                                // false with an empty affected list.
                                                user_input_line.put("value_suggested",Integer.parseInt(value.option.option_id));
                                                user_input_line.put("answer_type","suggestion");
                                                break;
                                        }
                                        // The reply of the line create is not read, so a zero id
                                        // does not stop the upload here.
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
                                            put("state","done");
                                        }}
                                        }
                                );
                            }
                        }
                    }
                }catch(XMLRPCServerException e){
                    // Any "ValidationError:" match makes a ValidationException, otherwise the
                    // fault becomes a ServerException.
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
                    // Every visit of the failed record gets the same message and goes to failed.
                    for(VisitEntity vs : v.visits){
                        // Spaces are removed before matching, so the server's long message about
                        // the registration date window is recognised regardless of spacing. It is
                        // then replaced by the shorter fixed text, while other messages keep their
                        // spacing.
                        String messageException = exception.getMessageException().replace(" ","");
                        if(messageException.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") &&
                                messageException.contains("d\u00edaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                            vs.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluaci\u00f3n.";
                        }else vs.error = exception.getMessageException();
                        failed.add(vs);
                    }
                }catch(XMLRPCException e){
                    System.err.println(e);
                    for(VisitEntity vs : v.visits){
                        // Transport failures are matched against the same date-window message as
                        // server faults.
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
            // result true means the pass finished, and each visit's outcome is in affected or
            // failed.
            response.affected = affected;
            response.failed = failed;
            response.result = true;
            return response;
        }catch (XMLRPCTimeoutException e){
            System.err.println(e);
            response.timeout = true;
        }catch (Exception e){
            response.exception = new ApplicationException(e.getMessage());
            System.err.println(e);
        }
        response.affected = new ArrayList<>();
        response.result = false;
        return response;
    }



    /**
     * Downloads every actividades.motivo row (empty domain) with one read per id, for code,
     * parent, name, stage and flags. Errors return the reasons read so far.
     */
    @Override
    public List<Motivo> getMotivos(UserEntity userEntity) {
        List<Motivo> motivoList = new ArrayList<>();
        try {

            String url = Globals.baseUrl + "/xmlrpc/2/object";
            URL urlObject = new URL(url);
            XMLRPCClient xmlrpcClient = new XMLRPCClient(urlObject);

            Object[] motivo = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "actividades.motivo",
                    "search", new Object[]{new Object[]{
                    }});

            // One read per reason id, so the number of calls is one search plus one per reason.
            for (int i = 0, len = motivo.length; i < len; i++) {
                Object[] motivoIds = {motivo[i]};
                Object[] motivoList2 = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "actividades.motivo", "read", motivoIds, new HashMap() {{
                    put("fields", new Object[]{"code", "parent_id", "name", "etapa", "requiere_detallar", "act_1", "act_2"});
                }});


                for (Object i2 : motivoList2) {
                    Gson gson = new Gson();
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


    /**
     * Returns the nominal roll import that has periodo_actual true and estado "periodo", reading
     * its id, month and year. With no match, the [0] index throws and an empty Period comes back.
     */
    @Override
    public Period getPeriodCurrent(UserEntity userEntity) {
        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";
            URL urlObject = new URL(url);
            XMLRPCClient xmlrpcClient = new XMLRPCClient(urlObject);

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

            // Only the first matching import is read, and any others are ignored.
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

    /**
     * Asynchronous form of getPeriodCurrent using a single search_read. The listener gets a
     * Period, or a ServerException with a fixed message when no current period exists. A malformed
     * URL is only printed.
     */
    @Override
    public void updateperiodcurrent(UserEntity user, OnCallServiceEventListener eventListener) {

        try {

            URL serverUrl = new URL(Globals.baseUrl + "/xmlrpc/2/object");
            XMLRPCClient client = new XMLRPCClient(serverUrl);

            XMLRPCCallback callback = new XMLRPCCallback() {
                @Override
                public void onResponse(long id, Object result) {
                    Object[] arrayresponse = (Object[]) result;
                    // An empty array means no current period, and the listener hears about it
                    // through onServerError, not onResponse.
                    if (arrayresponse.length == 0) {
                        eventListener.onServerError(new ServerException("No existe un periodo actual configurado, comunicarse con su administrador del sistema"));
                    } else {
                        Gson gson = new Gson();
                        // The whole reply becomes a JsonArray and only its first row is bound to
                        // Period.
                        JsonArray json = (JsonArray) gson.toJsonTree(result);
                        Period period = gson.fromJson(json.get(0), Period.class);
                        eventListener.onResponse(period);
                    }
                }

                @Override
                public void onError(long id, XMLRPCException error) {
                    // Transport errors are wrapped as PasswordException here too, as in
                    // changepassword.
                    eventListener.onError(new PasswordException(error.getMessage()));
                }

                @Override
                public void onServerError(long id, XMLRPCServerException error) {
                    eventListener.onServerError(new ServerException(error.getMessage()));
                }
            };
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

    /**
     * Calls the method named by process on actividades.importacion.padron.nominal with the user id
     * and binds the returned map to PeriodCallTime. A timeout returns null, and other failures an
     * empty PeriodCallTime.
     */
    @Override
    public PeriodCallTime getPeriodCallTime(UserEntity userEntity, String process) {
        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            Object data = xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "actividades.importacion.padron.nominal",
                    process, new Object[]{
                            userEntity.getId(),
                    });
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

    /**
     * Reads the monitoring deadlines for the user's period year and month. It copies into
     * date_end_configuration the deadline that fits the user's role: EESS responsible, sectorista
     * for PROMSA/MINSA with tipo_promsa "1", or gestor with "2". Other roles leave it unset.
     */
    public PeriodMonitoring getPeriodMonitoring(UserEntity user) {

        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            PeriodMonitoring periodMonitoring = new PeriodMonitoring();
            // year.name compares the name of the linked year with user.period.year, and month is
            // compared directly.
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

            // If several settings match, the last one wins. None leaves the blank PeriodMonitoring
            // created above.
            for (Object i : data) {
                Gson gson = new Gson();
                JsonElement json = gson.toJsonTree(i);
                periodMonitoring = gson.fromJson(json, PeriodMonitoring.class);
            }

            // Role codes come from Common constants. A tipo_promsa other than "1" or "2" leaves
            // date_end_configuration unset.
            if (user.coRol.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)) {
                periodMonitoring.date_end_configuration = periodMonitoring.date_end_responsable_eess;
            } else if (user.coRol.equals(Common.ROL_PROMSA_MINSA)) {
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

    /**
     * Patient photography variant on actividades.settings.monitoreo.photography. Only PROMSA/MINSA
     * users get a date: date_end_gestor_macro for tipo_promsa "1" and date_end_gestor for "2". A
     * timeout returns null.
     */
    public PeriodMonitoring getPeriodMonitoringPatientWithPhotography(UserEntity user) {

        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            PeriodMonitoring periodMonitoring = new PeriodMonitoring();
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

    /**
     * Same flow as getPeriodMonitoringPatientWithPhotography, reading the pregnant-mother
     * photography settings model instead.
     */
    public PeriodMonitoring getPeriodMonitoringPregnantMotherWithPhotography(UserEntity user) {

        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            PeriodMonitoring periodMonitoring = new PeriodMonitoring();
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

    /**
     * Pregnant-mother deadlines. PROMSA/MINSA users get the macro or gestor date by tipo_promsa
     * "1" or "2", EESS responsibles get date_end_responsable_eess, and other roles get no
     * configured date.
     */
    public PeriodMonitoring getPeriodMonitoringPregnantMother(UserEntity user) {

        try {
            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            PeriodMonitoring periodMonitoring = new PeriodMonitoring();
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

    /**
     * Lists every questionary.group, one read per id. Errors, timeouts included, return the groups
     * read so far.
     */
    @Override
    public List<QuestionaryGroup> getQuestionaryGroups(UserEntity userEntity) {
        List<QuestionaryGroup> groupsList = new ArrayList<>();
        try {

            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            Object[] groups = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "questionary.group",
                    "search", new Object[]{new Object[]{
                    }});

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

    /**
     * Lists every questionary.option with its date and facility requirements, one read per id, and
     * returns a partial list on error.
     */
    @Override
    public List<QuestionaryOption> getQuestionaryOptions(UserEntity userEntity) {
        List<QuestionaryOption> optionList = new ArrayList<>();
        try {

            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            Object[] options = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "questionary.option",
                    "search", new Object[]{new Object[]{
                    }});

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

    /**
     * Reads every questionary with its type, option, group and relation id lists and its
     * visibility, one read per id. Errors return the questionaries read so far.
     */
    @Override
    public List<Questionary> getQuestionarys(UserEntity userEntity) {
        List<Questionary> questionaryList = new ArrayList<>();
        try {

            XMLRPCClient xmlrpcClient = this.getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            Object[] questionarys = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password, "questionary",
                    "search", new Object[]{new Object[]{
                    }});

            for (int i = 0, len = questionarys.length; i < len; i++) {
                Object[] questionaryIds = {questionarys[i]};
                Object[] questionaryList2 = (Object[]) xmlrpcClient.call("execute_kw", Globals.dataBase, userEntity.getId(), userEntity.password,
                        "questionary", "read", questionaryIds, new HashMap() {{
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

    /**
     * Returns the questionary.relation rows of the questionary id_rPadron. Each row is read
     * separately for option_id and questionary_ids, and errors return what was collected.
     */
    @Override
    public List<RelationQuestionary> getRelationQuestionary(UserEntity user, Integer id_rPadron) {
        List<RelationQuestionary> relationQuestionaries=new ArrayList<RelationQuestionary>();
        try {
            final XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            final Object[] params = {new Object[]{new Object[]{"questionary_id", "=", id_rPadron}}};
            Object[] id_options =(Object[]) client.call("execute_kw", Globals.dataBase,user.getId() ,user.password, "questionary.relation", "search", params);
            for(Object object:id_options){
                Object[] ar={object};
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
        return relationQuestionaries;
    }

    /**
     * Downloads all alert options, one read per id. A timeout returns null, while other errors
     * return the partial list.
     */
    @Override
    public List<AlertOption> getAlertOptions(UserEntity user) {
        List<AlertOption> alertOptions=new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            final Object[] params = {new Object[]{}};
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
            return alertOptions;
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
        return alertOptions;
    }

    /**
     * Downloads every alert message option with its name, one read per id. Errors, timeouts
     * included, return the partial list.
     */
    @Override
    public List<MessageAlertOption> getMessageAlertOptions(UserEntity user) {
        List<MessageAlertOption> msgAlertOptionLst=new ArrayList<MessageAlertOption>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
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

    /**
     * Calls res.users.get_check_users_date with the user's id list, an answer key and the answer,
     * and binds the returned map to UserEntity. Any failure, including a non-numeric id, returns
     * an empty UserEntity.
     */
    @Override
    public UserEntity valida_fecha_nacimiento(String id_user,String password, String odoo_answer_key,String answer)
    {
        try {
            final String url = Globals.baseUrl + "/xmlrpc/2/object";
            final URL server = new URL(url);
            final XMLRPCClient client = new XMLRPCClient(server);
            final Object[] params={new Object[]{Integer.parseInt(id_user)},odoo_answer_key,answer};
            String strJsonParams = new Gson().toJson(params);
            // The reply is cast to HashMap, and the fields of the returned UserEntity are those
            // Gson finds in it by name.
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
        UserEntity by_user=new UserEntity();
        return by_user;
    }

    /**
     * Reads every closing setting of the nominal roll, with an empty domain and no field list,
     * binding each row to FechaCierre. Errors give an empty FechaCierre.
     */
    @Override
    public FechaCierre getFechaCierre(UserEntity user) {
        try {
            List<FechaCierre> fechaCierreArray = new ArrayList<>();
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
        return new FechaCierre();
    }

    /**
     * Same query as getFechaCierre, but returns all rows in server order. Errors give an empty
     * list.
     */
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

    /**
     * Builds the country's geography tree from res.country.state. It finds the country with code
     * "PE", then its departments, the provinces of each department and the districts of each
     * province, tagging each child with its parents' ids. It makes 2 + departments + provinces
     * calls, so 3 departments with 2 provinces each cost 11. A timeout returns null.
     */
    @Override
    public Ubigeo getUbigeo(UserEntity user) {
        Ubigeo ubigeo=new Ubigeo();
        List<Department> departments = new ArrayList<>();
        List<Province> provinces = new ArrayList<>();
        List<District> districts = new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            Object peru_id = client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "res.country", "search", new Object[]{new Object[]{new Object[]{"code", "=", "PE"}}});
            // Departments have neither state nor province; provinces and districts hang below them
            Object[] departments_array = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "res.country.state", "search_read", new Object[]{new Object[]{new Object[]{"country_id", "=", (Integer) ((Object[]) peru_id)[0]},new Object[]{"state_id", "=", false},new Object[]{"province_id", "=", false}}},new HashMap<String, Object[]>() {{put("fields", new Object[]{"id", "code","name"});}});
            for (Object dprtament : departments_array) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(dprtament);
                Department department = gson.fromJson(jsonElement, Department.class);
                departments.add(department);
                // Provinces are states whose state_id is the department and whose province_id is
                // false.
                Object[] p=(Object[])client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "res.country.state", "search_read", new Object[]{new Object[]{new Object[]{"state_id", "=", Integer.valueOf(department.id)},new Object[]{"province_id", "=", false}}},new HashMap<String, Object[]>() {{put("fields", new Object[]{"id", "code","name"});}});
                for(Object pro:p){
                    Gson gson_pro = new Gson();
                    JsonElement jsonElement_pro = gson_pro.toJsonTree(pro);
                    Province province = gson_pro.fromJson(jsonElement_pro, Province.class);
                    // department_code takes the department's id, not its code field. Districts get
                    // province_code the same way.
                    province.department_code = department.id;
                    provinces.add(province);
                    // Districts must match both the department in state_id and the province in
                    // province_id.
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
            ubigeo.departments=departments;
            ubigeo.provinces=provinces;
            ubigeo.districts=districts;
            return ubigeo;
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
        return new Ubigeo();
    }

    /**
     * Finds the user's actor and search_reads that actor's roll rows for the current period. Each
     * row carries the visit and call totals split into web and mobile, and becomes one
     * InterventionCount. Errors return an empty list.
     */
    @Override
    public List<InterventionCount> getInterventionCountReport(UserEntity user) {
        try {
            List<InterventionCount> mListInterventiond = new ArrayList<InterventionCount>();
            final String url = Globals.baseUrl + "/xmlrpc/2/object";
            final URL server = new URL(url);
            final XMLRPCClient client = new XMLRPCClient(server);
            Object[] actor_title = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.actor", "search", new Object[]{new Object[]{},new Object[]{new Object[]{"user_id", "=", user.getId()}}});
            // The first actor found is used. With none, the [0] index throws and an empty list is
            // returned.
            int actor_id=(Integer)actor_title[0];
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

    /**
     * Builds the monitoring questions for the user's role. It finds survey.survey rows whose
     * group_ids match coRol parsed as an integer and reads each survey's questions. It then loads
     * column labels, and row labels for matrix questions. The list holds questions, not surveys,
     * and a non-numeric coRol returns it empty.
     */
    public List<MonitoringQuestionary> getQuestionaryMonitoring(UserEntity user) {
        List<MonitoringQuestionary> mQuestionaries = new ArrayList<>();
        try {
            XMLRPCClient client = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);
            final Object[] params = {new Object[]{new Object[]{"group_ids", "=", Integer.valueOf(user.coRol)}}};
            Object[] objects = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "survey.survey", "search_read", params, new HashMap() {{put("fields", new Object[]{"flag_model", "rango_edad"});}});
            for(Object object:objects){
                Gson gson=new Gson();
                JsonElement jsonElement=gson.toJsonTree(object);
                MonitoringQuestionary questionary=gson.fromJson(jsonElement,MonitoringQuestionary.class);
                // Questions are read with their type, constraints, validation limits, page and
                // conditional trigger fields, one search_read per survey.
                Object[] pobjects = (Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "survey.question", "search_read", new Object[]{new Object[]{new Object[]{"survey_id", "=", Integer.valueOf(questionary.id)}}}, new HashMap() {{put("fields", new Object[]{"labels_ids","labels_ids_2","type","constr_mandatory","constr_error_msg","page_id","validation_required","comments_message","question","survey_id","comments_allowed","comment_count_as_answer","validation_length_min","validation_length_max","validation_min_float_value","validation_max_float_value","validation_error_msg","display_mode","validation_min_date","validation_max_date","optional","is_conditional","triggering_question_id","triggering_answer_id"});}});
                for(Object pobject:pobjects){
                    List<MonitoringQuestionaryOption> options=new ArrayList<>();
                    List<MonitoringQuestionaryOption> row_options=new ArrayList<>();
                    Gson gson_p=new Gson();
                    JsonElement jsonElement_p=gson_p.toJsonTree(pobject);
                    MonitoringQuestionary mquestionary=gson_p.fromJson(jsonElement_p,MonitoringQuestionary.class);
                    // Questions are bound to the same MonitoringQuestionary type as surveys, so
                    // the survey's flag_model and rango_edad are copied onto each question.
                    mquestionary.flag_model=questionary.flag_model;
                    mquestionary.rango_edad=questionary.rango_edad;
                    Integer[] optionelements=mquestionary.labels_ids;
                    for(Object optionelement:optionelements){
                        Object[] as={optionelement};
                        // Column labels are read with no field list, one call per label id.
                        Object[] optionobj=(Object[]) client.call("execute_kw", Globals.dataBase, user.getId(),user.password, "survey.label", "read", as);
                        for(Object objc:optionobj){
                            Gson gson_option=new Gson();
                            JsonElement elementoption=gson_option.toJsonTree(objc);
                            MonitoringQuestionaryOption by_option=gson_option.fromJson(elementoption,MonitoringQuestionaryOption.class);
                            // option_id keeps the label id in all cases. Matrix answers still send
                            // it after id is blanked just below.
                            by_option.option_id=by_option.id;
                            // Matrix questions (with rows) clear the column option id
                            if(mquestionary.labels_ids_2.length!=0){
                                by_option.id="";
                            }
                            by_option.user = user;
                            options.add(by_option);
                        }
                    }
                    if(mquestionary.labels_ids_2.length!=0){
                        Integer[] row_optionelements=mquestionary.labels_ids_2;
                        for(Object row_optionelement:row_optionelements){
                            Object[] row={row_optionelement};
                            // Row labels read only value. Their id stays in id and is later sent
                            // as value_suggested_row.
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
                    mquestionary.row_options=row_options;
                    mquestionary.options=options;
                    // The user is attached to each question and each option, linking them to the
                    // account that downloaded them.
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
        return mQuestionaries;
    }


    /**
     * Adds a child to monitoring record idRecord. Candidates are current-period roll rows with the
     * given document number that have visits or calls and are not yet monitored or randomly
     * selected; the last one is taken. A monitoring line is appended to the record, which is set
     * to state "check", and the roll row is flagged. Server faults are returned as text in sValue,
     * while result stays true.
     */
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


                // In this prefix-notation domain the leading "|" joins only the next two
                // conditions, visits or calls not zero, with OR. The remaining conditions are
                // joined with AND.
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
                // If nothing matched, padron keeps the blank instance created above, and the
                // writes below use its values.
                final AddPatientVerification padronSelected = padron;

                // Agrega la linea de monitoreo del paciente seleccionado al registro de monitoreo
                client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "actividades.monitoreo", "write", new Object[]{new Object[]{idRecord},
                        new HashMap() {{
                            // The triple (0, 0, values) is the command that creates a new line
                            // with those values inside the monitory_ids one-to-many field.
                            put("monitory_ids", new Object[]{

                                    new Object[]{0, 0, new HashMap() {{
                                        put("periodo", user.period.getPeriodName());
                                        put("padron_n_id", Integer.valueOf(padronSelected.getId()));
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

                // The roll row is flagged afterwards. The search above excludes rows with
                // status_monitoring or is_select_random true, so this child is not offered again.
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

                while (matcher.find()) {
                    textFound = true;
                }

                IException exception = textFound ? new ValidationException(e.getMessage()) : new ServerException(e.getMessage());

                // The same "(u" and ", None)\n [1]" stripping as savePatient is applied, without
                // the final trim.
                response.sValue = exception.getMessageException().replace("(u", "").replace(", None)\n [1]", "");

            } catch (XMLRPCException e) {
                // There was an error on Transport level or the response could not be parsed.
                System.err.println(e);
                response.sValue = new ServerException(e.getMessage()).getMessageException().replace("(u", "").replace(", None)\n [1]", "");
            }

            response.affected = affected;
            response.failed = failed;
            // result true only means no unexpected error occurred. A fault from the server is
            // reported through sValue.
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

    /**
     * Downloads all verification reasons, one read per id. A fault on any read returns at once
     * with the reasons read up to that point.
     */
    public List<MotivoVerificacion> getMotivosVerificacion(UserEntity user) {
        List<MotivoVerificacion> motivosVerificacion = new ArrayList<>();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL obj = new URL(url);

            XMLRPCClient client = new XMLRPCClient(obj);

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

    /**
     * Calls res.users.get_token_reset_password for the user with a context string. The reply is an
     * array, and its last element is bound to TokenEntity. Failures give an empty TokenEntity.
     */
    public TokenEntity getToken(String userId, String password, String context) {
        TokenEntity token = new  TokenEntity();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL obj = new URL(url);

            XMLRPCClient client = new XMLRPCClient(obj);

            Object[] paramsArray = (Object[]) client.call("execute_kw", Globals.dataBase, Integer.parseInt(userId), password,"res.users","get_token_reset_password", new Object[]{new Object[]{Integer.parseInt(userId)},context});

            for (Object ob : paramsArray) {
                Gson gson = new Gson();
                JsonElement jsonParent = gson.toJsonTree(ob);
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

    /**
     * Uploads each technical assistance record through save_registro_id, passing the user id list,
     * the record id as an integer and a value map. Records are sorted into affected or failed by
     * the boolean reply and by caught faults. result false means only an error outside the loop.
     */
    @Override
    public Response sendTechnicalAssistances(List<TechnicalAssistanceEntity> visits) {
        Response response = new Response();
        List<TechnicalAssistanceEntity> successfullyRegister = new ArrayList<>();
        List<TechnicalAssistanceEntity> registrationFailed = new ArrayList<>();

        // The stored user for the logged-in username supplies both uid and password for every
        // call.
        UserEntity userAuthenticated = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        try {
            UserEntity user = userAuthenticated;

            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL obj = new URL(url);

            final XMLRPCClient client = new XMLRPCClient(obj);

            for (TechnicalAssistanceEntity visit : visits) {

                try{
                    boolean resultResgiter = (Boolean) client.call("execute_kw", Globals.dataBase, user.getId(), user.password, "asistencia.tecnica.registro", "save_registro_id", new Object[]{new Object[]{user.getId()},  Integer.valueOf(visit.id), new HashMap() {{
                        // Date and time are joined with one space. For example, fecha_inicio "A"
                        // and hora_inicio "B" are sent as "A B", and the end is built the same
                        // way.
                        put("date_start", visit.fecha_inicio + " " + visit.hora_inicio);
                        put("date_end", visit.fecha_fin + " " + visit.hora_fin);
                        put("repogramar", visit.reprogramado);
                        put("work_id", visit.tema_trabajado);
                        // reque_detail is true exactly when the detail text is non-empty.
                        put("reque_detail", visit.detalle_tema_trabajado.length() != 0);
                        put("reque_detail_txt", visit.detalle_tema_trabajado);
                        put("num_participante", visit.numero_participantes);
                        put("acuerdo", visit.acuerdo_generado);
                        put("observacion", visit.observacion);
                        // modalidad "1" is sent as "presencial", and any other value as "virtual".
                        put("modalidad", visit.modalidad.equals("1") ? "presencial" : "virtual");
                        put("direction_web", visit.direccion_web);
                        put("user_id_load_ficha", user.id);
                        put("date_load_ficha", visit.date_load_ficha);
                        // The photo at registro_fotografico is converted and sent inline with
                        // every record.
                        put("img_ficha_atencion_lg", ImageLoadingUtils.ImagenToString(visit.registro_fotografico));
                        put("longitud_registro", visit.longitud);
                        put("latitud_registro", visit.latitud);
                    }}});

                    // A false reply does not throw. The record goes to failed with a fixed
                    // message.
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
                    // Spaces are removed before matching the server's long date-window message,
                    // which is then replaced by the shorter fixed text. Other messages are kept as
                    // they are.
                    String exceptionLogger = exception.getMessageException().replace(" ","");
                    if(exceptionLogger.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") &&
                            exceptionLogger.contains("d\u00edaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                        visit.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluación.";
                    }
                    else{
                        visit.error = exception.getMessageException();
                    }

                    registrationFailed.add(visit);
                } catch (XMLRPCException e) {
                    // Transport failures go through the same message match, built from a
                    // ServerException.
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
            response.result = true;
            response.affected = successfullyRegister;
            response.failed = registrationFailed;
        } catch (Exception e) {
            response.exception = new ApplicationException(e.getMessage());
            System.err.println(e);
            response.affected = new ArrayList<TechnicalAssistanceEntity>();
            response.result = false;
        }

        return response;
    }

    /**
     * Downloads every tema.trabajo row with its name and detail flag, one read per id. A fault on
     * a read returns the partial list at once.
     */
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

                    for (Object ob : resultParentServer) {
                        Gson gson = new Gson();
                        JsonElement jsonParent = gson.toJsonTree(ob);
                        TemaTrabajo temaTrabajo = gson.fromJson(jsonParent, TemaTrabajo.class);
                        temaTrabajoList.add(temaTrabajo);
                    }

                } catch (XMLRPCServerException e) {
                    System.err.println(e);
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

    /**
     * Creates a client for Globals.baseUrl plus url with the given timeout. A malformed URL prints
     * a stack trace and returns null, so the caller's first call on it throws and ends in that
     * caller's generic catch.
     */
    @Override
    public XMLRPCClient getXMLRPCClient(String url, int timeout){
        try {
            String endPoint = Globals.baseUrl + url;

            URL  urlPath = new URL(endPoint);

            XMLRPCClient cc = new XMLRPCClient(urlPath);

            // The library's setTimeout takes seconds, matching the constant's name used by every
            // caller.
            cc.setTimeout(timeout);

            return cc;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return  null;

    }


    /**
     * Downloads the pregnant mothers for the period in user.periodForPregnantMothers. The reply
     * maps each mother to an entry holding data_padron and a data_visitas map of visits. Every
     * error, timeout included, returns an empty list.
     */
    @Override
    public ArrayList<PregnantMotherEntity> getAllPatientsForActor(UserEntity user) {

        try {

            ArrayList<PregnantMotherEntity> pregnantMothers = new ArrayList();

            XMLRPCClient xmlRpcClient = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);

            // The user id list and a one-element period id list are the two positional arguments
            // of get_all_patients_for_actor.
            HashMap result = (HashMap) xmlRpcClient.call("execute_kw", Globals.dataBase, user.getId(),
                    user.password, "actividades.padron.madre", "get_all_patients_for_actor", new Object[]{new Object[]{user.getId()}, new Object[]{Integer.valueOf(user.periodForPregnantMothers.id)}});

            Gson gson = new Gson();
            JsonObject jsonObject = gson.toJsonTree(result).getAsJsonObject();

            JSONObject jObjectType;
            jObjectType = new JSONObject(jsonObject.toString());

            Iterator<String> keys = jObjectType.keys();

            while (keys.hasNext()) {

                String key = keys.next();

                // getString yields the entry's JSON text. Gson binds it, and it is parsed again
                // below to walk data_visitas.
                String entradas = jObjectType.getString(key);

                PregnantMotherEntity pregnantMotherEntity = gson.fromJson(entradas, PregnantMotherEntity.class);

                // The server sends "false" for missing phone numbers
                pregnantMotherEntity.data_padron.select_celular = pregnantMotherEntity.data_padron.select_celular.equals("false")
                        ? "" : pregnantMotherEntity.data_padron.select_celular;

                pregnantMotherEntity.data_padron.madre_celular = pregnantMotherEntity.data_padron.madre_celular.equals("false")
                        ? "" : pregnantMotherEntity.data_padron.madre_celular;

                pregnantMotherEntity.data_padron.madre_celular2 = pregnantMotherEntity.data_padron.madre_celular2.equals("false")
                        ? "" : pregnantMotherEntity.data_padron.madre_celular2;

                // A missing data_visitas key throws JSONException and turns the whole result into
                // an empty list.
                JSONObject jsonObject1 = new JSONObject(entradas).getJSONObject("data_visitas");

                Iterator<String> visitKeys = jsonObject1.keys();

                while (visitKeys.hasNext()) {
                    String visitKey = visitKeys.next();
                    String visitEntry = jsonObject1.getString(visitKey);
                    // Visit keys are dropped, and only the values become DatosVisitas items
                    // appended in key order.
                    PregnantMotherEntity.DatosVisitas datosVisitas = gson.fromJson(visitEntry, PregnantMotherEntity.DatosVisitas.class);
                    pregnantMotherEntity.visitas.add(datosVisitas);
                }

                // The user is attached to each mother. sendPregnantMother later uses its id as the
                // uid of the write.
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

    /**
     * Calls get_period_current on the mothers' import model with the user id and binds the map to
     * PeriodCallTime. A timeout returns null, and other failures an empty PeriodCallTime.
     */
    @Override
    public PeriodCallTime getPeriodForPregnantMothers(UserEntity user) {

        try {

            XMLRPCClient xmlRpcClient = getXMLRPCClient("/xmlrpc/2/object", Constants.Time.XMLRPC_TIMEOUT_IN_SECONDS);

            Object user_id = user.getId();

            HashMap result = (HashMap) xmlRpcClient.call("execute_kw", Globals.dataBase, user.getId(),
                    user.password, "actividades.importacion.padron.madres", "get_period_current", new Object[]{user_id});

            Gson gson = new Gson();
            JsonElement jelement = gson.toJsonTree(result);
            return gson.fromJson(jelement, PeriodCallTime.class);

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
     * Downloads the active visit registry types, one read per id, including act_1, act_2 and
     * act_madres. Errors return the partial list.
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
                // All execute_kw parameters are packed into one array. Passing it alone as the
                // varargs argument makes its elements the call's parameters, the same as listing
                // them inline.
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
     * Downloads the active age ranges, one read per id, using the same packed-parameter call as
     * getTipoTrabajoVD. Errors return the partial list.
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
     * Downloads the active visit form types (fichas) with their age range and observation flag,
     * one read per id. Each gets a plain integer rango_edad_id.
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
                    // For the step below: a first element 7.0 prints as "7.0", loses ".0" and
                    // becomes rango_edad_id 7, while an empty rango_edad list gives 0.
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

    // Sends pregnant mother visits to the server and records, per visit, whether it was saved or failed.
    @Override
    public Response sendPregnantMotherVisits(List<PregnantMotherVisitEntity> visits) {
        // Each visit is saved through save_registro_id on actividades.padron.madre. If it has
        // answers, a survey.user_input with modelo "actividades.madre.registros" is found or
        // created, its lines are created and it is marked done. A visit enters registersBien only
        // after its save returns an id.
        Response response = new Response();
        List<PregnantMotherVisitEntity> registersBien = new ArrayList<>();
        List<PregnantMotherVisitEntity> registersFail = new ArrayList<>();
        UserEntity userEntity = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        try{
            String url = Globals.baseUrl + "/xmlrpc/2/object";
            XMLRPCClient client = new XMLRPCClient(new URL(url));

            for (PregnantMotherVisitEntity _visit: visits) {
                try {
                    // The local RangoEdad repository is queried with the visit's registry type id,
                    // and the TipoFicha repository with its ficha. Their codes are what the server
                    // receives.
                    RangoEdadByIdSpecification specification = new RangoEdadByIdSpecification(_visit.get_tipo_registro_id());
                    String tipo_registro = RangoEdadDiskRepository.getInstance().get(specification).code;
                    TipoFichaByIdSpecification specificationTFBI = new TipoFichaByIdSpecification(_visit.ficha);
                    String tipo_ficha = TipoFichaDiskRepository.getInstance().get(specificationTFBI).code;

                        // Positional arguments are the user id, the patient id as an integer and
                        // the value map. Unlike sendVisits, no roll row id list is sent.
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
                                    // Every visit is sent with id -1, and the server's reply
                                    // provides the real id.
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
                                    // Evidence fields go only for a non-blank image path. The
                                    // image itself is sent as an empty string when
                                    // Common.getFileSize reports zero bytes or less.
                                    if(_visit.ficha_atencion_referencia.trim().length() != 0){
                                        put("img_evidencia_md", Common.getFileSize(_visit.ficha_atencion_referencia) > 0 ? ImageLoadingUtils.ImagenToString(_visit.ficha_atencion_referencia) : "");
                                        put("date_load_evidencia", _visit.date_load_ficha);
                                        put("user_id_load_evidencia", userEntity.getId());
                                    }
                                    put("version", _visit.version);

                                    // A null motivo_mayor_distancia is sent as an empty string.
                                    put("motivo_mayor_distancia", _visit.motivo_mayor_distancia != null ? _visit.motivo_mayor_distancia : "");
                                }}
                            }
                    );

                    // +------------------------------
                    // + Get Id of the saved visit.
                    // +------------------------------
                    _visit.error = "";
                    // The reply's first element is the new visit id. It is stored on the visit and
                    // used as res_id of the survey input.
                    Object[] arregloOBJETOS = (Object[]) pregnantMotherVisitRPC;
                    int idSavePregnantMotherVisit = (Integer) arregloOBJETOS[0];
                    _visit.id = String.valueOf(idSavePregnantMotherVisit);
                    // The visit counts as saved before its answers are sent, so a fault during the
                    // answers also puts it in registersFail.
                    registersBien.add(_visit);

                    //Send MonitoringAnswers
                    if(_visit.monitoringAnswers.size() == 0){
                        // Visits without answers are done once saved.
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
                    // The last matching input id is kept, and 0 means none exists.
                    int idUserInput = 0;
                    for (Object userInput: userInputs) {
                        idUserInput = (Integer) userInput;
                    }
                    // The created input repeats the search's survey, res_id and modelo, so a retry
                    // finds it instead of creating another. view_page_optional is set only for
                    // orden_visita 1.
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
                                            put("survey_id", _visit.monitoringAnswers.get(0).questionary.survey_id[0]);
                                            put("partner_id", userEntity.partner_id[0]);
                                            put("res_id", idSavePregnantMotherVisit);
                                            put("modelo", "actividades.madre.registros");
                                            if(_visit.orden_visita == 1){
                                                put("view_page_optional", true);
                                            }
                                        }}
                                }
                        );
                        idUserInput = (Integer) idNewSurveyUserInputCreated;
                    }
                    // If the create still returned 0, the answers are skipped and the visit stays
                    // saved.
                    if(idUserInput == 0){
                        continue;
                    }
                    // +------------------------------
                    // + save MonitoringAnswers
                    // +------------------------------
                    for (MonitoringAnswer monitoringAnswer: _visit.monitoringAnswers) {
                        // Answers without a selected option are skipped
                        if(monitoringAnswer.option.id.equals("-1")){
                            continue;
                        }
                        // Every line names its input, question, survey and the answers' date. The
                        // type switch then adds the value and answer_type.
                        HashMap<String, Object> hashMap = new HashMap();
                        hashMap.put("user_input_id", idUserInput);
                        hashMap.put("question_id", monitoringAnswer.questionary.getId());
                        hashMap.put("survey_id", monitoringAnswer.questionary.survey_id[0]);
                        hashMap.put("date_create", _visit.fecha_monitoring_answers);
                        // Same mapping as sendVisits, with an explicit default that adds no value
                        // for unknown types.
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
                                // The answer text is reformatted between the dd/MM/yyyy and
                                // yyyy-MM-dd patterns by Common.
                                SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy");
                                SimpleDateFormat parserDate    = new SimpleDateFormat("yyyy-MM-dd");
                                hashMap.put("value_date", Common.getConvertDateFormatByOtherDateFormat(formatterDate, parserDate, monitoringAnswer.other));
                                hashMap.put("answer_type", "date");
                                break;
                            case "simple_choice":
                            case "multiple_choice":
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
                                // option_id is used because matrix column options have their id
                                // blanked when downloaded.
                                hashMap.put("value_suggested", Integer.parseInt(monitoringAnswer.option.option_id));
                                hashMap.put("answer_type", "suggestion");
                                break;
                            default:
                                break;
                        }
                        // The reply of each line create is not checked.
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
                                        put("state", "done");
                                    }}
                            }
                    );
                } catch (XMLRPCServerException e) {
                    // Any "ValidationError:" match makes a ValidationException, otherwise the
                    // fault becomes a ServerException.
                    String regExpression = "ValidationError:";
                    Pattern pattern = Pattern.compile(regExpression);
                    Matcher matcher = pattern.matcher(e.getMessage());
                    boolean matches = false;
                    while(matcher.find()) {
                        matches = true;
                    }

                    IException exception;
                    if(matches){
                        exception = new ValidationException(e.getMessage());
                    } else{
                        exception = new ServerException(e.getMessage());
                    }
                    // Spaces are stripped so the long date-window message is recognised and
                    // replaced by the shorter text, while other messages are kept as they are.
                    String auxDev = exception.getMessageException().replace(" ", "");
                    if(auxDev.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") && auxDev.contains("díaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                        _visit.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluación.";
                    } else {
                        _visit.error = exception.getMessageException();
                    }
                    registersFail.add(_visit);

                } catch (XMLRPCException e) {
                    System.err.println(e);
                    // Transport failures are matched against the same date-window message.
                    String auxDev = new ServerException(e.getMessage()).getMessageException().replace(" ", "");
                    if(auxDev.contains("Sehapresentadounerroralregistrarlavisita,verifiquequelafechadelregistroestedentrodelos") && auxDev.contains("díaspermitidosfueradelperiodoqueestaregistrandolavisita")){
                        _visit.error = "Se ha presentado un error al registrar la visita, verifique que la fecha de registro este dentro del periodo de evaluación.";
                    } else {
                        _visit.error = new ServerException(e.getMessage()).getMessageException();
                    }
                    registersFail.add(_visit);
                }
            }
            // result true means the loop finished, and per-visit outcomes are in the two lists.
            response.result = true;
            response.affected = registersBien;
            response.failed = registersFail;
        } catch (Exception exception){
            response.exception = new ApplicationException(exception.getMessage());
            System.err.println(exception);
            response.affected = new ArrayList<PregnantMotherVisitEntity>();
            response.result = false;
        }

        return response;
    }

    /**
     * Closes a patient's photography monitoring line by writing the result, state "close",
     * location, date, monitoring user and observation. result is the write's boolean. A timeout
     * sets timeout, and other failures set exception with result false.
     */
    public Response sendPatientVerificationWithPhotography(final VisitEntity visit, final UserEntity authUser, PatientEntity patient) {

        Response response = new Response();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL myUrl = new URL(url);
            XMLRPCClient client = new XMLRPCClient(myUrl);

            if(visit.path_name_verification.length() != 0)
            ImageLoadingUtils.ImagenToString(visit.path_name_verification);

            // The target is patient.id as a plain value, and invalid_interventions is lowercased,
            // with null sent as an empty string.
            response.result = (Boolean) client.call("execute_kw",
                    Globals.dataBase, authUser.getId(), authUser.password,
                    "actividades.monitoreo.photography.line", "write",
                    new Object[]{
                            patient.id,
                            new HashMap() {
                                {
                                    put("resultado", visit.invalid_interventions != null ? visit.invalid_interventions.toLowerCase() : "");
                                    put("state", "close");
                                    put("latitud", visit.latitud);
                                    put("longitud", visit.longitud);
                                    put("fecha_monitoreo", visit.fecha_visita);
                                    put("monitoring_user_id", authUser.getId());
                                    put("observacion", visit.observaciones);
                                }
                            }
                    });

            return response;

        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            response.timeout = true;
        } catch (Exception e) {
            response.exception = new ApplicationException(e.getMessage());
            System.err.println(e);
        }

        response.affected = new ArrayList<>();
        response.result = false;

        return response;
    }

    /**
     * Same write as sendPatientVerificationWithPhotography, on the pregnant-mother photography
     * line model.
     */
    public Response sendPregnantMotherVerificationWithPhotography(final VisitEntity visit, final UserEntity authUser, PatientEntity patient) {
        Response response = new Response();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL myUrl = new URL(url);
            XMLRPCClient client = new XMLRPCClient(myUrl);

            if(visit.path_name_verification.length() != 0)
                ImageLoadingUtils.ImagenToString(visit.path_name_verification);


            response.result = (Boolean) client.call("execute_kw",
                    Globals.dataBase, authUser.getId(), authUser.password,
                    "actividades.monitoreo.madres.photography.line", "write",
                    new Object[]{
                            patient.id,
                            new HashMap() {
                                {
                                    put("resultado", visit.invalid_interventions != null ? visit.invalid_interventions.toLowerCase() : "");
                                    put("state", "close");
                                    put("latitud", visit.latitud);
                                    put("longitud", visit.longitud);
                                    put("fecha_monitoreo", visit.fecha_visita);
                                    put("monitoring_user_id", authUser.getId());
                                    put("observacion", visit.observaciones);
                                }
                            }
                    });

            return response;

        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            response.timeout = true;
        } catch (Exception e) {
            response.exception = new ApplicationException(e.getMessage());
            System.err.println(e);
        }

        response.affected = new ArrayList<>();
        response.result = false;

        return response;
    }

    /**
     * Same write again, on the pregnant-mother monitoring line model without photography.
     */
    public Response sendPregnantMotherVerification(final VisitEntity visit, final UserEntity authUser, PatientEntity patient) {
        Response response = new Response();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL myUrl = new URL(url);
            XMLRPCClient client = new XMLRPCClient(myUrl);

            if(visit.path_name_verification.length() != 0)
                ImageLoadingUtils.ImagenToString(visit.path_name_verification);

            response.result = (Boolean) client.call("execute_kw",
                    Globals.dataBase, authUser.getId(), authUser.password,
                    "actividades.monitoreo.madre.line", "write",
                    new Object[]{
                            patient.id,
                            new HashMap() {
                                {
                                    put("resultado", visit.invalid_interventions != null ? visit.invalid_interventions.toLowerCase() : "");
                                    put("state", "close");
                                    put("latitud", visit.latitud);
                                    put("longitud", visit.longitud);
                                    put("fecha_monitoreo", visit.fecha_visita);
                                    put("monitoring_user_id", authUser.getId());
                                    put("observacion", visit.observaciones);
                                }
                            }
                    });

            return response;

        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            response.timeout = true;
        } catch (Exception e) {
            response.exception = new ApplicationException(e.getMessage());
            System.err.println(e);
        }

        response.affected = new ArrayList<>();
        response.result = false;

        return response;
    }


    /**
     * Returns a new instance on each call. The class keeps no state, so any instance behaves the
     * same.
     */
    public static ServiceDomainXMLRPC getService() {
        return new ServiceDomainXMLRPC();
    }

}
