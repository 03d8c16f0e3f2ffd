/*
 * Shows a pregnant mother patient's details and her earlier in-person and phone follow-up visits,
 * and records a verification result for one visit. onCreate reads the patient and visit from
 * intent extras, takes coordinates from the visit or from extras, loads two visit lists from the
 * disk repository, fills the header views and picks a tab. save checks GPS and location
 * permission, copies the form's date, result, observation and coordinates into the visit, saves it
 * through the repository, then leaves through the back-navigation path. The visit object is shared
 * state that onCreate, setImageFile, onActivityResult and save all read or write, so the photo
 * path and date recorded by the image methods are persisted by the next save.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterDropDown;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterMonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMotherVisitForVerification;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

/**
 * Both picker callbacks write their formatted result into input_date, the same field save later
 * parses as a dd/MM/yyyy visit date.
 */
public class RegisterPregnantMotherVerificationFormActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    @BindView(R.id.fecha_nacimiento)
    protected TextView fechanacimiento;
    @BindView(R.id.dni_nombre_niño)
    protected TextView nombres;

    @BindView(R.id.input_date)
    protected EditText input_date;
    @BindView(R.id.dni_nombre_usuario)
    protected TextView dni_nombre_usuario;
    @BindView(R.id.eess)
    protected TextView eess;
    @BindView(R.id.action_save)
    protected ImageView action_save;
    /**
     * Assigned to this in onCreate, as is context below, so lambdas and helpers can reach the
     * activity.
     */
    Activity activity;
    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.rvVisitaPresencial)
    RecyclerView rvVisitaPresencial;
    /**
     * One adapter per visit list; each is created only when its list has at least one visit.
     */
    private AdapterPregnantMotherVisitForVerification mAdapter;
    private AdapterPregnantMotherVisitForVerification mAdapterLlamada;
    private AdapterMonitoringQuestionary mAdapterQuestionary;
    private GPSUtils gpsUtils;

    @BindView(R.id.spInvalidInterventions)
    Spinner spInvalidInterventions;
    private ArrayList<DropDown> listaInvalidInterventions;
    private ArrayList<DropDown> listamotivos;
    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;
    @BindView(R.id.rlEESS)
    RelativeLayout rlEESS;
    @BindView(R.id.ivTabLlamada)
    ImageView ivTabLlamada;
    @BindView(R.id.ivTabPresencial)
    ImageView ivTabPresencial;
    @BindView(R.id.rlLlamadaTelefonica)
    RelativeLayout rlLlamadaTelefonica;
    @BindView(R.id.tvCantidadLlamada)
    TextView tvCantidadLlamada;
    @BindView(R.id.rvLlamadaTelefonica)
    RecyclerView rvLlamadaTelefonica;
    @BindView(R.id.rlApoderado)
    RelativeLayout rlApoderado;
    @BindView(R.id.apoderado)
    TextView apoderado;
    @BindView(R.id.celular)
    TextView celular;
    @BindView(R.id.celular2)
    TextView celular2;
    @BindView(R.id.rango_edad)
    TextView rango_edad;
    @BindView(R.id.rlRangoEdad)
    RelativeLayout rlRangoEdad;

    @BindView(R.id.tv_verificacion_rol)
    protected TextView tv_verificacion_rol;
    @BindView(R.id.etObservacion)
    protected EditText etObservacion;
    @BindView(R.id.direccion)
    TextView direccion;

    Context context;

    /**
     * Start empty and are replaced by repository results in onCreate; setDataVisit, the tab choice
     * and getRegisteredList all read them afterwards.
     */
    List<VisitEntity> lista_presencial = new ArrayList<>();
    List<VisitEntity> lista_llamada = new ArrayList<>();
    /**
     * onSupportNavigateUp opens the list screen only while this is false.
     */
    boolean is_register = false;
    @BindView(R.id.tvLatitud)
    protected TextView tvLatitud;
    @BindView(R.id.tvLongitud)
    protected TextView tvLongitud;
    @BindView(R.id.bt_map)
    Button bt_map;

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    UserEntity user = new UserEntity();
    PackageManager mPackageManager = null;
    private VisitEntity visit;
    private PatientEntity patient;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    static final int REQUEST_IMAGE_GALLERY = 2;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Coordinates kept as strings; chosen in onCreate, shown in setDataVisit and copied into the
     * visit by save.
     */
    String nuLatitud = "";
    String nuLongitud = "";
    String nuAltitud = "";

    ImageLoadingUtils utils;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pregnant_mother_verification_form);
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");
        Toolbar toolbar = findViewById(R.id.toolbar);
        context = this;
        activity = this;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        action_save.setOnClickListener(view -> {
            save();
        });
        input_date.setOnClickListener(v -> {
        });
        // Loads the stored user whose username matches the one held in the session singleton.
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        Intent intent = getIntent();
        // Both extras are required: the code below dereferences visit immediately, and
        // setDataVisit dereferences patient.
        this.patient = (PatientEntity) intent.getSerializableExtra("EXTRA_PATIENT");
        this.visit = (VisitEntity) intent.getSerializableExtra("EXTRA_VISIT");
        // A visit that already has a non-blank latitude keeps its stored coordinates; otherwise
        // the latitud and longitud extras are used, e.g. latitud "  " trims to length 0 and falls
        // through to the extras.
        if(this.visit.latitud!= null && this.visit.latitud.trim().length()!= 0){
            nuLatitud = visit.latitud;
            nuLongitud = visit.longitud;
        }else{
            nuLatitud = (String) intent.getSerializableExtra("latitud");
            nuLongitud = (String) intent.getSerializableExtra("longitud");
        }
        // Order matters: both lists must be loaded before setDataVisit, which reads their first
        // entries for the actor name, and before the tab choice below.
        initialize();
        setVisitsDataAdapter();
        setVisitsDataAdapterLlamada();
        setDataVisit();
        onButtons();
        // Opens the in-person tab when it has visits, else the phone tab; with both lists empty
        // neither branch runs and the layout's default visibility stays.
        if(lista_presencial.size() != 0) {
            onTabImage(1);
        }else if(lista_llamada.size() != 0) {
                onTabImage(2);
            }
    }

    private void initialize() {
        utils = new ImageLoadingUtils(context);
        mPackageManager = context.getPackageManager();
    }

    /**
     * Reads this patient's visits matching register type codes "06" and "07" and the current visit
     * id; the counter label is always updated, e.g. 3 visits gives "Visita Presencial (3)", even
     * when no adapter is attached.
     */
    private void setVisitsDataAdapter() {
        lista_presencial = PregnantMotherVisitVerificationDiskRepository.getInstance().
                read(new VisitMonitoringByPatientAndTypeRegisterSpecification(this.patient, "06","07", visit.id));
        if (lista_presencial.size() != 0) {
            mAdapter = new AdapterPregnantMotherVisitForVerification(lista_presencial,this);
            rvVisitaPresencial.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            rvVisitaPresencial.setAdapter(mAdapter);
            // Defers the refresh to the view's message queue so it runs after the adapter and
            // layout manager are attached.
            rvVisitaPresencial.post(() -> mAdapter.notifyDataSetChanged());
        }
        tvCantidadPresencial.setText("Visita Presencial ("+lista_presencial.size()+")");
    }

    private void setVisitsDataAdapterLlamada() {
        // Same as the in-person loader but with register type codes "03" and "04", filling the
        // phone list and its own counter label.
        lista_llamada = PregnantMotherVisitVerificationDiskRepository.getInstance().
                read(new VisitMonitoringByPatientAndTypeRegisterSpecification(this.patient, "03","04", visit.id));
        if (lista_llamada.size() != 0) {
            mAdapterLlamada = new AdapterPregnantMotherVisitForVerification(lista_llamada,this);
            rvLlamadaTelefonica.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            rvLlamadaTelefonica.setAdapter(mAdapterLlamada);
            rvLlamadaTelefonica.post(() -> mAdapterLlamada.notifyDataSetChanged());
        }
        tvCantidadLlamada.setText("Seguimiento Telefónico ("+lista_llamada.size()+")");
    }


    /**
     * Returns the whole DropDown so callers can read its key; save compares that key with "" to
     * detect the placeholder.
     */
    private DropDown getIdFromSpinner(Spinner spinner) {
        DropDown dropDown = (DropDown) spinner.getSelectedItem();
        return dropDown;
    }

    private String getValueFromEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * After saving, the screen exits through the same navigation logic as the back button.
     */
    private void onTimerTaskBackPressed() {
        onSupportNavigateUp();
    }

    /**
     * Option 1 shows the in-person panel and 2 the phone panel, each hiding the other; any other
     * value changes nothing.
     */
    private void onTabImage(int opcion) {
        if (opcion == 1) {
            rlPresencial.setVisibility(View.VISIBLE);
            rlLlamadaTelefonica.setVisibility(View.GONE);
        } else if (opcion == 2) {
            rlLlamadaTelefonica.setVisibility(View.VISIBLE);
            rlPresencial.setVisibility(View.GONE);
        }
    }

    private void onButtons() {
        ivTabPresencial.setOnClickListener(v -> onTabImage(1));
        ivTabLlamada.setOnClickListener(v -> onTabImage(2));
        bt_map.setOnClickListener(v -> onIntentMap());
    }

    /**
     * The chosen item is matched by its label text; the dialog lists only "Tomar foto", which
     * calls capturarFoto with the capture code.
     */
    private void selectImage() {
        final CharSequence[] options = {"Tomar foto"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_AppTheme_Dialog);
        builder.setTitle("Añadir Foto");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (options[i].equals("Tomar foto")) {
                    capturarFoto(REQUEST_IMAGE_CAPTURE);
                } else if (options[i].equals("Buscar en galeria")) {
                    capturarFoto(REQUEST_IMAGE_GALLERY);
                }
            }
        });
        builder.show();
    }

    /**
     * For the capture code, the camera is started only if some app resolves the intent and
     * setImageFile produced a file; the FileProvider URI passed as EXTRA_OUTPUT makes the camera
     * write the full image into that file. Any other code opens the gallery picker.
     */
    private void capturarFoto(int requestcode) {

        if (requestcode == REQUEST_IMAGE_CAPTURE) {

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = setImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoUri = FileProvider.getUriForFile(this,
                            "pe.lansabex.visistas.visitasdomiciliaria.provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(takePictureIntent, requestcode);
                }
            }
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestcode);
        }
    }

    /**
     * Builds a name "Fotografia_<yyyyMMdd_HHmmss>_", to which createTempFile adds a unique suffix
     * and ".png", in the app's external Pictures folder. The path is stored on the visit here,
     * before the camera returns; onActivityResult only adds the date on success.
     */
    public File setImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia" + "_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".png", storageDir);
        visit.path_name_verification = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Non-cancelable dialog; the positive button opens the system location settings, after which
     * the user has to press save again.
     */
    private void buildAlertMessageNoGps() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS", (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    // Setup View Data
    private void setDataVisit() {
        // The actor label comes from the first in-person visit if there is one, else from the
        // first phone visit, and only when its dni_actor is non-blank; otherwise the layout's text
        // stays.
        if(lista_presencial.size() != 0) {
            if (lista_presencial.get(0).dni_actor!= null && lista_presencial.get(0).dni_actor.trim().length() != 0) {
                dni_nombre_usuario.setText("(" + lista_presencial.get(0).dni_actor + ") " + lista_presencial.get(0).nombre_actor);
            }
        }else if(lista_llamada.size() != 0) {
            if (lista_llamada.get(0).dni_actor!= null && lista_llamada.get(0).dni_actor.trim().length() != 0) {
                dni_nombre_usuario.setText("(" + lista_llamada.get(0).dni_actor + ") " + lista_llamada.get(0).nombre_actor);
            }
        }
        // Shown as "(documento_numero) nombres paterno materno".
        nombres.setText("(" + this.patient.documento_numero + ") " + this.patient.nombres + " " + this.patient.paterno + " " + this.patient.materno);
        fechanacimiento.setText(this.patient.getBirthdate());
        // The literal string "false" is treated like a missing value; an age range of
        // "Adolescente" also reveals the guardian row.
        if (this.patient.rango_edad != null && !this.patient.rango_edad.equalsIgnoreCase("false")) {
            rango_edad.setText(this.patient.rango_edad);
            if (this.patient.rango_edad.equalsIgnoreCase("Adolescente")) {
                rlApoderado.setVisibility(View.VISIBLE);
                apoderado.setText(this.patient.apoderado);
            }
        }else rango_edad.setText("");
        // Same "false"-means-absent rule as the age range, showing an empty text instead.
        direccion.setText((this.patient.direccion != null && !this.patient.direccion.equalsIgnoreCase("false"))?this.patient.direccion:"");

        // The facility must also be non-blank; otherwise its whole row is hidden rather than left
        // empty.
        if (this.patient.eess != null && !this.patient.eess.equalsIgnoreCase("false") && this.patient.eess.trim().length() != 0) {
            eess.setText(this.patient.eess);
        }else  rlEESS.setVisibility(View.GONE);
        celular.setText(this.patient.madre_celular);
        celular2 .setText(this.patient.madre_celular2);

        // The spinner list must be built before the selection loop below walks
        // listaInvalidInterventions.
        setInvalidInterventions();
        // Today's date is the default, formatted dd/MM/yyyy, e.g. day 5 of month 3 gives "05/03/"
        // plus the year.
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar todayDate = Calendar.getInstance();
        todayDate.set(yy, mm, dd);
        String currentTime = dateFormat.format(todayDate.getTime());
        input_date.setText(currentTime);
        // When the visit already carries a patient, its stored fecha_visita is converted from
        // yyyy-MM-dd to dd/MM/yyyy and replaces today's date.
        if (this.visit.patient != null) {
            input_date.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), this.visit.fecha_visita));
        }
        // SpInvalidInterventions
        if (this.visit.invalid_interventions != null && !this.visit.invalid_interventions.equals("") ) {
            // i counts spinner positions including the placeholder at 0, so a stored key
            // "negativo" selects index 2; the keys are distinct, so at most one position matches.
            int i = 0;
            for (DropDown dd2 : listaInvalidInterventions) {
                if (dd2.key.contentEquals(this.visit.invalid_interventions)) {
                    spInvalidInterventions.setSelection(i);
                }
                i++;
            }
        }
        // Shows the coordinates chosen in onCreate, which save later copies into the visit.
        tvLatitud.setText(nuLatitud);
        tvLongitud.setText(nuLongitud);
        etObservacion.setText(this.visit.observaciones);

    }

    /**
     * Opens the zoom fragment on the photo path stored on the visit.
     */
    private void showZoomDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ZoomFragment zoomFragment = ZoomFragment.newInstance(this.visit.path_name_verification);
        zoomFragment.show(fm, "zoom_fragment");
    }

    /**
     * Zero-pads each part into "HHhMMmSSs", e.g. 9, 5 and 30 give "09h05m30s"; both branches of
     * the hour test set the same "h" separator.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int seconds) {
        String min = minute < 10 ? "0" + minute : "" + minute;
        String seg = seconds < 10 ? "0" + seconds : "" + seconds;
        String hora = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String AM_PM;
        if (hourOfDay < 12) {
            AM_PM = "h";
        } else {
            AM_PM = "h";
        }
        String time = hora + "" + AM_PM + "" + min + "" + "m" + "" + seg+"s";
        input_date.setText(time);
    }

    /**
     * monthOfYear is 0-based, so it is padded while below 9 and shifted by one: 8 gives "09", 9
     * gives "10"; day 7 with month 8 gives "07/09/" plus the year.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
        String month = monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
        String date = day + "" + "/" + month + "" + "/" + year;
        input_date.setText(date);
    }

    /**
     * super.onBackPressed is called rather than this.onBackPressed, which delegates back here and
     * would recurse. The list screen is then opened with the patient only when nothing was
     * registered and the visit has a non-blank tipo_registro_id.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        if (!is_register && this.visit.tipo_registro_id.trim().length() != 0) {
            Intent intent = new Intent(context, RegisterPregnantMotherVerificationListActivity.class);
            intent.putExtra("EXTRA_PATIENT", this.patient);
            startActivity(intent);
            finish();
        }
        return true;
    }

    /**
     * Routes the hardware back button through onSupportNavigateUp so both exits share the relaunch
     * logic.
     */
    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }

    /**
     * Non-cancelable message box that only its OK button dismisses.
     */
    private void buildAlertMessageValidation(String mensaje) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage(mensaje).setCancelable(false);

        builder.setNeutralButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    // Setup View DropDown
    private void setInvalidInterventions() {
        // The first entry, with key "", is the placeholder that save rejects, so the user must
        // pick one of the other three; this order fixes the indices setDataVisit selects by.
        listaInvalidInterventions = new ArrayList<DropDown>();
        listaInvalidInterventions.add(new DropDown("", "-- Seleccione --"));
        listaInvalidInterventions.add(new DropDown("positivo", "Positivo"));
        listaInvalidInterventions.add(new DropDown("negativo", "Negativo"));
        listaInvalidInterventions.add(new DropDown("no_se_realizo", "No se pudo verificar"));
        AdapterDropDown invalidInterventionsAdapter = new AdapterDropDown(this, listaInvalidInterventions);
        spInvalidInterventions.setAdapter(invalidInterventionsAdapter);
    }
    /**
     * Shows a SelectDateFragment bound to the given field through the platform fragment manager.
     */
    public void calendario(EditText editText) {

        DialogFragment newFragment = new SelectDateFragment(editText);
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Platform date picker that starts from the date already in its field, allows only the first
     * day of the current month up to now, and writes the picked date back as dd/MM/yyyy.
     */
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

        int year = 0, month = 0, day = 0;
        EditText mtexto;
        String previousDate;

        /**
         * Parses fixed character positions, so non-empty text must be exactly dd/MM/yyyy: "05/03/"
         * plus a year gives day 5 and month 2 (0-based); shorter or non-numeric text throws here.
         */
        public SelectDateFragment(EditText editText) {
            previousDate = editText.getText().toString();
            mtexto = editText;

            if (mtexto.getText().length() != 0) {
                day = Integer.valueOf(mtexto.getText().toString().substring(0, 2));
                month = Integer.valueOf(mtexto.getText().toString().substring(3, 5)) - 1;
                year = Integer.valueOf(mtexto.getText().toString().substring(6, 10));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar currentDate = Calendar.getInstance();
            currentDate.add(Calendar.DATE, 0);
            Calendar max = Calendar.getInstance();
            max.add(Calendar.DATE, 0);
            Calendar c = Calendar.getInstance();
            // Fields still at zero fall back to today's year, month or day.
            int ano = year == 0 ? c.get(Calendar.YEAR) : year;
            int mes = month == 0 ? c.get(Calendar.MONTH) : month;
            int dia = day == 0 ? c.get(Calendar.DAY_OF_MONTH) : day;

            android.app.DatePickerDialog dp = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, ano, mes, dia);
            // The lower bound is the first day of the current month and the upper bound is now;
            // adding 0 days leaves both calendars at the current time.
            dp.getDatePicker().setMinDate(getFirstDayFromMonth().getTimeInMillis());
            dp.getDatePicker().setMaxDate(max.getTimeInMillis());
            return dp;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * Builds the chosen date on a GregorianCalendar and writes it as dd/MM/yyyy into the bound
         * field.
         */
        public void populateSetDate(int year, int month, int day) {
            Calendar cal = new GregorianCalendar();
            cal.set(year, month, day);
            Date date = cal.getTime();
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = format1.format(date);
            mtexto.setText(formattedDate);
        }

        /**
         * Steps back one day at a time until the day of month reaches 1, e.g. 16 steps from the
         * 17th; the time of day stays at now, and setTimeInMillis overrides the earlier clear.
         */
        private Calendar getFirstDayFromMonth() {

            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            while (calendar.get(Calendar.DAY_OF_MONTH) > 01) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            return calendar;
        }

    }
    /**
     * Checks run in order: GPS provider enabled, then coarse location permission, where a negative
     * result means denied and the app settings screen is opened instead of requesting the
     * permission. Only then is the form copied into the visit.
     */
    private void save() {
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            buildAlertMessageNoGps();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) < 0) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            // These fields are set on the in-memory visit before validation, so a rejected save
            // still leaves the new date and coordinates on the object, though nothing is
            // persisted.
            this.visit.monitoring = this.patient.monitoring_type;
            if(this.visit.patient == null) {
                this.visit.patient = this.patient;
            }
            // The form's dd/MM/yyyy text is stored as yyyy-MM-dd; an empty result triggers the
            // required-field error below.
            this.visit.fecha_visita = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), this.input_date.getText().toString());
            this.visit.latitud = nuLatitud;
            this.visit.longitud = nuLongitud;
            if (!this.visit.fecha_visita.isEmpty()) {
                // An empty key means the placeholder entry is still selected.
                if (!getIdFromSpinner(spInvalidInterventions).key.equals("")) {
                    // The monitoring timestamp is set only when blank, so saving again keeps the
                    // first one; fecha_monitoreo must be non-null here.
                    if(this.visit.fecha_monitoreo.trim().length() == 0){
                        Date currentDate = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        this.visit.fecha_monitoreo = dateFormat.format(currentDate);
                    }
                    this.visit.invalid_interventions = getIdFromSpinner(spInvalidInterventions).key;
                    this.visit.observaciones = getValueFromEditText(etObservacion);
                    // Persists the visit, then leaves through the back-navigation path, which may
                    // reopen the list screen.
                    PregnantMotherVisitVerificationDiskRepository.getInstance().save(this.visit);
                    onTimerTaskBackPressed();
                } else {
                    buildAlertMessageValidation("Es necesario ingresar un resultado");
                }
            } else {
                input_date.setError("Campo requerido.");
            }
        }
    }
    /**
     * Concatenates in-person then phone visits and keeps only those with both coordinates, e.g.
     * two in-person and one phone visit with one lacking longitude give a list of two.
     */
    private List<VisitEntity> getRegisteredList() {
        List<VisitEntity> presencialList = new ArrayList<>();
        List<VisitEntity> registereds = new ArrayList<>();
        presencialList.addAll(lista_presencial);
        presencialList.addAll(lista_llamada);
        for (VisitEntity entity : presencialList) {
            if (hasCoordinates(entity)) {
                registereds.add(entity);
            }
        }
        return registereds;
    }
    /**
     * Both values must be non-null and non-blank, e.g. latitud "-12.0" with longitud " " gives
     * false.
     */
    private boolean hasCoordinates(VisitEntity entity) {
        return (entity.latitud != null && entity.latitud.trim().length() != 0 && entity.longitud != null && entity.longitud.trim().length() != 0);
    }
    /**
     * The list is built as an ArrayList, so the cast for the Serializable extra "VISITS_MAP"
     * holds; with no visit having coordinates, a message is shown instead of the map.
     */
    private void onIntentMap() {
        if (Common.isGpsDisabled(this.getApplication())) {
            Common.buildAlertMessageNoGps(this.getApplicationContext(), this);
        } else {
            List<VisitEntity> listVisitsMap = getRegisteredList();
            if (listVisitsMap.size() != 0) {
                Intent intent = new Intent(this.getApplicationContext(), MapActivity.class);
                intent.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) listVisitsMap);
                startActivity(intent);
            } else {
                buildAlertMessageValidation("La(s) intervenciones no cuentan con coordenadas");
            }
        }
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes with the DEFAULT flag, which inserts line
     * breaks that Base64.decode in saveImage accepts.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Decodes the Base64 text and writes the bytes to a new uniquely named file in the external
     * Pictures folder, returning its absolute path, or "" if the file cannot be opened or written.
     * Closing the buffered stream also closes the underlying file stream.
     */
    public String saveImage(String encodedImage) throws IOException {
        byte[] bytesArray = Base64.decode(encodedImage, Base64.DEFAULT);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia" + "_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File residenceFile = File.createTempFile(imageFileName, ".png", storageDir);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(residenceFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        try {
            bufferedOutputStream.write(bytesArray);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return residenceFile.getAbsolutePath();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture only records the date, since setImageFile already stored the photo
        // path when the camera was started.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            this.visit.date_verification_file = Common.getDateForCamera();
        } else if (requestCode == REQUEST_IMAGE_GALLERY) {
            // The gallery branch does not check resultCode; any exception, including one from a
            // missing result intent, is caught and only logged.
            try {
                Uri targetUri = data.getData();
                String encodedImage;
                // try-with-resources closes the input stream after decoding; the picked image then
                // goes from Bitmap to JPEG Base64 text to a file in app storage, whose path is
                // stored on the visit.
                try (InputStream inputStream = this.getContentResolver().openInputStream(targetUri)) {
                    encodedImage = encodeImage(BitmapFactory.decodeStream(inputStream));
                }
                String nuEncodedImage = saveImage(encodedImage);
                this.visit.path_name_verification = nuEncodedImage;
                this.visit.date_verification_file = Common.getDateForCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
