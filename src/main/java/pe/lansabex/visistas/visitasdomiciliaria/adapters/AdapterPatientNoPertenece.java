/*
 * A RecyclerView adapter that lists patients and lets a coordinator or nominal-roll responsible
 * send a patient and that patient's visits to the server. Each row is rebuilt from the disk
 * repositories on bind, which decide the visit count, the error marker and the colour of the sync
 * icon. Tapping a green sync icon checks the local visits and the patient's address, then starts a
 * background task. That task's result comes back through onPostExecute, which routes on the
 * request code. A second chain sends the patient, then the visits, then fetches visit history. The
 * steps share positionselected, isTaskExecuting, visits_not_completed and the single progress
 * dialog.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisit;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientCoordinadorSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientNotStatusSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitErrorByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskGetVisitHistory;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskRegisterPatientSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendPatientDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendVisitDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

/**
 * Serves as both the list adapter and the callback target of every background task it starts, so
 * each task result lands in this instance's onPostExecute.
 */
public class AdapterPatientNoPertenece extends RecyclerView.Adapter<AdapterPatientNoPertenece.PatientViewHolder>  implements ICallbackAsyncTask {
    /**
     * Used for toasts, resources, the connectivity service and the progress dialog, so it must be
     * an Activity-level context that can show a dialog.
     */
    private Context _context;
    /**
     * The list currently shown. At first it is the caller's own list object. filter clears it in
     * place and may replace it with a fresh clone.
     */
    public List<PatientEntity> patients;
    /**
     * Static, so one listener is shared by every instance of this adapter. It must be set before
     * any row is tapped, because PatientViewHolder.onClick calls it with no null check.
     */
    private static ClickListener clickListener;

    /**
     * The request codes tag each task so onPostExecute can tell which step of a sync has finished.
     */
    private static final int REQUEST_CODE_SENDVISITS = 99;
    private static final int REQUEST_CODE_SENDPATIENS = 100;
    private static final int REQUEST_CODE_GETVISITSHISTORY = 101;
    private static final int REQUEST_CODE_SENDPATIENSANDVISIT = 102;
    /**
     * Index in patients of the row being synced, or -1 when none is. The SENDVISITS and
     * SENDPATIENSANDVISIT branches do nothing while it is negative, and every ending branch sets
     * it back to -1.
     */
    int positionselected = -1;
    BgTaskSendPatientDataSync mTaskSendPatientDataSync;
    BgTaskSendVisitDataSync mTaskSendVisitDataSync;
    BgTaskGetVisitHistory mTaskGetVisitHistory;
    BgTaskRegisterPatientSync bgTaskRegisterPatientSync;

    /**
     * A shallow snapshot of the patients taken at construction. filter always reads from it, so
     * rows dropped by one search can come back in the next.
     */
    public List<PatientEntity> copyList;
    /**
     * One modal dialog shared by all rows. Each branch that ends a sync dismisses it. Branches
     * that go on to another task leave it showing.
     */
    ProgressDialog progressDialog;

    public AdapterPatientNoPertenece(List<PatientEntity> patients, Context context) {
        _context = context;
        this.patients = patients;
        // The cast means the caller must pass an ArrayList. Any other List type throws
        // ClassCastException here.
        this.copyList = (List<PatientEntity>) ((ArrayList<PatientEntity>) patients).clone();
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        // Because the dialog is indeterminate and cannot be cancelled, the user cannot close it.
        // Only a dismiss call in one of the result branches removes it.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sincronizando...");
    }


    /**
     * Nothing is prepared before a task runs. The dialog is already shown by the click handler
     * when needed.
     */
    @Override
    public void onPreExecute() {

    }

    /**
     * Every handled request code clears isTaskExecuting first. This lets the next start* call in
     * the chain, such as the visits send after the patient send, actually launch.
     */
    @Override
    public void onPostExecute(Response response) {
        switch (response.requestCode) {
            case REQUEST_CODE_SENDPATIENS:
                isTaskExecuting = false;
                if (response.result) {
                    // Only the first affected patient is used. An empty list is treated as "not
                    // synced".
                    if (((List<PatientEntity>) response.affected).size() > 0) {
                        PatientEntity p = ((List<PatientEntity>) response.affected).get(0);
                        Toast.makeText(_context, "Los datos del paciente se actualizaron correctamente.", Toast.LENGTH_SHORT).show();
                        // Copies modified into created before the patient is saved to disk.
                        p.created = p.modified;
                        PatientDiskRepository.getInstance().save(p);
                        // Builds server records from the patient's "01" visits. It then separately
                        // re-checks the local "03" visits before they may join the same batch.
                        List<StructRecordServerVisit> structRecordServerVisits = VisitEntity.generateStructServerByVisits(p, "01");
                        List<VisitEntity> visits = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(p, "03"));

                        // This turns false as soon as any "03" visit lacks a field. One incomplete
                        // visit keeps the whole "03" group out of the batch.
                        boolean is_completed = true;
                        for (VisitEntity v : visits) {
                            boolean is_valid = true;
                            String messages = "Falta completar los siguientes datos:";
                            // A coordinate counts as missing when it is null, blank after
                            // trimming, or the text "false" in any letter case. Either latitude or
                            // longitude missing is enough.
                            if (((v.latitud == null) || (v.latitud.trim().length() == 0) || (v.latitud.trim().equalsIgnoreCase("false"))) ||
                                    ((v.longitud == null) || (v.longitud.trim().length() == 0) || (v.longitud.trim().equalsIgnoreCase("false")))) {
                                messages += "\n  - Coordenadas";
                                is_valid = is_completed = false;
                            }

                            if ((v.duracion_llamada == null) || (v.duracion_llamada.trim().length() == 0) ||
                                    (v.duracion_llamada.trim().equalsIgnoreCase("false"))) {
                                // Call duration and call situation are required only when ficha[0]
                                // is not "3". ficha must hold at least one element here.
                                if (!v.ficha[0].equals("3")) {
                                    messages += "\n  - Duraci\u00f3n de llamada";
                                    is_valid = is_completed = false;
                                }

                            }


                            if ((v.situacion_llamada_id == null) || (v.situacion_llamada_id.trim().length() == 0) ||
                                    (v.situacion_llamada_id.trim().equalsIgnoreCase("false"))) {
                                if (!v.ficha[0].equals("3")) {
                                    messages += "\n  - Situaci\u00f3n de llamada";
                                    is_valid = is_completed = false;
                                }

                            }
                            // Both branches save the visit as "Borrador". They differ only in
                            // error. For a visit missing coordinates and duration, error becomes
                            // the heading followed by "\n  - Coordenadas\n  - Duración de
                            // llamada". A complete visit gets an empty error.
                            if (!is_valid) {
                                v.error = messages;
                                v.estado = "Borrador";
                                VisitDiskRepository.getInstance().save(v);
                            } else {
                                v.error = "";
                                v.estado = "Borrador";
                                VisitDiskRepository.getInstance().save(v);
                            }
                        }

                        // s1 stays empty unless every "03" visit passed. Otherwise the checked
                        // visits go to visits_not_completed, so the SENDVISITS branch can save
                        // them again after its delete.
                        List<StructRecordServerVisit> s1 = new ArrayList<>();
                        if (is_completed) {

                            s1 = VisitEntity.generateStructServerByVisits(p, "03");
                        } else {
                            visits_not_completed = visits;

                        }

                        // Merges the two batches. With 2 "01" records and 3 complete "03" records,
                        // 5 records are sent. If any "03" visit is incomplete, only the 2 are
                        // sent.
                        if (structRecordServerVisits.size() != 0) {
                            if (s1.size() != 0) {
                                for (StructRecordServerVisit sr : s1) {
                                    structRecordServerVisits.add(sr);
                                }
                            }
                        } else {
                            structRecordServerVisits = s1;
                        }

                        // If there is nothing to send, the sync ends here. The selection is reset
                        // and the rows are rebound.
                        if (structRecordServerVisits.size() != 0) {
                            startBgTaskSendVisitDataSync(structRecordServerVisits, p);
                        } else {
                            Toast.makeText(_context, "Un error se ha producido al intentar guardar las visitas.", Toast.LENGTH_SHORT).show();
                            positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(_context, "No se sincroniz\u00f3 los datos del paciente.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    Toast.makeText(_context, response.exception.getMessageException(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                break;
            case REQUEST_CODE_SENDVISITS:
                isTaskExecuting = false;
                // The result is acted on only while a row is still selected. With no selection,
                // the dialog is left as it is.
                if (positionselected >= 0) {
                    PatientEntity ph = patients.get(positionselected);
                    if (response.result) {
                        // Removes the patient's visits that match the status specification. It
                        // then puts back the incomplete "03" visits, so they survive the delete
                        // and can be fixed and sent later.
                        VisitDiskRepository.getInstance().delete(new VisitByPatientNotStatusSpecification(ph));
                        for (VisitEntity vh : visits_not_completed) {
                            VisitDiskRepository.getInstance().save(vh);
                        }
                        if (((List<VisitEntity>) response.failed).size() > 0) {
                            //verificar cuales no se pudieron sincronizar para actualizar su estado
                            for (VisitEntity vh : (List<VisitEntity>) response.failed) {
                                // Only failed visits with no server reference (idRef 0) are set
                                // back to "Borrador" for a later retry.
                                if (vh.idRef == 0) {
                                    vh.estado = "Borrador";
                                    VisitDiskRepository.getInstance().save(vh);
                                }
                            }
                            Toast.makeText(_context, "Los registros de visitas no fueron actualizados en su totalidad.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        } else if (visits_not_completed.size() == 0) {
                            Toast.makeText(_context, "Los registros de visitas se sincronizaron correctamente.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(_context, "Los registros de visitas no fueron actualizados en su totalidad.", Toast.LENGTH_SHORT).show();

                        }
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                        //Sincronizar historial de visitas
                        startBgTaskGetVisitHistory(ph);
                        visits_not_completed = new ArrayList<VisitEntity>();
                    } else {
                        Toast.makeText(_context, "Un error se ha producido al intentar guardar las visitas.", Toast.LENGTH_SHORT).show();
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }

                break;
            case REQUEST_CODE_GETVISITSHISTORY:

                isTaskExecuting = false;
                if (response.result) {
                    // Returned history is saved to disk. The dialog is dismissed only in the empty
                    // and failure branches.
                    if (((List<VisitEntity>) response.affected).size() > 0) {
                        Toast.makeText(_context, "El historial de visitas se recuper\u00f3 satisfactoriamente.", Toast.LENGTH_SHORT).show();
                        VisitDiskRepository.getInstance().save((List<VisitEntity>) response.affected);
                    } else {
                        Toast.makeText(_context, "No se recuper\u00f3 el historial de visitas.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } else {
                    Toast.makeText(_context, response.exception.getMessageException(), Toast.LENGTH_SHORT).show();

                    progressDialog.dismiss();
                }
                break;
            case REQUEST_CODE_SENDPATIENSANDVISIT:
                isTaskExecuting = false;
                if (positionselected >= 0) {
                    PatientEntity ph = patients.get(positionselected);
                    // Reads the coordinator-view visits before the result is checked, because the
                    // success branch needs them to update the first visit.
                    List<VisitEntity> visitsaux = VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(ph));
                    if (response.result) {
                        // If any visit failed, no patient data is updated. Each failed visit goes
                        // back to "Borrador". An error text containing the XML-RPC timeout string
                        // is replaced by the text_timeout resource.
                        if (((List<VisitEntity>) response.failed).size() > 0) {
                            for (VisitEntity vh : (List<VisitEntity>) response.failed) {
                                vh.estado = "Borrador";
                                vh.error = vh.error.contains(_context.getResources().getString(R.string.text_xmlrpc_timeout)) ?
                                        _context.getResources().getString(R.string.text_timeout) : vh.error;
                                VisitDiskRepository.getInstance().save(vh);
                            }
                            Toast.makeText(_context, "El registro de visita no se sincroniz\u00f3 en su totalidad.", Toast.LENGTH_SHORT).show();
                            positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        } else {
                            // The server's numeric id and document number replace the local
                            // values. Setting estado_coordinador to "1" turns this row's icon
                            // monsoon on the next bind, which keeps sync from starting again for
                            // this patient.
                            ph.id = String.valueOf(response.iValue);
                            ph.documento_numero = response.sValue;
                            ph.created = ph.modified;
                            ph.estado_coordinador = "1";
                            PatientDiskRepository.getInstance().save(ph);
                            //Actualizar visita
                            visitsaux.get(0).patient = ph;
                            visitsaux.get(0).estado = "Registrado";
                            VisitDiskRepository.getInstance().save(visitsaux);
                            patients.get(positionselected).id = String.valueOf(response.iValue);
                            positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                            Toast.makeText(_context, "El registro de visita se sincroniz\u00f3 correctamente.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(_context, "Un error se ha producido al intentar sincronizar.", Toast.LENGTH_SHORT).show();
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Only releases the busy flag so a new task can start. positionselected and the dialog stay as
     * they are.
     */
    @Override
    public void onCancelled(Response response) {
        isTaskExecuting = false;
    }

    @Override
    public void onProgressUpdate() {

    }

    @NonNull
    @Override
    public AdapterPatientNoPertenece.PatientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row without attaching it. RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_patient_row, parent, false);
        return new AdapterPatientNoPertenece.PatientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PatientViewHolder holder, int position) {
        // Reloads the patient from disk by the listed id rather than using the list object. A row
        // therefore shows the stored state, including changes saved by the sync branches.
        final PatientEntity p = PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patients.get(position).id));
        holder.name.setText(p.getFullName());
        // documento_numero must not be null, because toString is called on it directly.
        holder.numdoc.setText(p.documento_numero.toString());
        if ((p.documento_tipo != null) && (p.documento_tipo.trim().length() != 0)) {
            holder.tipdoc.setText(Common.getDocumentTypeDescription(p.documento_tipo));
        }
        holder.birthdate.setText(p.getBirthdate());
        int nrvr = 0;
        // The role of the patient's own user picks which visit specification counts the records.
        // This count, nrvr, also decides whether the sync icon can turn green.
        if (p.user.coRol.equals(Common.ROL_COORDINADOR) || p.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            nrvr = VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(p)).size();
        } else {
            nrvr = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(p)).size();
        }
        // Counts visits carrying an error. Any such visit makes the error marker visible.
        int vec = VisitDiskRepository.getInstance().read(new VisitErrorByPatientSpecification(p)).size();

        holder.numsinc.setText(Integer.toString(nrvr) + " Registro(s)");
        // Expects modified to contain a space. The token after the first space is appended after
        // getModified(). For "A B", " B" is appended.
        String str = p.modified.split(" ")[1];
        holder.infopaciente.setText(p.getModified() + " " + str);
        if (p.isUpdate()) {
            holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.red));
        } else {
            holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.black));
        }

        // Becomes true only in one case: the patient has visits, is not a coordinator-role patient
        // already marked "1", the device is connected or connecting, and the logged-in user's
        // is_period_current is set. The sync icon is green exactly in that case.
        boolean is_sync = false;
        if (vec > 0) {
            holder.contenterror.setVisibility(View.VISIBLE);
        } else {
            holder.contenterror.setVisibility(View.INVISIBLE);
        }

        holder.icongender.setVisibility(View.INVISIBLE);
        if (p.getGender().contentEquals("female")) {
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_girl));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.rosa), android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (p.getGender().contentEquals("male")) {
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_boy));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.nice_blue), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        if (nrvr > 0) {
            ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            UserEntity userEntity = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
            if ((p.user.coRol.equals(Common.ROL_COORDINADOR) || p.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) &&
                    p.estado_coordinador.equals("1")) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                // Assumes the logged-in user exists on disk. userEntity is read without a null
                // check.
                if ((isConnected)&&(userEntity.is_period_current)) {
                    holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), android.graphics.PorterDuff.Mode.SRC_IN);
                    is_sync = true;
                } else {
                    holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        } else {
            // With no visits, both branches show monsoon, so the icon never turns green and a tap
            // does nothing.
            if ((p.user.coRol.equals(Common.ROL_COORDINADOR) || p.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) &&
                    p.estado_coordinador.equals("1")) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), android.graphics.PorterDuff.Mode.SRC_IN);

            } else {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }

        // Re-enabled on every bind because views are reused. A rebind through notifyDataSetChanged
        // also undoes the disabling done by a tap.
        holder.iconsinc.setEnabled(true);

        final boolean sync = is_sync;

        // The handler keeps the patient, holder and position as they were at bind time.
        // positionselected therefore refers to that bind-time index.
        holder.iconsinc.setOnClickListener(view -> {
            // Disabled at once to block double taps. Every path that does not start a task enables
            // it again. On the task path it stays disabled until the result branch triggers a
            // rebind.
            holder.iconsinc.setEnabled(false);
            boolean is_valid = true;

            // Only acts when the icon was green and the patient's user has a coordinator or
            // responsible role. In every other case the icon is simply enabled again.
            if (sync) {
                visits_not_completed = new ArrayList<VisitEntity>();
                if (p.user.coRol.equals(Common.ROL_COORDINADOR) || p.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                    progressDialog.show();
                    positionselected = position;
                    List<VisitEntity> visitsResponsable = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(p));

                    // If the patient has no visits, user stays a blank entity and the minimum call
                    // time stays 0.
                    UserEntity user = new UserEntity();
                    int minutes = 0;
                    if (visitsResponsable.size() != 0) {
                        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

                        if (user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                            if (p.has_periodo_ubicacion() && !p.periodo_ubicacion.equals("1")) {
                                // The minimum call length in seconds comes from the closed period
                                // when the patient has a location period other than "1". Otherwise
                                // it comes from the current period. For example,
                                // tiempo_llamada_ubicar 2 gives 120.
                                minutes = user.periodClosed.tiempo_llamada_ubicar * 60;
                            } else {
                                minutes = user.periodCurrent.tiempo_llamada_ubicar * 60;
                            }
                        }
                    }

                    // get(0) requires visitsResponsable to be non-empty, or it throws
                    // IndexOutOfBoundsException. If validate_days_additional returns false, the
                    // message_days_additional_act_1 toast is shown instead.
                    if (Common.validate_days_additional(user, visitsResponsable.get(0))) {

                        boolean is_completed = true;
                        for (VisitEntity v : visitsResponsable) {
                            // is_valid is reset for each visit. After the loop it is read only
                            // when is_completed is true, which means every visit passed, so it
                            // starts the patient check as true.
                            is_valid = true;
                            String messages = "Falta completar los siguientes datos:";
                            if (((v.latitud == null) || (v.latitud.trim().length() == 0) || (v.latitud.trim().equalsIgnoreCase("false"))) ||
                                    ((v.longitud == null) || (v.longitud.trim().length() == 0) || (v.longitud.trim().equalsIgnoreCase("false")))) {
                                messages += "\n  - Coordenadas";
                                is_valid = is_completed = false;
                            }

                            // Call fields are checked only for visits whose tipo_registro_id
                            // contains "05" or "03". Because of the else-if, the numeric
                            // comparison runs only when a duration is present and parses as an
                            // integer. A duration that does not parse counts as missing. With a
                            // threshold of 120, a duration of "90" and situation "02", the visit
                            // is invalid.
                            if ((v.tipo_registro_id.contains("05") || v.tipo_registro_id.contains("03")) &&
                                    ((v.duracion_llamada == null) ||
                                            (v.duracion_llamada.trim().length() == 0) ||
                                            (v.duracion_llamada.trim().equalsIgnoreCase("false")) ||
                                            !Common.isInteger(v.duracion_llamada.trim()))) {
                                messages += "\n  - Duraci\u00f3n de llamada";
                                is_valid = is_completed = false;
                            } else if ((v.tipo_registro_id.contains("05") || v.tipo_registro_id.contains("03")) &&
                                    (Integer.valueOf(v.duracion_llamada.trim()) < minutes) && ("02".equals(v.situacion_llamada_id))) {
                                messages += "\n  - No completo el tiempo m\u00ednimo requerido de la llamada";
                                is_valid = is_completed = false;
                            }

                            // A situation is missing on the same terms as coordinates: null,
                            // blank, or "false". It is required only for "05" and "03" visits.
                            if ((v.tipo_registro_id.contains("05") || v.tipo_registro_id.contains("03")) &&
                                    ((v.situacion_llamada_id == null) ||
                                            (v.situacion_llamada_id.trim().length() == 0) ||
                                            (v.situacion_llamada_id.trim().equalsIgnoreCase("false")))) {
                                messages += "\n  - Situaci\u00f3n de llamada";
                                is_valid = is_completed = false;
                            }
                            // Saving the error here is what makes the row's error marker appear on
                            // the next bind.
                            if (!is_valid) {
                                v.error = messages;
                                v.estado = "Borrador";
                                VisitDiskRepository.getInstance().save(v);
                            } else {

                                v.error = "";
                                v.estado = "Borrador";
                                VisitDiskRepository.getInstance().save(v);
                            }
                        }

                        // The patient's own fields are checked only when all visits passed.
                        // Missing both address and reference gives "\n  - Dirección\n  -
                        // Referencia" after the heading.
                        if (is_completed) {
                            //validar si le faltan datos al paciente
                            String mm = "";
                            if (p.getDireccion().length() == 0) {
                                mm += "\n  - Direcci\u00f3n";
                                is_valid = false;
                            }
                            if (p.getReferencia().length() == 0) {
                                mm += "\n  - Referencia";
                                is_valid = false;
                            }

                            if (is_valid) {
                                // The dialog stays up and the icon stays disabled. The
                                // SENDPATIENSANDVISIT branch of onPostExecute takes over from
                                // here.
                                startBgTaskRegisterPatientSync(visitsResponsable, p);
                            } else {
                                holder.iconsinc.setEnabled(true);
                                Common.onAlertMessageValidation(_context, "Falta completar los siguientes datos:" + mm);
                                positionselected = -1;
                                notifyDataSetChanged();
                                progressDialog.dismiss();
                            }

                        } else {
                            // At least one visit was incomplete. Each visit's error is already
                            // saved, so the rebind triggered below shows the error marker.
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
                    holder.iconsinc.setEnabled(true);
                }
            } else {
                holder.iconsinc.setEnabled(true);
            }

        });

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count follows the last filter call.
        return patients.size();
    }

    /**
     * This writes the static field, so the most recent call sets the listener for every adapter
     * instance.
     */
    public void setOnItemClickListener(ClickListener clickLister) {
        this.clickListener = clickLister;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);

    }

    /**
     * A tap on the row body goes to the shared ClickListener. The sync icon has its own listener,
     * set in onBindViewHolder.
     */
    public class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private TextView birthdate;
        private TextView numdoc;
        private TextView tipdoc;
        private TextView numsinc;
        private ImageView iconsinc;
        private TextView infopaciente;
        private LinearLayout contenterror;
        private ImageView icongender;

        public PatientViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            birthdate = (TextView) itemView.findViewById(R.id.birthdate);
            numdoc = (TextView) itemView.findViewById(R.id.numdoc);
            tipdoc = (TextView) itemView.findViewById(R.id.tipdoc);
            numsinc = (TextView) itemView.findViewById(R.id.numsinc);
            iconsinc = (ImageView) itemView.findViewById(R.id.iconsinc);
            infopaciente = (TextView) itemView.findViewById(R.id.infopaciente);
            contenterror = (LinearLayout) itemView.findViewById(R.id.contenterror);
            icongender = (ImageView) itemView.findViewById(R.id.icongender);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout update is
            // pending, and that value is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Matches against copyList with the lowercased query through PatientEntity.contains. An empty
     * query restores a full clone. Since notifyDataSetChanged is not called here, the caller must
     * refresh the view. s must not be null.
     */
    public void filter(String s) {
        // Clearing in place also empties the list object the constructor received, as long as
        // patients is still that object.
        patients.clear();

        if (s.isEmpty()) {
            patients = (List<PatientEntity>) ((ArrayList<PatientEntity>) copyList).clone();
        } else {
            for (PatientEntity il : copyList) {
                if (il.contains(s.toLowerCase())) {
                    patients.add(il);
                }
            }
        }
    }

    /**
     * Lets only one background task run at a time. A start* call made while this is set does
     * nothing. onPostExecute clears it for the four known codes, and onCancelled clears it too.
     */
    boolean isTaskExecuting;
    /**
     * Fetches the patient's visit history. It is reached after a successful visits send, and its
     * result is saved in the GETVISITSHISTORY branch.
     */
    public void startBgTaskGetVisitHistory(PatientEntity p) {
        if (!isTaskExecuting) {
            mTaskGetVisitHistory = new BgTaskGetVisitHistory(this, p, REQUEST_CODE_GETVISITSHISTORY);
            mTaskGetVisitHistory.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Wraps the single patient in a list for the task. Its success starts the visits send with the
     * merged records.
     */
    public void startBgTaskSendPatientDataSync(PatientEntity p) {
        if (!isTaskExecuting) {
            List<PatientEntity> pl = new ArrayList<>();
            pl.add(p);
            mTaskSendPatientDataSync = new BgTaskSendPatientDataSync(this, pl, REQUEST_CODE_SENDPATIENS);
            mTaskSendPatientDataSync.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Sends the prepared server records. The SENDVISITS branch then cleans up local visits and
     * goes on to the history fetch.
     */
    public void startBgTaskSendVisitDataSync(List<StructRecordServerVisit> MyVisits, PatientEntity patient) {
        if (!isTaskExecuting) {
            mTaskSendVisitDataSync = new BgTaskSendVisitDataSync(this, MyVisits, patient, REQUEST_CODE_SENDVISITS);
            mTaskSendVisitDataSync.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Sends the patient together with the checked visits. Its result sets the server id or marks
     * the failed visits as drafts.
     */
    public void startBgTaskRegisterPatientSync(List<VisitEntity> visits, PatientEntity p) {
        if (!isTaskExecuting) {
            bgTaskRegisterPatientSync = new BgTaskRegisterPatientSync(this, p, visits, REQUEST_CODE_SENDPATIENSANDVISIT);
            bgTaskRegisterPatientSync.execute();
            isTaskExecuting = true;
        }
    }


    /**
     * Incomplete "03" visits, held from the patient-send result until the visits-send result saves
     * them again. The click handler and the end of the SENDVISITS branch both reset it.
     */
    List<VisitEntity> visits_not_completed = new ArrayList<>();


}
