/*
 * Lists the photo-verification visits of one patient, passed in as a serialized extra. It lets the
 * user add at most one record, edit it by tapping the row, and delete it by swiping the row left
 * to expose a drawn button. A map shows the device's current position, and a button opens a
 * separate map of registered visits that have coordinates. onCreate loads the user and patient,
 * fills the adapter from the disk repository and wires the list and the add button. onRestart
 * refreshes the data after a started screen returns. The visitselected field carries the tapped
 * row from the click handler to that refresh.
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
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;

public class RegisterPatientVerificationWithPhotographyListActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    @BindView(R.id.fab_add_register_monitoring)protected FloatingActionButton fab_add;
    @BindView(R.id.rvRegisterMonitoring)protected RecyclerView _recyclerview;
    private AdapterVisitMonitoring mAdapter;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    private PatientEntity patient;
    private ProgressDialog progressDialog;
    /**
     * Index of the visit opened for editing; -1 means none, which makes onRestart reload the whole
     * list instead of one row.
     */
    private int visitselected=-1;
    /**
     * Kept as a field because the item decoration added in setupRecyclerView delegates its drawing
     * to it on every frame.
     */
    private SwipeController swipeController;
    @BindView(R.id.btMap) protected Button btMap;
    @BindView(R.id.ivMap) protected ImageView ivMap;
    @BindView(R.id.rlMap) protected RelativeLayout rlMap;
    /**
     * Initial list handed to the adapter; later reloads assign mAdapter.visits directly and do not
     * touch this field.
     */
    List<VisitEntity> lista=new ArrayList<>();
    /**
     * Both fields hold this same instance and are passed to GPSUtils.findDeviceLocation in
     * showMyLocation.
     */
    Activity activity;
    Context context;

    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * Shown when automatic date is off; it cannot be dismissed by tapping outside, and the
     * positive button hands off to Common to open the system time settings.
     */
    private void showDateSettingsMessage() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(this,  R.style.Base_AppTheme_Dialog));
        builder1.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático",
                        (dialog, id) -> Common.openTimeAutomaticSettings(RegisterPatientVerificationWithPhotographyListActivity.this))
                ;
        builder1.setNegativeButton(
                "Cancelar",
                (dialog, id) -> dialog.cancel());
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    UserEntity user;

    /**
     * While true, the next onRestart only clears the flag and skips the reload; it starts false.
     */
    private boolean firstVisit;

    /**
     * Runs when a screen started from here returns. The progress dialog shown before launching the
     * form is dismissed here. An edited row is replaced in place by re-reading it by id; otherwise
     * the full list is re-read for the patient and its monitoring type.
     */
    @Override
    public void onRestart() {
        if (firstVisit){
            firstVisit = false;
        }else {
            progressDialog.dismiss();
            if(visitselected>-1){
                // The id is read before the slot is overwritten so the repository lookup targets
                // the record that was edited.
                String id=mAdapter.visits.get(visitselected).id;
                VisitEntity visit = VisitVerificationWithPhotographyDiskRepository.getInstance().get(new VisitByIdSpecification(id));
                mAdapter.visits.set(visitselected,visit);
                visitselected=-1;
            }else{
                visitselected=-1;
                mAdapter.visits=VisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient,patient.monitoring_type));
            }
            // The adapter is set again and the data-change notice is posted to run after the
            // current layout pass.
            _recyclerview.setAdapter(mAdapter);
            _recyclerview.post(() -> {
                mAdapter.notifyDataSetChanged();
            });
        }
        super.onRestart();
    }
    private GPSUtils gpsUtils;
    /**
     * Order matters: views must be bound before use, and user and patient must be loaded before
     * setVisitsDataAdapter, which queries by patient.monitoring_type. setupRecyclerView in turn
     * needs mAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_register_pregnant_mother_verification_with_photography_list);
        ButterKnife.bind(this);

        tv_version.setText("Versión: 1.10");
        activity = this;
        context = this;
        // Indeterminate dialog shown while the form activity is being launched.
        progressDialog=new ProgressDialog( this, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage( "Cargando...");
        visitselected=-1;
        //setting toolbar
        setSupportActionBar( toolbar );
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowHomeEnabled( true );
        }


        // The user is looked up by the session's id; its
        // periodMonitoringPatientWithPhotography.date_end_configuration decides whether a new
        // record may still be added.
        user=UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));


        // Every repository query and every intent to the form is scoped by this patient.
        patient= (PatientEntity) getIntent().getSerializableExtra("EXTRA_PATIENT");


        setVisitsDataAdapter();
        setupRecyclerView();
        //set on click to fab button

        fab_add.setOnClickListener( v ->{
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if(!isGPS){
                buildAlertMessageNoGps();
            }else{

                // One record per patient: an empty list allows adding, and any other size shows
                // the "Ya cuenta con 1 registro" alert.
                if (mAdapter.visits.size()==0){
                    if (Common.isTimeAutomaticEnabled(this)) {
                        if(Common.isBeforeEndOfDay(user.periodMonitoringPatientWithPhotography.date_end_configuration)){
                            Intent intent = new Intent( getApplicationContext(),  RegisterPatientVerificationWithPhotographyFormActivity.class );
                            intent.putExtra( "EXTRA_PATIENT",patient );
                            intent.putExtra( "EXTRA_VISIT",new VisitEntity());
                            // Taken here if the map callback has not yet called showMyLocation,
                            // which otherwise sets gpsUtils.
                            if (gpsUtils == null) {
                                gpsUtils = GPSUtils.getInstance();
                            }
                            intent.putExtra("latitud",gpsUtils.getLatitude());
                            intent.putExtra("longitud",gpsUtils.getLongitude());
                            visitselected=-1;
                            progressDialog.show();
                            startActivity( intent );
                            progressDialog.dismiss();
                            // This list is closed after the form starts, so the new-record path
                            // does not come back through onRestart.
                            finish();
                        }else{

                            // The end date is reformatted from yyyy-MM-dd to dd/MM/yyyy before
                            // being appended to the message.
                            Common.onAlertMessageValidation(this,getResources().getString(R.string.message_date_end_for_verification)+" "+ Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"),new SimpleDateFormat("dd/MM/yyyy"),user.periodMonitoringPatientWithPhotography.date_end_configuration));

                        }


                    } else {
                        showDateSettingsMessage();
                    }

                }else {
                    Common.onAlertMessageValidation(this,"Ya cuenta con 1 registro");
                }

            }
        } );

        // With a record present the add button is hidden, and the map panel appears if any
        // registered visit has coordinates.
        if (mAdapter.visits.size()!=0) {
            hasVisit();
        }
        //On buttons
        onButtons();
        // The map loads asynchronously, so mMap stays null until onMapReady runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapVerification);
        mapFragment.getMapAsync(this);
    }
    private void onButtons() {
        btMap.setOnClickListener(v -> {
            onIntentMap();
        });
    }

    /**
     * getRegisteredList is called only for its effect of showing rlMap; the list it returns is
     * discarded.
     */
    private void hasVisit(){
        fab_add.setVisibility(View.GONE);
        getRegisteredList();
    }
    /**
     * Reverses hasVisit after a deletion so the user can add a record again.
     */
    private void visitDeleted(){
        rlMap.setVisibility(View.GONE);
        fab_add.setVisibility(View.VISIBLE);
    }


    /**
     * Same pattern as the date dialog, but the positive button opens the system location settings.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,  R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS",
                        (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton(
                "Cancelar",
                (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * The toolbar up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    private void setVisitsDataAdapter() {
        lista=VisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient,patient.monitoring_type));
        mAdapter = new AdapterVisitMonitoring(lista);

    }



    /**
     * On confirmation the visit at position is deleted from disk and the list is re-read. The
     * adapter is then reset and visitDeleted restores the add button. Because at most one record
     * exists, the list is empty afterwards.
     */
    private void deleteVerification(int position){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(this,  R.style.Base_AppTheme_Dialog));
        builder1.setMessage("¿Está seguro(a) que desea eliminar?")
                .setCancelable(false)
                .setPositiveButton("Si", (dialog, id) -> {
                    VisitVerificationWithPhotographyDiskRepository.getInstance().delete(mAdapter.visits.get(position));
                    mAdapter.visits=VisitVerificationWithPhotographyDiskRepository
                            .getInstance()
                            .read(
                                    new VisitMonitoringByPatientSpecification(
                                            patient,
                                            patient.monitoring_type
                                    )
                            );
                    _recyclerview.setAdapter(mAdapter);
                    visitDeleted();
                });
        builder1.setNegativeButton(
                "No",
                (dialog, id) -> dialog.cancel());
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager( getApplicationContext(),LinearLayoutManager.VERTICAL,false ));
        // The only action wired is deletion; the second argument is stored by the controller as
        // valueAdapter.
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onDeleteClicked(int position) {
                // A monitoring state of "1" means the record is already synchronized, so deletion
                // is refused with a toast; the comparison requires estado_monitoring to be
                // non-null.
                if(!patient.estado_monitoring.equals("1")){
                    deleteVerification(position);
                }else{
                    Toast.makeText( getApplicationContext(), "Registro de verificación ya se encuentra sincronizado, no se puede eliminar", Toast.LENGTH_SHORT ).show();
                }

            }
        },1);
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper( swipeController );
        itemTouchhelper.attachToRecyclerView( _recyclerview);
        // The decoration's onDraw runs on every RecyclerView draw, letting the controller paint
        // the delete button behind the row being swiped.
        _recyclerview.addItemDecoration( new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state){
                swipeController.onDraw(c);
            }
        } );
        //set data and list adapter
        _recyclerview.setAdapter( mAdapter );
        _recyclerview.post(() -> {
            mAdapter.notifyDataSetChanged();
        });
        // on item list clicked
        mAdapter.setOnItemClickListener( (position, v) -> {
            if(!patient.estado_monitoring.equals("1")) {
                Intent intent = new Intent(getApplicationContext(), RegisterPatientVerificationWithPhotographyFormActivity.class);
                intent.putExtra("EXTRA_PATIENT", patient);
                mAdapter.visits.get(position).patient.user.image = "";
                intent.putExtra("EXTRA_VISIT", mAdapter.visits.get(position));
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
            void checkEmpty(){

            }
        });
    }
    /**
     * Default no-op callback; setupRecyclerView supplies the real delete behavior.
     */
    public abstract class SwipeControllerActions {
        public void onDeleteClicked(int position){}
    }
    /**
     * Swipe helper that allows left swipes only and caps the row offset at buttonWidth, so the row
     * stops with the delete area exposed. A tap on that area is detected by touch listeners it
     * installs on the RecyclerView.
     */
    private class SwipeController extends ItemTouchHelper.Callback {
        /**
         * True when the last touch event seen by the first listener was ACTION_DOWN.
         */
        private boolean swipeBack = false;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        /**
         * Width of the drawn delete area, in canvas pixels; swipes past this distance are clamped
         * to it.
         */
        private static final int buttonWidth = 134;
        /**
         * Hit area of the visible button, set by drawButtons only in the RIGHT_VISIBLE state and
         * null otherwise.
         */
        private RectF[]buttonInstance = null;
        /**
         * Last row passed to onChildDraw; onDraw paints the button behind it.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private SwipeControllerActions buttonsActions = null;
        int valueAdapter;
        public SwipeController(SwipeControllerActions buttonsActions,int value) {
            this.buttonsActions = buttonsActions;
            this.valueAdapter=value;
        }
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No drag directions and left swipe only, so rows cannot be reordered or swiped right.
            return makeMovementFlags( 0, ItemTouchHelper.LEFT);
        }
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }
        /**
         * The state resets to GONE every frame. At dX 0 rows become clickable again. Past the
         * limit, for example dX -200, the offset is clamped to -134, the button becomes visible, a
         * touch listener is installed and row clicks are disabled. Between 0 and -134, for example
         * -80, the row follows the finger with the button state still GONE.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
                buttonShowedState = ButtonsState.GONE;
                if(dX == 0){
                    setItemsClickable(recyclerView, true);
                }else if(dX < -buttonWidth){
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    dX = -buttonWidth;
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    setItemsClickable(recyclerView, false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            // Recorded for every action state, not only swipes, so onDraw always paints behind the
            // latest row drawn.
            currentItemViewHolder = viewHolder;
        }
        /**
         * Replaces the RecyclerView's touch listener. A press while the button shows arms the
         * release listener, and returning false lets the RecyclerView still handle the event.
         */
        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener( (v, event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if(swipeBack){
                    if(buttonShowedState != ButtonsState.GONE){
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }
                return false;
            });
        }
        /**
         * On release the row is redrawn at offset 0 and the touch listener is reset to pass
         * everything through. If the release point falls inside button 0, the delete action
         * receives the row's adapter position. The button state always ends as GONE.
         */
        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener( (v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive );
                    recyclerView.setOnTouchListener( (v1, event1) -> false );
                    if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE)
                    {
                        if (getInstanceButtonsContains(event.getX(), event.getY()) == 0){
                            buttonsActions.onDeleteClicked(viewHolder.getAdapterPosition());
                            // Refreshes the snapped-back row; the actual deletion waits for the
                            // confirmation dialog.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    buttonShowedState = ButtonsState.GONE;
                }
                return false;
            });
        }
        /**
         * Returns the index of the first hit area containing the point, or -1; the caller checks
         * that buttonInstance is non-null first.
         */
        private int getInstanceButtonsContains(float x, float y){
            for (int i=0; i<buttonInstance.length ; i++)
                if(buttonInstance[i].contains(x,y))
                    return i;
            return -1;
        }
        /**
         * Only affects row views currently attached to the RecyclerView.
         */
        private void setItemsClickable(RecyclerView recyclerView,boolean isClickable){
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }
        /**
         * Paints a full-height red rectangle flush with the row's right edge; corners of 0 make it
         * square. The hit area is stored only when the row is fully open, so taps on a partly
         * revealed button are ignored.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            int corners = 0;
            Paint p = new Paint();
            p.setColor(Color.parseColor("#aa0a0a"));
            RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            c.drawRoundRect(rightButton, corners, corners, p);
            drawText("ELIMINAR", c, rightButton, p);

            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = rightButton;
            }
            else {
                buttonInstance = null;
            }
        }

        /**
         * Text is centered horizontally by its measured width; the +9 offset is half the 18 text
         * size, so the text sits roughly centered vertically.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {

            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);
            float textWidth = p.measureText(text);
            c.drawText(text, button.centerX()-(textWidth/2), button.centerY()+9, p);


        }

        /**
         * Entry point used by the item decoration; nothing is drawn until some row has been
         * through onChildDraw.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null){
                drawButtons(c, currentItemViewHolder);
            }
        }
    }

    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Reads this patient's visits filtered by two register-type codes and by the id of a newly
     * constructed VisitEntity.
     */
    private List<VisitEntity> getList(String typeFrom, String typeTo) {
        return VisitVerificationWithPhotographyDiskRepository.getInstance()
                .read(
                        new VisitMonitoringByPatientAndTypeRegisterSpecification(
                                patient,
                                typeFrom,
                                typeTo,
                                new VisitEntity().id
                        )
                );
    }
    /**
     * Merges the visits for the type pairs "01"/"02" and "03"/"04". Only visits with both
     * coordinates present are kept, and each kept visit has its patient's user image blanked. The
     * map panel is shown when anything is kept; hiding it is left to visitDeleted.
     */
    private List<VisitEntity> getRegisteredList() {
        List<VisitEntity> vPreList = new ArrayList<>();
        List<VisitEntity> vList = new ArrayList<>();

        vPreList.addAll(getList("01","02"));
        vPreList.addAll(getList("03","04"));

        for (VisitEntity v: vPreList) {
            if(hasCoordinates(v)) {
                v.patient.user.image = "";
                vList.add(v);
            }
        }

        if(vList.size() != 0)
            rlMap.setVisibility(View.VISIBLE);
        return vList;
    }

    /**
     * Blank values count as missing after trimming, so a latitud of "  " excludes the visit just
     * like null.
     */
    private boolean hasCoordinates(VisitEntity v) {
        return  v.latitud != null && v.latitud.trim().length() != 0 &&
                v.longitud != null && v.longitud.trim().length() != 0;
    }

    private GoogleMap mMap;

    /**
     * Requires GPS. The filtered list goes to MapActivity as a serializable extra; the cast holds
     * because getRegisteredList builds an ArrayList. An empty list shows an alert instead.
     */
    private void onIntentMap() {
        if (Common.isGpsDisabled(getApplication())) {
            Common.buildAlertMessageNoGps(getApplicationContext(), this);
        } else {
            List<VisitEntity> vList = getRegisteredList();
            if (vList.size() != 0) {
                Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                intent.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) vList);
                startActivity(intent);
            } else {
                Common.onAlertMessageValidation(getApplicationContext(), "La(s) intervenciones no cuentan con coordenadas");
            }
        }
    }

    /**
     * Stores the map for later calls; the camera listeners registered here do nothing in this
     * activity.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        askPermissionsAndShowMyLocation();
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);

    }

    /**
     * Map type and zoom controls are set before the permission check, so they apply either way.
     * Without fine or coarse location permission the method returns before enabling the
     * my-location layer.
     */
    private void askPermissionsAndShowMyLocation() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        showMyLocation();
        // The my-location button re-centers on the marker; returning false lets the map's default
        // button behavior run as well.
        mMap.setOnMyLocationButtonClickListener(() -> {
            showMyLocation();
            return false;
        });
    }

    /**
     * Asks GPSUtils to locate the device, then reads whatever coordinates it holds. When they are
     * non-empty, the map is cleared and a single current-position marker is added.
     */
    private void showMyLocation() {
        gpsUtils=GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity,context);
        try {
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if(gpsUtils.getLatitude().length()==0&& gpsUtils.getLongitude().length()==0) {

            }else{
                mMap.clear();
                // The coordinates are strings and are parsed here; the zoom-13 move is immediately
                // replaced by onMapCamera's zoom 15 with a 40-degree tilt.
                LatLng coordinate = new LatLng(Double.valueOf(gpsUtils.getLatitude()), Double.valueOf(gpsUtils.getLongitude()));
                MarkerOptions mMarker = new MarkerOptions();
                mMarker.title("Ubicación actual");
                mMarker.position(coordinate);
                mMarker.draggable(false);
                Marker pLocation = mMap.addMarker(mMarker);
                pLocation.showInfoWindow();
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 13f));
                onMapCamera(coordinate);

            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the camera without animation to the given point, at zoom 15 and a 40-degree tilt.
     */
    public void onMapCamera(LatLng coordinate) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(coordinate)      // Sets the center of the map to location user
                .zoom(15)                   // Sets the zoom
                .tilt(40)                   // Sets the tilt of the camera
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }


    /**
     * Required by the camera-idle interface; nothing happens when the camera stops.
     */
    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMove() {

    }

    /**
     * LocationListener callbacks are empty; the device position is read through GPSUtils instead.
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
}
