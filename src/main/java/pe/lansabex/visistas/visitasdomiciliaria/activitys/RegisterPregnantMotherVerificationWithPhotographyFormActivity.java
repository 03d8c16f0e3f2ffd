/*
 * Shows one patient's record with the interventions already registered for them, and lets the user
 * record a verification result, an observation, a visit date and a photo on one visit, then save
 * it. The patient and visit arrive as intent extras in onCreate, which loads two visit lists from
 * the disk repository, fills the views through setDataVisit and wires the buttons. The shared
 * visit object collects state along the way: setImageFile and onActivityResult set its photo path
 * and date, and save copies the form values into it. save then persists it through the repository
 * and leaves through onSupportNavigateUp.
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
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMotherVisitForVerificationWithPhotography;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

/**
 * Both picker callbacks write their formatted text into input_date, so whichever picker fires last
 * decides what save later parses as the visit date.
 */
public class RegisterPregnantMotherVerificationWithPhotographyFormActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener{

    @BindView(R.id.rlEESS)
    RelativeLayout rlEESS;
    @BindView(R.id.rlApoderado) RelativeLayout rlApoderado;
    @BindView(R.id.rlRangoEdad) RelativeLayout rlRangoEdad;
    @BindView(R.id.apoderado)
    TextView apoderado;
    @BindView(R.id.tvLatitud)
    protected TextView tvLatitud;
    @BindView(R.id.tvLongitud)
    protected TextView tvLongitud;
    @BindView(R.id.tv_verificacion_rol)
    protected TextView tv_verificacion_rol;
    @BindView(R.id.dni_nombre_usuario)
    protected TextView dni_nombre_usuario;
    @BindView(R.id.dni_nombre_niño)
    protected TextView nombres;
    @BindView(R.id.fecha_nacimiento)
    protected TextView fechanacimiento;
    @BindView(R.id.etObservacion)
    protected EditText etObservacion;
    @BindView(R.id.action_save)
    protected ImageView action_save;
    @BindView(R.id.eess)
    protected TextView eess;
    @BindView(R.id.bt_map)
    Button bt_map;
    @BindView(R.id.ivTabPresencial)
    ImageView ivTabPresencial;

    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;

    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;

    @BindView(R.id.rvVisitaPresencial)
    RecyclerView rvVisitaPresencial;

    @BindView(R.id.ivTabLlamada)
    ImageView ivTabLlamada;

    @BindView(R.id.rlLlamadaTelefonica)
    RelativeLayout rlLlamadaTelefonica;

    @BindView(R.id.tvCantidadLlamada)
    TextView tvCantidadLlamada;

    @BindView(R.id.rvLlamadaTelefonica)
    RecyclerView rvLlamadaTelefonica;

    @BindView(R.id.direccion)
    TextView direccion;

    @BindView(R.id.celular)
    TextView celular;
    @BindView(R.id.celular2)
    TextView celular2;
    @BindView(R.id.rango_edad) TextView rango_edad;

    /**
     * Replaced wholesale in setVisitsDataAdapter and setVisitsDataAdapterLlamada; onCreate's tab
     * choice, setDataVisit and getRegisteredList all read these lists, so those reads are only
     * meaningful after both loaders have run.
     */
    List<VisitEntity> lista_presencial = new ArrayList<>();
    List<VisitEntity> lista_llamada = new ArrayList<>();
    private ArrayList<DropDown> listaInvalidInterventions;
    private ArrayList<DropDown> listamotivos;
    Context context;
    Activity activity;
    private GPSUtils gpsUtils;

    ImageLoadingUtils utils;

    private AdapterPregnantMotherVisitForVerificationWithPhotography mAdapter;
    private AdapterPregnantMotherVisitForVerificationWithPhotography mAdapterLlamada;
    private AdapterMonitoringQuestionary mAdapterQuestionary;
    private PatientEntity patient;
    /**
     * The single entity this screen edits and saves; it is mutated in place by setImageFile,
     * onActivityResult and save rather than copied.
     */
    private VisitEntity visit;
    /**
     * Passed as the request code to startActivityForResult so onActivityResult can tell a camera
     * capture (1) from a gallery pick (2).
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;
    boolean is_register = false;
    UserEntity user = new UserEntity();
    /**
     * Coordinates shown in tvLatitud/tvLongitud and copied into visit on save; they start empty
     * and are set once in onCreate.
     */
    String nuLatitud="";
    String nuLongitud="";
    String nuAltitud="";
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    @BindView(R.id.spInvalidInterventions)
    Spinner spInvalidInterventions;

    @BindView(R.id.input_date)
    protected EditText input_date;

    @BindView(R.id.tv_version)
    TextView tv_version;

    PackageManager mPackageManager=null;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_pregnant_mother_verification_with_photography_form);
        // Binding must follow setContentView, because every @BindView field is null until this
        // call resolves it against the inflated layout.
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        context = this;
        activity = this;
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        action_save.setOnClickListener(v -> save());
        input_date.setOnClickListener(v -> {});
        // Looks up the stored user record matching the username held in the session singleton.
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        Intent intent = getIntent();
        // visit is dereferenced on the next line, so an intent without an EXTRA_VISIT extra fails
        // here with a NullPointerException.
        patient = (PatientEntity) intent.getSerializableExtra("EXTRA_PATIENT");
        visit = (VisitEntity) intent.getSerializableExtra("EXTRA_VISIT");
        // A visit that already carries a non-blank latitude keeps its own coordinates; otherwise
        // the "latitud"/"longitud" extras are used, and these may be null if the caller did not
        // supply them.
        if(visit.latitud==null || visit.latitud.trim().length()==0) {
            nuLatitud = (String) intent.getSerializableExtra("latitud");
            nuLongitud = (String) intent.getSerializableExtra("longitud");
        }else{
            nuLatitud = visit.latitud;
            nuLongitud = visit.longitud;
        }
        // Order matters: both lists must be loaded before setDataVisit reads their first elements,
        // and before the tab check below reads their sizes.
        initialize();
        setVisitsDataAdapter();
        setVisitsDataAdapterLlamada();
        setDataVisit();
        onButtons();

        // Opens the in-person tab when it has entries, otherwise the phone tab; with both empty,
        // neither container's visibility is changed here.
        if(lista_presencial.size()!=0){
            onTabImage(1);
        }else if(lista_llamada.size()!=0){
            onTabImage(2);
        }
    }
    private void initialize(){
        utils = new ImageLoadingUtils(context);
        mPackageManager = context.getPackageManager();
    }
    private void setVisitsDataAdapter(){
        // Reads the patient's visits matching the register-type code pair "06"/"07" and this
        // visit's id; the phone list below uses the same query with "03"/"04".
        lista_presencial = PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(patient,"06","07",visit.id));
        if(lista_presencial.size()!=0) {
            mAdapter = new AdapterPregnantMotherVisitForVerificationWithPhotography(lista_presencial, this);
            rvVisitaPresencial.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            rvVisitaPresencial.setAdapter(mAdapter);
            // Posting the refresh defers it until the RecyclerView has processed its new layout
            // manager and adapter.
            rvVisitaPresencial.post(() -> mAdapter.notifyDataSetChanged());
        }
        // The count label is updated even when the list is empty, for example "Visita Presencial
        // (0)".
        tvCantidadPresencial.setText("Visita Presencial"+" ("+lista_presencial.size()+")");
    }

    private void setVisitsDataAdapterLlamada(){
        lista_llamada = PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(patient,"03","04",visit.id));
        if(lista_llamada.size()!=0) {
            mAdapterLlamada = new AdapterPregnantMotherVisitForVerificationWithPhotography(lista_llamada, this);
            rvLlamadaTelefonica.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            rvLlamadaTelefonica.setAdapter(mAdapterLlamada);
            rvLlamadaTelefonica.post(() -> mAdapterLlamada.notifyDataSetChanged());
        }
        tvCantidadLlamada.setText("Seguimiento Telefónico"+" ("+lista_llamada.size()+")");
    }
    /**
     * Casts the spinner's current item, which for spInvalidInterventions is one of the DropDown
     * entries built in setInvalidInterventions.
     */
    private DropDown getIdFromSpinner(Spinner spinner) {
        DropDown drop = (DropDown) spinner.getSelectedItem();
        return drop;
    }
    private String getValueFromEditText(EditText editText) {
        return editText.getText().toString().trim();
    }
    /**
     * Leaving after a save goes through the same path as the back button, so the navigation rules
     * in onSupportNavigateUp apply to both.
     */
    private void onTimerTaskBackPressed() {
        onSupportNavigateUp();
    }
    /**
     * 1 shows the in-person panel and 2 shows the phone panel; any other value leaves both
     * visibilities unchanged.
     */
    private void onTabImage(int option){
        if (option==1){
            rlPresencial.setVisibility(View.VISIBLE);
            rlLlamadaTelefonica.setVisibility(View.GONE);
        }else if(option==2){
            rlLlamadaTelefonica.setVisibility(View.VISIBLE);
            rlPresencial.setVisibility(View.GONE);
        }
    }
    private void onButtons(){
        ivTabPresencial.setOnClickListener(view -> onTabImage(1));
        ivTabLlamada.setOnClickListener(view -> onTabImage(2));
        bt_map.setOnClickListener(view -> onIntentMap());
    }

    /**
     * The chosen option is matched by its label text, so renaming a label in the options array
     * also requires changing the matching string in onClick.
     */
    private void selectImage() {
        final CharSequence[] options = {"Tomar foto"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_AppTheme_Dialog);
        builder.setTitle("Añadir Foto");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Tomar foto")) {
                    capturarFoto(REQUEST_IMAGE_CAPTURE);
                } else if (options[item].equals("Buscar en galeria")) {
                    capturarFoto(REQUEST_IMAGE_GALLERY);
                }
            }
        });
        builder.show();
    }
    private void capturarFoto(int REQUEST_CODE) {
        // The camera route runs only when some app can handle ACTION_IMAGE_CAPTURE; the target
        // file is created first so the camera writes the full image there.
        if (REQUEST_CODE == REQUEST_IMAGE_CAPTURE) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = setImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    // The authority string must equal the one declared for this app's
                    // FileProvider, or getUriForFile throws IllegalArgumentException.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "pe.lansabex.visistas.visitasdomiciliaria.provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    startActivityForResult(takePictureIntent, REQUEST_CODE);
                }
            }
        } else {
            // Any request code other than capture opens the system picker over external images;
            // the result is handled in onActivityResult's gallery branch.
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, REQUEST_CODE);
        }
    }
    /**
     * Creates an empty file in the app's external Pictures directory, named from the current
     * timestamp, and records its path on visit before the camera runs.
     */
    public File setImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a random number between prefix and suffix, so two captures within
        // the same second still get distinct files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        // The path is stored now because the camera result does not return it; onActivityResult
        // only adds the capture date.
        visit.path_name_verification = image.getAbsolutePath();
        return image;
    }
    /**
     * The dialog cannot be dismissed by tapping outside; the positive button opens the system
     * location settings, and the user must come back and tap save again.
     */
    private void buildAlertMessageNoGps() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS", (dialog, id) -> startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fills every view from the loaded lists, the patient and the visit, and preselects the
     * spinner and date from any earlier save of this visit.
     */
    private void setDataVisit() {
        int size_lista_presencial = lista_presencial.size();
        if (size_lista_presencial!=0){
            // The actor label comes from the first in-person visit, or from the first phone visit
            // only when the in-person list is empty; a blank dni leaves the label untouched.
            if (lista_presencial.get(0).dni_actor != null && lista_presencial.get(0).dni_actor.trim().length()!=0)
                dni_nombre_usuario.setText("("+lista_presencial.get(0).dni_actor+") "+lista_presencial.get(0).nombre_actor);
        }else{
            if (lista_llamada.size()!=0) {
                if (lista_llamada.get(0).dni_actor != null && lista_llamada.get(0).dni_actor.trim().length() != 0)
                    dni_nombre_usuario.setText("("+lista_llamada.get(0).dni_actor + ") " + lista_llamada.get(0).nombre_actor);
            }
        }
        nombres.setText("("+patient.documento_numero+") "+patient.nombres+" "+patient.paterno+" "+patient.materno);
        fechanacimiento.setText(patient.getBirthdate());
        // The literal string "false" is treated the same as a missing value for rango_edad,
        // direccion and eess.
        if(patient.rango_edad!=null && !patient.rango_edad.equalsIgnoreCase("false")) {
            rango_edad.setText(patient.rango_edad);
            // The guardian row is shown only for the "Adolescente" range; in every other case its
            // visibility is left unchanged here.
            if(patient.rango_edad.equalsIgnoreCase("Adolescente")){
                rlApoderado.setVisibility(View.VISIBLE);
                apoderado.setText(patient.apoderado);
            }
        }else{
            rango_edad.setText("");
        }
        direccion.setText(patient.direccion!=null && !patient.direccion.equalsIgnoreCase("false")?patient.direccion:"");
        if(patient.eess!=null && !patient.eess.equalsIgnoreCase("false") && patient.eess.trim().length()!=0){
            eess.setText(patient.eess);
        }else{
            rlEESS.setVisibility(View.GONE);
        }
        celular.setText(patient.madre_celular);
        celular2.setText(patient.madre_celular2);
        // Must run before the preselection loop below, which iterates listaInvalidInterventions
        // and would otherwise find it null.
        setInvalidInterventions();
        final Calendar c = Calendar.getInstance();
        int iyear = c.get(Calendar.YEAR);
        int imonth = c.get(Calendar.MONTH);
        int iday = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
        c.set(iyear, imonth, iday);
        // The date field defaults to today in dd/MM/yyyy form, for example day 5 of the third
        // month becomes "05/03/" followed by the year.
        String AS400 = formater.format(c.getTime());
        input_date.setText(AS400);
        // A visit whose patient is already set has been saved before (save assigns it), so its
        // stored yyyy-MM-dd fecha_visita replaces today's date.
        if(visit.patient!=null){
            SimpleDateFormat formater_now = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formater_set = new SimpleDateFormat("dd/MM/yyyy");
            input_date.setText(Common.getConvertDateFormatByOtherDateFormat(formater_now,formater_set,visit.fecha_visita));
        }
        // Selects the spinner row whose key equals the saved result; with no match the spinner
        // stays on the placeholder row.
        if (visit.invalid_interventions!=null && !visit.invalid_interventions.equals("")) {
            int i=0;
            for (DropDown succes : listaInvalidInterventions) {
                if (succes.key.contentEquals(visit.invalid_interventions))
                    spInvalidInterventions.setSelection(i);
                i++;
            }
        }
        tvLatitud.setText(nuLatitud);
        tvLongitud.setText(nuLongitud);
        etObservacion.setText(visit.observaciones);
    }
    /**
     * Opens a zoom dialog on the image stored at visit.path_name_verification.
     */
    private void showZoomDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ZoomFragment zoomFragment = ZoomFragment.newInstance(visit.path_name_verification);
        zoomFragment.show(fm, "zoom_fragment");
    }
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDayEnd, int minuteEnd, int second) {
        // Each part is zero-padded to two digits, so 9, 5 and 0 become "09h05m00s"; note this
        // replaces the date text in input_date.
        String hourString = hourOfDayEnd < 10 ? "0"+hourOfDayEnd : ""+hourOfDayEnd;
        String minuteString = minuteEnd < 10 ? "0"+minuteEnd : ""+minuteEnd;
        String secondString = second < 10 ? "0"+second : ""+second;
        String time = hourString+"h"+minuteString+"m"+secondString+"s";
        input_date.setText(time);
    }
    @Override
    public void onDateSet(DatePickerDialog view, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // monthOfYearEnd is zero-based, so index 8 gives "09" and index 9 gives "10"; day 5 with
        // index 2 yields "05/03/" followed by the year.
        String string = dayOfMonthEnd < 10 ? "0"+dayOfMonthEnd : ""+dayOfMonthEnd;
        string += "/";

        string += (monthOfYearEnd < 9) ? "0"+(monthOfYearEnd+1) : ""+(monthOfYearEnd+1);
        string += "/";

        string += yearEnd;

        input_date.setText(string);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The default back handling runs first; the list screen is then opened with the patient
        // only when is_register is false and the visit has a non-blank tipo_registro_id.
        super.onBackPressed();
        if(!is_register && visit.tipo_registro_id.trim().length()!=0) {
            Intent intent = new Intent(context, RegisterPregnantMotherVerificationWithPhotographyListActivity.class);
            intent.putExtra("EXTRA_PATIENT", patient);
            startActivity(intent);
            finish();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // Routing back presses here keeps hardware back and toolbar up on the same path.
        onSupportNavigateUp();
    }
    /**
     * Shows a blocking message whose only button, OK, dismisses it.
     */
    private void buildAlertMessageValidation(String message) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage(message)
                .setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, (dialog, which) -> dialog.cancel());
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * The first entry's empty key marks "nothing chosen"; save refuses to persist while that key
     * is selected.
     */
    private void setInvalidInterventions() {
        listaInvalidInterventions = new ArrayList<DropDown>();
        listaInvalidInterventions.add(new DropDown("", "-- Seleccione --"));
        listaInvalidInterventions.add(new DropDown("positivo", "Positivo"));
        listaInvalidInterventions.add(new DropDown("negativo", "Negativo"));
        listaInvalidInterventions.add(new DropDown("no_se_realizo", "No se pudo verificar"));
        AdapterDropDown succesDropDown = new AdapterDropDown(this, listaInvalidInterventions);
        spInvalidInterventions.setAdapter(succesDropDown);
    }
    /**
     * Uses the framework DialogFragment and getFragmentManager, not the AndroidX fragment manager
     * used by showZoomDialog.
     */
    public void calendario(EditText editText) {
        DialogFragment newFragment = new SelectDateFragment(editText);
        newFragment.show(getFragmentManager(), "DatePicker");
    }
    /**
     * A date picker that reads its start date from an EditText and writes the picked date back
     * into it as dd/MM/yyyy.
     */
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        EditText mtexto;
        int year=0;
        int month=0;
        int day=0;
        String previousDate;
        public SelectDateFragment(EditText texto) {
            previousDate = texto.getText().toString();
            this.mtexto = texto;
            // Assumes dd/MM/yyyy text: characters 0-2 give the day, 3-5 the month (made
            // zero-based), 6-10 the year. Shorter or non-numeric text throws here.
            if(texto.getText().length()!=0){
                day = Integer.valueOf(mtexto.getText().toString().substring(0,2));
                month = Integer.valueOf(mtexto.getText().toString().substring(3,5))-1;
                year = Integer.valueOf(mtexto.getText().toString().substring(6,10));
            }
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar minDate = GregorianCalendar.getInstance();
            minDate.add(Calendar.DATE, (0));
            Calendar maxDate = GregorianCalendar.getInstance();
            maxDate.add(Calendar.DATE, (0));
            Calendar c = Calendar.getInstance();
            // A zero field means "not parsed", and the current calendar value is used in its
            // place.
            int year = (this.year == 0) ? c.get(Calendar.YEAR) : this.year;
            int month = (this.month == 0) ? c.get(Calendar.MONTH) : this.month;
            int day = (this.day == 0) ? c.get(Calendar.DAY_OF_MONTH) : this.day;
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);
            // Limits selection to the span from the first day of the current month up to today.
            dialog.getDatePicker().setMinDate(getFirstDayFromMonth().getTimeInMillis());
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
            return dialog;
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }
        public void populateSetDate(int year, int month, int day) {
            Calendar myCalendar = new GregorianCalendar();
            myCalendar.set(year, month, day);
            Date date_ = myCalendar.getTime();
            SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
            mtexto.setText(formater.format(date_));
        }
        /**
         * Walks back one day at a time from now until the day of the month is 1; for example, from
         * day 17 that takes 16 steps. The current time of day is kept.
         */
        private Calendar getFirstDayFromMonth() {
            Calendar firstDay = Calendar.getInstance();
            firstDay.clear();

            Calendar now = Calendar.getInstance();
            firstDay.setTimeInMillis(now.getTimeInMillis());

            while (firstDay.get(Calendar.DAY_OF_MONTH) > 1) {
                firstDay.add(Calendar.DAY_OF_MONTH, -1);
            }

            return firstDay;
        }
    }
    /**
     * Combines both visit lists and keeps only those that pass hasCoordinates, returning a new
     * ArrayList.
     */
    private List<VisitEntity> getRegisteredList(){
        List<VisitEntity> list_all = new ArrayList<>();
        List<VisitEntity> lista = new ArrayList<>();
        list_all.addAll(lista_presencial);
        list_all.addAll(lista_llamada);
        for(VisitEntity visits : list_all){
            if(hasCoordinates(visits)) lista.add(visits);
        }
        return lista;
    }

    private boolean hasCoordinates(VisitEntity entity){
        // Both latitude and longitude must be non-null and non-blank; a visit with only one of
        // them is excluded.
        if(!(entity.latitud!=null && entity.latitud.trim().length()!=0 && entity.longitud!=null && entity.longitud.trim().length()!=0)) return false;
        return true;
    }

    /**
     * The GPS alert appears when Common.isGpsDisabled returns true. The map opens only when it
     * returns false and at least one intervention has both coordinates.
     */
    private void onIntentMap(){
        if(Common.isGpsDisabled(getApplication())) {
            Common.buildAlertMessageNoGps(getApplicationContext(), this);
        }else{
            List<VisitEntity> lista = getRegisteredList();
            if(lista.size()!=0) {
                Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                // The cast holds because getRegisteredList always builds an ArrayList, which is
                // Serializable and can travel as an extra.
                intent.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) lista);
                intent.putExtra("MAP_FILTER", "gone");
                startActivity(intent);
            }else{
                buildAlertMessageValidation("La(s) intervenciones no cuentan con coordenadas");
            }
        }
    }
    /**
     * Compresses at JPEG quality 100 and Base64-encodes the bytes; saveImage decodes the result
     * with the same DEFAULT flag.
     */
    private String encodeImage(Bitmap bm) {
        String encImage = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }

    /**
     * Decodes the Base64 text and writes the bytes to a new timestamped file in the Pictures
     * directory, returning its absolute path, or "" when opening or writing fails.
     */
    public String saveImage(String encoded_data) throws IOException {
        final byte[] data = Base64.decode(encoded_data, Base64.DEFAULT);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The bytes written are the JPEG produced by encodeImage, even though the file takes the
        // ".png" suffix.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        BufferedOutputStream bos = new BufferedOutputStream(out);
        try {
            bos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                // Closing the buffered stream also closes the underlying FileOutputStream, and
                // this runs on both the success and the write-failure path.
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image.getAbsolutePath();
    }
    /**
     * For a successful capture, the photo is already in the file named by setImageFile. A gallery
     * pick is copied into app storage, and its new path and date are stored on visit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // Only the capture date is recorded; a cancelled capture leaves
            // visit.path_name_verification pointing at the empty file created beforehand.
            visit.date_verification_file = Common.getDateForCamera();
        } else if (requestCode == REQUEST_IMAGE_GALLERY) {
            try {
                // Any failure while decoding or saving is caught and printed. If saveImage returns
                // "" instead, the path becomes "" while the date is still set.
                Uri selectedImage = data.getData();
                Bitmap b;
                try (InputStream inputStream = getContentResolver().openInputStream(selectedImage)) {
                    b = BitmapFactory.decodeStream(inputStream);
                }
                String test = encodeImage(b);
                visit.path_name_verification = saveImage(test);
                visit.date_verification_file = Common.getDateForCamera();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires the GPS provider to be enabled and the coarse location permission to be granted
     * before it writes anything into visit. It then validates the date and the result, and saves.
     */
    private void save() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            buildAlertMessageNoGps();
        else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) < 0 ) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            this.startActivity(intent);
        }
        else {
            // These fields are written before validation, so a rejected save still leaves them
            // changed on the in-memory visit.
            visit.monitoring = patient.monitoring_type;
            if (visit.patient == null)
                visit.patient = patient;
            // Converts the on-screen dd/MM/yyyy text to yyyy-MM-dd for storage; an empty result is
            // reported below as a missing date.
            visit.fecha_visita = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"),new SimpleDateFormat("yyyy-MM-dd"),input_date.getText().toString());
            visit.latitud = nuLatitud;
            visit.longitud = nuLongitud;
            if (!visit.fecha_visita.isEmpty()) {
                if (!getIdFromSpinner(spInvalidInterventions).key.equals("")){
                    // The monitoring timestamp is set only when blank, so the time of the first
                    // successful save is kept on later edits.
                    if(visit.fecha_monitoreo.trim().length()==0){
                        Date date = Calendar.getInstance().getTime();
                        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        visit.fecha_monitoreo = formato.format(date);
                    }
                    visit.invalid_interventions = getIdFromSpinner(spInvalidInterventions).key;
                    visit.observaciones = getValueFromEditText(etObservacion);
                    // Persists the whole visit, including any photo path and date set earlier by
                    // setImageFile or onActivityResult.
                    PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().save(visit);
                    onTimerTaskBackPressed();
                }else {
                    buildAlertMessageValidation("Es necesario ingresar un resultado");
                }
            }else {
                input_date.setError("Campo requerido.");
            }
        }
    }
}
