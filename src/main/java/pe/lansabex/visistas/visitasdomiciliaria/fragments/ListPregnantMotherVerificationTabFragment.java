/*
 * Shows a list of patients (pregnant mothers, or children when type is 2) read from the local disk
 * repository for the logged-in user and filtered by the type in the fragment arguments. A left
 * swipe on a row reveals one button that leads to the verification list activity. onCreateView
 * binds the views, loads the user and builds the adapter, and setupRecyclerView then wires a
 * SwipeController through ItemTouchHelper and an item decoration that draws the button. If the
 * user has no stored end date, BackgroundTask fetches the monitoring period and saves it on the
 * user. onResume reloads the list on every resume except the first.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoadVisitFileActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPregnantMotherVerificationListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMotherVerification;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientMonitoringByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

/**
 * Keeps the adapter, the logged-in user and the position of the last opened row, so onResume can
 * rebuild the list and refresh that row after a launched activity returns.
 */
public class ListPregnantMotherVerificationTabFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * The bound views are assigned by ButterKnife.bind in onCreateView and cleared by unbinder in
     * onDestroyView, so they are only usable while the view exists.
     */
    @BindView(R.id.rvPregnantMotherVerification) RecyclerView _recyclerview;
    private AdapterPregnantMotherVerification mAdapter;
    @BindView(R.id.tvMonitoreo) TextView tvMonitoreo;

    private SwipeController swipeController;

    private MainActivitykt _context;
    private ProgressDialog progressDialog;
    /**
     * Set to true in onCreateView so the onResume that directly follows view creation skips a
     * reload the adapter already holds.
     */
    private boolean firstVisit;
    /**
     * -1 means no row has been opened; otherwise it holds the adapter position recorded just
     * before an activity was started.
     */
    private int patientselected=-1;

    UserEntity userLogueado;
    /**
     * The watchdog thread in onPreExecute reads this field, so it must refer to the running task
     * before execute is called.
     */
    BackgroundTask mBackgroundTask;
    public static final String TAG_FRAGMENT = "download_fragment";


    private int type;
    /**
     * The no-argument constructor leaves type at 0 until onCreate reads it back from the
     * arguments, if any were set.
     */
    public ListPregnantMotherVerificationTabFragment(){
    }

    /**
     * Putting type in the arguments Bundle lets onCreate restore it when the fragment is rebuilt
     * through the no-argument constructor.
     */
    public ListPregnantMotherVerificationTabFragment(int type){
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivitykt.
        this._context = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) type = getArguments().getInt("type");
        // _context is set in onAttach, which runs before onCreate, so the dialog has a valid host
        // here; it is shown before each activity launch and dismissed on return.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    @Override
    public void onResume() {
        // Only the resume right after onCreateView is skipped; every later resume, such as
        // returning from a launched activity, rebuilds the adapter from disk.
        if(this.firstVisit){
            this.firstVisit = false;
        }else{
            this.progressDialog.dismiss();

            // Uses the user cached in onCreateView, so the list is filtered by the same user and
            // type as the first load.
            List<PatientEntity> _patients = PregnantMotherVerificationDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(this.userLogueado,String.valueOf(type)));
            mAdapter = new AdapterPregnantMotherVerification(_patients,this.getContext());

            this._recyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // Re-reads the previously opened patient by id and puts it back at the same position;
            // for example, with patientselected 3 the id of row 3 in the fresh list is looked up
            // and that row is replaced.
            if(patientselected > -1){
                String _patient_id = mAdapter.patients.get(patientselected).id;
                PatientEntity patientEntity = PregnantMotherVerificationDiskRepository.getInstance().get(new PatientByIdSpecification(_patient_id));
                mAdapter.patients.set(patientselected,patientEntity);
                this._recyclerview.setAdapter(mAdapter);
            }

            // The header counts rows in the current adapter; types other than 1 and 2 leave the
            // text as it was.
            if(type==1){
                tvMonitoreo.setText("Listado de verificación de madres gestantes (" + mAdapter.patients.size() + " madres gestantes)");
            }else if(type == 2){
                tvMonitoreo.setText("Listado de Muestra Generada de Niños a Monitorear (Niños Ubicados) - (" + mAdapter.patients.size() + " niños)");
            }

        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_pregnant_mother_verification_tab, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.firstVisit = true;
        // Cached for onResume and for the end-date checks in onFormClicked.
        this.userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        this.setDataAdapter();
        this.setupRecyclerView();
        return view;
    }

    /**
     * Builds the adapter from its own freshly read user but does not attach it; setupRecyclerView
     * must run afterwards to set it on the RecyclerView and register the click listener.
     */
    private void setDataAdapter() {
        UserEntity userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        List<PatientEntity> _patients = PregnantMotherVerificationDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(userLogueado,String.valueOf(type)));
        mAdapter = new AdapterPregnantMotherVerification(_patients,this.getContext());
    }

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(
                this._context,
                LinearLayoutManager.VERTICAL,
                false
        ));

        // The anonymous actions record the clicked position and show the loading dialog before
        // each startActivity, so onResume knows which row to refresh and can dismiss the dialog.
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onLoadVisitFile(int position) {
                Intent intent_LoadVisitFileActivity = new Intent(_context, LoadVisitFileActivity.class);
                intent_LoadVisitFileActivity.putExtra("EXTRA_PATIENT",mAdapter.patients.get(position));
                patientselected=position;
                progressDialog.show();
                _context.startActivity(intent_LoadVisitFileActivity);
            }

            @Override
            public void onFormClicked(int position) {
                // Looks up visits already stored for this patient and its monitoring_type; if any
                // exist the list activity opens straight away and the closed-state, GPS, time and
                // end-date checks below are skipped.
                List<?> _patientMonitoring = PregnantMotherVisitVerificationDiskRepository.getInstance().read(
                        new VisitMonitoringByPatientSpecification(mAdapter.patients.get(position),mAdapter.patients.get(position).monitoring_type)
                );
                if( _patientMonitoring.size() != 0){
                    Intent intent_ListVerificationPregnantMotherActivity = new Intent(_context, RegisterPregnantMotherVerificationListActivity.class);
                    intent_ListVerificationPregnantMotherActivity.putExtra("EXTRA_PATIENT",mAdapter.patients.get(position));
                    patientselected=position;
                    progressDialog.show();
                    _context.startActivity(intent_ListVerificationPregnantMotherActivity);
                }else{
                    // A patient whose state_verification is "close" cannot start a new
                    // verification; only an alert is shown.
                    if(mAdapter.patients.get(position).state_verification.equals("close")){
                        Common.onAlertMessageValidation(_context,getResources().getString(R.string.text_verification_closed));
                    }else{
                        //VALIDAR SI TIENE GPS ENCENDIDO DE LO CONTRARIO MOSTRAR MENSAJE PARA HABILITAR
                        LocationManager manager = ((LocationManager) _context.getSystemService(Context.LOCATION_SERVICE));
                        // With the GPS provider off, a prompt to enable it is shown and nothing is
                        // opened.
                        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                            Common.buildAlertMessageNoGps(_context,getActivity());
                        }else {
                            boolean isTimeAutomatic= Common.isTimeAutomaticEnabled(_context);

                            if(isTimeAutomatic){
                                // An empty end date means the monitoring parameters were never
                                // downloaded, so the user is offered the download instead of
                                // opening the form.
                                if(userLogueado.periodMonitoringPregnantMother.date_end_configuration.equals("")){
                                    showDateEndConfigurationMessage();
                                }else{
                                    // Opening the form is allowed only while
                                    // Common.isBeforeEndOfDay accepts the stored end date.
                                    if(Common.isBeforeEndOfDay(userLogueado.periodMonitoringPregnantMother.date_end_configuration)){
                                        Intent intent_ListVerificationPregnantMotherActivity = new Intent(_context, RegisterPregnantMotherVerificationListActivity.class);
                                        intent_ListVerificationPregnantMotherActivity.putExtra("EXTRA_PATIENT",mAdapter.patients.get(position));
                                        patientselected=position;
                                        progressDialog.show();
                                        _context.startActivity(intent_ListVerificationPregnantMotherActivity);
                                    }else{
                                        // The stored end date, in yyyy-MM-dd form, is reformatted
                                        // to dd/MM/yyyy before being appended to the message.
                                        String message = getResources().getString(R.string.message_date_end_for_verification) + " " + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"),new SimpleDateFormat("dd/MM/yyyy"),userLogueado.periodMonitoringPregnantMother.date_end_configuration);
                                        Common.onAlertMessageValidation(_context,message);
                                    }
                                }
                            }else {
                                showDateSettingsMessage();//mensaje de fecha automatico deshabilitada
                            }
                        }
                    }
                }
            }

        });

        // ItemTouchHelper feeds touch and swipe events to SwipeController and calls its
        // getMovementFlags and onChildDraw.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
        itemTouchHelper.attachToRecyclerView(_recyclerview);


        // The decoration's onDraw runs on every RecyclerView draw pass, so the button behind the
        // last swiped row is repainted and its hit rectangle rebuilt each frame.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

        _recyclerview.setAdapter(mAdapter);

        // Row taps do nothing; actions are reached only through the swipe button.
        mAdapter.setOnItemClickListener(((position, v) -> {
        }));

    }

    /**
     * Shown when automatic date and time is off; the positive button opens the system settings
     * through Common.openTimeAutomaticSettings.
     */
    private void showDateSettingsMessage(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(_context,R.style.Base_AppTheme_Dialog));
        builder.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático", (dialog, id) -> Common.openTimeAutomaticSettings(getActivity()));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Network state is checked for the message, for the button label and again on click, so the
     * click downloads only if a connection exists at that moment and otherwise just closes the
     * dialog.
     */
    private void showDateEndConfigurationMessage() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(_context,R.style.Base_AppTheme_Dialog));
        String _message="No se llegó a obtener los parámetros, ";
        _message+=(Common.isNetworkAvailable(this._context)) ? "seleccionar Descargar":"acceder a internet para volver a descargarlos";
        builder.setMessage(_message)
                .setCancelable(false)
                .setPositiveButton(
                        (Common.isNetworkAvailable(this._context)) ? "Descargar":"Aceptar",
                (dialog, id) -> {
                    if(Common.isNetworkAvailable(_context)){
                        getDateEndConfigurationForVerification();
                    }else {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches the pregnant-mother monitoring period off the main thread and forwards each callback
     * to the fragment method of the same role, each guarded by a null check on the fragment.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, PeriodMonitoring> {
        private ListPregnantMotherVerificationTabFragment _downloadactivity;

        public BackgroundTask(ListPregnantMotherVerificationTabFragment activity){
            this._downloadactivity = activity;
        }

        @Override
        protected void onPreExecute() {
            // The watchdog blocks on get with ASYNCTASK_TIMEOUT_IN_MILLISECONDS; on timeout it
            // cancels the task, which ends in onCancelled and dismisses the dialog. An interrupt
            // restores the interrupt flag.
            Thread timeout = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        mBackgroundTask.get(Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
                    }catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e){
                        onException(e);
                    }catch (TimeoutException e){
                        onTimeout();
                    }
                }
            });
            // As a daemon thread the watchdog does not keep the process alive while waiting.
            timeout.setDaemon(true);
            onPreExec();
            timeout.start();
        }

        @Override
        protected PeriodMonitoring doInBackground(Void... aVoid) {
            try {
                UserEntity userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
                return ServiceDomainXMLRPC.getService().getPeriodMonitoringPregnantMother(userLogueado);
            }
            catch (Exception e) {e.printStackTrace();}
            return new PeriodMonitoring();
        }

        /**
         * cancel(true) interrupts the worker if it is still running, so onCancelled runs instead
         * of onPostExecute.
         */
        protected void onTimeout(){
            if(this._downloadactivity != null){
                mBackgroundTask.cancel(true);
            }
        }

        protected void onPreExec(){
            if(this._downloadactivity != null){
                this._downloadactivity.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(PeriodMonitoring result) {
            if(this._downloadactivity != null){
                this._downloadactivity.onPostExecute(result);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values){
            if(this._downloadactivity != null){
                this._downloadactivity.onProgressUpdate();
            }
        }
        @Override
        protected void onCancelled(PeriodMonitoring result) {
            if(this._downloadactivity != null){
                this._downloadactivity.onCancelled();
            }
        }

        /**
         * Runs on the watchdog thread, so the wrapped exception surfaces there as an uncaught
         * exception.
         */
        protected void onException(ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the download message before showing the shared dialog; onPostExecute and onCancelled
     * put the loading message back.
     */
    public void getDateEndConfigurationForVerification(){
        this.progressDialog.setMessage("Descargando...");
        this.progressDialog.show();
        this.startBackgroundTask();
    }

    public void onPreExecute() {
        //Nothing to do
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    public void onProgressUpdate(){

    }

    /**
     * Saves the fetched period on a fresh copy of the user read from disk, then resets and
     * dismisses the shared dialog.
     */
    public void onPostExecute(PeriodMonitoring result) {
        UserEntity _userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        _userLogueado.periodMonitoringPregnantMother = result;
        UserDiskRepository.getInstance().save(_userLogueado);

        this.progressDialog.setMessage("Cargando...");
        this.progressDialog.dismiss();
    }

    public void onCancelled() {
        this.progressDialog.setMessage("Cargando...");
        this.progressDialog.dismiss();
    }

    /**
     * The field is assigned before execute because onPreExecute starts the watchdog, which calls
     * get on mBackgroundTask.
     */
    public void startBackgroundTask() {
        mBackgroundTask = new BackgroundTask(ListPregnantMotherVerificationTabFragment.this);
        mBackgroundTask.execute();
    }
    /**
     * Empty default bodies let the anonymous subclass override only the actions it handles.
     */
    public abstract class SwipeControllerActions {
        public void onLoadVisitFile(int position) {}
        public void onFormClicked(int position) {}
    }

    /**
     * GONE means no button is revealed; RIGHT_VISIBLE means a row was swiped far enough to show
     * the button on its right edge.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Tracks the last swiped row, whether its button is revealed and the rectangle used to
     * hit-test taps on it.
     */
    private class SwipeController extends ItemTouchHelper.Callback {

        private boolean swipeBack = false;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        /**
         * Width in canvas pixels of the revealed button; a swipe is clamped to this distance.
         */
        private static final int buttonWidth = 268;
        /**
         * Rebuilt by drawButtons: one rectangle while the button is revealed, null otherwise, so
         * taps are ignored when nothing is shown.
         */
        private RectF[] buttonInstance = null;
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private SwipeControllerActions buttonsActions = null;

        public SwipeController(SwipeControllerActions buttonsActions) {
            this.buttonsActions = buttonsActions;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only left swipes are enabled and dragging is off, so onMove never reorders rows.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        /**
         * A swipe changes no data; the row stays in the adapter.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            // For example, dX of -300 passes -268, so it is clamped to -268, the state becomes
            // RIGHT_VISIBLE, a touch listener is installed and rows become unclickable; dX of -100
            // leaves the state GONE and draws the row at -100.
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
            // Stored for every action state so the decoration keeps drawing behind the most recent
            // row.
            currentItemViewHolder = viewHolder;
        }

        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                      final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener((v, event) -> {
                // A touch-down while the button is revealed swaps in the listener that handles the
                // following touch-up.
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack && buttonShowedState != ButtonsState.GONE) {
                    setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            });
        }

        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                          final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            // On touch-up the row is drawn back at dX 0, the listener is replaced by one that does
            // nothing, the up point is hit-tested against the button rectangle and the state
            // returns to GONE. Returning false leaves the event to the RecyclerView.
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SwipeController.super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive); recyclerView.setOnTouchListener((v1, event1) -> false);
                    if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                        int instanceButtonsContains = getInstanceButtonsContains(event.getX(),event.getY());
                        // The result is the index of the rectangle hit or -1; with the one-entry
                        // array only index 0 can match, and a miss runs no action.
                        switch (instanceButtonsContains){
                            case 0:
                                    buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                break;
                            case 1:
                                    buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                break;
                        }
                    }
                    buttonShowedState = ButtonsState.GONE;
                }
                return false;
            });
        }

        /**
         * Returns the first rectangle that contains the point, or -1; the caller checks
         * buttonInstance is non-null first.
         */
        private int getInstanceButtonsContains(float axis_x, float axis_y){
            for (int i = 0; i < buttonInstance.length; i++) {
                if (buttonInstance[i].contains(axis_x, axis_y)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Only attached children, meaning rows currently laid out, are changed.
         */
        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Both rectangles cover the right 268 pixels of the row; the second extends 50 pixels
         * lower, so its centre sits 25 pixels below the first. For a row spanning 0 to 200,
         * REALIZAR centres at 100 and VERIFICACIÓN at 125.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            RectF buttonRealizar = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            //se posciona por debajo de buttonRealizar
            RectF buttonVerificacion = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom()+50);

            // The fill colour is set before drawText, because drawText switches the same Paint to
            // white for the labels.
            p.setColor(Color.parseColor("#dea5a4"));
            c.drawRoundRect(buttonRealizar, 0, 0, p);
            drawText("REALIZAR", c, buttonRealizar, p);
            drawText("VERIFICACIÓN", c, buttonVerificacion, p);

            Paint p2 = new Paint();
            p2.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            // The icon is decoded and scaled to 50 by 50 on every draw; the SRC_IN filter paints
            // its opaque pixels white.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_recording);
            Bitmap original = Bitmap.createScaledBitmap(icon, 50, 50, true);

            // x is the row's right edge minus 176, y is the vertical middle minus 67; for a row
            // from 0 to 200 the icon's top-left lands at 33 on y.
            c.drawBitmap(original,
                    itemView.getRight() - (buttonWidth - 92),
                    itemView.getTop() - 67 +((itemView.getBottom()-itemView.getTop())/2),
                    p2
            );

            // The hit rectangle is published only while revealed, which is what the touch-up
            // handler checks before dispatching.
            if(buttonShowedState == ButtonsState.RIGHT_VISIBLE){
                buttonInstance = new RectF[1];
                buttonInstance[0] = buttonRealizar;
            }else{
                buttonInstance = null;
            }
        }

        /**
         * Centres text horizontally by subtracting half its measured width, and puts the baseline
         * half the 18-pixel text size below centreY, so centreY 100 gives baseline 109.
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
         * Called from the item decoration; nothing is drawn until a row has been swiped.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }
}
