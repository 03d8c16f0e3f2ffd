/*
 * On a button tap, collects the logged-in user's changed children and mothers and those with
 * stored visits, then sends them in a fixed order. Each part is started from the result of the one
 * before: background tasks report to onPostExecute through ICallbackAsyncTask, and startNextPart
 * picks what comes next until onSyncFinished writes the gathered result lines. Children's visits
 * go one child at a time through an AdapterPatient row whose sync icon is clicked in code.
 * isTaskExecuting guards the three task starters, and the non-cancelable dialog stays up from the
 * start of a sync to its end.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPatient;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendCompleteDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendPregnantMotherDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendPregnantMotherVisitDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;

/**
 * Screen with one button that sends to the server all the user's data still pending of
 * synchronization, one part after another: the changed children, the changed pregnant mothers,
 * the children's visits (each child as its sync icon in the children list does it) and the
 * mothers' visits, and shows the result of each part.
 */
public class SyncFragment extends Fragment implements ICallbackAsyncTask {

    /**
     * onPostExecute switches on Response.requestCode to tell which task answered. Each task
     * receives its code when it is constructed.
     */
    private static final int REQUEST_CODE_SENDPATIENS = 100;
    private static final int REQUEST_CODE_SENDPREGNANTMOTHERS = 103;
    private static final int REQUEST_CODE_SENDPREGNANTMOTHERVISITS = 104;

    @BindView(R.id.progressValue)
    protected TextView progressValue;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.start)
    protected Button btnstart;

    private MainActivitykt _context;
    private Unbinder unbinder;
    BgTaskSendCompleteDataSync mTaskSendCompleteDataSync;
    BgTaskSendPregnantMotherDataSync mTaskSendPregnantMotherDataSync;
    BgTaskSendPregnantMotherVisitDataSync mTaskSendPregnantMotherVisitDataSync;
    /**
     * Set when a task starts and cleared in onPostExecute, so at most one task runs at a time.
     */
    boolean isTaskExecuting;
    ProgressDialog progressDialog = null;
    /**
     * Mothers to send once the children's task has answered.
     */
    List<PregnantMotherEntity> pregnantMothers = new ArrayList<>();
    /**
     * Children whose visits are sent through the sync icon of their row, one after another, the
     * one at positionPatient first; isPatientTaskExecuting is set while the row's task chain runs.
     */
    ArrayList<PatientEntity> patientsWithVisits = new ArrayList<>();
    /**
     * Built once per sync over patientsWithVisits, when positionPatient is 0. Its overridden
     * callbacks track whether a row's task is running.
     */
    AdapterPatient adapterPatient;
    int positionPatient;
    boolean isPatientTaskExecuting;
    /**
     * Mothers with stored visits are sent one per task. positionPregnantMother is the next one to
     * send and advances when its task starts.
     */
    List<PregnantMotherEntity> pregnantMothersWithVisits = new ArrayList<>();
    int positionPregnantMother;
    /**
     * Visits pending before the sync, to count the ones sent.
     */
    int pendingPatientVisits, pendingPregnantMotherVisits;
    /**
     * Result lines of the current sync, shown in progressValue when it ends.
     */
    String resultMessage = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is MainActivitykt. onCreate uses _context for the dialog.
        this._context = (MainActivitykt) this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Sincronizando...");
        // Not cancelable, so the user cannot close it while the chain runs. Only onSyncFinished
        // dismisses it.
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A view rebuilt while a task runs shows the running state and keeps the button off;
        // onSyncFinished turns it back on.
        if (isTaskExecuting) {
            progressValue.setText("Ejecutando...");
            progressBar.setVisibility(View.VISIBLE);
            btnstart.setEnabled(false);
        } else {
            progressValue.setText("");
            progressBar.setVisibility(View.INVISIBLE);
        }
        btnstart.setOnClickListener(view1 -> {

            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is connected or connecting counts as online. No active network counts
            // as offline.
            boolean hasConnection = (networkInfo != null && networkInfo.isConnectedOrConnecting());

            UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
            // Example: online with is_period_current false shows the period message. Offline shows
            // only the connection message, whatever the period.
            if (!hasConnection || !user.is_period_current) {
                if (!hasConnection) {
                    Toast.makeText(_context.getApplicationContext(), "Esta acción requiere conexión a internet.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context.getApplicationContext(), "El periodo de trabajo no es el actual, por favor debe actualizarlo.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Only records changed on the device since their last sync (isUpdate) are sent,
                // and the visits still "Borrador" on the device.
                List<PatientEntity> patients = new ArrayList<>();
                patientsWithVisits = new ArrayList<>();
                pendingPatientVisits = 0;
                // One pass over the user's children fills both lists: changed children to resend,
                // and children with any stored visits, whose counts go into pendingPatientVisits.
                for (PatientEntity patient : PatientDiskRepository.getInstance().read(new PatientByUserSpecification(user))) {
                    if (patient.isUpdate()) {
                        patients.add(patient);
                    }
                    // The count is taken before sending, so the result can later report how many
                    // visits left the device.
                    int visits = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(patient)).size();
                    if (visits != 0) {
                        patientsWithVisits.add(patient);
                        pendingPatientVisits += visits;
                    }
                }
                pregnantMothers = new ArrayList<>();
                pregnantMothersWithVisits = new ArrayList<>();
                pendingPregnantMotherVisits = 0;
                for (PregnantMotherEntity pregnantMother : PregnantMotherDiskRepository.getInstance().read(new PregnantMotherByUserSpecification(user))) {
                    if (pregnantMother.isUpdate()) {
                        pregnantMothers.add(pregnantMother);
                    }
                    int visits = PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(pregnantMother)).size();
                    if (visits != 0) {
                        pregnantMothersWithVisits.add(pregnantMother);
                        pendingPregnantMotherVisits += visits;
                    }
                }
                // With nothing to send, no task starts and the dialog never shows.
                if (patients.size() == 0 && pregnantMothers.size() == 0 && patientsWithVisits.size() == 0 && pregnantMothersWithVisits.size() == 0) {
                    progressValue.setText("No tiene datos pendientes de sincronizar.");
                } else {
                    btnstart.setEnabled(false);
                    resultMessage = "";
                    // Both positions are reset so each sync walks its visit lists from the start.
                    // positionPatient 0 also makes syncPatientVisits build a fresh adapter.
                    positionPatient = 0;
                    positionPregnantMother = 0;
                    progressDialog.show();
                    if (patients.size() != 0) {
                        // Children go first when any of them changed; otherwise startNextPart
                        // begins with the mothers.
                        startBgTaskSendCompleteDataSync(patients);
                    } else {
                        startNextPart();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void startBgTaskSendCompleteDataSync(List<PatientEntity> patients) {
        // A call while another task runs is ignored. The flag is set right after execute, and
        // onPostExecute or onCancelled clears it.
        if (!isTaskExecuting) {
            mTaskSendCompleteDataSync = new BgTaskSendCompleteDataSync(this, patients, REQUEST_CODE_SENDPATIENS);
            mTaskSendCompleteDataSync.execute();
            isTaskExecuting = true;
        }
    }

    public void startBgTaskSendPregnantMotherDataSync(List<PregnantMotherEntity> pregnantMothers) {
        if (!isTaskExecuting) {
            mTaskSendPregnantMotherDataSync = new BgTaskSendPregnantMotherDataSync(this, pregnantMothers, REQUEST_CODE_SENDPREGNANTMOTHERS);
            mTaskSendPregnantMotherDataSync.execute();
            isTaskExecuting = true;
        }
    }

    public void startBgTaskSendPregnantMotherVisitDataSync(PregnantMotherEntity pregnantMother) {
        if (!isTaskExecuting) {
            mTaskSendPregnantMotherVisitDataSync = new BgTaskSendPregnantMotherVisitDataSync(this, pregnantMother, REQUEST_CODE_SENDPREGNANTMOTHERVISITS);
            mTaskSendPregnantMotherVisitDataSync.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Starts the first part still to send after the children: the mothers, then each child's
     * visits and each mother's visits; ends the sync when none is left.
     */
    private void startNextPart() {
        if (pregnantMothers.size() != 0) {
            startBgTaskSendPregnantMotherDataSync(pregnantMothers);
            // Replaced right after its task starts, so the next call moves on instead of sending
            // the mothers again.
            pregnantMothers = new ArrayList<>();
        } else if (positionPatient < patientsWithVisits.size()) {
            syncPatientVisits();
        } else if (positionPregnantMother < pregnantMothersWithVisits.size()) {
            // The index advances as the task starts, so when the last mother's result arrives,
            // positionPregnantMother already equals the list size.
            startBgTaskSendPregnantMotherVisitDataSync(pregnantMothersWithVisits.get(positionPregnantMother++));
        } else {
            onSyncFinished();
        }
    }

    /**
     * Sends the visits of the child at positionPatient as a tap on the sync icon of its row in the
     * children list does: AdapterPatient validates them, sends them and downloads the history again.
     * Its chain of tasks is over when the tap or a result starts no further task.
     */
    private void syncPatientVisits() {
        // Built only at the first child and reused afterwards, so its list and callbacks stay the
        // same for the whole walk.
        if (positionPatient == 0) {
            adapterPatient = new AdapterPatient(patientsWithVisits, _context) {
                @Override
                public void onPreExecute() {
                    // The adapter's tasks report their start here, so a click that starts a task
                    // is seen by the check after performClick.
                    isPatientTaskExecuting = true;
                }

                @Override
                public void onPostExecute(Response response) {
                    // Cleared before the adapter handles the result. If that handling starts
                    // another task, onPreExecute sets the flag again and this child is not yet
                    // finished.
                    isPatientTaskExecuting = false;
                    super.onPostExecute(response);
                    if (!isPatientTaskExecuting) {
                        onPatientVisitsSynced();
                    }
                }
            };
        }
        // Reset before the click so that only a task started by this click counts.
        isPatientTaskExecuting = false;
        // The fragment's root is the parent when the view exists; otherwise a new FrameLayout on
        // the host is used.
        ViewGroup parent = getView() != null ? (ViewGroup) getView() : new FrameLayout(_context);
        // The holder is never attached to the screen. It exists only so that the row's own click
        // handling runs for positionPatient.
        RecyclerView.ViewHolder holder = adapterPatient.createViewHolder(parent, 0);
        adapterPatient.bindViewHolder((AdapterPatient.PatientViewHolder) holder, positionPatient);
        // performClick runs the icon's click listener right away on this thread.
        holder.itemView.findViewById(R.id.iconsinc).performClick();
        // No task started means the click did all its work at once, so the walk moves to the next
        // child now.
        if (!isPatientTaskExecuting) {
            onPatientVisitsSynced();
        }
    }

    /**
     * Runs once per child. After the last one, the children's visits are counted again and
     * compared with the count from before. Example: 5 before and 1 after gives "4 registro(s)
     * sincronizado(s), 1 pendiente(s).".
     */
    private void onPatientVisitsSynced() {
        positionPatient++;
        if (positionPatient == patientsWithVisits.size()) {
            int pending = 0;
            for (PatientEntity patient : patientsWithVisits) {
                pending += VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(patient)).size();
            }
            resultMessage += "Visitas de niños: " + getResultText(pendingPatientVisits, pending) + "\n";
        }
        startNextPart();
    }

    @Override
    public void onPreExecute() {
        // The view may be gone while a task runs, and then no status is shown.
        if (progressValue == null) {
            return;
        }
        progressValue.setText("Ejecutando...");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressUpdate() {

    }

    /**
     * The children's task saves the sent children itself; the mothers' task does not, so the sent
     * mothers are saved here with created = modified, as AdapterPregnantMother does.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Response response) {
        switch (response.requestCode) {
            case REQUEST_CODE_SENDPATIENS:
                isTaskExecuting = false;
                resultMessage += "Niños: " + getResultText(response) + "\n";
                startNextPart();
                break;
            case REQUEST_CODE_SENDPREGNANTMOTHERS:
                isTaskExecuting = false;
                if (response.result) {
                    // affected holds the mothers the server accepted. They are saved only when the
                    // call as a whole succeeded.
                    for (PregnantMotherEntity pregnantMother : (List<PregnantMotherEntity>) response.affected) {
                        pregnantMother.created = pregnantMother.modified;
                        PregnantMotherDiskRepository.getInstance().save(pregnantMother);
                    }
                }
                resultMessage += "Madres gestantes: " + getResultText(response) + "\n";
                startNextPart();
                break;
            case REQUEST_CODE_SENDPREGNANTMOTHERVISITS:
                // As AdapterPregnantMother: sent visits become "Registrado", failed ones stay
                // "Borrador" with their error.
                isTaskExecuting = false;
                // When the call fails nothing is saved here, so those visits are still read from
                // disk and counted as pending below.
                if (response.result) {
                    for (PregnantMotherVisitEntity visit : (List<PregnantMotherVisitEntity>) response.affected) {
                        visit.estado = "Registrado";
                        visit.error = "";
                        PregnantMotherVisitDiskRepository.getInstance().save(visit);
                    }
                    for (PregnantMotherVisitEntity visit : (List<PregnantMotherVisitEntity>) response.failed) {
                        visit.estado = "Borrador";
                        PregnantMotherVisitDiskRepository.getInstance().save(visit);
                    }
                }
                // True only for the last mother's result. Example: 3 mothers give positions 0 to
                // 2, and after the third start the index is 3, which equals the size.
                if (positionPregnantMother == pregnantMothersWithVisits.size()) {
                    int pending = 0;
                    for (PregnantMotherEntity pregnantMother : pregnantMothersWithVisits) {
                        pending += PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(pregnantMother)).size();
                    }
                    resultMessage += "Visitas de madres gestantes: " + getResultText(pendingPregnantMotherVisits, pending) + "\n";
                }
                startNextPart();
                break;
        }
    }

    @Override
    public void onCancelled(Response response) {
        // Clears the guard so that a later sync can start a task.
        isTaskExecuting = false;
    }

    /**
     * For example "2 registro(s) sincronizado(s), 1 con error." or the error of the whole call.
     */
    private String getResultText(Response response) {
        // When the call failed, exception is read for the message, which replaces the counts.
        if (!response.result) {
            return "no se sincronizaron los datos: " + response.exception.getMessageException();
        }
        // affected is read as a List, and a null failed counts as no errors.
        String text = ((List) response.affected).size() + " registro(s) sincronizado(s)";
        if (response.failed != null && ((List) response.failed).size() > 0) {
            text += ", " + ((List) response.failed).size() + " con error";
        }
        return text + ".";
    }

    /**
     * For example "2 registro(s) sincronizado(s), 1 pendiente(s)." from the visits pending before
     * and after the sync.
     */
    private String getResultText(int pendingBefore, int pendingAfter) {
        // Example: 3 before and 0 after gives "3 registro(s) sincronizado(s).".
        return (pendingBefore - pendingAfter) + " registro(s) sincronizado(s)" + (pendingAfter > 0 ? ", " + pendingAfter + " pendiente(s)." : ".");
    }

    private void onSyncFinished() {
        // The fields are null after onDestroyView, so the text is written only while the view
        // exists. The dialog is dismissed either way.
        if (progressValue != null) {
            progressValue.setText(resultMessage.trim());
            progressBar.setVisibility(View.INVISIBLE);
            btnstart.setEnabled(true);
        }
        progressDialog.dismiss();
    }
}
