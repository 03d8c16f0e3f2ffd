/*
 * Lists the logged-in user's patients from the local disk repository. A coordinator or
 * nominal-register user gets three lists, read by the type values "1", "0" and "", each with a
 * header that shows its count; any other user gets one list of all their patients. Tapping a row
 * opens a contact activity. Swiping a row left past a fixed width uncovers two painted buttons:
 * one opens the visit form, the other deletes the patient for coordinator roles or opens the visit
 * history for other roles. Before each launch the row position is stored and a progress dialog is
 * shown; onResume dismisses the dialog and rereads the lists from disk.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPatientNneActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RecordVisitPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterChildToLocateActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterVisitPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPatient;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPatientNoPertenece;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPatientNuevo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserAndTypeListSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

/**
 * Implements the search listener so that the search view in the host activity can filter the main
 * list through filter.
 */
public class ListPatientFragment
        extends Fragment
        implements SearchView.OnQueryTextListener {

    public static final String TAG_FRAGMENT = "listpatient_fragment";

    /**
     * The host activity, cast in onAttach. It serves as the Context for intents, toasts and the
     * progress dialog, and as the source of the search and refresh views from its own layout.
     */
    private MainActivitykt _context;

    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView releases the bindings
     * through it.
     */
    private Unbinder unbinder;

    /**
     * Main list: patients of type "1" for coordinator roles, or every patient of the user for
     * other roles. It is the only list that the search view and the refresh button filter.
     */
    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;

    /**
     * List of type "0" patients. Its layout manager, swipe callback and adapter are set only when
     * isCoordinador is true.
     */
    @BindView(R.id.recyclerViewNoPerteneceDistrito)
    RecyclerView _recyclerViewNoPerteneceDistrito;

    /**
     * List of patients whose type is the empty string. Like the list above, it is set up only for
     * coordinator roles.
     */
    @BindView(R.id.recyclerViewNuevo)
    RecyclerView _recyclerViewNuevo;

    /**
     * Shown just before each startActivity from this screen and dismissed in onResume, so it
     * covers the gap until the user returns.
     */
    private ProgressDialog progressDialog;

    /**
     * The adapters are indexed directly through their public patients field by adapter position.
     * deleteNne and onResume replace them with new instances after each reread.
     */
    private AdapterPatient mAdapter;
    private AdapterPatientNoPertenece mAdapterNoPertenece;
    private AdapterPatientNuevo mAdapterNuevo;

    /**
     * Position of the last row opened in each list, or -1 if none has been opened yet. onResume
     * uses it to reload that one patient by id.
     */
    private int patientselected = -1;
    private int patientselectedNoPertenece = -1;
    private int patientselectedNuevo = -1;

    /**
     * Kept as fields because the item decorations call their onDraw on every frame to paint the
     * swipe buttons.
     */
    private SwipeController swipeController;
    private SwipeControllerNoPertenece swipeControllerNoPertenece;
    private SwipeControllerNuevo swipeControllerNuevo;

    /**
     * True between onCreateView and the first onResume that follows, so that this first resume
     * does not reread the data setDataAdapter has just loaded.
     */
    private boolean firstVisit;
    /**
     * Found in the host activity's layout, not in this fragment's view.
     */
    private SearchView search_view;
    private ImageView refresh;

    /**
     * Replaced with the coordinator download title when the user has a non-blank name.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Header of the main list. It carries the count, for example "Es de tu distrito (4)", and
     * becomes visible only through visibilityList.
     */
    @BindView(R.id.tvPerteneceDistrito)
    TextView tvPerteneceDistrito;

    /**
     * Section wrapping the type "0" list. visibilityList shows it for coordinator roles.
     */
    @BindView(R.id.llNoPerteneceDistrito)
    LinearLayout llNoPerteneceDistrito;

    @BindView(R.id.tvNuevo)
    TextView tvNuevo;

    /**
     * Section wrapping the new-patients list; visibilityList toggles it together with the other
     * section.
     */
    @BindView(R.id.llNuevo)
    LinearLayout llNuevo;

    /**
     * Shown only when setDataAdapter finds a non-blank user name. A tap needs a connection and the
     * current work period.
     */
    @BindView(R.id.fab_add_child)
    FloatingActionButton fabAddChild;

    /**
     * User read by id in onCreateView. Every role check reads it, so it must be loaded before
     * isCoordinador, the click handlers or the draw code run.
     */
    UserEntity userLogueado;

    /**
     * Header of the type "0" list; it carries the count after every reload or delete.
     */
    @BindView(R.id.tvNoPerteneceDistrito)
    TextView tvNoPerteneceDistrito;


    /**
     * onAttach runs before onCreate, so _context is already set when the dialog is built here. The
     * fragment builds the dialog once and reuses it for every launch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    /**
     * The first resume after onCreateView is skipped because setDataAdapter has just loaded
     * the lists. Later resumes follow a return from an activity started from this list. The
     * progress dialog shown before startActivity is dismissed and every list is reread from disk.
     */
    @Override
    public void onResume() {

        if (firstVisit) {
            firstVisit = false;
        } else {
            progressDialog.dismiss();
            // Coordinator roles reread all three type lists; other users reread one list without a
            // type split.
            if(isCoordinador()) {
                // The type strings "1", "0" and "" must match those used in setDataAdapter and
                // deleteNne, or the headers and lists will show different sets.
                List<PatientEntity> patients = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(userLogueado,"1"));
                List<PatientEntity> patientsNoDistrito = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(userLogueado,"0"));
                List<PatientEntity> patientsNuevo = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(userLogueado,""));
                // A new adapter replaces the old one, so positions in patientselected refer to the
                // order of the reread list.
                mAdapter = new AdapterPatient(patients, getContext());
                _recyclerview.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // patientselected is the position opened before leaving, or -1 if none. The
                // patient at that position is reloaded by id and put back in the same slot, if
                // the position still lies within the reread list.
                if (patientselected > -1 && patientselected < mAdapter.patients.size()) {
                    String patient_id = mAdapter.patients.get(patientselected).id;
                    PatientEntity patient = PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patient_id));
                    mAdapter.patients.set(patientselected, patient);
                    _recyclerview.setAdapter(mAdapter);
                }

                // The same reload-and-restore steps are repeated for the type "0" list, using its
                // own saved position.
                mAdapterNoPertenece = new AdapterPatientNoPertenece(patientsNoDistrito, getContext());
                _recyclerViewNoPerteneceDistrito.setAdapter(mAdapterNoPertenece);
                mAdapterNoPertenece.notifyDataSetChanged();

                if (patientselectedNoPertenece > -1 && patientselectedNoPertenece < mAdapterNoPertenece.patients.size()) {
                    String patient_id_no_pertenece = mAdapterNoPertenece.patients.get(patientselectedNoPertenece).id;
                    PatientEntity patient = PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patient_id_no_pertenece));
                    mAdapterNoPertenece.patients.set(patientselectedNoPertenece, patient);
                    _recyclerViewNoPerteneceDistrito.setAdapter(mAdapterNoPertenece);
                }

                // The same again for the new-patients list, whose type is the empty string.
                mAdapterNuevo = new AdapterPatientNuevo(patientsNuevo, getContext());
                _recyclerViewNuevo.setAdapter(mAdapterNuevo);
                mAdapterNuevo.notifyDataSetChanged();

                if (patientselectedNuevo > -1 && patientselectedNuevo < mAdapterNuevo.patients.size()) {
                    String patient_id_nuevo = mAdapterNuevo.patients.get(patientselectedNuevo).id;
                    PatientEntity patient = PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patient_id_nuevo));
                    mAdapterNuevo.patients.set(patientselectedNuevo, patient);
                    _recyclerViewNuevo.setAdapter(mAdapterNuevo);
                }

                // The counts are taken after the reread, so a patient added or removed in the
                // closed activity changes the number shown.
                tvPerteneceDistrito.setText("Es de tu distrito ("+mAdapter.patients.size()+")");
                tvNoPerteneceDistrito.setText("No es de tu distrito ("+mAdapterNoPertenece.patients.size()+")");
                tvNuevo.setText("Nuevos ("+mAdapterNuevo.patients.size()+")");


            } else {
                // Non-coordinator path: one unsplit list and one saved position.
                List<PatientEntity> patients = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(userLogueado));
                mAdapter = new AdapterPatient(patients, getContext());
                _recyclerview.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                if (patientselected > -1 && patientselected < mAdapter.patients.size()) {
                    String patient_id = mAdapter.patients.get(patientselected).id;
                    PatientEntity patient = PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patient_id));
                    mAdapter.patients.set(patientselected, patient);
                    _recyclerview.setAdapter(mAdapter);
                }
            }
        }
        // super.onResume is called after the data reload, on both branches.
        super.onResume();
    }

    /**
     * Order matters in this method. ButterKnife must bind before any view field is used.
     * userLogueado must be loaded before setDataAdapter and isCoordinador read it.
     * setDataAdapter must create mAdapter before setupRecyclerView attaches it and sets its
     * click listener.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_list_patient, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The search view and refresh button belong to the host activity's layout, not to this
        // fragment's. They get listeners here; the activity shows them for this screen.
        search_view = _context.findViewById(R.id.search_view);
        // Only query submission filters; onQueryTextChange ignores typing.
        search_view.setOnQueryTextListener(this);

        refresh = _context.findViewById(R.id.refresh);
        // Passes an empty query to the main adapter's filter; the other two lists are not
        // affected.
        refresh.setOnClickListener(v -> filter(""));

        // Set before setDataAdapter runs, so that the onResume which follows view creation skips
        // the reload.
        firstVisit = true;
        // Looked up by the id held in the UserCredential singleton. It must exist, because
        // isCoordinador dereferences it on the next lines.
        userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        setDataAdapter();
        setupRecyclerView();
        // Only coordinator roles make the two extra sections and the main header visible; nothing
        // here hides them for other roles.
        if (isCoordinador()){
            visibilityList(View.VISIBLE);
        }

        return view;
    }

    /**
     * Loads the user again, sets the title and FAB for named users, and builds the adapters. For
     * coordinator roles it also counts the three lists into their headers and fully sets up the
     * two secondary lists. The main list is attached later by setupRecyclerView, which needs
     * mAdapter to exist.
     */
    private void setDataAdapter() {

        // A separate lookup by the same id as userLogueado; the patient queries below use this
        // instance.
        UserEntity user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        // The name is treated as blank when it is null or only whitespace, so a value such as "  "
        // leaves the default title and a hidden FAB.
        if (user.name != null && user.name.trim().length() != 0) {
            tvTitle.setText(getContext().getResources().getString(R.string.coordinador_download_title));
            fabAddChild.setVisibility(View.VISIBLE);
        }

        // Assigned only on the non-coordinator branch.
        List<PatientEntity> patients;

        if(isCoordinador()) {
            List<PatientEntity> patientsCoordinador = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(user,"1"));
            List<PatientEntity> patientsNoDistricto  = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(user,"0"));
            List<PatientEntity> patientsNuevo = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(user,""));

            // Each adapter wraps the list read for its type; the three list contents are read once
            // here.
            mAdapter = new AdapterPatient(patientsCoordinador, getContext());
            mAdapterNoPertenece = new AdapterPatientNoPertenece(patientsNoDistricto, getContext());
            mAdapterNuevo = new AdapterPatientNuevo(patientsNuevo,getContext());

            tvPerteneceDistrito.setText("Es de tu distrito ("+mAdapter.patients.size()+")");
            tvNoPerteneceDistrito.setText("No es de tu distrito ("+mAdapterNoPertenece.patients.size()+")");
            tvNuevo.setText("Nuevos ("+mAdapterNuevo.patients.size()+")");
            // The secondary lists are set up only here, after their adapters exist, because only
            // coordinator roles have them.
            setupRecyclerViewNoPertenece();
            setupRecyclerViewNuevo();
        }else{
            patients = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(user));
            mAdapter = new AdapterPatient(patients, getContext());
        }

    }

    // type: 1 = own district, 2 = not own district, 3 = new
    private void deleteNne(int position, int type) {
        // The dialog cannot be dismissed by tapping outside it; the user must choose Si or No.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Base_AppTheme_Dialog));
        // On Si, the entity at the given position in the current adapter list is deleted from
        // disk. The matching type list is then reread, its adapter rebuilt and its header count
        // refreshed, so the position must still index that same adapter when the button is
        // pressed.
        builder.setMessage("¿Está seguro(a) que desea eliminar?").setCancelable(false).setPositiveButton("Si", (dialog, id) -> {
            List<String> get_sync_id = new ArrayList<>();
            List<PatientEntity> patients;

            // A type other than 1, 2 or 3 matches no case, and confirming deletes nothing.
            switch (type){
                case 1:
                    // The entity object held by the adapter is passed to the repository for
                    // deletion.
                    PatientDiskRepository.getInstance().delete(mAdapter.patients.get(position));
                    patients  = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(userLogueado,"1"));
                    mAdapter = new AdapterPatient(patients, getContext());
                    _recyclerview.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // Only the header of the affected list changes; the other two counts stay as
                    // they were.
                    tvPerteneceDistrito.setText("Es de tu distrito ("+mAdapter.patients.size()+")");
                    break;
                case 2:
                    PatientDiskRepository.getInstance().delete(mAdapterNoPertenece.patients.get(position));
                    patients  = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(userLogueado,"0"));
                    mAdapterNoPertenece = new AdapterPatientNoPertenece(patients, getContext());
                    _recyclerViewNoPerteneceDistrito.setAdapter(mAdapterNoPertenece);
                    mAdapterNoPertenece.notifyDataSetChanged();
                    tvNoPerteneceDistrito.setText("No es de tu distrito ("+mAdapterNoPertenece.patients.size()+")");
                    break;
                case 3:
                    PatientDiskRepository.getInstance().delete(mAdapterNuevo.patients.get(position));
                    patients  = PatientDiskRepository.getInstance().read(new PatientByUserAndTypeListSpecification(userLogueado,""));
                    mAdapterNuevo = new AdapterPatientNuevo(patients, getContext());
                    _recyclerViewNuevo.setAdapter(mAdapterNuevo);
                    mAdapterNuevo.notifyDataSetChanged();
                    tvNuevo.setText("Nuevos ("+mAdapterNuevo.patients.size()+")");
                    break;
            }

        });
        // No closes the dialog, and nothing is deleted or reread.
        builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Wires the main list: a vertical layout, the swipe callback with its two actions, the
     * decoration that paints the buttons, the adapter and its tap handler, and the FAB handler.
     */
    private void setupRecyclerView(){
        _recyclerview.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        // The actions receive the adapter position of the swiped row, taken when the finger lifts
        // over a button.
        swipeController = new SwipeController(new SwipeControllerActions() {

            @Override
            public void onHistoryClicked(int position) {
                // The role is tested by exact equality on getCoRol here, while isCoordinador tests
                // the coRol field with contains; both decide behavior on this screen.
                if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                    // A patient whose estado_coordinador is "1" cannot be deleted and a toast
                    // explains why; any other value goes on to the confirmation dialog.
                    if(!mAdapter.patients.get(position).estado_coordinador.equals("1")) {
                        deleteNne(position, 1);
                    }
                    else{
                        Toast.makeText(_context.getApplicationContext(), "Niño ubicado ya se encuentra sincronizado, por lo cual no puede ser eliminado", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // Non-coordinator roles open the visit history for the patient, which is
                    // passed as the EXTRA_PATIENT extra.
                    Intent intent = new Intent(_context, RecordVisitPatientActivity.class);
                    intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                    // Recorded so that onResume can reload this patient by id when the user comes
                    // back.
                    patientselected = position;
                    progressDialog.show();
                    _context.startActivity(intent);
                }
            }

            @Override
            public void onFormClicked(int position) {
                // The left button opens the visit registration form for every role, whatever the
                // patient's state.
                Intent intent = new Intent(_context, RegisterVisitPatientActivity.class);
                intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                patientselected = position;
                progressDialog.show();
                _context.startActivity(intent);
            }
        });

        // Swipe gestures on the main list now go through SwipeController.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);

        // An ItemDecoration's onDraw paints beneath the item views, so the buttons are uncovered
        // as the row slides left.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

        // Attaches the adapter built by setDataAdapter; the tap listener below is set on this
        // instance.
        _recyclerview.setAdapter(mAdapter);

        // Coordinator roles get ContactPatientNneActivity and other roles get
        // ContactPatientActivity, each with the tapped patient as the extra.
        mAdapter.setOnItemClickListener((pos, view) -> {
            Intent intent;
            if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                intent = new Intent(_context, ContactPatientNneActivity.class);
            }
            else {
                intent = new Intent(_context, ContactPatientActivity.class);
            }
            intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(pos));
            patientselected = pos;
            progressDialog.show();
            _context.startActivity(intent);
        });

        // Opening the child registration needs an active or connecting network, a current work
        // period on the user record, and a true result from Common.validate_days_additional.
        fabAddChild.setOnClickListener(v -> {
           // getActiveNetworkInfo returns null when there is no active network, which counts as
           // offline here.
           NetworkInfo info = ((ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
           boolean isOnline = info != null && info.isConnectedOrConnecting();
           // Looked up by username, not by id like userLogueado, so the flag comes from this
           // record.
           UserEntity userCurrent = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
           if (isOnline && userCurrent.is_period_current) {
               userCurrent = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
               // The record reread on the line above is what is validated, with null as the second
               // argument.
               if(Common.validate_days_additional(userCurrent, null)) {
                   Intent intent = new Intent(_context, RegisterChildToLocateActivity.class);
                   progressDialog.show();
                   _context.startActivity(intent);
               } else {
                   Toast.makeText(_context.getApplicationContext(), _context.getResources().getString(R.string.message_days_additional_act_1), Toast.LENGTH_SHORT).show();
               }
           } else {
               // When both checks fail, only the offline message is shown, because that branch is
               // tested first.
               if (!isOnline) {
                   Toast.makeText(_context.getApplicationContext(), "Esta acción requiere conexión a internet.", Toast.LENGTH_SHORT).show();
               } else {
                   Toast.makeText(_context.getApplicationContext(), "El periodo de trabajo no es el actual, por favor debe actualizarlo.", Toast.LENGTH_SHORT).show();
               }
           }
        });
    }

    /**
     * Same wiring as setupRecyclerView for the type "0" list: deletion uses type 2 and saves into
     * patientselectedNoPertenece. It sets up no FAB and no search filter.
     */
    private void setupRecyclerViewNoPertenece(){
        _recyclerViewNoPerteneceDistrito.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        swipeControllerNoPertenece = new SwipeControllerNoPertenece(new SwipeControllerActionsNoPertenece() {

            @Override
            public void onHistoryClicked(int position_no_pertenece) {
                if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                    // The same guard as the main list: estado_coordinador "1" blocks deletion.
                    if(!mAdapterNoPertenece.patients.get(position_no_pertenece).estado_coordinador.equals("1")) {
                        deleteNne(position_no_pertenece, 2);
                    }
                    else{
                        Toast.makeText(_context.getApplicationContext(), "Niño ubicado ya se encuentra sincronizado, por lo cual no puede ser eliminado", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Intent intent = new Intent(_context, RecordVisitPatientActivity.class);
                    intent.putExtra("EXTRA_PATIENT", mAdapterNoPertenece.patients.get(position_no_pertenece));
                    // Saved so that onResume can restore this row in the type "0" list.
                    patientselectedNoPertenece = position_no_pertenece;
                    progressDialog.show();
                    _context.startActivity(intent);
                }
            }

            @Override
            public void onFormClicked(int position_no_pertenece) {
                Intent intent = new Intent(_context, RegisterVisitPatientActivity.class);
                intent.putExtra("EXTRA_PATIENT", mAdapterNoPertenece.patients.get(position_no_pertenece));
                patientselectedNoPertenece = position_no_pertenece;
                progressDialog.show();
                _context.startActivity(intent);
            }
        });

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeControllerNoPertenece);
        itemTouchhelper.attachToRecyclerView(_recyclerViewNoPerteneceDistrito);

        _recyclerViewNoPerteneceDistrito.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeControllerNoPertenece.onDraw(c);
            }
        });

        _recyclerViewNoPerteneceDistrito.setAdapter(mAdapterNoPertenece);

        // Tap routing matches the main list, but the patient comes from the type "0" adapter.
        mAdapterNoPertenece.setOnItemClickListener((pos, view) -> {
            Intent intent;
            if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                intent = new Intent(_context, ContactPatientNneActivity.class);
            }
            else{
                intent = new Intent(_context, ContactPatientActivity.class);
            }
            intent.putExtra("EXTRA_PATIENT", mAdapterNoPertenece.patients.get(pos));
            patientselectedNoPertenece = pos;
            progressDialog.show();
            _context.startActivity(intent);
        });
    }

    /**
     * Same wiring for the new-patients list; deletion uses type 3 and saves into
     * patientselectedNuevo.
     */
    private void setupRecyclerViewNuevo(){
        _recyclerViewNuevo.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        swipeControllerNuevo = new SwipeControllerNuevo(new SwipeControllerActionsNuevo() {

            @Override
            public void onHistoryClicked(int position_nuevo) {
                if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                    // A patient in this list whose estado_coordinador is "1" cannot be deleted
                    // either.
                    if(!mAdapterNuevo.patients.get(position_nuevo).estado_coordinador.equals("1")){
                        deleteNne(position_nuevo, 3);
                    }
                    else{
                        Toast.makeText(_context.getApplicationContext(), "Niño ubicado ya se encuentra sincronizado, por lo cual no puede ser eliminado", Toast.LENGTH_SHORT).show();
                    }

                }
                else{
                    Intent intent = new Intent(_context, RecordVisitPatientActivity.class);
                    intent.putExtra("EXTRA_PATIENT", mAdapterNuevo.patients.get(position_nuevo));
                    patientselectedNuevo = position_nuevo;
                    progressDialog.show();
                    _context.startActivity(intent);
                }
            }

            @Override
            public void onFormClicked(int position_nuevo) {
                Intent intent = new Intent(_context, RegisterVisitPatientActivity.class);
                intent.putExtra("EXTRA_PATIENT", mAdapterNuevo.patients.get(position_nuevo));
                // Saved so that onResume can restore this row in the new-patients list.
                patientselectedNuevo = position_nuevo;
                progressDialog.show();
                _context.startActivity(intent);
            }
        });

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeControllerNuevo);
        itemTouchhelper.attachToRecyclerView(_recyclerViewNuevo);

        _recyclerViewNuevo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeControllerNuevo.onDraw(c);
            }
        });

        _recyclerViewNuevo.setAdapter(mAdapterNuevo);

        // Tap routing matches the other lists, but reads from the new-patients adapter.
        mAdapterNuevo.setOnItemClickListener((pos, view) -> {
            Intent intent;
            if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                intent = new Intent(_context, ContactPatientNneActivity.class);
            }
            else{
                intent = new Intent(_context, ContactPatientActivity.class);
            }
            intent.putExtra("EXTRA_PATIENT", mAdapterNuevo.patients.get(pos));
            patientselectedNuevo = pos;
            progressDialog.show();
            _context.startActivity(intent);
        });
    }

    /**
     * The cast throws ClassCastException if the host activity is not MainActivitykt. The passed
     * context is not used; getActivity supplies the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The bindings are released when the view goes away, because the fragment can outlive its
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Filters the main list with the submitted text, then collapses the search view; returning
     * true marks the event as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        filter(s);
        search_view.setIconified(true);
        return true;
    }

    /**
     * Typing does not filter; only submission does.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        return true;
    }

    /**
     * Applies the query to the main adapter and redraws it. The two secondary lists are never
     * filtered.
     */
    public void filter(String s){
        mAdapter.filter(s);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by substring: any coRol that contains either role constant counts as a coordinator
     * role. This decides which lists are loaded and shown.
     */
    private boolean isCoordinador(){
        return userLogueado.coRol.contains(Common.ROL_COORDINADOR) || userLogueado.coRol.contains(Common.ROL_RESPONSABLE_PADRON_NOMINAL);
    }

    /**
     * Sets one visibility on both secondary sections and the main list header together.
     */
    private void visibilityList(int v){
        llNoPerteneceDistrito.setVisibility(v);
        llNuevo.setVisibility(v);
        tvPerteneceDistrito.setVisibility(v);
    }

    /**
     * Button callbacks for the main list's swipe controller, with empty defaults. Each list has
     * its own copy, typed to match its controller.
     */
    public abstract class SwipeControllerActions {
        public void onFormClicked(int position){}
        public void onHistoryClicked(int position){}
    }

    public abstract class SwipeControllerActionsNuevo {
        public void onFormClicked(int position){}
        public void onHistoryClicked(int position){}
    }

    public abstract class SwipeControllerActionsNoPertenece {
        public void onFormClicked(int position){}
        public void onHistoryClicked(int position){}
    }

    /**
     * GONE means no button can be hit; RIGHT_VISIBLE means the row is pulled past buttonWidth and
     * both button rectangles are live.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    enum ButtonsStateNuevo {
        GONE,
        RIGHT_VISIBLE
    }

    enum ButtonsStateNoPertenece {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Swipe callback for the main list. It allows only left swipes, holds an open row at a fixed
     * offset, paints two buttons behind it and turns a touch-up over a button into an action call.
     * Its state is rebuilt on every frame.
     */
    private class SwipeController extends ItemTouchHelper.Callback
    {
        /**
         * The width in pixels of both buttons together; each button takes half, or 134 px.
         */
        private static final int buttonWidth = 268;
        /**
         * Set on every touch while the swipe listener is installed, and read only inside that
         * listener.
         */
        private boolean swipeBack = false;
        /**
         * Rectangles of the buttons from the last draw. The array is non-null only when the row
         * was drawn fully open, and it is used to hit-test the finger's lift point.
         */
        private RectF[] buttonInstance=null;

        /**
         * The last row passed to onChildDraw. onDraw paints the buttons behind it, whatever its
         * current offset.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        private SwipeControllerActions buttonsActions = null;

        public SwipeController(SwipeControllerActions buttonsActions) {
            this.buttonsActions = buttonsActions;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
           // No drag directions and left swipe only, so a right swipe does not move the row.
           return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returns false because rows cannot be reordered; no drag flags are set.
            return false;
        }
        /**
         * Nothing is removed or changed in the adapter when a swipe completes.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        /**
         * The state is reset on each swipe frame. At dX 0 rows become clickable again. Beyond -268
         * (for example -300) the offset is clamped to -268, the buttons become live, the touch
         * listener is installed and row clicks are disabled. In between (for example -150) the row
         * shifts 150 px left and no button can be hit.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
            {
                buttonShowedState = ButtonsState.GONE;
                if(dX== 0f)
                    setItemsClickable(recyclerView,true);
                else if(dX<-buttonWidth)
                {
                    buttonShowedState=ButtonsState.RIGHT_VISIBLE;
                    dX=-buttonWidth;
                    setTouchListener(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    setItemsClickable(recyclerView,false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            // Stored for every action state, not only swipes, so onDraw keeps painting behind the
            // last row touched.
            currentItemViewHolder = viewHolder;
        }

        /**
         * Replaces the RecyclerView's touch listener. A finger-down while the buttons are live
         * installs the listener that waits for finger-up. It returns false so that the
         * RecyclerView still gets every event.
         */
        private void setTouchListener(Canvas c, final RecyclerView recyclerView,
                                      final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    swipeBack = event.getAction()==MotionEvent.ACTION_DOWN;
                    if(swipeBack)
                    {
                        if(buttonShowedState!= ButtonsState.GONE)
                            setTouchDownListener(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    }

                    return false;
                }
            });
        }
        /**
         * On finger-up this redraws the row at offset 0, then resets the touch listener to a
         * pass-through one, so each open row handles one tap only. After that it hit-tests the
         * lift point and sets the state back to GONE.
         */
        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView,
                                          final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        SwipeController.super.onChildDraw(c,recyclerView,viewHolder,0f,dY,actionState,isCurrentlyActive);
                        recyclerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        if(buttonsActions!=null&&buttonInstance!=null&&buttonShowedState==ButtonsState.RIGHT_VISIBLE)
                        {
                            // Index 0 is the left REGISTRAR button and calls onFormClicked; index
                            // 1 is the right button and calls onHistoryClicked; -1 means the
                            // finger lifted outside both, and nothing is called.
                            int clickedItemPos = getInstanceButtonsContains(event.getX(),event.getY());
                            switch (clickedItemPos){
                                case 0:
                                    buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                    break;
                                case 1:
                                    // Both role branches make the same call; the role decides the
                                    // behavior inside the action, where deletion or history is
                                    // chosen.
                                    if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                                        buttonsActions.onHistoryClicked(viewHolder.getAdapterPosition());
                                    }
                                    else{
                                        buttonsActions.onHistoryClicked(viewHolder.getAdapterPosition());
                                    }
                                    break;
                            }
                        }
                        buttonShowedState=ButtonsState.GONE;
                    }
                    return false;
                }
            });
        }

        /**
         * Returns the index of the first rectangle that contains the point. RectF.contains
         * includes the left and top edges and excludes the right and bottom edges.
         */
        private int getInstanceButtonsContains(float x,float y)
        {
            for(int i=0;i<buttonInstance.length;i++)
            {
                if(buttonInstance[i].contains(x,y))
                    return i;
            }
            return -1;
        }

        /**
         * Affects only the child views attached at this moment; rows bound later keep their own
         * clickable state.
         */
        private void setItemsClickable(RecyclerView recyclerView,boolean isClickable)
        {
            for(int i=0;i<recyclerView.getChildCount();++i)
            {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Paints the buttons into the strip the row uncovers. For a row with right 1080, top 200
         * and bottom 400, the left button spans x 812–946 and the right one 946–1080, both full
         * height. The icons are 50×50, at x 862 and 996, with y = 200 − 67 + 100 = 233.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            float buttonWidthWithoutPadding = buttonWidth;
            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            p.setColor(Color.parseColor("#add8e6"));

            // The left button is the outer half of the 268 px strip, so it is uncovered last as
            // the row slides.
            RectF leftButton = new RectF(itemView.getRight() - buttonWidthWithoutPadding, itemView.getTop(), itemView.getRight() - (buttonWidthWithoutPadding / 2), itemView.getBottom());
            c.drawRoundRect(leftButton, 0, 0, p);
            drawText("REGISTRAR", c, leftButton, p);

            Paint pe = new Paint();
            pe.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit), 50, 50, true),
                    itemView.getRight() - buttonWidthWithoutPadding + 50,
                    itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop())/2, pe);

            Paint pr = new Paint();
            pr.setColor(Color.parseColor("#dea5a4"));

            // The right button ends at the row's right edge, the first part uncovered.
            RectF rightButton = new RectF(itemView.getRight()-(buttonWidthWithoutPadding / 2),itemView.getTop(),itemView.getRight(),itemView.getBottom());
            c.drawRoundRect(rightButton,0,0,pr);
            // Coordinator roles see ELIMINAR on this button and other roles see HISTORIAL,
            // matching what onHistoryClicked does for each role.
            if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))
                drawText("ELIMINAR", c, rightButton, pr);
            else
                drawText("HISTORIAL",c,rightButton,pr);

            Paint prb = new Paint();
            prb.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_recording), 50, 50, true),
                    itemView.getRight() - (buttonWidthWithoutPadding / 2) + 50,
                    itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop())/2, prb);

            // Cleared on every draw and filled only when the row is fully open, so a lift over a
            // partly uncovered button does nothing.
            buttonInstance=null;
            if(buttonShowedState== ButtonsState.RIGHT_VISIBLE)
            {
                buttonInstance = new RectF[2];
                buttonInstance[0]=leftButton;
                buttonInstance[1]=rightButton;
            }
        }
        /**
         * Centers the text horizontally by its measured width, with the baseline 9 px below the
         * button's center for 18 px text; for a center of (879, 300) the baseline is at y 309. It
         * changes the color of the Paint it is given to white.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text,button.centerX()-(textWidth/2),button.centerY()+ ((float) 9),p);
        }

        /**
         * Called from the list's item decoration on every frame; it does nothing until a row has
         * been touched.
         */
        public void onDraw(Canvas c)
        {
            if(currentItemViewHolder!=null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }

    /**
     * The same swipe callback, tied to the type "0" list and its own state enum and action type. A
     * change to the button layout or the touch handling in one controller has to be made in all
     * three to keep the lists alike.
     */
    private class SwipeControllerNoPertenece extends ItemTouchHelper.Callback
    {
        private static final int buttonWidth = 268;
        private boolean swipeBack = false;
        private RectF[] buttonInstance=null;

        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private ButtonsStateNoPertenece buttonShowedState = ButtonsStateNoPertenece.GONE;
        /**
         * Receives the actions defined in setupRecyclerViewNoPertenece, which read from the type
         * "0" adapter.
         */
        private SwipeControllerActionsNoPertenece buttonsActions = null;

        public SwipeControllerNoPertenece(SwipeControllerActionsNoPertenece buttonsActions) {
            this.buttonsActions = buttonsActions;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Left swipe only, as in the main list.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The same clamp to -268 and enabling of the buttons as in the main list's controller.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
            {
                buttonShowedState = ButtonsStateNoPertenece.GONE;
                if(dX== 0f)
                    setItemsClickable(recyclerView,true);
                else if(dX<-buttonWidth)
                {
                    buttonShowedState=ButtonsStateNoPertenece.RIGHT_VISIBLE;
                    dX=-buttonWidth;
                    setTouchListener(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    setItemsClickable(recyclerView,false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            // Drives which row onDraw paints behind.
            currentItemViewHolder = viewHolder;
        }

        private void setTouchListener(Canvas c, final RecyclerView recyclerView,
                                      final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            // Installed only once a row crosses the button width; until then taps go to the rows
            // unchanged.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    swipeBack = event.getAction()==MotionEvent.ACTION_DOWN;
                    if(swipeBack)
                    {
                        if(buttonShowedState!= ButtonsStateNoPertenece.GONE)
                            setTouchDownListener(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    }

                    return false;
                }
            });
        }
        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView,
                                          final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        // Drawing through the superclass with dX 0 puts the open row back at rest
                        // before the action runs.
                        SwipeControllerNoPertenece.super.onChildDraw(c,recyclerView,viewHolder,0f,dY,actionState,isCurrentlyActive);
                        recyclerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        // The button rectangles must exist and the state must still be open for a
                        // tap to count.
                        if(buttonsActions!=null&&buttonInstance!=null&&buttonShowedState==ButtonsStateNoPertenece.RIGHT_VISIBLE)
                        {
                            int clickedItemPos = getInstanceButtonsContains(event.getX(),event.getY());
                            switch (clickedItemPos){
                                case 0:
                                    buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                    break;
                                case 1:
                                    if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                                        buttonsActions.onHistoryClicked(viewHolder.getAdapterPosition());
                                    }
                                    else{
                                        buttonsActions.onHistoryClicked(viewHolder.getAdapterPosition());
                                    }
                                    break;
                            }

                        }
                        // Closed after every finger-up, whether or not a button was hit.
                        buttonShowedState=ButtonsStateNoPertenece.GONE;
                    }
                    return false;
                }
            });
        }

        private int getInstanceButtonsContains(float x,float y)
        {
            // buttonInstance is non-null here because the caller checks it first.
            for(int i=0;i<buttonInstance.length;i++)
            {
                if(buttonInstance[i].contains(x,y))
                    return i;
            }
            return -1;
        }

        private void setItemsClickable(RecyclerView recyclerView,boolean isClickable)
        {
            // Toggled by onChildDraw at offset 0 and when the row opens fully.
            for(int i=0;i<recyclerView.getChildCount();++i)
            {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Same geometry as the main list's buttons: two 134 px halves over the row's full height.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            float buttonWidthWithoutPadding = buttonWidth;
            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            p.setColor(Color.parseColor("#add8e6"));

            RectF leftButton = new RectF(itemView.getRight() - buttonWidthWithoutPadding, itemView.getTop(), itemView.getRight() - (buttonWidthWithoutPadding / 2), itemView.getBottom());
            c.drawRoundRect(leftButton, 0, 0, p);
            drawText("REGISTRAR", c, leftButton, p);

            Paint pe = new Paint();
            pe.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit), 50, 50, true),
                    itemView.getRight() - buttonWidthWithoutPadding + 50,
                    itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop())/2, pe);

            Paint pr = new Paint();
            pr.setColor(Color.parseColor("#dea5a4"));

            RectF rightButton = new RectF(itemView.getRight()-(buttonWidthWithoutPadding / 2),itemView.getTop(),itemView.getRight(),itemView.getBottom());
            c.drawRoundRect(rightButton,0,0,pr);
            // The label follows the role in the same way as in the main list.
            if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))
                drawText("ELIMINAR", c, rightButton, pr);
            else
                drawText("HISTORIAL",c,rightButton,pr);

            Paint prb = new Paint();
            prb.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_recording), 50, 50, true),
                    itemView.getRight() - (buttonWidthWithoutPadding / 2) + 50,
                    itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop())/2, prb);

            // Only a fully opened row leaves hit rectangles behind.
            buttonInstance=null;
            if(buttonShowedState== ButtonsStateNoPertenece.RIGHT_VISIBLE)
            {
                buttonInstance = new RectF[2];
                buttonInstance[0]=leftButton;
                buttonInstance[1]=rightButton;
            }
        }
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text,button.centerX()-(textWidth/2),button.centerY()+ ((float) 9),p);
        }

        /**
         * Painted from the type "0" list's item decoration.
         */
        public void onDraw(Canvas c)
        {
            if(currentItemViewHolder!=null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }

    /**
     * The swipe callback for the new-patients list, kept in step with the two others, with its own
     * state enum and action type.
     */
    private class SwipeControllerNuevo extends ItemTouchHelper.Callback
    {
        private static final int buttonWidth = 268;
        private boolean swipeBack = false;
        private RectF[] buttonInstance=null;

        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private ButtonsStateNuevo buttonShowedState = ButtonsStateNuevo.GONE;
        /**
         * Receives the actions defined in setupRecyclerViewNuevo, which read from the new-patients
         * adapter.
         */
        private SwipeControllerActionsNuevo buttonsActions = null;

        public SwipeControllerNuevo(SwipeControllerActionsNuevo buttonsActions) {
            this.buttonsActions = buttonsActions;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Frames of other action states skip the clamp and the button logic but still record
            // the row.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
            {
                buttonShowedState = ButtonsStateNuevo.GONE;
                if(dX== 0f)
                    setItemsClickable(recyclerView,true);
                else if(dX<-buttonWidth)
                {
                    buttonShowedState=ButtonsStateNuevo.RIGHT_VISIBLE;
                    dX=-buttonWidth;
                    // The listener captures the clamped offset and the other draw arguments for
                    // the later finger-up.
                    setTouchListener(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    setItemsClickable(recyclerView,false);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            currentItemViewHolder = viewHolder;
        }

        private void setTouchListener(Canvas c, final RecyclerView recyclerView,
                                      final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only ACTION_DOWN arms the finger-up handler; moves and other events pass
                    // through.
                    swipeBack = event.getAction()==MotionEvent.ACTION_DOWN;
                    if(swipeBack)
                    {
                        if(buttonShowedState!= ButtonsStateNuevo.GONE)
                            setTouchDownListener(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    }

                    return false;
                }
            });
        }
        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView,
                                          final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        // Resets the row's offset before dispatching, as in the other controllers.
                        SwipeControllerNuevo.super.onChildDraw(c,recyclerView,viewHolder,0f,dY,actionState,isCurrentlyActive);
                        recyclerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        if(buttonsActions!=null&&buttonInstance!=null&&buttonShowedState==ButtonsStateNuevo.RIGHT_VISIBLE)
                        {
                            // The lift coordinates are in the RecyclerView's space, the same space
                            // as the row bounds used to build the rectangles.
                            int clickedItemPos = getInstanceButtonsContains(event.getX(),event.getY());
                            switch (clickedItemPos){
                                case 0:
                                    buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                    break;
                                case 1:
                                    if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                                        buttonsActions.onHistoryClicked(viewHolder.getAdapterPosition());
                                    }
                                    else{
                                        buttonsActions.onHistoryClicked(viewHolder.getAdapterPosition());
                                    }
                                    break;
                            }

                        }
                        // Back to GONE, so the next frame must cross the width again to enable the
                        // buttons.
                        buttonShowedState=ButtonsStateNuevo.GONE;
                    }
                    return false;
                }
            });
        }

        private int getInstanceButtonsContains(float x,float y)
        {
            // Walks both rectangles in order, left button first.
            for(int i=0;i<buttonInstance.length;i++)
            {
                if(buttonInstance[i].contains(x,y))
                    return i;
            }
            return -1;
        }

        private void setItemsClickable(RecyclerView recyclerView,boolean isClickable)
        {
            for(int i=0;i<recyclerView.getChildCount();++i)
            {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Decodes and scales both icons on every frame, like the other two controllers.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            float buttonWidthWithoutPadding = buttonWidth;
            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            p.setColor(Color.parseColor("#add8e6"));

            RectF leftButton = new RectF(itemView.getRight() - buttonWidthWithoutPadding, itemView.getTop(), itemView.getRight() - (buttonWidthWithoutPadding / 2), itemView.getBottom());
            c.drawRoundRect(leftButton, 0, 0, p);
            drawText("REGISTRAR", c, leftButton, p);

            Paint pe = new Paint();
            pe.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit), 50, 50, true),
                    itemView.getRight() - buttonWidthWithoutPadding + 50,
                    itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop())/2, pe);

            Paint pr = new Paint();
            pr.setColor(Color.parseColor("#dea5a4"));

            RectF rightButton = new RectF(itemView.getRight()-(buttonWidthWithoutPadding / 2),itemView.getTop(),itemView.getRight(),itemView.getBottom());
            c.drawRoundRect(rightButton,0,0,pr);
            // ELIMINAR for coordinator roles, HISTORIAL otherwise.
            if (userLogueado.getCoRol().equals(Common.ROL_COORDINADOR) || userLogueado.getCoRol().equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))
                drawText("ELIMINAR", c, rightButton, pr);
            else
                drawText("HISTORIAL",c,rightButton,pr);

            Paint prb = new Paint();
            prb.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_recording), 50, 50, true),
                    itemView.getRight() - (buttonWidthWithoutPadding / 2) + 50,
                    itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop())/2, prb);

            // Hit rectangles exist only while this row is drawn fully open.
            buttonInstance=null;
            if(buttonShowedState== ButtonsStateNuevo.RIGHT_VISIBLE)
            {
                buttonInstance = new RectF[2];
                buttonInstance[0]=leftButton;
                buttonInstance[1]=rightButton;
            }
        }
        /**
         * The text size and baseline offset are fixed pixel values, so the label does not scale
         * with the button.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text,button.centerX()-(textWidth/2),button.centerY()+ ((float) 9),p);
        }

        /**
         * Painted from the new-patients list's item decoration on every frame.
         */
        public void onDraw(Canvas c)
        {
            if(currentItemViewHolder!=null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }
}
