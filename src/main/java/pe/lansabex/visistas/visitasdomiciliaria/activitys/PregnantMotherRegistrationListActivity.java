/*
 * Shows the home visits recorded for one pregnant mother, read from the EXTRA_PATIENT extra, in a
 * swipeable list above a map of the device's location, and opens the form that creates or edits a
 * visit. onCreate loads the visits from the disk repository into the adapter, wires the list, the
 * add button and the map button, and then requests the map asynchronously. onMapReady later places
 * a current-location marker when a location permission is already granted. Swiping a row left past
 * the button width reveals a drawn ELIMINAR button handled by the inner SwipeController; tapping
 * it asks for confirmation, then deletes the visit and reloads the list. The visitselected field
 * links a form launch with onRestart, which reloads either the one edited row or the whole list
 * when the user comes back.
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
import android.view.ContextThemeWrapper;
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
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMotherVisit;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPregnantMotherWithoutStateSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;

/**
 * Implements the map callbacks so it can pass itself to getMapAsync and act as the camera
 * listener; the camera and LocationListener methods here all have empty bodies.
 */
public class PregnantMotherRegistrationListActivity extends AppCompatActivity implements
        LocationListener, OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {

    /**
     * Both activity and context are set to this in onCreate, and are handed to dialogs, settings
     * helpers, GPSUtils and convertToDP.
     */
    Activity activity;
    LocationManager mLocationManager;
    Context context;
    /**
     * Read by onRestart: while it is false, every restart dismisses the progress dialog and
     * reloads the visits.
     */
    private boolean firstVisit;
    /**
     * Indeterminate dialog shown just before the form activity starts; onRestart dismisses it when
     * the user comes back.
     */
    private ProgressDialog progressDialog;
    private GPSUtils gpsUtils;
    /**
     * Built in setupRecyclerView; the item decoration registered there calls its onDraw on every
     * list redraw.
     */
    private SwipeController swipeController = null;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;
    @BindView(R.id.tv_titlte)
    protected TextView tv_titlte;
    @BindView(R.id.imagenlistavacio)
    protected ImageView imagenlistavacio;
    @BindView(R.id.btMap)
    protected Button btMap;
    @BindView(R.id.rlMap)
    protected RelativeLayout rlMap;
    @BindView(R.id.fab_add)
    protected FloatingActionButton fab_add;
    @BindView(R.id.rlTab)
    RelativeLayout rlTab;
    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;
    @BindView(R.id.tabVisitaPresencial)
    Button tabVisitaPresencial;
    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;
    @BindView(R.id.rlMapCoordinates)
    RelativeLayout rlMapCoordinates;
    @BindView(R.id.ivMap)
    protected ImageView ivMap;
    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * Assigned only in setVisitsDataAdapter; later reloads assign mAdapter.visits instead, so this
     * keeps the list read at creation.
     */
    List<PregnantMotherVisitEntity> lista = new ArrayList<>();
    private PregnantMotherEntity patient;
    private AdapterPregnantMotherVisit mAdapter;
    private GoogleMap mMap;
    /**
     * Position of the existing visit opened in the form, or -1 when none is open or a new visit is
     * being created; onRestart uses it to decide between a one-row refresh and a full reload.
     */
    private int visitselected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_mother_registration_list);
        ButterKnife.bind(this);

        tv_version.setText("Versión: 1.10");

        activity = this;
        context = this;
        progressDialog = new ProgressDialog(this, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
        visitselected = -1;

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent _intent = getIntent();
        // The patient and its user role are dereferenced without null checks below, so the caller
        // must supply EXTRA_PATIENT with a user and a role code.
        patient = (PregnantMotherEntity) _intent.getSerializableExtra("EXTRA_PATIENT");

        // mAdapter must exist before setupRecyclerView and expandMap, because both use it without
        // checks.
        setVisitsDataAdapter();
        setupRecyclerView();

        // Checks run in a fixed order: GPS enabled, then automatic device time, then the user's
        // role, then the intervention date window, and finally the monthly visit limit. Each
        // failing check shows its own dialog and stops there.
        fab_add.setOnClickListener(v -> {
            boolean isEnabledGPS = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            if(!isEnabledGPS){
                buildAlertMessageNoGps();
            }else {
                if (Common.isTimeAutomaticEnabled(context)) {
                    // Users with the coordinator or nominal-roll role fall through with no action,
                    // so for them the add button does nothing.
                    if (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                        if (Common.validateInterventionDate(patient.data_padron.fecha_min_intervencion, patient.data_padron.fecha_max_intervencion)) {
                            // The count comes from getRegisterList, which uses a different
                            // specification from the displayed list. With a monthly limit of 2 and
                            // 2 stored visits, 2 >= 2 blocks the form.
                            if (getRegisterList().size() >= patient.data_padron.visits_completas_by_month) {
                                Common.onAlertMessageValidation(this, getApplicationContext().getResources().getString(R.string.message_max_register_pregnant_mother_visit));
                            } else {
                                Intent intent = new Intent(getApplicationContext(), PregnantMotherRegistrationFormActivity.class);
                                intent.putExtra("EXTRA_PATIENT", patient);
                                intent.putExtra("EXTRA_VISIT", new PregnantMotherVisitEntity());
                                // -1 tells onRestart to reread the whole list, so the newly saved
                                // visit appears.
                                visitselected = -1;
                                progressDialog.show();
                                startActivity(intent);
                            }
                        } else {
                            // The message appends the allowed window, with both bounds converted
                            // from year-month-day storage format to day/month/year.
                            Common.onAlertMessageValidation(this, getApplicationContext().getResources().getString(R.string.message_intervention_date) + "\n" +
                                    Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"),
                                            new SimpleDateFormat("dd/MM/yyyy"), patient.data_padron.fecha_min_intervencion) + " - " +
                                    Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"),
                                            new SimpleDateFormat("dd/MM/yyyy"), patient.data_padron.fecha_max_intervencion));
                        }
                    }
                }else{
                    showDateSettingsMessage();
                }
            }
        });

        btMap.setOnClickListener(v -> onIntentMap());

        // For these two roles only the title changes; the list and map stay the same.
        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            tv_titlte.setText(context.getResources().getString(R.string.title_menor_ubicado));
        }

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs once the map is ready, after onCreate has returned.
        mapFragment.getMapAsync(this);

        // Collapses the map container when the patient has no visits and gives it a fixed height
        // otherwise.
        expandMap(mAdapter.visits, rlPresencial);
    }

    private void showDateSettingsMessage(){
        // Non-cancelable dialog; the positive button opens the automatic-time setting through
        // Common, and the negative button closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático", (dialog, id) ->
                        Common.openTimeAutomaticSettings(activity)
                );
        builder.setNegativeButton("Cancelar", (dialog, id) -> {
            dialog.cancel();
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void buildAlertMessageNoGps() {
        // Non-cancelable dialog whose positive button opens the system location settings so the
        // user can turn GPS on.
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS", (dialog, id) ->
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Toolbar up arrow behaves like the back button; returning true marks the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setVisitsDataAdapter() {
        // Reads every visit matching VisitByPregnantMotherSpecification for this patient and shows
        // the count in the tab label.
        lista = PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(patient));
        mAdapter = new AdapterPregnantMotherVisit(lista);
        tabVisitaPresencial.setText("Visita Presencial (" + lista.size() + ")");
    }

    /**
     * Called from the swipe button with the adapter position at tap time. Nothing is deleted until
     * the user confirms with "Si".
     */
    private void deleteVisitaPresencial(int positoin) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("¿Está seguro(a) que desea eliminar?")
                .setCancelable(false)
                .setPositiveButton("Si", (dialog, i) -> {
                    // Deletes the entity at that position, then rereads the list from disk rather
                    // than removing it locally, so the adapter matches storage.
                    PregnantMotherVisitDiskRepository.getInstance().delete(mAdapter.visits.get(positoin));
                    mAdapter.visits = PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(patient));
                    _recyclerview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    tabVisitaPresencial.setText("Visita Presencial (" + mAdapter.visits.size() + ")");
                    fab_add.setVisibility(View.VISIBLE);
                    // This hides the rlMap field. The rlMap in expandMap is a parameter that
                    // shadows it, and callers pass rlPresencial.
                    rlMap.setVisibility(View.GONE);
                    // With an empty list after deletion this sets the map container height to 0.
                    expandMap(mAdapter.visits, rlPresencial);
                });
        builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void setupRecyclerView() {
        // Vertical, non-reversed list.
        _recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // valueAdapter 1 makes the controller call notifyDataSetChanged after a delete tap, which
        // redraws the swiped row in place while the confirmation dialog is open.
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onDeleteClicked(int position) {
                deleteVisitaPresencial(position);
            }
        }, 1);

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);

        // ItemDecoration.onDraw paints beneath the item views, so the red button shows only in the
        // area the swiped row has uncovered.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

        _recyclerview.setAdapter(mAdapter);
        // Posted so it runs after the observer below is registered; the resulting onChanged runs
        // checkEmpty once for the initial list.
        _recyclerview.post(() -> mAdapter.notifyDataSetChanged());

        // Tapping a row opens that visit in the form for viewing or editing.
        mAdapter.setOnItemClickListener((position, v) -> goRegisterForm(position));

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

            // Shows the empty-list image when the adapter has no rows. It runs only on full
            // changes, inserts and removals, not on item-range changes.
            void checkEmpty() {
                imagenlistavacio.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before the helpers below run, because they use mMap.
        this.mMap = googleMap;
        askPermissionsAndShowMyLocation();
        this.mMap.setOnCameraMoveListener(this);
        this.mMap.setOnCameraIdleListener(this);
    }

    private void askPermissionsAndShowMyLocation() {
        // Map type and zoom controls are set before the permission check, so they apply even when
        // location access is denied.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // No permission is requested here. With neither fine nor coarse location granted, the
        // my-location layer and marker are skipped.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        showMyLocation();
        // Returning false lets the map also run its default my-location button behaviour after the
        // marker is redrawn.
        mMap.setOnMyLocationButtonClickListener(() -> {
            showMyLocation();
            return false;
        });
    }

    private void showMyLocation() {
        // Asks the shared GPSUtils to update its location, then reads the latitude and longitude
        // it holds as strings.
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity, context);
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // The marker is drawn when either coordinate string is non-empty; both strings are
            // then parsed as doubles.
            if (gpsUtils.getLatitude().length() != 0 || gpsUtils.getLongitude().length() != 0) {
                // Clearing first keeps only one current-location marker on the map.
                mMap.clear();
                LatLng someSpot = new LatLng(Double.valueOf(gpsUtils.getLatitude()), Double.valueOf(gpsUtils.getLongitude()));
                MarkerOptions marker = new MarkerOptions();
                marker.title("Ubicación actual");
                marker.position(someSpot);
                marker.draggable(false);
                mMap.addMarker(marker).showInfoWindow();
                // This zoom-13 move is immediately replaced by onMapCamera's zoom-15, tilt-40
                // position on the same spot.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(someSpot, 13));
                onMapCamera(someSpot);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera instantly, without animation, to the given point at zoom 15 with a
     * 40-degree tilt.
     */
    public void onMapCamera(LatLng position) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)
                .zoom(15)
                .tilt(40)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Used for the monthly limit check in the add button handler; it queries the disk repository
     * on each call.
     */
    public List<PregnantMotherVisitEntity> getRegisterList() {
        return PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherWithoutStateSpecification(patient));
    }

    /**
     * This returns a new ArrayList, a copy of the adapter's visits.
     */
    private List<PregnantMotherVisitEntity> getRegisteredList(){
        List<PregnantMotherVisitEntity> listVisit = new ArrayList<>();
        listVisit.addAll(mAdapter.visits);
        return listVisit;
    }

    /**
     * When GPS is off, Common shows the GPS alert; otherwise the displayed visits are converted by
     * asMapVisits and passed to MapActivity as VISITS_MAP.
     */
    private void onIntentMap() {
        if(Common.isGpsDisabled(getApplication())){
            Common.buildAlertMessageNoGps(getApplicationContext(),this);
        }else {
            List<PregnantMotherVisitEntity> listVisit = getRegisteredList();
            Intent intent = new Intent(getApplicationContext(), MapActivity.class);
            intent.putExtra("VISITS_MAP", PregnantMotherVisitEntity.asMapVisits(listVisit));
            startActivity(intent);
        }
    }

    @Override
    public void onCameraMove() { }

    @Override
    public void onCameraIdle() { }

    @Override
    public void onLocationChanged(Location location) { }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    /**
     * The rlMap parameter is the layout to resize. For example, an empty list gives height 0, and
     * one or more visits give 250 dp converted to pixels.
     */
    private void expandMap(List<PregnantMotherVisitEntity> list, RelativeLayout rlMap) {
        if (list.size() == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMap.getLayoutParams();
            params.height = 0;
            rlMap.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMap.getLayoutParams();
            params.height = convertToDP(250);
            rlMap.setLayoutParams(params);
        }
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncation; for example,
     * 250 at density 1.5 gives 375.5, which becomes 375 px.
     */
    private int convertToDP(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Ignores positions outside the current list and visits whose monitoringAnswers is null, so a
     * stale click does nothing.
     */
    private void goRegisterForm(int post) {
        if (mAdapter != null) {
            if (mAdapter.visits != null && post >= 0 && post < mAdapter.visits.size()) {
                PregnantMotherVisitEntity dataRequestSend = mAdapter.visits.get(post);
                if (dataRequestSend != null && dataRequestSend.monitoringAnswers != null) {
                    try {
                        // Empties the image strings on the patient's user and on each answer's
                        // option and questionary users before the visit is serialized into the
                        // Intent. These are the adapter's own objects, so the cleared fields stay
                        // in memory until onRestart replaces the row.
                        dataRequestSend.patient.user.image = "";
                        List<MonitoringAnswer> listT = dataRequestSend.monitoringAnswers;
                        for (int i = 0; i < listT.size(); i++) {
                            MonitoringAnswer iT = listT.get(i);
                            if (iT.option != null && iT.option.user != null) {
                                iT.option.user.image = "";
                            }
                            if (iT.questionary != null && iT.questionary.user != null) {
                                iT.questionary.user.image = "";
                            }
                        }
                        Intent intent = new Intent(getApplicationContext(), PregnantMotherRegistrationFormActivity.class);
                        intent.putExtra("EXTRA_VISIT", dataRequestSend);
                        intent.putExtra("EXTRA_PATIENT", patient);
                        // Remembered so that onRestart reloads only this row by id.
                        visitselected = post;
                        progressDialog.show();
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(context, getString(R.string.error_when_entering_the_visit_details), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRestart() {
        // A true flag only resets itself and skips the refresh, so that restart leaves the list
        // and the progress dialog unchanged.
        if (firstVisit) {
            firstVisit = false;
        } else {
            progressDialog.dismiss();
            if (visitselected > -1) {
                // The row is looked up by its id through VisitByIdPregnantMotherSpecification and
                // replaced in place, keeping the position of every other row.
                PregnantMotherVisitEntity updateDetail = PregnantMotherVisitDiskRepository.getInstance().get(new VisitByIdPregnantMotherSpecification(mAdapter.visits.get(visitselected).id));
                mAdapter.visits.set(visitselected, updateDetail);
                visitselected = -1;
            } else {
                visitselected = -1;
                // After creating a visit, or with no tracked row, the whole list is reread so new
                // records appear.
                mAdapter.visits = PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(patient));
            }
            // Resetting the adapter and posting notifyDataSetChanged redraws every row and
            // triggers checkEmpty through the observer.
            _recyclerview.setAdapter(mAdapter);
            _recyclerview.post(() -> mAdapter.notifyDataSetChanged());
            tabVisitaPresencial.setText("Visita Presencial (" + mAdapter.visits.size() + ")");

            expandMap(mAdapter.visits, rlPresencial);
        }
        super.onRestart();
    }

    /**
     * Callback holder with a no-op default, so callers override only the action they need.
     */
    public abstract class SwipeControllerActions {
        public void onDeleteClicked(int position){}
    }

    /**
     * GONE means no delete button is active; RIGHT_VISIBLE means the row is held open with the
     * delete button exposed and tappable.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Swipe-to-reveal controller: rows swipe left only, stop at buttonWidth, and a later tap on
     * the drawn area calls onDeleteClicked. onSwiped does nothing, so rows are never removed by
     * the swipe itself.
     */
    private class SwipeController extends ItemTouchHelper.Callback {

        private boolean swipeBack = false;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        /**
         * Pixel width used both to clamp the swipe and to size the drawn button, so the exposed
         * gap and the button line up.
         */
        private static final int buttonWidth = 134;
        /**
         * Last row drawn during a swipe; onDraw paints the button behind this row.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private SwipeControllerActions buttonsActions = null;
        /**
         * Hit area of the drawn button, non-null only while the button is visible.
         */
        private RectF[] buttonInstance = null;
        /**
         * When 1, a delete tap also refreshes the adapter.
         */
        int valueAdapter;

        public SwipeController(SwipeControllerActions buttonsActions, int valueAdapter) {
            this.buttonsActions = buttonsActions;
            this.valueAdapter = valueAdapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No drag directions; swipe to the left only.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) { }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Each swipe frame first resets the state to GONE, so the button becomes active only
            // while the row is past the threshold.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                buttonShowedState = ButtonsState.GONE;
                // At rest, rows become clickable again.
                if (dX == 0) {
                    setItemsClickable(recyclerView, true);
                } else if (dX < -buttonWidth) {
                    // Stop the swipe where the delete button is fully shown
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    // For example, a swipe to dX = -200 is drawn at -134 and marked RIGHT_VISIBLE,
                    // while dX = -80 is drawn as is with the state left at GONE.
                    dX = -buttonWidth;
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    // Rows are made unclickable while held open, so a tap on the button does not
                    // also open the row's form.
                    setItemsClickable(recyclerView, false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            // Stored for every action state, not only swipes.
            currentItemViewHolder = viewHolder;
        }

        /**
         * Returning false lets the RecyclerView keep handling every event; the listener only
         * watches for the next ACTION_DOWN.
         */
        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack) {
                    if (buttonShowedState != ButtonsState.GONE) {
                        // The next press while the button is active swaps in a listener that acts
                        // on the matching finger lift.
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }
                return false;
            });
        }

        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Draws the row back at dX 0, using the canvas and values captured when the
                    // listener was installed.
                    SwipeController.super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    // Replaces this listener with a no-op, so each open button handles only one
                    // tap.
                    recyclerView.setOnTouchListener((v1, event1) -> false);
                    if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                        // Index 0 is the only button; a lift outside it closes the row without
                        // deleting anything.
                        if (getInstanceButtonsContains(event.getX(), event.getY()) == 0) {
                            buttonsActions.onDeleteClicked(viewHolder.getAdapterPosition());
                            if (valueAdapter == 1) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Always cleared after the lift, whether or not the button was hit.
                    buttonShowedState = ButtonsState.GONE;
                }
                return false;
            });
        }

        /**
         * Returns the index of the first button whose rectangle contains the point, or -1 when
         * none does; it expects buttonInstance to be non-null.
         */
        private int getInstanceButtonsContains(float x, float y) {
            for (int i = 0; i < buttonInstance.length; i++) {
                if (buttonInstance[i].contains(x, y)) return i;
            }
            return -1;
        }

        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            // Applies only to the child views currently attached, not to every adapter item.
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            Paint p = new Paint();
            p.setColor(Color.parseColor("#aa0a0a"));
            // Red rectangle at the item's right edge, buttonWidth pixels wide and as tall as the
            // row.
            RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            c.drawRoundRect(rightButton, 0, 0, p);
            drawText("ELIMINAR", c, rightButton, p);

            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                // The hit area is kept only while RIGHT_VISIBLE; otherwise it is set to null, so
                // touches elsewhere never match.
                buttonInstance = new RectF[]{rightButton};
            } else {
                buttonInstance = null;
            }
        }

        private void drawText(String text, Canvas c, RectF button, Paint p) {
            int textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);
            float textWidth = p.measureText(text);
            // Centers the text horizontally by measured width and shifts the baseline down by half
            // the size (18 / 2 = 9 in integer division) to roughly center it vertically.
            c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + (textSize / 2), p);
        }

        /**
         * Called from the RecyclerView's item decoration on each redraw; it draws nothing until a
         * row has been swiped.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }

}
