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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendCompleteDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendPregnantMotherDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;

/**
 * Screen with one button that sends to the server the data of the user's children and pregnant
 * mothers still pending of synchronization (changed after the last sync), children first and then
 * mothers, and shows the result of each part. Visits are synchronized from each list.
 */
public class SyncFragment extends Fragment implements ICallbackAsyncTask {

    private static final int REQUEST_CODE_SENDPATIENS = 100;
    private static final int REQUEST_CODE_SENDPREGNANTMOTHERS = 103;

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
     * Result lines of the current sync, shown in progressValue when it ends.
     */
    String resultMessage = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._context = (MainActivitykt) this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Sincronizando...");
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync, container, false);
        unbinder = ButterKnife.bind(this, view);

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
            boolean hasConnection = (networkInfo != null && networkInfo.isConnectedOrConnecting());

            UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
            if (!hasConnection || !user.is_period_current) {
                if (!hasConnection) {
                    Toast.makeText(_context.getApplicationContext(), "Esta acción requiere conexión a internet.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context.getApplicationContext(), "El periodo de trabajo no es el actual, por favor debe actualizarlo.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Only records changed on the device since their last sync (isUpdate) are sent.
                List<PatientEntity> patients = new ArrayList<>();
                for (PatientEntity patient : PatientDiskRepository.getInstance().read(new PatientByUserSpecification(user))) {
                    if (patient.isUpdate()) {
                        patients.add(patient);
                    }
                }
                pregnantMothers = new ArrayList<>();
                for (PregnantMotherEntity pregnantMother : PregnantMotherDiskRepository.getInstance().read(new PregnantMotherByUserSpecification(user))) {
                    if (pregnantMother.isUpdate()) {
                        pregnantMothers.add(pregnantMother);
                    }
                }

                if (patients.size() == 0 && pregnantMothers.size() == 0) {
                    progressValue.setText("No tiene datos pendientes de sincronizar.");
                } else {
                    btnstart.setEnabled(false);
                    resultMessage = "";
                    progressDialog.show();
                    if (patients.size() != 0) {
                        startBgTaskSendCompleteDataSync(patients);
                    } else {
                        startBgTaskSendPregnantMotherDataSync(pregnantMothers);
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

    @Override
    public void onPreExecute() {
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
                if (pregnantMothers.size() != 0) {
                    startBgTaskSendPregnantMotherDataSync(pregnantMothers);
                } else {
                    onSyncFinished();
                }
                break;
            case REQUEST_CODE_SENDPREGNANTMOTHERS:
                isTaskExecuting = false;
                if (response.result) {
                    for (PregnantMotherEntity pregnantMother : (List<PregnantMotherEntity>) response.affected) {
                        pregnantMother.created = pregnantMother.modified;
                        PregnantMotherDiskRepository.getInstance().save(pregnantMother);
                    }
                }
                resultMessage += "Madres gestantes: " + getResultText(response) + "\n";
                onSyncFinished();
                break;
        }
    }

    @Override
    public void onCancelled(Response response) {
        isTaskExecuting = false;
    }

    /**
     * For example "2 registro(s) sincronizado(s), 1 con error." or the error of the whole call.
     */
    private String getResultText(Response response) {
        if (!response.result) {
            return "no se sincronizaron los datos: " + response.exception.getMessageException();
        }
        String text = ((List) response.affected).size() + " registro(s) sincronizado(s)";
        if (response.failed != null && ((List) response.failed).size() > 0) {
            text += ", " + ((List) response.failed).size() + " con error";
        }
        return text + ".";
    }

    private void onSyncFinished() {
        progressValue.setText(resultMessage.trim());
        progressBar.setVisibility(View.INVISIBLE);
        btnstart.setEnabled(true);
        progressDialog.dismiss();
    }
}
