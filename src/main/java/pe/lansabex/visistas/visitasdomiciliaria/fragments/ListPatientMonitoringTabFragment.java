/*
 * Lists the logged-in user's monitoring patients for one list type and lets the user swipe a row
 * left to reveal two drawn buttons: one opens the visit-file screen, the other opens the
 * monitoring form after several checks. onCreateView loads the user, builds the adapter and wires
 * the swipe handling; onResume reloads the list after a launched activity returns. SwipeController
 * draws the buttons on the canvas and hit-tests taps on them, then calls back into the
 * SwipeControllerActions created in setupRecyclerView. When the end-date parameter is missing,
 * BackgroundTask fetches a PeriodMonitoring over XML-RPC and onPostExecute stores it on the user
 * record on disk.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoadVisitFileActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPatientMonitoringActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.VerificationAddChildActivity;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPatientMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientMonitoringByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

public class ListPatientMonitoringTabFragment extends Fragment {

	public static final String TAG_FRAGMENT = "download_fragment";
	/**
	 * The watchdog thread started in onPreExecute reads this field, so startBackgroundTask assigns
	 * it before calling execute.
	 */
	BackgroundTask mBackgroundTask;
	@BindView(R.id.tvMonitoreo)
	TextView tvMonitoreo;
	@BindView(R.id.rvPatientMonitoring)
	RecyclerView _recyclerview;
	@BindView(R.id.fabAddChild)
	FloatingActionButton fabAddChild;

	private AdapterPatientMonitoring mAdapter;

	private Unbinder unbinder;
	private MainActivitykt _context;

	private ProgressDialog progressDialog;

	/**
	 * Set in onCreateView so that the onResume right after creation skips the reload, since
	 * setDataAdapter has just loaded the same list.
	 */
	private boolean firstVisit;

	private SwipeController swipeController;

	/**
	 * Row index of the patient whose activity was last launched; -1 means none yet, so onResume
	 * skips the single-row refresh.
	 */
	private int patientselected = -1;

	UserEntity userLogueado;

	/**
	 * Passed as a string to the patient query; the values 1 and 2 also pick the header text in
	 * onResume.
	 */
	private int type;

	public ListPatientMonitoringTabFragment()
	{
	}

	/**
	 * The type is also kept in the arguments bundle because a fragment recreated by the system
	 * goes through the no-argument constructor, and onCreate restores type from that bundle.
	 */
	public ListPatientMonitoringTabFragment(int type)
	{
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast makes this fragment usable only inside a MainActivitykt; any other host
		// activity throws ClassCastException here.
		this._context = (MainActivitykt) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) type = getArguments().getInt("type");

		// Depends on _context, which onAttach sets, since onAttach runs before onCreate.
		progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Cargando...");
	}

	@Override
	public void onResume() {
		// This branch runs on every resume except the first one after onCreateView, which is
		// typically the return from an activity started by a swipe button.
		if(firstVisit)
			firstVisit = false;
		else {
			// Hides the progress dialog that each swipe action shows just before it starts an
			// activity.
			progressDialog.dismiss();
			List<PatientEntity> listpatients = PatientMonitoringDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(userLogueado, String.valueOf(type)));

			mAdapter = new AdapterPatientMonitoring(listpatients, getContext());
			_recyclerview.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

			if(patientselected > -1)
			{
				// The row is read again by id so that changes saved by the launched activity show
				// up at the same position.
				String id_patient = mAdapter.patients.get(patientselected).id;

				PatientEntity patient = PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification(id_patient));

				mAdapter.patients.set(patientselected, patient);

				_recyclerview.setAdapter(mAdapter);
			}

			// Any type other than 1 or 2 leaves the header text unchanged.
			if (type == 1)
			{
				tvMonitoreo.setText("Listado de muestra de Niños VISITADOS ("+mAdapter.patients.size()+" niños)");
			}else if(type == 2)
			{
				tvMonitoreo.setText("Listado de Muestra Generada de Niños a Monitorear (Niños Ubicados) - ("+mAdapter.patients.size()+" niños)");
			}
		}

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_list_patient_monitoring_tab, container, false);
		unbinder = ButterKnife.bind(this, root);

		firstVisit = true;

		// Must be loaded before setDataAdapter, which filters patients by this user. The
		// adapter must exist before setupRecyclerView and onButtons use it.
		userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

		setDataAdapter();
		setupRecyclerView();
		onButtons();

		return root;
	}

	private void onButtons() {
		fabAddChild.setOnClickListener(v -> {

			// An empty list has no id_verificacion to pass on, so a validation message is shown
			// instead.
			if(mAdapter.patients.size() != 0)
			{
				Intent intent = new Intent(_context, VerificationAddChildActivity.class);
				// The id is taken from the first patient, which assumes every row in this list
				// shares the same verification id.
				intent.putExtra("id_verificacion", String.valueOf(mAdapter.patients.get(0).id_verificacion));
				_context.startActivity(intent);
			}
			else
			{
				Common.onAlertMessageValidation(_context, getResources().getString(R.string.message_verification_add_child_without_verification_id));
			}
		});
	}

	private void setDataAdapter() {
		UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
		// Reads the userLogueado field, so onCreateView must load that field before calling this
		// method.
		List<PatientEntity> listpatients = PatientMonitoringDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(userLogueado, String.valueOf(type)));

		mAdapter = new AdapterPatientMonitoring(listpatients, getContext());
	}

	private void setupRecyclerView() {

		_recyclerview.setLayoutManager(new LinearLayoutManager(_context,LinearLayoutManager.VERTICAL, false));

		// Each callback receives the adapter position of the swiped row, which is also stored in
		// patientselected so that onResume can refresh that row.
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

				// A patient who already has visits for its own monitoring_type opens the form
				// directly and skips every check in the else branch.
				if(VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(mAdapter.patients.get(position), mAdapter.patients.get(position).monitoring_type)).size() != 0)
				{
					Intent intent = new Intent(_context, RegisterPatientMonitoringActivity.class);
					intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
					patientselected = position;
					progressDialog.show();
					_context.startActivity(intent);
				}
				else
				{
					// A closed verification blocks new visits; otherwise GPS, automatic time and
					// the period end date are checked in that order.
					if(mAdapter.patients.get(position).state_verification.equals("close"))
					{
						Common.onAlertMessageValidation(_context, getResources().getString(R.string.text_verification_closed));
					}
					else
					{
						final LocationManager manager = (LocationManager) _context.getSystemService( Context.LOCATION_SERVICE );

						if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
							Common.buildAlertMessageNoGps(_context, getActivity());
						}
						else
						{
							// Automatic time is required before the device clock is compared with
							// the configured end date.
							if(Common.isTimeAutomaticEnabled(_context))
							{
								// An empty end date means the period parameters were never
								// downloaded, so the user is offered a download instead.
								if(userLogueado.periodMonitoring.date_end_configuration.equals("")){
									showDateEndConfigurationMessage();
								}
								else
								{
									// The form opens only if the current time has not passed the
									// end of the configured day.
									if (Common.isBeforeEndOfDay(userLogueado.periodMonitoring.date_end_configuration)) {
										Intent intent = new Intent(_context, RegisterPatientMonitoringActivity.class);
										intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
										patientselected = position;
										progressDialog.show();
										_context.startActivity(intent);
									}
									else
									{
										// The stored date is in yyyy-MM-dd form and is shown to
										// the user in dd/MM/yyyy form.
										Common.onAlertMessageValidation(_context, getResources().getString(R.string.message_date_end_for_verification)+" "+
												Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), userLogueado.periodMonitoring.date_end_configuration));
									}
								}
							}
							else
							{
								showDateSettingsMessage();
							}
						}
					}
				}
			}
		});

		// ItemTouchHelper delivers the swipe offsets to SwipeController.onChildDraw, which records
		// the row and the button state.
		ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
		itemTouchhelper.attachToRecyclerView(_recyclerview);

		// The decoration asks the controller to draw its buttons on every RecyclerView draw pass,
		// beneath the item views.
		_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
				swipeController.onDraw(c);
			}
		});

		_recyclerview.setAdapter(mAdapter);

		// Row taps do nothing; the actions are reachable only through the swipe buttons.
		mAdapter.setOnItemClickListener((position, v) -> {});
	}

	private void showDateSettingsMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(_context, R.style.Base_AppTheme_Dialog));
		alert.setMessage("La configuración de la fecha automático esta deshabilitado, ¿Te gustaría habilitarlo?.")
				.setCancelable(false)
				.setPositiveButton("Habilitar fecha automático",(dialog, id) -> Common.openTimeAutomaticSettings(getActivity()));
		alert.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	private void showDateEndConfigurationMessage()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(_context, R.style.Base_AppTheme_Dialog));
		// Network availability is checked when the dialog is built to choose the text and label,
		// and again on click because the connection may change while the dialog is open.
		alert.setMessage("No se llegó a obtener los parámetros, "+(Common.isNetworkAvailable(_context) ?
				"seleccionar Descargar" : "acceder a internet para volver a descargarlos"))
				.setCancelable(false)
				.setPositiveButton(Common.isNetworkAvailable(_context)?"Descargar":"Aceptar",(dialog, id) -> {

					if(Common.isNetworkAvailable(_context))
						getDateEndConfigurationForVerification();
					else
						dialog.cancel();
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	public void getDateEndConfigurationForVerification()
	{
		// The message is set back to the loading text in onPostExecute and onCancelled so that
		// later dialogs are not left showing it.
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
		unbinder.unbind();
	}

	/**
	 * Holds a reference to the fragment and forwards each AsyncTask stage to a fragment method of
	 * the same kind, adding a timeout watchdog.
	 */
	public class BackgroundTask extends AsyncTask<Void, Void, PeriodMonitoring> {

		private ListPatientMonitoringTabFragment _downloadactivity;

		public BackgroundTask(ListPatientMonitoringTabFragment context) {
			this._downloadactivity = context;
		}

		protected void onPreExecute() {

			// Waits for the task result and cancels it on timeout
			Thread waitThread = new Thread(new Runnable() {
				// Runs on a daemon thread and blocks on get with the timeout; a TimeoutException
				// leads to cancellation, which in turn calls onCancelled and dismisses the dialog.
				public void run() {
					try {
						mBackgroundTask.get(Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
					}
					catch ( InterruptedException ie ) {
						Thread.currentThread().interrupt();
					}
					catch ( ExecutionException e ) {

						onException(e);
					} catch ( TimeoutException e ) {
						onTimeout();
					}
				}
			});

			// As a daemon, the waiting thread does not keep the process alive if it is still
			// blocked in get.
			waitThread.setDaemon(true);
			onPreExec();
			waitThread.start();
		}

		/**
		 * The user is read from disk on the worker thread, and that record is sent to the service
		 * to fetch its period.
		 */
		protected PeriodMonitoring doInBackground(Void... params) {
			try {
				UserEntity user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
				return ServiceDomainXMLRPC.getService().getPeriodMonitoring(user);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure yields a new PeriodMonitoring object instead of null, and
				// onPostExecute stores it as it is.
				return new PeriodMonitoring();
			}
		}

		////Should be executed BEFORE the real work starts.
		protected void onPreExec() {
			if( _downloadactivity != null ) {
				_downloadactivity.onPreExecute();
			}
		}

		//// Should be executed AFTER the real work is done.
		@Override
		protected void onPostExecute(PeriodMonitoring result) {

			if( _downloadactivity != null ) {
				_downloadactivity.onPostExecute(result);
			}
		}

		//// Should be executed DURING the real work.
		@Override
		protected void onProgressUpdate(Void... values) {
			if( _downloadactivity != null ) {
				_downloadactivity.onProgressUpdate();
			}
		}

		//called when the task is cancelled.
		@Override
		protected void onCancelled(PeriodMonitoring result) {
			if( _downloadactivity != null ) {
				_downloadactivity.onCancelled();
			}
		}

		////~ Call backs for exception and timeouts handling
		protected void onTimeout()
		{
			if( _downloadactivity != null ) {
				// cancel(true) also interrupts the worker thread if it is still running
				// doInBackground.
				mBackgroundTask.cancel(true);
			}
		}

		/**
		 * Runs on the watchdog thread, so the RuntimeException thrown here propagates out of that
		 * thread and not out of the UI thread.
		 */
		protected void onException( ExecutionException e) throws RuntimeException {
			throw new RuntimeException(e);
		}
	}

	public void onPostExecute(PeriodMonitoring result)
	{
		// This local variable hides the field of the same name, so the field keeps its earlier
		// periodMonitoring until onCreateView reads the user again.
		UserEntity userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
		userLogueado.periodMonitoring = result;
		UserDiskRepository.getInstance().save(userLogueado);

		progressDialog.setMessage("Cargando...");
		progressDialog.dismiss();
	}

	public void onCancelled()
	{
		progressDialog.setMessage("Cargando...");
		progressDialog.dismiss();
	}

	public void onPreExecute(){

	}

	public void onProgressUpdate(){
	}

	public void startBackgroundTask() {
		mBackgroundTask = new BackgroundTask(this);
		mBackgroundTask.execute();
	}

	private class SwipeController extends ItemTouchHelper.Callback {

		/**
		 * The reveal width in pixels; each of the two buttons is 134 px wide, which together make
		 * 268.
		 */
		private static final int buttonWidth = 268;
		/**
		 * True only while the latest touch event is ACTION_DOWN.
		 */
		private boolean swipeBack = false;
		/**
		 * Holds the hit areas of the two buttons, index 0 for load and 1 for verification, only
		 * while the buttons are shown; null otherwise, which turns off hit-testing.
		 */
		private RectF[] buttonInstance = null;
		private RecyclerView.ViewHolder currentItemViewHolder = null;
		private SwipeControllerActions buttonsActions;
		private ButtonsState buttonShowedState = ButtonsState.GONE;

		public SwipeController(SwipeControllerActions buttonsActions) {
			this.buttonsActions = buttonsActions;
		}

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			// Only left swipes are allowed, and drags are not.
			return makeMovementFlags(0, ItemTouchHelper.LEFT);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			return false;
		}

		/**
		 * Left empty so that a full swipe removes nothing; the row is held open through
		 * onChildDraw instead.
		 */
		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		}

		@Override
		public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
			if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
				buttonShowedState = ButtonsState.GONE;
				// With dX of -300 the offset is clamped to -268, so the row stops at the button
				// width and the state becomes RIGHT_VISIBLE; with dX of -100 the state stays GONE
				// and the row follows the finger.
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
			// Stored for every action state, so the decoration keeps drawing buttons for the row
			// that was drawn last.
			currentItemViewHolder = viewHolder;
		}

		private void setTouchListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
			recyclerView.setOnTouchListener((v, event) -> {
				// Returns false so that the RecyclerView still handles the event itself; a touch
				// down while the buttons are shown arms the release handler.
				swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;

				if ( swipeBack ) {
					if (buttonShowedState != ButtonsState.GONE) {
						setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
					}
				}

				return false;
			});
		}

		private void setTouchDownListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
			recyclerView.setOnTouchListener((v, event) -> {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Redrawing with an offset of 0 slides the row back closed before the tapped
					// button is handled.
					super.onChildDraw(c, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive);
					// Replaces this listener with a no-op, so each armed press fires at most one
					// button action.
					recyclerView.setOnTouchListener((v1, event1) -> false);
					if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
						// A release outside both buttons gives -1, which matches no case in the
						// switch and triggers nothing.
						int positionButtonInstance = getInstanceButtonsContains(event.getX(), event.getY());

						// clicking the buttons
						switch (positionButtonInstance)
						{

							case 0:
								buttonsActions.onLoadVisitFile(viewHolder.getAdapterPosition());
								break;
							case 1:
								buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
								break;

						}
					}
					// Reset after every release, so the next draw pass clears buttonInstance.
					buttonShowedState = ButtonsState.GONE;
				}
				return false;
			});
		}

		/**
		 * Scans the rectangles in array order and returns the first one that contains the point,
		 * or -1 if none does.
		 */
		private int getInstanceButtonsContains(float x, float y) {
			for (int i=0; i<buttonInstance.length; i++) {
				if (buttonInstance[i].contains(x, y))
					return i;
			}

			return -1;
		}

		private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
			for (int i=0; i<recyclerView.getChildCount(); ++i) {
				recyclerView.getChildAt(i).setClickable(isClickable);
			}
		}

		private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
			View itemView = viewHolder.itemView;
			Paint paint = new Paint();

			//draw rect load green
			paint.setColor(Color.parseColor("#93C47D"));
			// The green column spans from right minus 268 to right minus 134; the two taller
			// rectangles below are used only for placing text.
			RectF loadButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight() - 134, itemView.getBottom());
			// Adding 50 and 100 to the bottom moves the centre down by 25 and 50 px; for a row
			// from 0 to 200 the three text lines centre at 100, 125 and 150.
			RectF loadFormButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight() - 134, itemView.getBottom() + 50);
			RectF loadVisitButton = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight() - 134, itemView.getBottom() + 100);

			// The rectangle must be drawn before drawText runs, because drawText changes this
			// paint's colour to white.
			c.drawRoundRect(loadButton, 0, 0, paint);
			drawText("CARGAR", c, loadButton, paint);
			drawText("FICHA DE", c, loadFormButton, paint);
			drawText("VISITA", c, loadVisitButton, paint);

			Paint paintIconLoad = new Paint();
			paintIconLoad.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
			Bitmap bicon1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit);

			bicon1 = Bitmap.createScaledBitmap(bicon1, 50, 50, true);
			// The 50 px icon is drawn with its top at 67 px above the row's vertical middle; for a
			// row 200 px tall that is 33 px below the top.
			c.drawBitmap(bicon1,  itemView.getRight() - 218,itemView.getTop() - 67 + ((itemView.getBottom() - itemView.getTop()) / 2), paintIconLoad);

			//RED BUTTON
			Paint paint2 = new Paint();
			paint2.setColor(Color.parseColor("#dea5a4"));
			// The red column spans the last 134 px of the row, and its taller copy is used only to
			// place the second text line lower.
			RectF rightButton = new RectF(itemView.getRight() - 134, itemView.getTop(), itemView.getRight(), itemView.getBottom());
			RectF rightFormButton = new RectF(itemView.getRight() - 134, itemView.getTop(), itemView.getRight(), itemView.getBottom() + 50);
			c.drawRoundRect(rightButton, 0, 0, paint2);

			drawText("REALIZAR", c, rightButton, paint2);
			drawText("VERIFICACIÓN", c, rightFormButton, paint2);

			Paint paintIcon2 = new Paint();
			paintIcon2.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

			Bitmap bicon2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_recording);

			bicon2 = Bitmap.createScaledBitmap(bicon2, 50, 50, true);

			c.drawBitmap(bicon2,  itemView.getRight() - 84,itemView.getTop() - 67 + ((itemView.getBottom() - itemView.getTop()) / 2), paintIcon2);

			// Hit areas are set only while the row is held open, so a tap on partly revealed
			// buttons does nothing.
			if ( buttonShowedState == ButtonsState.RIGHT_VISIBLE ) {
				buttonInstance = new RectF[2];

				buttonInstance[0] = loadButton;
				buttonInstance[1] = rightButton;

			}
			else
			{
				buttonInstance = null;
			}

		}

		private void drawText(String text, Canvas c, RectF button, Paint paint) {
			int textSize = 18;
			// Changes the colour of the paint it is given, so any shape drawn later with the same
			// paint would come out white.
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);

			float textWidth = paint.measureText(text);
			// Centres the text horizontally; the baseline sits half the text size, 9 px, below the
			// rectangle's centre.
			c.drawText(text, button.centerX()-(textWidth/2), button.centerY()+(textSize/2), paint);
		}

		/**
		 * Called by the item decoration, so buttons are drawn only after onChildDraw has recorded
		 * a row.
		 */
		public void onDraw(Canvas c) {
			if (currentItemViewHolder != null) {
				drawButtons(c, currentItemViewHolder);
			}
		}
	}

	/**
	 * GONE while the row is closed or still being dragged; RIGHT_VISIBLE once the drag passes the
	 * full button width.
	 */
	enum  ButtonsState {
		GONE,
		RIGHT_VISIBLE
	}

	/**
	 * Both callbacks default to doing nothing, so a subclass overrides only the actions it needs.
	 */
	public abstract class SwipeControllerActions {

		public void onFormClicked(int position) {
		}

		public void onLoadVisitFile(int position) {
		}

	}
}
