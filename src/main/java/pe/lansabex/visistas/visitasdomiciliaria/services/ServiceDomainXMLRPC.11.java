package pe.lansabex.visistas.visitasdomiciliaria.services;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

public class ServiceDomainXMLRPC implements IServiceDomain {

    public Response sendPatientVerificationWithPhotography(final VisitEntity visit, final UserEntity authUser, PatientEntity patient) {

        Response response = new Response();

        try {
            String url = Globals.baseUrl + "/xmlrpc/2/object";

            URL myUrl = new URL(url);
            XMLRPCClient client = new XMLRPCClient(myUrl);

            if(visit.path_name_verification.length() != 0)
            ImageLoadingUtils.ImagenToString(visit.path_name_verification);

            // The execute_kw arguments are database, user id, password, model, method and a list
            // holding the record id and the field map, so this updates the existing record with id
            // patient.id. A reply that is not a Boolean throws ClassCastException and ends in the
            // generic catch with result false.
            response.result = (Boolean) client.call("execute_kw",
                    Globals.dataBase, authUser.getId(), authUser.password,
                    "actividades.monitoreo.photography.line", "write",
                    new Object[]{
                            patient.id,
                            new HashMap() {
                                {
                                    // A null result is sent as an empty string; otherwise it is
                                    // lowercased first.
                                    put("resultado", visit.invalid_interventions != null ? visit.invalid_interventions.toLowerCase() : "");
                                    // Every successful write marks the record as closed.
                                    put("state", "close");
                                    put("latitud", visit.latitud);
                                    put("longitud", visit.longitud);
                                    put("fecha_monitoreo", visit.fecha_visita);
                                    put("monitoring_user_id", authUser.getId());
                                    put("observacion", visit.observaciones);
                                }
                            }
                    });

            // Success returns here so the failure defaults below never overwrite the server's
            // result.
            return response;

        } catch (XMLRPCTimeoutException e) {
            System.err.println(e);
            // A timeout sets only the flag and leaves exception unset, so callers can tell the two
            // failure kinds apart.
            response.timeout = true;
        } catch (Exception e) {
            response.exception = new ApplicationException(e.getMessage());
            System.err.println(e);
        }

        // Both failure paths end here with an empty affected list and result false.
        response.affected = new ArrayList<>();
        response.result = false;

        return response;
    }

    /**
     * This is the same write as the patient version, aimed at the
     * "actividades.monitoreo.madres.photography.line" model.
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
     * This is the same write again, aimed at the "actividades.monitoreo.madre.line" model.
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
     * Each call returns a new instance, and no state is shared between calls.
     */
    public static ServiceDomainXMLRPC getService() {
        return new ServiceDomainXMLRPC();
    }
}
