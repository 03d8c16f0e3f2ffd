/*
 * Shows one patient's visit history in two tabs, in-person visits (codes "01","02") and phone
 * follow-ups (codes "03","04"), both read from the on-disk visit repository. onCreate takes the
 * patient from the intent, builds one adapter per tab, attaches them to their lists, then decides
 * whether to show the map panel. The refresh icon deletes the patient's stored visits matching a
 * status specification and starts a background fetch. onPostExecute saves what came back and
 * rebuilds everything through recordsUpdate. isTaskExecuting keeps a second fetch from starting
 * while one is pending.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterVisit;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterVisitLlamada;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientStatusSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskGetVisitHistory;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class RecordVisitPatientActivity extends AppCompatActivity implements ICallbackAsyncTask {

    /**
     * Replaced on every setVisitsDataAdapter call and handed to the in-person adapter.
     */
    List<VisitEntity> lista = new ArrayList<>();
    List<VisitEntity> listaLlamada = new ArrayList<>();
    /**
     * Tags this screen's fetch so onPostExecute ignores responses carrying any other code.
     */
    private static final int REQUEST_CODE_GETVISITSHISTORY = 101;

    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;

    @BindView(R.id.recyclerViewLlamada)
    RecyclerView recyclerViewLlamada;

    private AdapterVisit mAdapter;
    private AdapterVisitLlamada mAdapterLlamada;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private PatientEntity patient;

    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;

    @BindView(R.id.rlSeguimiento)
    RelativeLayout rlSeguimiento;

    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;

    @BindView(R.id.tvCantidadLlamada)
    TextView tvCantidadLlamada;

    @BindView(R.id.imagenlistavacio2)
    protected ImageView imagenlistavacio;

    @BindView(R.id.tabVisitaPresencial)
    Button tabVisitaPresencial;

    @BindView(R.id.tabSeguimientoTelefonico)
    Button tabSeguimientoTelefonico;

    @BindView(R.id.rlMap)
    protected RelativeLayout rlMap;

    @BindView(R.id.ivMap)
    protected ImageView ivMap;

    @BindView(R.id.btMap)
    protected Button btMap;

    @BindView(R.id.ivRecordsUpdate)
    protected ImageView ivRecordsUpdate;

    private int visitselected = -1, visitselectedLlamada = -1;

    Context _context;

    ProgressDialog progressDialog;

    BgTaskGetVisitHistory mTaskGetVisitHistory;

    /**
     * Set when a fetch starts and cleared in onPostExecute for this request code or in
     * onCancelled; while true, startBgTaskGetVisitHistory does nothing.
     */
    boolean isTaskExecuting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_visit_patient);
        ButterKnife.bind(this);
        // Must run first, because the refresh path relies on _context and progressDialog being
        // set.
        initialize();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // patient must be set before the adapters are filled, since both repository reads filter
        // by it.
        patient = (PatientEntity) getIntent().getSerializableExtra("EXTRA_PATIENT");

        // Both adapters must exist before setupRecyclerView and hasRecord, which read mAdapter and
        // mAdapterLlamada.
        setVisitsDataAdapter();
        setVisitsDataAdapterLlamada();
        setupRecyclerView();
        hasRecord();
        onButtons();
        // Starts with the in-person tab colored as the selected one.
        setTabColor(R.color.tab_selected, R.color.tab_unselected);
    }

    private void initialize() {

        _context = this;

        // Not cancelable, so it stays on screen until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(_context,R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Actualizando...");

    }

    /**
     * The first color goes to the in-person tab and the second to the phone tab; the tab listeners
     * swap them.
     */
    private void setTabColor(int tabPrimary, int tabSecondary) {
        tabVisitaPresencial.setBackgroundColor(getResources().getColor(tabPrimary));
        tabSeguimientoTelefonico.setBackgroundColor(getResources().getColor(tabSecondary));
    }

    private void onButtons() {
        tabVisitaPresencial.setOnClickListener(view -> {
            rlPresencial.setVisibility(View.VISIBLE);
            rlSeguimiento.setVisibility(View.GONE);
            setTabColor(R.color.tab_selected, R.color.tab_unselected);
        });

        tabSeguimientoTelefonico.setOnClickListener(view -> {
            rlSeguimiento.setVisibility(View.VISIBLE);
            rlPresencial.setVisibility(View.GONE);
            setTabColor(R.color.tab_unselected, R.color.tab_selected);
        });

        btMap.setOnClickListener(view -> onIntentMap());


        // Stored visits matching the status specification are deleted before fetching. If the
        // fetch fails, the lists are rebuilt from what remains on disk.
        ivRecordsUpdate.setOnClickListener(v -> {
            VisitDiskRepository.getInstance().delete(new VisitByPatientStatusSpecification(patient));
            // If a fetch is already running, the deletion above still happens but no new task
            // starts.
            startBgTaskGetVisitHistory(patient);
        });



    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setVisitsDataAdapter() {


        // Only visits with register codes "01" or "02" for this patient go to the in-person tab.
        lista = VisitDiskRepository.getInstance().read(
                new HistorialVisitByPatientAndTypeRegisterSpecification(patient, "01", "02"));

        mAdapter = new AdapterVisit(lista);


        // The tab label carries the count, e.g. three visits give "Visita Presencial (3)".
        tabVisitaPresencial.setText("Visita Presencial (" + lista.size() + ")");

    }

    private void setVisitsDataAdapterLlamada() {

        // Codes "03" and "04" select the phone follow-up visits.
        listaLlamada = VisitDiskRepository.getInstance().read(
                new  HistorialVisitByPatientAndTypeRegisterSpecification(patient, "03", "04"));

        mAdapterLlamada = new AdapterVisitLlamada(listaLlamada);

        tabSeguimientoTelefonico.setText("Seguimiento Telefónico (" + listaLlamada.size() + ")");
    }

    /**
     * Called again from recordsUpdate with freshly built adapters, so each call registers
     * observers on the new adapters only.
     */
    private void setupRecyclerView() {

        recyclerViewLlamada.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewLlamada.setAdapter(mAdapterLlamada);
        // The posted notify runs after the observer below is registered, so its onChanged fires
        // checkEmpty once the initial data is in place.
        recyclerViewLlamada.post(() -> mAdapterLlamada.notifyDataSetChanged());
        // coloque el observador
        mAdapterLlamada.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmpty();
            }

            // Shows the empty-state image only when both tabs are empty; e.g. 0 in-person and 2
            // phone visits hide it. Both observers use the same test, so a change in either list
            // updates it.
            void checkEmpty() {
                imagenlistavacio.setVisibility(mAdapter.getItemCount() == 0 && mAdapterLlamada.getItemCount() == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        });

        _recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        _recyclerview.setAdapter(mAdapter);
        _recyclerview.post(() -> mAdapter.notifyDataSetChanged());
        // coloque el observador
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmpty();
            }

            void checkEmpty() {
                imagenlistavacio.setVisibility(mAdapter.getItemCount() == 0 && mAdapterLlamada.getItemCount() == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        });



        mAdapter.setOnItemClickListener((position, view) -> {
        });

        mAdapterLlamada.setOnItemClickListener((position, view) -> {
        });
    }

    /**
     * Shows the map panel when at least one visit has coordinates, and hides it otherwise.
     */
    private void hasRecord() {
        // Visits flagged as references are left out of the count even when they have coordinates.
        if (getRegisteredList().size() >= 1) {
            rlMap.setVisibility(View.VISIBLE);
        } else {
            rlMap.setVisibility(View.GONE);
        }
    }

    /**
     * Merges the visits of both adapters, in-person first, and keeps the ones that are not
     * references and have coordinates. The result is a new ArrayList, which onIntentMap relies on
     * when casting.
     */
    private List<VisitEntity> getRegisteredList() {

        List<VisitEntity> list = new ArrayList<>();
        List<VisitEntity> registeredList = new ArrayList<>();

        list.addAll(mAdapter.visits);
        list.addAll(mAdapterLlamada.visits);

        for (VisitEntity visitEntity : list) {
            if (!visitEntity.isReference() && hasCoordinates(visitEntity)) {
                registeredList.add(visitEntity);
            }
        }
        return registeredList;
    }

    /**
     * Both latitud and longitud must be non-null, non-blank and not "false" in any case; e.g.
     * latitud "-12.05" with longitud " " gives false.
     */
    private boolean hasCoordinates(VisitEntity e) {
        if (!(e.latitud != null && e.latitud.trim().length() != 0 && !e.latitud.equalsIgnoreCase("false")))
            return false;
        if (!(e.longitud != null && e.longitud.trim().length() != 0 && !e.longitud.equalsIgnoreCase("false")))
            return false;
        return true;
    }

    private void onIntentMap() {

        // With GPS off, an alert is shown and the map is not opened.
        if (Common.isGpsDisabled(getApplication())) {
            Common.buildAlertMessageNoGps(_context,this);
        } else {
            List<VisitEntity> registeredList = getRegisteredList();
            Intent intent = new Intent(getApplicationContext(), MapActivity.class);
            // The cast holds because getRegisteredList always builds an ArrayList, which putExtra
            // takes as a Serializable.
            intent.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) registeredList);
            startActivity(intent);
        }

    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onProgressUpdate() {

    }

    @Override
    public void onPostExecute(Response response) {

        // Responses for other request codes are ignored and leave isTaskExecuting unchanged.
        if (response.requestCode == REQUEST_CODE_GETVISITSHISTORY) {
            isTaskExecuting = false;
            // On success, the fetched list of any size, including empty, is saved, then the screen
            // is rebuilt from disk.
            if (response.result) {
                if (((List<VisitEntity>) response.affected).size() >= 0) {
                    if (((List<VisitEntity>) response.affected).size() >= 0) {

                        Toast.makeText(_context, "El historial de visitas se actualizó satisfactoriamente.", Toast.LENGTH_SHORT).show();

                        // Saving comes before recordsUpdate so the rebuilt lists read the newly
                        // stored rows.
                        VisitDiskRepository.getInstance().save((List<VisitEntity>)response.affected);

                        recordsUpdate();

                        progressDialog.dismiss();
                    }
                } else {
                    Toast.makeText(_context, "No se recuperó el historial de visitas.", Toast.LENGTH_SHORT).show();
                    recordsUpdate();
                    progressDialog.dismiss();
                }
            } else {
                // On failure, the exception's message is shown and the lists are rebuilt from
                // whatever is still stored.
                Toast.makeText(_context, response.exception.getMessageException(), Toast.LENGTH_SHORT).show();
                recordsUpdate();
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Repeats onCreate's build sequence: new adapters from disk, fresh list wiring and observers,
     * then the map panel check.
     */
    private void recordsUpdate() {
        setVisitsDataAdapter();
        setVisitsDataAdapterLlamada();
        setupRecyclerView();
        hasRecord();
    }

    @Override
    public void onCancelled(Response response) {
        // Clears the flag so the refresh icon can start another fetch.
        isTaskExecuting = false;
    }

    /**
     * Starts at most one history fetch at a time; the progress dialog is shown before the task
     * runs.
     */
    public void startBgTaskGetVisitHistory(PatientEntity pat){
        if (!isTaskExecuting){
            progressDialog.show();
            mTaskGetVisitHistory = new BgTaskGetVisitHistory(this,pat,REQUEST_CODE_GETVISITSHISTORY);
            mTaskGetVisitHistory.execute();
            isTaskExecuting = true;
        }
    }
}
