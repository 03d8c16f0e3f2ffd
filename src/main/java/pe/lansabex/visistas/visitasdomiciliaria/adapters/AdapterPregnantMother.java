/*
 * Binds pregnant mothers to list rows and drives their upload to the server from two icons on each
 * row. Each bind re-reads the mother from PregnantMotherDiskRepository by id and counts her stored
 * visits and her visits with errors. These counts set the row's counters and icon colors, and for
 * the social actor role they also set the intervention dates and a progress bar. Tapping the
 * gender icon or the sync icon starts a background task with this adapter as its callback.
 * onPostExecute then saves the results to disk and, when the sync icon began the flow, chains from
 * the mother upload to the visit upload. The isTaskExecuting flag lets only one task run at a
 * time, and positionselected marks whether a sync-icon flow is in progress.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPregnantMotherNotReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitErrorByPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskGetVisitHistory;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendPregnantMotherDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendPregnantMotherVisitDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

/**
 * Implements the task callback, so each background task started here reports back into
 * onPostExecute or onCancelled on this same adapter.
 */
public class AdapterPregnantMother extends RecyclerView.Adapter<AdapterPregnantMother.PatientViewHolder> implements ICallbackAsyncTask {

    /**
     * Each request code is passed to a background task and comes back in Response.requestCode.
     * onPostExecute switches on it to tell a mother upload from a visit upload.
     */
    private static final int REQUEST_CODE_SENDVISITS = 99;
    private static final int REQUEST_CODE_SENDPATIENS = 100;
    private static final int REQUEST_CODE_GETVISITSHISTORY = 101;
    private static final int REQUEST_CODE_SENDPATIENSANDVISIT = 102;
    /**
     * patients is the list the rows show and the list filter rewrites. copyList is a separate list
     * made in the constructor that holds the same entity objects and is the source for filtering.
     */
    public List<PregnantMotherEntity> patients, copyList;
    private Context _context;
    /**
     * Static, so every instance of this adapter shares one listener and the last call to
     * setOnItemClickListener wins. It must be set before any row is clicked, because onClick calls
     * it without a null check.
     */
    private static ClickListener clickListener;
    /**
     * Position of the row whose sync icon started the current flow, or -1 when there is none.
     * onPostExecute chains to the visit upload, and handles a visit result, only while this is 0
     * or more.
     */
    int positionselected = -1;
    BgTaskGetVisitHistory mTaskGetVisitHistory;
    BgTaskSendPregnantMotherDataSync mTaskSendPatientDataSync;
    BgTaskSendPregnantMotherVisitDataSync mTaskSendPregnantMotherVisitDataSync;
    ProgressDialog progressDialog;
    BgTaskSendPregnantMotherVisitDataSync bgTaskRegisterPatientSync;
    List<VisitEntity> visits_not_completed = new ArrayList<VisitEntity>(), visits_not_completed_presencial = new ArrayList<VisitEntity>();
    /**
     * True while a task started here is running. Both start methods do nothing while it is set,
     * and onPostExecute and onCancelled clear it.
     */
    boolean isTaskExecuting;
    /**
     * Set to the mother whose visits are about to be sent, and reset to a fresh entity when a
     * sync-icon tap begins.
     */
    PregnantMotherEntity patient_temporal = new PregnantMotherEntity();

    /**
     * The list passed in must be an ArrayList, since it is cast to one for cloning. The clone is
     * shallow: copyList and patients hold the same entity objects, but adds or removes on one list
     * do not touch the other.
     */
    public AdapterPregnantMother(List<PregnantMotherEntity> patients, Context context) {
        this._context = context;
        this.patients= patients;

        copyList= (List<PregnantMotherEntity>) ((ArrayList<PregnantMotherEntity>) patients).clone();

        // One non-cancelable spinner dialog is built here and reused for every sync. The click
        // handlers show it and the finishing branches dismiss it.
        this.progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("sincronizando...");
    }

    public class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name, birthdate, numdoc, tipdoc, numsinc, infopaciente, phone, vce, startdateint, enddateint;
        private ImageView iconsinc, ivError;
        private LinearLayout contenterror, llInterventionDate, llPhoneVCE;
        private ImageView icongender;
        private LinearLayout container;
        private ProgressBar progressVCE;

        /**
         * Makes the whole row the click target and looks up each child view once, so binding does
         * not repeat findViewById.
         */
        public PatientViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            name = (TextView) view.findViewById(R.id.name);
            birthdate = (TextView) view.findViewById(R.id.birthdate);
            numdoc = (TextView) view.findViewById(R.id.numdoc);
            tipdoc = (TextView) view.findViewById(R.id.tipdoc);
            numsinc = (TextView) view.findViewById(R.id.numsinc);
            iconsinc = (ImageView) view.findViewById(R.id.iconsinc);
            ivError = (ImageView) view.findViewById(R.id.ivError);
            infopaciente = (TextView) view.findViewById(R.id.infopaciente);
            contenterror = (LinearLayout) view.findViewById(R.id.contenterror);
            icongender = (ImageView) view.findViewById(R.id.icongender);
            llInterventionDate = (LinearLayout) view.findViewById(R.id.llInterventionDate);
            llPhoneVCE = (LinearLayout) view.findViewById(R.id.llPhoneVCE);
            phone = (TextView) view.findViewById(R.id.phone);
            vce = (TextView) view.findViewById(R.id.vce);
            startdateint = (TextView) view.findViewById(R.id.startInterventionDate);
            enddateint = (TextView) view.findViewById(R.id.endInterventionDate);
            container = (LinearLayout) view.findViewById(R.id.container);
            progressVCE = (ProgressBar) view.findViewById(R.id.progressVCE);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed or the data has just changed, so a listener should check the value.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }


    public void setOnItemClickListener(ClickListener clickListener) {
        AdapterPregnantMother.clickListener = clickListener;
    }

    public interface ClickListener {

        void onItemClick(int position, View v);
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onProgressUpdate() {

    }

    @Override
    public void onPostExecute(Response response) {
        // Routes the result by the request code the finished task was created with.
        switch (response.requestCode) {
            case REQUEST_CODE_SENDPATIENS:
                // Cleared first so that startBgTaskSendPregnantMotherVisitDataSync below is not
                // blocked by the flag of the task that just ended.
                isTaskExecuting = false;
                if (response.result) {
                    // Only the first affected mother is used, because
                    // startBgTaskSendPregnantMotherDataSync always sends a one-item list.
                    if (((List<PregnantMotherEntity>)response.affected).size() > 0) {
                        PregnantMotherEntity patiente;
                        patiente = ((List<PregnantMotherEntity>)response.affected).get(0);
                        Toast.makeText(_context, "Los datos de la madre gestante se actualizaron correctamente.", Toast.LENGTH_SHORT).show();
                        // Copies modified into created before the returned mother is saved to
                        // disk.
                        patiente.created = patiente.modified;
                        PregnantMotherDiskRepository.getInstance().save(patiente);
                        patient_temporal = patiente;
                        // This is 0 or more only when the sync icon started the upload. A
                        // gender-icon upload ends here with a refresh, while a sync-icon upload
                        // goes on to validate and send the visits.
                        if (positionselected >= 0) {
                            boolean isComplete = true;
                            List<PregnantMotherVisitEntity> visits = PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(patiente));

                            // Same check as the sync-icon handler in onBindViewHolder, so any
                            // change must be made in both places. Every visit is saved as
                            // Borrador, with the missing items in error when it fails or an empty
                            // error when it passes. One failing visit sets isComplete to false and
                            // stops the whole visit upload.
                            for (PregnantMotherVisitEntity visit : visits) {
                                boolean isVisitComplete = true;
                                String msg_validation = "Falta completar los siguientes datos:";
                                // A blank load date counts as a missing evidence photo.
                                if (visit.date_load_ficha.trim().length() == 0) {
                                    msg_validation += "\n  - Foto de evidencia";
                                    isComplete = isVisitComplete = false;
                                }
                                if (visit.ficha_atencion_referencia != null) {
                                    if (visit.ficha_atencion_referencia.length() != 0) {
                                        // A reference path is set, but Common.getFileSize reports
                                        // no size for it, so the image is treated as missing from
                                        // the device.
                                        if (Common.getFileSize(visit.ficha_atencion_referencia) <= 0) {
                                            msg_validation += "\n  - Foto de evidencia (no se encuentra la imagen)";
                                            isComplete = isVisitComplete = false;
                                        }
                                    }
                                }
                                if (!isVisitComplete) {
                                    visit.error = msg_validation;
                                    visit.estado = "Borrador";
                                    PregnantMotherVisitDiskRepository.getInstance().save(visit);

                                } else {
                                    visit.error = "";
                                    visit.estado = "Borrador";
                                    PregnantMotherVisitDiskRepository.getInstance().save(visit);
                                }
                            }
                            if (isComplete) {
                                patient_temporal = patiente;
                                startBgTaskSendPregnantMotherVisitDataSync(patiente);
                            } else {
                                Common.onAlertMessageValidation(_context, "Un error se ha producido al intentar sincronizar las visitas");
                                positionselected = -1;
                                notifyDataSetChanged();
                                progressDialog.dismiss();
                            }

                        } else {
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        }
                    } else {
                        if (((List<PregnantMotherEntity>)response.failed).size() > 0) {
                            PregnantMotherEntity patient = ((List<PregnantMotherEntity>)response.failed).get(0);
                            // Shows the first failed mother's error. When that error contains the
                            // text_xmlrpc_timeout string, it is replaced by the shorter
                            // text_timeout string.
                            Toast.makeText(_context, "No se sincronizó los datos del paciente" + (patient.error != null ? (": " + (patient.error.contains(_context.getResources().getString(R.string.text_xmlrpc_timeout)) ? _context.getResources().getString(R.string.text_timeout) : patient.error)) : "."), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(_context, "No se sincronizó los datos del paciente.", Toast.LENGTH_SHORT).show();
                        }
                        positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                } else {
                    // When result is false, the message of the response's exception is shown and
                    // the flow is reset.
                    Toast.makeText(_context, response.exception.getMessageException(), Toast.LENGTH_SHORT).show();
                    positionselected = -1;
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                }
                break;
            case REQUEST_CODE_SENDVISITS:
                isTaskExecuting = false;
                // A visit result is handled only while a sync-icon flow is marked; otherwise this
                // branch does nothing.
                if (positionselected >= 0) {
                    if (response.result) {
                        if (((List<PregnantMotherVisitEntity>)response.affected).size() > 0) {
                            // Visits the server accepted are marked Registrado and their error is
                            // cleared.
                            for (PregnantMotherVisitEntity reg : ((List<PregnantMotherVisitEntity>)(response.affected))) {
                                reg.estado = "Registrado";
                                reg.error = "";
                                PregnantMotherVisitDiskRepository.getInstance().save(reg);
                            }
                        }
                        if (((List<PregnantMotherVisitEntity>)response.failed).size() > 0) {
                            // Rejected visits go back to Borrador and keep their error, with a
                            // timeout error swapped for the text_timeout string. Any rejection
                            // turns the outcome into the partial-sync message.
                            for (PregnantMotherVisitEntity reg : ((List<PregnantMotherVisitEntity>)(response.failed))) {
                                reg.estado = "Borrador";
                                reg.error = reg.error.contains(_context.getResources().getString(R.string.text_xmlrpc_timeout)) ? _context.getResources().getString(R.string.text_timeout) : reg.error;
                                PregnantMotherVisitDiskRepository.getInstance().save(reg);
                            }
                            Toast.makeText(_context, "El registro de visita no se sincronizó en su totalidad.", Toast.LENGTH_SHORT).show();
                            positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        } else {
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


    @Override
    public void onCancelled(Response response) {
        // Only clears the busy flag so that a new task can start.
        isTaskExecuting = false;
    }

    /**
     * Rebuilds patients from copyList. An empty text restores every entry as a fresh clone;
     * otherwise only entries whose contains method matches the lowercased text are kept. It does
     * not call notifyDataSetChanged, so the caller must. Because patients is cleared before it is
     * reassigned, the list given to the constructor is emptied on the first call, even when the
     * text is empty.
     */
    public void filter(String text) {
        patients.clear();
        if (text.isEmpty()) {
            patients = (List<PregnantMotherEntity>) ((ArrayList<PregnantMotherEntity>) copyList).clone();
        } else {
            for (PregnantMotherEntity pm : copyList) {
                if (pm.contains(text.toLowerCase()))
                    patients.add(pm);
            }
        }
    }

    /**
     * Wraps the one mother in a list for the task. The call is dropped without notice while
     * another task runs, and the flag is set only after execute.
     */
    public void startBgTaskSendPregnantMotherDataSync(PregnantMotherEntity patient) {
        if (!isTaskExecuting) {
            List<PregnantMotherEntity> patients = new ArrayList<PregnantMotherEntity>();
            patients.add(patient);
            mTaskSendPatientDataSync = new BgTaskSendPregnantMotherDataSync(this, patients, REQUEST_CODE_SENDPATIENS);
            mTaskSendPatientDataSync.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Sends the stored visits of this mother under REQUEST_CODE_SENDVISITS. Like the mother
     * upload, it is ignored while isTaskExecuting is true.
     */
    public void startBgTaskSendPregnantMotherVisitDataSync(PregnantMotherEntity patient) {
        if (!isTaskExecuting) {
            mTaskSendPregnantMotherVisitDataSync = new BgTaskSendPregnantMotherVisitDataSync(this, patient, REQUEST_CODE_SENDVISITS);
            mTaskSendPregnantMotherVisitDataSync.execute();
            isTaskExecuting = true;
        }
    }

    @Override
    public AdapterPregnantMother.PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row without attaching it, because RecyclerView attaches the row itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pregnant_mother_list_row, parent, false);
        PatientViewHolder viewHolder = new PatientViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterPregnantMother.PatientViewHolder holder, final int position) {
        // Reads the mother from disk by id instead of using the list entry, so the row shows
        // values saved after the list was built, such as those written in onPostExecute.
        final PregnantMotherEntity entity = PregnantMotherDiskRepository.getInstance().get(new PregnantMotherByIdSpecification(patients.get(position).id));

        holder.name.setText(entity.data_paciente.name);
        holder.numdoc.setText(entity.data_paciente.documento_numero);
        if (entity.data_paciente.documento_tipo != null) {
            if (entity.data_paciente.documento_tipo.trim().length() != 0) {
                holder.tipdoc.setText(Common.getDocumentTypeDescription(entity.data_paciente.documento_tipo));
            }
        }
        holder.birthdate.setText(entity.data_paciente.getBirthdate());
        int nrecords = 0;
        // nrecords counts all stored visits of the mother and fills the counter text. nerror
        // counts the visits matched by the error specification; it shows or hides the error box
        // and blocks the sync icon.
        nrecords = PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(entity)).size();
        int nerror = PregnantMotherVisitDiskRepository.getInstance().read(new VisitErrorByPregnantMotherSpecification(entity)).size();
        holder.numsinc.setText(Integer.toString(nrecords) + " Registro(s)");
        // modified must contain a space, or indexing [1] throws. The part after the first space is
        // the time shown after getModified().
        String time = entity.modified.split(" ")[1];
        holder.infopaciente.setText(entity.getModified() + " " + time);
        // Red when isUpdate returns true, the same test that makes a gender-icon tap upload the
        // mother.
        if (entity.isUpdate()) {
            holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.red));
        } else {
            holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.black));
        }
        if (nerror > 0) {
            holder.contenterror.setVisibility(View.VISIBLE);
        } else {
            holder.contenterror.setVisibility(View.INVISIBLE);
        }
        // The icon ends up visible with the blue baby icon on every row.
        holder.icongender.setVisibility(View.INVISIBLE);
        holder.icongender.setVisibility(View.VISIBLE);
        holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_boy));
        holder.icongender.setColorFilter(_context.getResources().getColor(R.color.nice_blue), PorterDuff.Mode.SRC_IN);

        // isNetworkAvailable ends up meaning that the sync icon may act. It is true only when the
        // mother has visits, a network is connected or connecting, and the logged-in user's
        // is_period_current is true. Green marks that case, principalitem marks a blocked row that
        // has visits, and monsoon marks a mother with no visits.
        boolean isNetworkAvailable = true;
        if (nrecords > 0) {
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(_context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isNetworkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
            UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

            if (!isNetworkAvailable || !user.is_period_current) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), PorterDuff.Mode.SRC_IN);
                isNetworkAvailable = false;
            } else {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
                isNetworkAvailable = true;
            }
        } else {
            holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            isNetworkAvailable = false;
        }

        // Only the social actor role sees the phone, the VCE count and the intervention dates. The
        // dates are stored as yyyy-MM-dd and shown as dd/MM/yyyy.
        if (entity.user.coRol.equals(Common.ROL_ACTOR_SOCIAL)) {
            holder.llPhoneVCE.setVisibility(View.VISIBLE);
            holder.llInterventionDate.setVisibility(View.VISIBLE);
            holder.phone.setText(entity.data_padron.madre_celular);
            holder.vce.setText(entity.data_padron.visits_completas_by_month + "");
            holder.startdateint.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), entity.data_padron.fecha_min_intervencion));
            holder.enddateint.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), entity.data_padron.fecha_max_intervencion));

            List<PregnantMotherVisitEntity> histories = getHistoryRecordsNotReference(entity);
            // The border and the progress bar depend on whether any non-reference history visits
            // exist. setProgress reads those visits again to compute the bar value.
            if (histories.size() != 0) {
                holder.container.setBackgroundResource(R.drawable.border_patient_with_visit);
                holder.progressVCE.setProgress(setProgress(entity));
                holder.progressVCE.setVisibility(View.VISIBLE);
            } else {
                holder.container.setBackgroundResource(R.drawable.border_patient_without_visit);
                holder.progressVCE.setVisibility(View.GONE);
            }
        }

        // Both icons are re-enabled on every bind, because the click handlers disable them while a
        // request is pending and each finished sync re-binds the rows through
        // notifyDataSetChanged.
        holder.iconsinc.setEnabled(true);
        holder.icongender.setEnabled(true);
        // A gender-icon tap uploads only the mother, and only when isUpdate is true and a phone
        // number is selected. It does not set positionselected, so onPostExecute does not chain
        // this upload to a visit upload.
        holder.icongender.setOnClickListener(v -> {
            holder.icongender.setEnabled(false);
            if (entity.isUpdate()) {
                if (entity.data_padron.select_celular != null && !entity.data_padron.select_celular.isEmpty()) {
                    progressDialog.show();
                    startBgTaskSendPregnantMotherDataSync(entity);
                } else {
                    Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_select_celular_required));
                    holder.icongender.setEnabled(true);
                }
            } else {
                holder.icongender.setEnabled(true);
            }
        });

        // Copied into an effectively final local so that the lambda below can capture it.
        boolean isNetworkAvailableCopy = isNetworkAvailable;
        holder.iconsinc.setOnClickListener(v -> {
            // Any visit with an error blocks syncing; the tap only shows an alert.
            if(nerror == 0) {
                holder.iconsinc.setEnabled(false);
                patient_temporal = new PregnantMotherEntity();
                if(isNetworkAvailableCopy) {
                    visits_not_completed_presencial = new ArrayList<VisitEntity>();
                    visits_not_completed = new ArrayList<VisitEntity>();
                    // Users with ROL_COORDINADOR or ROL_RESPONSABLE_PADRON_NOMINAL start no sync
                    // from this icon.
                    if (!entity.user.coRol.equals(Common.ROL_COORDINADOR) && !entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                        progressDialog.show();
                        // position is the bind-time index captured by the lambda. A value of 0 or
                        // more here tells onPostExecute to continue from the mother upload to the
                        // visits.
                        positionselected = position;
                        if (entity.data_padron.select_celular != null && !entity.data_padron.select_celular.isEmpty()) {
                            // A mother with pending changes is uploaded first, and onPostExecute
                            // then validates and sends her visits. Otherwise the visits are
                            // validated and sent right away.
                            if (entity.isUpdate()) {
                                startBgTaskSendPregnantMotherDataSync(entity);
                            } else {
                                boolean isComplete = true;
                                List<PregnantMotherVisitEntity> visits = PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(entity));

                                // Same per-visit check as in onPostExecute. Every visit is saved
                                // again as Borrador, with either its missing-items message or an
                                // empty error.
                                for (PregnantMotherVisitEntity visit : visits) {
                                    boolean isVisitComplete = true;
                                    String msg_validation = "Falta completar los siguientes datos:";
                                    if (visit.date_load_ficha.trim().length() == 0) {
                                        msg_validation += "\n  - Foto de evidencia";
                                        isComplete = isVisitComplete = false;
                                    }
                                    if (visit.ficha_atencion_referencia != null) {
                                        if (visit.ficha_atencion_referencia.length() != 0) {
                                            if (Common.getFileSize(visit.ficha_atencion_referencia) <= 0) {
                                                msg_validation += "\n  - Foto de evidencia (no se encuentra la imagen)";
                                                isComplete = isVisitComplete = false;
                                            }
                                        }
                                    }
                                    if (!isVisitComplete) {
                                        visit.error = msg_validation;
                                        visit.estado = "Borrador";
                                        PregnantMotherVisitDiskRepository.getInstance().save(visit);
                                    } else {
                                        visit.error = "";
                                        visit.estado = "Borrador";
                                        PregnantMotherVisitDiskRepository.getInstance().save(visit);
                                    }
                                }

                                if (isComplete) {
                                    patient_temporal = entity;
                                    startBgTaskSendPregnantMotherVisitDataSync(entity);
                                } else {
                                    holder.iconsinc.setEnabled(true);
                                    Common.onAlertMessageValidation(_context, "Un error se ha producido al intentar sincronizar las visitas");
                                    positionselected = -1;
                                    notifyDataSetChanged();
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            holder.iconsinc.setEnabled(true);
                            Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_select_celular_required));
                            positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    holder.iconsinc.setEnabled(true);
                }
            } else {
                Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.has_error_in_pregnant_mother_visit));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which may be filtered.
        return patients.size();
    }


    /**
     * History visits matched by the not-reference specification. They decide the row border and
     * feed the progress percentage.
     */
    public List<PregnantMotherVisitEntity> getHistoryRecordsNotReference(PregnantMotherEntity entity) {
        return PregnantMotherVisitDiskRepository.getInstance().read(new HistorialVisitByPregnantMotherNotReferenceSpecification(entity));
    }

    /**
     * Only computes the value, which onBindViewHolder then passes to the ProgressBar. The result
     * can go above 100: for example, 4 histories with visitsMax 3 gives 400/3 = 133.
     */
    public int setProgress(PregnantMotherEntity entity) {
        int visitCompletePercentage = 0;
        List<PregnantMotherVisitEntity> histories = getHistoryRecordsNotReference(entity);
        int visitsMax = entity.data_padron.visits_completas_by_month;
        // Integer division truncates. For example, 2 histories with visitsMax 3 gives 200/3 = 66.
        // A visitsMax of 0 leaves the percentage at 0.
        if (visitsMax != 0) {
            visitCompletePercentage = (histories.size() * 100) / visitsMax;
        }
        return visitCompletePercentage;
    }

}
