/*
 * Records the outcome of a monitoring visit for one patient. The patient and visit arrive as
 * serializable intent extras, and earlier in-person and phone monitoring entries are read from
 * disk and shown in two tabs. The user sets a result, a reason, a date, a verification photo and
 * questionnaire answers. onCreate loads both entry lists before setDataVisit and the tab choice,
 * because those read the lists, and builds the questionnaire adapter last. save checks GPS and
 * location permission, copies the form into the visit, has saveAnswersQuestionaryVisit walk the
 * questionnaire rows to collect answers and a completeness message, then stores the visit and
 * navigates back.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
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
 * Both material picker callbacks write their formatted result into input_date, the same field that
 * save later parses as dd/MM/yyyy.
 */
public class RegisterMonitoringActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    /*region Views*/
    @BindView(R.id.fecha_nacimiento)
    protected TextView fechanacimiento;
    @BindView(R.id.eess)
    protected TextView eess;
    @BindView(R.id.rango_edad)
    TextView rango_edad;
    @BindView(R.id.direccion)
    TextView direccion;
    @BindView(R.id.tvLatitud)
    protected TextView tvLatitud;
    @BindView(R.id.tvLongitud)
    protected TextView tvLongitud;
    @BindView(R.id.action_save)
    protected ImageView action_save;

    @BindView(R.id.bt_map)
    Button bt_map;

    @BindView(R.id.dni_nombre_usuario)
    protected TextView dni_nombre_usuario;

    @BindView(R.id.dni_nombre_niño)
    protected TextView nombres;

    @BindView(R.id.input_date)
    protected EditText input_date;

    @BindView(R.id.questionary)
    protected RecyclerView questionary;

    @BindView(R.id.questionary_message)
    TextView questionary_message;

    @BindView(R.id.rlQuestionary)
    RelativeLayout rlQuestionary;

    @BindView(R.id.spInvalidInterventions)
    Spinner spInvalidInterventions;

    @BindView(R.id.rvVisitaPresencial)
    RecyclerView rvVisitaPresencial;

    @BindView(R.id.rvLlamadaTelefonica)
    RecyclerView rvLlamadaTelefonica;

    @BindView(R.id.ivTabPresencial)
    ImageView ivTabPresencial;

    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;

    @BindView(R.id.ivTabLlamada)
    ImageView ivTabLlamada;

    @BindView(R.id.rlLlamadaTelefonica)
    RelativeLayout rlLlamadaTelefonica;

    @BindView(R.id.rlEESS)
    RelativeLayout rlEESS;

    @BindView(R.id.rlRangoEdad)
    RelativeLayout rlRangoEdad;

    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;

    @BindView(R.id.tvCantidadLlamada)
    TextView tvCantidadLlamada;

    @BindView(R.id.tv_verificacion_rol)
    protected TextView tv_verificacion_rol;

    @BindView(R.id.cbxmotivo)
    protected Spinner cbxmotivo;

    @BindView(R.id.motivootro)
    protected TextView motivootro;


    @BindView(R.id.contentmotivootro)
    protected RelativeLayout contentmotivootro;
    @BindView(R.id.contentmotivo)
    protected RelativeLayout contentmotivo;
    @BindView(R.id.iv_file)
    ImageView iv_file;

    @BindView(R.id.iv_view)
    ImageView iv_view;

    @BindView(R.id.iv_image)
    ImageView iv_image;

    @BindView(R.id.tv_file)
    AppCompatTextView tv_file;

    @BindView(R.id.tv_version)
    TextView tv_version;

    /*endregion*/

    /*Data*/
    private AdapterMonitoring mAdapter, mAdapterLlamada;
    /**
     * Built in setQuestionaryDataAdapter from the same repository query that
     * saveAnswersQuestionaryVisit repeats, so adapter positions and question order line up when
     * answers are read back from the rows.
     */
    private AdapterMonitoringQuestionary mAdapterQuestionary;
    /**
     * Rebuilt by setInvalidInterventions with four fixed entries; the spinner listener indexes
     * this list by selected position, so list and adapter must stay in the same order.
     */
    private ArrayList<DropDown> listaInvalidInterventions;
    /**
     * Replaced each time populateMotivos runs; the cbxmotivo listener reads it by position, so it
     * must match the adapter currently set on that spinner.
     */
    private ArrayList<DropDown> listamotivos;
    /**
     * Replaced in setVisitsDataAdapter by the repository result for register type codes "01" and
     * "02"; the empty starting list keeps size checks safe before that.
     */
    List<VisitEntity> lista_presencial = new ArrayList<>();
    /**
     * Replaced in setVisitsDataAdapterLlamada by the repository result for register type codes
     * "03" and "04".
     */
    List<VisitEntity> lista_llamada = new ArrayList<>();

    /*Visit*/
    private VisitEntity visit;
    /**
     * Read from the EXTRA_PATIENT extra and sent back as the same extra when onSupportNavigateUp
     * reopens RegisterPatientMonitoringActivity.
     */
    private PatientEntity patient;

    /*Choose Photo*/
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Selects the onActivityResult branch that decodes a content URI, re-encodes it and writes a
     * copy into app storage.
     */
    static final int REQUEST_IMAGE_GALLERY = 2;
    /**
     * Both are set to this activity in onCreate before initialize runs, since ImageLoadingUtils is
     * built from context.
     */
    Activity activity;
    Context context;
    ImageLoadingUtils utils;

    /**
     * onSupportNavigateUp reopens the patient screen only while this stays false.
     */
    boolean is_register = false;
    /**
     * Starts empty and is overwritten by every setImageFile call, so only the file made for the
     * latest camera launch can be committed.
     */
    String pendingPhotoPath = "";


    /*LOCATION*/
    private GPSUtils gpsUtils;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;

    /**
     * Replaced in onCreate by the stored user for the session username; its id selects which
     * questionnaire is loaded and read back.
     */
    UserEntity user = new UserEntity();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_monitoring);
        // ButterKnife.bind has to follow setContentView, because the bound views exist only once
        // the layout is inflated; any view access before it would hit unbound fields.
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // These must be set before initialize, which builds ImageLoadingUtils and the package
        // manager from context.
        context = this;
        activity = this;

        setSupportActionBar(toolbar);
        // The action bar can be absent, so its options are set only after the null check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // Passing false makes save navigate back after a successful store; validation failures
        // keep the screen open.
        action_save.setOnClickListener(v -> save(false));

        input_date.setOnClickListener(v -> {

        });

        // The user lookup must finish before setQuestionaryDataAdapter and save, both of which
        // read user.id.
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        /*region Init Visit*/
        final Intent intent = getIntent();
        patient = (PatientEntity) intent.getSerializableExtra("EXTRA_PATIENT");
        visit = (VisitEntity) intent.getSerializableExtra("EXTRA_VISIT");
        // A visit with a null or blank latitud takes its coordinates from the "latitud" and
        // "longitud" extras; a visit whose latitud is set keeps both stored values, even if the
        // extras differ.
        if (visit.latitud == null || visit.latitud.trim().length() == 0) {
            nuLatitud = (String) intent.getSerializableExtra("latitud");
            nuLongitud = (String) intent.getSerializableExtra("longitud");
        } else {
            nuLatitud = visit.latitud;
            nuLongitud = visit.longitud;
        }
        /*endregion*/

        initialize();
        // The two list loads must run before setDataVisit, which reads the first entry of each
        // list for the actor name, and before the tab choice below.
        setVisitsDataAdapter();
        setVisitsDataAdapterLlamada();
        setDataVisit();
        onButtons();
        // The in-person tab wins when both lists have entries; when both are empty neither call
        // runs, so both panels keep their layout visibility.
        if (lista_presencial.size() != 0) {
            onTabImage(1);
        } else if (lista_llamada.size() != 0) {
            onTabImage(2);
        }
        // The questionnaire adapter is given the visit being edited, and the RecyclerView is
        // attached afterwards so it receives a built adapter.
        setQuestionaryDataAdapter(0, visit);
        setQuestionaryRecyclerView();
    }

    private void initialize() {
        /*region Choose Photo*/
        utils = new ImageLoadingUtils(context);
        mPackageManager = context.getPackageManager();
    }

    private void setVisitsDataAdapter() {
        // Entries are filtered by patient, two register type codes and the current visit id.
        lista_presencial = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(patient, "01", "02", visit.id));
        // The adapter is created only when entries exist, but the count label is set either way,
        // so an empty result shows "Visita Presencial (0)".
        if (lista_presencial.size() != 0) {
            mAdapter = new AdapterMonitoring(lista_presencial);
            rvVisitaPresencial.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            rvVisitaPresencial.setAdapter(mAdapter);
            // The notify is posted to the view's queue so it runs after the RecyclerView has been
            // attached and laid out.
            rvVisitaPresencial.post(() -> mAdapter.notifyDataSetChanged());
        }
        tvCantidadPresencial.setText("Visita Presencial (" + lista_presencial.size() + ")");
    }

    private void setVisitsDataAdapterLlamada() {
        // Same pattern as the in-person list, with codes "03" and "04" and the phone panel; an
        // empty result shows "Seguimiento Telefónico (0)".
        lista_llamada = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientAndTypeRegisterSpecification(patient, "03", "04", visit.id));
        if (lista_llamada.size() != 0) {
            mAdapterLlamada = new AdapterMonitoring(lista_llamada);
            rvLlamadaTelefonica.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            rvLlamadaTelefonica.setAdapter(mAdapterLlamada);
            rvLlamadaTelefonica.post(() -> mAdapterLlamada.notifyDataSetChanged());
        }
        tvCantidadLlamada.setText("Seguimiento Telefónico (" + lista_llamada.size() + ")");
    }

    /*Others*/
    private DropDown getIdFromSpinner(Spinner spinner) {
        // The cast relies on the spinner's adapter holding DropDown items, as both AdapterDropDown
        // spinners here do; callers read .key directly from the result.
        DropDown typeId = (DropDown) spinner.getSelectedItem();
        return typeId;
    }

    private void onTimerTaskBackPressed() {
        // Shares the navigate-up path, so a save leaves the screen the same way the back key does.
        onSupportNavigateUp();
    }

    private void onTabImage(int opt) {
        // 1 shows the in-person panel and hides the phone panel, 2 does the reverse; any other
        // value changes nothing.
        if (opt == 1) {
            rlPresencial.setVisibility(View.VISIBLE);
            rlLlamadaTelefonica.setVisibility(View.GONE);
        } else if (opt == 2) {
            rlLlamadaTelefonica.setVisibility(View.VISIBLE);
            rlPresencial.setVisibility(View.GONE);
        }
    }

    private void onButtons() {
        ivTabPresencial.setOnClickListener(v -> onTabImage(1));
        ivTabLlamada.setOnClickListener(v -> onTabImage(2));
        // Choosing a negative or not-verified result loads the reasons matching that key and shows
        // the reason spinner, while the free-text detail stays hidden until a reason that requires
        // detail is picked; every other result hides both. Restoring a saved result in
        // setDataVisit also fires this listener, which is how stored reasons reappear.
        spInvalidInterventions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DropDown spinnerType = listaInvalidInterventions.get(i);
                // Keys are lowercased before comparing, so "Negativo" and "negativo" take the same
                // branch.
                if (spinnerType.key.toLowerCase().equals("negativo") || spinnerType.key.toLowerCase().equals("no_se_realizo")) {
                    populateMotivos();
                    contentmotivo.setVisibility(View.VISIBLE);
                    contentmotivootro.setVisibility(View.GONE);
                } else {
                    contentmotivo.setVisibility(View.GONE);
                    contentmotivootro.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        bt_map.setOnClickListener(v -> onIntentMap());

        // The file icon opens the camera directly rather than the chooser dialog.
        iv_file.setOnClickListener(v -> capturarFoto(REQUEST_IMAGE_CAPTURE));
        // The eye icon only toggles the preview when the visit already has a photo path; with an
        // empty path it shows the no-photo alert instead.
        iv_view.setOnClickListener(v -> {
            if (visit.path_name_verification.length() != 0) {
                if (iv_image.getVisibility() == View.VISIBLE) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            } else {
                Common.onAlertMessageValidation(context, getResources().getString(R.string.message_alert_no_found_photo));
            }
        });
        // Tapping the preview opens the zoom dialog only when a photo path exists.
        iv_image.setOnClickListener(v -> {
            if (visit.path_name_verification.length() != 0) {
                showZoomDialog();
            }
        });
    }

    /*region Pick Image*/
    private void selectImage() {
        final CharSequence[] options = {"Tomar foto"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_AppTheme_Dialog);
        builder.setTitle("Añadir Foto");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped label is matched by its text to pick the request code passed to
                // capturarFoto.
                if (options[item].equals("Tomar foto")) {
                    capturarFoto(REQUEST_IMAGE_CAPTURE);
                } else if (options[item].equals("Buscar en galeria")) {
                    capturarFoto(REQUEST_IMAGE_GALLERY);
                }
            }
        });
        builder.show();
    }

    /**
     * Creates the output file first, wraps it in a FileProvider URI and hands it to the camera as
     * EXTRA_OUTPUT, so the camera writes straight to that file. Setup and launch failures are
     * printed and the screen stays as it was; when no file could be made an alert reports that the
     * camera can't be opened. The request code passed in is the one onActivityResult receives.
     */
    private void capturarFoto(int value_image) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Titulo");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Descripcion");

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File photoFile = null;
            try {
                photoFile = setImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                try {
                    // getUriForFile needs an authority that matches a FileProvider the app
                    // declares, and the file must sit under a path that provider shares.
                    Uri photoURI = FileProvider.getUriForFile(this, "pe.lansabex.visistas.visitasdomiciliaria.provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, value_image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Common.onAlertMessageValidation(context, "No se puede abrir la cámara");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public File setImageFile() throws IOException {
        // The name is "Fotografia_" plus a yyyyMMdd_HHmmss stamp and "_"; createTempFile then adds
        // generated digits and ".png", so two photos taken in the same second still get distinct
        // files in the app's pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".png", storageDir);
        // The path is kept aside before the camera opens. The camera writes to the EXTRA_OUTPUT uri,
        // and onActivityResult records this path on the visit only when a photo was taken.
        pendingPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Decodes the file through ImageLoadingUtils, shows it and labels it with the text after the
     * last '/'; callers pass visit.path_name_verification, so the label and image agree. For
     * "/a/b/Fotografia_x.png" the label is "Fotografia_x.png".
     */
    public void TransformarImagen(String path) {
        Bitmap bm = utils.decodeBitmapFromPath(path);
        iv_image.setImageBitmap(bm);
        tv_file.setText(visit.path_name_verification.substring(visit.path_name_verification.lastIndexOf('/') + 1));
        setVisibility(View.VISIBLE);
    }

    /**
     * Compresses at JPEG quality 100 and returns Base64 with DEFAULT flags, which saveImage
     * decodes again with flag 0.
     */
    private String encodeImage(Bitmap imagen) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imagen.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Decodes the Base64 text back to bytes and writes them to a new timestamped file in the app's
     * pictures directory. Returns that file's absolute path, or "" when the file can't be opened
     * or written. A failure in createTempFile is thrown to the caller.
     */
    public String saveImage(String image) throws IOException {
        byte[] imageAsBytes = Base64.decode(image, 0);

        File photoFile = null;

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        photoFile = File.createTempFile(imageFileName, ".png", storageDir);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        BufferedOutputStream output = new BufferedOutputStream(fos);
        try {
            output.write(imageAsBytes);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return photoFile.getAbsolutePath();
    }

    /**
     * Keeps the eye icon in step with the preview: open eye while the image shows, crossed eye
     * while it is hidden.
     */
    private void setVisibility(int visibility) {
        iv_image.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility));
        } else {
            iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
        }
    }

    PackageManager mPackageManager = null;

    /**
     * The dialog can't be dismissed by tapping outside it. Enabling GPS from settings doesn't
     * retry the save, so the user has to tap save again.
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
     * Filled in onCreate from the visit or the intent extras, shown in the coordinate fields and
     * copied into the visit on every save.
     */
    String nuLatitud = "";
    String nuLongitud = "";
    String nuAltitud = "";

    private void setDataVisit() {
        // monitoring_type "1" and "2" select the role label; any other value leaves the layout's
        // text.
        if (patient.monitoring_type.contentEquals("1")) {
            tv_verificacion_rol.setText("Monitoreo de VD al Actor Social:");
        } else if (patient.monitoring_type.contentEquals("2")) {
            tv_verificacion_rol.setText("Monitoreo de Niño Ubicado al Responsable:");
        }
        // The actor shown comes from the first in-person entry, or from the first phone entry when
        // there are no in-person entries, and only when its dni_actor is non-blank.
        if (lista_presencial.size() != 0) {
            if (lista_presencial.get(0).dni_actor != null && lista_presencial.get(0).dni_actor.trim().length() != 0) {
                dni_nombre_usuario.setText("(" + lista_presencial.get(0).dni_actor + ") " + lista_presencial.get(0).nombre_actor);
            }
        } else if (lista_llamada.size() != 0) {
            if (lista_llamada.get(0).dni_actor != null && lista_llamada.get(0).dni_actor.trim().length() != 0) {
                dni_nombre_usuario.setText("(" + lista_llamada.get(0).dni_actor + ") " + lista_llamada.get(0).nombre_actor);
            }
        }
        nombres.setText("(" + patient.documento_numero + ") " + patient.nombres + " " + patient.paterno + " " + patient.materno);
        fechanacimiento.setText(patient.getBirthdate());
        // The literal string "false" is treated like null, so a rango_edad of "false" shows as
        // blank.
        rango_edad.setText(patient.rango_edad == null || patient.rango_edad.equalsIgnoreCase("false") ? "" : patient.rango_edad);
        direccion.setText(patient.direccion == null || patient.direccion.equalsIgnoreCase("false") ? "" : patient.direccion);
        // The health facility row is hidden when the value is null, "false" or blank.
        if (patient.eess != null && !patient.eess.equalsIgnoreCase("false") && patient.eess.trim().length() != 0) {
            eess.setText(patient.eess);
        } else {
            rlEESS.setVisibility(View.GONE);
        }
        // The result spinner has to be filled before the restore loop below, which searches
        // listaInvalidInterventions for the stored key.
        setInvalidInterventions();
        // Today's date in dd/MM/yyyy is the default; a visit that already has a patient was saved
        // before, so its stored yyyy-MM-dd date replaces it.
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        c.set(currentYear, currentMonth, currentDay);
        String day_date = dateFormat.format(c.getTime());
        input_date.setText(day_date);
        if (visit.patient != null) {
            input_date.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), visit.fecha_visita));
        }
        // The loop runs over every entry and keeps the last key match; the four keys are distinct,
        // so at most one position is selected.
        if (visit.invalid_interventions != null && !visit.invalid_interventions.equals("")) {
            int pos = 0;
            for (DropDown itemSpinner : listaInvalidInterventions) {
                if (itemSpinner.key.contentEquals(visit.invalid_interventions)) {
                    spInvalidInterventions.setSelection(pos);
                }
                pos += 1;
            }
        }
        // A stored photo is reloaded into the preview and shown; without one the preview starts
        // hidden.
        if (visit.path_name_verification.length() != 0) {
            TransformarImagen(visit.path_name_verification);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        tvLatitud.setText(nuLatitud);
        tvLongitud.setText(nuLongitud);
    }

    /**
     * The dialog gets the photo path and is tagged "zoom_fragment" in the support fragment
     * manager.
     */
    private void showZoomDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ZoomFragment mDialog = ZoomFragment.newInstance(visit.path_name_verification);
        mDialog.show(fm, "zoom_fragment");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hour_string = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minute_string = minute < 10 ? "0" + minute : "" + minute;
        String second_string = second < 10 ? "0" + second : "" + second;
        String time = hour_string + "h" + minute_string + "m" + second_string + "s";
        input_date.setText(time);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        String month = monthOfYear < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
        String date = day + "/" + month + "/" + year;
        input_date.setText(date);
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        if (!is_register) {
            if (visit.tipo_registro_id.trim().length() != 0) {
                Intent intent = new Intent(context, RegisterPatientMonitoringActivity.class);
                intent.putExtra("EXTRA_PATIENT", patient);
                startActivity(intent);
                finish();
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }

    /**
     * A modal message with a single OK button; setCancelable(false) means it closes only through
     * that button.
     */
    private void buildAlertMessageValidation(String Message) {
        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        alertDialogBuilder.setMessage(Message).setCancelable(false);
        alertDialogBuilder.setNeutralButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
        final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Four fixed results. The first has an empty key, and save rejects the empty key as no result
     * chosen. Keys are "positivo", "negativo" and "no_se_realizo".
     */
    private void setInvalidInterventions() {
        listaInvalidInterventions = new ArrayList<>();
        listaInvalidInterventions.add(new DropDown("", "-- Seleccione --"));
        listaInvalidInterventions.add(new DropDown("positivo", "Positivo"));
        listaInvalidInterventions.add(new DropDown("negativo", "Negativo"));
        listaInvalidInterventions.add(new DropDown("no_se_realizo", "No se pudo verificar"));
        AdapterDropDown customSpinnerAdapter = new AdapterDropDown(this, listaInvalidInterventions);
        spInvalidInterventions.setAdapter(customSpinnerAdapter);
    }

    /**
     * Shows SelectDateFragment through the platform fragment manager, bound to the given EditText.
     */
    public void calendario(final EditText tm) {
        DialogFragment fragment = new SelectDateFragment(tm);
        fragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Platform date dialog that writes its choice back into the EditText it was built with,
     * limited to dates from the first day of the current month up to today.
     */
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        String previousDate;
        EditText mtexto;
        int year = 0;
        int month = 0;
        int day = 0;

        /**
         * Existing text is read by fixed positions as dd/MM/yyyy: characters 0–1 for the day, 3–4
         * for the month (minus one for Calendar), 6–9 for the year. Text in any other shape throws
         * from substring or Integer.valueOf.
         */
        public SelectDateFragment(EditText texto) {
            previousDate = texto.getText().toString();
            this.mtexto = texto;
            if (texto.getText().length() != 0) {
                String cadena = mtexto.getText().toString();
                day = Integer.valueOf(cadena.substring(0, 2));
                month = Integer.valueOf(cadena.substring(3, 5)) - 1;
                year = Integer.valueOf(cadena.substring(6, 10));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.add(Calendar.DAY_OF_MONTH, 0);
            Calendar maxCalendar2 = Calendar.getInstance();
            maxCalendar2.add(Calendar.DAY_OF_MONTH, 0);
            final Calendar c = Calendar.getInstance();
            // A zero year means no text was parsed, so today is used; the month also checks the
            // year, because a parsed month of 0 (January) is valid.
            int year = this.year == 0 ? c.get(Calendar.YEAR) : this.year;
            int month = this.year == 0 ? c.get(Calendar.MONTH) : this.month;
            int day = this.day == 0 ? c.get(Calendar.DAY_OF_MONTH) : this.day;
            android.app.DatePickerDialog picker = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);
            // The lower bound is the first day of the current month and the upper bound is now, so
            // earlier months and future dates can't be picked.
            Calendar firstDay = getFirstDayFromMonth();
            picker.getDatePicker().setMinDate(firstDay.getTimeInMillis());
            picker.getDatePicker().setMaxDate(maxCalendar2.getTimeInMillis());
            return picker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * Builds a GregorianCalendar at the chosen year, month and day, keeping the current time
         * of day, and writes it back as dd/MM/yyyy.
         */
        public void populateSetDate(int year, int month, int day) {
            Calendar calendar = new GregorianCalendar();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date chosenDate = calendar.getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String convertedData = df.format(chosenDate);
            mtexto.setText(convertedData);
        }

        /**
         * Steps back one day at a time from now until the day of month is 1, keeping the current
         * time of day; on the 15th that takes 14 steps.
         */
        private Calendar getFirstDayFromMonth() {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            while (cal.get(Calendar.DAY_OF_MONTH) > 1) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            }
            return cal;
        }
    }

    /**
     * Runs only when GPS is on and coarse location is granted. A denied check returns a negative
     * value and opens this app's settings page instead. Otherwise the form is copied into the
     * visit, the questionnaire is scored, and the visit is stored. exit=false then navigates back.
     */
    private void save(boolean exit) {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) < 0) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            // The monitoring type always comes from the patient, overwriting whatever the visit
            // held.
            visit.monitoring = patient.monitoring_type;

            // The patient is attached only once; from then on setDataVisit treats the visit as
            // saved and shows its stored date.
            if (visit.patient == null)
                visit.patient = patient;
            // The dd/MM/yyyy text is converted to yyyy-MM-dd; when the conversion gives an empty
            // string the field is flagged and nothing is stored.
            visit.fecha_visita = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), input_date.getText().toString());
            visit.latitud = nuLatitud;
            visit.longitud = nuLongitud;
            if (!visit.fecha_visita.isEmpty()) {
                // The placeholder entry's empty key means no result was chosen, so the user is
                // asked for one.
                if (!getIdFromSpinner(spInvalidInterventions).key.equals("")) {
                    // The monitoring timestamp is set only on the first successful save and kept
                    // on later saves.
                    if (visit.fecha_monitoreo.trim().length() == 0) {
                        Date datetime = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        visit.fecha_monitoreo = dateFormat2.format(datetime);
                    }
                    visit.invalid_interventions = getIdFromSpinner(spInvalidInterventions).key;
                    // Reason and detail are kept only for negative or not-verified results; any
                    // other result clears both, so stale reasons aren't stored.
                    if (visit.invalid_interventions.toLowerCase().equals("negativo") || visit.invalid_interventions.toLowerCase().equals("no_se_realizo")) {
                        visit.tipo_motivo_verificacion_id = getIdFromSpinner(cbxmotivo).key;
                        visit.observaciones_verificacion = motivootro.getText().toString();
                    } else {
                        visit.tipo_motivo_verificacion_id = "";
                        visit.observaciones_verificacion = "";
                    }


                    // The message is reset, then recomputed by saveAnswersQuestionaryVisit, which
                    // must run before the repository save so the answers and message are stored
                    // with the visit.
                    visit.questionary_message = "";
                    saveAnswersQuestionaryVisit(visit);


                    VisitMonitoringDiskRepository.getInstance().save(visit);
                    if (!exit)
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
     * Merges in-person and phone entries and keeps only those with both coordinates, so the map
     * gets only points it can place.
     */
    private List<VisitEntity> getRegisteredList() {
        List<VisitEntity> listregisting = new ArrayList<>();
        List<VisitEntity> listaFinal = new ArrayList<>();
        listregisting.addAll(lista_presencial);
        listregisting.addAll(lista_llamada);

        for (VisitEntity itemSync : listregisting) {
            if (hasCoordinates(itemSync)) {
                listaFinal.add(itemSync);
            }
        }
        return listaFinal;
    }

    /**
     * Both values must be non-null and non-blank; a latitud of "-12.0" with a longitud of " "
     * gives false.
     */
    private boolean hasCoordinates(VisitEntity itemSync) {
        if ((itemSync.latitud != null && itemSync.latitud.trim().length() != 0) && (itemSync.longitud != null && itemSync.longitud.trim().length() != 0)) {
            return true;
        }
        return false;
    }

    /**
     * When GPS is on, the entries with coordinates go to MapActivity as "VISITS_MAP"; the cast
     * holds because getRegisteredList builds an ArrayList. With no such entries an alert is shown
     * instead.
     */
    private void onIntentMap() {
        if (Common.isGpsDisabled(getApplication())) {
            Common.buildAlertMessageNoGps(getApplicationContext(), this);
        } else {
            List<VisitEntity> registeredList = getRegisteredList();
            if (registeredList.size() != 0) {
                Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                intent.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) registeredList);
                startActivity(intent);
            } else {
                buildAlertMessageValidation("La(s) intervenciones no cuentan con coordenadas");
            }
        }
    }

    private void populateMotivos() {
        // Keeps every stored reason whose verificacion equals the selected result key, so
        // "negativo" and "no_se_realizo" each get their own reason list.
        List<MotivoVerificacion> repository = MotivoVerificacionDiskRepository.getInstance().readAll();
        List<MotivoVerificacion> list = new ArrayList<>();
        for (MotivoVerificacion itemLineaMonitoreo : repository) {
            if (itemLineaMonitoreo.verificacion.equals(getIdFromSpinner(spInvalidInterventions).key)) {
                list.add(itemLineaMonitoreo);
            } else if (itemLineaMonitoreo.verificacion.equals(getIdFromSpinner(spInvalidInterventions).key)) {
                list.add(itemLineaMonitoreo);
            }
        }


        // Each reason becomes a DropDown of id and name; that id is what save stores as
        // tipo_motivo_verificacion_id.
        listamotivos = new ArrayList<>();
        for (MotivoVerificacion itemLinea : list) {
            listamotivos.add(new DropDown(itemLinea.id, itemLinea.name));
        }
        AdapterDropDown customSpinnerAdapter = new AdapterDropDown(getApplicationContext(), listamotivos);
        cbxmotivo.setAdapter(customSpinnerAdapter);
        cbxmotivo.setSelection(0);
        cbxmotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The reason is looked up again by id to read requiere_detallar. The detail field
                // is cleared first, then refilled with the stored observaciones only when the
                // visit already has a reason id, so switching reasons doesn't carry over typed
                // text.
                DropDown spinnerType = listamotivos.get(i);
                MotivoVerificacion itemLinea = MotivoVerificacionDiskRepository.getInstance().get(new MotivoVerificacionByIdSpecification(spinnerType.key));
                motivootro.setText("");
                if (itemLinea.requiere_detallar) {
                    contentmotivootro.setVisibility(View.VISIBLE);
                    if (visit.has_tipo_motivo_verificacion_id()) {
                        motivootro.setText(visit.observaciones_verificacion);
                    }
                } else {
                    contentmotivootro.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Restores a stored reason by matching keys; setting the selection fires the listener
        // above, which shows the detail field when needed.
        if (visit.has_tipo_motivo_verificacion_id()) {
            int position = 0;
            String tipo_motivo_verificacion_id = visit.get_tipo_motivo_verificacion_id();
            for (DropDown itemLinea : listamotivos) {
                if (itemLinea.key.contentEquals(tipo_motivo_verificacion_id)) {
                    cbxmotivo.setSelection(position);
                }
                position += 1;
            }
        }
    }

    /*region Questionary*/
    private void setQuestionaryDataAdapter(int position, VisitEntity visitEntity) {
        // Questions are read for the current user id and the model "actividades.monitoreo.line";
        // the same query is repeated when saving, so the order must match.
        List<MonitoringQuestionary> questionaryList = MonitoringQuestionaryDiskRepository.getInstance().read(new MonitoringQuestionaryByUserAndModelSpecification(user.id, "actividades.monitoreo.line"));

        mAdapterQuestionary = new AdapterMonitoringQuestionary(questionaryList, visitEntity, activity);
    }

    private void setQuestionaryRecyclerView() {
        questionary.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        questionary.setAdapter(mAdapterQuestionary);
        // finishloaditems runs on every global layout pass of the view tree, not once, since the
        // listener is never removed.
        questionary.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            mAdapterQuestionary.finishloaditems();
        });
    }

    /**
     * Rebuilds visit.monitoringAnswers from the on-screen rows. It counts questions that need an
     * answer and answers that count as complete, then sets questionary_message. Each question's
     * row is taken by adapter position and its itemView read directly, so every row must have a
     * bound view holder when this runs.
     */
    private void saveAnswersQuestionaryVisit(VisitEntity visit) {
        visit.monitoringAnswers.clear();
        List<MonitoringQuestionary> listRepository = MonitoringQuestionaryDiskRepository.getInstance().read(new MonitoringQuestionaryByUserAndModelSpecification(user.id, "actividades.monitoreo.line"));
        int position = 0;
        int totalquestionario = 0;
        int totalquestionariocompletado = 0;
        boolean invalidatetemp = false;
        for (MonitoringQuestionary item : listRepository) {
            // Position advances once per question, so the nth question reads the nth row.
            View questionregister = questionary.findViewHolderForAdapterPosition(position).itemView;
            final RadioGroup radiogroup = questionregister.findViewById(R.id.radiogroup);
            final LinearLayout checkgroup = questionregister.findViewById(R.id.checkgroup);
            final LinearLayout ll_row_option_text = questionregister.findViewById(R.id.ll_row_option_text);
            // A row with radio-group children holds radio, spinner or text answers; any other row
            // is read as matrix rows plus a checkbox group.
            if (radiogroup.getChildCount() > 0) {
                // validar makes a question count once toward the total, on its first child; a
                // radio group with three buttons adds 1.
                boolean validar = false;
                for (int i = 0; i < radiogroup.getChildCount(); i++) {
                    View view = radiogroup.getChildAt(i);
                    if (!validar) {
                        validar = true;
                        totalquestionario += 1;
                    }
                    if (view instanceof RadioButtonMonitoringOption) {
                        RadioButtonMonitoringOption optionbutton = (RadioButtonMonitoringOption) view;
                        if (optionbutton.isChecked()) {
                            MonitoringAnswer answer = new MonitoringAnswer();
                            answer.option = optionbutton.getOption();
                            answer.questionary = item;
                            answer.date = visit.fecha_visita;
                            // Option id "-1" is recorded but not counted as complete; when
                            // comments are allowed, the "other" text is attached to it.
                            if (!answer.option.id.equals("-1")) {
                                totalquestionariocompletado += 1;
                            }
                            if (answer.questionary.comments_allowed && (answer.option.id.equals("-1"))) {
                                EditText editText_other = radiogroup.findViewWithTag("other");
                                answer.other = editText_other.getText().toString();
                            }
                            visit.monitoringAnswers.add(answer);
                        }
                    } else if (view instanceof Spinner) {
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = item;
                        answer.date = visit.fecha_visita;
                        Spinner spinner = radiogroup.findViewWithTag("spinner");
                        DropDown spinnerType = (DropDown) spinner.getSelectedItem();
                        MonitoringQuestionaryOption option = new MonitoringQuestionaryOption();
                        option.id = spinnerType.key;
                        option.value = spinnerType.value;
                        answer.option = option;
                        if (!answer.option.id.equals("-1")) {
                            totalquestionariocompletado += 1;
                        }
                        if (answer.questionary.comments_allowed && (answer.option.id.equals("-1"))) {
                            EditText editText_other = radiogroup.findViewWithTag("other");
                            answer.other = editText_other.getText().toString();
                        }
                        visit.monitoringAnswers.add(answer);
                    } else if (view instanceof EditText) {
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = item;
                        answer.date = visit.fecha_visita;
                        EditText editText_other = radiogroup.findViewWithTag("other");
                        answer.other = editText_other.getText().toString();
                        if (answer.other.trim().length() != 0) {
                            if (answer.questionary.comment_count_as_answer) {
                                totalquestionariocompletado += 1;
                            }
                            visit.monitoringAnswers.add(answer);
                        }
                    }
                }
            } else {
                // Each checked radio in a matrix row is stored with its option_row; these answers
                // never change either counter.
                for (int ii = 0; ii < ll_row_option_text.getChildCount(); ii++) {
                    View viewRow = ll_row_option_text.getChildAt(ii);
                    if (viewRow instanceof LinearLayout) {
                        for (int i = 0; i < ((LinearLayout) viewRow).getChildCount(); i++) {
                            View view = ((LinearLayout) viewRow).getChildAt(i);
                            if (view instanceof RadioGroup) {
                                RadioGroup radiogroup_ = (RadioGroup) view;
                                if (radiogroup_.getChildCount() > 0) {
                                    for (int i_ = 0; i_ < radiogroup_.getChildCount(); i_++) {
                                        View viewRadio = radiogroup_.getChildAt(i_);
                                        if (viewRadio instanceof RadioButtonMonitoringOption) {
                                            RadioButtonMonitoringOption optionbutton = (RadioButtonMonitoringOption) viewRadio;
                                            if (optionbutton.isChecked()) {
                                                MonitoringAnswer answer = new MonitoringAnswer();
                                                answer.option = optionbutton.getOption();
                                                answer.option_row = optionbutton.getOptionRow();
                                                answer.questionary = item;
                                                answer.date = visit.fecha_visita;

                                                visit.monitoringAnswers.add(answer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only a non-empty checkbox group makes a question of this kind count toward the
                // total.
                boolean validar = false;
                for (int i = 0; i < checkgroup.getChildCount(); i++) {
                    View view = checkgroup.getChildAt(i);
                    if (!validar) {
                        validar = true;
                        totalquestionario += 1;
                    }
                    if (view instanceof CheckboxMonitoringOption) {
                        CheckboxMonitoringOption optionbutton = (CheckboxMonitoringOption) view;
                        if (optionbutton.isChecked()) {
                            MonitoringAnswer answer = new MonitoringAnswer();
                            answer.option = optionbutton.getOption();
                            answer.questionary = item;
                            answer.date = visit.fecha_visita;
                            if (!answer.option.id.equals("-1")) {
                                totalquestionariocompletado += 1;
                            }
                            if (answer.questionary.comments_allowed && (answer.option.id.equals("-1"))) {
                                EditText editText_other = checkgroup.findViewWithTag("other");
                                answer.other = editText_other.getText().toString();
                            }
                            visit.monitoringAnswers.add(answer);
                        }
                    } else if (view instanceof EditText) {
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = item;
                        answer.date = visit.fecha_visita;
                        EditText editText_other = checkgroup.findViewWithTag("other");
                        answer.other = editText_other.getText().toString();
                        if (answer.other.trim().length() != 0) {
                            // Text in a checkbox group also counts as complete for
                            // "multiple_choice" questions, not only when comments count as
                            // answers.
                            if (answer.questionary.comment_count_as_answer || answer.questionary.type.equals("multiple_choice")) {
                                totalquestionariocompletado += 1;
                            }
                            visit.monitoringAnswers.add(answer);

                            // Runs only for a non-blank answer on a question that requires
                            // validation. Dates are skipped when both bounds are "false". Numbers
                            // are skipped when both bounds are 0 or less, and a non-numeric number
                            // fails. Text length is skipped when both bounds are 0, and a max of 0
                            // becomes 150, so min 5 and max 0 checks 5 to 150 characters. Any
                            // failure sets invalidatetemp.
                            if (item.validation_required) {
                                boolean isvalidate = true;
                                switch (item.type) {
                                    case "datetime":
                                        if (!(item.validation_min_date.equals("false") && item.validation_max_date.equals("false"))) {
                                            isvalidate = Common.validateBetweenDateRange(answer.other, item.validation_min_date, item.validation_max_date);
                                        }
                                        break;
                                    case "numerical_box":
                                        if ((item.validation_min_float_value > 0 || item.validation_max_float_value > 0)) {
                                            try {
                                                isvalidate = Common.validateBetweenNumberValue(Float.valueOf(answer.other), item.validation_min_float_value, item.validation_max_float_value);
                                            } catch (NumberFormatException e) {
                                                isvalidate = false;
                                            }
                                        }
                                        break;
                                    case "textbox":
                                        if (!(item.validation_length_min == 0 && item.validation_length_max == 0)) {
                                            isvalidate = Common.validateBetweenTextLength(answer.other.length(), item.validation_length_min, item.validation_length_max != 0 ? item.validation_length_max : 150);
                                        }
                                        break;
                                }
                                if (!isvalidate)
                                    invalidatetemp = true;

                            }
                        }
                    }
                }
            }
            position += 1;
        }
        // The answers date is set only once, from the first answer's created value, or "" when
        // there are no answers.
        if (visit.fecha_monitoring_answers.isEmpty()) {
            visit.fecha_monitoring_answers = (visit.monitoringAnswers.size() != 0) ? visit.monitoringAnswers.get(0).created : "";
        }
        // With 5 counted questions and 4 completed the required-questions message is set; when the
        // counts are equal the message is empty.
        if (totalquestionario == totalquestionariocompletado) {
            visit.questionary_message = "";
        } else if (totalquestionario > totalquestionariocompletado) {
            visit.questionary_message = "Debe completar las preguntas obligatorias.";
        }
        // The validation notice is appended, after a newline when a message is already present.
        if (invalidatetemp) {
            visit.questionary_message += (visit.questionary_message.length() != 0) ? "\n" : "";
            visit.questionary_message += "Subsanar las validaciones en sus respuestas.";
        }
        // Both branches overwrite the message, so the stored text is decided here. For "negativo"
        // it stays empty when completed answers equal the number of questions or a photo exists: 6
        // of 6 gives "", and 5 of 6 without a photo gives the form-or-photo message. Every other
        // result stores an empty message.
        if (getIdFromSpinner(spInvalidInterventions).key.equals("negativo")) {
            if (listRepository.size() == totalquestionariocompletado || visit.path_name_verification.length() != 0) {
                visit.questionary_message = "";
            } else {
                visit.questionary_message = "Debe completar la ficha virtual o cargar la ficha de verificación.";
            }
        } else {
            visit.questionary_message = "";
        }
    }
    /*endregion*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is committed only with RESULT_OK, so a cancelled capture leaves the
        // visit's photo unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera result the image is already at the path prepared by setImageFile, so the
        // path is recorded and the capture date and preview are updated.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            visit.path_name_verification = pendingPhotoPath;
            visit.date_verification_file = Common.getDateForCamera();
            TransformarImagen(visit.path_name_verification);
        } else if (requestCode == REQUEST_IMAGE_GALLERY) {
            try {
                Uri chosenImageUri = data.getData();
                Bitmap mBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(chosenImageUri));
                String image = encodeImage(mBitmap);
                visit.path_name_verification = saveImage(image);
                visit.date_verification_file = Common.getDateForCamera();
                TransformarImagen(visit.path_name_verification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
