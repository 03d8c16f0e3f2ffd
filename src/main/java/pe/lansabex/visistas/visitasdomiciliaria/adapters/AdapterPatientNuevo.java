/*
 * Lists patients in a RecyclerView and drives a chain of background sync tasks for them. Each row
 * reloads its patient from the disk repository and shows visit counts, an error marker, a gender
 * icon and a sync icon coloured by role, coordinator state, connectivity and the user's current
 * period. Tapping a ready sync icon for a ROL_COORDINADOR or ROL_RESPONSABLE_PADRON_NOMINAL
 * patient validates the stored visits and address, then starts a registration task. The adapter is
 * the callback for every task and routes each result through onPostExecute by request code.
 * Sending patient data leads into sending visit data, which leads into fetching visit history,
 * with isTaskExecuting, positionselected, visits_not_completed and one progress dialog shared
 * across the steps.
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
import android.widget.TextView;
import android.widget.Toast;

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
 * Acts as both the list adapter and the ICallbackAsyncTask receiver, so every task it starts
 * reports back into this same instance.
 */
public class AdapterPatientNuevo extends RecyclerView.Adapter<AdapterPatientNuevo.PatientViewHolder> implements ICallbackAsyncTask {
    private Context _context;
    /**
     * The list actually displayed and counted by getItemCount; filter empties and refills it, or
     * replaces it.
     */
    public List<PatientEntity> patients;
    /**
     * Shallow clone taken at construction and never changed afterwards; filter searches it, so
     * rows removed by a search can be restored.
     */
    public List<PatientEntity> copyList;
    /**
     * Static, so one listener set through setOnItemClickListener is shared by every instance of
     * this adapter; onClick calls it without a null check, so it must be set before a row is
     * tapped.
     */
    private static ClickListener clickListener;

    /**
     * Guard for the start methods: each starts its task only while this is false and then sets it
     * true, and a request made while it is true is silently dropped. onPostExecute and onCancelled
     * clear it.
     */
    boolean isTaskExecuting;
    BgTaskGetVisitHistory mTaskGetVisitHistory;
    BgTaskSendPatientDataSync mTaskSendPatientDataSync;
    BgTaskSendVisitDataSync mTaskSendVisitDataSync;
    BgTaskRegisterPatientSync bgTaskRegisterPatientSync;
    /**
     * Each task receives one of these codes and returns it in response.requestCode, which selects
     * the branch in onPostExecute.
     */
    private static final int REQUEST_CODE_SENDVISITS = 99;
    private static final int REQUEST_CODE_SENDPATIENS = 100;
    private static final int REQUEST_CODE_GETVISITSHISTORY = 101;
    private static final int REQUEST_CODE_SENDPATIENSANDVISIT = 102;


    /**
     * A single dialog spans a whole sync chain; it is not cancelable, so it stays up until some
     * branch dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Row index of the patient being synced, or -1 for none; the click handler sets it, and the
     * SENDPATIENSANDVISIT and SENDVISITS branches skip all their work while it is below zero.
     */
    int positionselected = -1;
    /**
     * Type "03" visits that failed validation during the SENDPATIENS step; the SENDVISITS step
     * re-saves them after its delete, then resets this to an empty list.
     */
    List<VisitEntity> visits_not_completed = new ArrayList<>();

    public AdapterPatientNuevo(List<PatientEntity> patients, Context context) {
        _context = context;
        this.patients = patients;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        copyList = (List<PatientEntity>) ((ArrayList<PatientEntity>) patients).clone();

        progressDialog = new ProgressDialog(_context,R.style.Base_AppTheme_Dialog) ;
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sincronizando...");
    }

    @Override
    public void onPostExecute(Response response) {
        VisitEntity visitEntity_aux;
        PatientEntity patientEntity_aux;

        switch (response.requestCode) {
            case REQUEST_CODE_GETVISITSHISTORY:
                isTaskExecuting = false;
                if (response.result) {
                    if(((List<VisitEntity>) response.affected).size() > 0){
                        Toast.makeText(_context, "El historial de visitas se recuperó satisfactoriamente.", Toast.LENGTH_SHORT).show();
                        // The fetched history is written into the visit repository only when the
                        // server returned at least one visit.
                        VisitDiskRepository.getInstance().save(((List<VisitEntity>) response.affected));
                    }else{
                        Toast.makeText(_context, "No se recuperó el historial de visitas.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    // On failure the Response carries an exception whose message is shown
                    // directly.
                    Toast.makeText(_context, response.exception.getMessageException(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                break;
            case REQUEST_CODE_SENDPATIENSANDVISIT:
                isTaskExecuting = false;

                // This result belongs to the row tapped in onBindViewHolder; with no selected row
                // the branch leaves the screen untouched.
                if (this.positionselected >= 0) {
                    patientEntity_aux = patients.get(this.positionselected);

                    // Read before checking the result because the success path updates the first
                    // of these visits; that path assumes the list is not empty.
                    List<VisitEntity> v = VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(patientEntity_aux));

                    if (response.result) {
                        // A successful call can still report failed visits. Each one goes back to
                        // "Borrador", and an error containing the text_xmlrpc_timeout string is
                        // replaced by text_timeout; error must be non-null here.
                        if(((List<VisitEntity>) response.failed).size()>0) {
                            for(VisitEntity v_aux : ((List<VisitEntity>) response.failed)){
                                v_aux.estado = "Borrador";
                                v_aux.error = v_aux.error.contains(_context.getResources().getString(R.string.text_xmlrpc_timeout)) ? _context.getResources().getString(R.string.text_timeout) : v_aux.error;
                                VisitDiskRepository.getInstance().save(v_aux);
                            }

                            Toast.makeText(_context, "El registro de visita no se sincronizó en su totalidad.", Toast.LENGTH_SHORT).show();
                            this.positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        }else {
                            // The server returns the patient's new id in iValue and the document
                            // number in sValue. Setting estado_coordinador to "1" makes
                            // onBindViewHolder draw the icon in monsoon and keep it from starting
                            // another sync.
                            patientEntity_aux.id = String.valueOf(response.iValue);
                            patientEntity_aux.documento_numero = response.sValue;
                            patientEntity_aux.created = patientEntity_aux.modified;
                            patientEntity_aux.estado_coordinador = "1";
                            PatientDiskRepository.getInstance().save(patientEntity_aux);

                            // Only the first visit gets the updated patient and "Registrado"; the
                            // whole list is then saved back.
                            v.get(0).patient = patientEntity_aux;
                            v.get(0).estado = "Registrado";
                            VisitDiskRepository.getInstance().save(v);

                            //actualizar arrays
                            patients.get(this.positionselected).id = String.valueOf(response.iValue);
                            this.positionselected = -1;

                            notifyDataSetChanged();
                            progressDialog.dismiss();

                            Toast.makeText(_context, "El registro de visita se sincronizó correctamente.", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(_context, "Un error se ha producido al intentar sincronizar.", Toast.LENGTH_SHORT).show();
                        this.positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }

                break;

            // Takes the first affected patient, saves it, builds the "01" records, validates the
            // patient's type "03" visits, and passes the combined records to the visit-send task.
            case REQUEST_CODE_SENDPATIENS:

                isTaskExecuting = false;

                if (response.result) {
                    if (((List<PatientEntity>) response.affected).size() > 0) {
                        patientEntity_aux = ((List<PatientEntity>) response.affected).get(0);

                        Toast.makeText(_context, "Los datos del paciente se actualizaron correctamente.", Toast.LENGTH_SHORT).show();
                        patientEntity_aux.created = patientEntity_aux.modified;
                        PatientDiskRepository.getInstance().save(patientEntity_aux);

                        List<StructRecordServerVisit> inbound = VisitEntity.generateStructServerByVisits(patientEntity_aux, "01");

                        // The loop mirrors the click-time checks, but duration and call situation
                        // are skipped when ficha[0] is "3". Example: coordinates present,
                        // duracion_llamada empty, ficha[0] "1" gives error "Falta completar los
                        // siguientes datos:\n  - Duración de llamada", and require becomes false.
                        List<VisitEntity> allVisits_nosynchronized = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patientEntity_aux,"03"));
                        List<StructRecordServerVisit> inbound1 = new ArrayList<>();

                        boolean require = true;

                        for (VisitEntity visitEntity1 : allVisits_nosynchronized) {

                            boolean coordenadasValidas = true;
                            String msgValidate = "Falta completar los siguientes datos:";

                            if (visitEntity1.latitud == null || visitEntity1.latitud.trim().length() == 0 || visitEntity1.latitud.trim().equalsIgnoreCase("false") ||
                                    visitEntity1.longitud == null || visitEntity1.longitud.trim().length() == 0 || visitEntity1.longitud.trim().equalsIgnoreCase("false")) {
                                msgValidate+= "\n  - Coordenadas";
                                coordenadasValidas = false;
                                require = false;
                            }

                            if(visitEntity1.duracion_llamada == null || visitEntity1.duracion_llamada.trim().length() == 0 || visitEntity1.duracion_llamada.trim().equalsIgnoreCase("false")){
                                if(!visitEntity1.ficha[0].equals("3")){
                                    msgValidate+= "\n  - Duración de llamada";
                                    coordenadasValidas = false;
                                    require = false;
                                }
                            }

                            if(visitEntity1.situacion_llamada_id == null || visitEntity1.situacion_llamada_id.trim().length() == 0 || visitEntity1.situacion_llamada_id.trim().equalsIgnoreCase("false")){
                                if(!visitEntity1.ficha[0].equals("3")){
                                    msgValidate+= "\n  - Situación de llamada";
                                    coordenadasValidas = false;
                                    require = false;
                                }
                            }

                            // Both outcomes leave the visit in "Borrador"; only the error text
                            // differs, and it is cleared for a valid visit.
                            if (!coordenadasValidas) {
                                visitEntity1.error = msgValidate;
                                visitEntity1.estado = "Borrador";
                            } else {
                                visitEntity1.error = "";
                                visitEntity1.estado = "Borrador";
                            }
                            // Every visit is saved, valid or not, so its error text is stored.
                            VisitDiskRepository.getInstance().save(visitEntity1);
                        }

                        // A single invalid visit holds back all "03" records. The full list is
                        // kept in visits_not_completed so the SENDVISITS step can restore it.
                        if (require) {
                            inbound1 = VisitEntity.generateStructServerByVisits(patientEntity_aux, "03");
                        } else {
                            visits_not_completed = allVisits_nosynchronized;
                        }

                        // Merges the two record lists. Example: 2 "01" records and 3 "03" records
                        // send 5 records; with no "01" records the "03" list is sent on its own.
                        if (inbound.size() != 0) {
                            if (inbound1.size() != 0) {
                                for (StructRecordServerVisit s : inbound1) {
                                    inbound.add(s);
                                }
                            }
                        } else {
                            inbound = inbound1;
                        }
                        if (inbound.size() != 0) {
                            // Starts only because isTaskExecuting was cleared at the top of this
                            // branch.
                            startBgTaskSendVisitDataSync(inbound, patientEntity_aux);
                        } else {
                            Toast.makeText(_context, "Un error se ha producido al intentar guardar las visitas.", Toast.LENGTH_SHORT).show();
                            this.positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        }

                    } else {
                        Toast.makeText(_context, "No se sincronizó los datos del paciente.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } else {
                    Toast.makeText(_context, response.exception.getMessageException(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                break;
            case REQUEST_CODE_SENDVISITS:

                isTaskExecuting = false;

                // Uses the same selected row as the registration branch; with no row selected the
                // result is ignored.
                if (this.positionselected >= 0) {
                    patientEntity_aux = patients.get(this.positionselected);
                    if (response.result) {
                        // Deletes the patient's visits matching
                        // VisitByPatientNotStatusSpecification, then saves the incomplete visits
                        // set aside earlier. This order keeps those visits from being lost to the
                        // delete.
                        VisitDiskRepository.getInstance().delete(new VisitByPatientNotStatusSpecification(patientEntity_aux));
                        for (VisitEntity visitEntity_nocompleted: visits_not_completed) {
                            VisitDiskRepository.getInstance().save(visitEntity_nocompleted);
                        }

                        List<VisitEntity> failed = (List<VisitEntity>)response.failed;

                        if (failed.size() > 0) {
                            for (VisitEntity visitEntity_d : failed) {
                                // Only failed visits whose idRef is 0 are saved back as
                                // "Borrador"; other failed entries are not written here.
                                if(visitEntity_d.idRef == 0) {
                                    visitEntity_aux = visitEntity_d;
                                    visitEntity_aux.estado = "Borrador";
                                    VisitDiskRepository.getInstance().save(visitEntity_aux);
                                }
                            }

                            Toast.makeText(_context, "Los registros de visitas no fueron actualizados en su totalidad.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        } else if (visits_not_completed.size() == 0) {
                            Toast.makeText(_context, "Los registros de visitas se sincronizaron correctamente.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(_context, "Los registros de visitas no fueron actualizados en su totalidad.", Toast.LENGTH_SHORT).show();
                        }

                        // Reset and rebind happen before the history fetch, which can start
                        // because isTaskExecuting was cleared at the top of this branch.
                        this.positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();

                        /******** Obtenemos el historial de visitas actualizado del paciente seleccionado *******/
                        startBgTaskGetVisitHistory(patientEntity_aux);
                        // Cleared only after the history task starts, so the next SENDPATIENS step
                        // begins with an empty list.
                        visits_not_completed = new ArrayList<>();
                    } else {
                        Toast.makeText(_context, "Un error se ha producido al intentar guardar las visitas.", Toast.LENGTH_SHORT).show();
                        this.positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }
                break;
        }

    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onProgressUpdate() {

    }

    @Override
    public void onCancelled(Response response) {
        // Clears the guard so a cancelled task does not block every later start.
        isTaskExecuting = false;
    }

    /**
     * Does not notify the adapter itself, so the caller has to refresh the view after filtering.
     * Matching is done by PatientEntity.contains on the lowercased search text.
     */
    public void filter(String strSearch) {
        // Empties the current list in place. copyList is a separate clone, so it is unaffected,
        // but if patients is still the list passed to the constructor, the caller's list is
        // emptied too.
        patients.clear();

        if (strSearch.isEmpty()) {
            // An empty search replaces patients with a fresh clone, so later clears still leave
            // copyList intact.
            patients = (List<PatientEntity>)((ArrayList<PatientEntity>) this.copyList).clone();
        } else {
            for (PatientEntity patientEntity : this.copyList) {
                if (patientEntity.contains(strSearch.toLowerCase())) {
                    patients.add(patientEntity);
                }
            }
        }
    }

    /**
     * Each start method passes this adapter as the callback together with its own request code and
     * then sets the busy flag.
     */
    public void startBgTaskGetVisitHistory(PatientEntity patient) {
        if (!isTaskExecuting) {
            mTaskGetVisitHistory = new BgTaskGetVisitHistory(AdapterPatientNuevo.this, patient, REQUEST_CODE_GETVISITSHISTORY);
            mTaskGetVisitHistory.execute();
            isTaskExecuting = true;
        }
    }

    public void startBgTaskSendPatientDataSync(PatientEntity p) {
        if (!isTaskExecuting) {

            // This local list hides the patients field; it wraps the single patient because the
            // task takes a list.
            List<PatientEntity> patients = new ArrayList<>();
            patients.add(p);

            mTaskSendPatientDataSync = new BgTaskSendPatientDataSync(AdapterPatientNuevo.this, patients, REQUEST_CODE_SENDPATIENS);
            mTaskSendPatientDataSync.execute();
            isTaskExecuting = true;
        }
    }

    public void startBgTaskSendVisitDataSync(List<StructRecordServerVisit> structRecordServerPatients, PatientEntity patient) {
        if (!isTaskExecuting) {
            mTaskSendVisitDataSync = new BgTaskSendVisitDataSync(AdapterPatientNuevo.this, structRecordServerPatients, patient, REQUEST_CODE_SENDVISITS);
            mTaskSendVisitDataSync.execute();
            isTaskExecuting = true;
        }
    }

    public void startBgTaskRegisterPatientSync(List<VisitEntity> visits, PatientEntity patient) {
        if (!isTaskExecuting) {
            bgTaskRegisterPatientSync = new BgTaskRegisterPatientSync(AdapterPatientNuevo.this, patient, visits, REQUEST_CODE_SENDPATIENSANDVISIT);
            bgTaskRegisterPatientSync.execute();
            isTaskExecuting = true;
        }
    }

    @Override
    public AdapterPatientNuevo.PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_patient_row, parent, false);

        return new PatientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterPatientNuevo.PatientViewHolder holder, final int position) {

        final PatientEntity entity;

        // Assumes the id still resolves to a stored patient; the fields below are read without
        // null checks.
        entity = PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patients.get(position).id));

        holder.name.setText(entity.getFullName());
        holder.numdoc.setText(entity.documento_numero.toString());
        if(entity.documento_tipo != null && entity.documento_tipo.trim().length() != 0)
            holder.tipdoc.setText(Common.getDocumentTypeDescription(entity.documento_tipo));
        holder.birthdate.setText(entity.getBirthdate());

        int rowCount = 0;
        // The entity's own user role chooses which visit specification is counted for the row.
        if(entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))
            rowCount = VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(entity)).size();
        else
            rowCount = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(entity)).size();

        int rowCountError = VisitDiskRepository.getInstance().read(new VisitErrorByPatientSpecification(entity)).size();
        holder.numsinc.setText(Integer.toString(rowCount)+" Registro(s)");
        // modified must contain a space; the part after the first space is treated as the time and
        // appended to getModified().
        String hour_aux = entity.modified.split(" ")[1];
        holder.infopaciente.setText(entity.getModified() + " " + hour_aux);

        // Patients for which isUpdate() is true get their info text in red.
        if(entity.isUpdate()){
            holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.red));
        }else{
            holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.black));
        }

        if(rowCountError > 0){
            holder.contenterror.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE, so the row layout keeps the same space either way.
            holder.contenterror.setVisibility(View.INVISIBLE);
        }

        // Reset on every bind because holders are reused; without it a recycled row could keep the
        // previous patient's icon.
        holder.icongender.setVisibility(View.INVISIBLE);
        if(entity.getGender().contentEquals("female")){
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_girl));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.rosa), PorterDuff.Mode.SRC_IN);
        }else if(entity.getGender().contentEquals("male")){
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_boy));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.nice_blue), PorterDuff.Mode.SRC_IN);
        }

        // Becomes true only when the patient has visits, is not a coordinator-role patient with
        // estado_coordinador "1", the device has a connected or connecting network, and the
        // logged-in user's is_period_current is set. The icon shows green in that case,
        // principalitem when offline or out of period, and monsoon otherwise.
        boolean require = false;

        if(rowCount > 0){
            ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            // Looked up by the username held in UserCredential, which refers to the logged-in user
            // rather than the patient's user.
            UserEntity user_visita = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

            if((entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) && entity.estado_coordinador.equals("1")){
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            }else{
                if (isConnected && user_visita.is_period_current ) {
                    holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
                    require = true;
                } else {
                    holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), PorterDuff.Mode.SRC_IN);
                }
            }
        }else{
            if((entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) && entity.estado_coordinador.equals("1")){
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            }else{
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            }
        }

        // Re-enabled on every bind because an earlier tap may have disabled this recycled view.
        holder.iconsinc.setEnabled(true);

        // Copied into an effectively final local so the click lambda can read it.
        boolean finalRequire = require;
        holder.iconsinc.setOnClickListener(view -> {

            // Disabled at once so repeated taps cannot queue duplicate syncs. Every failure path
            // below re-enables it, and on success the rebind after notifyDataSetChanged does the
            // same.
            holder.iconsinc.setEnabled(false);

                if(finalRequire) {
                    visits_not_completed = new ArrayList<>();
                    // Only these roles start a sync from the icon.
                    if(entity.user.coRol.equals(Common.ROL_COORDINADOR) || entity.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){
                        progressDialog.show();
                        // Stores the bound position so the later onPostExecute branch can find
                        // this patient again.
                        this.positionselected = position;

                        List<VisitEntity> allVisits = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(entity));
                        // minimum call duration, in seconds
                        int time_minimo = 0;
                        UserEntity user = new UserEntity();

                        // time_minimo stays 0 unless visits exist and the logged-in user has one
                        // of the coordinator roles. tiempo_llamada_ubicar is multiplied by 60; for
                        // example 3 gives 180 seconds.
                        if(allVisits.size() != 0){
                            user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
                            if(user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){

                                // A patient with periodo_ubicacion set to something other than "1"
                                // is measured against the closed period; otherwise the current
                                // period is used.
                                if (entity.has_periodo_ubicacion() && !entity.periodo_ubicacion.equals("1")) {
                                    time_minimo = 60 * user.periodClosed.tiempo_llamada_ubicar;
                                } else {
                                    time_minimo = 60 * user.periodCurrent.tiempo_llamada_ubicar;
                                }
                            }
                        }

                        // Reads allVisits.get(0), so this path needs at least one visit. If the
                        // check fails, everything is reset and nothing is sent.
                        if (!Common.validate_days_additional(user, allVisits.get(0))) {
                            holder.iconsinc.setEnabled(true);
                            Toast.makeText(_context, _context.getResources().getString(R.string.message_days_additional_act_1), Toast.LENGTH_SHORT).show();
                            this.positionselected = -1;
                            notifyDataSetChanged();
                            progressDialog.dismiss();
                        } else {
                            boolean valida_visitas = true;
                            String msg = "Falta completar los siguientes datos:";

                            // Coordinates are always required; duration and call situation are
                            // checked only for tipo_registro_id containing "05" or "03". Example:
                            // time_minimo 180 and duracion_llamada "120" fail when
                            // situacion_llamada_id is "02", but pass with "01". Integer.valueOf is
                            // reached only after isInteger accepted the text.
                            for (VisitEntity v : allVisits) {
                                boolean coordenadasValidas = true;
                                String msgValidate = "Falta completar los siguientes datos:";

                                if (v.latitud == null || v.latitud.trim().length() == 0 || v.latitud.trim().equalsIgnoreCase("false") ||
                                        v.longitud == null || v.longitud.trim().length() == 0 || v.longitud.trim().equalsIgnoreCase("false")) {
                                    msgValidate+= "\n  - Coordenadas";
                                    coordenadasValidas = false;
                                    valida_visitas = false;
                                }

                                if(v.tipo_registro_id.contains("05") || v.tipo_registro_id.contains("03")){
                                    if(v.duracion_llamada == null || v.duracion_llamada.trim().length() == 0 || v.duracion_llamada.trim().equalsIgnoreCase("false") || !Common.isInteger(v.duracion_llamada.trim())){
                                        msgValidate+= "\n  - Duración de llamada";
                                        coordenadasValidas = false;
                                        valida_visitas = false;
                                    } else if(Integer.valueOf(v.duracion_llamada.trim()) < time_minimo && "02".equals(v.situacion_llamada_id)){
                                        msgValidate+= "\n  - No completo el tiempo mínimo requerido de la llamada";
                                        coordenadasValidas = false;
                                        valida_visitas = false;
                                    }
                                }

                                if(v.tipo_registro_id.contains("05") || v.tipo_registro_id.contains("03")){
                                    if(v.situacion_llamada_id == null || v.situacion_llamada_id.trim().length() == 0 || v.situacion_llamada_id.trim().equalsIgnoreCase("false")){
                                        msgValidate+= "\n  - Situación de llamada";
                                        coordenadasValidas = false;
                                        valida_visitas = false;
                                    }
                                }

                                if (!coordenadasValidas) {
                                    v.error = msgValidate;
                                    v.estado = "Borrador";
                                } else {
                                    v.error = "";
                                    v.estado = "Borrador";
                                }
                                // Each visit is saved with its error text, whether or not it
                                // passed validation.
                                VisitDiskRepository.getInstance().save(v);
                            }

                            // Even when every visit is valid, the patient's address and reference
                            // must be non-empty. Missing items are appended under the header and
                            // shown in an alert.
                            if (valida_visitas) {

                                String msg1 = "";
                                if(entity.getDireccion().length() == 0) msg1+= "\n  - Dirección";
                                if(entity.getReferencia().length() == 0) msg1+= "\n  - Referencia";

                                if (msg1.length() == 0) {
                                    // The dialog and positionselected stay set here; the
                                    // SENDPATIENSANDVISIT branch of onPostExecute clears them.
                                    startBgTaskRegisterPatientSync(allVisits, entity);
                                } else {
                                    holder.iconsinc.setEnabled(true);
                                    msg +=  msg1;
                                    Common.onAlertMessageValidation(_context, msg);
                                    this.positionselected = -1;
                                    notifyDataSetChanged();
                                    progressDialog.dismiss();
                                }

                            } else {
                                holder.iconsinc.setEnabled(true);
                                Toast.makeText(_context, "Un error se ha producido al intentar guardar las visitas.", Toast.LENGTH_SHORT).show();
                                this.positionselected = -1;
                                notifyDataSetChanged();
                                progressDialog.dismiss();
                            }
                        }
                    }

                } else {
                    holder.iconsinc.setEnabled(true);
                }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not copyList.
        return this.patients.size();
    }

    /**
     * Caches the row's views once per holder and forwards a tap on the whole row to the shared
     * static listener.
     */
    public class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private ImageView iconsinc;
        private TextView birthdate;
        private TextView numdoc;
        private TextView tipdoc;
        private TextView numsinc;
        private TextView infopaciente;
        private LinearLayout contenterror;
        private ImageView icongender;



        public PatientViewHolder(View itemView) {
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
            // pending, so listeners should check the index.
            clickListener.onItemClick(this.getAdapterPosition(), v);
        }
    }

    /**
     * Writes the static field, which changes the listener for every instance of this adapter.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        AdapterPatientNuevo.clickListener = clickListener;
    }

    /**
     * Receives the adapter position and the tapped row view.
     */
    public interface ClickListener {
        void onItemClick(int position, View paramView);
    }
}
