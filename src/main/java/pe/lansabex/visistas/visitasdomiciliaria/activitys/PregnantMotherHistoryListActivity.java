/*
 * Shows the recorded home visits for one pregnant mother taken from the launching intent, and can
 * open a map of the visits that carry coordinates. onCreate binds the views, sets up the toolbar,
 * reads the patient, loads her visits from the disk repository into an adapter, and then wires the
 * list and the map button. The adapter's visits are the shared state: an empty-list image follows
 * them through a data observer, and the map button filters them when clicked. setVisitsDataAdapter
 * must run before setupRecyclerView, which dereferences mAdapter.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMotherVisit;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class PregnantMotherHistoryListActivity extends AppCompatActivity {

    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;

    @BindView(R.id.rlTab)
    RelativeLayout rlTab;

    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;

    @BindView(R.id.tabVisitaPresencial)
    Button tabVisitaPresencial;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;

    @BindView(R.id.imagenlistavacio2)
    protected ImageView imagenlistavacio;

    @BindView(R.id.rlMap)
    protected RelativeLayout rlMap;

    @BindView(R.id.ivMap)
    protected ImageView ivMap;

    @BindView(R.id.btMap)
    protected Button btMap;

    @BindView(R.id.ivRecordsUpdate)
    protected ImageView ivRecordsUpdate;

    private AdapterPregnantMotherVisit mAdapter;
    /**
     * Read from the "EXTRA_PATIENT" extra; it is the only input to the visit query, so it must be
     * set before setVisitsDataAdapter runs.
     */
    private PregnantMotherEntity patient;
    private int visitselected = -1;
    Context _context;
    ProgressDialog progressDialog;
    boolean isTaskExecuting;
    /**
     * Starts as an empty list and is replaced by the repository result in setVisitsDataAdapter.
     */
    List<PregnantMotherVisitEntity> lista = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_visit_patient);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede initialize, which touches rlTab and ivRecordsUpdate.
        ButterKnife.bind(this);
        initialize();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        patient = (PregnantMotherEntity) getIntent().getSerializableExtra("EXTRA_PATIENT");
        setVisitsDataAdapter();
        setupRecyclerView();
        onButtons();
    }

    /**
     * Prepares an indeterminate, non-cancelable progress dialog with a themed style, and hides the
     * update icon and the tab bar on this screen.
     */
    private void initialize() {
        _context = this;
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Actualizando...");
        ivRecordsUpdate.setVisibility(View.GONE);
        rlTab.setVisibility(View.GONE);
    }

    private void onButtons() {
        btMap.setOnClickListener(view -> onIntentMap());
    }

    /**
     * The toolbar's up arrow acts as back; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Queries the visits that match the patient and wraps them in a new adapter; the tab label
     * shows their count, so three visits give "Visita Presencial (3)".
     */
    private void setVisitsDataAdapter() {
        lista = PregnantMotherVisitDiskRepository.getInstance().read(new HistorialVisitByPregnantMotherSpecification(patient));
        mAdapter = new AdapterPregnantMotherVisit(lista);
        tabVisitaPresencial.setText("Visita Presencial (" + lista.size() + ")");
    }

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        _recyclerview.setAdapter(mAdapter);
        // The posted notify runs on the UI thread after this method returns, when the observer
        // below is already registered, so onChanged fires once and checkEmpty sets the empty image
        // for the initial data.
        _recyclerview.post(() -> mAdapter.notifyDataSetChanged());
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

            // Shows the empty image only while the adapter has zero items; it is re-evaluated on
            // full changes, inserts and removals, but not on item updates or moves.
            void checkEmpty() {
                imagenlistavacio.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        mAdapter.setOnItemClickListener((position, v) -> {
        });
    }

    /**
     * Copies the adapter's current visits and keeps those with usable coordinates, in adapter
     * order; if no visit qualifies, it returns an empty list.
     */
    private List<PregnantMotherVisitEntity> getRegisteredList() {
        List<PregnantMotherVisitEntity> visitas = new ArrayList<>();
        List<PregnantMotherVisitEntity> registros = new ArrayList<>();

        visitas.addAll(mAdapter.visits);

        for (PregnantMotherVisitEntity visita : visitas) {
            if (hasCoordinates(visita))
                registros.add(visita);
        }

        return registros;
    }

    /**
     * Both latitud and longitud must be non-null, non-blank after trimming, and not "false" in any
     * letter case; for example, latitud "-12.05" with longitud "FALSE" is rejected, and so is
     * latitud "   ".
     */
    private boolean hasCoordinates(PregnantMotherVisitEntity item) {
        return item.latitud != null && item.latitud.trim().length() != 0
                && !item.latitud.equalsIgnoreCase("false")
                && item.longitud != null && item.longitud.trim().length() != 0
                && !item.longitud.equalsIgnoreCase("false");
    }

    /**
     * With GPS off, only an alert is shown and the map is not opened; otherwise the filtered
     * visits are converted by asMapVisits and passed under "VISITS_MAP", even when the list is
     * empty.
     */
    private void onIntentMap() {
        if (Common.isGpsDisabled(getApplication()))
            Common.buildAlertMessageNoGps(_context, this);
        else {
            List<PregnantMotherVisitEntity> listaRegistradas = getRegisteredList();
            Intent intent = new Intent(getApplicationContext(), MapActivity.class);
            intent.putExtra("VISITS_MAP", PregnantMotherVisitEntity.asMapVisits(listaRegistradas));
            startActivity(intent);
        }
    }
}
