/*
 * Lists the monitoring registers stored on disk for one patient, received as the "EXTRA_PATIENT"
 * extra, lets the user add at most one register or open and delete an existing one, and shows the
 * device's position on an embedded map. onCreate reads the list into AdapterVisitMonitoring, wires
 * swipe-to-delete and row clicks, and requests the map asynchronously, after which onMapReady
 * checks location permission and centres on the GPS fix. On return from the edit screen, onRestart
 * refreshes either the one opened row, tracked in visitselected, or the whole list. The nested
 * SwipeController paints a delete button under a row swiped left and turns a tap on it into a
 * confirmed deletion.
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

/**
 * The LocationListener and camera listener methods have empty bodies; the position shown comes
 * from GPSUtils instead.
 */
public class PercentageSampleRegisterListActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener{

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.toolbar_registers)
    protected Toolbar toolbar;
    @BindView(R.id.rvRegisterMonitoring)
    protected RecyclerView _recyclerview;
    @BindView(R.id.fab_add_register_monitoring)
    protected FloatingActionButton fab_add;
    @BindView(R.id.ivMap)
    protected ImageView ivMap;
    @BindView(R.id.btMap)
    protected Button btMap;
    @BindView(R.id.rlMap)
    protected RelativeLayout rlMap;

    private SwipeController swipeController;
    private AdapterVisitMonitoring mAdapter;
    private PatientEntity patient;
    Context context;
    Activity activity;
    /**
     * Adapter index of the row opened for editing, or -1 when none; onRestart uses it to decide
     * between a one-row refresh and a full reload.
     */
    private int visitselected = -1;
    /**
     * Shown just before the edit screen starts and dismissed in onRestart once the user comes
     * back.
     */
    private ProgressDialog progressDialog;
    UserEntity user;
    /**
     * Only the list given to the adapter at creation; later reloads replace mAdapter.visits, not
     * this field.
     */
    List<VisitEntity> lista = new ArrayList<>();
    /**
     * While true, the next onRestart just clears it and skips the reload.
     */
    private boolean firstVisit;

    @Override
    public void onRestart() {
        if(firstVisit){
            firstVisit = false;
        } else {
            progressDialog.dismiss();
            if(visitselected>-1){
                // The visit is read again by id so the row shows whatever is now stored under that
                // id; the position must still be valid in mAdapter.visits.
                String idVisitEntityFromManyToManyRelations = mAdapter.visits.get(visitselected).id;
                VisitEntity data = VisitMonitoringDiskRepository.getInstance().get(new VisitByIdSpecification(idVisitEntityFromManyToManyRelations));
                mAdapter.visits.set(visitselected, data);
                visitselected = -1;
            } else {
                visitselected = -1;
                // With no single row opened, the whole list for the patient and monitoring type is
                // read again, which also picks up added or removed registers.
                mAdapter.visits = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
            }
            _recyclerview.setAdapter(mAdapter);
            // Posting defers the refresh until the RecyclerView has processed the re-attached
            // adapter.
            _recyclerview.post(()->mAdapter.notifyDataSetChanged());
        }
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_percentage_sample_register_list);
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
        // The user row for the logged-in id supplies periodMonitoring.date_end_configuration, the
        // deadline checked before adding a register.
        user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        // setVisitsDataAdapter reads patient.monitoring_type right away, so without this extra
        // onCreate ends in a NullPointerException.
        this.patient = (PatientEntity) this.getIntent().getSerializableExtra("EXTRA_PATIENT");
        setVisitsDataAdapter();
        // Needs mAdapter, so setVisitsDataAdapter must run first.
        setupRecyclerView();
        // A new register needs four things in order: the GPS provider on, an empty list, automatic
        // device time, and a pass from Common.isBeforeEndOfDay. If the date check fails, the
        // alert shows the end date rewritten from yyyy-MM-dd to dd/MM/yyyy.
        fab_add.setOnClickListener(view -> {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertMessageNoGps();
            } else {
                if(mAdapter.visits.size()==0){
                    if (Common.isTimeAutomaticEnabled(this)) {
                        if(Common.isBeforeEndOfDay(user.periodMonitoring.date_end_configuration)) {
                            Intent intent = new Intent(getApplicationContext(), PercentageSampleRegisterActivity.class);
                            intent.putExtra("EXTRA_PATIENT", patient);
                            intent.putExtra("EXTRA_VISIT", new VisitEntity());
                            // gpsUtils is assigned only in showMyLocation, once the map is ready with
                            // location permission granted; until then empty coordinates are sent.
                            intent.putExtra("latitud", gpsUtils != null ? gpsUtils.getLatitude() : "");
                            intent.putExtra("longitud", gpsUtils != null ? gpsUtils.getLongitude() : "");
                            visitselected = -1;
                            progressDialog.show();
                            startActivity(intent);
                            progressDialog.dismiss();
                            // finish() closes this list, so saving a new register never comes back
                            // through onRestart here.
                            finish();
                        }else{
                            Common.onAlertMessageValidation(this, getResources().getString(R.string.message_date_end_for_verification) + " " +
                                    Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), user.periodMonitoring.date_end_configuration));
                        }
                    } else {
                        showDateSettingsMessage();
                    }
                }else {
                    Common.onAlertMessageValidation(this,"Ya cuenta con 1 registro");
                }
            }
        });
        // With at least one register, the add button is hidden and the map panel may be shown.
        if(mAdapter.visits.size()!=0){
            hasVisit();
        }
        onButtons();
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapVerification);
        // onMapReady runs later; until then mMap is null.
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Non-cancelable dialog whose positive button opens the automatic-time settings via
     * Common.openTimeAutomaticSettings.
     */
    private void showDateSettingsMessage() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        final String message = "La configuración de la fecha automático esta deshabilitado, "
                + "¿Te gustaría habilitarlo?.";
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático",
                        (d, id) -> Common.openTimeAutomaticSettings(this));
        builder.setNegativeButton("Cancelar", (d, id) -> d.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void onButtons() {
        btMap.setOnClickListener(view -> onIntentMap());
    }

    /**
     * The list returned by getRegisteredList is dropped; it is called only so it shows rlMap when
     * any register has coordinates.
     */
    private void hasVisit() {
        fab_add.setVisibility(View.GONE);
        getRegisteredList();
    }

    /**
     * Reverses hasVisit: hides the map panel and brings the add button back.
     */
    private void visitDeleted() {
        rlMap.setVisibility(View.GONE);
        fab_add.setVisibility(View.VISIBLE);
    }

    /**
     * The positive button opens the system location-source settings screen.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "El GPS está deshabilitado en su dispositivo, ¿"
                + "Te gustaría habilitarlo?.";
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS",
                        (d, id) -> this.startActivity(new Intent(action)));
        builder.setNegativeButton("Cancelar", (d, id) -> d.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads every visit of the patient for its monitoring_type; mAdapter is replaced, so any
     * earlier adapter is dropped.
     */
    private void setVisitsDataAdapter() {
        this.lista = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
        mAdapter = new AdapterVisitMonitoring(lista);
    }

    /**
     * position indexes mAdapter.visits as it is when "Si" is pressed; the list is re-read from
     * disk after the delete.
     */
    private void deleteVerification(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("¿Está seguro(a) que desea eliminar?")
                .setCancelable(false)
                .setPositiveButton("Si", (d, id) -> {
                    VisitMonitoringDiskRepository.getInstance().delete(mAdapter.visits.get(position));
                    this.mAdapter.visits = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
                    _recyclerview.setAdapter(mAdapter);
                    // Runs after any deletion, so the add button shows again even if other
                    // registers remain.
                    visitDeleted();
                });
        builder.setNegativeButton("No", (d, id) -> d.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Rows can only be swiped left; the delete action goes through the status check and then a
        // confirmation dialog.
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onDeleteClicked(int position) {
                // A patient whose estado_monitoring equals "1" cannot lose registers; the user
                // only gets a toast.
                if (!patient.estado_monitoring.equals("1")) {
                    deleteVerification(position);
                } else {
                    Toast.makeText(getApplicationContext(), "Registro de verificación ya se encuentra sincronizado, no se puede eliminar",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, 1);
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);
        // Item decoration onDraw runs before the rows are drawn, so the red button is painted
        // beneath the row that slides away.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                swipeController.onDraw(canvas);
            }
        });
        _recyclerview.setAdapter(mAdapter);
        _recyclerview.post(()->mAdapter.notifyDataSetChanged());
        mAdapter.setOnItemClickListener((position, v) -> {
            // The same status blocks editing: for such a patient a row click does nothing.
            if (!patient.estado_monitoring.equals("1")) {
                Intent intent = new Intent(getApplicationContext(), PercentageSampleRegisterActivity.class);
                intent.putExtra("EXTRA_PATIENT", patient);
                // Clears the image on the adapter's own object, which is then serialized into the
                // extra with an empty image.
                mAdapter.visits.get(position).patient.user.image = "";
                intent.putExtra("EXTRA_VISIT", mAdapter.visits.get(position));
                // Tells onRestart to refresh only this row; the progress dialog stays up until
                // onRestart dismisses it.
                visitselected = position;
                progressDialog.show();
                startActivity(intent);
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
            void checkEmpty() { }
        });
    }

    /**
     * Each call is one disk read; getRegisteredList makes two, for codes "01"/"02" and "03"/"04",
     * and concatenates them in that order.
     */
    private List<VisitEntity> getList(String typeStart, String typeEnd){
        return VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(this.patient, typeStart, typeEnd, new VisitEntity().id));
    }

    /**
     * Keeps only visits with coordinates, blanking each kept visit's user image, and shows rlMap
     * if any remain. Example: three visits, one with latitud "  ", give a list of two and a
     * visible panel. It never hides rlMap.
     */
    private List<VisitEntity> getRegisteredList(){
        List<VisitEntity> visitList = new ArrayList<>();
        List<VisitEntity> list = new ArrayList<>();
        visitList.addAll(getList("01","02"));
        visitList.addAll(getList("03","04"));
        for(VisitEntity visit: visitList){
            if(hasCoordinates(visit)){
                visit.patient.user.image = "";
                list.add(visit);
            }
        }

        if(list.size()!=0){
            rlMap.setVisibility(View.VISIBLE);
        }

        return list;
    }

    /**
     * True only when both strings are non-null and non-blank after trim; "0" counts as present, "
     * " does not, and nothing checks that they parse as numbers.
     */
    private boolean hasCoordinates(VisitEntity visit){
        return !(visit.latitud==null || visit.latitud.trim().length()==0 || visit.longitud==null || visit.longitud.trim().length()==0);
    }

    /**
     * GPS must be on first; otherwise Common shows its own alert and no list is built.
     */
    private void onIntentMap(){
        if(Common.isGpsDisabled(getApplication())){
            Common.buildAlertMessageNoGps(getApplicationContext(), this);
        }else{
            List<VisitEntity> list = getRegisteredList();
            if(list.size()!=0) {
                Intent mapIntent = new Intent(getApplicationContext(), MapActivity.class);
                // The cast holds because getRegisteredList always builds an ArrayList.
                mapIntent.putExtra("VISITS_MAP", (ArrayList<VisitEntity>)list);
                startActivity(mapIntent);
            }else{
                Common.onAlertMessageValidation(getApplicationContext(), "La(s) intervenciones no cuentan con coordenadas");
            }
        }
    }

    private GoogleMap mMap;
    private GPSUtils gpsUtils;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before the permission check, since that check and showMyLocation both use mMap.
        mMap = googleMap;
        askPermissionsAndShowMyLocation();
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);
    }

    private void askPermissionsAndShowMyLocation() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        // With neither fine nor coarse permission, this returns without prompting: no location
        // layer, no marker, and gpsUtils stays null, so new registers get empty coordinates.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        showMyLocation();
        // Returning false lets the map also run its default move to the location after
        // showMyLocation.
        mMap.setOnMyLocationButtonClickListener(() -> {
            showMyLocation();
            return false;
        });
    }

    private void showMyLocation() {
        // Assigns the shared GPSUtils to the field, which the add button reads for coordinates.
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity, context);
        try {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String LATITUDE = gpsUtils.getLatitude();
            String LONGITUDE = gpsUtils.getLongitude();
            // Drawn when either string is non-empty; an empty string means GPSUtils has no fix
            // yet.
            if(LATITUDE.length()!=0 || LONGITUDE.length()!=0){
                // Clearing first leaves a single "current location" marker after repeated clicks.
                mMap.clear();
                LatLng items = new LatLng(Double.valueOf(LATITUDE), Double.valueOf(LONGITUDE));
                MarkerOptions marker = new MarkerOptions();
                marker.title("Ubicación actual");
                marker.position(items);
                marker.draggable(false);
                Marker mMarker = mMap.addMarker(marker);
                mMarker.showInfoWindow();
                // This zoom-13 jump is replaced at once by onMapCamera's zoom 15 with 40 degrees
                // tilt.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(items, 13));
                onMapCamera(items);
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCameraMove() { }

    @Override
    public void onCameraIdle() { }

    /**
     * Moves instantly with no animation, centred on latLng at zoom 15 and 40 degrees tilt.
     */
    public void onMapCamera(LatLng latLng) {
        CameraPosition newCameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(15)
                .tilt(40)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));
    }

    @Override
    public void onLocationChanged(Location location) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }



    /** Swipe-left handling that reveals a delete button on a list item. */
    private class SwipeController extends ItemTouchHelper.Callback {
        /**
         * Pixels: a swipe past this distance reveals the button, and the button is drawn this
         * wide.
         */
        private static final int buttonWidth = 134;

        /**
         * Set on each touch to whether it was ACTION_DOWN.
         */
        private boolean swipeBack = false;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        /**
         * Hit area of the delete button at index 0; non-null only if the last drawButtons call saw
         * RIGHT_VISIBLE.
         */
        private RectF[] buttonInstance = null;
        /**
         * Last row passed to onChildDraw; onDraw paints the button under this row.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private SwipeControllerActions buttonsActions = null;
        int valueAdapter;

        public SwipeController(SwipeControllerActions buttonsActions, int valueAdapter) {
            this.buttonsActions = buttonsActions;
            this.valueAdapter = valueAdapter;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
            return false;
        }

        /**
         * Left empty so a swipe never removes a row; deletion happens only through the button and
         * dialog.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // State restarts at GONE each frame. dX 0 means the row is back in place, so rows
            // become clickable. Past the width, e.g. dX -200, the row is clamped at -134, the
            // button counts as shown, the touch listener goes in and row clicks are disabled.
            // Between 0 and -134 the row follows the finger and the button stays GONE.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                buttonShowedState = ButtonsState.GONE;
                if (dX == 0) {
                    setItemsClickable(recyclerView, true);
                } else if (dX < -buttonWidth) {
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    dX = -buttonWidth;
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    setItemsClickable(recyclerView, false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            // Recorded for any action state, not just swipes.
            currentItemViewHolder = viewHolder;
        }

        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            // Replaces any earlier touch listener; returning false lets the RecyclerView keep
            // handling the events.
            recyclerView.setOnTouchListener((v, event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack) {
                    if (buttonShowedState != ButtonsState.GONE) {
                        // A press while the button is shown arms the release handler below.
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }
                return false;
            });
        }

        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release the row is drawn back at dX 0 and the listener is reset to pass
                    // everything through.
                    super.onChildDraw(c, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener((v1, event1) -> false);
                    if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                        // The release point must fall inside the delete rectangle (index 0); a
                        // release elsewhere only closes the button.
                        int position = getInstanceButtonsContains(event.getX(), event.getY());
                        if (position == 0) {
                            buttonsActions.onDeleteClicked(viewHolder.getAdapterPosition());
                            // Redraws the list so the swiped row returns to its place whichever
                            // answer the dialog gets.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    buttonShowedState = ButtonsState.GONE;
                }
                return false;
            });
        }

        /**
         * Index of the first button rectangle holding the point, or -1; buttonInstance must be
         * non-null, which the caller checks.
         */
        private int getInstanceButtonsContains(float x, float y) {
            for(int i = 0; i < buttonInstance.length; i++) {
                if(buttonInstance[i].contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Applies only to rows currently laid out as children.
         */
        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable){
            for (int i =0 ; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * The red rectangle sits flush with the row's right edge and spans its height; for a row
         * ending at x=1080 it covers 946 to 1080. It becomes a hit target only while
         * RIGHT_VISIBLE.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            Paint p = new Paint();
            RectF buttonDeleteInstance = null;
            p.setColor(Color.parseColor("#aa0a0a"));
            buttonDeleteInstance = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            c.drawRoundRect(buttonDeleteInstance, 0, 0, p);
            drawText("ELIMINAR", c, buttonDeleteInstance, p);
            if(buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = buttonDeleteInstance;
            }else{
                buttonInstance = null;
            }
        }

        /**
         * Reuses the caller's Paint, turning it white. The text is centred by measured width, and
         * its baseline is half the text size below the centre (18 gives +9) so it sits near the
         * middle.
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
         * Called by the item decoration on every list redraw, not only while a swipe is in
         * progress.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }

    /**
     * GONE while the button is hidden or only partly exposed; RIGHT_VISIBLE once the row is pulled
     * past buttonWidth.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * onDeleteClicked does nothing by default; setupRecyclerView overrides it with the status
     * check and the confirmation dialog.
     */
    public abstract class SwipeControllerActions {
        public void onDeleteClicked(int position) { }
    }

}
