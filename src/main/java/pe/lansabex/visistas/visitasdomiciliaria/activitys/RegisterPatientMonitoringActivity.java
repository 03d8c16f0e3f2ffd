/*
 * Lists one patient's monitoring visit records from VisitMonitoringDiskRepository in a
 * RecyclerView and routes the user to RegisterMonitoringActivity to create or edit one. The add
 * button creates a record only when the list is empty, GPS is on, automatic time is enabled and
 * the user's period end date has not passed; the new record carries the GPSUtils latitude and
 * longitude. Rows open for editing on tap and reveal a delete button on a left swipe, both blocked
 * once the patient's estado_monitoring is "1". onRestart reloads data after returning from the
 * editor, using visitselected to pick between refreshing one row and re-reading the whole list. A
 * map panel appears when registered visits have coordinates, and a Google map shows the device's
 * current position.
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

import androidx.annotation.NonNull;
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
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterVisitMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;

public class RegisterPatientMonitoringActivity extends AppCompatActivity implements  LocationListener,
        OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {

    /**
     * Both hold this activity; GPSUtils.findDeviceLocation is given them once they are set in
     * onCreate.
     */
    Context context;
    Activity activity;

    @BindView(R.id.tv_version)
    TextView tv_version;
    UserEntity user;

    @BindView(R.id.tool_bar)
    protected Toolbar toolbar;
    @BindView(R.id.rvRegisterMonitoring)
    protected RecyclerView _recyclerview;
    @BindView(R.id.fab_add_register_monitoring)
    protected FloatingActionButton fab_add;

    /**
     * Its visits list is replaced wholesale after edits and deletes, so always read rows through
     * mAdapter.visits rather than lista.
     */
    private AdapterVisitMonitoring mAdapter;
    private ProgressDialog progressDialog;
    private SwipeController swipeController;
    /**
     * -1 means no row is being edited; otherwise it is the adapter position sent to the editor, so
     * onRestart can refresh that single row.
     */
    private int visitselected = -1;
    private PatientEntity patient;
    /**
     * Initial list handed to the adapter; later reloads assign mAdapter.visits and leave this
     * field unchanged.
     */
    List<VisitEntity> lista = new ArrayList<>();
    private boolean firstVisit;

    @Override
    public void onRestart() {

        if (this.firstVisit) {

            this.firstVisit = false;

        } else {

            // Closes the dialog shown just before the editor was started from a row tap.
            this.progressDialog.dismiss();
            if (this.visitselected > -1) {

                // The id is taken from the stale row so the fresh copy can be fetched from disk
                // and put back at the same position.
                String idVisit = this.mAdapter.visits.get(this.visitselected).id;

                this.mAdapter.visits.set(this.visitselected, VisitMonitoringDiskRepository.getInstance().get(new VisitByIdSpecification(idVisit)));
                this.visitselected = -1;

            } else {

                visitselected = -1;
                // No single row is tracked, so the full list for this patient and monitoring type
                // is read again.
                this.mAdapter.visits = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));

            }
            // Resetting the adapter and posting notifyDataSetChanged makes the RecyclerView redraw
            // from the replaced visits list.
            _recyclerview.setAdapter(mAdapter);
            _recyclerview.post(() -> mAdapter.notifyDataSetChanged());
        }

        super.onRestart();
    }

    @BindView(R.id.rlMap)
    protected RelativeLayout rlMap;
    @BindView(R.id.ivMap)
    protected ImageView ivMap;
    @BindView(R.id.btMap)
    protected Button btMap;
    private GoogleMap mMap;
    private GPSUtils gpsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_patient_monitoring);
        // ButterKnife fills the @BindView fields from the inflated layout, so it must run after
        // setContentView and before any of those views is touched.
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
        // The session user's periodMonitoring end date later gates the add button.
        user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        // Later code reads patient.monitoring_type and patient.estado_monitoring without null
        // checks, so the caller must supply this extra.
        patient = (PatientEntity) getIntent().getSerializableExtra("EXTRA_PATIENT");
        // The adapter is built first because setupRecyclerView attaches it and registers listeners
        // on it.
        setVisitsDataAdapter();
        setupRecyclerView();

        fab_add.setOnClickListener(v -> {

            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The GPS check comes first; with GPS off no other condition is evaluated and only the
            // enable-GPS prompt is shown.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                buildAlertMessageNoGps();

            } else {

                // Only one record per patient is allowed; with any row present the user gets the
                // "Ya cuenta con 1 registro" alert instead.
                if (mAdapter.visits.size() == 0) {

                    if (Common.isTimeAutomaticEnabled(this)) {

                        // The stored end date is compared against the current day; past that day
                        // the alert below shows the date reformatted from yyyy-MM-dd to
                        // dd/MM/yyyy.
                        if (Common.isBeforeEndOfDay(user.periodMonitoring.date_end_configuration)) {

                            Intent registerMonitoring = new Intent(getApplicationContext(), RegisterMonitoringActivity.class);
                            registerMonitoring.putExtra("EXTRA_PATIENT", patient);
                            // An empty VisitEntity tells the editor this is a new record rather
                            // than an existing row.
                            registerMonitoring.putExtra("EXTRA_VISIT", new VisitEntity());
                            // gpsUtils is assigned in showMyLocation, which runs once the map is
                            // ready and a location permission is granted. Before that a fix is
                            // taken here.
                            if (gpsUtils == null) {
                                gpsUtils = GPSUtils.getInstance();
                                gpsUtils.findDeviceLocation(activity, context);
                            }
                            // Coordinates travel as the strings GPSUtils returns, under the keys
                            // "latitud" and "longitud".
                            registerMonitoring.putExtra("latitud", gpsUtils.getLatitude());
                            registerMonitoring.putExtra("longitud", gpsUtils.getLongitude());
                            this.visitselected = -1;
                            progressDialog.show();
                            startActivity(registerMonitoring);
                            progressDialog.dismiss();
                            // This screen closes after launching the editor, so a new record is
                            // not picked up by this instance's onRestart.
                            finish();

                        }  else {

                            Common.onAlertMessageValidation(this , getResources().getString(R.string.message_date_end_for_verification) + " " + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), user.periodMonitoring.date_end_configuration));
                        }

                    } else {

                        showDateSettingsMessage();

                    }

                } else {

                    Common.onAlertMessageValidation(this, "Ya cuenta con 1 registro");

                }
            }
        });

        // With a record already present the add button is hidden and getRegisteredList may reveal
        // the map panel; its returned list is not used here.
        if (mAdapter.visits.size()!=0) {hasVisit();}
        onButtons();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapVerification);
        // The map loads asynchronously and calls onMapReady when it is ready.
        mapFragment.getMapAsync(this);
    }

    /**
     * The positive button opens the system settings where automatic date and time can be enabled;
     * cancelling leaves the add flow blocked.
     */
    private void showDateSettingsMessage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático",
                        (dialog, which) -> {

                            Common.openTimeAutomaticSettings(this);

                        });
        builder.setNegativeButton("Cancelar",
                (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void onButtons()
    {
        btMap.setOnClickListener(v -> onIntentMap());
    }

    private void hasVisit()
    {
        fab_add.setVisibility(View.GONE);
        getRegisteredList();

    }

    /**
     * Undoes hasVisit after a delete: the map panel is hidden and adding is possible again.
     */
    private void visitDeleted()
    {
        rlMap.setVisibility(View.GONE);
        fab_add.setVisibility(View.VISIBLE);

    }

    /**
     * The positive button opens the system location settings; the user must tap the add button
     * again afterwards.
     */
    private void buildAlertMessageNoGps() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS",
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));

        builder.setNegativeButton("Cancelar",
                (dialog, which) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setVisitsDataAdapter() {

        lista = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
        mAdapter = new AdapterVisitMonitoring(lista);
    }

    /**
     * On confirmation the row is deleted from disk, the list is re-read, and the screen switches
     * back to its no-record state.
     */
    private void deleteVerification(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("¿Está seguro(a) que desea eliminar?").setCancelable(false).setPositiveButton("Si", (dialog, which) -> {
            VisitMonitoringDiskRepository.getInstance().delete(this.mAdapter.visits.get(position));
            this.mAdapter.visits = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
            _recyclerview.setAdapter(mAdapter);
            visitDeleted();
        });
        builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The second argument is stored in valueAdapter and is not read by SwipeController.
        swipeController = new SwipeController(new SwipeControllerActions() {

            @Override
            public void onDeleteClicked(int position) {
                // A patient whose estado_monitoring is "1" is treated as synchronised, and its
                // rows cannot be deleted.
                if (!patient.estado_monitoring.equals("1")) {
                    deleteVerification(position);
                } else {
                    Toast.makeText(getApplicationContext(), "Registro de verificación ya se encuentra sincronizado, no se puede eliminar", Toast.LENGTH_SHORT).show();
                }
            }

        }, 1);
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);
        // The decoration draws before the rows, so the delete button painted here shows only where
        // a swiped row has moved aside.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
        _recyclerview.setAdapter(mAdapter);
        _recyclerview.post(() -> mAdapter.notifyDataSetChanged());
        mAdapter.setOnItemClickListener((position, v) -> {
            // Rows of a synchronised patient ignore taps, so they cannot be edited.
            if (!patient.estado_monitoring.equals("1")) {

                Intent registerMonitoring = new Intent(getApplicationContext(), RegisterMonitoringActivity.class);
                registerMonitoring.putExtra("EXTRA_PATIENT", patient);
                // The image string on the visit's nested user is blanked before the visit is
                // serialised into the intent extra; this changes the entity held in the adapter
                // list.
                mAdapter.visits.get(position).patient.user.image = "";
                registerMonitoring.putExtra("EXTRA_VISIT", mAdapter.visits.get(position));
                // Remembering the position lets onRestart replace only this row when the editor
                // returns.
                this.visitselected = position;
                progressDialog.show();
                startActivity(registerMonitoring);

            }
        });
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
            }
        });

    }

    /**
     * Reads the patient's visits that match the given monitoring_type and visitValue pair, also
     * passing the id of a freshly built VisitEntity to the specification.
     */
    private List<VisitEntity> getList(String monitoring_type, String visitValue)
    {
        List<VisitEntity> listVisit= VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(patient, monitoring_type,visitValue,new VisitEntity().id));
        return listVisit;
    }

    /**
     * Collects visits for the pairs ("01","02") and ("03","04"), keeps only those with both
     * coordinates, and shows the map panel when at least one remains. The panel is never hidden
     * here; visitDeleted does that.
     */
    private List<VisitEntity> getRegisteredList()
    {
        List<VisitEntity> lst= new ArrayList<>();
        List<VisitEntity> listVisit= new ArrayList<>();

        lst.addAll(getList("01","02"));
        lst.addAll(getList("03","04"));
        for (VisitEntity item: lst)
        {
            if (hasCoordinates(item))
            {
                // Blanked the same way as before the editor intent, since these items may be
                // serialised into the MapActivity extra.
                item.patient.user.image = "";
                listVisit.add(item);
            }
        }

        if (listVisit.size()!=0)
        {
            rlMap.setVisibility(View.VISIBLE);

        }

        return listVisit;
    }

    /**
     * Blank or whitespace-only values count as missing: latitud " " with any longitud gives false.
     */
    private boolean hasCoordinates(VisitEntity visit)
    {
        return (visit.latitud!=null && visit.latitud.trim().length()!=0
                && visit.longitud!=null && visit.longitud.trim().length()!=0);
    }


    /**
     * Recomputes the coordinate list on each tap so the map reflects the current disk state.
     */
    private void onIntentMap()
    {

        if (Common.isGpsDisabled(getApplication())) {

            Common.buildAlertMessageNoGps(getApplicationContext(), this);


        } else {

            List<VisitEntity> lst= getRegisteredList();
            if (lst.size()!=0) {


                Intent map = new Intent(getApplicationContext(), MapActivity.class);
                // The cast holds because getRegisteredList always builds an ArrayList.
                map.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) lst);
                startActivity(map);

            } else {

                Common.onAlertMessageValidation(getApplicationContext(), "La(s) intervenciones no cuentan con coordenadas");

            }

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;

        // Map setup runs before the camera listeners are registered; those listeners are empty.
        askPermissionsAndShowMyLocation();

        this.mMap.setOnCameraMoveListener(this);
        this.mMap.setOnCameraIdleListener(this);
    }

    private void askPermissionsAndShowMyLocation() {

            this.mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            UiSettings uiSettings = this.mMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(true);

            // Without a location permission the map is left without the my-location layer
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            this.mMap.setMyLocationEnabled(true);
            showMyLocation();
            // Returning false lets the map also run its default recentering after showMyLocation.
            this.mMap.setOnMyLocationButtonClickListener(() -> {
                showMyLocation();
                return false;
            });
    }

    /**
     * Sets gpsUtils for the whole activity, so the add button reuses it instead of starting its
     * own location lookup.
     */
    private void showMyLocation() {

        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation( activity, context);
        try {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Only the current fix is shown: the map is cleared, a marker is added, and the camera
            // is moved twice; the second move in onMapCamera sets the final zoom of 15 and tilt of
            // 40.
            if (gpsUtils.getLatitude().length()!=0 || gpsUtils.getLongitude().length()!=0) {
                this.mMap.clear();
                LatLng ll = new LatLng(Double.valueOf(gpsUtils.getLatitude()), Double.valueOf(gpsUtils.getLongitude()));

                MarkerOptions options = new MarkerOptions();
                options.title("Ubicación actual");
                options.position(ll);
                options.draggable(false);
                Marker marker = this.mMap.addMarker(options);
                marker.showInfoWindow();
                this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 13));

                onMapCamera(ll);

            }
        } catch (SecurityException e) {
            e.printStackTrace();

        }
    }

    public void onMapCamera(LatLng location)
    {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(location)      // Sets the center of the map to location user
                .zoom(15)                   // Sets the zoom
                .tilt(40)                   // Sets the tilt of the camera to 40 degrees
                .build();                   // Creates a CameraPosition from the builder
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }
    /**
     * Nothing here registers this activity with LocationManager; positions come from GPSUtils
     * instead, so these callbacks are empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMove() {

    }

    //region subclases swipe
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * An ItemTouchHelper callback that turns a left swipe into a reveal-and-tap delete instead of
     * a swipe-to-dismiss. onChildDraw clamps the swipe and arms touch listeners, drawButtons
     * records the hit area through the item decoration's onDraw, and the touch-down listener fires
     * onDeleteClicked when a tap lands on that area.
     */
    private class SwipeController extends ItemTouchHelper.Callback {

        /**
         * True while the latest touch event on the list was ACTION_DOWN.
         */
        private boolean swipeBack = false;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        /**
         * Holds the delete button's rectangle only while it is revealed; null otherwise, which
         * blocks the delete tap.
         */
        private RectF[] buttonInstance = null;
        /**
         * The last row passed to onChildDraw, whose delete button onDraw paints.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        /**
         * Width in pixels of the delete area and the furthest the row may slide, since dX is in
         * pixels.
         */
        private static final int buttonWidth = 134;
        private SwipeControllerActions buttonsActions;
        int valueAdapter;

        public SwipeController(SwipeControllerActions buttonsActions, int values_adapter) {

            this.buttonsActions = buttonsActions;
            this.valueAdapter = values_adapter;

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Left swipes only and no dragging; onMove returning false also rejects reordering.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        /**
         * Left empty, so a completed swipe never removes the row by itself; deletion only comes
         * through the button tap.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                // The state is reset on every swipe frame and set again only past the threshold.
                // For dX = -80 the row slides 80 px with no button armed; for dX = -200 it is
                // clamped to -134 and the button is armed.
                buttonShowedState = ButtonsState.GONE;
                if (dX == 0) {

                    // Back at rest, rows become tappable again.
                    setItemsClickable(recyclerView, true);

                } else if (dX < -buttonWidth) {

                    // Swiping past the button width keeps the row open on the delete button
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    dX = -buttonWidth;
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    // Rows are made unclickable while the button is open, so a tap on the button
                    // does not also open the editor.
                    setItemsClickable(recyclerView, false);

                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            }

            // Stored for any action state, so the decoration keeps painting behind the row last
            // drawn.
            currentItemViewHolder = viewHolder;

        }

        private void setTouchListener(final Canvas c, final RecyclerView recyclerView,
                                      final RecyclerView.ViewHolder viewHolder, final float dX, final float dY,
                                      final int actionState, final boolean isCurrentlyActive) {

            // Replaces the list's touch listener; returning false leaves normal touch handling in
            // place.
            recyclerView.setOnTouchListener((v, event) -> {

                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;

                // A new press while the button is shown arms the listener that waits for the
                // release.
                if (swipeBack && buttonShowedState != ButtonsState.GONE) {

                    setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                }

                return false;

            });

        }

        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView,
                                          final RecyclerView.ViewHolder viewHolder, final float dX, final float dY,
                                          final int actionState, final boolean isCurrentlyActive) {

            recyclerView.setOnTouchListener((v, event) -> {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Draws the row back at offset 0, closing it on release.
                    super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);

                    // Disarms the handlers so later touches do nothing special until the next full
                    // swipe.
                    recyclerView.setOnTouchListener((v1, event1) -> false);

                    // Index 0 is the only rectangle, the delete button, so a release outside it
                    // just closes the row.
                    if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE
                            && getInstanceButtonsContains(event.getX(), event.getY()) == 0) {

                        buttonsActions.onDeleteClicked(viewHolder.getAdapterPosition());
                        mAdapter.notifyDataSetChanged();

                    }

                    buttonShowedState = ButtonsState.GONE;

                }

                return false;

            });

        }

        /**
         * Returns the index of the first rectangle that contains the point, or -1 when none does.
         */
        private int getInstanceButtonsContains(float x, float y) {
            for (int i = 0; i < buttonInstance.length; i++) {
                if (buttonInstance[i].contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }

        private void setItemsClickable(RecyclerView recyclerView,
                                       boolean isClickable) {

            for (int i = 0; i < recyclerView.getChildCount(); ++i) {

                recyclerView.getChildAt(i).setClickable(isClickable);

            }

        }

        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {

            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            // The rectangle sits on the row's right edge, buttonWidth wide and as tall as the row,
            // under where the clamped row leaves a gap.
            RectF eliminarButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(),
                    itemView.getRight(), itemView.getBottom());
            p.setColor(Color.parseColor("#aa0a0a"));

            c.drawRoundRect(eliminarButton, 0, 0, p);
            drawText("ELIMINAR", c, eliminarButton, p);

            // The hit area is recorded only while revealed, which is what lets
            // setTouchDownListener act on a tap.
            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = eliminarButton;
            } else buttonInstance = null;

        }

        private void drawText(String text, Canvas c, RectF button, Paint p) {

            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            // Text is centred by subtracting half its measured width; for a centre x of 500 and a
            // width of 80 it starts at 460. Adding 9, half the 18 px size, lowers the baseline
            // towards vertical centre.
            c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + 9, p);

        }

        public void onDraw(Canvas c) {

            if (currentItemViewHolder != null) drawButtons(c, currentItemViewHolder);

        }

    }

    /**
     * A non-static inner class, so instances such as the one in setupRecyclerView belong to an
     * activity instance; the default onDeleteClicked does nothing.
     */
    public abstract class SwipeControllerActions {

        public void onDeleteClicked(int position) {
        }

    }

    //endregion

}
