/*
 * Shows and saves a home-visit record for a pregnant mother. onCreate binds the views, reads the
 * patient and the visit from the intent extras, fills the form through setDataVisit, wires the
 * photo buttons and then checks whether the device is 200 metres or more from the patient's last
 * visit. Picking a stage either shows a free-text observation box (type codes "4" and "5") or
 * builds the questionnaire list. Saving checks the monthly visit cap, then GPS, permission and a
 * usable fix, validates the visit, reads answers back from the rendered questionnaire and writes
 * the visit to the disk repository before leaving. A camera photo goes to a temporary file, is
 * committed to the visit only on success, and is then resized, rotated and stamped with date and
 * coordinates.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewTreeObserver;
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
import androidx.constraintlayout.widget.ConstraintLayout;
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
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterDropDown;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMotherQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoFicha;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoFichaDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TipoFichaByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitQuestionaryByUserAndModelSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitsByPregnantMotherNotReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitsByPregnantMotherWithoutReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.CheckboxMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.RadioButtonMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.validations.VisitCreate;

public class PregnantMotherRegistrationFormActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    ProgressDialog progressDialog;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    /**
     * Request code for the camera intent, matched in onActivityResult. TransformarImagen treats
     * this and REQUEST_IMAGE_GALLERY as the two codes for which a photo is shown.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Request code for a gallery pick. setDataVisit also passes 2 to TransformarImagen with empty
     * coordinates, so a stored photo is shown again without a new stamp.
     */
    static final int REQUEST_IMAGE_GALLERY = 2;
    /**
     * Set to this in onCreate and passed to GPSUtils and to the questionnaire adapter, which need
     * an Activity and not only a Context.
     */
    Activity activity;
    /**
     * Toolbar save icon. It and bt_save run the same monthly-cap check before calling save().
     */
    @BindView(R.id.action_save)
    protected ImageView action_save;
    @BindView(R.id.action_message)
    protected ImageView action_message;
    @BindView(R.id.badge_message)
    protected TextView badge_message;

    @BindView(R.id.rlMessagesIcon)
    RelativeLayout rlMessagesIcon;
    @BindView(R.id.rlEESS)
    RelativeLayout rlEESS;
    @BindView(R.id.rlEtapa)
    RelativeLayout rlEtapa;

    @BindView(R.id.rl_save)
    RelativeLayout rl_save;
    @BindView(R.id.bt_save)
    Button bt_save;

    @BindView(R.id.nombres)
    protected TextView nombres;
    @BindView(R.id.dni)
    protected TextView dni;
    @BindView(R.id.fechanacimiento)
    protected TextView fechanacimiento;
    @BindView(R.id.edad)
    protected TextView edad;
    @BindView(R.id.genero)
    protected TextView genero;
    @BindView(R.id.eess)
    protected TextView eess;
    @BindView(R.id.etapa)
    protected Spinner cbxetapa;
    /**
     * Visit date in dd/MM/yyyy. save() converts it to yyyy-MM-dd for fecha_visita, and
     * checkDoscientosMetros uses it to pick which earlier visits to compare against.
     */
    @BindView(R.id.input_date)
    protected EditText input_date;
    @BindView(R.id.et_fecha_atencion_referencia)
    protected EditText et_fecha_atencion_referencia;

    @BindView(R.id.clFichaReferencia)
    protected ConstraintLayout clFichaReferencia;
    @BindView(R.id.container_fecha_atencion_referencia)
    protected RelativeLayout container_fecha_atencion_referencia;

    @BindView(R.id.questionary_message)
    TextView questionary_message;
    /**
     * Questionnaire list. saveAnswersQuestionaryVisit reads the answers back from its view holders
     * by adapter position, not from the adapter's data.
     */
    @BindView(R.id.questionary)
    protected RecyclerView questionary;

    @BindView(R.id.lblTipoRegistro)
    TextView lblTipoRegistro;
    @BindView(R.id.lbldni)
    TextView lbldni;
    /**
     * Holds the one registration type built in setTipoRegistro. save() copies the selected key
     * into visit.tipo_registro_id.
     */
    @BindView(R.id.tipoRegistro)
    Spinner cbxTipoRegistro;

    private AdapterPregnantMotherQuestionary mAdapterQuestionary;
    private AdapterQuestionary mAdapter;
    private List<AlertOption> alerts_messages;

    private GPSUtils gpsUtils;
    Context context;

    /**
     * Mother read from EXTRA_PATIENT. It must be present, because onCreate reads its data_padron
     * at once to set the visit's paciente_id.
     */
    private PregnantMotherEntity patient;
    /**
     * Visit read from EXTRA_VISIT. It is edited in place by the form, the photo flow and save(),
     * and the same object is handed to the repository.
     */
    private PregnantMotherVisitEntity visit;

    /**
     * Platform date dialog that writes the chosen day into the EditText it was built with, in
     * dd/MM/yyyy form. Days before today cannot be picked.
     */
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

        /**
         * Zero means no date was parsed from the field, and onCreateDialog falls back to today.
         */
        int year = 0, month = 0, day = 0;
        EditText tv;
        String date;

        /**
         * The field must be empty or hold exactly dd/MM/yyyy. Characters 0–1 give the day, 3–4 the
         * month and 6–9 the year; the month is stored zero-based as Calendar expects, so a text
         * month "03" becomes 2.
         */
        public SelectDateFragment(EditText tv) {
            this.date = tv.getText().toString();
            this.tv = tv;
            if (tv.getText().length() != 0) {
                this.day = Integer.valueOf(this.tv.getText().toString().substring(0, 2));
                this.month = Integer.valueOf(this.tv.getText().toString().substring(3, 5)) - 1;
                this.year = Integer.valueOf(this.tv.getText().toString().substring(6, 10));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Adding zero days leaves the current instant, so the minimum date set below is now
            // and earlier days are disabled. The second calendar is built the same way.
            Calendar calendarpast = Calendar.getInstance();
            calendarpast.add(Calendar.DAY_OF_MONTH, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 0);

            final Calendar c = Calendar.getInstance();
            // A parsed date is preselected. The test on year alone decides for the month as well,
            // so a parsed date always brings its own month.
            int year = this.year == 0 ? c.get(Calendar.YEAR) : this.year;
            int month = this.year == 0 ? c.get(Calendar.MONTH) : this.month;
            int day = this.day == 0 ? c.get(Calendar.DAY_OF_MONTH) : this.day;

            android.app.DatePickerDialog dp = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);
            dp.getDatePicker().setMinDate(calendarpast.getTimeInMillis());
            return dp;
         }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * Formats the picked day back into the same dd/MM/yyyy layout the constructor parses, so
         * reopening the dialog preselects it.
         */
        public void populateSetDate(int year, int month, int day) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.set(year, month, day);
            Date date = cal.getTime();
            tv.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));
        }

        /**
         * Steps back one day at a time until the day of month is 1, keeping the time of day.
         * Called on the 15th, the loop runs 14 times.
         */
        private Calendar getFirstDayFromMonth() {
            Calendar dateCal = Calendar.getInstance();
            dateCal.clear();
            dateCal.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            while (dateCal.get(Calendar.DAY_OF_MONTH) > 1) {
                dateCal.add(Calendar.DAY_OF_MONTH, -1);
            }
            return dateCal;
        }
    }

    /**
     * Reason for visiting farther than 200 metres from the last visit. save() copies it into
     * motivo_mayor_distancia.
     */
    @BindView(R.id.motivodistancia)
    protected EditText motivodistancia;
    /**
     * Made visible when the visit already has a reason or when checkDistanceBeforeVisit finds the
     * 200-metre condition.
     */
    @BindView(R.id.contentmotivodistancia)
    protected RelativeLayout contentmotivodistancia;

    /**
     * rlQuestionary and rlObservacion are switched by the stage spinner: one is shown and the
     * other hidden.
     */
    @BindView(R.id.rlQuestionary)
    RelativeLayout rlQuestionary;
    @BindView(R.id.rlObservacion)
    RelativeLayout rlObservacion;

    @BindView(R.id.etObservacion)
    EditText etObservacion;

    /**
     * Marker that the photo is required. It is shown together with the questionnaire and hidden
     * for the observation-only stage types.
     */
    @BindView(R.id.tvEvidenciaFotograficaObligatorio)
    AppCompatTextView tvEvidenciaFotograficaObligatorio;

    /**
     * Opens the camera. iv_view toggles the preview, and iv_image shows the photo and opens a zoom
     * dialog when tapped.
     */
    @BindView(R.id.iv_file)
    ImageView iv_file;
    @BindView(R.id.tv_file)
    AppCompatTextView tv_file;
    @BindView(R.id.iv_view)
    ImageView iv_view;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    private List<Motivo> subopciones = new ArrayList<>();

    private int call = 0;
    private String secondsCall = "";
    /**
     * True when the incoming visit already has a fecha_visita. It lets saving skip the monthly cap
     * and is passed to the validator.
     */
    private boolean isUpdateRegister = false;
    /**
     * Set to 1 for an existing visit and increased on each save that passes validation.
     */
    private int clicked = 0;
    long start = 0, end = 0;
    boolean refresh_call = false;
    @BindView(R.id.tvInvisibleErrorTipo)
    TextView tvInvisibleErrorTipo;

    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * Its order matches the stage spinner positions. Index 0 is a placeholder with an empty key
     * that every handler ignores.
     */
    private ArrayList<DropDown> listaetapas;
    private ArrayList<DropDown> listaTipoRegistro;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Order matters here. Views must be bound before any setter runs, utils must exist before
     * setDataVisit may decode a stored photo, the extras must be read before setDataVisit, and the
     * distance check runs last because it reads the date that setDataVisit writes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_mother_registration_form);
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        this.context = this;
        this.activity = this;

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // Created before setDataVisit, because a visit that already has a photo is decoded through
        // it during that call.
        utils = new ImageLoadingUtils(context);
        alerts_messages = new ArrayList<>();
        cbxetapa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // Position indexes listaetapas directly. The placeholder has an empty key, so
                // selecting it changes nothing.
                DropDown custom = listaetapas.get(position);
                if (!custom.key.isEmpty()) {
                    // The stage id is resolved to its TipoFicha to read its code, which decides
                    // the layout.
                    TipoFicha tipoFicha = TipoFichaDiskRepository.getInstance().get(new TipoFichaByIdSpecification(custom.key));
                    String ficha = tipoFicha.code;

                    // Codes "4" and "5" record only a free-text observation. Any other code clears
                    // that text and rebuilds the questionnaire for this visit. save() uses the
                    // same codes to skip collecting answers.
                    if (ficha.equals("4") || ficha.equals("5")) {
                        rlObservacion.setVisibility(View.VISIBLE);
                        rlQuestionary.setVisibility(View.GONE);
                        tvEvidenciaFotograficaObligatorio.setVisibility(View.GONE);
                    } else {
                        rlObservacion.setVisibility(View.GONE);
                        etObservacion.setText("");
                        rlQuestionary.setVisibility(View.VISIBLE);
                        tvEvidenciaFotograficaObligatorio.setVisibility(View.VISIBLE);
                        setQuestionaryDataAdapter(visit);
                        setQuestionaryRecyclerView();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Counts this mother's stored visits that match the repository's "not reference"
        // specification and blocks a new visit once the count reaches visits_completas_by_month.
        // For example, a cap of 2 with 2 stored visits shows the limit message, but editing an
        // existing visit (isUpdateRegister) still saves. The cap text must be numeric for
        // Integer.valueOf.
        action_save.setOnClickListener(view -> {
            if (PregnantMotherVisitDiskRepository.getInstance()
                    .read(new VisitsByPregnantMotherNotReferenceSpecification(patient))
                    .size() >= Integer.valueOf(patient.data_padron.visits_completas_by_month)
                    &&
                    !isUpdateRegister) {
                Common.onAlertMessageValidation(this, this.getApplicationContext().getResources().getString(R.string.message_max_vce));
            }else{
                save();
            }
        });

        // Same cap check as the toolbar icon, so both entry points apply one rule before save().
        bt_save.setOnClickListener(view -> {
            if (PregnantMotherVisitDiskRepository.getInstance()
                    .read(new VisitsByPregnantMotherNotReferenceSpecification(patient))
                    .size() >= Integer.valueOf(patient.data_padron.visits_completas_by_month)
                    &&
                    !isUpdateRegister) {
                Common.onAlertMessageValidation(this, this.getApplicationContext().getResources().getString(R.string.message_max_vce));
            }else{
                save();
            }
        });

        // Logged-in user looked up by username. save() attaches this user to the visit.
        this.user = UserDiskRepository
                .getInstance()
                .get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        Intent intent = getIntent();
        this.patient = (PregnantMotherEntity) intent.getSerializableExtra("EXTRA_PATIENT");

        // EXTRA_VISIT is required. paciente_id is taken from the mother's registry id and parsed
        // as an integer, so that id must be numeric.
        this.visit = (PregnantMotherVisitEntity) intent.getSerializableExtra("EXTRA_VISIT");
        this.visit.paciente_id = Integer.valueOf(patient.data_padron.get_padron_madre());


        // Must run before checkDistanceBeforeVisit, which reads the visit date that this call
        // writes into input_date.
        setDataVisit();

        onButtons();

        checkDistanceBeforeVisit(visit);
    }

    /**
     * Leaves through onSupportNavigateUp, which skips the exit confirmation in onBackPressed. Used
     * after a save and after "Regresar" in the distance dialog.
     */
    private void onTimerTaskBackPressed() {
        onSupportNavigateUp();
    }

    ImageLoadingUtils utils;

    /**
     * The preview toggle and the zoom both need a committed photo path in
     * ficha_atencion_referencia. Without one, the eye icon shows a "no photo" alert and a tap on
     * the image does nothing.
     */
    private void onButtons() {
        iv_file.setOnClickListener(v -> {
            capturarFoto(REQUEST_IMAGE_CAPTURE);
        });

        iv_view.setOnClickListener(view -> {
            if (this.visit.ficha_atencion_referencia.length() != 0) {
                if (iv_image.getVisibility() == View.VISIBLE) {
                    setVisibility(View.GONE);
                }else {
                    setVisibility(View.VISIBLE);
                }
            } else {
                Common.onAlertMessageValidation(this.context, this.getResources().getString(R.string.message_alert_no_found_photo));
            }
        });

        iv_image.setOnClickListener(view -> {
            if (this.visit.ficha_atencion_referencia.length() != 0) {
                showZoomDialog();
            }
        });
    }

    /**
     * Dialog whose single entry, "Tomar foto", launches the camera with REQUEST_IMAGE_CAPTURE.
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

    /**
     * The camera gets a FileProvider URI to a new file in the app's pictures folder as
     * EXTRA_OUTPUT, so it writes the full-size image there. The authority string must match the
     * provider declared for the app. If the file cannot be created, an alert says the camera
     * cannot be opened. Other failures are only logged. The MediaStore row inserted first does not
     * feed into the intent.
     */
    private void capturarFoto(int requestCode) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Titulo");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Descripcion");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            File photoFile = null;
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                photoFile = setImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                try {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, "pe.lansabex.visistas.visitasdomiciliaria.provider", photoFile));
                    startActivityForResult(cameraIntent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Common.onAlertMessageValidation(this.context, "No se puede abrir la cámara");
            }
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    /**
     * Path and timestamp of the file given to the camera. They are copied onto the visit only when
     * the camera returns RESULT_OK, so a cancelled capture keeps the visit's previous photo.
     */
    private String pendingPhotoPath = "";
    private String pendingPhotoDate = "";

    /**
     * The name is "Fotografia_" plus a yyyyMMdd_HHmmss stamp. createTempFile adds unique digits
     * before ".png", so two captures in the same second still get separate files.
     */
    public File setImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia_" + timeStamp + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        // The path and load time are kept pending when the file is created, and are stored on
        // the visit only once the camera returns a photo. date_load_ficha is converted from
        // "yyyyMMdd_HHmmss" to "yyyy-MM-dd HH:mm:ss", the format the photo stamp parses later.
        this.pendingPhotoPath = image.getAbsolutePath();
        this.pendingPhotoDate = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyyMMdd_HHmmss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), timeStamp);
        return image;
    }

    /**
     * Stamping happens only when both coordinates are non-empty. The file is then decoded through
     * utils, shown, and its name after the last '/' is put in tv_file. Request codes other than 1
     * and 2 drop the photo path and load time from the visit and show the storage alert.
     */
    public void TransformarImagen(String path, int requestCode, String latitude, String longitude) {
        if (!latitude.isEmpty() && !longitude.isEmpty()) {
            compressImage(path, latitude, longitude);
        }

        Bitmap loadImage = utils.decodeBitmapFromPath(path);

        if (requestCode == REQUEST_IMAGE_CAPTURE || requestCode == REQUEST_IMAGE_GALLERY) {
            iv_image.setImageBitmap(loadImage);
            tv_file.setText(this.visit.ficha_atencion_referencia.substring(this.visit.ficha_atencion_referencia.lastIndexOf("/") + 1));
            setVisibility(View.VISIBLE);
        } else {
            visit.ficha_atencion_referencia = "";
            visit.date_load_ficha = "";
            Common.onAlertMessageValidation(this.context, this.getApplicationContext().getResources().getString(R.string.message_no_available_storage));
        }
    }

    /**
     * compressImage passes a plain file path here. When the resolver query yields no cursor, the
     * parsed URI's path is returned, which for a plain path is the path itself. Otherwise the DATA
     * column of the first row is returned.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = this.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Rewrites the photo file in place. It scales the photo to fit 1280x720, applies the EXIF
     * rotation, adds the footer, header and the date and coordinate text, and saves it as JPEG at
     * quality 80. It returns the resolved file path.
     */
    public String compressImage(String imageUri, String latitude, String longitude) {
        String filePath = getRealPathFromURI(imageUri);
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so the size is known without loading the
        // pixels.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = 1280.0f / 720.0f;

        // Images larger than 1280x720 are fitted inside it. For a 4000x3000 photo, imgRatio is
        // about 1.33 and is less than maxRatio, so the scale is 720/3000 = 0.24 and the target becomes
        // 960x720.
        if (actualHeight > 720.0f || actualWidth > 1280.0f) {
            if (imgRatio < maxRatio) {
                imgRatio = 720.0f / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) 720.0f;
            } else if (imgRatio > maxRatio) {
                imgRatio = 1280.0f / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) 1280.0f;
            } else {
                actualHeight = (int) 720.0f;
                actualWidth = (int) 1280.0f;
            }
        }

        // Sample size is chosen from the original size and the target, so the real decode loads a
        // subsampled bitmap near the target instead of the full photo.
        options.inSampleSize = utils.calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // outWidth and outHeight now hold the subsampled decode size. If the 4000x3000 example
        // decodes at 1000x750, the ratios are 960/1000 = 0.96 and 720/750 = 0.96, which bring it
        // to exactly 960x720.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the canvas middle, and the scale pivots on that middle,
        // so the scaled image fills the target canvas.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            ExifInterface exif = new ExifInterface(filePath);
            // EXIF orientation 6 rotates by 90 degrees, 3 by 180 and 8 by 270. Any other value,
            // including 0 when the tag is absent, leaves the image as it is. The rotation is baked
            // in by a filtered copy.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            Canvas can = new Canvas(scaledBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(18);
            paint.setTextAlign(Paint.Align.LEFT);

            Paint paintWater = new Paint();
            paintWater.setColor(Color.BLACK);
            paintWater.setTextSize(20);
            paintWater.setStyle(Paint.Style.FILL_AND_STROKE);
            paintWater.setStrokeWidth(1);
            paintWater.setTextAlign(Paint.Align.LEFT);

            // date_load_ficha must already be in yyyy-MM-dd HH:mm:ss form; onActivityResult
            // commits it before calling here. The text is reformatted to dd/MM/yyyy HH:mm:ss and
            // split on the space into its date and time parts.
            String stampDate = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"), visit.date_load_ficha);

            String[] stampDateTime = stampDate.split(" ");
            String date = "Fecha y hora: " + stampDateTime[0] + "   " + stampDateTime[1];
            String latitud = "Latitud: " + latitude;
            String longitud = "Longitud: " + longitude;

            // The footer image sits on the bottom edge. The three text lines are drawn over it at
            // 85, 60 and 35 pixels above the bottom, and the header image goes on the top-left
            // corner.
            Bitmap btimapFooter = BitmapFactory.decodeResource(getResources(), R.drawable.img_gooter_foto);
            can.drawBitmap(btimapFooter, 0, scaledBitmap.getHeight() - btimapFooter.getHeight(), null);


            can.drawText(date, 25, scaledBitmap.getHeight() - 85, paint);
            can.drawText(longitud, 25, scaledBitmap.getHeight() - 60, paint);
            can.drawText(latitud, 25, scaledBitmap.getHeight() - 35, paint);

            Bitmap btimapHead = BitmapFactory.decodeResource(getResources(), R.drawable.img_head_foto);
            can.drawBitmap(btimapHead, 0, 0, null);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The stamped bitmap replaces the captured file at the same path, so the stored photo is
        // the resized, stamped JPEG.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * Shows or hides the preview and switches the eye icon to match, so both stay in sync.
     */
    private void setVisibility(int visibility) {
        iv_image.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            iv_view.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_visibility));
        } else {
            iv_view.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_visibility_off));
        }
    }

    /**
     * Opens the zoom dialog with the committed photo path.
     */
    private void showZoomDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ZoomFragment dialogFragment = ZoomFragment.newInstance(this.visit.ficha_atencion_referencia);
        dialogFragment.show(fm, "zoom_fragment");
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 and returns its Base64 text. Used to turn a
     * gallery pick into bytes for saveImage.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Decodes the Base64 text back to bytes and writes them to a new temporary file in the app's
     * pictures folder, setting the visit's load time from the same timestamp. It returns the
     * file's absolute path, or "" when the file cannot be opened or written.
     */
    public String saveImage(String image) throws IOException {
        byte[] imgBytes = Base64.decode(image, Base64.DEFAULT);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia_" + timeStamp + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        this.visit.date_load_ficha = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyyMMdd_HHmmss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), timeStamp);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        BufferedOutputStream bos = new BufferedOutputStream(fout);
        try {
            bos.write(imgBytes);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return imageFile.getAbsolutePath();
    }

    /**
     * A successful camera result commits the pending path and time, takes a GPS fix and stamps the
     * photo with it. A gallery result, checked without its result code, copies the picked image
     * into a new file and shows it without a stamp. Failures there, including a missing result
     * intent, are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            this.visit.ficha_atencion_referencia = pendingPhotoPath;
            this.visit.date_load_ficha = pendingPhotoDate;
            GPSUtils gps = GPSUtils.getInstance();
            gps.findDeviceLocation(activity, context);
            TransformarImagen(this.visit.ficha_atencion_referencia, requestCode, gps.getLatitude(), gps.getLongitude());
        } else if (requestCode == REQUEST_IMAGE_GALLERY) {
            try {
                Uri imageUri = data.getData();
                InputStream imageStream = getContentResolver().openInputStream(imageUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                String imageBitmap = encodeImage(selectedImage);
                this.visit.ficha_atencion_referencia = saveImage(imageBitmap);
                TransformarImagen(this.visit.ficha_atencion_referencia, requestCode, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the current fix in nuLatitud and nuLongitud. Returns true only when both coordinates
     * are present and neither is "0.0".
     */
    public boolean getCoordenadas() {
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity, context);
        nuLatitud = gpsUtils.getLatitude();
        nuLongitud = gpsUtils.getLongitude();
        return !isCoordenadasEmpty();
    }

    String nuLatitud = "";
    String nuLongitud = "";

    /**
     * "0.0" counts as no fix, the same rule save() applies before accepting coordinates.
     */
    public boolean isCoordenadasEmpty() {
        return nuLatitud.trim().length() == 0 || nuLatitud.equals("0.0")
                || nuLongitud.trim().length() == 0 || nuLongitud.equals("0.0");
    }

    private String getValueFromEditText(EditText et) {
        return et.getText().toString().trim();
    }

    LocationManager mLocationManager;

    /**
     * Among the enabled providers, keeps the last known fix with the smallest accuracy radius.
     * Providers with no fix, or that throw SecurityException, are skipped. Returns null when none
     * has a fix.
     */
    private Location getLastKnownLocation() {
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            try {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            } catch (SecurityException ex) {
                // Nothing to do
            }
        }


        return bestLocation;
    }

    /**
     * The error is shown on a hidden TextView next to the stage spinner, which cannot show errors
     * itself. Requesting focus brings it into view, and null clears it.
     */
    public void EtapaSetError(String strError) {
        TextView tvInvisibleError = (TextView) this.findViewById(R.id.tvInvisibleError);
        if (strError != null) {
            tvInvisibleError.requestFocus();
            tvInvisibleError.setError(strError);
        } else {
            tvInvisibleError.setError(null);
        }
    }

    /**
     * Rebuilds visit.monitoringAnswers from what is on screen. It assumes the i-th questionnaire
     * from the repository sits at adapter position i with a bound view holder. It counts visible
     * mandatory questions and the answers that satisfy them, and sets questionary_message when
     * answers are missing or fail validation.
     */
    private void saveAnswersQuestionaryVisit(final PregnantMotherVisitEntity visit) {
        visit.monitoringAnswers.clear();
        int mandatory_count = 0;
        int mandatory_answer_count = 0;
        int itemcount = 0;
        boolean search_other = false;
        List<MonitoringQuestionary> questionary_monitoring = MonitoringQuestionaryDiskRepository.getInstance()
                .read(new VisitQuestionaryByUserAndModelSpecification("actividades.madre.registros", false));
        for (MonitoringQuestionary mq : questionary_monitoring) {
            View v = this.questionary.findViewHolderForAdapterPosition(itemcount).itemView;
            RadioGroup radio_bar = v.findViewById(R.id.radiogroup);
            LinearLayout checklist = v.findViewById(R.id.checkgroup);
            LinearLayout container_rows_question = v.findViewById(R.id.ll_row_option_text);

            // Radio-style question. Its group may hold radio options, a spinner or a text box,
            // each of which becomes an answer as handled below.
            if (radio_bar.getChildCount() > 0) {
                boolean is_question = false;
                for (int i = 0; i < radio_bar.getChildCount(); i++) {
                    View options = radio_bar.getChildAt(i);
                    // is_question makes a question count once toward mandatory_count, on its first
                    // child, and only if its row is visible.
                    if (!is_question) {
                        is_question = true;
                        if (v.getVisibility() == View.VISIBLE) {
                            if (mq.constr_mandatory) {
                                mandatory_count++;
                            }
                        }
                    }
                    if (options instanceof RadioButtonMonitoringOption) {
                        RadioButtonMonitoringOption option = (RadioButtonMonitoringOption) options;
                        if (option.isChecked()) {
                            MonitoringAnswer ma = new MonitoringAnswer();
                            ma.option = option.getOption();
                            ma.questionary = mq;
                            ma.date = visit.fecha_visita;
                            // Option id "-1" is the "other" choice. It never counts as answering a
                            // mandatory question, but when comments are allowed its typed text is
                            // stored in ma.other.
                            if (!ma.option.id.equals("-1") && mq.constr_mandatory) {
                                mandatory_answer_count++;
                            }

                            if (ma.questionary.comments_allowed
                                    && ma.option.id.equals("-1")) {
                                EditText comments = radio_bar.findViewWithTag("other");
                                ma.other = comments.getText().toString();
                            }
                            visit.monitoringAnswers.add(ma);
                        }
                    } else if (options instanceof Spinner) {
                        // A spinner always produces an answer, even at its placeholder. It counts
                        // toward a mandatory question only when the selected key is not "-1".
                        MonitoringAnswer ma = new MonitoringAnswer();
                        ma.questionary = mq;
                        ma.date = visit.fecha_visita;

                        Spinner comments = radio_bar.findViewWithTag("spinner");
                        DropDown obj = (DropDown) comments.getSelectedItem();

                        MonitoringQuestionaryOption mqo = new MonitoringQuestionaryOption();
                        mqo.id = obj.key;
                        mqo.value = obj.value;
                        ma.option = mqo;
                        if (!ma.option.id.equals("-1") && mq.constr_mandatory) {
                            mandatory_answer_count++;
                        }

                        if (ma.questionary.comments_allowed
                                && ma.option.id.equals("-1")) {
                            EditText comments1 = radio_bar.findViewWithTag("other");
                            ma.other = comments1.getText().toString();
                        }
                        visit.monitoringAnswers.add(ma);
                    } else if (options instanceof EditText) {
                        MonitoringAnswer ma = new MonitoringAnswer();
                        ma.questionary = mq;
                        ma.date = visit.fecha_visita;
                        // Free text is kept only when non-blank. It counts toward a mandatory
                        // question only when comment_count_as_answer is set.
                        EditText comments = radio_bar.findViewWithTag("other");
                        ma.other = comments.getText().toString();
                        if (ma.other.trim().length() != 0) {
                            if (ma.questionary.comment_count_as_answer
                                    && mq.constr_mandatory) {
                                mandatory_answer_count++;
                            }
                            visit.monitoringAnswers.add(ma);
                        }
                    }
                }
            } else {
                // Grid-style question: each row holds radio groups, and every checked option
                // becomes an answer carrying its row.
                int numFilas = container_rows_question.getChildCount();
                int count = 0;
                boolean is_question = false;
                for (int i = 0; i < numFilas; i++) {
                    View elemento = container_rows_question.getChildAt(i);
                    if (!is_question) {
                        is_question = true;
                        if (v.getVisibility() == View.VISIBLE) {
                            if (mq.constr_mandatory) {
                                mandatory_count++;
                            }
                        }
                    }
                    if (elemento instanceof LinearLayout) {
                        LinearLayout fila = (LinearLayout) elemento;
                        for (int j = 0; j < fila.getChildCount(); j++) {
                            View elementoEnFila = fila.getChildAt(j);
                            if (elementoEnFila instanceof RadioGroup) {
                                RadioGroup radioGroup = (RadioGroup) elementoEnFila;
                                if (radioGroup.getChildCount() > 0) {
                                    for (int i1 = 0; i1 < radioGroup.getChildCount(); i1++) {
                                        View options = radioGroup.getChildAt(i1);
                                        if (options instanceof RadioButtonMonitoringOption) {
                                            RadioButtonMonitoringOption option = (RadioButtonMonitoringOption) options;
                                            if (option.isChecked()) {
                                                count++;
                                                MonitoringAnswer ma = new MonitoringAnswer();
                                                ma.option = option.getOption();
                                                ma.option_row = option.getOptionRow();
                                                ma.questionary = mq;
                                                ma.date = visit.fecha_visita;
                                                visit.monitoringAnswers.add(ma);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A mandatory grid counts as answered only when the number of checked options
                // equals the number of rows. With 3 rows, 3 checks count and 2 do not.
                if (mq.constr_mandatory && count > 0 && numFilas > 0) {
                    if (count == numFilas) {
                        mandatory_answer_count++;
                    }
                }

                // Checklist question. Each checked box adds an answer and, if mandatory, one to
                // mandatory_answer_count, so two ticks add 2.
                for (int i = 0; i < checklist.getChildCount(); i++) {
                    View elemento = checklist.getChildAt(i);
                    if (!is_question) {
                        is_question = true;
                        if (v.getVisibility() == View.VISIBLE) {
                            if (mq.constr_mandatory) {
                                mandatory_count++;
                            }
                        }
                    }
                    if (elemento instanceof CheckboxMonitoringOption) {
                        CheckboxMonitoringOption option = (CheckboxMonitoringOption) elemento;
                        if (option.isChecked()) {
                            MonitoringAnswer ma = new MonitoringAnswer();
                            ma.option = option.getOption();
                            ma.questionary = mq;
                            ma.date = visit.fecha_visita;
                            if (!ma.option.id.equals("-1") && mq.constr_mandatory) {
                                mandatory_answer_count++;
                            }

                            if (ma.questionary.comments_allowed && ma.option.id.equals("-1")) {
                                EditText comments1 = checklist.findViewWithTag("other");
                                ma.other = comments1.getText().toString();
                            }

                            visit.monitoringAnswers.add(ma);
                        }
                    } else if (elemento instanceof EditText) {
                        MonitoringAnswer ma = new MonitoringAnswer();
                        ma.questionary = mq;
                        ma.date = visit.fecha_visita;
                        EditText comments = checklist.findViewWithTag("other");
                        ma.other = comments.getText().toString();
                        // Non-blank text counts toward a mandatory question in all three branches
                        // below, then the value is checked against the question's validation
                        // rules.
                        if (ma.other.trim().length() != 0) {
                            if (ma.questionary.comment_count_as_answer) {
                                if (mq.constr_mandatory) {
                                    mandatory_answer_count++;
                                }
                            } else if (ma.questionary.type.equals("multiple_choice")) {
                                if (mq.constr_mandatory) {
                                    mandatory_answer_count++;
                                }
                            } else {
                                if (mq.constr_mandatory) {
                                    mandatory_answer_count++;
                                }
                            }
                            visit.monitoringAnswers.add(ma);

                            if (mq.validation_required) {
                                boolean error_notify = false;
                                switch (mq.type) {
                                    case "textbox":
                                        // Length bounds apply only when min or max is set, and a
                                        // zero max defaults to 150. With min 5 and max 0, lengths
                                        // 5 to 150 pass.
                                        if (mq.validation_length_min != 0 || mq.validation_length_max != 0) {
                                            int max_value = 150;
                                            if (mq.validation_length_max != 0) {
                                                max_value = mq.validation_length_max;
                                            }
                                            if (!Common.validateBetweenTextLength(ma.other.length(), mq.validation_length_min, max_value)) {
                                                error_notify = true;
                                            }
                                        }
                                        break;
                                    case "numerical_box":
                                        // Bounds apply only when at least one is above zero.
                                        // Non-numeric text fails the check.
                                        if (mq.validation_min_float_value > 0 || mq.validation_max_float_value > 0) {
                                            try {
                                                if (!Common.validateBetweenNumberValue(Float.valueOf(ma.other), mq.validation_min_float_value, mq.validation_max_float_value)) {
                                                    error_notify = true;
                                                }
                                            } catch (NumberFormatException e) {
                                                error_notify = true;
                                            }
                                        }
                                        break;
                                    case "datetime":
                                        // The string "false" marks an unset date bound, so the
                                        // range check runs only when at least one bound is real.
                                        if (!mq.validation_min_date.equals("false") || !mq.validation_max_date.equals("false")) {
                                            if (!Common.validateBetweenDateRange(ma.other, mq.validation_min_date, mq.validation_max_date)) {
                                                error_notify = true;
                                            }
                                        }
                                        break;
                                }

                                // A failed validation does not drop the answer. It only adds the
                                // correction message at the end.
                                if (error_notify) {
                                    search_other = true;
                                }
                            }
                        }
                    }
                }
            }
            itemcount++;
        }
        // The first-answer time is set once, from the first collected answer's created value, and
        // is kept on later saves.
        if (visit.fecha_monitoring_answers.isEmpty())
            visit.fecha_monitoring_answers = visit.monitoringAnswers.size() != 0 ? visit.monitoringAnswers.get(0).created : "";

        // For example, 3 visible mandatory questions with 2 satisfying answers gives the "complete
        // mandatory questions" message. Equal or more answers clear it.
        if (mandatory_count <= mandatory_answer_count) {
            visit.questionary_message = "";
        } else if (mandatory_count > mandatory_answer_count) {
            visit.questionary_message = "Debe completar las preguntas obligatorias.";
        }

        // Appended on its own line when the mandatory message is already present.
        if (search_other) {
            visit.questionary_message += ((visit.questionary_message.length() != 0) ? "\n" : "") + "Subsanar las validaciones en sus respuestas.";
        }

    }

    /**
     * The first visit is the one with orden_visita 1. It selects a different questionnaire set in
     * setQuestionaryDataAdapter.
     */
    private boolean isFirstVisit(PregnantMotherVisitEntity visit) {
        return visit.orden_visita == 1;
    }

    /**
     * The visit is passed to the adapter along with the questionnaires for the first-visit or
     * later-visit set.
     */
    private void setQuestionaryDataAdapter(PregnantMotherVisitEntity visit) {
        List<MonitoringQuestionary> questionary_monitoring = MonitoringQuestionaryDiskRepository.getInstance()
                .read(new VisitQuestionaryByUserAndModelSpecification("actividades.madre.registros", isFirstVisit(visit)));
        mAdapterQuestionary = new AdapterPregnantMotherQuestionary(questionary_monitoring, visit, activity);
    }

    /**
     * Kept in a final field so that the same instance is removed and re-added. A fresh lambda on
     * each call could not be removed and would stack up.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener questionaryLayoutListener = () ->
            mAdapterQuestionary.finishloaditems();

    private void setQuestionaryRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        questionary.setLayoutManager(llm);
        questionary.setAdapter(mAdapterQuestionary);
        // A single listener is kept registered, so finishloaditems runs once after every global
        // layout pass, not just the first one.
        questionary.getViewTreeObserver().removeOnGlobalLayoutListener(questionaryLayoutListener);
        questionary.getViewTreeObserver().addOnGlobalLayoutListener(questionaryLayoutListener);
        // Runs after the adapter is attached, posted so that rows exist when questions are hidden.
        hideQuestions();
    }

    /**
     * Dialog that cannot be dismissed by tapping outside. "Habilitar GPS" opens the system
     * location settings, and save() must be tried again afterwards.
     */
    private void buildAlertMessageNoGps() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS", (dialog, id) -> {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                });
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaced in onCreate by the repository lookup of the logged-in user.
     */
    UserEntity user = new UserEntity();

    /**
     * Fills the header from the mother's data, builds the stage and registration-type lists,
     * defaults the date to today, then restores a previously saved visit's stage, date, lock
     * state, photo, care date and observation.
     */
    private void setDataVisit() {
        this.nombres.setText(this.patient.data_paciente.name);
        if (this.patient.data_paciente.documento_tipo != null
                && this.patient.data_paciente.documento_tipo.trim().length() != 0) {
            this.lbldni.setText(Common.getDocumentTypeDescription(this.patient.data_paciente.documento_tipo));
        }
        this.dni.setText(this.patient.data_paciente.documento_numero);
        this.fechanacimiento.setText(this.patient.data_paciente.getBirthdate());
        try {
            // The age text is re-read as UTF-8 from its ISO-8859-1 bytes, which turns UTF-8 stored
            // as Latin-1 characters back into the intended text.
            this.edad.setText(new String(this.patient.data_paciente.getAge().getBytes("ISO-8859-1"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        this.genero.setText(this.patient.data_paciente.getGenderText());

        // For the coordinator and registry-manager roles the messages, facility and stage rows are
        // hidden. Other roles see their facility name.
        if (this.patient.user.coRol.equals(Common.ROL_COORDINADOR)
                || this.patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            this.rlMessagesIcon.setVisibility(View.GONE);
            this.rlEESS.setVisibility(View.GONE);
            this.rlEtapa.setVisibility(View.GONE);
        } else {
            this.eess.setText(this.patient.user.getEESS().name);
        }

        if (visit.motivo_mayor_distancia.trim().length() != 0) {
            this.contentmotivodistancia.setVisibility(View.VISIBLE);
            this.motivodistancia.setText(visit.motivo_mayor_distancia);
        }

        listaetapas = new ArrayList<>();
        listaetapas.add(new DropDown("", "-- Seleccione --"));
        ArrayList<Long> values = new ArrayList<>();
        for (TipoFicha tipoficha : TipoFichaDiskRepository.getInstance().readAll()) {
            // Lists only stage types whose age-range list contains the mother's range. Values are
            // compared as text with ".0" removed, so a stored 2.0 matches "2".
            if (tipoficha.get_rango_edad().stream().filter(m -> m.toString().replace(".0", "").equals(patient.data_padron.get_rango_edad())).count() != 0)
                listaetapas.add(new DropDown(tipoficha.id, tipoficha.name));
        }
        AdapterDropDown adapter1 = new AdapterDropDown(this, listaetapas);
        this.cbxetapa.setAdapter(adapter1);

        setTipoRegistro();


        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        c.set(year, month, day);
        String dt = sdf.format(c.getTime());

        this.input_date.setText(dt);

        // visit.patient is set by save(), so a non-null value means the visit was saved before.
        // Its stage and date are restored, and a non-empty date marks the form as an update.
        if (this.visit.patient != null) {
            int cont = 0;
            for (DropDown nod : listaetapas) {
                if (nod.key.contentEquals(this.visit.ficha))
                    this.cbxetapa.setSelection(cont);
                cont++;
            }
            this.input_date.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), this.visit.fecha_visita));
            if (this.visit.fecha_visita != null && this.visit.fecha_visita.length() != 0) {
                this.isUpdateRegister = true;
                this.clicked = 1;
            }
        }

        // Once a registration type is recorded, the date, type and stage can no longer be changed.
        if (this.visit.get_tipo_registro_id() != null && !this.visit.get_tipo_registro_id().equals("")) {
            int cont = 0;
            for (DropDown nod : listaTipoRegistro) {
                if (nod.key.contentEquals(this.visit.get_tipo_registro_id()))
                    this.cbxTipoRegistro.setSelection(cont);
                cont++;
            }
            this.input_date.setEnabled(false);
            this.cbxTipoRegistro.setEnabled(false);
            this.cbxetapa.setEnabled(false);
        }

        // A stored photo is shown again through code 2 with empty coordinates, so it is not
        // stamped a second time.
        if (this.visit.ficha_atencion_referencia.length() != 0){
            TransformarImagen(this.visit.ficha_atencion_referencia,2,"","");
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        this.et_fecha_atencion_referencia.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), this.visit.fecha_atencion_referencia));
        this.etObservacion.setText(this.visit.observaciones);
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        // Writes the time as HHhMMmSSs into the date field. For 9, 5 and 0 it writes "09h05m00s".
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;
        String time = hourString + "h" + minuteString + "m" + secondString + "s";
        this.input_date.setText(time);
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        // monthOfYear is zero-based, so the padding test is < 9. Value 8 becomes "09" and 9
        // becomes "10".
        String month = monthOfYear < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
        String date = day + "/" + month + "/" + year;
        this.input_date.setText(date);
    }


    /**
     * Finishes through super.onBackPressed, so the confirmation logic in the overridden
     * onBackPressed is skipped.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A confirmation appears only when a registration type is set and a coordinate is missing.
        // Otherwise the form closes at once. tipo_registro_id must not be null here.
        boolean ismessages = false;
        String message = "No esta registrando los siguientes datos:";
        if (this.visit.tipo_registro_id.trim().length() != 0) {
            if (this.visit.latitud == null
                    || this.visit.latitud.trim().length() == 0
                    || this.visit.longitud == null
                    || this.visit.longitud.trim().length() == 0) {
                ismessages = true;
                message += "\n - Coordenadas";
            }
            message += "\n¿Desea salir del formulario de registro de visita por seguimiento telefónico?";
        }
        if (ismessages) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Base_AppTheme_Dialog));
            builder.setMessage(message)
                    .setCancelable(false);
            builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
            builder.setPositiveButton("Si", (dialog, id) -> {
                onSupportNavigateUp();
                dialog.cancel();
            });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {
            onSupportNavigateUp();
        }
    }

    /**
     * Shows a message with a single OK button. Outside taps are ignored, so the user must
     * acknowledge it.
     */
    private void buildAlertMessageValidation(String msg) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage(msg)
                .setCancelable(false);

        builder.setNeutralButton(android.R.string.ok, (dialog, id) -> {
            dialog.cancel();
        });

        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    //TIPO REGISTRO DE VISITA
    private void setTipoRegistro() {
        // A single "VD Presencial" entry keyed by the mother's age range. save() copies that key
        // into tipo_registro_id.
        listaTipoRegistro = new ArrayList<>();
        listaTipoRegistro.add(new DropDown(patient.data_padron.get_rango_edad(), "VD Presencial"));
        AdapterDropDown adapter = new AdapterDropDown(this, listaTipoRegistro);
        this.cbxTipoRegistro.setAdapter(adapter);
    }

    /**
     * Shows SelectDateFragment through the platform fragment manager, which that class requires
     * because it extends the platform DialogFragment.
     */
    public void calendario(EditText et) {
        new SelectDateFragment(et).show(getFragmentManager(), "DatePicker");
    }

    /**
     * Returns the distance in metres, taken from the first element that Location.distanceBetween
     * fills.
     */
    public static float getDistance(double srcLat, double srcLon, double desLat, double desLon) {
        Location locationA = new Location("");
        locationA.setLatitude(srcLat);
        locationA.setLongitude(srcLon);

        Location locationB = new Location("");
        locationB.setLatitude(desLat);
        locationB.setLongitude(desLon);

        float distance[] = new float[1];
        Location.distanceBetween(srcLat, srcLon, desLat, desLon, distance);
        return distance[0];
    }

    /**
     * Each gate must pass in turn: the GPS provider must be on, coarse location must be granted,
     * and the fix must not be empty or "0.0". Then a stage and a date must be chosen and
     * VisitCreate must accept the visit. Only then are answers collected, the visit saved and the
     * form closed.
     */
    private void save() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else {
            // checkSelfPermission is negative when denied, and the user is then sent to this app's
            // settings page to grant it.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) < 0){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                // The form version is stamped only while no registration type is recorded, that
                // is, on the first save.
                if (visit.tipo_registro_id == null || visit.tipo_registro_id.equals("")) {
                    visit.version = "1.10";
                }

                gpsUtils = GPSUtils.getInstance();
                gpsUtils.findDeviceLocation(activity, context);
                String latitude = gpsUtils.getLatitude();
                String longitude = gpsUtils.getLongitude();

                if (latitude.trim().length() != 0 && !latitude.equals("0.0") &&
                        longitude.trim().length() != 0 && !longitude.equals("0.0")) {

                    DropDown drpTipoRegistro = (DropDown) cbxTipoRegistro.getSelectedItem();
                    visit.tipo_registro_id = drpTipoRegistro.key;

                    // Coordinates are recorded only on a visit's first save, so later edits keep
                    // the original location.
                    if (visit.patient == null) {
                        this.visit.patient = this.patient;
                        this.visit.latitud = latitude;
                        this.visit.longitud = longitude;
                    }
                    DropDown custom = (DropDown) this.cbxetapa.getSelectedItem();
                    if (!custom.key.isEmpty()) {
                        this.visit.ficha = custom.key;
                        this.visit.fecha_visita = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), this.input_date.getText().toString());
                        this.visit.tipo_registro_id = drpTipoRegistro.key;
                        // The conversion result must be non-empty before the validator runs;
                        // otherwise the date field gets "Campo requerido.".
                        if (!this.visit.fecha_visita.isEmpty()) {
                            this.visit.motivo_mayor_distancia = motivodistancia.getText().toString();
                            // The validator returns null for a valid visit or an error message,
                            // which is shown in a dialog.
                            String error_message = VisitCreate.IsValidPregnantMotherVisit(this.visit, isUpdateRegister);
                            if (error_message == null) {
                                this.clicked++;
                                TipoFicha tipoFicha = TipoFichaDiskRepository.getInstance().get(new TipoFichaByIdSpecification(visit.ficha));
                                String ficha = tipoFicha.code;

                                // Observation-only stage types skip the questionnaire, matching
                                // the stage listener in onCreate.
                                if (!ficha.equals("4") && !ficha.equals("5")) {
                                    saveAnswersQuestionaryVisit(this.visit);
                                }

                                this.visit.error = "";
                                this.visit.user = this.user;
                                this.visit.patient = this.patient;

                                this.visit.observaciones = getValueFromEditText(etObservacion);

                                PregnantMotherVisitDiskRepository.getInstance().save(this.visit);
                                onTimerTaskBackPressed();
                            } else {
                                // Clearing the type undoes its assignment above, so after a failed
                                // attempt the date, type and stage are not locked when the form is
                                // reopened.
                                this.visit.tipo_registro_id = "";
                                buildAlertMessageValidation(error_message);
                            }
                        } else {
                            this.input_date.setError("Campo requerido.");
                        }
                    } else {
                        this.EtapaSetError("Seleccione una opción válida.");
                    }
                } else {
                    buildAlertMessageValidation("No se puede obtener una ubicación GPS válida, intente en unos minutos mientras su equipo obtiene una nueva ubicación.");
                }
            }
        }
    }

    /**
     * Posted to the main thread's queue, so it runs after the current layout pass, once the
     * adapter has created its rows.
     */
    private void hideQuestions() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mAdapterQuestionary.hideQuestions(questionary);
            }
        };
        Handler handler = new Handler();
        handler.post(run);
    }

    /**
     * Looks up this mother's visits for the date shown in input_date and picks the latest one
     * using the visit version. Returns true when the current position is 200 metres or more from
     * it, for example 250 m. Returns false when there is no earlier visit, its coordinates are
     * empty or "false", or no current position can be found.
     */
    private Boolean checkDoscientosMetros(PregnantMotherVisitEntity entity) {
        List<PregnantMotherVisitEntity> visits = new ArrayList<>();
        PregnantMotherVisitEntity last_visit = new PregnantMotherVisitEntity();
        Boolean response = false;
        Float distance = Float.valueOf(0);

        visits = PregnantMotherVisitDiskRepository.getInstance()
                .read(new VisitsByPregnantMotherWithoutReferenceSpecification(
                        this.patient,
                        Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), this.input_date.getText().toString())));
        if (visits.size() != 0) {
            last_visit = Common.getPregnantMotherVisitWithLastVisitDate(visits, entity.version.trim());
            if (last_visit != null && last_visit.longitud.length() != 0 && last_visit.latitud.length() != 0
                    && !last_visit.longitud.equals("false") && !last_visit.latitud.equals("false")) {
                //Buscar las coordenadas de la ultima visita realizada del paciente
                double last_longitude = Double.parseDouble(last_visit.longitud);
                double last_latitude = Double.parseDouble(last_visit.latitud);
                String current_longitude = entity.longitud;
                String current_latitude = entity.latitud;
                // A visit not yet saved has no coordinates, so the live device fix is used
                // instead. If that fix is also empty, the position is unknown and the check
                // returns false.
                if (current_longitude == null || current_longitude.isEmpty() || current_latitude == null || current_latitude.isEmpty()) {
                    gpsUtils = GPSUtils.getInstance();
                    gpsUtils.findDeviceLocation(activity, context);
                    current_latitude = gpsUtils.getLatitude();
                    current_longitude = gpsUtils.getLongitude();
                }
                if (current_longitude.trim().isEmpty() || current_latitude.trim().isEmpty()) {
                    return response;
                }
                double actual_longitude = Double.parseDouble(current_longitude);
                //Hallar la distancia de la ubicacion anterior a la nueva ubicacion
                distance = getDistance(Double.parseDouble(current_latitude), actual_longitude, last_latitude, last_longitude);
                if (distance >= 200) {
                    response = true;
                }
            }
        }

        return response;
    }

    /**
     * Resets the distance flag, then sets it and shows the reason field when the distance check
     * trips. If no reason is stored yet, a dialog offers "Continuar" to stay on the form or
     * "Regresar" to leave it.
     */
    private void checkDistanceBeforeVisit(PregnantMotherVisitEntity entity) {
        entity.view_motivo_distancia = false;
        if (checkDoscientosMetros(entity)) {
            entity.view_motivo_distancia = true;
            contentmotivodistancia.setVisibility(View.VISIBLE);
            if (entity.motivo_mayor_distancia == null || entity.motivo_mayor_distancia.trim().length() == 0) {
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
                builder.setMessage("Distancia mayor a 200 metros")
                        .setCancelable(false)
                        .setPositiveButton("Continuar", (dialog, id) -> {
                            dialog.cancel();
                        });
                builder.setNegativeButton("Regresar", (dialog, id) -> {
                    dialog.cancel();
                    onTimerTaskBackPressed();
                });
                final androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

}
