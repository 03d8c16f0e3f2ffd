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
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/**
 * XML-RPC implementation of IServiceDomain against the server at Globals.baseUrl and database
 * Globals.dataBase. Every method builds its own client. The synchronous methods never throw. Any
 * failure, including a non-numeric id or an empty search result, is printed to stderr, and an
 * empty entity or list is returned.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {

    @Override
    public void login(String user, String password, final OnCallServiceEventListener eventListener) {
        try {
            URL urlLogin = new URL(Globals.baseUrl + "/xmlrpc/2/common");
            final XMLRPCClient clientLogin = new XMLRPCClient(urlLogin);
            // Asynchronous, so the result reaches eventListener on the client's callback thread.
            // The raw authenticate result is passed through unchanged.
            clientLogin.callAsync(new XMLRPCCallback() {

                @Override
                public void onResponse(long id, Object result) {
                    eventListener.onResponse(result);
                }

                // Transport and protocol errors are reported as a failed login. Faults returned by
                // the server go to onServerError instead.
                @Override
                public void onError(long id, XMLRPCException error) {
                    // Mostrando Login Incorrecto
                    eventListener.onError(new LoginException(error.getMessage()));
                }

                @Override
                public void onServerError(long id, XMLRPCServerException error) {
                    eventListener.onServerError(new ServerException(error.getMessage()));
                }

            }, "authenticate", Globals.dataBase, user, password, "");
        } catch (MalformedURLException e) {
            // With a malformed base URL the listener is never called.
            System.err.println(e);
        }
    }

    @Override
    public void changepassword(final UserEntity user, String username, final String password, final String oldpassword, final OnCallServiceEventListener eventListener) {
        try {
            URL urlChangePassword = new URL(Globals.baseUrl + "/xmlrpc/2/object");
            final XMLRPCClient clientChangePassword = new XMLRPCClient(urlChangePassword);
            clientChangePassword.callAsync(new XMLRPCCallback() {

                @Override
                public void onResponse(long id, Object result) {
                    eventListener.onResponse(result);
                }
                // Transport errors are reported as a password error. Server faults go to
                // onServerError.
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
                                put("password", password);
                            }}
                    });
        } catch (MalformedURLException e) {
            System.err.println(e);
        }
    }

    @Override
    public GroupEntity getGroup(String id, String pwd) {
        try {
            final String urlGroup = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlGroup);
            XMLRPCClient client = new XMLRPCClient(url);

            // The search only confirms that the user exists. Indexing its first result throws if
            // nothing matched, which ends in the empty GroupEntity.
            Object resultSearch = client.call(
                    "execute_kw", Globals.dataBase,
                    Integer.parseInt(id), pwd, "res.users", "search",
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
            GroupEntity group = gson.fromJson(gson.toJsonTree(((Object[]) result)[0]), GroupEntity.class);

            List<GroupEntity> actoresSociales = new ArrayList<>();

            // Each group is read in its own call, so a user with 3 groups costs 2 + 3 = 5 round
            // trips.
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
                // A group record carries no partner, so the user's partner_id is copied onto every
                // candidate before any of them is returned.
                r.partner_id = group.partner_id;
                // Only groups whose category matches Common.ACTORES_SOCIALES_CATEGORY take part in
                // choosing the role.
                if(r.contains(Common.ACTORES_SOCIALES_CATEGORY) ) {
                    actoresSociales.add(r);
                }
            }

            // With no social-actor groups, or exactly one, no precedence is needed.
            if (actoresSociales.size() == 0) {
                return new GroupEntity();
            } else if (actoresSociales.size() == 1) {
                return actoresSociales.get(0);
            } else if (actoresSociales.size() > 1) {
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
                    // Both PROMSA descriptions share one slot, so when both are present, the later
                    // one in groups_id order wins.
                    if (groupEntity.name.equalsIgnoreCase(Common.RESPONSABLE_PROMSA_EESS_DESCRIPTION) ) {
                        isPromsa = true;
                        groupPromsa = groupEntity;
                    }
                    if (groupEntity.name.equalsIgnoreCase(Common.RESPONSABLE_PADRON_NOMINAL_DESCRIPTION) ) {
                        isPadron = true;
                        groupPadron = groupEntity;
                    }

                }

                // Precedence among matched groups is PROMSA over coordinator over social actor
                // over padrón. The padrón group is returned only when none of the other three
                // matched. Several matches with none of these names fall through to an empty
                // GroupEntity.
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
            System.err.println(e);
        } catch (XMLRPCException e) {
            System.err.println(e);
        } catch (MalformedURLException e) {
            System.err.println(e);
        } catch (Exception e) {
            System.err.println(e);
        }
        // Also reached when several groups matched but none had a known name.
        return new GroupEntity();
    }

    @Override
    public UserEntity getCoordinador(String user, String password) {
        try {
            final String urlCoordinador = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlCoordinador);
            XMLRPCClient client = new XMLRPCClient(url);

            // The coordinator is the actividades.miembrocomite record linked to this user. Only
            // the first match is used.
            Object resultSearch = client.call(
                    "execute_kw", Globals.dataBase,
                    Integer.parseInt(user), password, "actividades.miembrocomite", "search",
                    new Object[]{
                            new Object[]{
                                    new Object[]{"user_id", "=", Integer.parseInt(user)}
                            }
                    }
            );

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
            // The read returns the miembrocomite record, so id is reset to the login user id. The
            // district query below authenticates through getId().
            result2.id = user;

            // The same lazy centro poblado fill as in getPersonData, except that the result is not
            // saved to disk here.
            if (result2.centro_poblado.size() == 0) {
                ArrayList<CentroPobladoEntity> centroPoblados = new ArrayList<>();

                Gson gsonCP = new Gson();
                // search_read returns one map per centro poblado with id and name, and each map is
                // converted through a Gson tree.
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
        return new UserEntity();
    }

    @Override
    public PersonDataEntity getPersonData(UserEntity user, String name, String lastname, String tipoDocumento, String document) {
        try {
            String urlPadronNominal = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlPadronNominal);
            XMLRPCClient client = new XMLRPCClient(url);

            // The patient data is fetched first, but an exception in the district lookup below
            // discards it and the method returns an empty PersonDataEntity.
            HashMap result3 = (HashMap)client.call(
                    "execute_kw", Globals.dataBase, user.getId(), user.password,
                    "actividades.padron.nominal.nne", "get_paciente_num_doc",
                    new Object[]{user.getId(),name,lastname,tipoDocumento,document} );

            PersonDataEntity result = new PersonDataEntity();

            // Centros poblados are loaded lazily, only when the user has none. They are the active
            // ones of the user's district, taken from the first element of district_id.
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
                // The loaded list is saved to disk, so later calls for this user skip the district
                // lookup.
                UserDiskRepository.getInstance().save(user);
            }


            Gson gsonPD = new Gson();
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

    public List<PatientNneMonitoringEntity> getPatientNneMonitoring(UserEntity user, String lastname, String document) {
        List<PatientNneMonitoringEntity> result = new ArrayList<>();
        try {
            String urlPadronNominal = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlPadronNominal);
            XMLRPCClient client = new XMLRPCClient(url);

            // The same remote method as in getPersonData, called here with three arguments and
            // expected to return an array of patients.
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

            // An exception partway through this loop leaves the patients already added, so the
            // caller can receive a partial list.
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

    @Override
    public UserEntity getSocialActor(String user, String password) {
        try {
            final String urlActorSocial = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlActorSocial);
            XMLRPCClient client = new XMLRPCClient(url);

            // The actor is found by user_id, and the first match is used for the training check
            // and for the read.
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

            // The training-session check runs before the actor record is read. A user without the
            // minimum sessions gets a UserEntity carrying only this message.
            if (!tramos)
                return new UserEntity("No cuenta con las sesiones mínimas de capacitación");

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

            // The state comparison ignores case. Any state other than "aprobado" yields a
            // message-only UserEntity, and id is left unset.
            if (!result2.state.equalsIgnoreCase("aprobado")) {
                return new UserEntity("El Actor Social no está APROBADO");
            }

            // The login user id replaces the record id only after approval, so later calls can
            // authenticate as that user.
            result2.id = user;

            // comiteial_id holds the comité id in its first element. The comité's eess_ids list
            // drives the establishment lookups.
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
                // One search_read per establishment id, keeping only the first hit. A comité with
                // 2 establishments costs 4 + 2 = 6 calls in total.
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
            // The list is empty when the comité has no establishments.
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

    @Override
    public UserEntity getPromsaMinsa(String id, String password) {
        try {
            final String urlActorSocial = Globals.baseUrl + "/xmlrpc/2/object";
            URL url = new URL(urlActorSocial);
            XMLRPCClient client = new XMLRPCClient(url);

            // The search only confirms that the user exists before the read. An empty result ends
            // in an empty UserEntity.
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
            // The login id is set explicitly so the entity authenticates later calls as this user.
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

}
