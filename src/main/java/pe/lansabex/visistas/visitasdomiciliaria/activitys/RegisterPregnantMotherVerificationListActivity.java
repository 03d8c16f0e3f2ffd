/*
 * Lists a patient's pregnant-mother verification visits, lets the user add a single new one, open
 * an existing one for editing, or swipe a row left to delete it, and shows the device position on
 * an embedded map. onCreate reads the patient from the intent, loads its visits from the disk
 * repository into the adapter, wires the RecyclerView with a swipe helper that paints a delete
 * button, and requests the map asynchronously. The field visitselected links an item click to
 * onRestart: it records the edited row so only that row is reread when the form activity returns.
 * The map path (onMapReady, then the permission check, then showMyLocation) fills gpsUtils, whose
 * coordinates the add button forwards to the form.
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
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;

/**
 * The LocationListener and camera-listener methods required here have empty bodies, so location
 * reaches this screen only through GPSUtils in showMyLocation.
 */
public class RegisterPregnantMotherVerificationListActivity extends AppCompatActivity implements LocationListener,
        OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    @BindView(R.id.btMap) protected Button btMap;
    @BindView(R.id.rvRegisterMonitoring) protected RecyclerView _recyclerview;
    @BindView(R.id.fab_add_register_monitoring) protected FloatingActionButton fab_add;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.ivMap) protected ImageView ivMap;
    @BindView(R.id.rlMap) protected RelativeLayout rlMap;
    @BindView(R.id.tv_version_pcr)
    TextView tv_version;
    /**
     * Shared by the ItemTouchHelper, which feeds it swipe offsets, and by the item decoration,
     * which asks it to paint the delete button on every frame.
     */
    private SwipeController swipeController;
    /**
     * visitselected holds the adapter index of the row opened for editing, or -1 when none;
     * onRestart reads it to decide between refreshing one row and reloading the whole list.
     */
    private AdapterVisitMonitoring mAdapter; private PatientEntity patient; private int visitselected=-1;
    /**
     * Shown just before a form activity is started from a row click and dismissed in onRestart
     * once the user comes back.
     */
    private ProgressDialog progressDialog;
    private boolean firstVisit;
    Activity activity; Context context;
    /**
     * Only the first list given to the adapter; later reloads assign mAdapter.visits directly and
     * leave this field untouched.
     */
    List<VisitEntity> lista= new ArrayList<>();

    /**
     * Stays null until showMyLocation runs, so the add button sends empty coordinates if the map
     * has not yet located the device.
     */
    private GPSUtils gpsUtils;
    private GoogleMap mMap;

    UserEntity user;
    @Override
    public void onRestart() {
        // When firstVisit is set the flag is only cleared; otherwise the list is refreshed from
        // disk to reflect what the form activity saved.
        if(firstVisit){
            firstVisit =false;
        }else {
            progressDialog.dismiss();
            if(visitselected>-1){
                // Example: tapping row 2 sets visitselected to 2; on return the id of visits[2] is
                // read, that record is fetched again by id and put back at index 2, and the marker
                // is reset to -1.
                String id = mAdapter.visits.get(visitselected).id;
                VisitEntity model = PregnantMotherVisitVerificationDiskRepository.getInstance().get(new VisitByIdSpecification(id));
                mAdapter.visits.set(visitselected, model);
                visitselected = -1;
            } else {
                visitselected = -1;
                // With no row marked, the full list for the patient and its monitoring type is
                // reloaded, which also picks up records added or removed elsewhere.
                mAdapter.visits = PregnantMotherVisitVerificationDiskRepository.getInstance()
                        .read(new VisitMonitoringByPatientSpecification( patient, patient.monitoring_type) );
            }

            // The adapter is attached again and the notify is posted to the view's queue so the
            // redraw runs after the current layout pass.
            _recyclerview.setAdapter(mAdapter);
            _recyclerview.post(() -> mAdapter.notifyDataSetChanged());
        }

        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pregnant_mother_verification_list); ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");
        activity=this;
        context=this;


        // Indeterminate dialog with the app dialog style, reused for every form launch from this
        // screen.
        progressDialog = new ProgressDialog( this, R.style.Base_AppTheme_Dialog );
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
        visitselected=-1;
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled( false );
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        UserCredential session= UserCredential.getInstance();
        String id= session.id;
        // The user is loaded by the session id; its periodMonitoringPregnantMother end date
        // decides below whether a new verification may still be registered.
        user= UserDiskRepository.getInstance().get( new UserByIdSpecification( id ) );

        // The patient extra is required: setVisitsDataAdapter and every repository query read
        // patient fields without a null check.
        patient=(PatientEntity) getIntent().getSerializableExtra("EXTRA_PATIENT");

        // Order matters: the adapter must exist before setupRecyclerView attaches it, registers
        // the click listener and the data observer.
        this.setVisitsDataAdapter();
        this.setupRecyclerView();

        fab_add.setOnClickListener(view -> {
            LocationManager manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            // Location services must be on before any registration; otherwise a dialog offers the
            // system location settings.
            if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                buildAlertMessageNoGps();
            } else {

                // At most one verification per patient is allowed here; when the list already has
                // a row the user gets the "already has 1 record" message.
                if(mAdapter.visits.size() == 0) {

                    // Requires the device's automatic date and time setting; when it is off,
                    // showDateSettingsMessage offers the system settings instead of the form.
                    if(Common.isTimeAutomaticEnabled(this)) {
                        // New records are accepted only up to the end of the configured end date;
                        // after that the message shows that date in day/month/year form.
                        if(Common.isBeforeEndOfDay(user.periodMonitoringPregnantMother.date_end_configuration)) {
                            Intent intent = new Intent( getApplicationContext(), RegisterPregnantMotherVerificationFormActivity.class );
                            intent.putExtra( "EXTRA_PATIENT", patient );
                            intent.putExtra( "EXTRA_VISIT", new VisitEntity() );
                            // Coordinates travel as strings; the empty string stands in whenever
                            // gpsUtils has not been created yet.
                            intent.putExtra( "latitud", gpsUtils != null ? gpsUtils.getLatitude() : "" );
                            intent.putExtra( "longitud", gpsUtils != null ? gpsUtils.getLongitude() : "" );
                            visitselected = -1;
                            progressDialog.show();
                            startActivity( intent );
                            progressDialog.dismiss();
                            // This screen closes after launching the form for a new record, so the
                            // reload in onRestart does not apply to this path.
                            finish();
                        } else {

                            String msg = getResources().getString(R.string.message_date_end_for_verification);

                            String dateString = "";
                            // Reformats the stored end date from the yyyy-MM-dd pattern to
                            // dd/MM/yyyy before appending it to the message.
                            dateString = Common.getConvertDateFormatByOtherDateFormat(
                                    new SimpleDateFormat("yyyy-MM-dd"),
                                    new SimpleDateFormat("dd/MM/yyyy"),
                                    user.periodMonitoringPregnantMother.date_end_configuration
                            );

                            Common.onAlertMessageValidation(this, msg+ " " + dateString);
                        }
                    } else {
                        showDateSettingsMessage();
                    }


                } else {
                    Common.onAlertMessageValidation(this, "Ya cuenta con 1 registro");
                }
            }

        });

        // When a record already exists the add button is hidden and the map panel is revealed if
        // any record carries coordinates.
        if(mAdapter.visits.size() != 0){
            hasVisit();
        }

        this.onButtons();

        // The map loads asynchronously; onMapReady runs later on the main thread with the
        // GoogleMap instance.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapVerification);
        mapFragment.getMapAsync(this);

    }
    /**
     * Dialog that cannot be dismissed by tapping outside; its positive button opens the automatic
     * time settings through Common.
     */
    private void showDateSettingsMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático", (dialog, id) -> {
                    Common.openTimeAutomaticSettings(this);
                });
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void onButtons(){
        btMap.setOnClickListener(view -> onIntentMap());
    }

    /**
     * getRegisteredList is called here only for its side effect of making the map panel visible
     * when coordinates exist; the returned list is not kept.
     */
    private void hasVisit(){
        fab_add.setVisibility(View.GONE);
        this.getRegisteredList();
    }
    /**
     * Reverses hasVisit after a deletion: hides the map panel and shows the add button again so a
     * new record can be created.
     */
    private void visitDeleted(){
        rlMap.setVisibility( View.GONE );
        fab_add.setVisibility(View.VISIBLE);
    }

    /**
     * Non-cancelable dialog whose positive button opens the system location source settings
     * screen.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(
                        this,
                        R.style.Base_AppTheme_Dialog
                )
        );
        builder.setMessage( "El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?." )
                .setCancelable( false )
                .setPositiveButton( "Habilitar GPS", (dialog, id) -> {
                    startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
                } );
        builder.setNegativeButton( "Cancelar", (dialog, id) -> dialog.cancel() );
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads the patient's visits for its monitoring type and wraps them in a new adapter; must run
     * before setupRecyclerView.
     */
    private void setVisitsDataAdapter(){
        lista = PregnantMotherVisitVerificationDiskRepository.getInstance().read( new VisitMonitoringByPatientSpecification( patient, patient.monitoring_type ) );

        mAdapter = new AdapterVisitMonitoring( lista );
    }
    /**
     * Asks for confirmation, then deletes the entity at the given adapter position, reloads the
     * patient's list from disk, reattaches the adapter and restores the add button.
     */
    private void deleteVerification(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(
                        this,
                        R.style.Base_AppTheme_Dialog
                )
        );
        builder.setMessage( "¿Está seguro(a) que desea eliminar?" )
                .setCancelable( false )
                .setPositiveButton( "Si", (dialog, id) -> {
                    PregnantMotherVisitVerificationDiskRepository.getInstance().delete(mAdapter.visits.get(position));
                    mAdapter.visits = PregnantMotherVisitVerificationDiskRepository.getInstance()
                            .read( new VisitMonitoringByPatientSpecification( patient, patient.monitoring_type ) );

                    _recyclerview.setAdapter(mAdapter);
                    visitDeleted();
                } );
        builder.setNegativeButton( "No", (dialog, id) -> dialog.cancel() );
        final AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Builds the vertical list, attaches the swipe helper and its drawing decoration, then wires
     * row clicks and a data observer onto the adapter.
     */
    private void setupRecyclerView(){
        _recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onDeleteClicked(int position) {

                // A patient whose estado_monitoring is "1" cannot have its record deleted; a toast
                // says the verification is already synchronized.
                if(!patient.estado_monitoring.equals( "1" )) {
                    deleteVerification( position );
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            "Registro de verificación ya se encuentra sincronizado, no se puede eliminar",
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
        },1);

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);

        // ItemDecoration.onDraw paints beneath the item views, so the red button drawn here
        // appears in the gap left as a row is shifted left.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

        _recyclerview.setAdapter(mAdapter);
        _recyclerview.post(() -> mAdapter.notifyDataSetChanged());
        // Rows open the form for editing unless estado_monitoring is "1", in which case the click
        // does nothing.
        mAdapter.setOnItemClickListener((int position, View view) -> {
            if(!patient.estado_monitoring.equals( "1" )) {
                Intent intent = new Intent(getApplicationContext(), RegisterPregnantMotherVerificationFormActivity.class);
                intent.putExtra("EXTRA_PATIENT", patient);
                VisitEntity model = mAdapter.visits.get(position);
                // model and mAdapter.visits.get(position) are the same object, so blanking the
                // nested user image here also keeps it out of the serialized EXTRA_VISIT.
                model.patient.user.image = "";
                intent.putExtra("EXTRA_VISIT", mAdapter.visits.get(position));

                // Remembered so onRestart refreshes only this row after the form returns.
                visitselected = position;
                progressDialog.show();
                startActivity(intent);
            }
        });

        // Each change notification routes to checkEmpty, whose body is currently empty, so the
        // observer has no visible effect.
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

            void checkEmpty() {}
        });

    }

    /**
     * Allows only left swipes, clamps a row at the button width, records whether the button is
     * showing, and swaps RecyclerView touch listeners to detect a tap on it.
     */
    private class SwipeController extends ItemTouchHelper.Callback {
        /**
         * Width in canvas pixels of both the painted button and the maximum swipe offset.
         */
        private static final int buttonWidth = 134;
        private boolean swipeBack = false;
        /**
         * Filled by drawButtons only while the button is visible; the tap hit test reads it and
         * skips when it is null.
         */
        private RectF[] buttonInstance = null;
        /**
         * Last row passed to onChildDraw; onDraw paints the button against this row.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private ButtonsState buttonShowedState = ButtonsState.GONE;

        private SwipeControllerActions buttonsActions = null;
        int valueAdapter;

        public SwipeController(SwipeControllerActions _buttonsActions,int valor) {
            buttonsActions = _buttonsActions;
            valueAdapter = valor;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // No drag directions and only a left swipe, so rows never move up or down.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Returning false refuses every drag move, matching the drag-free flags.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The state resets to GONE on every frame and becomes RIGHT_VISIBLE only past the
            // width. Example: dX of -200 is clamped to -134, the button shows and rows stop taking
            // clicks; at dX of -80 the row simply follows the finger with the state GONE.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                buttonShowedState = ButtonsState.GONE;
                if (dX == 0) {
                    setItemsClickable(recyclerView, true);
                } else if (dX < -buttonWidth) {
                    // Stop the swipe at the delete button's width
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    dX = -buttonWidth;
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    setItemsClickable(recyclerView, false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            // Recorded even for non-swipe states so the decoration always has a row to paint
            // against.
            currentItemViewHolder = viewHolder;
        }

        /**
         * Watches the RecyclerView for the next press; a press while the button is visible
         * installs the release handler. Returning false lets the list keep handling the event.
         */
        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack && buttonShowedState != ButtonsState.GONE) {
                    setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            });
        }

        /**
         * On release the row is redrawn at offset zero and a no-op listener replaces this one; if
         * the release point is inside button 0 the delete action gets the row's adapter position
         * and the list is redrawn.
         */
        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    super.onChildDraw(c, recyclerView, viewHolder, 0, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener((view, touchEvent) -> false);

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
         * Returns the index of the first button rectangle containing the point, or -1; with at
         * most one rectangle stored, a hit always yields 0.
         */
        private int getInstanceButtonsContains(float dx, float dy){

            for(int i=0; i<buttonInstance.length;i++){
                if (buttonInstance[i].contains(dx, dy)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Turns click handling of every attached child row on or off, so a row with its button
         * open does not also open the form.
         */
        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * The rectangle spans the row's full height, flush with its right edge; it is painted on
         * every frame but only registered for hit testing while the button is visible.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            final View itemView = viewHolder.itemView;

            Paint p = new Paint();
            p.setColor( Color.parseColor("#aa0a0a"));
            RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            c.drawRoundRect(rightButton, 0, 0, p);
            drawText("ELIMINAR", c, rightButton, p);

            buttonInstance = null;
            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = rightButton;
            }

        }

        /**
         * Centers text horizontally and drops the baseline by half the text size. Example: a
         * button spanning 946 to 1080 has centerX 1013; a 70-pixel-wide label starts at x 978.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);
            float textWidth = p.measureText(text);
            c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + (textSize/2), p);
        }

        /**
         * Called from the item decoration; does nothing until some row has been drawn by
         * onChildDraw.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }
    /**
     * Callback holder with a no-op default; setupRecyclerView overrides onDeleteClicked with the
     * permission check and confirmation dialog.
     */
    public abstract class SwipeControllerActions {
        public void onDeleteClicked(int position){}
    }

    /**
     * GONE while no button is exposed, RIGHT_VISIBLE once a row has been swiped past the button
     * width.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Queries the patient's visits matching the two given codes, also passing the id of a freshly
     * constructed VisitEntity to the specification.
     */
    private List<VisitEntity> getList(String first, String second){
        List<VisitEntity> list= PregnantMotherVisitVerificationDiskRepository
                .getInstance()
                .read( new VisitMonitoringByPatientAndTypeRegisterSpecification( patient, first, second, new VisitEntity().id) );
        return list;
    }

    /**
     * Joins the results of two code-pair queries, keeps only visits with coordinates (blanking
     * their user image), and makes the map panel visible when any remain.
     */
    private List<VisitEntity> getRegisteredList(){
        List<VisitEntity> listVisits = new ArrayList<>();
        List<VisitEntity> list = new ArrayList<>();

        list.addAll(getList("01", "02" ));
        list.addAll(getList("03", "04" ));

        for(VisitEntity entity: list){
            if(hasCoordinates(entity)) {
                entity.patient.user.image = "";
                listVisits.add( entity );
            }
        }
        if(listVisits.size() != 0){
            rlMap.setVisibility(View.VISIBLE);
        }
        return listVisits;
    }
    /**
     * Both coordinates must be non-null and non-blank after trimming; for example a latitude of
     * spaces fails the check.
     */
    private boolean hasCoordinates(VisitEntity visit){
        return  visit.latitud != null && visit.latitud.trim().length() != 0 &&
                visit.longitud != null && visit.longitud.trim().length() != 0;
    }

    /**
     * Refuses to open the map while GPS is off; otherwise sends the coordinate-bearing visits to
     * MapActivity, or warns when none have coordinates.
     */
    private void onIntentMap(){
        if(Common.isGpsDisabled(getApplication())){
            Common.buildAlertMessageNoGps(getApplicationContext(),this);
        } else {
            List<VisitEntity> listVisits = getRegisteredList();
            if(listVisits.size() != 0) {
                Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                // getRegisteredList builds an ArrayList, so this cast holds and the list can
                // travel as a serializable extra.
                intent.putExtra("VISITS_MAP", (ArrayList) listVisits);
                startActivity(intent);
            } else {
                Common.onAlertMessageValidation(getApplicationContext(), "La(s) intervenciones no cuentan con coordenadas");
            }
        }
    }

    /**
     * Stores the map before anything reads mMap, then runs the location setup and registers the
     * two camera callbacks.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        askPermissionsAndShowMyLocation();
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);
    }

    /**
     * Sets normal map type and zoom controls, then returns without requesting anything when
     * neither location permission is granted.
     */
    private void askPermissionsAndShowMyLocation() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        UiSettings settings = mMap.getUiSettings();
        settings.setZoomControlsEnabled( true );

        int permissionFine = ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION );
        int permissionCoarse = ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION );
        int permission = PackageManager.PERMISSION_GRANTED;

        // Either fine or coarse permission is enough to continue.
        if ( permissionFine != permission && permissionCoarse != permission ) {
            return;
        }

        mMap.setMyLocationEnabled( true );

        this.showMyLocation();

        // Returning false lets the map's own my-location button behavior run after the marker is
        // redrawn.
        mMap.setOnMyLocationButtonClickListener(()  -> {
            this.showMyLocation();
            return false;
        });
    }

    /**
     * Asks GPSUtils for the device position, then, with permission and coordinates present,
     * replaces all markers with one at that spot and moves the camera there.
     */
    private void showMyLocation() {
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation( activity, context );

        try {
            int permissionFine = ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION );
            int permissionCoarse = ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION );
            int permission = PackageManager.PERMISSION_GRANTED;

            if ( permissionFine != permission && permissionCoarse != permission ) {
                return;
            }

            // Returns when both coordinate strings are empty, which happens before GPSUtils has
            // produced a fix.
            if ( gpsUtils.getLatitude().length() == 0 && gpsUtils.getLongitude().length() == 0 ) {
                return;
            }

            // Clearing first keeps exactly one current-position marker on the map.
            this.mMap.clear();

            LatLng latitudeLongitude = new LatLng( Double.valueOf( gpsUtils.getLatitude() ), Double.valueOf( gpsUtils.getLongitude() ) );

            MarkerOptions marker = new MarkerOptions();
            marker.title("Ubicación actual");
            marker.position(latitudeLongitude);
            marker.draggable(false);

            Marker mark = this.mMap.addMarker(marker);
            mark.showInfoWindow();

            // This zoom-13 move is immediately replaced by onMapCamera, so the camera ends at zoom
            // 15 with a 40 degree tilt.
            this.mMap.moveCamera( CameraUpdateFactory.newLatLngZoom( latitudeLongitude, 13 ) );

            this.onMapCamera( latitudeLongitude );
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera without animation to the given point at zoom 15 and 40 degree tilt.
     */
    public void onMapCamera(LatLng latLng){
        CameraPosition jobSite = new CameraPosition.Builder()
                .target( latLng )
                .zoom( 15 )
                .tilt(40)
                .build();

        this.mMap.moveCamera( CameraUpdateFactory.newCameraPosition( jobSite ) );
    }

    /**
     * Location updates are not consumed through this listener; GPSUtils supplies the position
     * instead.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }


    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Registered in onMapReady, but camera movement and idle events trigger no action.
     */
    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraIdle() {

    }
}
