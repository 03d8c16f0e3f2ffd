/*
 * Shows the logged-in user's patients from local disk storage, filtered by a numeric type, and
 * lets a left swipe on a row reveal a drawn button that opens that patient's photographic
 * verification screen. onCreateView loads the user and the list, and setupRecyclerView links
 * SwipeController to the list through an ItemTouchHelper and an item decoration that paints the
 * button. onResume reloads the list after a started activity returns, skipping the first resume
 * through firstVisit. Before opening a patient with no stored visits, the code checks GPS,
 * automatic time and the period end date stored on the user. When that date is empty, a dialog can
 * start BackgroundTask, which fetches the period from the XML-RPC service and saves it on the
 * stored user, sharing one progress dialog with the rest of the fragment.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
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
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPregnantMotherVerificationWithPhotographyListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMotherVerificationWithPhotography;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientMonitoringByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

public class ListPregnantMotherVerificationWithPhotographyTabFragment extends Fragment {

    public static final String TAG_FRAGMENT = "download_fragment";

    /**
     * Created in onCreate and shown before each activity start and before the download; onResume,
     * onPostExecute and onCancelled dismiss it, so it stays up until the user comes back or the
     * task ends.
     */
    private ProgressDialog progressDialog;

    /**
     * Adapter position of the last patient whose screen was opened; -1 means none, and then
     * onResume skips the single-row refresh.
     */
    private int patientselected = -1;

    @BindView(R.id.rvPregnantMotherVerificationWithPhotography)
    RecyclerView _recyclerview;

    private SwipeController swipeController;

    private Unbinder unbinder;

    private AdapterPregnantMotherVerificationWithPhotography mAdapter;

    /**
     * Set to true in onCreateView so the resume right after creating the view doesn't reload the
     * list that onCreateView has just built; every later resume reloads it.
     */
    private boolean firstVisit;

    @BindView(R.id.tvMonitoreo)
    TextView tvMonitoreo;

    /**
     * Host activity, cast in onAttach; hosting this fragment in any other activity makes that cast
     * throw ClassCastException. It serves as the context for intents, dialogs and LocationManager.
     */
    private MainActivitykt _context;

    /**
     * Passed as a string to the patient specification, and 1 or 2 selects the header text in
     * onResume.
     */
    private int type;

    /**
     * Read once in onCreateView; onFormClicked reads its monitoring period to decide whether the
     * form may open.
     */
    UserEntity userLogueado;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is already set when onAttach runs, and onAttach runs before onCreate,
        // which needs _context for the progress dialog.
        _context = (MainActivitykt) getActivity();
    }

    public ListPregnantMotherVerificationWithPhotographyTabFragment() {
    }

    /**
     * Also stores type in the arguments so it survives recreation, where the framework uses the
     * no-argument constructor and onCreate reads the value back.
     */
    public ListPregnantMotherVerificationWithPhotographyTabFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type stays 0, so neither header branch in onResume matches.
        if (getArguments() != null) type = getArguments().getInt("type");

        progressDialog = new ProgressDialog(_context,
                R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    @Override
    public void onResume() {

        // Only the first resume after onCreateView takes this branch; it clears the flag so later
        // resumes reload.
        if (firstVisit) {

            firstVisit = false;

        } else {

            // Closes the dialog shown just before the patient or visit-file screen was started.
            progressDialog.dismiss();

            // The whole list is read again because the screen that just closed may have changed
            // patients on disk.
            List<PatientEntity> patients = PregnantMotherVerificationWithPhotographyDiskRepository
                    .getInstance().read(new PatientMonitoringByUserSpecification(userLogueado, String.valueOf(this.type
                    )));

            mAdapter = new AdapterPregnantMotherVerificationWithPhotography(patients, getContext());
            _recyclerview.setAdapter(mAdapter);

            mAdapter.notifyDataSetChanged();

            // The selected position must still exist in the new list, or the get call throws; the
            // row at that position is replaced by a fresh read by its id.
            if (patientselected > -1) {

                String id = mAdapter.patients.get(patientselected).id;

                PatientEntity patient = PregnantMotherVerificationWithPhotographyDiskRepository.getInstance()
                        .get(new PatientByIdSpecification(id));

                mAdapter.patients.set(patientselected, patient);

                _recyclerview.setAdapter(mAdapter);
            }

            // The header shows the count, e.g. with 12 patients and type 1 it ends in "(12 madres
            // gestantes)".
            if (this.type == 1) {
                tvMonitoreo.setText("Listado de verificación fotográfica de madres gestantes ("
                        + mAdapter.patients.size() + " madres gestantes)");
            } else if (this.type == 2) {
                tvMonitoreo.setText("Listado de Muestra Generada de Niños a Monitorear (Niños Ubicados) - ("
                        + mAdapter.patients.size() + " niños)");
            }
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_pregnant_mother_verification_with_photography_tab, container, false);
        // Binding comes first because setupRecyclerView uses _recyclerview; userLogueado is read
        // before setDataAdapter because the list specification needs it.
        unbinder = ButterKnife.bind(this, rootView);

        firstVisit = true;
        userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        setDataAdapter();
        setupRecyclerView();

        return rootView;
    }

    private void setDataAdapter() {

        UserDiskRepository.getInstance()
                .get(new UserByIdSpecification(UserCredential.getInstance().id));

        // Builds the adapter only; setupRecyclerView attaches it after setting the layout manager.
        List<PatientEntity> patients = PregnantMotherVerificationWithPhotographyDiskRepository
                .getInstance().read(new PatientMonitoringByUserSpecification(userLogueado, String.valueOf(this.type)));
        mAdapter = new AdapterPregnantMotherVerificationWithPhotography(patients, getContext());
    }

    private void setupRecyclerView() {

        // Orientation 1 is RecyclerView.VERTICAL, not reversed.
        _recyclerview.setLayoutManager(new LinearLayoutManager(_context, 1, false));

        // The actions object holds the navigation logic; SwipeController only decides when the
        // user tapped the revealed button.
        swipeController = new SwipeController(
                new SwipeControllerActions() {

                    @Override
                    public void onLoadVisitFile(int position) {

                        Intent intent = new Intent(_context, LoadVisitFileActivity.class);
                        intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                        patientselected = position;
                        progressDialog.show();
                        _context.startActivity(intent);
                    }

                    @Override
                    public void onFormClicked(int position) {

                        // Visits are looked up by patient and its monitoring type; when any exist,
                        // the list screen opens directly, with no GPS, time or date checks.
                        List<?> visits = PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance()
                                .read(new VisitMonitoringByPatientSpecification(mAdapter.patients.get(position),
                                        mAdapter.patients.get(position).monitoring_type));

                        if (visits.size() != 0) {

                            Intent intent = new Intent(_context, RegisterPregnantMotherVerificationWithPhotographyListActivity.class);
                            intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                            patientselected = position;
                            progressDialog.show();
                            _context.startActivity(intent);

                        } else if (mAdapter.patients.get(position).state_verification.equals("close")) {
                            Common.onAlertMessageValidation(_context, getResources().getString(R.string.text_verification_closed));
                        } else {
                            // New verifications need the GPS provider on and automatic time
                            // enabled, checked in that order, each with its own dialog.
                            LocationManager locationManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                Common.buildAlertMessageNoGps(_context, getActivity());
                            } else if (Common.isTimeAutomaticEnabled(_context)) {
                                // An empty end date means the period was never downloaded, so a
                                // dialog offers to download it.
                                if (!userLogueado.periodMonitoringPregnantMotherWithPhotography.date_end_configuration.equals("")) {
                                    // The form opens only while Common.isBeforeEndOfDay accepts
                                    // the stored end date; otherwise the alert shows that date
                                    // converted from yyyy-MM-dd to dd/MM/yyyy.
                                    if (Common.isBeforeEndOfDay(userLogueado.periodMonitoringPregnantMotherWithPhotography.date_end_configuration)) {
                                        Intent intent = new Intent(_context, RegisterPregnantMotherVerificationWithPhotographyListActivity.class);
                                        intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                                        patientselected = position;
                                        progressDialog.show();
                                        _context.startActivity(intent);
                                    } else {
                                        Common.onAlertMessageValidation(_context, getResources().getString(R.string.message_date_end_for_verification) + " " + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), userLogueado.periodMonitoringPregnantMotherWithPhotography.date_end_configuration));
                                    }
                                } else {
                                    showDateEndConfigurationMessage();
                                }
                            } else {
                                showDateSettingsMessage();
                            }
                        }
                    }
                });

        // ItemTouchHelper sends swipe gestures to SwipeController, and the decoration below makes
        // the controller paint its button on every list redraw.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
        itemTouchHelper.attachToRecyclerView(_recyclerview);

        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

        _recyclerview.setAdapter(mAdapter);

        // The row click listener does nothing; rows are opened only through the swipe button.
        mAdapter.setOnItemClickListener((int position, View view) -> {

        });
    }

    /**
     * Non-cancellable dialog; the positive button opens the system automatic-time settings through
     * Common.
     */
    private void showDateSettingsMessage() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(_context, R.style.Base_AppTheme_Dialog));
        builder.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático", (dialog, id) -> Common.openTimeAutomaticSettings(getActivity()));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    private void showDateEndConfigurationMessage() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(_context, R.style.Base_AppTheme_Dialog));
        // Network state is checked three times: for the message, the button label and at click
        // time, so the click follows the state at the moment of the tap.
        builder.setMessage("No se llegó a obtener los parámetros, " + (Common.isNetworkAvailable(_context) ? "seleccionar Descargar" : "acceder a internet para volver a descargarlos"))
                .setCancelable(false)
                .setPositiveButton((Common.isNetworkAvailable(_context) ? "Descargar" : "Aceptar"), (dialog, id) -> {
                    if (Common.isNetworkAvailable(_context)) {
                        getDateEndConfigurationForVerification();
                    } else {
                        dialog.cancel();
                    }
                });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The message is switched to the download text; onPostExecute and onCancelled set it back to
     * the loading text.
     */
    public void getDateEndConfigurationForVerification() {
        progressDialog.setMessage("Descargando...");
        progressDialog.show();
        startBackgroundTask();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Allows only a left swipe, clamps it at buttonWidth to reveal one drawn button, and uses
     * chained touch listeners to detect a tap on that button and slide the row back.
     */
    private class SwipeController extends ItemTouchHelper.Callback {

        /**
         * Maximum swipe offset in pixels and the width of the painted button.
         */
        private static final int buttonWidth = 268;

        /**
         * True when the last event seen by the first touch listener was ACTION_DOWN.
         */
        private boolean swipeBack = false;

        /**
         * Hit areas of the visible buttons, set by drawButtons; null while the button is hidden.
         */
        private RectF buttonInstance[] = null;

        /**
         * Last row passed to onChildDraw; onDraw paints the button for this row.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;

        private SwipeControllerActions buttonsActions = null;

        private ButtonsState buttonShowedState = ButtonsState.GONE;

        public SwipeController(SwipeControllerActions buttonsActions) {
            this.buttonsActions = buttonsActions;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No drag directions and only the left swipe direction, so rows can't be reordered or
            // swiped right.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false rejects every move, matching the empty drag flags.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // Trace: dX -100 leaves the state GONE and draws the row at -100; dX -400 is clamped
            // to -268, sets RIGHT_VISIBLE, installs the touch listener and makes rows unclickable;
            // dX 0 makes rows clickable again.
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
            // Stored for every action state, not only swipes.
            currentItemViewHolder = viewHolder;
        }

        @SuppressLint("ClickableViewAccessibility")
        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            // First stage: waits for a press while the button is shown, then swaps in the release
            // listener; returning false lets RecyclerView still handle the event.
            recyclerView.setOnTouchListener((View v, MotionEvent event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack && buttonShowedState != ButtonsState.GONE) {
                    setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            // Second stage: on release, the row is drawn back at dX 0, the listener is reset to a
            // no-op, and the release point is tested against the button.
            recyclerView.setOnTouchListener((View v, MotionEvent event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The outer class's super is named explicitly because plain super inside the
                    // lambda would not reach ItemTouchHelper.Callback.
                    ListPregnantMotherVerificationWithPhotographyTabFragment.SwipeController.super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener((View v1, MotionEvent event1) -> false);
                    if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                        // Index of the button under the release point, or -1 when outside every
                        // button, which matches no case.
                        int bShown = getInstanceButtonsContains(event.getX(), event.getY());
                        switch (bShown) {
                            // Both indices lead to onFormClicked with the row's current adapter
                            // position.
                            case 0:
                                buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                break;
                            case 1:
                                buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                break;
                        }
                    }
                    // Cleared after every release, so the next swipe must pass the threshold again
                    // to reveal the button.
                    buttonShowedState = ButtonsState.GONE;
                }
                return false;
            });
        }

        private int getInstanceButtonsContains(float x, float y) {
            // Linear scan that returns the first rectangle holding the point.
            for (int i = 0; i < buttonInstance.length; i++) {
                if (buttonInstance[i].contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Only the currently attached child views are changed; rows bound later keep their own
         * clickable state.
         */
        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Paints a full-height button at the row's right edge with two words and a white-tinted
         * icon. For a row from top 0 to bottom 200, the second rectangle runs to 250, so its
         * centerY is 125 against 100, and the word baselines land at 109 and 134.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            p.setColor(Color.parseColor("#dea5a4"));

            RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            RectF buttonGeoloc = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom() + 50);
            c.drawRoundRect(rightButton, 0, 0, p);
            drawText("REALIZAR", c, rightButton, p);
            drawText("VERIFICACIÓN", c, buttonGeoloc, p);

            Paint paint = new Paint();
            // SRC_IN keeps the icon's shape but fills it white.
            ColorFilter filter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            paint.setColorFilter(filter);
            Bitmap bitmap = BitmapFactory.decodeResource(ListPregnantMotherVerificationWithPhotographyTabFragment.this.getResources(), R.drawable.ic_recording);
            Bitmap icon = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
            // The 50x50 icon sits 176 pixels left of the right edge; for a row 200 tall starting
            // at top 0, its top is at 0 - 67 + 100 = 33.
            c.drawBitmap(icon, (float) (itemView.getRight() - 176), (float) (itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop()) / 2), paint);

            // A hit area is recorded only while RIGHT_VISIBLE, so releases while the button is
            // hidden find no button.
            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = rightButton;
            } else {
                buttonInstance = null;
            }
        }

        /**
         * Text size 18 with the baseline at centerY + 9, half the size, centers the text roughly
         * vertically; horizontal centering uses the measured width.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(18);

            // Width measured after setting the size, so the centering matches the drawn text.
            float textWidth = p.measureText(text);
            c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + 9, p);
        }

        /**
         * Called from the item decoration on each redraw; it draws nothing until some row has gone
         * through onChildDraw.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }

    /**
     * The methods are empty by default, so an anonymous subclass overrides only the actions it
     * needs.
     */
    public abstract class SwipeControllerActions {
        public void onFormClicked(int position) {

        }

        public void onLoadVisitFile(int position) {

        }
    }

    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Empty hooks that BackgroundTask calls before execution and on progress.
     */
    public void onPreExecute() {

    }

    public void onProgressUpdate() {

    }

    /**
     * Re-reads the stored user, replaces its period with the fetched one and saves it. When the
     * fetch failed, doInBackground returns a new PeriodMonitoring, and that one is saved.
     */
    public void onPostExecute(PeriodMonitoring periodMonitoring) {
        UserEntity userLoginActual = UserDiskRepository.getInstance()
                .get(new UserByIdSpecification(UserCredential.getInstance().id));
        userLoginActual.periodMonitoringPregnantMotherWithPhotography = periodMonitoring;
        UserDiskRepository.getInstance().save(userLoginActual);
        // Restores the default message so the next show before an activity start reads as loading.
        progressDialog.setMessage("Cargando...");
        progressDialog.dismiss();
    }

    /**
     * Reached when the watchdog cancels a task that took too long; only the dialog is reset, and
     * the stored user is left as it was.
     */
    public void onCancelled() {
        progressDialog.setMessage("Cargando...");
        progressDialog.dismiss();
    }


    /**
     * Also read by the watchdog thread and by onTimeout, so it must refer to the running task.
     */
    BackgroundTask mBackgroundTask;

    public void startBackgroundTask() {
        // create the background task
        mBackgroundTask = new BackgroundTask(this);
        mBackgroundTask.execute();
    }

    /**
     * Runs the period download off the main thread and forwards each callback to the fragment it
     * was created with.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, PeriodMonitoring> {
        private ListPregnantMotherVerificationWithPhotographyTabFragment _downloadactivity;

        public BackgroundTask(final ListPregnantMotherVerificationWithPhotographyTabFragment activity) {
            _downloadactivity = activity;
        }

        /**
         * Runs on the main thread before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {

            // watchdog that cancels the task once the timeout elapses
            final Thread t = new Thread(() -> {
                try {
                    // Blocks until the task finishes or the timeout passes. On timeout, onTimeout
                    // cancels the task with an interrupt, and AsyncTask then calls onCancelled
                    // instead of onPostExecute.
                    mBackgroundTask.get(Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    onException(e);
                } catch (TimeoutException e) {
                    onTimeout();
                }
            });

            // As a daemon, the waiting thread doesn't keep the process alive.
            t.setDaemon(true);
            // The fragment hook runs before the watchdog starts.
            onPreExec();
            t.start();
        }

        @Override
        protected PeriodMonitoring doInBackground(final Void... voids) {

            // Any exception yields an empty PeriodMonitoring, so onPostExecute never receives null
            // from this method.
            try {
                UserEntity userLoginActual = UserDiskRepository.getInstance()
                        .get(new UserByIdSpecification(UserCredential.getInstance().id));
                PeriodMonitoring periodMonitoring = ServiceDomainXMLRPC.getService().getPeriodMonitoringPregnantMotherWithPhotography(
                        userLoginActual);

                return periodMonitoring;

            } catch (Exception e) {
                e.printStackTrace();
                return new PeriodMonitoring();
            }
        }

        protected void onPreExec() {
            if (_downloadactivity != null) {
                _downloadactivity.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(final PeriodMonitoring result) {
            if (_downloadactivity != null) {
                _downloadactivity.onPostExecute(result);
            }
        }

        @Override
        protected void onProgressUpdate(final Void... values) {
            if (_downloadactivity != null) {
                _downloadactivity.onProgressUpdate();
            }
        }

        @Override
        protected void onCancelled(final PeriodMonitoring result) {
            if (_downloadactivity != null) {
                _downloadactivity.onCancelled();
            }
        }

        protected void onTimeout() {
            if (_downloadactivity != null) {
                // cancel(true) interrupts the thread running doInBackground if it is still
                // working.
                mBackgroundTask.cancel(true);
            }
        }

        protected void onException(final ExecutionException e) {
            // Wraps the failure in an unchecked exception; it is thrown on the watchdog thread,
            // not the main thread.
            throw new RuntimeException(e);
        }
    }
}
