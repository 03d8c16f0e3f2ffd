/*
 * Android screen that lists the photo-verification visit records stored on the device for one
 * pregnant-mother patient, and lets the user add, edit or delete them and view their locations on
 * a map. onCreate reads the session user and the patient extra, loads the records into an
 * AdapterVisitMonitoring, and wires the RecyclerView, the add button, the swipe-to-delete
 * controller and a map fragment. Adding or tapping a record opens the form activity; on return,
 * onRestart reloads either the single edited row, chosen by visitselected, or the whole list.
 * Deletion passes through SwipeController's drawn button, then a confirm dialog, then the disk
 * repository. The map shows the device position from GPSUtils.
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
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;

/**
 * Of the implemented interfaces, only OnMapReadyCallback does work; the LocationListener and
 * camera listener methods below have empty bodies.
 */
public class RegisterPregnantMotherVerificationWithPhotographyListActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    // ACTIVITY
    Activity activity;
    Context context;

    // PRIVATE
    private PatientEntity patient;
    private ProgressDialog progressDialog;
    private AdapterVisitMonitoring mAdapter;
    private SwipeController swipeController;
    /**
     * One-shot flag: when it is true, the next onRestart only clears it and skips the reload. It
     * starts false and nothing here sets it true.
     */
    private boolean firstVisit;
    /**
     * Index into mAdapter.visits of the row opened for editing, or -1 when none. onRestart reads
     * it to decide between refreshing one row and reloading the whole list.
     */
    private int visitselected = -1;

    @BindView(R.id.tv_version)          TextView tv_version;
    @BindView(R.id.toolbar)             Toolbar toolbar;
    @BindView(R.id.fab_add_register_monitoring)
    protected FloatingActionButton fab_add;

    @BindView(R.id.rvRegisterMonitoring)
    protected RecyclerView    _recyclerview;
    @BindView(R.id.rlMap)
    protected RelativeLayout rlMap;
    @BindView(R.id.btMap)
    protected Button btMap;
    @BindView(R.id.ivMap)
    protected ImageView ivMap;
    private GoogleMap mMap;
    private GPSUtils gpsUtils;
    UserEntity user;
    /**
     * Backs the adapter only at creation. Later reloads assign a new list to mAdapter.visits
     * instead, so this field is not kept in step.
     */
    List<VisitEntity> lista = new ArrayList<>();

    @Override
    public void onRestart() {
        if (firstVisit) {
            firstVisit = false;
        }else{
            // Closes the dialog that the row-click handler showed before launching the form.
            progressDialog.dismiss();

            if(visitselected>-1){
                VisitEntity mobile_database_visit;
                // The id is taken from the row still held in memory, so the stored copy of that
                // same record replaces it in place.
                String id = mAdapter.visits.get(visitselected).id;
                mobile_database_visit = PregnantMotherVisitVerificationWithPhotographyDiskRepository
                        .getInstance().get(new VisitByIdSpecification(id));
                mAdapter.visits.set(visitselected,mobile_database_visit);
                visitselected = -1;
            }else{
                visitselected = -1;
                // No row was selected, so the whole list for this patient and monitoring type is
                // read again.
                mAdapter.visits = PregnantMotherVisitVerificationWithPhotographyDiskRepository.
                        getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
            }
            // The adapter is set again and the notify is posted, so the rebind happens after the
            // RecyclerView's current layout pass.
            this._recyclerview.setAdapter(mAdapter);
            _recyclerview.post(()-> mAdapter.notifyDataSetChanged());
        }

        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pregnant_mother_verification_with_photography_list);
        ButterKnife.bind(this);

        // Fixed text shown in the footer view; it is not read from the build.
        String version = "Versión: 1.10";
        tv_version.setText(version);

        activity = this;
        context = this;

        // Shared by both launch paths. The add path shows and dismisses it around startActivity;
        // the edit path leaves it open until onRestart dismisses it.
        progressDialog = new ProgressDialog(this,R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
        visitselected=-1;

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The period settings on this user supply the end date that the add button checks.
        user = UserDiskRepository.getInstance()
                .get(new UserByIdSpecification(UserCredential.getInstance().id));

        // The caller must supply this extra: setVisitsDataAdapter dereferences
        // patient.monitoring_type right away.
        patient = (PatientEntity)  getIntent().getSerializableExtra("EXTRA_PATIENT");


        // Order matters: setupRecyclerView attaches and observes mAdapter, so the adapter must be
        // built first.
        setVisitsDataAdapter();
        setupRecyclerView();

        // Checks run in order: GPS provider on, no record yet, automatic time on, today not past
        // the configured end date. Each failure shows its own dialog, and only full success opens
        // the form.
        fab_add.setOnClickListener(view -> {
            LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
            if(manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
                // Only one verification record is allowed per patient; the add button is also
                // hidden when one exists.
                if(mAdapter.visits.size()==0) {
                    if(Common.isTimeAutomaticEnabled(RegisterPregnantMotherVerificationWithPhotographyListActivity.this)) {

                        // The deadline string is in yyyy-MM-dd, as the reformatting in the else
                        // branch assumes; the message shows it converted to dd/MM/yyyy.
                        if(Common.isBeforeEndOfDay(user.periodMonitoringPregnantMotherWithPhotography.date_end_configuration)){
                            Intent i = new Intent(getApplicationContext(), RegisterPregnantMotherVerificationWithPhotographyFormActivity.class);
                            i.putExtra("EXTRA_PATIENT", patient);
                            i.putExtra("EXTRA_VISIT", new VisitEntity());
                            // gpsUtils is otherwise only assigned in showMyLocation, which needs the
                            // map to be ready and a location permission granted.
                            if (gpsUtils == null) {
                                gpsUtils = GPSUtils.getInstance();
                            }
                            // These are whatever strings GPSUtils holds at this moment. They may
                            // be empty if no fix was found, since showMyLocation treats length 0
                            // as no position.
                            i.putExtra("latitud", gpsUtils.getLatitude());
                            i.putExtra("longitud", gpsUtils.getLongitude());
                            visitselected=-1;
                            progressDialog.show();
                            // This list is finished after the form starts, so onRestart does not
                            // run for the new-record path; the dialog is dismissed immediately.
                            startActivity(i);
                            progressDialog.dismiss();
                            finish();
                        }else{
                            Common.onAlertMessageValidation(RegisterPregnantMotherVerificationWithPhotographyListActivity.this,
                                    getResources().getString(R.string.message_date_end_for_verification) +" "+
                                            Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"),
                                                    new SimpleDateFormat("dd/MM/yyyy"), user.periodMonitoringPregnantMotherWithPhotography.date_end_configuration));
                        }

                    } else {
                        showDateSettingsMessage();
                    }
                }else{
                    Common.onAlertMessageValidation(RegisterPregnantMotherVerificationWithPhotographyListActivity.this, "Ya cuenta con 1 registro");
                }
            }else{
                buildAlertMessageNoGps();
            }

        });

        // With an existing record, the add button is hidden and the map panel is revealed if any
        // record has coordinates.
        if(mAdapter.visits.size() != 0) hasVisit();

        onButtons();

        SupportMapFragment supportMapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.mapVerification);
        // onMapReady is called later, once the map can be used.
        supportMapFragment.getMapAsync(this);
    }

    private void showDateSettingsMessage() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático", (dialog, id) -> Common.openTimeAutomaticSettings(RegisterPregnantMotherVerificationWithPhotographyListActivity.this));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void onButtons(){
        btMap.setOnClickListener(view-> onIntentMap());
    }

    /**
     * The list returned by getRegisteredList is discarded; the call is made for its side effect of
     * showing rlMap.
     */
    private void hasVisit(){
        fab_add.setVisibility(View.GONE);
        getRegisteredList();
    }

    /**
     * Reverses hasVisit after a deletion, so a new record can be added again.
     */
    private void visitDeleted(){
        rlMap.setVisibility(View.GONE);
        fab_add.setVisibility(View.VISIBLE);
    }

    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS", (dialog, id) -> startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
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
     * Reads every record for this patient and its monitoring type from the disk repository.
     */
    private void setVisitsDataAdapter() {
        lista = PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
        mAdapter = new AdapterVisitMonitoring(lista);
    }

    /**
     * Asks for confirmation, then deletes, rereads the list and resets the adapter; nothing
     * changes if the user answers No.
     */
    private void deleteVerification(final int position){
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("¿Está seguro(a) que desea eliminar?")
                .setCancelable(false)
                .setPositiveButton("Si", (dialog, id) -> {
                    // The position given at swipe time is read only when the user confirms.
                    PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().delete(mAdapter.visits.get(position));
                    mAdapter.visits = PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
                    _recyclerview.setAdapter(mAdapter);
                    visitDeleted();
                });
        builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void setupRecyclerView(){

        _recyclerview.setLayoutManager(
                new LinearLayoutManager(getApplicationContext(),
                        LinearLayoutManager.VERTICAL,
                        false));
        // The anonymous actions object supplies the delete behaviour that SwipeController triggers
        // when its drawn button is tapped.
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onDeleteClicked(int position) {
                // A value of "1" marks the record as already synchronized, per the toast, and such
                // records cannot be deleted.
                if(!patient.estado_monitoring.equals("1")) {
                    deleteVerification(position);
                }else{
                    Toast.makeText(getApplicationContext(),"Registro de verificación ya se encuentra sincronizado, no se puede eliminar", Toast.LENGTH_SHORT).show();
                }
            }
        },1);

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView( _recyclerview);

        // Runs at each RecyclerView redraw and lets the swipe controller paint the delete button
        // behind the swiped row.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

        _recyclerview.setAdapter(mAdapter);
        _recyclerview.post(() -> mAdapter.notifyDataSetChanged()
        );

        // The lambda parameter shadows the field; this.visitselected stores the tapped index so
        // onRestart can refresh just that row.
        mAdapter.setOnItemClickListener((visitselected, view) -> {

            // When the patient is synchronized, a tap does nothing.
            if(!patient.estado_monitoring.equals("1")) {
                Intent i = new Intent(getApplicationContext(), RegisterPregnantMotherVerificationWithPhotographyFormActivity.class);
                i.putExtra("EXTRA_PATIENT", patient);
                // This clears the image on the record object in the list itself, before that
                // object is serialized into the intent.
                mAdapter.visits.get(visitselected).patient.user.image = "";
                i.putExtra("EXTRA_VISIT", mAdapter.visits.get(visitselected));
                this.visitselected = visitselected;
                progressDialog.show();
                startActivity(i);

            }
        });

        // All three callbacks only call checkEmpty, whose body is empty.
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
     * Reads this patient's records whose register type falls between the two status codes, passing
     * the id field of a freshly built VisitEntity to the specification.
     */
    private List<VisitEntity> getList(String statusStart, String statusEnd){
        return PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(
                patient, statusStart, statusEnd, new VisitEntity().id));
    }

    /**
     * Merges two status ranges and keeps only records with non-blank coordinates, clearing each
     * kept record's user image. It shows the map panel when at least one is kept, but never hides
     * it.
     */
    private List<VisitEntity> getRegisteredList(){
        List<VisitEntity> all = new ArrayList<>();
        List<VisitEntity> allFinishedCoordinates = new ArrayList<>();
        all.addAll(getList("01", "02"));
        all.addAll(getList("03", "04"));
        for(VisitEntity e : all){
            if(hasCoordinates(e)){
                e.patient.user.image = "";
                allFinishedCoordinates.add(e);
            }
        }

        if(allFinishedCoordinates.size() != 0) rlMap.setVisibility(View.VISIBLE);
        return allFinishedCoordinates;
    }

    /**
     * Blank strings count as missing: a latitude of " " trims to length 0, so the method returns
     * false.
     */
    private boolean hasCoordinates(VisitEntity e){
        return e.latitud != null && e.latitud.trim().length() != 0 &&
                e.longitud != null && e.longitud.trim().length() != 0;
    }

    /**
     * Left-swipe handler that pins a row at -buttonWidth to reveal a drawn ELIMINAR button. A
     * touch-down arms a listener that, on release inside the button, calls onDeleteClicked. Its
     * state is shared by onChildDraw, the touch listeners and onDraw.
     */
    private class SwipeController extends ItemTouchHelper.Callback {

        private boolean swipeBack = false;
        /**
         * Hit area of the drawn button; it is non-null only while the button is visible, and is
         * set in drawButtons.
         */
        private RectF[] buttonInstance = null;
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private SwipeControllerActions buttonsActions = null;
        int valueAdapter;
        /**
         * Pixel width of the delete button, and also how far a row may be pulled.
         */
        private static final int buttonWidth = 134;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        public SwipeController(SwipeControllerActions buttonsActions, int valueAdapter) {
            this.buttonsActions = buttonsActions;
            this.valueAdapter = valueAdapter;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
            // Returning false disables drag reordering.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Enables swipes to the left only, with no drag directions.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Example: with dX = -200 the row is clamped to -134, the state becomes RIGHT_VISIBLE
            // and rows stop being clickable. With dX = -50 the state stays GONE and the row is
            // drawn at -50. With dX = 0 rows become clickable again.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                buttonShowedState = ButtonsState.GONE;
                if (dX == 0) {
                    setItemsClickable(recyclerView, true);
                }
                else {
                    if (dX < -buttonWidth) {
                        buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                        dX = -buttonWidth;
                        setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        setItemsClickable(recyclerView, false);
                    }

                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            // Remembered so onDraw knows which row to paint the button behind.
            currentItemViewHolder = viewHolder;
        }

        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                      final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

            // Replaces the RecyclerView's touch listener. A touch-down while the button is visible
            // switches to the release handler, and returning false lets the RecyclerView still
            // process the event.
            recyclerView.setOnTouchListener((v, event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack) {
                    if (buttonShowedState != ButtonsState.GONE) {
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }
                return false;
            });
        }

        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                          final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Redraws the row with dX 0 so it snaps back before the tap is checked.
                    super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    // Swaps in a no-op listener, so later touches do nothing until another swipe
                    // arms setTouchListener again.
                    recyclerView.setOnTouchListener((v1, event1) -> false);
                    if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                        // Index 0 is the only button the array ever holds, which makes this a test
                        // of whether the release landed inside it.
                        if (getInstanceButtonsContains(event.getX(), event.getY()) == 0){
                            // The adapter position is read at release time, not when the swipe
                            // began.
                            buttonsActions.onDeleteClicked(viewHolder.getAdapterPosition());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    buttonShowedState = ButtonsState.GONE;
                }
                return false;
            });
        }

        /**
         * Returns the index of the first rectangle containing the point, or -1 when none does.
         */
        private int getInstanceButtonsContains(float x, float y) {
            for (int i=0; i < buttonInstance.length; i++ ) {
                if (buttonInstance[i].contains(x, y)) return i;
            }
            return -1;
        }

        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * The rectangle spans the row's full height and its rightmost buttonWidth pixels. It is
         * painted in every state, but kept as a hit area only when RIGHT_VISIBLE.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            Paint p = new Paint();
            p.setColor(Color.parseColor("#aa0a0a"));
            RectF rightButton = new RectF(itemView.getRight() - buttonWidth,itemView.getTop(),itemView.getRight(),itemView.getBottom());
            c.drawRoundRect(rightButton, 0, 0, p);
            drawText("ELIMINAR", c, rightButton, p);
            if(buttonShowedState == ButtonsState.RIGHT_VISIBLE) buttonInstance = new RectF[]{rightButton};
            else buttonInstance =null;

        }

        /**
         * Centers the label horizontally. For example, with centerX 500 and a measured width of 80
         * the text starts at x 460. The +9 is half of the 18 text size and lowers the baseline
         * toward the vertical middle.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            int textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text, button.centerX()-(textWidth/2), button.centerY()+9, p);
        }

        /**
         * Called from the item decoration; nothing is painted before any row has been drawn
         * through onChildDraw.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }

    }

    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Its default onDeleteClicked does nothing; setupRecyclerView overrides it.
     */
    public abstract class SwipeControllerActions {
        public void onDeleteClicked(int position) {
        }
    }

    /**
     * Opens MapActivity with the records that have coordinates. The cast is valid because
     * getRegisteredList always returns an ArrayList.
     */
    private void onIntentMap(){
        if(Common.isGpsDisabled(getApplication())){
            Common.buildAlertMessageNoGps(getApplicationContext(), this );
        }else{
            List<VisitEntity> list = getRegisteredList();
            if(list.size() != 0){
                Intent p = new Intent(getApplicationContext(), MapActivity.class);
                p.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) list);
                startActivity(p);
            }else{
                Common.onAlertMessageValidation(getApplicationContext(), "La(s) intervenciones no cuentan con coordenadas");
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Runs first, so map type, zoom controls and the location layer are set before the camera
        // listeners are attached.
        askPermissionsAndShowMyLocation();
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);
    }

    /**
     * Without a location permission it returns early, after setting the map type and zoom controls
     * but before enabling the my-location layer.
     */
    private void askPermissionsAndShowMyLocation() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true); // Buttons Zoom

        // Without a location permission the my-location layer stays off
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true); // --> To check the current location
        showMyLocation();
        // Returning false lets the map's default my-location behaviour run after the marker is
        // redrawn.
        mMap.setOnMyLocationButtonClickListener(() -> {
            showMyLocation();
            return false;
        });

    }

    /**
     * Empty: this screen reads the position from GPSUtils in showMyLocation.
     */
    @Override
    public void onLocationChanged(Location location) {}

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void onProviderEnabled(String s) {}

    @Override
    public void onProviderDisabled(String s) {}

    /**
     * Asks GPSUtils for the device position and, when a coordinate string is non-empty, clears the
     * map, adds a marker with its info window shown, and centres the camera there. The
     * SecurityException catch covers map calls made without permission.
     */
    private void showMyLocation(){
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity, context);

        try {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if(gpsUtils.getLatitude().length() != 0 || gpsUtils.getLongitude().length() != 0) {
                mMap.clear();
                // The coordinates are held as strings and parsed here into doubles.
                LatLng latLng = new LatLng(Double.valueOf(gpsUtils.getLatitude()), Double.valueOf(gpsUtils.getLongitude()));

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.title("Ubicación actual");
                markerOptions.position(latLng);
                markerOptions.draggable(false);

                Marker mMarker = mMap.addMarker(markerOptions);
                mMarker.showInfoWindow();

                // Moves to zoom 13 and is then overridden by onMapCamera's zoom 15 view with a
                // 40-degree tilt, which is the one the user sees.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

                onMapCamera(latLng);
            }


        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera at once, without animation, to the given point with a fixed zoom and tilt.
     */
    public void onMapCamera(LatLng pos){
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(pos)
                .zoom(15)
                .tilt(40)
                .build();

        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMove() {

    }
}
