/*
 * Lists a patient's stored visits in two swipeable lists, one for in-person visits and one for
 * phone follow-ups, and opens a form activity to create or edit a visit. onCreate reads the
 * patient from the intent, loads both lists from VisitDiskRepository, then wires the recycler
 * views, swipe-to-delete controllers, tabs, add button and map fragment, in that order. The user
 * role in patient.user.coRol decides, throughout the class, which specification and register type
 * code are queried, which form activity opens and which record limits apply. When the user comes
 * back from a form, onRestart either re-reads the one edited visit, tracked by visitselected and
 * visitselectedLlamada, or reloads whole lists. Two matching ItemTouchHelper callbacks draw a
 * delete button behind a swiped row and route a tap on it to a confirmation dialog that deletes
 * from disk and re-reads the list.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterVisit;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterVisitLlamada;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterCoordinadorSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterNotStatusSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;

/**
 * The activity registers itself as the map's ready and camera listener. The LocationListener
 * methods have no body, so the device position shown on the map comes from GPSUtils in
 * showMyLocation.
 */
public class RegisterVisitPatientActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    LocationManager mLocationManager;
    @BindView(R.id.recyclerViewLlamada)
    RecyclerView recyclerViewLlamada;
    @BindView(R.id.rlTab)
    RelativeLayout rlTab;
    /**
     * Panel holding the in-person list. onRestart checks its visibility to tell which tab is
     * active, and expandMap sets its height.
     */
    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;
    /**
     * Panel holding the phone list. Its visibility is the other half of the active-tab check in
     * onRestart.
     */
    @BindView(R.id.rlSeguimiento)
    RelativeLayout rlSeguimiento;
    /**
     * Its label carries the in-person count and is rewritten after every reload or delete, for
     * example "Visita Presencial (2)".
     */
    @BindView(R.id.tabVisitaPresencial)
    Button tabVisitaPresencial;
    /**
     * Hidden in onCreate for the two coordinator roles. Its label wording also depends on the
     * role.
     */
    @BindView(R.id.tabSeguimientoTelefonico)
    Button tabSeguimientoTelefonico;
    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;
    @BindView(R.id.tvCantidadLlamada)
    TextView tvCantidadLlamada;
    @BindView(R.id.rlMapCoordinates)
    RelativeLayout rlMapCoordinates;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.ivMap)
    protected ImageView ivMap;
    @BindView(R.id.rlMap)
    protected RelativeLayout rlMap;
    @BindView(R.id.btMap)
    protected Button btMap;
    @BindView(R.id.tv_titlte)
    protected TextView tv_titlte;
    /**
     * Add-visit button. viewMap hides it for coordinator roles once a non-draft visit exists, and
     * each delete handler shows it again.
     */
    @BindView(R.id.fab_add)
    protected FloatingActionButton fab_add;
    /**
     * Empty-state image. The observers on both adapters show it only while both lists are empty.
     */
    @BindView(R.id.imagenlistavacio)
    protected ImageView imagenlistavacio;
    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    /**
     * Both activity and context point to this instance. They let lambdas and GPSUtils reach the
     * activity without qualifying this.
     */
    Activity activity;
    Context context;
    /**
     * Created once in onCreate and shown just before each form activity starts. onRestart
     * dismisses it when the user returns.
     */
    private ProgressDialog progressDialog;
    private GPSUtils gpsUtils;
    private PatientEntity patient;
    private AdapterVisit mAdapter;
    private AdapterVisitLlamada mAdapterLlamada;
    /**
     * Index of the row opened for editing, or -1 when no row is open. A value of -1 tells
     * onRestart to reload the whole list instead of refreshing a single row, and both indexes go
     * back to -1 after use.
     */
    private int visitselected = -1, visitselectedLlamada = -1;
    private SwipeController swipeController;
    private SwipeControllerLlamada swipeControllerLLamada;
    /**
     * List handed to AdapterVisit at creation. Later reloads assign mAdapter.visits directly and
     * leave this field unchanged, and validaLista reads this field.
     */
    List<VisitEntity> lista = new ArrayList<>();
    List<VisitEntity> listaLlamada = new ArrayList<>();

    /**
     * Runs when the user returns from a form or the map. If firstVisit is true, this restart only
     * clears the flag; otherwise both lists, both tab labels, the add button and the panel height
     * are refreshed.
     */
    @Override
    public void onRestart() {
        if (firstVisit) {
            firstVisit = false;
        } else {
            // Closes the dialog that was shown before startActivity when a form was opened.
            progressDialog.dismiss();

            // When a row was opened, only that visit is re-read by id and put back at the same
            // index, so order and scroll position are kept. For example, opening row 2 sets the
            // index to 2; on return, row 2 is replaced with the stored copy and the index goes
            // back to -1.
            if (visitselectedLlamada > -1) {
                String visitId = mAdapterLlamada.visits.get(visitselectedLlamada).id;
                VisitEntity visit = VisitDiskRepository.getInstance().get(new VisitByIdSpecification(visitId));
                mAdapterLlamada.visits.set(visitselectedLlamada, visit);
                visitselectedLlamada = -1;
            } else {
                visitselectedLlamada = -1;
                mAdapterLlamada.visits = (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ?
                        VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient, "03")) :
                        VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterCoordinadorSpecification(patient, "05"));
            }
            // Same refresh for the in-person list. Both roles use type "01" here, each through its
            // own specification.
            if (visitselected > -1) {
                String visitId = mAdapter.visits.get(visitselected).id;
                VisitEntity visit = VisitDiskRepository.getInstance().get(new VisitByIdSpecification(visitId));
                mAdapter.visits.set(visitselected, visit);
                visitselected = -1;
            } else {
                visitselected = -1;
                mAdapter.visits = (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ?
                        VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient, "01")) :
                        VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterCoordinadorSpecification(patient, "01"));

            }
            // The adapter is set again because its visits field may now hold a new list object.
            // The notify is posted so it runs after the current layout pass.
            _recyclerview.setAdapter(mAdapter);
            _recyclerview.post(() -> mAdapter.notifyDataSetChanged());
            recyclerViewLlamada.setAdapter(mAdapterLlamada);
            recyclerViewLlamada.post(() -> mAdapterLlamada.notifyDataSetChanged());

            tabVisitaPresencial.setText("Visita Presencial (" + mAdapter.visits.size() + ")");
            // Coordinator roles see the label "Llamada Telefónica" and other roles see
            // "Seguimiento Telefónico", each followed by the count in parentheses.
            tabSeguimientoTelefonico.setText(((!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ? "Seguimiento Telefónico (" : "Llamada Telefónica (") + mAdapterLlamada.visits.size() + ")");

            // A form may have saved a non-draft visit, so viewMap recomputes whether coordinator
            // roles may still add.
            viewMap();

            // Only the panel that is showing is resized, because expandMap collapses an empty list
            // to zero height.
            if(rlPresencial.getVisibility() == View.VISIBLE) expandMap(mAdapter.visits, rlPresencial);
            else if(rlSeguimiento.getVisibility() == View.VISIBLE) expandMap(mAdapterLlamada.visits, rlSeguimiento);
        }
        super.onRestart();
    }

    /**
     * The order of steps matters. bind must come before any view use. The patient must be read
     * before setVisitsDataAdapter, which reads patient.user.coRol. Both adapters must exist before
     * setupRecyclerView attaches them and registers observers on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_visit_patient);
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");


        activity = this;
        context = this;
        // One indeterminate dialog is reused for every form launch.
        progressDialog = new ProgressDialog(this, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
        visitselected = -1;
        visitselectedLlamada = -1;

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The caller must pass the patient under "EXTRA_PATIENT". Nearly every method later reads
        // patient.user, so a missing extra fails on first use.
        patient = (PatientEntity) getIntent().getSerializableExtra("EXTRA_PATIENT");

        setVisitsDataAdapter();
        setVisitsDataAdapterLlamada();
        setupRecyclerView();
        onButtons();
        // The screen opens on the in-person tab, matching the expandMap call on rlPresencial
        // further down.
        setTabColor(R.color.tab_selected, R.color.tab_unselected);

        // The add button runs three checks in order: the GPS provider must be on, automatic time
        // must be on, then the role-specific record limits apply. If a check fails, a dialog
        // explains why and nothing is launched.
        fab_add.setOnClickListener(v -> {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertMessageNoGps();
            } else if (Common.isTimeAutomaticEnabled(context)) {
                // Coordinator roles may hold one record in total, so any visit in either list
                // blocks a new one with an alert.
                if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                    if (mAdapter.visits.size() == 0 && mAdapterLlamada.visits.size() == 0) {
                        Intent openRegisterFormActivity = new Intent(getApplicationContext(), RegisterFormCoordinatorActivity.class);
                        openRegisterFormActivity.putExtra("EXTRA_PATIENT", patient);
                        // A new, empty VisitEntity is sent as EXTRA_VISIT. Both selection indexes
                        // are reset so that onRestart reloads whole lists.
                        openRegisterFormActivity.putExtra("EXTRA_VISIT", new VisitEntity());
                        visitselected = -1;
                        visitselectedLlamada = -1;
                        progressDialog.show();
                        startActivity(openRegisterFormActivity);
                    } else {
                        Common.onAlertMessageValidation(RegisterVisitPatientActivity.this, "Ya cuenta con 1 registro");
                    }
                } else {
                    // Other roles may add only when Common confirms that the current date falls
                    // within the patient's intervention range.
                    if (Common.validateInterventionDate(patient.nominal.getFecha_min_intervencion(), patient.nominal.getFecha_max_intervencion())) {
                        List<VisitEntity> tmpListPresEnv = getRegisterList("01", "02");
                        List<VisitEntity> tmpListTeleEnv = getRegisterList("03", "04");

                        // Records are counted over type pairs "01"/"02" and "03"/"04" together. A
                        // total of 6 or more blocks the add: 4 + 2 = 6 is rejected, while 4 + 1 =
                        // 5 opens the form.
                        if ((tmpListPresEnv.size() + tmpListTeleEnv.size()) >= 6) {
                            Common.onAlertMessageValidation(RegisterVisitPatientActivity.this, getApplicationContext().getResources().getString(R.string.message_max_register));
                        } else {
                            Intent openRegisterFormActivity = new Intent(getApplicationContext(), RegisterFormActivity.class);
                            openRegisterFormActivity.putExtra("EXTRA_PATIENT", patient);
                            openRegisterFormActivity.putExtra("EXTRA_VISIT", new VisitEntity());
                            visitselected = -1;
                            visitselectedLlamada = -1;
                            progressDialog.show();
                            startActivity(openRegisterFormActivity);
                        }
                    } else {
                        // The alert shows the allowed range, converting each stored yyyy-MM-dd
                        // value to dd/MM/yyyy for display.
                        Common.onAlertMessageValidation(RegisterVisitPatientActivity.this, getApplicationContext().getResources().getString(R.string.message_intervention_date) + "\n" + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), patient.nominal.getFecha_min_intervencion()) + " - " + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), patient.nominal.getFecha_max_intervencion()));
                    }
                }
            } else {
                // Automatic time is off, so the user is offered the settings screen instead of the
                // form.
                showDateSettingsMessage();
            }
        });
        btMap.setOnClickListener(view -> onIntentMap());

        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            // Coordinator roles get a different screen title taken from resources.
            tv_titlte.setText(context.getResources().getString(R.string.title_menor_ubicado));
        }

        // Sets the add button's initial state. The map itself arrives later, asynchronously, in
        // onMapReady.
        viewMap();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // findFragmentById returns null when the layout has no fragment with this id, and this
        // call would then fail.
        mapFragment.getMapAsync(this);

        // Only the in-person panel is sized here, because it is the tab shown first.
        expandMap(mAdapter.visits, rlPresencial);

        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            // Coordinator roles lose the phone tab button. Their phone list is still loaded with
            // type "05" and still counts toward the one-record limit.
            tabSeguimientoTelefonico.setVisibility(View.GONE);
        }
    }

    /**
     * Sums four reads: history for type pairs "01"/"02" and "03"/"04", plus the current "01" and
     * "03" lists. The non-coordinator specification is used whatever the role.
     */
    private int countTotalVisits() {
        List<VisitEntity> presencialSend = VisitDiskRepository.getInstance().read(new HistorialVisitByPatientAndTypeRegisterSpecification(patient, "01", "02"));
        List<VisitEntity> telefonicaSend = VisitDiskRepository.getInstance().read(new HistorialVisitByPatientAndTypeRegisterSpecification(patient, "03", "04"));

        List<VisitEntity> presencialTemp = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient, "01"));
        List<VisitEntity> telefonicaTemp = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient, "03"));

        return presencialSend.size() + telefonicaSend.size() + presencialTemp.size() + telefonicaTemp.size();
    }

    /**
     * The dialog cannot be dismissed with back. The positive button hands off to Common to open
     * the time settings. Neither button retries the add, so the user must tap the add button again
     * afterwards.
     */
    private void showDateSettingsMessage() {
        final android.view.ContextThemeWrapper themedContext = new android.view.ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

        builder.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático", (dialog, id) -> Common.openTimeAutomaticSettings(activity));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both arguments are color resource ids, not color values, and getColor resolves them.
     */
    private void setTabColor(int backPresencial, int backSeguimiento) {
        tabVisitaPresencial.setBackgroundColor(getResources().getColor(backPresencial));
        tabSeguimientoTelefonico.setBackgroundColor(getResources().getColor(backSeguimiento));
    }

    /**
     * Each tab shows its own panel, hides the other, swaps the colors and resizes its panel. The
     * visibility set here is what onRestart later reads to find the active tab.
     */
    private void onButtons() {
        tabVisitaPresencial.setOnClickListener(view -> {
            rlPresencial.setVisibility(View.VISIBLE);
            rlSeguimiento.setVisibility(View.GONE);
            setTabColor(R.color.tab_selected, R.color.tab_unselected);

            expandMap(mAdapter.visits, rlPresencial);
        });
        tabSeguimientoTelefonico.setOnClickListener(view -> {
            rlSeguimiento.setVisibility(View.VISIBLE);
            rlPresencial.setVisibility(View.GONE);
            setTabColor(R.color.tab_unselected, R.color.tab_selected);

            expandMap(mAdapterLlamada.visits, rlSeguimiento);
        });
    }

    /**
     * The positive button opens the system location settings. The add button must be pressed again
     * after GPS is turned on.
     */
    private void buildAlertMessageNoGps() {
        final android.view.ContextThemeWrapper themedContext = new android.view.ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS", (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Both roles read type "01", each through its own specification. The result is stored in lista
     * and wrapped by a new AdapterVisit.
     */
    private void setVisitsDataAdapter() {
        lista = (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ?
                VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient, "01")) :
                VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterCoordinadorSpecification(patient, "01"));

        mAdapter = new AdapterVisit(lista);
        tabVisitaPresencial.setText("Visita Presencial (" + lista.size() + ")");
    }

    /**
     * Uses type "03" for other roles and "05" for coordinator roles, and the tab wording also
     * depends on the role.
     */
    private void setVisitsDataAdapterLlamada() {
        listaLlamada = (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ?
                VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient, "03")) :
                VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterCoordinadorSpecification(patient, "05"));
        mAdapterLlamada = new AdapterVisitLlamada(listaLlamada);
        tabSeguimientoTelefonico.setText(((!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ? "Seguimiento Telefónico (" : "Llamada Telefónica (") + listaLlamada.size() + ")");
    }

    /**
     * Returns false when lista holds exactly 6 visits, or exactly 3 with register type "1", or
     * exactly 3 with type "2"; otherwise it returns true, and an empty list returns true. Example:
     * five visits, three of them type "1", give false. It reads lista, not mAdapter.visits.
     */
    private boolean validaLista() {
        boolean validacion = true;

        if (lista.size() != 0) {
            if (lista.size() == 6) {
                validacion = false;
            } else {
                int p_cantidad = 0;
                int t_cantidad = 0;

                for (VisitEntity q : lista) {
                    if (q.get_tipo_registro_id().equals("1")) {
                        p_cantidad++;
                    }
                    if (q.get_tipo_registro_id().equals("2")) {
                        t_cantidad++;
                    }
                }
                if (p_cantidad == 3) {
                    validacion = false;
                } else if (t_cantidad == 3) {
                    validacion = false;
                }
            }
        }
        return validacion;
    }

    /**
     * pos is the adapter position passed up from the swipe controller. Nothing is deleted until
     * "Si" is pressed. After the delete, the list is re-read from disk instead of having the item
     * removed locally, so the screen matches storage.
     */
    private void deleteSeguimientoTelefonico(int pos) {
        final android.view.ContextThemeWrapper themedContext = new android.view.ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

        builder.setMessage("¿Está seguro(a) que desea eliminar?").setCancelable(false).setPositiveButton("Si", (dialog, id) -> {
            // The visit is looked up by position when the user confirms, so the list must not
            // change between the swipe and the confirmation.
            VisitDiskRepository.getInstance().delete(mAdapterLlamada.visits.get(pos));

            mAdapterLlamada.visits = (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ?
                    VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient, "03")) :
                    VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterCoordinadorSpecification(patient, "05"));

            // The adapter is set again so the recycler view binds to the newly assigned list
            // object.
            recyclerViewLlamada.setAdapter(mAdapterLlamada);
            tabSeguimientoTelefonico.setText(((!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ? "Seguimiento Telefónico (" : "Llamada Telefónica (") + mAdapterLlamada.visits.size() + ")");
            // With one record fewer, the add button is shown again and the map panel is hidden.
            fab_add.setVisibility(View.VISIBLE);
            rlMap.setVisibility(View.GONE);

            // If the last phone visit was deleted, the panel collapses to zero height.
            expandMap(mAdapterLlamada.visits, rlSeguimiento);
        });
        builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Mirrors deleteSeguimientoTelefonico for the in-person list and type "01", for both roles.
     */
    private void deleteVisitaPresencial(int pos) {
        final android.view.ContextThemeWrapper themedContext = new android.view.ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

        builder.setMessage("¿Está seguro(a) que desea eliminar?").setCancelable(false).setPositiveButton("Si", (dialog, id) -> {
            // The visit is looked up by position only at confirmation time, like in the phone
            // delete.
            VisitDiskRepository.getInstance().delete(mAdapter.visits.get(pos));

            mAdapter.visits = (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ?
                    VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterSpecification(patient, "01")) :
                    VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterCoordinadorSpecification(patient, "01"));
            _recyclerview.setAdapter(mAdapter);

            tabVisitaPresencial.setText("Visita Presencial (" + mAdapter.visits.size() + ")");
            fab_add.setVisibility(View.VISIBLE);
            rlMap.setVisibility(View.GONE);

            expandMap(mAdapter.visits, rlPresencial);
        });
        builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds both lists the same way: a vertical LinearLayoutManager, a swipe callback attached
     * through ItemTouchHelper, an item decoration that paints the delete button, and an observer
     * that keeps the empty-state image right. Click listeners for opening a visit are added at the
     * end.
     */
    private void setupRecyclerView() {
        //*****RECYCLERVIEW LLAMADA******//

        recyclerViewLlamada.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The second argument, 2, makes the controller notify mAdapterLlamada after a tap on the
        // delete button.
        swipeControllerLLamada = new SwipeControllerLlamada(new SwipeControllerActionsLlamada() {
            @Override
            public void onDeleteClicked(int position) {
                // Deletion is allowed only while patient.estado_coordinador is not "1"; otherwise
                // a toast refuses it. The field must be non-null for this check to work.
                if (!patient.estado_coordinador.equals("1")) {
                    deleteSeguimientoTelefonico(position);
                } else {
                    Toast.makeText(getApplicationContext(), "Registro de visita ya se encuentra sincronizado, no se puede eliminar", Toast.LENGTH_SHORT).show();
                }
            }
        }, 2);

        ItemTouchHelper itemTouchhelperLlamada = new ItemTouchHelper(swipeControllerLLamada);
        itemTouchhelperLlamada.attachToRecyclerView(recyclerViewLlamada);

        // An ItemDecoration's onDraw runs before the rows are drawn, so the delete button is
        // painted beneath the row as it slides left.
        recyclerViewLlamada.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeControllerLLamada.onDraw(c);
            }
        });
        recyclerViewLlamada.setAdapter(mAdapterLlamada);
        recyclerViewLlamada.post(() -> mAdapterLlamada.notifyDataSetChanged());

        // The observer reacts only to notify calls on the adapter. Both adapters get the same
        // check, so a change in either list updates the shared empty-state image.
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

            void checkEmpty() {
                imagenlistavacio.setVisibility(mAdapter.getItemCount() == 0 && mAdapterLlamada.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        //*****RECYCLERVIEW PRESENCIAL******//

        _recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The second argument, 1, makes the controller notify mAdapter after a tap on the delete
        // button.
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onDeleteClicked(int position) {
                if (!patient.estado_coordinador.equals("1")) {
                    deleteVisitaPresencial(position);
                } else {
                    Toast.makeText(getApplicationContext(), "Registro de visita ya se encuentra sincronizado, no se puede eliminar", Toast.LENGTH_SHORT).show();
                }
            }
        }, 1);

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);

        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
        _recyclerview.setAdapter(mAdapter);
        _recyclerview.post(() -> mAdapter.notifyDataSetChanged());

        //*****CLICKS RECYCLERVIEW******//

        mAdapter.setOnItemClickListener((position, v) -> {
            // Opens the visit unless the user has a coordinator role and estado_coordinador is
            // "1". For example, a coordinator with "1" gets no response to the tap, while any
            // other role always opens it.
            if (!(patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) || !patient.estado_coordinador.equals("1")) {
                goRegisterForm(position);
            }
        });

        // Same open rule for the phone list. The form class is then chosen by role.
        mAdapterLlamada.setOnItemClickListener((position, v) -> {
            if (!(patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))
                    || !patient.estado_coordinador.equals("1")) {
                Intent openRegisterFormActivity = new Intent();
                if (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                    openRegisterFormActivity = new Intent(getApplicationContext(), RegisterFormActivity.class);
                } else {
                    openRegisterFormActivity = new Intent(getApplicationContext(), RegisterFormCoordinatorActivity.class);
                }
                openRegisterFormActivity.putExtra("EXTRA_PATIENT", patient);
                VisitEntity visitTMP = mAdapterLlamada.visits.get(position);
                // Image strings on the visit's patient user, and on each answer's option and
                // questionary user, are blanked before the visit is serialized into the intent.
                // This keeps the extra small. The blanking changes the objects held in the adapter
                // list itself, and visitTMP.patient.user must be non-null.
                visitTMP.patient.user.image = "";
                List<MonitoringAnswer> answerList = visitTMP.monitoringAnswers;
                for (int i = 0; i < answerList.size(); i++) {
                    MonitoringAnswer a = answerList.get(i);
                    if (a.option != null) {
                        if (a.option.user != null) a.option.user.image = "";
                    }
                    if (a.questionary != null) {
                        if (a.questionary.user != null) a.questionary.user.image = "";
                    }
                }
                openRegisterFormActivity.putExtra("EXTRA_VISIT", visitTMP);

                // Remembering the row lets onRestart refresh only this visit.
                visitselectedLlamada = position;
                progressDialog.show();
                startActivity(openRegisterFormActivity);
            }
        });

        // Same empty-state check as on the phone adapter, so the image is right whichever list
        // changes.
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
                imagenlistavacio.setVisibility(mAdapter.getItemCount() == 0 && mAdapterLlamada.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    //******LOCATION LISTENER******//
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * The LocationListener callbacks do nothing here. The position comes from GPSUtils in
     * showMyLocation.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    //******GOOGLE MAPS******//
    private GoogleMap mMap;

    /**
     * mMap stays null until this callback runs, so any method that uses the map must only run
     * after it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        askPermissionsAndShowMyLocation();
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);
    }

    /**
     * The camera listeners are registered in onMapReady but react to nothing.
     */
    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraIdle() {

    }

    /**
     * Returns early when neither fine nor coarse location is granted. It does not request the
     * permissions itself, so the my-location layer stays off until they are granted.
     */
    private void askPermissionsAndShowMyLocation() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        showMyLocation();
        // Returning false lets the map also run its default handling of the my-location button
        // after the marker is redrawn.
        mMap.setOnMyLocationButtonClickListener(() -> {
            showMyLocation();
            return false;
        });
    }

    /**
     * Asks GPSUtils for the device location, then reads latitude and longitude as strings. The
     * marker is placed only when at least one string is non-empty, and both are parsed with
     * Double.valueOf.
     */
    private void showMyLocation() {
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity, context);
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else if (gpsUtils.getLatitude().length() != 0 || gpsUtils.getLongitude().length() != 0) {
                // Clearing first removes earlier markers, so only one current-location marker is
                // shown.
                mMap.clear();
                LatLng latLng = new LatLng(Double.valueOf(gpsUtils.getLatitude()), Double.valueOf(gpsUtils.getLongitude()));
                MarkerOptions mark = new MarkerOptions();
                mark.title("Ubicación actual");
                mark.position(latLng);
                mark.draggable(false);
                mMap.addMarker(mark).showInfoWindow();
                // This camera move at zoom 13 is immediately replaced by onMapCamera's zoom 15
                // with a 40-degree tilt.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

                onMapCamera(latLng);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera without animation to the given point, at zoom 15 and a 40-degree tilt.
     */
    public void onMapCamera(LatLng location) {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(location).zoom(15).tilt(40).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Starts false. Only onRestart reads this flag and clears it.
     */
    private boolean firstVisit;

    /**
     * Runs one query over two register type codes. The add button calls it with "01","02" and with
     * "03","04" to enforce the limit of six records.
     */
    public List<VisitEntity> getRegisterList(String tipoPresencial, String tipoTelefonico) {
        List<VisitEntity> lists = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterNotStatusSpecification(patient, tipoPresencial, tipoTelefonico));
        return lists;
    }

    /**
     * Only for coordinator roles: the add button is hidden once any visit in either list has an
     * estado other than "Borrador". An empty list or a list of drafts only leaves it visible. For
     * example, [Borrador, Borrador] keeps it visible, while [Borrador, another estado] hides it.
     * rlMap is hidden in every branch, and other roles are left unchanged.
     */
    private void viewMap() {
        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            List<VisitEntity> lists = getRegisteredList();
            if (lists.size() <= 0) {
                fab_add.setVisibility(View.VISIBLE);
                rlMap.setVisibility(View.GONE);
            } else if (lists.size() >= 1) {
                boolean validateList = isRegisteredStatus(lists);
                if (validateList) {
                    rlMap.setVisibility(View.GONE);
                    fab_add.setVisibility(View.GONE);
                } else {
                    fab_add.setVisibility(View.VISIBLE);
                    rlMap.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns true at the first visit whose estado is not "Borrador", and false for an empty list
     * or a list of drafts only. Each estado must be non-null.
     */
    private boolean isRegisteredStatus(List<VisitEntity> lits) {
        for (VisitEntity visit : lits) {
            if (visit.estado.contentEquals("Borrador")) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list with the in-person visits first, then the phone visits. The list object is
     * new, but the visits in it are the same objects held by the adapters.
     */
    private List<VisitEntity> getRegisteredList() {
        List<VisitEntity> list = new ArrayList<>();
        list.addAll(mAdapter.visits);
        list.addAll(mAdapterLlamada.visits);
        return list;
    }

    /**
     * Shows a GPS alert when GPS is off. Otherwise it passes both lists to MapActivity as a
     * Serializable under "VISITS_MAP". The cast to ArrayList holds because getRegisteredList
     * builds an ArrayList.
     */
    private void onIntentMap() {
        if (Common.isGpsDisabled(getApplication())) {
            Common.buildAlertMessageNoGps(getApplicationContext(), RegisterVisitPatientActivity.this);
        } else {
            List<VisitEntity> list = getRegisteredList();
            Intent openmapActivity = new Intent(getApplicationContext(), MapActivity.class);
            openmapActivity.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) list);
            startActivity(openmapActivity);
        }
    }

    /**
     * Sets the panel's height to 0 when the list is empty, otherwise to 250 dp converted to
     * pixels; with density 2.0 that is 500 px. The panel's layout params must be
     * RelativeLayout.LayoutParams, or the cast fails.
     */
    private void expandMap(List<VisitEntity> lista, RelativeLayout rl){
        if (lista.size() == 0) {
            RelativeLayout.LayoutParams layoutParamsPresencial = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            layoutParamsPresencial.height = 0;
            rl.setLayoutParams(layoutParamsPresencial);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            layoutParams.height = convertToDP(250);
            rl.setLayoutParams(layoutParams);
        }
    }

    /**
     * Converts dp to pixels, with the added 0.5 rounding to nearest: with density 2.75, 250 * 2.75
     * + 0.5 = 688.0, so the result is 688.
     */
    private int convertToDP(int set) {
        return (int)(set * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The parameter shadows the visitselected field. The field is set only after the intent is
     * built, just before launch. Visits whose monitoringAnswers is null are not opened, and any
     * exception while preparing or starting the form shows a toast instead.
     */
    private void goRegisterForm(int visitselected){
        if(mAdapter != null && mAdapter.visits != null && visitselected >= 0 && visitselected <= mAdapter.visits.size()) {

            VisitEntity visitTMP = mAdapter.visits.get(visitselected);
            if(visitTMP != null && visitTMP.monitoringAnswers != null) {
                try {
                    visitTMP.patient.user.image = "";
                    List<MonitoringAnswer> answerList = visitTMP.monitoringAnswers;
                    for (int i = 0; i < answerList.size(); i++) {
                        MonitoringAnswer a = answerList.get(i);
                        if (a.option != null) {
                            if (a.option.user != null) a.option.user.image = "";
                        }
                        if (a.questionary != null) {
                            if (a.questionary.user != null) a.questionary.user.image = "";
                        }
                    }

                    Intent openRegisterFormActivity;
                    // Non-coordinator roles open RegisterFormActivity and coordinator roles open
                    // RegisterFormCoordinatorActivity, as in the phone list's click handler.
                    if (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                        openRegisterFormActivity = new Intent(getApplicationContext(), RegisterFormActivity.class);
                    } else {
                        openRegisterFormActivity = new Intent(getApplicationContext(), RegisterFormCoordinatorActivity.class);
                    }
                    openRegisterFormActivity.putExtra("EXTRA_VISIT", visitTMP);
                    openRegisterFormActivity.putExtra("EXTRA_PATIENT", patient);

                    // Saving the index lets onRestart re-read only this visit when the user
                    // returns.
                    this.visitselected = visitselected;
                    progressDialog.show();
                    startActivity(openRegisterFormActivity);
                } catch (Exception ex) {
                    Toast.makeText(context, getString(R.string.error_when_entering_the_visit_details), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * An ItemTouchHelper callback that allows only left swipes and never lets a swipe complete.
     * Instead it holds the row open at buttonWidth pixels to show a delete button, then watches
     * touch events for a tap on that button.
     */
    private class SwipeController extends ItemTouchHelper.Callback {

        /**
         * Set to true when the latest touch event was ACTION_DOWN.
         */
        private boolean swipeBack = false;
        /**
         * The width is in raw pixels, not dp, so the button looks narrower on denser screens.
         */
        private static final int buttonWidth = 134;
        /**
         * Hit area of the drawn button. It is non-null only after drawButtons runs while the state
         * is RIGHT_VISIBLE.
         */
        private RectF[] buttonInstance = null;
        /**
         * The last row passed to onChildDraw. onDraw repaints the button behind it on every frame.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        private SwipeControllerActions buttonsActions;
        /**
         * A value of 1 notifies mAdapter after a delete tap and 2 notifies mAdapterLlamada; any
         * other value notifies neither.
         */
        int valueAdapter;

        public SwipeController(SwipeControllerActions buttonsActions, int value) {
            this.buttonsActions = buttonsActions;
            this.valueAdapter = value;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No drag directions are given, and only the left swipe direction.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            // Rows cannot be reordered.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        /**
         * The state is reset to GONE on every frame, then set by the swipe offset. At dX 0, rows
         * become clickable again. Beyond -buttonWidth, the row is held at -134 px, the button
         * becomes active and a touch listener is installed. For example, dX -200 is drawn at -134,
         * while dX -80 is drawn as-is with no active button.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                buttonShowedState = ButtonsState.GONE;
                if (dX == 0) {
                    setItemsClickable(recyclerView, true);
                } else if (dX < -buttonWidth) {
                    // Swiped past the button: keep the row open at the button width
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    dX = -buttonWidth;
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    setItemsClickable(recyclerView, false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            // Stored for every action state, not only for swipes, so onDraw always follows the
            // last row drawn.
            currentItemViewHolder = viewHolder;
        }

        /**
         * Replaces the recycler view's touch listener. An ACTION_DOWN while the button is showing
         * switches to the tap-handling listener. It returns false so events still reach
         * RecyclerView and ItemTouchHelper.
         */
        private void setTouchListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack && buttonShowedState != ButtonsState.GONE) {
                    setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            });
        }

        /**
         * On ACTION_UP, the row slides back to 0 and a pass-through listener replaces this one.
         * Then, if the release point is inside the button rectangle, onDeleteClicked receives the
         * row's adapter position. The state goes back to GONE whether or not the button was hit.
         */
        private void setTouchDownListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener((v1, event1) -> false);
                    if (buttonsActions != null && buttonInstance != null &&
                            buttonShowedState == ButtonsState.RIGHT_VISIBLE &&
                            getInstanceButtonsContains(event.getX(), event.getY()) == 0) {
                        // onDeleteClicked only opens the confirmation dialog, so this notify just
                        // redraws the rows. The removal and reload happen later in the dialog's
                        // "Si" handler.
                        buttonsActions.onDeleteClicked(viewHolder.getAdapterPosition());

                        if (valueAdapter == 1) {
                            mAdapter.notifyDataSetChanged();
                        } else if (valueAdapter == 2) {
                            mAdapterLlamada.notifyDataSetChanged();
                        }
                    }
                    buttonShowedState = ButtonsState.GONE;
                }
                return false;
            });
        }

        /**
         * Returns the index of the first rectangle containing the point, or -1. With the single
         * rectangle drawButtons stores, the result is 0 or -1. The caller makes sure
         * buttonInstance is non-null.
         */
        private int getInstanceButtonsContains(float x, float y){
            int value = -1;
            for (int i = 0; i < buttonInstance.length; i++){
                if (buttonInstance[i].contains(x, y)) {
                    value = i;
                    break;
                }
            }
            return value;
        }

        /**
         * Touches only the rows currently attached as children, not every adapter item.
         */
        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Paints the button across the full row height at the row's right edge, buttonWidth pixels
         * wide. The hit rectangle is kept only while the state is RIGHT_VISIBLE and cleared
         * otherwise, so a tap cannot hit a button that is only partly shown.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            float corners = 0;

            View itemView = viewHolder.itemView;

            Paint p = new Paint();
            p.setColor(Color.parseColor("#aa0a0a"));
            RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            c.drawRoundRect(rightButton, corners, corners, p);
            drawText("ELIMINAR", c, rightButton, p);

            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = rightButton;
            } else {
                buttonInstance = null;
            }
        }

        /**
         * Centers the text horizontally: with a text width of 80 and centerX 600, drawing starts
         * at x 560. The baseline at centerY plus half the 18 px size roughly centers it
         * vertically.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text, button.centerX()-(textWidth/2), button.centerY()+(textSize/2), p);
        }

        /**
         * Called from the item decoration on every frame. Nothing is drawn until some row has gone
         * through onChildDraw.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }

    }

    /**
     * An inner class with a no-op default. setupRecyclerView overrides onDeleteClicked to call
     * deleteVisitaPresencial.
     */
    public abstract class SwipeControllerActions {
        public void onDeleteClicked(int position) {}
    }

    /**
     * In GONE, drawButtons keeps no hit rectangle, so taps on the button area do nothing.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    //SWIPE CONTROLLERS LLAMADA

    private class SwipeControllerLlamada extends ItemTouchHelper.Callback {

        /**
         * SwipeControllerLlamada repeats SwipeController field for field and step for step, using
         * ButtonsStateLlamada. A change to swipe behavior must be made in both classes to keep the
         * two lists alike.
         */
        private boolean swipeBack = false;
        private static final int buttonWidth = 134;
        private RectF[] buttonInstance = null;
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private ButtonsStateLlamada buttonShowedState = ButtonsStateLlamada.GONE;
        private SwipeControllerActionsLlamada buttonsActions;
        int valueAdapter;

        /**
         * setupRecyclerView builds it with the value 2, so a delete tap notifies mAdapterLlamada.
         */
        public SwipeControllerLlamada(SwipeControllerActionsLlamada buttonsActions, int value) {
            this.buttonsActions = buttonsActions;
            this.valueAdapter = value;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        /**
         * The same clamping applies as in the in-person controller: any offset past -134 px is
         * held at -134 and activates the button.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                buttonShowedState = ButtonsStateLlamada.GONE;
                if (dX == 0) {
                    setItemsClickable(recyclerView, true);
                } else if (dX < -buttonWidth) {
                    // Swiped past the button: keep the row open at the button width
                    buttonShowedState = ButtonsStateLlamada.RIGHT_VISIBLE;
                    dX = -buttonWidth;
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    setItemsClickable(recyclerView, false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            currentItemViewHolder = viewHolder;
        }

        private void setTouchListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack && buttonShowedState != ButtonsStateLlamada.GONE) {
                    setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            });
        }

        /**
         * On release, the row slides back, the listener is replaced with a pass-through, and a hit
         * on the button passes the position to deleteSeguimientoTelefonico through the actions
         * object.
         */
        private void setTouchDownListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener((v1, event1) -> false);
                    if (buttonsActions != null && buttonInstance != null &&
                            buttonShowedState == ButtonsStateLlamada.RIGHT_VISIBLE &&
                            getInstanceButtonsContains(event.getX(), event.getY()) == 0) {
                        // This only opens the confirmation dialog. The phone list is re-read
                        // later, in the dialog's "Si" handler.
                        buttonsActions.onDeleteClicked(viewHolder.getAdapterPosition());
                        if (valueAdapter == 1) {
                            mAdapter.notifyDataSetChanged();
                        } else if (valueAdapter == 2) {
                            mAdapterLlamada.notifyDataSetChanged();
                        }
                    }
                    buttonShowedState = ButtonsStateLlamada.GONE;
                }
                return false;
            });
        }

        /**
         * Returns 0 when the point lies inside the stored button rectangle, otherwise -1.
         */
        private int getInstanceButtonsContains(float x, float y){
            int value = -1;
            for (int i = 0; i < buttonInstance.length; i++){
                if (buttonInstance[i].contains(x, y)) {
                    value = i;
                    break;
                }
            }
            return value;
        }

        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Draws the same button as the in-person controller. The hit rectangle is stored only
         * while ButtonsStateLlamada is RIGHT_VISIBLE.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            float corners = 0;

            View itemView = viewHolder.itemView;

            Paint p = new Paint();
            p.setColor(Color.parseColor("#aa0a0a"));
            RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            c.drawRoundRect(rightButton, corners, corners, p);
            drawText("ELIMINAR", c, rightButton, p);

            if (buttonShowedState == ButtonsStateLlamada.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = rightButton;
            } else {
                buttonInstance = null;
            }
        }

        /**
         * Uses the same 18 px centered text as the in-person controller.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text, button.centerX()-(textWidth/2), button.centerY()+(textSize/2), p);
        }

        /**
         * Called each frame from the phone list's item decoration.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }

    }

    /**
     * Overridden in setupRecyclerView so that a delete tap leads to deleteSeguimientoTelefonico,
     * subject to the estado_coordinador check.
     */
    public abstract class SwipeControllerActionsLlamada {
        public void onDeleteClicked(int position) {}
    }

    /**
     * Has the same two states as ButtonsState, kept as a separate type for the phone-list
     * controller.
     */
    enum ButtonsStateLlamada {
        GONE,
        RIGHT_VISIBLE
    }
}
