/*
 * Records the verification result of a home visit for one patient and lets the user attach a
 * verification photo and answer a monitoring questionnaire. onCreate reads the patient and visit
 * from the intent extras. It then loads the patient's earlier in-person and phone visits from the
 * disk repository into two lists, and fills the header, the result spinner, the photo preview and
 * the questionnaire. The visit object is shared state: the photo flow (setImageFile,
 * onActivityResult) and save both write into it, and save persists it through
 * VisitMonitoringDiskRepository and then leaves through onSupportNavigateUp. Before save stores
 * the visit, it reads the questionnaire answers straight from the rows the questionnaire
 * RecyclerView has laid out.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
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
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterMonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MotivoVerificacion;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoVerificacionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonitoringQuestionaryByUserAndModelSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MotivoVerificacionByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.CheckboxMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.RadioButtonMonitoringOption;

/**
 * Both picker callbacks from the material date/time library write their formatted text into
 * input_date, the same field that save parses as the visit date.
 */
public class PercentageSampleRegisterActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    /**
     * Set to this in onCreate, so lambdas, dialogs and permission requests can reach the activity
     * without qualifying this.
     */
    Context context;
    Activity activity;
    @BindView(R.id.fecha_nacimiento)
    protected TextView fechanacimiento;
    @BindView(R.id.dni_nombre_usuario)
    protected TextView dni_nombre_usuario;
    @BindView(R.id.dni_nombre_niño)
    protected TextView nombres;
    @BindView(R.id.eess)
    protected TextView eess;
    @BindView(R.id.input_date)
    protected EditText input_date;
    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;
    @BindView(R.id.rlLlamadaTelefonica)
    RelativeLayout rlLlamadaTelefonica;
    @BindView(R.id.rlQuestionary)
    RelativeLayout rlQuestionary;
    @BindView(R.id.rvVisitaPresencial)
    RecyclerView rvVisitaPresencial;
    @BindView(R.id.spInvalidInterventions)
    Spinner spInvalidInterventions;

    @BindView(R.id.bt_map)
    Button bt_map;
    @BindView(R.id.tvLongitud)
    protected TextView tvLongitud;
    @BindView(R.id.tvLatitud)
    protected TextView tvLatitud;
    @BindView(R.id.ivTabPresencial)
    ImageView ivTabPresencial;
    @BindView(R.id.ivTabLlamada)
    ImageView ivTabLlamada;

    @BindView(R.id.direccion)
    TextView direccion;
    @BindView(R.id.rvLlamadaTelefonica)
    RecyclerView rvLlamadaTelefonica;
    @BindView(R.id.rango_edad)
    TextView rango_edad;
    @BindView(R.id.rlRangoEdad)
    RelativeLayout rlRangoEdad;

    @BindView(R.id.rlEESS)
    RelativeLayout rlEESS;
    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;
    @BindView(R.id.tvCantidadLlamada)
    TextView tvCantidadLlamada;

    @BindView(R.id.action_save)
    protected ImageView action_save;
    @BindView(R.id.questionary)
    protected RecyclerView questionary;
    @BindView(R.id.questionary_message)
    TextView questionary_message;

    @BindView(R.id.tv_verificacion_rol)
    protected TextView tv_verificacion_rol;

    /**
     * The record being edited. It arrives in the EXTRA_VISIT extra and is dereferenced without a
     * null check, so the caller must supply it; the photo flow and save mutate it, and save writes
     * it to disk.
     */
    private VisitEntity visit;
    private PatientEntity patient;
    /**
     * Built by setInvalidInterventions; the result spinner's listener indexes it by spinner
     * position, so it must stay in the same order as that spinner's adapter.
     */
    private ArrayList<DropDown> listaInvalidInterventions;
    private AdapterMonitoring mAdapter;
    private AdapterMonitoring mAdapterLlamada;
    private AdapterMonitoringQuestionary mAdapterQuestionary;

    /**
     * Start empty so the size checks in onCreate and setDataVisit work before the repository
     * replaces them in setVisitsDataAdapter and setVisitsDataAdapterLlamada.
     */
    List<VisitEntity> lista_presencial = new ArrayList<>();
    List<VisitEntity> lista_llamada = new ArrayList<>();
    /**
     * When true, onSupportNavigateUp does not reopen the list screen after going back.
     */
    boolean is_register = false;

    /**
     * Replaced in onCreate by the repository lookup of the session username; its id scopes both
     * questionnaire queries.
     */
    UserEntity user = new UserEntity();

    ImageLoadingUtils utils;
    @BindView(R.id.cbxmotivo)
    protected Spinner cbxmotivo;
    @BindView(R.id.contentmotivo)
    protected RelativeLayout contentmotivo;
    @BindView(R.id.contentmotivootro)
    protected RelativeLayout contentmotivootro;
    @BindView(R.id.motivootro)
    protected TextView motivootro;

    private ArrayList<DropDown> listamotivos;
    /**
     * capturarFoto passes its type argument straight through as the request code and tests it
     * against the literal 1, so these values must stay 1 and 2 for onActivityResult to tell the
     * two flows apart.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;
    @BindView(R.id.iv_view)
    ImageView iv_view;
    @BindView(R.id.iv_file)
    ImageView iv_file;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_file)
    AppCompatTextView tv_file;
    @BindView(R.id.tv_version)
    TextView tv_version;
    /**
     * Request code sent with the camera permission request made from the iv_file click.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    private GPSUtils gpsUtils;
    /**
     * Holds the verification path that setImageFile is about to overwrite, so a cancelled camera
     * capture can restore it in onActivityResult.
     */
    String previous_path_verification = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order of the steps below matters: the views must be bound before any field is used, the
     * two visit lists must be loaded before setDataVisit reads their first elements and before a
     * tab is chosen, and the questionnaire adapter must exist before setQuestionaryRecyclerView
     * attaches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_percentage_sample_register);
        // Fills every @BindView field; it has to follow setContentView, because the views are
        // looked up in that layout.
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

        // false tells save to navigate back once the visit is stored.
        action_save.setOnClickListener(v -> save(false));
        input_date.setOnClickListener(view -> {
        });

        // The user is found by the username in the UserCredential singleton; its id is later used
        // to pick the questionnaire.
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        Intent intent = getIntent();
        patient = (PatientEntity) intent.getSerializableExtra("EXTRA_PATIENT");
        visit = (VisitEntity) intent.getSerializableExtra("EXTRA_VISIT");

            // Coordinates already stored on the visit take priority. Only when the visit's
            // latitude is null or blank, for example "  ", which trims to length 0, are the
            // latitud and longitud extras used instead.
            if(visit.latitud == null || visit.latitud.trim().length() == 0){
                nuLatitud = (String) intent.getSerializableExtra("latitud");
                nuLongitud = (String) intent.getSerializableExtra("longitud");
            }else {
                nuLatitud = visit.latitud;
                nuLongitud = visit.longitud;
            }

        // Creates utils, which TransformarImagen needs when setDataVisit shows a stored photo.
        initialize();
        setVisitsDataAdapter();
        setVisitsDataAdapterLlamada();
        setDataVisit();
        onButtons();
        // Shows the in-person section when it has rows, otherwise the phone section; when both
        // lists are empty neither section's visibility is changed here.
        if(lista_presencial.size() != 0){
            onTabImage(1);
        }else if(lista_llamada.size() != 0){
            onTabImage(2);
        }
        setQuestionaryDataAdapter(0, visit);
        setQuestionaryRecyclerView();
    }

    /**
     * utils decodes the photo for the preview; mPackageManager is kept in a field.
     */
    private void initialize(){
        utils = new ImageLoadingUtils(context);
        mPackageManager = context.getPackageManager();
    }

    /**
     * Reads this patient's visits using the register codes "01" and "02" and the current visit id.
     * The adapter is attached only when rows exist, but the counter label is always updated, for
     * example "Visita Presencial (0)".
     */
    private void setVisitsDataAdapter() {
        lista_presencial = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(patient, "01","02", visit.id));
        if(lista_presencial.size() != 0){
            mAdapter = new AdapterMonitoring(lista_presencial);
            rvVisitaPresencial.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            rvVisitaPresencial.setAdapter(mAdapter);
            // Posted so the refresh runs after the RecyclerView has been laid out with its new
            // adapter.
            rvVisitaPresencial.post(() -> mAdapter.notifyDataSetChanged());
        }
        tvCantidadPresencial.setText("Visita Presencial ("+lista_presencial.size()+")");
    }

    /**
     * Same as setVisitsDataAdapter but with the codes "03" and "04", feeding the phone follow-up
     * list and its counter.
     */
    private void setVisitsDataAdapterLlamada() {
        lista_llamada = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(patient, "03","04", visit.id));
        if(lista_llamada.size() != 0){
            mAdapterLlamada = new AdapterMonitoring(lista_llamada);
            rvLlamadaTelefonica.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            rvLlamadaTelefonica.setAdapter(mAdapterLlamada);
            rvLlamadaTelefonica.post(() -> mAdapterLlamada.notifyDataSetChanged());
        }
        tvCantidadLlamada.setText("Seguimiento Telefónico ("+lista_llamada.size()+")");
    }

    /**
     * Returns the selected item cast to DropDown; callers read its key, and the placeholder entry
     * has key "".
     */
    private DropDown getIdFromSpinner(Spinner spn){
        return (DropDown) spn.getSelectedItem();
    }

    /**
     * Routes the exit after a save through onSupportNavigateUp, so saving and pressing back leave
     * the screen the same way.
     */
    private void onTimerTaskBackPressed(){
        onSupportNavigateUp();
    }

    /**
     * 1 shows the in-person section and hides the phone one, 2 does the reverse; any other value
     * changes nothing.
     */
    private void onTabImage(int sel){
        if(sel == 1){
            rlPresencial.setVisibility(View.VISIBLE);
            rlLlamadaTelefonica.setVisibility(View.GONE);
        }else if(sel == 2){
            rlLlamadaTelefonica.setVisibility(View.VISIBLE);
            rlPresencial.setVisibility(View.GONE);
        }
    }

    private void onButtons(){
        ivTabPresencial.setOnClickListener(view -> onTabImage(1));
        ivTabLlamada.setOnClickListener(view -> onTabImage(2));
        spInvalidInterventions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DropDown item = listaInvalidInterventions.get(position);

                // "negativo" and "no_se_realizo" fill and show the reason spinner for that result;
                // the free-text detail stays hidden until a reason that needs detail is picked in
                // populateMotivos. Any other key hides both, and save then clears the stored
                // reason fields.
                if (item.key.toLowerCase().equals("negativo") || item.key.toLowerCase().equals("no_se_realizo")) {
                    populateMotivos();
                    contentmotivo.setVisibility(View.VISIBLE);
                    contentmotivootro.setVisibility(View.GONE);
                } else {
                    contentmotivo.setVisibility(View.GONE);
                    contentmotivootro.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        bt_map.setOnClickListener(view -> onIntentMap());

        iv_file.setOnClickListener(view -> {
            // The source chooser opens only if the camera permission is already granted when the
            // user taps; otherwise this tap only asks for the permission.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                selectImage();
            }
        });
        iv_view.setOnClickListener(view -> {
            // With no photo path stored, an alert is shown instead of toggling the preview.
            if(visit.path_name_verification.length() != 0){
                if(iv_image.getVisibility() == View.VISIBLE)
                    setVisibility(View.GONE);
                else
                    setVisibility(View.VISIBLE);
            }else {
                String message = this.getResources().getString(R.string.message_alert_no_found_photo);
                Common.onAlertMessageValidation(context, message);
            }
        });

        iv_image.setOnClickListener(view -> {
            // The zoom dialog opens only when a photo path exists; an empty path does nothing.
            if(visit.path_name_verification.length() != 0){
                showZoomDialog();
            }

        });
    }

    /**
     * The chosen index is mapped back to its label, and the label picks the flow: "Tomar foto"
     * opens the camera, "Buscar en galeria" opens the gallery.
     */
    private void selectImage() {
        final CharSequence[] options = {"Tomar foto", "Buscar en galeria"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_AppTheme_Dialog);
        builder.setTitle("Añadir Foto");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int x) {
                if (options[x].equals("Tomar foto")) {
                    capturarFoto(REQUEST_IMAGE_CAPTURE);
                } else if (options[x].equals("Buscar en galeria")) {
                    capturarFoto(REQUEST_IMAGE_GALLERY);
                }
            }
        });
        builder.show();
    }

    private void capturarFoto(int type) {
        // Camera path. The target file is created first, and setImageFile already writes its path
        // onto the visit. If no camera app handles the intent, nothing happens. If createTempFile
        // throws, it does so before the path is reassigned, so the visit keeps its old path and no
        // activity starts.
        if(type == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager())!= null) {
                File imageFile = null;
                try {
                    imageFile = setImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (imageFile != null) {
                    // The authority string has to match a FileProvider declared in the app
                    // manifest, or getUriForFile throws.
                    Uri imageUri = FileProvider.getUriForFile(this,
                            "pe.lansabex.visistas.visitasdomiciliaria.provider",
                            imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, type);
                }
            }
        }else{
            // Gallery path: ACTION_PICK over external images; the chosen Uri comes back in
            // onActivityResult under REQUEST_IMAGE_GALLERY.
            startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), type);
        }
    }

    /**
     * Creates the camera target file and records its path on the visit right away, before the
     * camera returns. onActivityResult depends on this path already being set, and puts the
     * previous path back when the capture is cancelled. File.createTempFile
     * adds a unique part between the timestamped prefix and ".png".
     */
    public File setImageFile() throws IOException {
        String imageFileName = "Fotografia_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // App-specific pictures directory, the same one saveImage writes gallery copies into.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File fileImage = File.createTempFile(
                imageFileName,
                ".png",
                storageDir
        );
        previous_path_verification = visit.path_name_verification;
        visit.path_name_verification = fileImage.getAbsolutePath();
        return fileImage;
    }

    /**
     * Decodes the file at the given path for the preview. The label shows the text after the last
     * '/' of the visit's path, for example "/a/b/x.png" becomes "x.png"; a path with no '/' gives
     * lastIndexOf -1, plus 1 is 0, so the whole path is shown. The preview is always left visible.
     */
    public void TransformarImagen(String name_foto) {
        Bitmap bitmap = utils.decodeBitmapFromPath(name_foto);
        iv_image.setImageBitmap(bitmap);
        tv_file.setText(visit.path_name_verification.substring(visit.path_name_verification.lastIndexOf('/') + 1));
        setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the preview and the eye icon in step: visible pairs with ic_visibility, any other
     * value with ic_visibility_off.
     */
    private void setVisibility(int visibility){
        iv_image.setVisibility(visibility);
        if(visibility == View.VISIBLE)
            iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility));
        else
            iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
    }

    /**
     * Not cancelable, so only the buttons close it; the positive button opens the system location
     * settings.
     */
    private void buildAlertMessageNoGps() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
            .setCancelable(false)
            .setPositiveButton("Habilitar GPS", (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        builder.create().show();
    }

    /**
     * Filled in onCreate, shown by setDataVisit and copied onto the visit by save.
     */
    String nuLatitud = "";
    String nuLongitud = "";
    String nuAltitud = "";


    private void setDataVisit(){

            // The actor label comes from the first in-person visit, or from the first phone visit
            // when there are no in-person visits. A blank or null dni_actor leaves the label as it
            // is.
            if (lista_presencial.size() != 0) {
                if (lista_presencial.get(0).dni_actor != null && lista_presencial.get(0).dni_actor.trim().length() != 0)
                    dni_nombre_usuario.setText("(" + lista_presencial.get(0).dni_actor + ") " + lista_presencial.get(0).nombre_actor);
            } else if (lista_llamada.size() != 0) {
                if (lista_llamada.get(0).dni_actor != null && lista_llamada.get(0).dni_actor.trim().length() != 0)
                    dni_nombre_usuario.setText("(" + lista_llamada.get(0).dni_actor + ") " + lista_llamada.get(0).nombre_actor);
            }

        // Shown as "(document) names paterno materno".
        nombres.setText("("+patient.documento_numero+") "+patient.nombres+" "+patient.paterno+" "+patient.materno);
        fechanacimiento.setText("28/06/1990");
        // A null address, or one equal to "false" in any letter case, is shown as empty text.
        direccion.setText( ((patient.direccion == null) ? "" : (patient.direccion.equalsIgnoreCase("false")) ? "" : patient.direccion));

        // The health facility row is hidden when the value is null, equals "false" in any letter
        // case, or is blank.
        if(patient.eess == null || patient.eess.equalsIgnoreCase("false") || patient.eess.trim().length() == 0)
            rlEESS.setVisibility(View.GONE);
        else
            eess.setText(patient.eess);

        // Must run before the selection loop below, which walks listaInvalidInterventions.
        setInvalidInterventions();

        // The calendar is set back to its own year, month and day, so the field defaults to
        // today's date in dd/MM/yyyy form.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        c.set(year, month, day);
        String currentDate = dateFormat.format(c.getTime());
        input_date.setText(currentDate);

        // visit.patient is set by save, so a non-null value means the visit was stored earlier.
        // Its fecha_visita, kept as yyyy-MM-dd, is converted to dd/MM/yyyy and replaces today's
        // date.
        if(visit.patient != null){
            SimpleDateFormat dateFormatSqlite = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateFormatScreen = new SimpleDateFormat("dd/MM/yyyy");
            String reg_date = Common.getConvertDateFormatByOtherDateFormat(dateFormatSqlite, dateFormatScreen, visit.fecha_visita);
            input_date.setText(reg_date);
        }

        // Selects the stored result by key. If several keys matched, the last one would win; the
        // keys here are unique. The spinner's listener then reacts as it would to a user pick,
        // filling the reasons when needed.
        if(visit.invalid_interventions != null && !visit.invalid_interventions.equals("")){
            int position = 0;
            for(DropDown item: listaInvalidInterventions){
                if(item.key.contentEquals(visit.invalid_interventions)) spInvalidInterventions.setSelection(position);
                position++;
            }
        }

        // A stored photo path is decoded and previewed; with no path the preview starts hidden.
        if(visit.path_name_verification.length() != 0){
            TransformarImagen(visit.path_name_verification);
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }

        tvLatitud.setText(nuLatitud);
        tvLongitud.setText(nuLongitud);
    }

    /**
     * Passes the stored path to ZoomFragment and shows it under the tag "zoom_fragment".
     */
    private void showZoomDialog(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        ZoomFragment zoom = ZoomFragment.newInstance(visit.path_name_verification);
        zoom.show(fragmentManager, "zoom_fragment");
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int i, int i1, int second) {
        String hourString = i < 10 ? "0"+i : ""+i;
        String minuteString = i1 < 10 ? "0"+i1 : ""+i1;
        String secondString = second < 10 ? "0"+second : ""+second;
        String time = hourString+"h"+minuteString+"m"+secondString+"s";
        input_date.setText(time);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        String day = (dayOfMonth<10) ? "0"+dayOfMonth : ""+dayOfMonth;
        String month = (monthOfYear <9) ? "0"+(monthOfYear+1) : ""+(monthOfYear+1);
        String fecha = day+"/"+month+"/"+year;
        input_date.setText(fecha);
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        if(!is_register && visit.tipo_registro_id.trim().length() != 0){
            Intent intent = new Intent(context, PercentageSampleRegisterListActivity.class);
            intent.putExtra("EXTRA_PATIENT", patient);
            startActivity(intent);
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }


    /**
     * Not cancelable; only the OK button, which cancels the dialog, closes it.
     */
    private void buildAlertMessageValidation(String message) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage(message).setCancelable(false);

        builder.setNeutralButton(android.R.string.ok, (dialogInterface, i) -> dialogInterface.cancel());
        builder.create().show();
    }

    /**
     * Position 0 is the placeholder with key "", which save rejects, followed by positivo,
     * negativo and no_se_realizo at positions 1 to 3.
     */
    private void setInvalidInterventions(){
        listaInvalidInterventions = new ArrayList<>();
        listaInvalidInterventions.add(new DropDown("", "-- Seleccione --"));
        listaInvalidInterventions.add(new DropDown("positivo", "Positivo"));
        listaInvalidInterventions.add(new DropDown("negativo", "Negativo"));
        listaInvalidInterventions.add(new DropDown("no_se_realizo", "No se pudo verificar"));
        AdapterDropDown adapter = new AdapterDropDown(this, listaInvalidInterventions);
        spInvalidInterventions.setAdapter(adapter);
    }

    /**
     * SelectDateFragment extends the framework DialogFragment, so it is shown with the framework
     * fragment manager rather than the support one.
     */
    public void calendario(EditText editText) {
        SelectDateFragment newFragment = new SelectDateFragment(editText);
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        int year = 0;
        int month = 0;
        int day = 0;
        String previousDate;
        EditText mtexto;

        /**
         * Parses dd/MM/yyyy text by fixed positions: characters 0-1 give the day, 3-4 the month
         * (made zero-based) and 6-9 the year. Empty text leaves all three at 0.
         */
        public SelectDateFragment(EditText editText) {
            previousDate = editText.getText().toString();
            mtexto = editText;
            if(editText.getText().length() != 0){
                day = Integer.valueOf(mtexto.getText().toString().substring(0,2));
                month = Integer.valueOf(mtexto.getText().toString().substring(3,5)) - 1;
                year = Integer.valueOf(mtexto.getText().toString().substring(6,10));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar minfechaLimiteNacimiento = Calendar.getInstance();
            minfechaLimiteNacimiento.add(Calendar.DAY_OF_MONTH, (0));
            Calendar maxfechaLimiteNacimiento = Calendar.getInstance();
            maxfechaLimiteNacimiento.add(Calendar.DAY_OF_MONTH, (0));

            final Calendar c = Calendar.getInstance();
            // A field still at 0 falls back to today's value for that part.
            int year = this.year == 0 ? c.get(Calendar.YEAR) : this.year;
            int month = this.month == 0 ? c.get(Calendar.MONTH) : this.month;
            int day = this.day == 0 ? c.get(Calendar.DAY_OF_MONTH) : this.day;
            android.app.DatePickerDialog datepickerdialog = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);
            // The pick is limited to the range from the first day of the current month up to now.
            datepickerdialog.getDatePicker().setMinDate(getFirstDayFromMonth().getTimeInMillis());
            datepickerdialog.getDatePicker().setMaxDate(maxfechaLimiteNacimiento.getTimeInMillis());
            return datepickerdialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * Formats the picked date as dd/MM/yyyy into the EditText given to the constructor.
         */
        public void populateSetDate(int year, int month, int day) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Calendar calendar = new GregorianCalendar();
            calendar.set(year, month, day);
            Date date = calendar.getTime();
            String dateFormated = dateFormat.format(date);
            mtexto.setText(dateFormated);
        }

        /**
         * Steps back one day at a time from now until the day of the month is 1, keeping the
         * current time of day; on the 17th it loops 16 times.
         */
        private Calendar getFirstDayFromMonth() {
            Calendar firstDayFromMonth = Calendar.getInstance();
            firstDayFromMonth.clear();
            firstDayFromMonth.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            while(firstDayFromMonth.get(Calendar.DAY_OF_MONTH) > 1)
            {
                firstDayFromMonth.add(Calendar.DAY_OF_MONTH, -1);
            }
            return firstDayFromMonth;
        }
    }

    /**
     * Nothing is stored while the GPS provider is off or the coarse location permission is
     * missing. Otherwise the visit is filled from the screen, its questionnaire answers are
     * collected, and it is written to disk. When is_photo is false, the screen is then left.
     */
    private void save(boolean is_photo){
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) {
            // GPS provider is disabled
            buildAlertMessageNoGps();
        } else {
            //Permisos no habilitados
            int results = ContextCompat.checkSelfPermission(PercentageSampleRegisterActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so a
            // negative value sends the user to this app's settings page.
            if(results<0){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }else{
                visit.monitoring = patient.monitoring_type;
                // Attaching the patient also marks the visit as stored, which setDataVisit later
                // uses to load the saved date.
                if(visit.patient == null)
                    visit.patient = patient;
                SimpleDateFormat dateFormatSqlite = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat dateFormatScreen = new SimpleDateFormat("dd/MM/yyyy");

                // Converts the screen's dd/MM/yyyy text to yyyy-MM-dd; an empty result is treated
                // as a missing date below.
                visit.fecha_visita = Common.getConvertDateFormatByOtherDateFormat(dateFormatScreen, dateFormatSqlite, input_date.getText().toString());
                visit.latitud = nuLatitud;
                visit.longitud = nuLongitud;

                if(!visit.fecha_visita.isEmpty()){
                    if(!getIdFromSpinner(spInvalidInterventions).key.equals("")){
                        // The monitoring timestamp is set only on the first save and is kept on
                        // later ones.
                        if(visit.fecha_monitoreo.trim().length() == 0){
                            Date date = Calendar.getInstance().getTime();
                            SimpleDateFormat dateFormatSqlite1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String dateString = dateFormatSqlite1.format(date);
                            visit.fecha_monitoreo = dateString;
                        }

                        visit.invalid_interventions = getIdFromSpinner(spInvalidInterventions).key;
                        if(visit.invalid_interventions.toLowerCase().equals("negativo") || visit.invalid_interventions.toLowerCase().equals("no_se_realizo")) {
                            // Reads the reason spinner that populateMotivos filled when this
                            // result was picked, plus the detail text.
                            visit.tipo_motivo_verificacion_id = getIdFromSpinner(cbxmotivo).key;
                            visit.observaciones_verificacion = motivootro.getText().toString();
                        }else {
                            visit.tipo_motivo_verificacion_id = "";
                            visit.observaciones_verificacion = "";
                        }
                        // Cleared before saveAnswersQuestionaryVisit builds it again from the
                        // current answers.
                        visit.questionary_message = "";
                        // Answers are gathered before the repository save, so the stored visit
                        // carries them.
                        saveAnswersQuestionaryVisit(visit);
                        VisitMonitoringDiskRepository.getInstance().save(visit);

                        if(!is_photo)
                            onTimerTaskBackPressed();
                    }else{
                        String message = "Es necesario ingresar un resultado";
                        buildAlertMessageValidation(message);
                    }
                } else {
                    input_date.setError("Campo requerido.");
                }
            }
        }
    }

    /**
     * In-person visits come first, then phone visits, keeping only those with both coordinates
     * filled.
     */
    private List<VisitEntity> getRegisteredList(){
        List<VisitEntity> lista = new ArrayList<>();
        List<VisitEntity> listaRegister = new ArrayList<>();
        lista.addAll(lista_presencial);
        lista.addAll(lista_llamada);

        for(VisitEntity item: lista)
            if(hasCoordinates(item))
                listaRegister.add(item);

        return listaRegister;
    }

    /**
     * Both latitude and longitude must be non-null and non-blank; a visit with only one of them is
     * left off the map.
     */
    private boolean hasCoordinates(VisitEntity visitItem){
        return (visitItem.latitud != null && visitItem.latitud.trim().length() != 0)
                && (visitItem.longitud != null && visitItem.longitud.trim().length() != 0);
    }

    private void onIntentMap(){
        // The GPS check happens before any list is built, so a disabled provider only shows the
        // alert.
        if(Common.isGpsDisabled(getApplication())) {
            Common.buildAlertMessageNoGps(getApplicationContext(), this);
            return;
        }
        List<VisitEntity> listaRegister = getRegisteredList();
        if(listaRegister.size() != 0){
            Intent intent = new Intent(getApplicationContext(), MapActivity.class);
            // getRegisteredList builds an ArrayList, so the raw cast holds and the list travels as
            // a Serializable extra.
            intent.putExtra("VISITS_MAP", (ArrayList) listaRegister);
            startActivity(intent);
        }else{
            String message = "La(s) intervenciones no cuentan con coordenadas";
            buildAlertMessageValidation(message);
        }
    }


    /**
     * Loads every verification reason and keeps those whose verificacion equals the selected
     * result key. The spinner shows them as DropDown(id, name). A stored reason on the visit is
     * then selected; if several positions matched, the last one would win.
     */
    private void populateMotivos() {
        List<MotivoVerificacion> listamotivostmp = MotivoVerificacionDiskRepository.getInstance().readAll();
        List<MotivoVerificacion> rp2 = new ArrayList<>();

        for (MotivoVerificacion bean : listamotivostmp) {
            if (bean.verificacion.equals(getIdFromSpinner(spInvalidInterventions).key)) {
                rp2.add(bean);
            } else if (bean.verificacion.equals(getIdFromSpinner(spInvalidInterventions).key)) {
                rp2.add(bean);
            }
        }

        listamotivos = new ArrayList<>();

        for (MotivoVerificacion bean2 : rp2) {
            listamotivos.add(new DropDown(bean2.id, bean2.name));
        }

        AdapterDropDown adapter = new AdapterDropDown(getApplicationContext(), listamotivos);

        cbxmotivo.setAdapter(adapter);
        cbxmotivo.setSelection(0);
        cbxmotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each pick looks the reason up again by id and clears the detail. When the reason
                // needs detail, the box is shown and refilled with the visit's saved observations
                // if the visit has a stored reason.
                DropDown item = listamotivos.get(position);
                MotivoVerificacion objMotivoSelected = MotivoVerificacionDiskRepository.getInstance().get(new MotivoVerificacionByIdSpecification(item.key));
                motivootro.setText("");

                if (objMotivoSelected.requiere_detallar) {
                    contentmotivootro.setVisibility(View.VISIBLE);
                    if(visit.has_tipo_motivo_verificacion_id())
                        motivootro.setText(visit.observaciones_verificacion);
                } else {
                    contentmotivootro.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        if (visit.has_tipo_motivo_verificacion_id()) {
            String idmotivo = visit.get_tipo_motivo_verificacion_id();
            int pos = 0;
            for (DropDown bean2 : listamotivos) {
                if (bean2.key.contentEquals(idmotivo)) {
                    cbxmotivo.setSelection(pos);
                }
                pos++;
            }
        }
    }

    /**
     * The questionnaire rows come from the repository for this user and the model
     * "actividades.monitoreo.line"; the adapter also receives the visit and the activity.
     */
    private void setQuestionaryDataAdapter(int sel, VisitEntity entity) {
        List<MonitoringQuestionary> questionaryList = MonitoringQuestionaryDiskRepository.getInstance().read(new MonitoringQuestionaryByUserAndModelSpecification(user.id, "actividades.monitoreo.line"));
        mAdapterQuestionary = new AdapterMonitoringQuestionary(questionaryList, entity, activity);
    }

    private void setQuestionaryRecyclerView() {
        questionary.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        questionary.setAdapter(mAdapterQuestionary);
        // The listener is never removed, so finishloaditems runs on each global layout of the view
        // tree, not only the first.
        questionary.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            mAdapterQuestionary.finishloaditems();
        });
    }

    /**
     * Rebuilds entity.monitoringAnswers from the on-screen rows. The questionnaire list is read
     * again with the same query the adapter used, so list index i is matched with adapter position
     * i, and its row views are read for the checked options and typed text. question counts the
     * rows that have choices; answered counts real answers. Both, along with validate, feed the
     * questionnaire message.
     */
    private void saveAnswersQuestionaryVisit(VisitEntity entity){
        entity.monitoringAnswers.clear();

        List<MonitoringQuestionary> questionaryList = MonitoringQuestionaryDiskRepository.getInstance().read(new MonitoringQuestionaryByUserAndModelSpecification(user.id, "actividades.monitoreo.line"));
        int position = 0;
        int answered = 0;
        int question = 0;
        boolean validate = false;
        for(MonitoringQuestionary bean : questionaryList){
            View rowView = questionary.findViewHolderForAdapterPosition(position).itemView;
            RadioGroup radioGroup = rowView.findViewById(R.id.radiogroup);
            LinearLayout checkGroup = rowView.findViewById(R.id.checkgroup);
            LinearLayout contentTableOptions = rowView.findViewById(R.id.ll_row_option_text);
            boolean count = false;
            // A row whose radio group has children is a single-choice row. question is raised once
            // for it, however many children it has, through the count flag.
            if(radioGroup.getChildCount() > 0){
                for(int x = 0; x < radioGroup.getChildCount(); x++){
                    View optionView = radioGroup.getChildAt(x);
                    if(!count){
                        question++;
                        count = true;
                    }
                    if(optionView instanceof RadioButtonMonitoringOption) {
                        RadioButtonMonitoringOption rbo = (RadioButtonMonitoringOption) optionView;
                        if(rbo.isChecked()){
                            MonitoringAnswer answer = new MonitoringAnswer();
                            answer.option = rbo.getOption();
                            answer.questionary = bean;
                            answer.date = entity.fecha_visita;
                            // An option with id "-1" is not counted as answered. When the question
                            // allows comments, that option takes its text from the child tagged
                            // "other".
                            if(!answer.option.id.equals("-1"))
                                answered ++;
                            if(answer.questionary.comments_allowed && answer.option.id.equals("-1"))
                                answer.other = ((EditText)radioGroup.findViewWithTag("other")).getText().toString();

                            entity.monitoringAnswers.add(answer);
                        }
                    }else if(optionView instanceof Spinner){
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = bean;
                        answer.date = entity.fecha_visita;

                        Spinner spinner = (Spinner) radioGroup.findViewWithTag("spinner");
                        DropDown obj = (DropDown) spinner.getSelectedItem();

                        MonitoringQuestionaryOption opt = new MonitoringQuestionaryOption();
                        opt.id = obj.key;
                        opt.value = obj.value;

                        answer.option = opt;
                        if(!answer.option.id.equals("-1"))
                            answered ++;
                        if(answer.questionary.comments_allowed && answer.option.id.equals("-1"))
                            answer.other = ((EditText)radioGroup.findViewWithTag("other")).getText().toString();

                        entity.monitoringAnswers.add(answer);
                    }else if(optionView instanceof EditText){
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = bean;
                        answer.date = entity.fecha_visita;
                        answer.other = ((EditText)radioGroup.findViewWithTag("other")).getText().toString();
                        if(answer.other.trim().length() != 0){
                            if(answer.questionary.comment_count_as_answer){
                                ++answered;
                            }
                            entity.monitoringAnswers.add(answer);
                        }
                    }
                }
            }else{
                // Rows without radio children are first scanned as a table: each nested
                // RadioGroup's checked button adds an answer carrying its option row. These
                // answers are stored but not counted.
                for(int i = 0; i < contentTableOptions.getChildCount(); i++){

                    View linear = contentTableOptions.getChildAt(i);
                    if (linear instanceof LinearLayout){
                        for(int j = 0; j < ((LinearLayout) linear).getChildCount(); j++){
                            View rgView = ((LinearLayout) linear).getChildAt(j);
                            if(rgView instanceof RadioGroup) {

                                RadioGroup radioGrouprow = (RadioGroup) rgView;
                                if(radioGrouprow.getChildCount() > 0){
                                    for(int p = 0; p < radioGrouprow.getChildCount(); p++){
                                        View optview = radioGrouprow.getChildAt(p);
                                        if(optview instanceof RadioButtonMonitoringOption) {
                                            RadioButtonMonitoringOption rbo = (RadioButtonMonitoringOption) optview;
                                            if(rbo.isChecked()){
                                                MonitoringAnswer answer = new MonitoringAnswer();
                                                answer.option = rbo.getOption();
                                                answer.option_row = rbo.getOptionRow();
                                                answer.questionary = bean;
                                                answer.date = entity.fecha_visita;
                                                entity.monitoringAnswers.add(answer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Checkbox rows: each checked box whose option id is not "-1" adds to answered, so
                // two checked boxes give answered 2 against question 1.
                for(int x = 0; x < checkGroup.getChildCount(); x++){
                    View optionView = checkGroup.getChildAt(x);
                    if(!count){
                        question++;
                        count = true;
                    }
                    if(optionView instanceof CheckboxMonitoringOption) {
                        CheckboxMonitoringOption rbo = (CheckboxMonitoringOption) optionView;
                        if(rbo.isChecked()){
                            MonitoringAnswer answer = new MonitoringAnswer();
                            answer.option = rbo.getOption();
                            answer.questionary = bean;
                            answer.date = entity.fecha_visita;
                            if(!answer.option.id.equals("-1"))
                                answered ++;
                            if(answer.questionary.comments_allowed && answer.option.id.equals("-1"))
                                answer.other = ((EditText)checkGroup.findViewWithTag("other")).getText().toString();
                            entity.monitoringAnswers.add(answer);
                        }
                    }else if(optionView instanceof EditText){
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = bean;
                        answer.date = entity.fecha_visita;
                        answer.other = ((EditText)checkGroup.findViewWithTag("other")).getText().toString();

                        if(answer.other.trim().length() != 0){
                            // Typed text counts as answered for multiple_choice questions even
                            // when comment_count_as_answer is false.
                            if(answer.questionary.comment_count_as_answer || answer.questionary.type.equals("multiple_choice")){
                                ++answered;
                            }
                            entity.monitoringAnswers.add(answer);

                            if(bean.validation_required){
                                switch(bean.type){
                                    case "textbox":
                                        // A length check applies only when a minimum or maximum is
                                        // set, and a zero maximum becomes 150. So min 3 and max 0
                                        // checks the length against 3 to 150, while 0 and 0 checks
                                        // nothing.
                                        if((bean.validation_length_min != 0 || bean.validation_length_max != 0)
                                                && !Common.validateBetweenTextLength(answer.other.length(), bean.validation_length_min, bean.validation_length_max != 0 ? bean.validation_length_max : 150))
                                            validate = true;
                                        break;
                                    case "numerical_box":
                                        // The text goes through Float.valueOf, so a non-numeric
                                        // entry fails the check.
                                        try {
                                            if((bean.validation_min_float_value > 0 || bean.validation_max_float_value > 0)
                                                    && !Common.validateBetweenNumberValue(Float.valueOf(answer.other), bean.validation_min_float_value, bean.validation_max_float_value))
                                                validate = true;
                                        } catch (NumberFormatException e) {
                                            validate = true;
                                        }
                                        break;
                                    case "datetime":
                                        // A date bound equal to the text "false" means that bound
                                        // is unset; when both are "false", no range check runs.
                                        if((!bean.validation_min_date.equals("false") || !bean.validation_max_date.equals("false"))
                                                && !Common.validateBetweenDateRange(answer.other, bean.validation_min_date, bean.validation_max_date))
                                            validate = true;
                                        break;
                                }
                            }
                        }
                    }
                }
            }
            position ++;
        }

        // The answers timestamp is set once, from the created value of the first collected answer,
        // or "" when there are none.
        if(entity.fecha_monitoring_answers.isEmpty())
            entity.fecha_monitoring_answers = entity.monitoringAnswers.size() != 0 ? entity.monitoringAnswers.get(0).created : "";

        // For example, 3 choice rows with 2 answered gives the "complete the required questions"
        // message. When answered exceeds question, for instance through several checked boxes,
        // neither branch runs and the message keeps the value save set, which is "".
        if(question == answered)
            entity.questionary_message = "";
        else if(question > answered)
            entity.questionary_message = "Debe completar las preguntas obligatorias.";

        if(validate)
            entity.questionary_message += (entity.questionary_message.length() != 0 ? "\n" : "") + "Subsanar las validaciones en sus respuestas.";

        // This final branch replaces whatever message the steps above built. For "negativo" the
        // message is cleared when every questionnaire row is counted as answered or a photo path
        // exists, and otherwise asks for the virtual form or the verification file. For any other
        // result the message is empty.
        if(getIdFromSpinner(spInvalidInterventions).key.equals("negativo"))
            if(questionaryList.size() == answered || entity.path_name_verification.length() != 0 )
                    entity.questionary_message = "";
            else
                entity.questionary_message = "Debe completar la ficha virtual o cargar la ficha de verificación.";
        else
            entity.questionary_message = "";
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 and returns the bytes as Base64 text with the
     * DEFAULT flags.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /******
     * Guarda imagen en el dispositivo
     ******/

    public String saveImage(String imageData) throws IOException {
        final byte[] imgBytesData = android.util.Base64.decode(imageData,
                android.util.Base64.DEFAULT);
        String imageFileName = "Fotografia_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File fileImage = File.createTempFile(imageFileName,".png",storageDir);
        FileOutputStream fileOutPutStream = null;
        try {
            fileOutPutStream = new FileOutputStream(fileImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        BufferedOutputStream bufferOutPutStream =
                new BufferedOutputStream(fileOutPutStream);
        try {
            bufferOutPutStream.write(imgBytesData);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }finally {
            try {
                bufferOutPutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fileImage.getAbsolutePath();
    }
    /**
     * Assigned in initialize from the context's package manager.
     */
    PackageManager mPackageManager = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // For a successful capture the path was already written by setImageFile, so only the file
        // date is stamped before the photo is previewed.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK){
            visit.date_verification_file = Common.getDateForCamera();
            TransformarImagen(visit.path_name_verification);
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            visit.path_name_verification = previous_path_verification;
        } else if (requestCode == REQUEST_IMAGE_GALLERY) {
            // Any failure while reading, decoding or writing is caught and logged, and the visit
            // keeps its previous path.
            try {
                Uri selectedImageUri = data.getData();
                // guardar la fotografia en disco y obtener el nombre del archivo
                Bitmap bitmap;
                try (InputStream inputStream = getContentResolver().openInputStream(selectedImageUri)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                // The picked image goes through a round trip (bitmap, JPEG Base64, bytes, file),
                // so the visit points to a re-encoded copy inside the app directory rather than
                // the gallery item itself.
                String decodeString=encodeImage(bitmap);
                visit.path_name_verification = saveImage(decodeString);
                visit.date_verification_file = Common.getDateForCamera();
                TransformarImagen(visit.path_name_verification);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
