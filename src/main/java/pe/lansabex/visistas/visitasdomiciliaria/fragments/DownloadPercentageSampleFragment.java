/*
 * Lets the user replace the logged-in user's local month and week configuration, work topics and
 * technical assistance records with fresh copies from the XML-RPC service. A click on the start
 * button checks the network, checks that the user's period is current and counts state-1
 * assistance records, and only if all pass shows a non-cancelable dialog and starts the inner
 * BackgroundTask. The task clears the three local tables, then downloads and saves in order, and
 * reports to the fragment's onPreExecute, onPostExecute and onCancelled, which update the bound
 * views and close the dialog. A watcher thread started with the task cancels it on timeout, and
 * isTaskExecuting, shared by the click path and those callbacks, stops a second task from
 * starting.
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

public class DownloadPercentageSampleFragment extends Fragment {

    public static final String TAG_FRAGMENT = "downloadpercentagesample_fragment";

    @BindView(R.id.start)
    protected Button btnstart;

    @BindView(pe.lansabex.visistas.visitasdomiciliaria.R.id.value)
    protected TextView progressValue;

    @BindView(pe.lansabex.visistas.visitasdomiciliaria.R.id.progressbar)
    protected ProgressBar progressBar;
    /**
     * Last task started; it lives on the fragment rather than the view, so onCreateView can read
     * its status after the view is rebuilt, and the watcher thread waits on and cancels it through
     * this field.
     */
    BackgroundTask mBackgroundTask;
    /**
     * Set in startBackgroundTask and cleared in onPostExecute or onCancelled; while it is true,
     * further starts are ignored.
     */
    boolean isTaskExecuting;

    /**
     * Built once in onCreate and reused for every run; it is non-cancelable so it stays up until a
     * task callback dismisses it.
     */
    ProgressDialog progressDialog = null;
    private Unbinder unbinder;

    private MainActivitykt mainActivity;

    public DownloadPercentageSampleFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not MainActivitykt; the reference is later used
        // for the connectivity service, toasts and the string lookup.
        mainActivity = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mainActivity is already set when the dialog is built
        // here.
        progressDialog = new ProgressDialog(mainActivity, pe.lansabex.visistas.visitasdomiciliaria.R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Descargando muestra porcentual");
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(pe.lansabex.visistas.visitasdomiciliaria.R.layout.fragment_download_percentage_sample, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A rebuilt view re-reads the running task's status: while it runs, the button stays
        // disabled and the flag is set again; otherwise the status area is cleared.
        if( mBackgroundTask != null && mBackgroundTask.getStatus() == AsyncTask.Status.RUNNING){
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
            // A null active network counts as offline; isConnectedOrConnecting also accepts a
            // connection still being set up.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            UserByUsernameSpecification specUser = new UserByUsernameSpecification(UserCredential.getInstance().username);
            UserEntity userEntity = UserDiskRepository.getInstance().get(specUser);
            // Branch order matters: connected with a current period proceeds; offline shows the
            // connection message whatever the period; connected with a past period shows the
            // period message.
            if(isConnected && userEntity.is_period_current) {
                // Counts the user's assistance records with state 1; deleteData later empties the
                // whole assistance table, so any such record blocks the download, e.g. 3 records
                // give a toast naming 3.
                int pending = TechnicalAssistanceDiskRepository.getInstance().read(new TechnicalAssistanceByUserAndEstadoSpecification(userEntity,  1)).size();
                if(pending == 0) {
                    // The button is disabled and the dialog shown before the task starts; only the
                    // task's callbacks re-enable and dismiss them.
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
        // Unbinding sets the bound views to null, which is why onPostExecute and onCancelled check
        // progressValue before using them.
        unbinder.unbind();
    }

    /**
     * Runs the download on a worker thread and passes each main-thread callback on to the fragment
     * given in the constructor; the returned month list alone decides whether the run is reported
     * as a success.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, List<MonthEntity>> {
        private DownloadPercentageSampleFragment downloadFragment;

        public BackgroundTask(DownloadPercentageSampleFragment downloadFragment) {
            this.downloadFragment = downloadFragment;
        }

        @Override
        protected void onPreExecute() {
            // Watches the task and cancels it if it does not finish within 160 seconds
            final Thread timeoutThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks the watcher thread, not the UI, until the task returns or the
                        // time limit passes; startBackgroundTask assigns mBackgroundTask before
                        // execute runs this onPreExecute, so the field is already set.
                        mBackgroundTask.get(Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the interruption is not lost.
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e) {
                        // get wraps anything thrown out of doInBackground, and it is rethrown
                        // unchecked on the watcher thread.
                        onException(e);
                    } catch (TimeoutException e) {
                        onTimeout();
                    }
                }
            });
            // A daemon thread does not by itself keep the JVM running.
            timeoutThread.setDaemon(true);
            // The views switch to the running state first, and the watcher then starts, both
            // before doInBackground begins.
            onPreExec();
            timeoutThread.start();
        }

        @Override
        protected List<MonthEntity> doInBackground(Void... voids) {
            // Stays null only on the cancelled early return; AsyncTask then calls onCancelled
            // instead of onPostExecute, so the fragment never receives that null.
            List<MonthEntity> monthEntityList = null;
            try {

                UserByUsernameSpecification specUser = new UserByUsernameSpecification(UserCredential.getInstance().username);
                UserEntity userEntity = UserDiskRepository.getInstance().get(specUser);
                // Clears topics, months and assistance records before any server call, so the
                // saved downloads replace the local data instead of adding to it.
                deleteData();
                // A timeout during the deletes stops here, before any network call.
                if(isCancelled()) {
                    return null;
                }

                // Months are requested for the year of the user's period, passed as text.
                monthEntityList = ServiceDomainXMLRPC.getService().getMonthAndWeekConfiguration(userEntity, userEntity.period.year.toString());
                List<TemaTrabajo> temaTrabajos = ServiceDomainXMLRPC.getService().getTemaTrabajo(userEntity);
                TemaTrabajoDiskRepository.getInstance().save(temaTrabajos);

                for (MonthEntity monthEntity : monthEntityList) {

                    // Each downloaded month is linked to the local user before it is saved.
                    monthEntity.user = userEntity;

                    MonthDiskRepository.getInstance().save(monthEntity);
                    // Checked after each save, so a cancel leaves the remaining months unsaved
                    // while the rows already saved stay.
                    if(isCancelled()) {
                        break;
                    }
                }
                // Assistance records are fetched only when at least one month came back; with zero
                // months the fragment later shows the failure message.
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
                // Any exception ends in an empty list, which onPostExecute reports as a failed
                // download.
                monthEntityList = new ArrayList<>();
            }

            return monthEntityList;
        }

        /**
         * Called from onPreExecute on the main thread to put the fragment's views in the running
         * state.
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
            // AsyncTask calls this instead of onPostExecute after cancel; onTimeout is the only
            // caller of cancel in this class, so the fragment shows the time-expired message.
            if (downloadFragment != null) {
                downloadFragment.onCancelled();
            }
        }

        protected void onTimeout(){
            if (downloadFragment != null) {
                // cancel(true) also interrupts the worker thread, which can end a blocking network
                // call early.
                mBackgroundTask.cancel(true);
            }
        }

        protected void onException(ExecutionException e){
            throw new RuntimeException(e);
        }
    }
    /**
     * Runs inside execute, right after the click, so the views bound in onCreateView are present.
     */
    public void onPreExecute() {
        progressValue.setText("Ejecutando...");
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onPostExecute(List<MonthEntity> progressData) {
        // progressValue is null once onDestroyView has unbound the views; the flag and the dialog
        // are still reset in that case.
        if (progressValue != null) {
            // A non-empty month list means success, e.g. 12 saved months show "Completado"; an
            // empty list, from the server or from the catch block, shows the retry message.
            progressValue.setText(progressData.size()!=0? "Completado":"No se puedo realizar la descarga, favor de intentarlo nuevamente");
            progressBar.setVisibility(View.INVISIBLE);
            btnstart.setEnabled(true);
        }
        isTaskExecuting = false;
        // The dialog was built on the activity, so it is dismissed only while the fragment is
        // still attached.
        if (getActivity() != null) {
            progressDialog.dismiss();
        }
    }

    public void onProgressUpdate() {

    }

    /**
     * Shows the time-expired text from resources and resets the same state as onPostExecute, so
     * the user can start another download.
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
     * A new BackgroundTask is created on each run because an AsyncTask instance can execute only
     * once.
     */
    public void startBackgroundTask(){
        if(!isTaskExecuting){
            mBackgroundTask = new BackgroundTask(this);
            mBackgroundTask.execute();
            isTaskExecuting = true;
        }
    }

    /**
     * Called from doInBackground, so these deletes run on the worker thread.
     */
    public void deleteData(){
        TemaTrabajoDiskRepository.getInstance().deleteAll();
        MonthDiskRepository.getInstance().deleteAll();
        TechnicalAssistanceDiskRepository.getInstance().deleteAll();
    }
}
