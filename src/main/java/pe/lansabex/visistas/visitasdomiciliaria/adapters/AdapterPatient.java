/*
 * Lists patients in a RecyclerView and drives their synchronization with a server through
 * background tasks. Each task gets this adapter and a request code, and onPostExecute dispatches
 * on response.requestCode. Tapping a row's sync icon starts a chain. Coordinator-type roles
 * validate pending visits and register patient and visits in one task. Other roles first send
 * updated patient data when needed, then download the visit history, validate local presencial
 * ("01") and telephone ("03") visits and send the valid ones, then download the history again to
 * show a recommendation. The fields isTaskExecuting, positionselected, patient_temporal and the
 * two not-completed lists carry state between steps, and one shared progress dialog spans each
 * chain.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zbra.androidlinq.Linq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisit;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientAndEffectiveSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientAndTypeRegisterAndFichaSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientAndTypeRegisterAndReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientNotReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterAndReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterNotReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientCoordinadorSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientNotStatusSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientStatusSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitDateByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitErrorByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskGetVisitHistory;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskRegisterPatientSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendPatientDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendVisitDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

/**
 * Implements ICallbackAsyncTask so the adapter can pass itself as the callback of its own
 * background tasks. Only onPostExecute and onCancelled do work; the other two callbacks are empty.
 */
public class AdapterPatient extends RecyclerView.Adapter<AdapterPatient.PatientViewHolder> implements ICallbackAsyncTask {

    /**
     * Context used for toasts, resources, alert dialogs, the progress dialog and the connectivity
     * service read while binding rows.
     */
    private Context _context;
    /**
     * Rows currently shown. getItemCount and onBindViewHolder index into it, and positionselected
     * points into it, so its contents have to stay put while a sync chain is running.
     */
    public List<PatientEntity> patients;
    /**
     * Unfiltered snapshot taken in the constructor; filter rebuilds patients from it. Patients
     * added to patients afterwards are not in this snapshot.
     */
    public List<PatientEntity> copyList;
    /**
     * Index of the row whose sync chain is running, or -1 when none. The sync icon sets it, and
     * every failing branch and the end of a visit send put it back to -1. The history branch uses
     * it to tell a download during a sync (>= 0) from the refresh after a send (< 0).
     */
    int positionselected = -1;


    /**
     * One modal, non-cancelable dialog shared by all rows. It is shown when a chain starts and
     * dismissed by whichever branch ends that chain.
     */
    ProgressDialog progressDialog;
    /**
     * Request codes passed to each task and read back from response.requestCode, so onPostExecute
     * knows which task finished.
     */
    private static final int REQUEST_CODE_SENDPATIENS = 100;
    private static final int REQUEST_CODE_SENDVISITS = 99;
    private static final int REQUEST_CODE_GETVISITSHISTORY = 101;
    private static final int REQUEST_CODE_SENDPATIENSANDVISIT = 102;

    BgTaskSendVisitDataSync mTaskSendVisitDataSync;
    BgTaskRegisterPatientSync bgTaskRegisterPatientSync;

    /**
     * Allows one background task at a time. Each start method sets it after execute(). Each
     * onPostExecute branch and onCancelled clear it first, so a branch can start the next task in
     * the chain.
     */
    boolean isTaskExecuting;
    BgTaskGetVisitHistory mTaskGetVisitHistory;
    BgTaskSendPatientDataSync mTaskSendPatientDataSync;

    /**
     * Telephone visits that failed validation during the history step. They are saved again after
     * a successful visit send, because that send deletes the patient's local visits matching
     * VisitByPatientNotStatusSpecification.
     */
    List<VisitEntity> visits_not_completed = new ArrayList<>();
    /**
     * Presencial counterpart of visits_not_completed, filled and restored in the same two steps.
     */
    List<VisitEntity> visits_not_completed_presencial = new ArrayList<>();
    /**
     * Patient the current chain works on. The history branch and the four count helpers read it,
     * so it must be set before the history download. Each tap on the sync icon resets it to an
     * empty entity.
     */
    PatientEntity patient_temporal = new PatientEntity();

    /**
     * The cast before clone requires patients to be an ArrayList; any other List type throws
     * ClassCastException. The clone is shallow, so both lists share the same PatientEntity
     * objects.
     */
    public AdapterPatient(List<PatientEntity> patients, Context context) {
        this._context = context;
        this.patients = patients;
        this.copyList = (List<PatientEntity>) ((ArrayList<PatientEntity>) this.patients).clone();
        // Built once with a custom style, indeterminate and not cancelable, so the user can't
        // dismiss it; only code in this adapter closes it.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sincronizando...");
    }


    /**
     * Routes each task result by request code. The result cases are GETVISITSHISTORY (validate and
     * send), SENDVISITS (restore drafts and refresh history), SENDPATIENS (save the patient, then
     * continue to history) and SENDPATIENSANDVISIT (coordinator registration). Every branch clears
     * isTaskExecuting before any further task is started from it.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onPostExecute(Response response) {
        // Local default text. The validation loops overwrite it for each visit. Since each call
        // starts fresh, the SENDVISITS failure toast shows this default whenever the response is
        // not a timeout.
        String mensajeErrorQuestion = "Un error se ha producido al intentar guardar las visitas.";

        // RESULTADO DE OPERACION TAREA ASINCRONA
        switch (response.requestCode) {
            // History download result. response.affected holds the downloaded visits; with a row
            // selected, the local visits are then validated and sent, and otherwise only the
            // recommendation alert may follow.
            case REQUEST_CODE_GETVISITSHISTORY:
                isTaskExecuting = false;
                if (response.result) {
                    if (((List) response.affected).size() >= 0) {
                        // An empty download skips saving and the toast. With a row selected,
                        // validation below still runs on whatever is stored locally.
                        if (((List) response.affected).size() > 0) {
                            Toast.makeText(_context, positionselected >= 0 ? "El historial de visitas se actualizó satisfactoriamente." : "El historial de visitas se recuperó satisfactoriamente.", Toast.LENGTH_SHORT).show();
                            // Saved before validation so the history-based counts and date checks
                            // below see the downloaded records.
                            VisitDiskRepository.getInstance().save((List<VisitEntity>) response.affected);
                            // With no row selected this download is the refresh started after a
                            // visit send. The earlier branch already dismissed the dialog, so it
                            // only alerts when non-reference history exists and redraws.
                            if (positionselected < 0) {
                                if (hasVisitsInHistory(patient_temporal))
                                    Common.onAlertMessageValidation(_context, getRecommendedVisitMessage(patient_temporal));
                                notifyDataSetChanged();
                            }
                        }

                        // estadovisitas and estadotelefonico become false when any presencial or
                        // telephone visit fails a check, which withholds that whole type from the
                        // send. isValid becomes false only on same-date conflicts, which abandon
                        // the send entirely.
                        if (positionselected >= 0) {
                            boolean estadovisitas = true;
                            boolean estadotelefonico = true;
                            boolean isValid = true;

                            // LISTA DE VISITAS DEL NUEVO NIÑO POR SU TYPO DE REGISTRO ID = 01 PRESENCIAL
                            List<VisitEntity> visitas = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient_temporal, "01"));

                            // LISTA DE VISITAS DEL NUEVO NIÑO POR SU TYPO DE REGISTRO ID = 03 TELEFONICO
                            List<VisitEntity> visitasTelefonicas = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient_temporal, "03"));

                            // RECORRER LISTA DE VISITAS PRESENCIALES
                            for (VisitEntity obj_visita : visitas) {
                                // Tracks this visit alone and decides whether the collected
                                // message is stored as its error when it is saved below.
                                boolean isReady = true;
                                // VISITA YA REGISTRADA EN NODO ? Y ES VISITA ?
                                if (obj_visita.has_questionary_message() && obj_visita.isVisit()) {
                                    mensajeErrorQuestion = obj_visita.questionary_message;
                                    estadovisitas = false;
                                    isReady = false;
                                } else {
                                    // EVALUAR MOTIVOS DE DISTANCIA CUANDO NUEVA DIRECCION COINCIDE CON NUEVA UBICACION
                                    if (obj_visita.view_motivo_distancia && ((obj_visita.motivo_mayor_distancia == null) || obj_visita.motivo_mayor_distancia.trim().length() == 0)) {
                                        mensajeErrorQuestion = "Falta completar los siguientes datos:\n  - Motivo de Distancia";
                                        estadovisitas = false;
                                        isReady = false;
                                    } else
                                        mensajeErrorQuestion = "Falta completar los siguientes datos:";

                                    // EVALUAR LATITUD LONGITUD
                                    if ((obj_visita.latitud == null) || obj_visita.latitud.trim().length() == 0 || obj_visita.latitud.trim().equalsIgnoreCase("false") || (obj_visita.longitud == null) || obj_visita.longitud.trim().length() == 0 || obj_visita.longitud.trim().equalsIgnoreCase("false")) {
                                        mensajeErrorQuestion += "\n  - Coordenadas";
                                        estadovisitas = false;
                                        isReady = false;
                                    }

                                    // EVALUAR UBIGEO
                                    if (obj_visita.ubigeo) {
                                        // Department, province and district codes are required
                                        // only for visits flagged with ubigeo.
                                        if (!obj_visita.has_codigo_departamento() || !obj_visita.has_codigo_provincia() || !obj_visita.has_codigo_distrito()) {
                                            mensajeErrorQuestion += "\n  - Departamento - Provincia - Distrito";
                                            estadovisitas = false;
                                            isReady = false;
                                        }
                                    }

                                    // For ficha[0] equal to "3", an empty
                                    // fecha_atencion_referencia adds a line but leaves isReady and
                                    // estadovisitas unchanged, so on its own it does not block the
                                    // send or get stored.
                                    if (obj_visita.ficha[0].equals("3"))
                                        if (obj_visita.fecha_atencion_referencia.length() == 0)
                                            mensajeErrorQuestion += "\n  - Fecha de atención de referencia";

                                    // EVALUAR FICHA IMAGEN
                                    if (obj_visita.date_load_ficha.trim().length() == 0) {
                                        mensajeErrorQuestion += "\n  - Foto de evidencia";
                                        estadovisitas = false;
                                        isReady = false;
                                    }

                                    // When a reference image path is set, Common.getFileSize must
                                    // report a positive size for it; zero or less marks the image
                                    // as not found.
                                    if (obj_visita.ficha_atencion_referencia != null && obj_visita.ficha_atencion_referencia.length() != 0) {
                                        if (Common.getFileSize(obj_visita.ficha_atencion_referencia) <= 0) {
                                            mensajeErrorQuestion += "\n  - Foto de evidencia (no se encuentra la imagen)";
                                            estadovisitas = false;
                                            isReady = false;
                                        }
                                    }

                                    // EVALUAR SI SE LLENO LOS OBSERVACIONES DE LAS SUBOPCIONES
                                    if (obj_visita.subopciones && obj_visita.motivo_subopciones.size() == 0) {
                                        mensajeErrorQuestion += "\n  - Las subopciones";
                                        estadovisitas = false;
                                        isReady = false;
                                    }

                                    // At most one line is added: the loop stops at the first
                                    // selected motive that requires detail while observaciones is
                                    // blank.
                                    if (obj_visita.subopciones && obj_visita.motivo_subopciones.size() != 0) {
                                        for (Motivo motivo : obj_visita.motivo_subopciones) {
                                            if (motivo.requiere_detallar && obj_visita.observaciones.trim().length() == 0) {
                                                mensajeErrorQuestion += "\n  - Descripción de la subopción";
                                                estadovisitas = false;
                                                isReady = false;
                                                break;
                                            }
                                        }
                                    }

                                    // Date conflicts replace the whole message instead of
                                    // appending. For a visit, two or more records on its date with
                                    // codes "01" or "02" reject it, as does one or more with "03"
                                    // or "04". isValid is cleared, so nothing is sent.
                                    List<VisitEntity> lastvisit = VisitDiskRepository.getInstance().read(new VisitDateByPatientAndTypeRegisterSpecification(obj_visita.fecha_visita, obj_visita.patient, "01", "02"));
                                    if (lastvisit.size() >= 2 && obj_visita.isVisit()) {
                                        mensajeErrorQuestion = "No está permitido registrar una Visita Presencial con una fecha anteriormente registrada";
                                        estadovisitas = false;
                                        isValid = false;
                                        isReady = false;
                                    }

                                    List<VisitEntity> lastvisitTek = VisitDiskRepository.getInstance().read(new VisitDateByPatientAndTypeRegisterSpecification(obj_visita.fecha_visita, obj_visita.patient, "03", "04"));
                                    if (lastvisitTek.size() >= 1 && obj_visita.isVisit()) {
                                        mensajeErrorQuestion = "No está permitido registrar una Visita Presencial y un Seguimiento telefónico con la misma fecha";
                                        estadovisitas = false;
                                        isValid = false;
                                        isReady = false;
                                    }
                                }

                                // VALIDAR CADA UNA DE LAS VARIABLES QUE ESTEN LLENAS
                                if (!isReady) {
                                    obj_visita.error = mensajeErrorQuestion;
                                    obj_visita.estado = "Borrador";
                                    VisitDiskRepository.getInstance().save(obj_visita);
                                } else {
                                    obj_visita.error = "";
                                    obj_visita.estado = "Borrador";
                                    VisitDiskRepository.getInstance().save(obj_visita);
                                }
                            }

                            // RECORRER LISTA DE VISITAS TELEFONICAS
                            int timeCall = 0;

                            // The session user is looked up only when telephone visits exist. The
                            // minimum call time applies only to the social actor role and is the
                            // configured value times 60, so 5 gives 300; for other roles timeCall
                            // stays 0.
                            if (visitasTelefonicas.size() != 0) {
                                UserEntity currentUser = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
                                // TIEMPO DE LLAMADA TELEFONICA
                                if (currentUser.coRol.equals(Common.ROL_ACTOR_SOCIAL))
                                    timeCall = currentUser.periodCurrent.tiempo_llamada_visitas.intValue() * 60;
                            }


                            for (VisitEntity obj_visita : visitasTelefonicas) {
                                // Same structure as the presencial loop without the questionary
                                // and ubigeo checks. It adds call duration and call situation
                                // checks, which apply only when ficha[0] is not "3".
                                boolean isReady = true;
                                // EVALUAR MOTIVOS DE DISTANCIA CUANDO NUEVA DIRECCION COINCIDE CON NUEVA UBICACION
                                if (obj_visita.view_motivo_distancia && ((obj_visita.motivo_mayor_distancia == null) || obj_visita.motivo_mayor_distancia.trim().length() == 0)) {
                                    mensajeErrorQuestion = "Falta completar los siguientes datos:\n  - Motivo de Distancia";
                                    estadotelefonico = false;
                                    isReady = false;
                                } else
                                    mensajeErrorQuestion = "Falta completar los siguientes datos:";

                                // EVALUAR LATITUD LONGITUD
                                if ((obj_visita.latitud == null) || obj_visita.latitud.trim().length() == 0 || obj_visita.latitud.trim().equalsIgnoreCase("false") || (obj_visita.longitud == null) || obj_visita.longitud.trim().length() == 0 || obj_visita.longitud.trim().equalsIgnoreCase("false")) {
                                    mensajeErrorQuestion += "\n  - Coordenadas";
                                    estadotelefonico = false;
                                    isReady = false;
                                }

                                // EVALUAR DURACION DE LLAMADA
                                if ((obj_visita.duracion_llamada == null) || obj_visita.duracion_llamada.trim().length() == 0 || obj_visita.duracion_llamada.trim().equalsIgnoreCase("false")) {
                                    if (!obj_visita.ficha[0].equals("3")) {
                                        mensajeErrorQuestion += "\n  - Duración de llamada";
                                        estadotelefonico = false;
                                        isReady = false;
                                    }
                                } else {
                                    if (!obj_visita.ficha[0].equals("3"))
                                        if (Integer.valueOf(obj_visita.duracion_llamada).intValue() < timeCall && "02".equals(obj_visita.situacion_llamada_id)) {
                                            mensajeErrorQuestion += "\n  - No completo el tiempo mínimo requerido de la llamada";
                                            estadotelefonico = false;
                                            isReady = false;
                                        }
                                }

                                // EVALUAR SI SELECCIONO UNA SITUACION DE LLAMADA
                                if (!obj_visita.ficha[0].equals("3"))
                                    if ((obj_visita.situacion_llamada_id == null) || obj_visita.situacion_llamada_id.trim().length() == 0 || obj_visita.situacion_llamada_id.trim().equalsIgnoreCase("false")) {
                                        mensajeErrorQuestion += "\n  - Situación de llamada";
                                        estadotelefonico = false;
                                        isReady = false;
                                    }

                                // Like the presencial loop, this line is added without changing
                                // isReady or estadotelefonico.
                                if (obj_visita.ficha[0].equals("3"))
                                    if (obj_visita.fecha_atencion_referencia.length() == 0)
                                        mensajeErrorQuestion += "\n  - Fecha de atención de referencia";

                                // EVALUAR FICHA IMAGEN
                                if (obj_visita.date_load_ficha.trim().length() == 0) {
                                    mensajeErrorQuestion += "\n  - Foto de evidencia";
                                    estadotelefonico = false;
                                    isReady = false;
                                }

                                if (obj_visita.ficha_atencion_referencia != null && obj_visita.ficha_atencion_referencia.length() != 0) {
                                    if (Common.getFileSize(obj_visita.ficha_atencion_referencia) <= 0) {
                                        mensajeErrorQuestion += "\n  - Foto de evidencia (no se encuentra la imagen)";
                                        estadotelefonico = false;
                                        isReady = false;
                                    }
                                }

                                // EVALUAR SI SE LLENO LOS OBSERVACIONES DE LAS SUBOPCIONES
                                if (obj_visita.subopciones && obj_visita.motivo_subopciones.size() == 0) {
                                    mensajeErrorQuestion += "\n  - Las subopciones";
                                    estadotelefonico = false;
                                    isReady = false;
                                }

                                if (obj_visita.subopciones && obj_visita.motivo_subopciones.size() != 0) {
                                    for (Motivo motivo : obj_visita.motivo_subopciones) {
                                        if (motivo.requiere_detallar && obj_visita.observaciones.trim().length() == 0) {
                                            mensajeErrorQuestion += "\n  - Descripción de la subopción";
                                            estadotelefonico = false;
                                            isReady = false;
                                            break;
                                        }
                                    }
                                }

                                // Mirrors the presencial date checks with the code pairs swapped.
                                // Two or more "03"/"04" records on the same date, or any "01"/"02"
                                // record, reject the entry when isVisit() holds.
                                List<VisitEntity> lastvisit = VisitDiskRepository.getInstance().read(new VisitDateByPatientAndTypeRegisterSpecification(obj_visita.fecha_visita, obj_visita.patient, "03", "04"));
                                if (lastvisit.size() >= 2 && obj_visita.isVisit()) {
                                    mensajeErrorQuestion = "No está permitido registrar un Seguimiento Telefónico con una fecha anteriormente registrada";
                                    estadotelefonico = false;
                                    isValid = false;
                                    isReady = false;
                                }

                                List<VisitEntity> lastvisitTek = VisitDiskRepository.getInstance().read(new VisitDateByPatientAndTypeRegisterSpecification(obj_visita.fecha_visita, obj_visita.patient, "01", "02"));
                                if (lastvisitTek.size() >= 1 && obj_visita.isVisit()) {
                                    mensajeErrorQuestion = "No está permitido registrar un Seguimiento Telefónico y una Visita Presencial con la misma fecha";
                                    estadotelefonico = false;
                                    isValid = false;
                                    isReady = false;
                                }

                                // VALIDAR CADA UNA DE LAS VARIABLES QUE ESTEN LLENAS
                                if (!isReady) {
                                    obj_visita.error = mensajeErrorQuestion;
                                    obj_visita.estado = "Borrador";
                                    VisitDiskRepository.getInstance().save(obj_visita);
                                } else {
                                    obj_visita.error = "";
                                    obj_visita.estado = "Borrador";
                                    VisitDiskRepository.getInstance().save(obj_visita);
                                }
                            }

                            // GENERAR NOMINAL
                            List<StructRecordServerVisit> visitsPresencial = new ArrayList<>();
                            // The counts stay 0 for a type that failed validation, so only types
                            // being sent count toward the limit below.
                            int presencialCountRegister = 0;
                            int presencialCountReference = 0;
                            int sizerecord = 0;
                            int sizerecordTek = 0;

                            // When every presencial visit passed, count ficha "1" (register) and
                            // ficha "3" (reference) entries from both the local visits and the
                            // stored history, then build the server records for "01". Otherwise
                            // the visits are kept to be restored after the send.
                            if (estadovisitas) {
                                int sizeregister = getRegisterList("01", "1").size();
                                int sizeregisterReference = getRegisterReferenceList("01", "3").size();
                                sizerecord = getRecordList("01", "1").size();
                                sizerecordTek = getRecordReferenceList("01", "3").size();

                                // For example, 1 local register and 1 history record give
                                // presencialCountRegister 2.
                                presencialCountRegister = sizeregister + sizerecord;
                                presencialCountReference = sizeregisterReference + sizerecordTek;

                                visitsPresencial = VisitEntity.generateStructServerByVisits(patient_temporal, "01");
                            } else {
                                visits_not_completed_presencial = visitas;
                            }

                            // GENERAR NOMINAL
                            int phoneCountRegister = 0;
                            int phoneCountReference = 0;
                            List<StructRecordServerVisit> visitPhone = new ArrayList<>();

                            // Same counting and record building for telephone visits. sizerecord
                            // and sizerecordTek are reused, so they now hold the telephone values.
                            if (estadotelefonico) {
                                int sizeregister = getRegisterList("03", "1").size();
                                int sizeregisterReference = getRegisterReferenceList("03", "3").size();
                                sizerecord = getRecordList("03", "1").size();
                                sizerecordTek = getRecordReferenceList("03", "3").size();

                                phoneCountRegister = sizeregister + sizerecord;
                                phoneCountReference = sizeregisterReference + sizerecordTek;

                                visitPhone = VisitEntity.generateStructServerByVisits(patient_temporal, "03");
                            } else {
                                visits_not_completed = visitasTelefonicas;
                            }

                            // Registers and references are each limited to three across both
                            // types. For example, 2 presencial plus 2 telephone registers give 4,
                            // and the send stops with a toast pointing to the visit history.
                            if (((presencialCountRegister + phoneCountRegister) <= 3) && (presencialCountReference + phoneCountReference) <= 3) {
                                if (isValid) {
                                    // Telephone records are appended to the presencial list, or
                                    // used alone when no presencial records were built, so one
                                    // task sends both types.
                                    if (visitsPresencial.size() != 0) {
                                        if (visitPhone.size() != 0) {
                                            for (StructRecordServerVisit obj_visit : visitPhone) {
                                                visitsPresencial.add(obj_visit);
                                            }
                                        }
                                    } else {
                                        visitsPresencial = visitPhone;
                                    }

                                    boolean isUrlOK = true;
                                    // Each record id must be -1 or positive. Any other id ends the
                                    // chain with a toast, and the loop stops at the first such
                                    // record.
                                    for (StructRecordServerVisit obj_visit : visitsPresencial) {
                                        if (obj_visit.id == -1 || obj_visit.id > 0) {
                                            isUrlOK = true;
                                        } else {
                                            Toast.makeText(_context, "Un error se ha producido al intentar guardar las visitas. Favor de intentar nuevamente", Toast.LENGTH_SHORT).show();
                                            positionselected = -1;
                                            notifyDataSetChanged();
                                            progressDialog.dismiss();
                                            isUrlOK = false;
                                            break;
                                        }
                                    }
                                    if (isUrlOK) {
                                        // An empty list means neither type produced records, for
                                        // example when both failed validation, so nothing is sent
                                        // and the chain ends.
                                        if (visitsPresencial.size() != 0)
                                            startBgTaskSendVisitDataSync(visitsPresencial, patient_temporal);
                                        else {
                                            Toast.makeText(_context, "Un error se ha producido al intentar guardar las visitas.", Toast.LENGTH_SHORT).show();
                                            positionselected = -1;
                                            notifyDataSetChanged();
                                            progressDialog.dismiss();
                                        }
                                    }
                                } else {
                                    Toast.makeText(_context, "Un error se ha producido al intentar sincronizar las visitas.", Toast.LENGTH_SHORT).show();
                                    positionselected = -1;
                                    notifyDataSetChanged();
                                    progressDialog.dismiss();
                                }
                            } else {
                                Toast.makeText(_context, "Un error se ha producido al intentar sincronizar las visitas. Favor de revisar el historial de visitas del niño", Toast.LENGTH_SHORT).show();
                                positionselected = -1;
                                notifyDataSetChanged();
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        Toast.makeText(_context, "No se recuperó el historial de visitas.", Toast.LENGTH_SHORT).show();
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                } else {
                    Toast.makeText(_context, response.exception.getMessageException(), Toast.LENGTH_SHORT).show();
                    positionselected = -1;
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                }
                break;

            // Visit send result. Nothing but the guard reset happens when no row is selected,
            // since the branch reads the patient from patients at positionselected.
            case REQUEST_CODE_SENDVISITS:
                isTaskExecuting = false;
                if (positionselected >= 0) {
                    PatientEntity patient = patients.get(positionselected);
                    if (response.result) {
                        // Deleting first and then saving the held-back lists keeps the incomplete
                        // drafts, which would otherwise be removed with the sent ones.
                        VisitDiskRepository.getInstance().delete(new VisitByPatientNotStatusSpecification(patient));
                        
                        for (VisitEntity visit : visits_not_completed_presencial) {
                            VisitDiskRepository.getInstance().save(visit);
                        }
                        
                        for (VisitEntity visit : visits_not_completed) {
                            VisitDiskRepository.getInstance().save(visit);
                        }


                        // Only failed visits with idRef 0 are put back as "Borrador". A server
                        // timeout text is swapped for the app's own timeout string.
                        if (((List) response.failed).size() > 0) {
                            for (VisitEntity objvisit : ((List<VisitEntity>) response.failed)) {
                                if (objvisit.idRef == 0) {
                                    objvisit.estado = "Borrador";
                                    objvisit.error = objvisit.error.contains(_context.getResources().getString(R.string.text_xmlrpc_timeout)) ? _context.getResources().getString(R.string.text_timeout) : objvisit.error;
                                    VisitDiskRepository.getInstance().save(objvisit);
                                }
                            }

                            Toast.makeText(_context, "Los registros de visitas no fueron actualizados en su totalidad.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        } else {
                            // The success toast appears only when no visits were held back by
                            // validation.
                            if (visits_not_completed_presencial.size() == 0 && visits_not_completed.size() == 0)
                                Toast.makeText(_context, "Los registros de visitas se sincronizaron correctamente.", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(_context, "Los registros de visitas no fueron actualizados en su totalidad.", Toast.LENGTH_SHORT).show();
                        }

                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();

                        // REALIZAR LA ACTUALIZACION DEL HISTORIAL DE VISITAS
                        startBgTaskGetVisitHistory(patient);

                        // Cleared after the send so a later chain starts without drafts from this
                        // one.
                        visits_not_completed_presencial = new ArrayList<>();
                        visits_not_completed = new ArrayList<>();
                    } else {
                        Toast.makeText(_context, response.timeout ? _context.getResources().getString(R.string.text_timeout) : mensajeErrorQuestion, Toast.LENGTH_SHORT).show();
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }
                break;

            // Patient send result. The first affected patient is the server-accepted copy; it
            // replaces the stored one and becomes patient_temporal.
            case REQUEST_CODE_SENDPATIENS:
                isTaskExecuting = false;
                if (response.result) {
                    if (((List) response.affected).size() > 0) {
                        PatientEntity patientobj = ((List<PatientEntity>) response.affected).get(0);

                        Toast.makeText(_context, "Los datos del paciente se actualizaron correctamente.", Toast.LENGTH_SHORT).show();

                        patientobj.created = patientobj.modified;
                        PatientDiskRepository.getInstance().save(patientobj);
                        patient_temporal = patientobj;
                        // With a row selected (sync icon path), the chain continues: stored
                        // history for the patient is deleted, then downloaded again. The gender
                        // icon path leaves positionselected untouched, so with it at -1 this
                        // branch just redraws and closes the dialog.
                        if (positionselected >= 0) {
                            // ELIMINAR DATA HISTORIAL DE VISITAS
                            VisitDiskRepository.getInstance().delete(new VisitByPatientStatusSpecification(patientobj));

                            // REALIZAR LA ACTUALIZACION DEL HISTORIAL DE VISITAS
                            startBgTaskGetVisitHistory(patientobj);
                        } else {
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        }
                    } else {
                        // The first failed patient's error is shown, with a timeout text replaced
                        // by the app's timeout string; a null error gives a plain period.
                        if (((List) response.failed).size() > 0) {
                            PatientEntity patientobj = ((List<PatientEntity>) response.failed).get(0);
                            Toast.makeText(_context, "No se sincronizó los datos del paciente" + (patientobj.error == null ? "." : ": " + (patientobj.error.contains(_context.getResources().getString(R.string.text_xmlrpc_timeout)) ? _context.getResources().getString(R.string.text_timeout) : patientobj.error)), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(_context, "No se sincronizó los datos del paciente.", Toast.LENGTH_SHORT).show();

                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                } else {
                    Toast.makeText(_context, response.exception.getMessageException(), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                }
                break;

            // Result of the coordinator-type registration. visitas uses the same specification as
            // the row counter and is read before the result is checked.
            case REQUEST_CODE_SENDPATIENSANDVISIT:
                isTaskExecuting = false;
                if (positionselected >= 0) {
                    PatientEntity patient = patients.get(positionselected);
                    List<VisitEntity> visitas = VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(patient));
                    if (response.result) {
                        // Partial failure: every failed visit goes back to "Borrador" with its
                        // error, and the patient is left unchanged.
                        if (((List) response.failed).size() > 0) {
                            for (VisitEntity objvisit : ((List<VisitEntity>) response.failed)) {
                                objvisit.estado = "Borrador";
                                objvisit.error = objvisit.error.contains(_context.getResources().getString(R.string.text_xmlrpc_timeout)) ? _context.getResources().getString(R.string.text_timeout) : objvisit.error;
                                VisitDiskRepository.getInstance().save(objvisit);
                            }

                            Toast.makeText(_context, "El registro de visita no se sincronizó en su totalidad.", Toast.LENGTH_SHORT).show();
                            positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        } else {
                            // Full success: the server's iValue becomes the patient id and sValue
                            // the document number. estado_coordinador "1" makes later binds grey
                            // out the sync icon, so the row can't be synced again. visitas.get(0)
                            // assumes at least one visit was read.
                            patient.id = String.valueOf(response.iValue);
                            patient.documento_numero = response.sValue;
                            patient.created = patient.modified;
                            patient.estado_coordinador = "1";
                            PatientDiskRepository.getInstance().save(patient);

                            visitas.get(0).patient = patient;
                            visitas.get(0).estado = "Registrado";
                            VisitDiskRepository.getInstance().save(visitas);

                            patients.get(positionselected).id = String.valueOf(response.iValue);
                            positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(_context, "El registro de visita se sincronizó correctamente.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(_context, "Un error se ha producido al intentar sincronizar.", Toast.LENGTH_SHORT).show();
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Clears only the guard; the dialog and positionselected are left as they are.
     */
    @Override
    public void onCancelled(Response response) {
        isTaskExecuting = false;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate() {

    }

    /**
     * Rebuilds patients from copyList. Empty text restores a full copy, replacing the list object.
     * Other text keeps entries for which PatientEntity.contains accepts the lowercased text. No
     * notify call is made here, so redrawing is up to the caller.
     */
    public void filter(String text) {
        patients.clear();
        if (text.isEmpty()) {
            patients = (List<PatientEntity>) ((ArrayList<PatientEntity>) copyList).clone();
        } else {
            for (PatientEntity aCopyList : copyList) {
                if (aCopyList.contains(text.toLowerCase())) {
                    patients.add(aCopyList);
                }
            }
        }
    }

    /**
     * While another task runs, the call is dropped, the selected row is cleared and the dialog is
     * dismissed.
     */
    public void startBgTaskGetVisitHistory(PatientEntity patient) {
        if (!isTaskExecuting) {
            mTaskGetVisitHistory = new BgTaskGetVisitHistory(this, patient, REQUEST_CODE_GETVISITSHISTORY);
            mTaskGetVisitHistory.execute();
            isTaskExecuting = true;
        } else {
            positionselected = -1;
            notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    /**
     * Wraps the single patient in a list for the task. Like the history start, a busy guard ends
     * the chain instead of starting.
     */
    public void startBgTaskSendPatientDataSync(PatientEntity ct) {
        if (!isTaskExecuting) {
            List<PatientEntity> lst = new ArrayList<>();
            lst.add(ct);

            mTaskSendPatientDataSync = new BgTaskSendPatientDataSync(this, lst, REQUEST_CODE_SENDPATIENS);
            mTaskSendPatientDataSync.execute();
            isTaskExecuting = true;
        } else {
            positionselected = -1;
            notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    /**
     * While another task runs this call does nothing; positionselected and the dialog stay as they
     * are.
     */
    public void startBgTaskSendVisitDataSync(List<StructRecordServerVisit> r, PatientEntity ct) {
        if (!isTaskExecuting) {
            mTaskSendVisitDataSync = new BgTaskSendVisitDataSync(this, r, ct, REQUEST_CODE_SENDVISITS);
            mTaskSendVisitDataSync.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Same guard behavior as the visit send start: a busy guard leaves the call without effect.
     */
    public void startBgTaskRegisterPatientSync(List<VisitEntity> visitas, PatientEntity patient) {
        if (!isTaskExecuting) {
            bgTaskRegisterPatientSync = new BgTaskRegisterPatientSync(this, patient, visitas, REQUEST_CODE_SENDPATIENSANDVISIT);
            bgTaskRegisterPatientSync.execute();
            isTaskExecuting = true;
        }
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_patient_row, parent, false);
        return new PatientViewHolder(vista);
    }

    /**
     * Values come from the repository copy looked up by the list entry's id, not from the list
     * entry itself. Every bind runs several repository reads for counts, errors and history.
     */
    @Override
    public void onBindViewHolder(final PatientViewHolder holder, final int position) {
        final PatientEntity entity = PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patients.get(position).id));

        holder.name.setText(entity.getFullName());
        holder.numdoc.setText(entity.documento_numero.toString());
        if (entity.documento_tipo != null && entity.documento_tipo.trim().length() != 0)
            holder.tipdoc.setText(Common.getDocumentTypeDescription(entity.documento_tipo));
        holder.birthdate.setText(entity.getBirthdate());

        // VALIDAR SI ESTA EN UBICACION O PADRON NOMINAL
        int numrecord = 0;
        // Coordinator-type patients count visits with the coordinator specification, and everyone
        // else with the plain patient specification. The count labels the row and gates the sync
        // icon.
        if (entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))
            numrecord = VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(entity)).size();
        else
            numrecord = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(entity)).size();

        int errorVisit = VisitDiskRepository.getInstance().read(new VisitErrorByPatientSpecification(entity)).size();

        holder.numsinc.setText(Integer.toString(numrecord) + " Registro(s)");

        // modified must contain a space; the part after the first space is appended to
        // getModified(), and a value without one throws ArrayIndexOutOfBoundsException.
        String[] timePlit = entity.modified.split(" ");
        String time = timePlit[1];
        holder.infopaciente.setText(entity.getModified() + " " + time);

        // Red text marks a patient whose isUpdate() holds; those are the patients the sync and
        // gender icons send before anything else.
        if (entity.isUpdate()) {
            holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.red));
        } else {
            holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.black));
        }

        if (errorVisit > 0) {
            holder.contenterror.setVisibility(View.VISIBLE);
        } else
            holder.contenterror.setVisibility(View.INVISIBLE);


        holder.icongender.setVisibility(View.INVISIBLE);
        if (entity.getGender().contentEquals("female")) {
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_girl));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.rosa), PorterDuff.Mode.SRC_IN);
        } else if (entity.getGender().contentEquals("male")) {
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_boy));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.nice_blue), PorterDuff.Mode.SRC_IN);
        }

        // ESTADO DEL ICONO DE SINCRONIZACION
        final boolean[] estadogoverride = {false};
        final boolean[] internet_avaible = {false};

        // The icon turns green and active only when records exist, the network is connected or
        // connecting at bind time, the session user is in the current period, and the patient is
        // not an already-registered coordinator-type patient. Every other color leaves
        // estadogoverride false, so a tap only re-enables the icon.
        if (numrecord > 0) {
            ConnectivityManager conMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                internet_avaible[0] = true;
            }

            final UserEntity session = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

            if ((entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) && entity.estado_coordinador.equals("1")) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
                estadogoverride[0] = false;

            } else if (internet_avaible[0] && session.is_period_current) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
                estadogoverride[0] = true;
            } else {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), PorterDuff.Mode.SRC_IN);
                estadogoverride[0] = false;
            }

        } else {
            if ((entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) && entity.estado_coordinador.equals("1"))
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            else
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            estadogoverride[0] = false;
        }

        holder.iconsinc.setEnabled(true);
        holder.icongender.setEnabled(true);

        // Social actor rows also show phone, the monthly complete-visit target and the
        // intervention window, converted from yyyy-MM-dd to dd/MM/yyyy.
        if (entity.user.coRol.equals(Common.ROL_ACTOR_SOCIAL)) {
            holder.phonevce.setVisibility(View.VISIBLE);
            holder.interventiondate.setVisibility(View.VISIBLE);
            holder.phone.setText(entity.getMadre_celular());
            holder.vce.setText(entity.nominal.getVisits_completas_by_month());
            holder.startdateint.setText(Common.getConvertDateFormatByOtherDateFormat(
                    new SimpleDateFormat("yyyy-MM-dd"),
                    new SimpleDateFormat("dd/MM/yyyy"),
                    entity.nominal.getFecha_min_intervencion()));
            holder.enddateint.setText(Common.getConvertDateFormatByOtherDateFormat(
                    new SimpleDateFormat("yyyy-MM-dd"),
                    new SimpleDateFormat("dd/MM/yyyy"),
                    entity.nominal.getFecha_max_intervencion()));

            // Rows with non-reference history get the "with visit" border and a progress bar from
            // setProgress, which requires that history to be non-empty.
            if (getHistoryRecordsNotReference(entity).size() != 0) {
                holder.container.setBackgroundResource(R.drawable.border_patient_with_visit);
                holder.progressVCE.setProgress(setProgress(entity));
                holder.progressVCE.setVisibility(View.VISIBLE);
            } else {
                holder.container.setBackgroundResource(R.drawable.border_patient_without_visit);
                holder.progressVCE.setVisibility(View.GONE);
            }
        }

        // errorVisit is captured at bind time, so the alert reflects the errors present when the
        // row was last bound.
        holder.ivError.setOnClickListener(v -> {
            if (errorVisit > 0) {
                String errorFormat = setError(entity);
                Common.onAlertMessageValidation(_context, errorFormat);
            }
        });

        // Only non-coordinator roles react. An updated patient with a selected cellphone is sent
        // through startBgTaskSendPatientDataSync without setting positionselected. A missing
        // cellphone shows the validation alert and re-enables the icon.
        holder.icongender.setOnClickListener(v -> {
            // VALIDAR DIFERENTE SI ESTA EN PADRON NOMINAL U COORDINADOR
            if (!(entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))) {
                holder.icongender.setEnabled(false);
                if (entity.isUpdate()) {
                    if (!entity.select_celular.isEmpty()) {
                        progressDialog.show();
                        startBgTaskSendPatientDataSync(entity);
                    } else {
                        Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_select_celular_required));
                        holder.icongender.setEnabled(true);
                    }
                } else
                    holder.icongender.setEnabled(true);
            }
        });

        // The icon is disabled on tap and re-enabled on each early exit. On the paths that start a
        // task it stays disabled until a later bind, triggered by notifyDataSetChanged, enables it
        // again.
        holder.iconsinc.setOnClickListener(v -> {
            holder.iconsinc.setEnabled(false);

            patient_temporal = new PatientEntity();
            if (estadogoverride[0]) {
                visits_not_completed_presencial = new ArrayList<>();
                visits_not_completed = new ArrayList<>();

                // VALIDAR DIFERENTE SI ESTA EN PADRON NOMINAL U COORDINADOR
                if (entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                    progressDialog.show();
                    positionselected = position;
                    //VALIDAR TODAS LAS VISITAS PENDIENTES
                    List<VisitEntity> visits = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(entity));

                    // TIEMPO DE LLAMADA TELEFONICA
                    int timeCall = 0;
                    UserEntity session = new UserEntity();

                    // The minimum call time applies only when the session user is
                    // coordinator-type. It uses the closed period when periodo_ubicacion is set
                    // and not "1", otherwise the current period; either is times 60.
                    if (visits.size() != 0) {
                        session = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
                        if (session.coRol.equals(Common.ROL_COORDINADOR) || session.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                            if (entity.has_periodo_ubicacion() && !entity.periodo_ubicacion.equals("1"))
                                timeCall = session.periodClosed.tiempo_llamada_ubicar.intValue() * 60;
                            else
                                timeCall = session.periodCurrent.tiempo_llamada_ubicar.intValue() * 60;
                        }
                    }

                    // Common.validate_days_additional decides from the session and the first visit
                    // whether registration is still allowed; visits.get(0) requires at least one
                    // visit.
                    boolean isValid = Common.validate_days_additional(session, visits.get(0));
                    // VALIDAR LAS VISITAS PENDIENTES
                    if (isValid) {
                        boolean validDateVisit = true;
                        // Only coordinates are checked for every visit. Duration, minimum time and
                        // call situation apply when tipo_registro_id contains "05" or "03".
                        // validDateVisit stays false once any visit fails.
                        for (VisitEntity obj_visita : visits) {
                            String message = "Falta completar los siguientes datos:";

                            boolean isReady = true;

                            // EVALUAR LATITUD LONGITUD
                            if ((obj_visita.latitud == null) || obj_visita.latitud.trim().length() == 0 || obj_visita.latitud.trim().equalsIgnoreCase("false") || (obj_visita.longitud == null) || obj_visita.longitud.trim().length() == 0 || obj_visita.longitud.trim().equalsIgnoreCase("false")) {
                                message += "\n  - Coordenadas";
                                validDateVisit = false;
                                isReady = false;
                            }

                            // EVALUAR DURACION DE LLAMADA
                            if (obj_visita.tipo_registro_id.contains("05") || obj_visita.tipo_registro_id.contains("03")) {
                                if ((obj_visita.duracion_llamada == null) || obj_visita.duracion_llamada.trim().length() == 0 || obj_visita.duracion_llamada.trim().equalsIgnoreCase("false")) {
                                    message += "\n  - Duración de llamada";
                                    validDateVisit = false;
                                    isReady = false;
                                } else {
                                    if (Integer.valueOf(obj_visita.duracion_llamada).intValue() < timeCall && "02".equals(obj_visita.situacion_llamada_id)) {
                                        message += "\n  - No completo el tiempo mínimo requerido de la llamada";
                                        validDateVisit = false;
                                        isReady = false;
                                    }
                                }


                            }

                            // EVALUAR SI SELECCIONO UNA SITUACION DE LLAMADA
                            if (obj_visita.tipo_registro_id.contains("05") || obj_visita.tipo_registro_id.contains("03")) {
                                if ((obj_visita.situacion_llamada_id == null) || obj_visita.situacion_llamada_id.trim().length() == 0 || obj_visita.situacion_llamada_id.trim().equalsIgnoreCase("false")) {
                                    message += "\n  - Situación de llamada";
                                    validDateVisit = false;
                                    isReady = false;
                                }
                            }

                            // VALIDAR CADA UNA DE LAS VARIABLES QUE ESTEN LLENAS
                            if (!isReady) {
                                obj_visita.error = message;
                                obj_visita.estado = "Borrador";
                                VisitDiskRepository.getInstance().save(obj_visita);
                            } else {
                                obj_visita.error = "";
                                obj_visita.estado = "Borrador";
                                VisitDiskRepository.getInstance().save(obj_visita);
                            }
                        }

                        // VERIFICAR QUE EL PACIENTE TENGA DIRECCION Y REFERENCIA
                        String alert = "";
                        // After all visits pass, the patient still needs a direction and a
                        // reference. A missing one shows which, and the chain ends without a task.
                        if (validDateVisit) {
                            if (entity.getDireccion().length() == 0)
                                alert += "\n  - Dirección";
                            if (entity.getReferencia().length() == 0)
                                alert += "\n  - Referencia";

                            if (alert.length() != 0) {
                                holder.iconsinc.setEnabled(true);
                                Common.onAlertMessageValidation(_context, "Falta completar los siguientes datos:" + alert);
                                positionselected = -1;
                                notifyDataSetChanged();
                                progressDialog.dismiss();
                            } else
                                startBgTaskRegisterPatientSync(visits, entity);
                        } else {
                            holder.iconsinc.setEnabled(true);
                            Toast.makeText(_context, "Un error se ha producido al intentar guardar las visitas.", Toast.LENGTH_SHORT).show();
                            positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        }
                    } else {
                        holder.iconsinc.setEnabled(true);
                        Toast.makeText(_context, _context.getResources().getString(R.string.message_days_additional_act_1), Toast.LENGTH_SHORT).show();
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                } else {
                    // Other roles need a selected cellphone. Updated patients are sent first, and
                    // the history download follows from that result. Otherwise patient_temporal is
                    // set, stored history for the patient deleted and downloaded directly.
                    progressDialog.show();
                    positionselected = position;

                    if (!entity.select_celular.isEmpty()) {
                        if (entity.isUpdate())
                            startBgTaskSendPatientDataSync(entity);
                        else {
                            patient_temporal = entity;

                            // ELIMINAR DATA HISTORIAL DE VISITAS
                            VisitDiskRepository.getInstance().delete(new VisitByPatientStatusSpecification(entity));

                            // REALIZAR LA ACTUALIZACION DEL HISTORIAL DE VISITAS
                            startBgTaskGetVisitHistory(entity);
                        }
                    } else {
                        holder.iconsinc.setEnabled(true);
                        Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_select_celular_required));
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }
            } else
                holder.iconsinc.setEnabled(true);
        });
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    /**
     * Holds the row views looked up once per inflated row; whole-row clicks go to the shared
     * static listener.
     */
    public class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name, birthdate, numdoc, tipdoc, numsinc;
        private ImageView iconsinc, icongender, ivError;
        private TextView infopaciente;
        private LinearLayout contenterror;

        private LinearLayout interventiondate;
        private LinearLayout phonevce;
        private TextView phone;
        private TextView vce;
        private TextView startdateint;
        private TextView enddateint;
        private LinearLayout container;
        private ProgressBar progressVCE;

        public PatientViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            birthdate = (TextView) itemView.findViewById(R.id.birthdate);
            numdoc = (TextView) itemView.findViewById(R.id.numdoc);
            tipdoc = (TextView) itemView.findViewById(R.id.tipdoc);
            numsinc = (TextView) itemView.findViewById(R.id.numsinc);
            iconsinc = (ImageView) itemView.findViewById(R.id.iconsinc);
            ivError = (ImageView) itemView.findViewById(R.id.ivError);
            infopaciente = (TextView) itemView.findViewById(R.id.infopaciente);
            contenterror = (LinearLayout) itemView.findViewById(R.id.contenterror);
            icongender = (ImageView) itemView.findViewById(R.id.icongender);
            interventiondate = itemView.findViewById(R.id.llInterventionDate);
            phonevce = itemView.findViewById(R.id.llPhoneVCE);
            phone = itemView.findViewById(R.id.phone);
            vce = itemView.findViewById(R.id.vce);
            startdateint = itemView.findViewById(R.id.startInterventionDate);
            enddateint = itemView.findViewById(R.id.endInterventionDate);
            container = itemView.findViewById(R.id.container);
            progressVCE=itemView.findViewById(R.id.progressVCE);
        }

        @Override
        public void onClick(View view) {
            // clickListener is static, so it is shared by every AdapterPatient instance, and must
            // be set through setOnItemClickListener before a row is tapped or this throws
            // NullPointerException.
            AdapterPatient.clickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * Like the next three helpers, reads visits of patient_temporal, not of a parameter, so it
     * gives meaningful counts only during a chain. This one returns local non-reference visits of
     * the given type and ficha.
     */
    public List<VisitEntity> getRegisterList(String tipo_registro_id, String ficha) {
        return VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterNotReferenceSpecification(patient_temporal, tipo_registro_id, ficha));
    }

    /**
     * Local reference visits of patient_temporal for the given type and ficha.
     */
    public List<VisitEntity> getRegisterReferenceList(String tipo_registro_id, String ficha) {
        return VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterAndReferenceSpecification(patient_temporal, tipo_registro_id, ficha));
    }

    /**
     * Stored history records of patient_temporal for the given type and ficha.
     */
    public List<VisitEntity> getRecordList(String tipo_registro_id, String ficha) {
        return VisitDiskRepository.getInstance().read(new HistorialVisitByPatientAndTypeRegisterAndFichaSpecification(patient_temporal, tipo_registro_id, ficha));
    }

    /**
     * Stored history reference records of patient_temporal for the given type and ficha.
     */
    public List<VisitEntity> getRecordReferenceList(String tipo_registro_id, String ficha) {
        return VisitDiskRepository.getInstance().read(new HistorialVisitByPatientAndTypeRegisterAndReferenceSpecification(patient_temporal, tipo_registro_id, ficha));
    }

    /**
     * Counts the patient's history records matched by the effective specification.
     */
    public int getEffectiveRecords(PatientEntity entity) {
        List<VisitEntity> effectivevisit = VisitDiskRepository.getInstance().read(new HistorialVisitByPatientAndEffectiveSpecification(entity));
        return effectivevisit.size();
    }
	
	/**
	 * Non-reference history records of the given patient. Row binding, progress and the
	 * recommendation all use this same query.
	 */
	public List<VisitEntity> getHistoryRecordsNotReference(PatientEntity entity) {
        return  VisitDiskRepository.getInstance().read(new HistorialVisitByPatientNotReferenceSpecification(entity));
    }

    /**
     * True when at least one non-reference history record exists; the sorting does not change the
     * size tested.
     */
    public boolean hasVisitsInHistory(PatientEntity patient) {
        List<VisitEntity> last_visits =  Linq.stream(getHistoryRecordsNotReference(patient))
                .orderByDescending(C-> C.getMaxDate(C.fecha_visita))
                .toList();

        return last_visits.size()!=0;
    }

    /**
     * Picks the most recent non-reference history record by getMaxDate of its visit date and turns
     * it into an advice text. An empty history gives an empty string.
     */
    public String getRecommendedVisitMessage(PatientEntity patient) {
        String message="";
        List<VisitEntity> last_visits =  Linq.stream(getHistoryRecordsNotReference(patient))
                .orderByDescending(C-> C.getMaxDate(C.fecha_visita))
                .toList();

        if(last_visits.size()!=0) {

            // obtener el elemento más reciente de la lista
            VisitEntity last_visit = last_visits.get(0);
            // numero de visitas completas(presenciales) por mes
            int visit_completed = patient.nominal.getVisits_completas_by_month().equals("")?0:Integer.valueOf(patient.nominal.getVisits_completas_by_month()).intValue();
            // validar si la visita es presencial
            if(last_visit.isVisit()) {
                // validar si aun no completa las visitas del mes
                if (last_visits.size()<visit_completed) {
                    // validar si la ultima visita esta en el mes para poder registar la siguiente visita
                    String date_after =  Common.addDaysToADate(last_visit.fecha_visita, Constants.DaysForNextVisit.MINIMUM_DAYS);
                    String date_limit =  Common.addDaysToADate(last_visit.fecha_visita, Constants.DaysForNextVisit.MAXIMUM_DAYS);
                    // The indexes assume fecha_visita as yyyy-MM-dd (month at 5..7) and the added
                    // dates as dd/MM/yyyy (month at 3..5). A window is offered when either bound
                    // stays in the last visit's month; each bound past that month is cut by
                    // validateDateInMonth.
                    if (last_visit.fecha_visita.substring(5, 7).equals(date_after.substring(3, 5))||last_visit.fecha_visita.substring(5, 7).equals(date_limit.substring(3, 5))) {
                        message="Se recomienda realizar la siguiente intervención entre las fechas de:\n"+validateDateInMonth(last_visit.fecha_visita, date_after)+" - "+validateDateInMonth(last_visit.fecha_visita, date_limit);
                    } else {
                        // se encuentra fuera de la fecha y mes
                        message="No podrá realizar una siguiente intervención porque se encontraría fuera de fecha";
                    }
                }else
                    message="Ha realizado satisfactoriamente las visitas completas para la edad del niño";
            } else {
                // la visita tiene etapa "NO ENCONTRADO" o "RECHAZADO"
                if(last_visit.isNotFoundPatient())
                    message="No podrá realizar una siguiente intervención porque tiene un registro con etapa NO ENCONTRADO";
                else if(last_visit.isRejectedPatient())
                    message="No podrá realizar una siguiente intervención porque tiene un registro con etapa RECHAZADO";

            }
        }
        return message;
    }

    /**
     * Returns date_after unchanged when it falls in the same month as date_current. Otherwise it
     * returns the last day of date_current's month formatted as dd/MM/yyyy, so a suggested window
     * never leaves the month of the last visit.
     */
    public String validateDateInMonth(String date_current, String date_after) {
        String my_date="";
        if(!date_current.substring(5, 7).equals(date_after.substring(3, 5))) {
            SimpleDateFormat dmyDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                // A parse failure is only printed, leaving date null for the Calendar call below.
                date = dmyDateFormat.parse(date_current);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

            dmyDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            my_date = dmyDateFormat.format(cal.getTime());
        } else {
            my_date=date_after;
        }
        return my_date;
    }

    /**
     * Percentage of the monthly target reached, as shown on the row's progress bar. The caller
     * checks that the history is non-empty, since visits.get(0) is read.
     */
    public int setProgress(PatientEntity entity) {
        int progress = 0;
        // VALIDAR SI LA PRIMERA VISITA DEL HISTORIAL ES PRESENCIAL
        List<VisitEntity> visits = getHistoryRecordsNotReference(entity);
        int totalVisitsByMonth = 0;

        if(visits.get(0).isVisit()) {
            totalVisitsByMonth = !entity.nominal.getVisits_completas_by_month().equals("")?Integer.valueOf(entity.nominal.getVisits_completas_by_month()).intValue():0;
            // The percentage uses integer division over the monthly target; a zero target leaves
            // progress at 0. For example, 2 of 4 gives 50 and 1 of 3 gives 33. More visits than the
            // target gives more than 100.
            if (totalVisitsByMonth != 0)
                progress = (visits.size()*100)/totalVisitsByMonth;
        }else{
            // When the first record in repository order is not a visit, the bar is shown full.
            progress = 100;
        }
        return progress;
    }

    /**
     * Combines presencial and telephone error listings, with a blank line between them only when
     * the presencial part is non-empty. The text is shown when the row's error icon is tapped.
     */
    public String setError(PatientEntity entity) {
        String errorFormat = "";
        String presencial_error = "";
        String telefonico_error = "";

        // VALIDAR TODAS LAS VISITAS PENDIENTES PRESENCIALES
        presencial_error = setErrorByRegisterType(entity, "01");

        // VALIDAR TODAS LAS VISITAS PENDIENTES TELEFONICAS
        telefonico_error = setErrorByRegisterType(entity, "03");

        errorFormat = presencial_error + (presencial_error.length() != 0 ? "\n \n" : "") + telefonico_error;
        return errorFormat;
    }

    /**
     * Lists the stored error of each visit of the given type that has a non-empty error and idRef
     * 0, with its date converted to dd/MM/yyyy. The heading is set only when at least one such
     * visit exists.
     */
    public String setErrorByRegisterType(PatientEntity entity, String type_register) {
        String errorFormat = "";
        String message = "";
        List<VisitEntity> visits = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(entity, type_register));

        if (visits.size() != 0) {
            int jump = 0;
            String type = "";

            for (VisitEntity obj_visita : visits) {
                if (obj_visita.error != null && !obj_visita.error.isEmpty())
                    if (obj_visita.idRef == 0) {
                        type = type_register.equals("01") ? "VISITA PRESENCIAL" : "SEGUIMIENTO TELEFÓNICO";
                        type = type + "\n \n";
                        jump++;
                        // jump counts only listed visits but is compared with the count of all
                        // visits of the type, so a separator follows an entry unless it is the
                        // last visit overall. For example, 3 visits with 2 errors give both
                        // entries a trailing blank line.
                        message += "Fecha de visita " + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), obj_visita.fecha_visita) + ": " + "\n" + obj_visita.error + (jump != visits.size() ? "\n \n" : "");
                    }
            }
            errorFormat = type + message;
        }
        return errorFormat;
    }

    /**
     * Static, so the listener set through any adapter instance applies to row clicks in all of
     * them.
     */
    private static ClickListener clickListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        AdapterPatient.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
