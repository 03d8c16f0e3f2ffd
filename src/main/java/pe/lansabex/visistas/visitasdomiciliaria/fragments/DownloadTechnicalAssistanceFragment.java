/*
 * Lets the user refresh the logged-in user's local month and week configuration, work topics and
 * technical assistance records from the XML-RPC service. The start button first checks
 * connectivity, that the user's period is current and that no state-1 assistance records exist,
 * then shows a non-cancelable dialog and starts the inner BackgroundTask. That task empties the
 * three local tables, downloads and saves in order, and calls back into the fragment's
 * onPreExecute, onPostExecute and onCancelled to update the bound views and close the dialog. A
 * watcher thread launched with the task cancels it after a time limit, and isTaskExecuting, shared
 * by the click path and those callbacks, keeps a second task from starting.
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
import androidx.legacy.v4.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TemaTrabajo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonthDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TechnicalAssistanceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TemaTrabajoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TechnicalAssistanceByUserAndEstadoSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

public class DownloadTechnicalAssistanceFragment extends Fragment {

    public static final String TAG_FRAGMENT = "downloadtechinalassistance_fragment";

    @BindView(R.id.start)
    protected Button btnstart;

    @BindView(pe.lansabex.visistas.visitasdomiciliaria.R.id.value)
    protected TextView progressValue;

    @BindView(pe.lansabex.visistas.visitasdomiciliaria.R.id.progressbar)
    protected ProgressBar progressBar;

    // Kept so the timeout thread can wait on the task and cancel it
    BackgroundTask mBackgroundTask;
    /**
     * True from startBackgroundTask until onPostExecute or onCancelled runs; while true, new
     * starts are skipped.
     */
    boolean isTaskExecuting;
    private Unbinder unbinder;

    /**
     * Created in onCreate and shown for each run; it cannot be cancelled by the user, so only the
     * task callbacks close it.
     */
    ProgressDialog progressDialog = null;

    private MainActivitykt mainActivity;

    public DownloadTechnicalAssistanceFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException under any other host activity; the reference serves the
        // connectivity service, toasts and resource strings.
        mainActivity = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainActivity was set in onAttach, which runs before onCreate.
        progressDialog = new ProgressDialog(mainActivity, pe.lansabex.visistas.visitasdomiciliaria.R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Descargando asistencia técnica");
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(pe.lansabex.visistas.visitasdomiciliaria.R.layout.fragment_download_technical_assistance, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment keeps its task across view rebuilds, so a new view checks whether it still
        // runs: if so, the button stays disabled and the flag is restored; if not, the status area
        // starts empty.
        if(mBackgroundTask != null && mBackgroundTask.getStatus() == AsyncTask.Status.RUNNING) {
            progressValue.setText("Ejecutando...");
            progressBar.setVisibility(View.VISIBLE);
            btnstart.setEnabled(false);
            isTaskExecuting = true;
        } else {
            progressValue.setText("");
            progressBar.setVisibility(View.INVISIBLE);
        }
        btnstart.setOnClickListener(_view -> {
            ConnectivityManager cm = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // No active network means offline; a connection still being set up is accepted.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            UserByUsernameSpecification specUser = new UserByUsernameSpecification(UserCredential.getInstance().username);
            UserEntity userEntity = UserDiskRepository.getInstance().get(specUser);
            // Order of checks: connected with a current period continues; offline gives the
            // connection message whatever the period; connected with a past period gives the
            // period message.
            if(isConnected && userEntity.is_period_current) {
                // Counts the user's state-1 assistance records; because deleteData empties the
                // whole assistance table, any count above zero blocks the download, e.g. 2 records
                // produce a toast naming 2.
                int pending = TechnicalAssistanceDiskRepository.getInstance().read(new TechnicalAssistanceByUserAndEstadoSpecification(userEntity, 1)).size();
                if(pending == 0) {
                    // Button and dialog change before the task starts, and only the task's
                    // callbacks undo them.
                    btnstart.setEnabled(false);
                    progressDialog.show();
                    startBackgroundTask();
                } else {
                    Toast.makeText(mainActivity.getApplicationContext(), "No puede descargar del servidor si tiene "+ pending + " registro(s) de asistencia técnica pendiente de sincronizar.", Toast.LENGTH_SHORT).show();
                }
            }else if(!isConnected) {
                Toast.makeText(mainActivity.getApplicationContext(), "Esta acción requiere conexión a internet.", Toast.LENGTH_SHORT).show();
            }  else {
                Toast.makeText(mainActivity.getApplicationContext(), "El periodo de trabajo no es el actual, por favor debe actualizarlo.", Toast.LENGTH_SHORT).show();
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
        // After unbinding, the view fields are null, which the post-execute and cancel callbacks
        // check for.
        unbinder.unbind();
    }

    /**
     * Downloads on a worker thread and hands each main-thread callback to the fragment passed in;
     * success is judged only by the size of the returned month list.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, List<MonthEntity>> {
        private DownloadTechnicalAssistanceFragment downloadFragment;

        public BackgroundTask(DownloadTechnicalAssistanceFragment downloadFragment) {
            this.downloadFragment = downloadFragment;
        }

        @Override
        protected void onPreExecute() {
            // Watches the task and cancels it if it does not finish within 160 seconds
            final Thread timeoutThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The watcher thread, not the UI, waits here until the task finishes or
                        // the limit passes; the field is assigned in startBackgroundTask before
                        // execute invokes this onPreExecute.
                        mBackgroundTask.get(Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Keeps the interrupt flag set for the ending thread.
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e) {
                        // get wraps anything that escapes doInBackground; it is rethrown unchecked
                        // on the watcher thread.
                        onException(e);
                    } catch (TimeoutException e) {
                        // The task is still running when the limit expires.
                        onTimeout();
                    }
                }
            });
            // Daemon status means this thread alone does not keep the JVM running.
            timeoutThread.setDaemon(true);
            // Views switch to the running state before the watcher starts, both ahead of
            // doInBackground.
            onPreExec();
            timeoutThread.start();
        }

        @Override
        protected List<MonthEntity> doInBackground(Void... voids) {
            // Null survives only through the cancelled early return, and a cancelled task gets
            // onCancelled rather than onPostExecute.
            List<MonthEntity> monthEntityList = null;
            try {
                UserByUsernameSpecification specUser = new UserByUsernameSpecification(UserCredential.getInstance().username);
                UserEntity userEntity = UserDiskRepository.getInstance().get(specUser);
                // Clears topics, months and assistance records before contacting the server, so
                // the downloads replace the local rows rather than being added to them.
                deleteData();
                // Stops before any network call if the timeout fired during the deletes.
                if(isCancelled()) {
                    return null;
                }
                // Months are requested for the year of the user's period as a string.
                monthEntityList = ServiceDomainXMLRPC.getService().getMonthAndWeekConfiguration(userEntity, userEntity.period.year.toString());
                List<TemaTrabajo> temaTrabajos = ServiceDomainXMLRPC.getService().getTemaTrabajo(userEntity);
                TemaTrabajoDiskRepository.getInstance().save(temaTrabajos);

                for (MonthEntity monthEntity : monthEntityList) {

                    // Links each month to the local user before saving it.
                    monthEntity.user = userEntity;

                    MonthDiskRepository.getInstance().save(monthEntity);
                    // A cancel leaves later months unsaved; rows already saved stay.
                    if(isCancelled()) {
                        break;
                    }
                }
                // Assistance records are requested only when some months came back; zero months
                // means no assistance download and a failure message.
                if(monthEntityList.size()!=0){
                    List<TechnicalAssistanceEntity> technicalAssistanceList = ServiceDomainXMLRPC.getService().getTechnicalAssistanceList(userEntity);
                    for (TechnicalAssistanceEntity technicalAssistance:technicalAssistanceList) {
                        technicalAssistance.user = userEntity;
                        TechnicalAssistanceDiskRepository.getInstance().save(technicalAssistance);
                        if(isCancelled()) {
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Every exception becomes an empty list, which the fragment reports as a failed
                // download.
                monthEntityList = new ArrayList<>();
            }

            return monthEntityList;
        }

        /**
         * Runs on the main thread from onPreExecute to show the running state.
         */
        protected void onPreExec(){
            if (downloadFragment != null) {
                downloadFragment.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(List<MonthEntity> progressData) {
            if (downloadFragment!= null) {
                downloadFragment.onPostExecute(progressData);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            if (downloadFragment != null) {
                downloadFragment.onProgressUpdate();
            }
        }

        @Override
        protected void onCancelled(List<MonthEntity> progressData) {
            // Reached after cancel instead of onPostExecute; only onTimeout cancels here, so the
            // fragment shows the time-expired text.
            if (downloadFragment != null) {
                downloadFragment.onCancelled();
            }
        }

        protected void onTimeout(){
            if (downloadFragment != null) {
                // Passing true interrupts the worker thread as well, which can cut a blocking
                // network call short.
                mBackgroundTask.cancel(true);
            }
        }

        protected void onException(ExecutionException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs within execute right after the click, while the views from onCreateView are bound.
     */
    public void onPreExecute() {
        progressValue.setText("Ejecutando...");
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onPostExecute(List<MonthEntity> progressData) {
        // progressValue is null after onDestroyView; the flag and dialog are reset anyway.
        if (progressValue != null) {
            // Any non-empty month list counts as success, e.g. 12 months show "Completado"; an
            // empty list from the server or the catch block shows the retry text.
            progressValue.setText(progressData.size()!=0? "Completado":"No se puedo realizar la descarga, favor de intentarlo nuevamente");
            progressBar.setVisibility(View.INVISIBLE);
            btnstart.setEnabled(true);
        }
        isTaskExecuting = false;
        // The dialog belongs to the activity, so it is dismissed only while the fragment is
        // attached.
        if (getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    public void onProgressUpdate() {

    }

    /**
     * Shows the resource text for an expired time limit and resets the same state as
     * onPostExecute, allowing another attempt.
     */
    public void onCancelled() {
        if (progressValue != null) {
            String msg = Common.getDescriptionFromString(mainActivity, pe.lansabex.visistas.visitasdomiciliaria.R.string.text_api_time_expired);
            progressValue.setText(msg);
            progressBar.setVisibility(View.INVISIBLE);
            btnstart.setEnabled(true);
        }
        isTaskExecuting = false;
        if (getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates a fresh BackgroundTask each time because one AsyncTask instance executes only once.
     */
    public void startBackgroundTask(){
        if(!isTaskExecuting){
            mBackgroundTask = new BackgroundTask(this);
            mBackgroundTask.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Called from doInBackground, so the deletes run on the worker thread.
     */
    public void deleteData(){
        TemaTrabajoDiskRepository.getInstance().deleteAll();
        MonthDiskRepository.getInstance().deleteAll();
        TechnicalAssistanceDiskRepository.getInstance().deleteAll();
    }
}
