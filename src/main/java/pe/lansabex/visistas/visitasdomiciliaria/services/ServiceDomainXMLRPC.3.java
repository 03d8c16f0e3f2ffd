package pe.lansabex.visistas.visitasdomiciliaria.services;
import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.XMLRPCServerException;
import de.timroes.axmlrpc.XMLRPCTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ServerException;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ValidationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

/**
 * Each call opens a new XML-RPC client on Globals.baseUrl plus "/xmlrpc/2/object" and invokes
 * "execute_kw" with the database, a user id and a password. Network or server failures are turned
 * into a Response and never thrown to the caller.
 */
public class ServiceDomainXMLRPC implements IServiceDomain {

    @Override
    public Response sendPatients(List<PatientEntity> patientEntities) {
        Response response = new Response();
        List<PatientEntity> affected = new ArrayList<PatientEntity>();
        List<PatientEntity> failed = new ArrayList<PatientEntity>();
        // This lookup runs outside the try, so an exception from the repository reaches the
        // caller. The password read from it is used for every call, while the user id comes from
        // each entity.
        UserEntity user_session = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        try {
            String serverUrl = Globals.baseUrl + "/xmlrpc/2/object";
            URL serverUrlObject = new URL(serverUrl);
            XMLRPCClient models = new XMLRPCClient(serverUrlObject);
            // Records are sent one call at a time. A server or transport error marks only that
            // record and the loop goes on with the next one.
            for (int i = 0; i < patientEntities.size(); i++) {
                final PatientEntity _patient = patientEntities.get(i);
                // Records not flagged for update make no call and are still counted as affected.
                if (_patient.isUpdate()) {
                    try {
                        // The positional arguments are the id list, the values map and a trailing
                        // false.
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
                                                // Phone fields are sent only when select_celular is
                                                // not blank. Otherwise they are left out of the
                                                // write and the server keeps its stored values.
                                                if (_patient.select_celular.trim().length() != 0) {
                                                    put("select_celular", _patient.select_celular);
                                                    put("madre_celular", _patient.madre_celular);
                                                    put("madre_celular2", _patient.madre_celular2);
                                                }
                                            }
                                        },
                                        new Object[]{false}
                                });
                        // A record is added here only after the call returns without an exception.
                        affected.add(_patient);
                    } catch (XMLRPCServerException ex) {
                        // Server-side validation errors are reported apart from other server errors
                        Pattern p = Pattern.compile("ValidationError:");
                        Matcher m = p.matcher(ex.getMessage());
                        int matches = 0;
                        while (m.find()) {
                            matches++;
                        }
                        // The error text is stored on the record itself so the caller can report
                        // it per record.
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
            // This is true even when some records failed, so callers must also inspect failed.
            response.result = true;
            response.affected = affected;
            response.failed = failed;
        } catch (Exception ex) {
            // An unexpected error drops the whole batch. affected is reset to empty, even for
            // records already written on the server, and failed is not assigned on this path.
            response.exception = new ApplicationException(ex.getMessage());
            System.err.println(ex);
            response.affected = new ArrayList<PatientEntity>();
            response.result = false;
        }
        return response;
    }

    /**
     * This follows sendPatients but writes "actividades.padron.madre" by the entity's own id. It
     * sends only the phone fields and passes no trailing positional argument.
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
                        models.call("execute_kw", Globals.dataBase, _patient.user.getId(), user_session.password, "actividades.padron.madre", "write",
                                new Object[]{
                                        new Object[]{_patient.getId()},
                                        new HashMap<String, Object>() {
                                            {
                                                // With a blank select_celular the map is empty, yet
                                                // the write is still made and the record counts as
                                                // affected.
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
     * This sends one patient together with its visit through "write_padron_nne". On success the
     * two-element reply lands in iValue and sValue. A failure is recorded on the visit, not on the
     * patient.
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
                HashMap<String, Object> param_write_padron = new HashMap<String, Object>();
                param_write_padron.put("registros_padron", new HashMap<String, Object>());
                // Both sub-maps are created first so the casts below never see null. An empty
                // id_anterior_nne is sent as "", and any other value must parse as an Integer; a
                // NumberFormatException ends in the outer catch. Blank surnames are sent as "-".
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
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("year", String.valueOf(_visit.hash_periodo_ubicacion() && !_visit.periodo_ubicacion.equals("1") ? _patient.user.periodClosed.year : _patient.user.period.year));
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("month", _visit.hash_periodo_ubicacion() && !_visit.periodo_ubicacion.equals("1") ? _patient.user.periodClosed.month : _patient.user.period.month);
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("district_id", _patient.user.district_id[0]);
                // district_id_pn_net is sent only when the patient has one.
                if (_patient.hash_district_id_pn_net()) {
                    ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("district_id_pn_net", _patient.district_id_pn_net);
                }
                // ccpp_id is sent only when the array and its first element are present and
                // non-empty.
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
                ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("period_ubicate", _visit.hash_periodo_ubicacion() && !_visit.periodo_ubicacion.equals("1") ? _patient.user.periodClosed.id : _patient.user.period.id);
                // version_apk is sent only when the visit carries it.
                if (_visit.hash_version_apk()) {
                    ((HashMap<String, Object>) param_write_padron.get("registros_padron")).put("version_apk", _visit.version);
                }
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("tipo_registro", _visit.get_tipo_registro_id());
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("menor_visitado", _visit.getMenor_visitado());
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("fecha_visita", _visit.fecha_visita);
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("menor_encontrado", _visit.getMenor_encontrado().equalsIgnoreCase("Encontrado") ? "SI" : "NO");

                // Call details are sent only for registro types "05" and "03". For other types
                // these keys are left out entirely.
                if (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) {
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("situacion_llamada", (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) ? _visit.get_situacion_llamada_id() : "");
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("fecha_hora_llamada", (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) ? _visit.get_fecha_llamada() : "");
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("duracion_llamada", (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) ? _visit.get_duracion_llamada() : "");
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("estado_llamada", (_visit.get_tipo_registro_id().equals("05") || _visit.get_tipo_registro_id().equals("03")) ? _visit.get_estado_llamada() : "");
                }

                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("longitud_llamada", (_visit.longitud != null) ? _visit.longitud : "");
                ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("latitud_llamada", (_visit.latitud != null) ? _visit.latitud : "");
                // Coordinates above fall back to "" when null. Motive and observations go together
                // and only when a motive is set.
                if (_visit.hash_tipo_motivo_id()) {
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("tipo_motivo", _visit.get_tipo_motivo_id());
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("observaciones", _visit.observaciones);
                }

                // Empty strings here and below leave the key out of registro_ubicar.
                if (_visit.fuente_datos.length() != 0) {
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("fuente_datos", _visit.fuente_datos);
                }

                if (_visit.programa_social.length() != 0) {
                    ((HashMap<String, Object>) param_write_padron.get("registro_ubicar")).put("programas_sociales", _visit.programa_social);
                }
                // The reply must be an array whose first element is an Integer and second a
                // String. A different shape throws ClassCastException or
                // ArrayIndexOutOfBoundsException, which lands in the outer catch with result
                // false.
                Object[] result = (Object[]) models.call("execute_kw", Globals.dataBase, _patient.user.getId(), user_session.password, "actividades.padron.nominal.nne", "write_padron_nne", new Object[]{
                        _patient.getPatientIdNoExist(_patient.id),
                        param_write_padron
                });
                Integer value = (Integer) result[0];
                String value2 = (String) result[1];
                response.iValue = value;
                response.sValue = value2;
            } catch (XMLRPCServerException ex) {
                Pattern p = Pattern.compile("ValidationError:");
                Matcher m = p.matcher(ex.getMessage());
                int matches = 0;
                while (m.find()) {
                    matches++;
                }
                // String.replace is literal, not a regex. Every "(u" and every ", None)\n [1]" is
                // removed before trimming. For example, "(u'Bad DNI', None)\n [1]" becomes "'Bad
                // DNI'".
                _visit.error = ((matches > 0) ? new ValidationException(ex.getMessage()) : new ServerException(ex.getMessage())).getMessageException().replace("(u", "").replace(", None)\n [1]", "").trim();
                failed.add(_visit);
            } catch (XMLRPCException ex) {
                System.err.println(ex);
                _visit.error = new ServerException(ex.getMessage()).getMessageException().replace("(u", "").replace(", None)\n [1]", "").trim();
                failed.add(_visit);
            }
            // affected is never filled in this method. Success is shown by iValue and sValue being
            // set and failed being empty.
            response.affected = affected;
            response.failed = failed;
            // This is true even when the visit failed on the server.
            response.result = true;
        } catch (Exception ex) {
            response.exception = new ApplicationException(ex.getMessage());
            ex.printStackTrace();
            System.err.println(ex);
            response.result = false;
            response.affected = new ArrayList<PatientEntity>();
        }
        return response;
    }

    /**
     * This authenticates with the given user's id and password, not with the session user. It
     * uploads the visit-file image as base64 onto the monitoring line identified by patient.id.
     */
    public Response sendVisitFileFromVerification(UserEntity user,PatientEntity patient) {
        final Response response = new Response();
        try {
            final String serverUrl = Globals.baseUrl + "/xmlrpc/2/object";
            final URL serverUrlObject = new URL(serverUrl);
            final XMLRPCClient models = new XMLRPCClient(serverUrlObject);
            // The image is read before any network call, so a read failure also ends in the
            // generic catch.
            String imgBase64 = ImageLoadingUtils.ImagenToString(patient.path_name_visit);
            // result takes the server's reply as a Boolean. Any other reply type throws
            // ClassCastException, which is caught below.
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
            // A successful call returns here, so the false set after the catches applies only to
            // the failure paths.
            return response;
        } catch (XMLRPCTimeoutException ex) {
            System.err.println(ex);
            response.timeout = true;
        } catch (Exception ex) {
            response.exception = new ApplicationException(ex.getMessage());
            System.err.println(ex);
        }
        // Both failure paths end with result false.
        response.result = false;
        return response;
    }
}
