/*
 * Downloads the signed-in user's patients, pregnant mothers and their visits from the XML-RPC
 * service into the local disk repositories, replacing what was stored for that user. A tap on the
 * start button first checks for a network connection, a current work period and that no child
 * visits or draft pregnant-mother visits are stored locally. Only then does it show a blocking
 * progress dialog and start BackgroundTask. The task runs on a background thread and hands the
 * children list back to the fragment, which saves it on the UI thread, while a watchdog thread
 * cancels the task once a timeout passes. The isTaskExecuting flag and the disabled button keep a
 * second download from starting until onPostExecute or onCancelled resets them.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.AlertsQuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.InterventionCountReportDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MessageAlertOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryGroupDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.InterventionCountReportByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherVisitByUserAndEstadoSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherVisitByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

public class DownloadFragment extends Fragment {

    public static final String TAG_FRAGMENT = "download_fragment";
    @BindView(R.id.progressValue)
    protected TextView progressValue;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.start)
    protected Button btnstart;

    /**
     * Set in onAttach from getActivity(), so the fragment must be hosted by MainActivitykt or the
     * cast throws ClassCastException; it serves as the Context for the dialog, system services and
     * toasts.
     */
    private MainActivitykt _context;
    private Unbinder unbinder;
    /**
     * The latest task started by startBackgroundTask; onCreateView reads its status to restore the
     * busy UI, and the watchdog thread waits on it.
     */
    BackgroundTask mBackgroundTask;
    /**
     * True from startBackgroundTask until onPostExecute or onCancelled; while it is true,
     * startBackgroundTask does nothing.
     */
    boolean isTaskExecuting;
    /**
     * Built once per fragment instance in onCreate and reused for every download; it is
     * non-cancelable, so it stays up until one of the finish callbacks dismisses it.
     */
    ProgressDialog progressDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._context = (MainActivitykt) this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so _context is already set here.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Descargando");
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        unbinder = ButterKnife.bind(this, view);

        // When the view is rebuilt while this instance's task is still running, the new views are
        // put back into the busy state and the flag stays true, so another tap cannot start a
        // second task.
        if (mBackgroundTask != null && mBackgroundTask.getStatus() == AsyncTask.Status.RUNNING) {
            progressValue.setText("Ejecutando...");
            progressBar.setVisibility(View.VISIBLE);
            btnstart.setEnabled(false);
            isTaskExecuting = true;
        } else {
            progressValue.setText("");
            progressBar.setVisibility(View.INVISIBLE);
        }
        btnstart.setOnClickListener(view1 -> {

            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // isConnectedOrConnecting also accepts a network that is still being set up; a null
            // NetworkInfo means there is no active network.
            boolean hasConnection = (networkInfo != null && networkInfo.isConnectedOrConnecting());

            // The user is looked up by the session username to read is_period_current and to scope
            // the pending-data queries below.
            UserEntity userPeriodoTrabajo = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
            // The connection check wins: when offline, only the connection toast is shown, even if
            // the period is also outdated.
            if (!hasConnection || !userPeriodoTrabajo.is_period_current) {
                if (!hasConnection) {
                    Toast.makeText(_context.getApplicationContext(), "Esta acción requiere conexión a internet.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context.getApplicationContext(), "El periodo de trabajo no es el actual, por favor debe actualizarlo.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The download deletes this user's local data, so it is refused while any child
                // visit of the user or any pregnant-mother visit in state "Borrador" is stored;
                // for example, 0 child visits and 2 drafts produce a toast naming only the
                // pregnant mothers list.
                List<VisitEntity> visitEntities = VisitDiskRepository.getInstance().read(new VisitByUserSpecification(userPeriodoTrabajo));
                List<PregnantMotherVisitEntity> pregvisitEntities = PregnantMotherVisitDiskRepository.getInstance().read(new PregnantMotherVisitByUserAndEstadoSpecification(userPeriodoTrabajo, "Borrador"));
                if (visitEntities.size() == 0 && pregvisitEntities.size() == 0) {
                    // The button is disabled before the task starts so a second tap cannot queue
                    // another download.
                    btnstart.setEnabled(false);
                    progressDialog.show();
                    startBackgroundTask();
                } else {
                    String msg = "No pueden descargar del servidor si tienen datos pendientes de sincronizar en:\n";
                    if (visitEntities.size() != 0) {
                        msg += "- Listado de niños\n";
                    }
                    if (pregvisitEntities.size() != 0) {
                        msg += "- Listado de madres gestantes";
                    }
                    Toast.makeText(_context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called on the UI thread from BackgroundTask.onPreExecute, before doInBackground begins.
     */
    public void onPreExecute() {
        progressValue.setText("Ejecutando...");
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onProgressUpdate() {

    }

    /**
     * Runs on the UI thread when the task ends without being cancelled; doInBackground has already
     * stored the mothers and all visits, so only the children list is saved here.
     */
    public void onPostExecute(List<PatientEntity> patientEntities) {

        // When the download threw, doInBackground returns null, so nothing is saved here.
        if (patientEntities != null) {
            PatientDiskRepository.getInstance().save(patientEntities);
        }
        // unbind() in onDestroyView nulls the bound views, so when the view is gone the labels are
        // skipped but the flag and dialog are still reset.
        if (progressValue != null) {
            progressValue.setText(patientEntities != null ? "Completado" : "Error en la descarga");
            progressBar.setVisibility(View.INVISIBLE);
            btnstart.setEnabled(true);
        }
        isTaskExecuting = false;
        // The dialog is dismissed only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs instead of onPostExecute once the task is cancelled; here the only cancel comes from
     * onTimeout, so the time-expired text is shown and the children list is not saved.
     */
    public void onCancelled() {
        if (progressValue != null) {
            progressValue.setText(Common.getDescriptionFromString(_context, R.string.text_api_time_expired));
            progressBar.setVisibility(View.INVISIBLE);
            btnstart.setEnabled(true);
        }
        isTaskExecuting = false;
        if (getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    public void startBackgroundTask() {
        if (!isTaskExecuting) {
            // A new AsyncTask is created for each run because an AsyncTask instance can execute
            // only once; the field is assigned before execute() because the watchdog started in
            // onPreExecute reads mBackgroundTask.
            mBackgroundTask = new BackgroundTask(this);
            mBackgroundTask.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Inner class, so it also holds an implicit reference to the enclosing fragment; every
     * callback is forwarded to _downloadactivity when that is non-null.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, List<PatientEntity>> {

        private DownloadFragment _downloadactivity;

        public BackgroundTask(DownloadFragment _activity) {
            this._downloadactivity = _activity;
        }

        /**
         * Runs on the UI thread before doInBackground: it updates the fragment's views and starts
         * a daemon watchdog that waits for the result off the UI thread.
         */
        @Override
        protected void onPreExecute() {
            // Watchdog thread that cancels the task when it takes too long
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks the watchdog, not the UI, until the result is ready or
                        // Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS elapse; a normal finish
                        // simply lets the thread end.
                        mBackgroundTask.get(Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException interruptedException) {
                        // Restores the interrupt flag so the interruption is not lost.
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException executionException) {
                        onException(executionException);
                    } catch (TimeoutException timeoutException) {
                        // On timeout the task is cancelled with interruption, which makes
                        // AsyncTask call onCancelled instead of onPostExecute.
                        onTimeout();
                    }
                }
            });

            // As a daemon, the watchdog does not keep the process alive.
            thread.setDaemon(true);
            onPreExec();
            thread.start();
        }

        @Override
        protected List<PatientEntity> doInBackground(Void... voids) {

            try {

                // The user is read again on the worker thread and becomes the owner of every
                // entity saved below.
                UserEntity userPeriodoTrabajo = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
                
                // When the stored pregnant-mother period has an empty id, it is fetched from the
                // service and the user is saved before the rest of the download uses it.
                if (userPeriodoTrabajo.periodForPregnantMothers.id.isEmpty()) {
                    userPeriodoTrabajo.periodForPregnantMothers = ServiceDomainXMLRPC.getService().getPeriodForPregnantMothers(userPeriodoTrabajo);
                    UserDiskRepository.getInstance().save(userPeriodoTrabajo);
                }

                //se eliminan datos descargados
                _downloadactivity.deleteData(userPeriodoTrabajo);

                //consultas para completar cuestionarios
                Common.fillQuestionary(userPeriodoTrabajo);

                //consultas para completar configuración de aplicación
                Common.downloadConfiguration(userPeriodoTrabajo);

                //descarga niños
                if (isCancelled()) return null;
                // Children are kept in memory here and saved by the fragment's onPostExecute; the
                // cancellation check just before this skips all remaining network requests after a
                // timeout.
                List<PatientEntity> listChildren = ServiceDomainXMLRPC.getService().getPatients(userPeriodoTrabajo);

                //descarga madres gestantes
                List<PregnantMotherEntity> pregnantMotherEntities = ServiceDomainXMLRPC.getService().getAllPatientsForActor(userPeriodoTrabajo);
                // Each mother's nested visitas list is then flattened into
                // PregnantMotherVisitEntity rows, one save per visit, each linked to its mother
                // and the user.
                PregnantMotherDiskRepository.getInstance().save(pregnantMotherEntities);
                for (PregnantMotherEntity pregnantMotherEntity : pregnantMotherEntities) {
                    pregnantMotherEntity.user = userPeriodoTrabajo;
                    for (PregnantMotherEntity.DatosVisitas visitas : pregnantMotherEntity.visitas) {
                        PregnantMotherVisitEntity pregnantMotherVisitEntity = new PregnantMotherVisitEntity();
                        pregnantMotherVisitEntity.patient = pregnantMotherEntity;
                        pregnantMotherVisitEntity.user = userPeriodoTrabajo;
                        pregnantMotherVisitEntity.estado = visitas.estado;
                        pregnantMotherVisitEntity.id_padron_madre = visitas.id_padron_madre;
                        pregnantMotherVisitEntity.fecha_visita = visitas.fecha;
                        // tipo_registro and tipo_registro_id both receive the text of
                        // visitas.tipo_registro_id, so an id of 3 becomes "3" in both.
                        pregnantMotherVisitEntity.tipo_registro = String.valueOf(visitas.tipo_registro_id);
                        pregnantMotherVisitEntity.ficha = String.valueOf(visitas.ficha_id);
                        pregnantMotherVisitEntity.tipo_registro_id = String.valueOf(visitas.tipo_registro_id);
                        // The server sends false for missing coordinates; they are kept as "".
                        pregnantMotherVisitEntity.latitud = visitas.latitud instanceof String ? (String) visitas.latitud : "";
                        // Same rule as latitud: any non-String value becomes "".
                        pregnantMotherVisitEntity.longitud = visitas.longitud instanceof String ? (String) visitas.longitud : "";
                        PregnantMotherVisitDiskRepository.getInstance().save(pregnantMotherVisitEntity);
                    }
                }

                //descarga visitas por niño
                for (PatientEntity children : listChildren) {
                    // One getVisits request is made per child, so 40 children mean 40 extra calls;
                    // the cancellation check at the end of each pass stops the loop after the
                    // child being processed.
                    children.user = userPeriodoTrabajo;
                    List<VisitEntity> visitEntities = ServiceDomainXMLRPC.getService().getVisits(children);
                    for (VisitEntity visitEntity : visitEntities) {
                        visitEntity.patient = children;
                        VisitDiskRepository.getInstance().save(visitEntity);
                    }
                    if (isCancelled()) break;
                }
                // If the loop stopped on cancellation, this partial list is still returned, but
                // AsyncTask then delivers it to onCancelled, so it is not saved.
                return listChildren;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure yields null, which reaches onPostExecute unless the task
                // was cancelled.
                return null;
            }
        }

        /**
         * Returns the position, in the map's iteration order, of the value stored under key, found
         * with equals(). For {a=x, b=y} and key b it returns 1. A duplicated value gives its first
         * position, and a key with no value gives the index of the first null value or -1.
         */
        public int getPosition(String key, LinkedTreeMap<String, Object> hashMap) {
            List<Object> itemValues = new ArrayList<>(hashMap.values());
            return itemValues.indexOf(hashMap.get(key));
        }

        protected void onPreExec() {
            if (_downloadactivity != null)
                _downloadactivity.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<PatientEntity> patientEntities) {
            if (_downloadactivity != null)
                _downloadactivity.onPostExecute(patientEntities);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            if (_downloadactivity != null)
                _downloadactivity.onProgressUpdate();
        }

        @Override
        protected void onCancelled(List<PatientEntity> patientEntities) {
            if (_downloadactivity != null)
                _downloadactivity.onCancelled();
        }

        /**
         * Runs on the watchdog thread; cancel(true) also interrupts the worker thread running
         * doInBackground.
         */
        protected void onTimeout() {
            if (_downloadactivity != null) {
                // Attempts to cancel execution of this task.
                mBackgroundTask.cancel(true);
            }
        }

        /**
         * Runs on the watchdog thread, so the wrapped exception is thrown there, not on the UI
         * thread or in doInBackground.
         */
        protected void onException(ExecutionException executionException) {
            throw new RuntimeException(executionException);
        }
    }

    /**
     * Called from doInBackground on the worker thread before new data is fetched. Child visits and
     * visit history are removed per patient, so the patient list must be read before the patients
     * themselves are deleted; reports, pregnant mothers and their visits are removed by user.
     */
    public void deleteData(UserEntity userPeriodoTrabajo) {
        final List<PatientEntity> patientEntities = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(userPeriodoTrabajo));
        for (PatientEntity patient : patientEntities) {
            VisitDiskRepository.getInstance().delete(new VisitByPatientSpecification(patient));
            VisitDiskRepository.getInstance().delete(new HistorialVisitByPatientSpecification(patient));
        }
        PatientDiskRepository.getInstance().delete(new PatientByUserSpecification(userPeriodoTrabajo));
        InterventionCountReportDiskRepository.getInstance().delete(new InterventionCountReportByUserSpecification(userPeriodoTrabajo));
        PregnantMotherDiskRepository.getInstance().delete(new PregnantMotherByUserSpecification(userPeriodoTrabajo));
        PregnantMotherVisitDiskRepository.getInstance().delete(new PregnantMotherVisitByUserSpecification(userPeriodoTrabajo));

        // Questionnaire and alert-option tables are emptied for every user, not only this one,
        // just before doInBackground calls Common.fillQuestionary.
        MessageAlertOptionDiskRepository.getInstance().deleteAll();
        QuestionaryGroupDiskRepository.getInstance().deleteAll();
        QuestionaryOptionDiskRepository.getInstance().deleteAll();
        QuestionaryDiskRepository.getInstance().deleteAll();
        AlertsQuestionaryOptionDiskRepository.getInstance().deleteAll();
    }
}
