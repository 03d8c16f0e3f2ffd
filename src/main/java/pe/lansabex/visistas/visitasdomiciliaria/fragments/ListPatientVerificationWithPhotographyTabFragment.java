/*
 * Lists the logged-in user's patients for photographic verification, filtered by a type value, and
 * lets a row be swiped left to reveal one button that opens the registration screen. The user
 * record is read from disk in onCreateView, and both the list query and the date checks in
 * onFormClicked use it. Starting an activity stores the row position and shows a progress dialog,
 * and onResume on return hides the dialog and re-reads that patient. When the period end date is
 * missing, BackgroundTask downloads it, saves it into the user record and hides the dialog, and a
 * watchdog thread cancels it after a timeout.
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
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPatientVerificationWithPhotographyListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPatientVerificationWithPhotography;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientMonitoringByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

public class ListPatientVerificationWithPhotographyTabFragment extends Fragment {
    public static final String TAG_FRAGMENT = "download_fragment";
    /**
     * Host activity, set in onAttach; every dialog, intent and system-service lookup here uses it
     * as its context.
     */
    private MainActivitykt _context;

    private ProgressDialog progressDialog;
    private Unbinder unbinder;

    /**
     * Set by startBackgroundTask before execute, and read by the task's watchdog thread and
     * onTimeout.
     */
    BackgroundTask mBackgroundTask;

    @BindView(R.id.tvMonitoreo)
    TextView tvMonitoreo;

    @BindView(R.id.rvPatientVerificationWithPhotography)
    RecyclerView _recyclerview;

    private AdapterPatientVerificationWithPhotography mAdapter;

    /**
     * True from onCreateView until the first onResume, so the list built in onCreateView is not
     * read a second time.
     */
    private boolean firstVisit;
    /**
     * Passed as a string to PatientMonitoringByUserSpecification to pick the patient list; values
     * 1 and 2 also choose the header text in onResume.
     */
    private int type;

    /**
     * Adapter position of the row whose activity was last started; -1 means none, and onResume
     * then skips the single-row refresh.
     */
    private int patientselected = -1;

    public ListPatientVerificationWithPhotographyTabFragment() {
    }

    /**
     * Stores type in the arguments as well, so a fragment rebuilt through the no-arg constructor
     * gets it back in onCreate.
     */
    public ListPatientVerificationWithPhotographyTabFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivitykt, or this cast throws ClassCastException.
        _context = (MainActivitykt) getActivity();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) type = getArguments().getInt("type");
        // Built with _context, which onAttach has already set, since attach runs before create.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    @Override
    public void onResume() {
        // On later resumes, which follow a return from an activity started by a row, the list is
        // re-read from disk.
        if (firstVisit) {
            firstVisit = false;
        } else {
            // Hides the dialog shown just before startActivity in the swipe actions.
            progressDialog.dismiss();
            List<PatientEntity> patients = PatientVerificationWithPhotographyDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(userLogueado, String.valueOf(type)));
            mAdapter = new AdapterPatientVerificationWithPhotography(patients, this.getContext());
            _recyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // Replaces the chosen row with a fresh read by id, so the row shows what the started
            // activity saved for that patient.
            if (patientselected > -1) {
                String idPatient = mAdapter.patients.get(patientselected).id;
                PatientEntity patient = PatientVerificationWithPhotographyDiskRepository.getInstance().get(new PatientByIdSpecification(idPatient));
                mAdapter.patients.set(patientselected, patient);
                _recyclerview.setAdapter(mAdapter);
            }

            // Types other than 1 and 2 leave the header text unchanged.
            if (type == 1) {
                tvMonitoreo.setText("Listado de verificación fotográfica de niños" + " (" + mAdapter.patients.size() + " niños)");
            } else if (type == 2) {
                tvMonitoreo.setText("Listado de Muestra Generada de Niños a Monitorear (Niños Ubicados)" + " - (" + mAdapter.patients.size() + " niños)");
            }
        }
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_patient_verification_with_photography_tab, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        firstVisit = true;

        // Must come before setDataAdapter, which reads this field for the query.
        userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        setDataAdapter();

        setupRecyclerView();

        onButtons();

        return rootView;
    }

    /**
     * Loaded once in onCreateView; the list queries in setDataAdapter and onResume and the period
     * checks in onFormClicked read it.
     */
    UserEntity userLogueado;

    private void setDataAdapter() {
        UserEntity user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        // Queries with the userLogueado field, so onCreateView must assign that field first.
        List<PatientEntity> patients = PatientVerificationWithPhotographyDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(userLogueado, String.valueOf(type)));
        mAdapter = new AdapterPatientVerificationWithPhotography(patients, this.getContext());
    }

    private SwipeController swipeController;

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));

        // Handles the button revealed by a left swipe; both actions record the position and show
        // the dialog that onResume later hides.
        swipeController = new SwipeController(new SwipeControllerActions() {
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

                // Stored visits for this patient and its monitoring type; if there are any, the
                // screen opens directly without the checks below.
                List<?> visits = VisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(mAdapter.patients.get(position), mAdapter.patients.get(position).monitoring_type));

                // With no visits yet, checks run in order: verification closed, then GPS off, then
                // automatic time off, then end date missing, then end date passed. The first one
                // that fails shows its dialog and stops.
                if (visits.size() == 0) {
                    if (mAdapter.patients.get(position).state_verification.equals("close")) {
                        Common.onAlertMessageValidation(_context, getResources().getString(R.string.text_verification_closed));
                    }
                    else {
                        LocationManager manager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
                        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Common.buildAlertMessageNoGps(_context, getActivity());
                        } else {
                            if (Common.isTimeAutomaticEnabled(_context)) {
                                if (userLogueado.periodMonitoringPatientWithPhotography.date_end_configuration.equals("")) {
                                    showDateEndConfigurationMessage();
                                } else {
                                    // The end date comes as yyyy-MM-dd; before the end of that day
                                    // the register screen opens, and after it the date is shown in
                                    // the alert as dd/MM/yyyy.
                                    if (Common.isBeforeEndOfDay(userLogueado.periodMonitoringPatientWithPhotography.date_end_configuration)) {
                                        Intent intent = new Intent(_context, RegisterPatientVerificationWithPhotographyListActivity.class);
                                        intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                                        patientselected = position;
                                        progressDialog.show();
                                        _context.startActivity(intent);
                                    }
                                    else {
                                        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        String am = Common.getConvertDateFormatByOtherDateFormat(inFormat, outFormat, userLogueado.periodMonitoringPatientWithPhotography.date_end_configuration);
                                        Common.onAlertMessageValidation(_context, getResources().getString(R.string.message_date_end_for_verification) + " " + am);
                                    }
                                }
                            } else {
                                showDateSettingsMessage();
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(_context, RegisterPatientVerificationWithPhotographyListActivity.class);
                    intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                    patientselected = position;
                    progressDialog.show();
                    _context.startActivity(intent);
                }
            }
        });

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);

        // Runs on each frame of the list, drawing the button behind the row that was swiped last.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

        _recyclerview.setAdapter(mAdapter);
        // The listener body is empty, so tapping a row does nothing; only the swipe button acts.
        mAdapter.setOnItemClickListener((position, v) -> {
        });
    }

    private void showDateSettingsMessage() {
        // Positive button opens the system time settings; the message asks the user to turn on
        // automatic date and time.
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(_context, R.style.Base_AppTheme_Dialog));
        builder.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar fecha automático", (dialog, id) -> Common.openTimeAutomaticSettings(getActivity()));
        builder.setNegativeButton("Cancelar", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showDateEndConfigurationMessage() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(_context, R.style.Base_AppTheme_Dialog));
        // Network state is checked three times: for the message, for the button label, and again
        // on click, so a connection lost after the dialog opens makes the button just close it.
        builder.setMessage("No se llegó a obtener los parámetros, " + (Common.isNetworkAvailable(_context) ? "seleccionar Descargar" : "acceder a internet para volver a descargarlos")).setCancelable(false)
                .setPositiveButton(Common.isNetworkAvailable(_context) ? "Descargar" : "Aceptar", (dialog, id) -> {
                    if (Common.isNetworkAvailable(_context)) {
                        getDateEndConfigurationForVerification();
                    } else {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Shows the dialog with a download message; onPostExecute or onCancelled later resets the
     * message and hides the dialog.
     */
    public void getDateEndConfigurationForVerification() {
        progressDialog.setMessage("Descargando...");
        progressDialog.show();
        startBackgroundTask();
    }

    /**
     * GONE means the button is not active; RIGHT_VISIBLE means the row was dragged past the button
     * width and the button accepts a tap.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Called once from onCreateView; its body is empty.
     */
    private void onButtons() {
    }

    /**
     * Called from the task's onPreExec before the watchdog starts; its body is empty.
     */
    public void onPreExecute() {
    }

    public void onProgressUpdate() {

    }

    public class BackgroundTask extends AsyncTask<Void, Void, PeriodMonitoring> {
        /**
         * Fragment that receives the task's result and cancel callbacks; the null checks below
         * skip those calls when it is null.
         */
        private ListPatientVerificationWithPhotographyTabFragment _downloadFragment;

        public BackgroundTask(ListPatientVerificationWithPhotographyTabFragment downloadFragment) {
            this._downloadFragment = downloadFragment;
        }

        /**
         * Starts a watchdog thread that cancels the task when it takes too long.
         */
        @Override
        protected void onPreExecute() {

            // Blocks on the task result for up to ASYNCTASK_TIMEOUT_IN_MILLISECONDS. A timeout
            // leads to onTimeout, which cancels the task, so onCancelled runs instead of
            // onPostExecute and the dialog still closes.
            final Thread downloadThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mBackgroundTask.get(Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
                    } catch (final InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (final ExecutionException e) {
                        onException(e);
                    } catch (final TimeoutException e) {
                        onTimeout();
                    }
                }
            });
            // A daemon thread does not keep the process alive while it waits.
            downloadThread.setDaemon(true);
            onPreExec();
            downloadThread.start();
        }


        protected void onPreExec() {
            if (_downloadFragment != null)
                _downloadFragment.onPreExecute();
        }

        /**
         * Fetches the monitoring period of the logged user in a background thread
         */
        @Override
        protected PeriodMonitoring doInBackground(Void... f_url) {

            try {
                // Reads the user again on the worker thread rather than using the fragment's
                // field.
                UserEntity userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
                PeriodMonitoring p = ServiceDomainXMLRPC.getService().getPeriodMonitoringPatientWithPhotography(userLogueado);
                return p;

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure yields an empty PeriodMonitoring, which onPostExecute saves into the
                // user like a normal result.
                return new PeriodMonitoring();
            }
        }

        @Override
        protected void onPostExecute(PeriodMonitoring m) {
            if (_downloadFragment != null) {
                _downloadFragment.onPostExecute(m);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            if (_downloadFragment != null)
                _downloadFragment.onProgressUpdate();
        }

        @Override
        protected void onCancelled(PeriodMonitoring m) {
            if (_downloadFragment != null)
                _downloadFragment.onCancelled();
        }

        protected void onTimeout() {
            if (_downloadFragment != null)
                mBackgroundTask.cancel(true);
        }

        protected void onException(final ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves the downloaded period into the stored user and resets the dialog message for later
     * uses that only call show.
     */
    public void onPostExecute(PeriodMonitoring m) {
        UserEntity users = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        users.periodMonitoringPatientWithPhotography = m;
        UserDiskRepository.getInstance().save(users);
        progressDialog.setMessage("Cargando...");
        progressDialog.dismiss();
    }

    public void onCancelled() {
        progressDialog.setMessage("Cargando...");
        progressDialog.dismiss();
    }

    public void startBackgroundTask() {
        // The field is assigned before execute because the watchdog started in onPreExecute reads
        // mBackgroundTask.
        mBackgroundTask = new BackgroundTask(this);
        mBackgroundTask.execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; tvMonitoreo and _recyclerview
        // are null until the view is created again.
        unbinder.unbind();
    }


    private class SwipeController extends ItemTouchHelper.Callback {
        /**
         * Width in pixels of the revealed button; a drag past it is held at this offset and marks
         * the button as visible.
         */
        private static final int buttonWidth = 268;

        /**
         * Row whose swipe was drawn last; onDraw paints the button behind it.
         */
        private RecyclerView.ViewHolder currentItemViewHolder;
        private boolean swipeBack = false;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        /**
         * Hit area of the button; drawButtons sets it to one rectangle only while RIGHT_VISIBLE
         * and to null otherwise.
         */
        private RectF[] buttonInstance = null;

        private SwipeControllerActions buttonsActions = null;

        public SwipeController(SwipeControllerActions buttonsActions) {
            currentItemViewHolder = null;
            this.buttonInstance = null;
            this.buttonsActions = buttonsActions;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Allows only left swipes, with no drag directions.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Offset passed on to the base drawing; only a drag past the button width changes it.
            float fdx = dX;
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                buttonShowedState = ButtonsState.GONE;
                // For example, dX of -400 is past -268, so the row is drawn at -268 with the
                // button active. A dX of -100 draws the row at -100 with the button not active,
                // and 0 makes rows clickable again.
                if (dX == 0) {
                    setItemsClickable(recyclerView, true);
                } else if (dX < -buttonWidth) {
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    fdx = -buttonWidth;
                    setTouchListener(canvas, recyclerView, viewHolder, fdx, dY, actionState, isCurrentlyActive);
                    setItemsClickable(recyclerView, false);
                }
                super.onChildDraw(canvas, recyclerView, viewHolder, fdx, dY, actionState, isCurrentlyActive);
            }
            // Updated for every action state, so the decoration always draws behind the most
            // recently moved row.
            currentItemViewHolder = viewHolder;
        }

        private void setTouchListener(Canvas canvas, RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

            recyclerView.setOnTouchListener((v, event) -> {
                // Only ACTION_DOWN sets this; the next listener is installed only when the button
                // is active at that moment.
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;

                if (swipeBack) {
                    if (buttonShowedState != ButtonsState.GONE) {
                        setTouchDownListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }
                return false;
            });
        }

        private void setTouchDownListener(Canvas canvas, RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            // This replaces the earlier listener. On ACTION_UP it draws the row back at offset 0
            // and resets the listener to one that does nothing. It then runs the action for a tap
            // inside the button and sets the state back to GONE.
            recyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    super.onChildDraw(canvas, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener((v1, event1) -> false);
                    if (buttonsActions != null && buttonInstance != null && buttonShowedState != ButtonsState.GONE) {
                        if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                            // buttonInstance holds one rectangle here, so a tap inside it gives 0;
                            // a tap outside gives -1, which matches no case and does nothing.
                            final int pos = getInstanceButtonsContains(event.getX(), event.getY());
                            switch (pos) {
                                case 0:
                                    buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                    break;
                                case 1:
                                    buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                    break;
                            }
                        }
                    }
                    buttonShowedState = ButtonsState.GONE;
                }
                return false;
            });
        }


        /**
         * Returns the index of the first rectangle that contains the point, or -1; callers check
         * that buttonInstance is not null first.
         */
        private int getInstanceButtonsContains(float dx, float dy) {
            for (int i = 0; i < buttonInstance.length; i++) {
                if (buttonInstance[i].contains(dx, dy))
                    return i;
            }
            return -1;
        }

        /**
         * Applies only to child views on screen; rows bound later keep their own clickable state.
         */
        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            p.setColor(Color.parseColor("#dea5a4"));

            RectF rightButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            // Same rectangle but 50 px taller, so its center, and so the second text line, sits 25
            // px lower than the first.
            RectF text = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom() + 50);
            c.drawRoundRect(rightButton, 0, 0, p);

            drawText("REALIZAR", c, rightButton, p);
            drawText("VERIFICACIÓN", c, text, p);
            p = new Paint();
            p.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN));

            // Icon scaled to 50x50, placed 176 px in from the right edge and 67 px above the row's
            // vertical middle.
            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_recording), 50, 50, true), itemView.getRight() - 176, itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop()) / 2, p);

            // Because this runs on each frame, the hit area is cleared on the first draw after the
            // state goes back to GONE.
            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = rightButton;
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
            // Centers the text horizontally; the baseline sits textSize/2, which is 9 px under
            // integer division, below the center.
            c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + (textSize / 2), p);
        }

        /**
         * Called from the list's item decoration on each frame; draws nothing until some row has
         * been swiped.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }

    /**
     * Both hooks have empty bodies; setupRecyclerView overrides both, and the swipe button calls
     * only onFormClicked.
     */
    public abstract class SwipeControllerActions {
        public void onLoadVisitFile(int position) {
        }

        public void onFormClicked(int position) {

        }

    }
}
