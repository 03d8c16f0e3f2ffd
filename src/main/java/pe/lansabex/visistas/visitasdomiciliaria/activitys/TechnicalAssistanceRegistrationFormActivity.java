/*
 * Shows and edits one technical-assistance record passed in through the intent extra
 * EXTRA_TECHNICAL_ASSISTANCE, then writes it to TechnicalAssistanceDiskRepository. onCreate binds
 * the views, loads the user and the record, and fills the form in setDataVisit. Only after that
 * does onButtons wire the remaining listeners, so setting the checkbox from the record does not
 * clear the dates. save copies the form back into the shared visit object after location checks,
 * stores validate's message in visit.error and leaves through onSupportNavigateUp, which runs
 * validate again and asks before leaving with missing data. The photo path lives in visit from the
 * moment the camera is launched and is put back if the capture does not succeed; records with
 * estado 2 are shown read-only.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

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
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TemaTrabajo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TechnicalAssistanceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TemaTrabajoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TemaTrabajoByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

/**
 * Implements the material picker listeners; the date and time fields shown here are served instead
 * by the platform pickers built in onCreate and by SelectDateFragment.
 */
public class TechnicalAssistanceRegistrationFormActivity extends AppCompatActivity implements
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    /**
     * Request codes given to startActivityForResult; onActivityResult branches on them, and only
     * the capture code takes the restore-on-failure path.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.iv_file)
    ImageView iv_file;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.iv_view)
    ImageView iv_view;
    @BindView(R.id.tv_file)
    AppCompatTextView tv_file;
    /**
     * Decodes stored photo files for display in TransformarImagen.
     */
    ImageLoadingUtils utils;
    @BindView(R.id.tvTipoEntidad)
    protected TextView tvTipoEntidad;
    @BindView(R.id.tvEntidad)
    protected TextView tvEntidad;
    @BindView(R.id.tvTipo)
    protected TextView tvTipo;
    @BindView(R.id.tvActividad)
    protected TextView tvActividad;
    @BindView(R.id.etFechaProgramada)
    protected EditText etFechaProgramada;
    @BindView(R.id.etHoraInicio)
    protected EditText etHoraInicio;
    @BindView(R.id.etHoraFin)
    protected EditText etHoraFin;
    @BindView(R.id.cbReprogramado)
    protected CheckBox cbReprogramado;
    @BindView(R.id.etNumeroParticipantes)
    protected EditText etNumeroParticipantes;
    @BindView(R.id.etAcuerdogenerado)
    protected EditText etAcuerdogenerado;
    @BindView(R.id.etObservacion)
    protected EditText etObservacion;

    @BindView(R.id.etTemaTrabajado)
    protected EditText etTemaTrabajado;
    @BindView(R.id.etFechaInicio)
    protected EditText etFechaInicio;
    @BindView(R.id.etFechaFin)
    protected EditText etFechaFin;
    @BindView(R.id.spModalidad)
    protected Spinner spModalidad;
    @BindView(R.id.spTemaTrabajado)
    protected Spinner spTemaTrabajado;
    @BindView(R.id.etDireccionWeb)
    protected EditText etDireccionWeb;
    @BindView(R.id.rlTemaTrabajado)
    protected RelativeLayout rlTemaTrabajado;
    @BindView(R.id.rlDireccionWeb)
    protected RelativeLayout rlDireccionWeb;
    /**
     * Spinner rows in adapter order, with the placeholder of key "" at index 0, so a list index
     * always equals the spinner position the listeners receive.
     */
    private ArrayList<DropDown> listaModalidad;
    private ArrayList<DropDown> listaTemaTrabajado;

    @BindView(R.id.tvLatitud)
    TextView tvLatitud;
    @BindView(R.id.tvLongitud)
    TextView tvLongitud;
    @BindView(R.id.action_save)
    protected ImageView action_save;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.tvDniNombreGestor)
    protected TextView tvDniNombreGestor;
    @BindView(R.id.bt_save)
    Button bt_save;

    private List<AlertOption> alerts_messages;
    Activity activity;
    Context context;
    private List<Motivo> subopciones = new ArrayList<>();
    private int call = 0;
    private String secondsCall = "";
    private boolean isUpdateRegister = false;
    private int clicked = 0;
    private boolean clickedUpdateCall = false;
    /**
     * Hold visit's photo path and load time from just before the latest camera launch; only
     * onActivityResult reads them back.
     */
    private String previousRegistroFotografico = "", previousDateLoadFicha = "";
    /**
     * Shared by both time fields; each tap replaces it with a new dialog.
     */
    android.app.TimePickerDialog picker;
    @BindView(R.id.rl_save)
    RelativeLayout rl_save;

    long start = 0;
    long end = 0;
    @Override
    protected void onResume() {

        super.onResume();


    }

    ProgressDialog progressDialog;
    private GPSUtils gpsUtils;

    /**
     * Order matters: user and visit must be loaded before setDataVisit reads them, and onButtons
     * runs after setDataVisit so that loading the reprogramming flag does not trigger its
     * date-clearing listener. The click lambdas read visit only when tapped, so wiring them before
     * visit is assigned is fine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_assistance_registration_form);
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");
        context = this;
        activity = this;
        this.setTheme(R.style.datepicker);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        utils = new ImageLoadingUtils(context);

        // Both save controls refuse to save when estado is 2 and show a message instead; any other
        // state goes on to save().
        action_save.setOnClickListener(v -> {
            if (visit.estado == 2) {
                Common.onAlertMessageValidation(this, getApplicationContext().getResources().getString(R.string.message_no_save_technical_assistance_why_sync));
            } else {
                save();
            }

        });
        bt_save.setOnClickListener(v -> {
            if (visit.estado == 2) {
                Common.onAlertMessageValidation(this, getApplicationContext().getResources().getString(R.string.message_no_save_technical_assistance_why_sync));
            } else {
                save();
            }

        });

        // Both date fields open SelectDateFragment, limited to the scheduled date unless the
        // reprogramming box is ticked at the moment of the tap.
        etFechaInicio.setOnClickListener(v -> {

            calendario(etFechaInicio, visit.fecha_programada, cbReprogramado.isChecked());
        });
        etFechaFin.setOnClickListener(v -> {

            calendario(etFechaFin, visit.fecha_programada, cbReprogramado.isChecked());
        });

        // Opens a 24-hour platform time picker set to the current time, not to the field's value.
        // The result is written as hour:minute without padding, e.g. 9 and 5 give "9:5", and
        // save() stores that text as it is.
        etHoraInicio.setOnClickListener(v -> {

            final Calendar calendar = Calendar.getInstance();
            int mHourHora = calendar.get(Calendar.HOUR_OF_DAY);
            int mHorario = calendar.get(Calendar.MINUTE);

            picker = new android.app.TimePickerDialog(context, new android.app.TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    etHoraInicio.setText(hourOfDay + ":" + minute);
                }
            }, mHourHora, mHorario, true);
            picker.show();
        });

        // Same as the start time, for the end time field.
        etHoraFin.setOnClickListener(v -> {

            final Calendar calendar = Calendar.getInstance();
            int mHourHora = calendar.get(Calendar.HOUR_OF_DAY);
            int mHorario = calendar.get(Calendar.MINUTE);

            picker = new android.app.TimePickerDialog(context, new android.app.TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    etHoraFin.setText(hourOfDay + ":" + minute);
                }
            }, mHourHora, mHorario, true);
            picker.show();
        });

        // Looks up the logged-in user by the session username; setDataVisit shows its usuario next
        // to the manager's name.
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        // The record arrives serialized in the intent; every later read and write goes to this
        // object until save() stores it.
        visit = (TechnicalAssistanceEntity) getIntent().getSerializableExtra("EXTRA_TECHNICAL_ASSISTANCE");
        setDataVisit();
        onButtons();

    }

    /**
     * Returns the selected row itself; for the placeholder its key is "", which validate later
     * reports as missing.
     */
    private DropDown getIdFromSpinner(Spinner spinner) {
        return (DropDown) spinner.getSelectedItem();
    }

    /**
     * Leaves through the same path as the toolbar Up button, so the exit check in
     * onSupportNavigateUp also runs after a save.
     */
    private void onTimerTaskBackPressed() {
        onSupportNavigateUp();
    }

    public String splitToComponentTimes(long miliseconds) {
        int seconds = (int) miliseconds;
        int hours = seconds / 3600;
        seconds -= hours * 3600;
        int minutess = seconds / 60;
        seconds -= minutess * 60;
        return hours + " horas, " + minutess + " minutos, " + seconds + " segundos";
    }

    UserEntity user = new UserEntity();


    /**
     * Registers the listeners not set in onCreate; it must run after setDataVisit has filled
     * listaModalidad, since the modality listener indexes that list by position.
     */
    private void onButtons() {
        spModalidad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DropDown document_type = listaModalidad.get(position);
                // Key "1" hides the web address block and key "2" shows it; the placeholder key ""
                // leaves the block as it was.
                if (document_type.key.contentEquals("1")) {
                    rlDireccionWeb.setVisibility(View.GONE);
                    return;
                }
                if (document_type.key.contentEquals("2")) {
                    rlDireccionWeb.setVisibility(View.VISIBLE);
                    return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Any change of the box clears both dates, because the picker limits depend on it:
        // unticked allows only the scheduled day, ticked allows any day.
        cbReprogramado.setOnCheckedChangeListener((buttonView, isChecked) -> {
            etFechaInicio.setText("");
            etFechaFin.setText("");
        });
        // Camera capture is the only photo source wired to a control here.
        iv_file.setOnClickListener(v -> {
            capturarFoto(REQUEST_IMAGE_CAPTURE);
        });

        // Toggles the preview only when a photo path exists; otherwise it warns that there is no
        // photo.
        iv_view.setOnClickListener(v -> {
            if (visit.registro_fotografico.length() != 0) {
                if (iv_image.getVisibility() == View.VISIBLE)
                    setVisibility(View.GONE);
                else
                    setVisibility(View.VISIBLE);
            } else
                Common.onAlertMessageValidation(context, getResources().getString(R.string.message_alert_no_found_photo));
        });
        // Tapping the preview opens ZoomFragment on the stored path, only when one exists.
        iv_image.setOnClickListener(v -> {
            if (visit.registro_fotografico.length() != 0) {
                showZoomDialog();
            }
        });
    }

    private void selectImage() {
        final CharSequence[] options = {"Tomar foto"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_AppTheme_Dialog_Button);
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
     * Prepares the target file through setImageFile, which already puts its path into visit, and
     * launches the camera with a FileProvider URI for it so the camera writes the full image
     * there. The authority string has to match a provider declared for the app, or getUriForFile
     * throws and the capture never starts. The request code given comes back as requestCode in
     * onActivityResult. A file that cannot be created shows a message; other failures are only
     * logged.
     */
    private void capturarFoto(int camera) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Titulo");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Descripcion");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = null;
            try {
                photoFile = setImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                try {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, "pe.lansabex.visistas.visitasdomiciliaria.provider", photoFile));
                    startActivityForResult(takePictureIntent, camera);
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

    /**
     * This creates an empty file whose name starts with Fotografia_ and the yyyyMMdd_HHmmss time,
     * followed by random digits and ".png". The path is stored in visit before any photo exists.
     * date_load_ficha gets the same time as yyyy-MM-dd HH:mm:ss. Both previous values are kept, so
     * a cancelled capture puts them back.
     */
    public File setImageFile() throws IOException {

        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia" + "_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        previousRegistroFotografico = visit.registro_fotografico;
        previousDateLoadFicha = visit.date_load_ficha;
        visit.registro_fotografico = image.getAbsolutePath();
        visit.date_load_ficha = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyyMMdd_HHmmss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), timeStamp);
        return image;
    }

    /**
     * Shows the decoded image and its file name, taken after the last '/', e.g.
     * /a/b/Fotografia_x.png shows Fotografia_x.png; with no '/' lastIndexOf gives -1 and the whole
     * path is shown. It always makes the preview visible.
     */
    public void TransformarImagen(String pathPhoto) {
        Bitmap bitmap = utils.decodeBitmapFromPath(pathPhoto);
        iv_image.setImageBitmap(bitmap);
        tv_file.setText(visit.registro_fotografico.substring(visit.registro_fotografico.lastIndexOf('/') + 1));
        setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the preview and the eye icon in step: VISIBLE shows ic_visibility, any other value
     * ic_visibility_off.
     */
    private void setVisibility(int visibility) {
        iv_image.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility));
        else
            iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
    }

    private void showZoomDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ZoomFragment dialog = ZoomFragment.newInstance(visit.registro_fotografico);
        dialog.show(fm, "zoom_fragment");
    }

    /**
     * Compresses at JPEG quality 100 and returns Base64 text, which saveImage turns back into
     * bytes.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Writes the Base64 photo to a new Fotografia_ file in the app's pictures folder and returns
     * its path, or "" if the file cannot be opened or written. It sets visit.date_load_ficha to
     * the file's time before the file is created, so that field changes even when writing fails.
     */
    public String saveImage(String photo) throws IOException {
        byte[] binaryData = Base64.decode(photo, Base64.DEFAULT);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia" + "_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        visit.date_load_ficha = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyyMMdd_HHmmss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), timeStamp);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(image);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace ();
            return "";
        }

        BufferedOutputStream bos = new BufferedOutputStream(fos);

        try {
            bos.write(binaryData);
        }
        catch (IOException e) {
            e.printStackTrace ();
            return "";
        }
        finally {
            try {
                bos.close();
            }
            catch (IOException e) {
                e.printStackTrace ();
            }
        }

        return image.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            TransformarImagen(visit.registro_fotografico);

        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            visit.registro_fotografico = previousRegistroFotografico;
            visit.date_load_ficha = previousDateLoadFicha;
        } else if (requestCode == REQUEST_IMAGE_GALLERY) {
            // Gallery result: the chosen image is decoded, re-encoded and copied into a new local
            // file whose path replaces the photo. Any exception, including a result with no data,
            // is caught and logged, and registro_fotografico then keeps its old value.
            try {
                final Uri imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                String encodeImage = encodeImage(selectedImage);
                visit.registro_fotografico = saveImage(encodeImage);
                TransformarImagen(visit.registro_fotografico);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Asks GPSUtils for the device position and keeps it in nuLatitud and nuLongitud; returns true
     * only when the pair passes isCoordenadasEmpty. save() copies the pair into visit only on
     * true.
     */
    public boolean getCoordenadas() {
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity, context);
        nuLatitud = gpsUtils.getLatitude();
        nuLongitud = gpsUtils.getLongitude();

        return !isCoordenadasEmpty();
    }

    /**
     * A coordinate counts as missing when it is blank after trimming or is the exact text "0.0";
     * one missing value makes the whole pair empty.
     */
    public boolean isCoordenadasEmpty() {
        if (nuLatitud.trim().length() == 0 || nuLatitud.equals("0.0") || nuLongitud.trim().length() == 0 || nuLongitud.equals("0.0")) {
            return true;
        }
        return false;
    }


    private int getTiempoLlamada() {
        UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        if (user.coRol.equals(Common.ROL_ACTOR_SOCIAL))
            return user.periodCurrent.tiempo_llamada_visitas * 60;//segundos;
        if (user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))
            return user.periodCurrent.tiempo_llamada_ubicar * 60;//segundos;
        return 0;
    }

    String nuLatitud = "";
    String nuLongitud = "";
    String nuAltitud = "";
    String fecha_hora_llamada = "";
    String departamento_code = "";
    String province_code = "";
    String distrito_code = "";
    boolean has_ubigeo = false;
    boolean has_subopciones = false;
    boolean has_motivo_subopciones = false;

    private String getCallDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    private String getCallDuration(long milliSeconds) {
        return splitToComponentTimes(milliSeconds);
    }

    boolean refresh_call = false;

    /**
     * Both helpers trim, so whitespace-only input is stored as "" and fails validate's emptiness
     * checks.
     */
    private String getValueFromEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    private String getValueFromTextView(TextView textView) {
        return textView.getText().toString().trim();
    }

    private Location getLastKnownLocation() {
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = null;
            try {
                l = mLocationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {}
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    LocationManager mLocationManager;

    /**
     * Offers to open the system location settings; it does not retry saving, so the user has to
     * save again after enabling GPS.
     */
    private void buildAlertMessageNoGps() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog_Button));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.").setCancelable(false).setPositiveButton("Habilitar GPS", (dialog, id) -> {
            Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(callGPSSettingIntent);
        });
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Modality keys are fixed here: "" for the placeholder, "1" presencial and "2" virtual; save
     * keeps the web address only for "2".
     */
    private void setModalidad() {
        listaModalidad = new ArrayList<>();
        listaModalidad.add(new DropDown("", "-- Seleccione --"));
        listaModalidad.add(new DropDown("1", "Presencial"));     //Presencial
        listaModalidad.add(new DropDown("2", "Virtual"));     //Virtual
        AdapterDropDown areasArrayAdapter = new AdapterDropDown(this, listaModalidad);
        spModalidad.setAdapter(areasArrayAdapter);
    }

    /**
     * The record being edited; it is shared by every listener, save() and validate(), which reads
     * this object rather than the views.
     */
    private TechnicalAssistanceEntity visit;

    /**
     * Builds both lists first, because the selection loops below search them, then copies each
     * stored value into its view. Stored dates are yyyy-MM-dd and are shown as dd/MM/yyyy; save
     * converts them back.
     */
    private void setDataVisit() {
        setTemaTrabajado();
        setModalidad();

        tvDniNombreGestor.setText("(" + user.usuario + ") " + visit.datos_responsable.gestor);
        tvTipoEntidad.setText(visit.datos_entidad.tipo_entidad);
        tvEntidad.setText(visit.datos_entidad.entidad);
        etFechaProgramada.setText(visit.fecha_programada);
        tvTipo.setText(visit.datos_actividad.tipo);
        tvActividad.setText(visit.datos_actividad.actividad);
        etHoraInicio.setText(visit.hora_inicio);
        etHoraFin.setText(visit.hora_fin);
        cbReprogramado.setChecked(visit.reprogramado);
        etNumeroParticipantes.setText(visit.numero_participantes);
        etAcuerdogenerado.setText(visit.acuerdo_generado);
        etObservacion.setText(visit.observacion);
        etDireccionWeb.setText(visit.direccion_web);
        etTemaTrabajado.setText(visit.detalle_tema_trabajado);
        // Selects the row whose key equals the stored id; the loop has no break, so with repeated
        // keys the last match wins, and an unknown id leaves the placeholder selected.
        if (visit.tema_trabajado != null && !visit.tema_trabajado.equals("")) {
            int position = 0;
            for (DropDown tema_trabajado : listaTemaTrabajado) {
                if (tema_trabajado.key.contentEquals(visit.tema_trabajado)) {
                    spTemaTrabajado.setSelection(position);
                }
                position += 1;
            }
        }

        // Same lookup for the modality spinner, against the fixed keys from setModalidad.
        if (visit.modalidad != null && !visit.modalidad.equals("")) {
            int position = 0;
            for (DropDown modalidad : listaModalidad) {
                if (modalidad.key.contentEquals(visit.modalidad)) {
                    spModalidad.setSelection(position);
                }
                position += 1;
            }
        }


        if (visit.registro_fotografico.length() != 0) {
            TransformarImagen(visit.registro_fotografico);
            setVisibility(View.VISIBLE);
        } else
            setVisibility(View.GONE);


        // Only a record with both coordinates blank gets the current position here; a stored
        // position is kept as loaded.
        if (visit.latitud.length() == 0 && visit.longitud.length() == 0) {
            gpsUtils = GPSUtils.getInstance();
            gpsUtils.findDeviceLocation(activity, context);
            visit.latitud = gpsUtils.getLatitude();
            visit.longitud = gpsUtils.getLongitude();
        }

        if (visit.registro_fotografico.length() != 0) {
            TransformarImagen(visit.registro_fotografico);
            setVisibility(View.VISIBLE);
        } else
            setVisibility(View.GONE);

        // Blank stored dates leave the fields empty, since no conversion is attempted on them.
        if (!visit.fecha_inicio.isEmpty()) {
            etFechaInicio.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), visit.fecha_inicio));
        }

        if (!visit.fecha_fin.isEmpty()) {
            etFechaFin.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), visit.fecha_fin));
        }


        tvLatitud.setText(visit.latitud);
        tvLongitud.setText(visit.longitud);
        // estado 2 locks the inputs; the preview and zoom controls stay enabled, so the photo can
        // still be viewed.
        if (visit.estado == 2) {
            formDisabled();
        }

    }

    /**
     * Pads each part to two digits, e.g. 9, 5 and 0 give "09h05m00s", and writes that same text
     * into both the start and end fields.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        String time = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + "h" +
                (minute < 10 ? "0" + minute : minute) + "m" +
                (second < 10 ? "0" + second : second) + "s";
        etHoraInicio.setText(time);
        etHoraFin.setText(time);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int i, int i1, int i2) {
        String date = (i2 < 10 ? "0" + i2 : i2) + "/" +
                (i1 < 9 ? "0" + (i1 + 1) : (i1 + 1)) + "/" +
                i;
    }

    /**
     * Checks the values already stored in visit, not the views, and only when estado is 1; for any
     * other estado it returns "". Each missing item adds a line to the message, so the result is
     * "" exactly when nothing is reported.
     */
    private String validate() {
        String message = "No está registrando los siguientes datos:";
        boolean hasErrors = false;
        if (visit.estado == 1) {

            if (visit.fecha_inicio.isEmpty() || visit.hora_inicio.isEmpty()) {
                message = message + "\n - Fecha y hora de inicio";
                hasErrors = true;
            }
            if (visit.fecha_fin.isEmpty() || visit.hora_fin.isEmpty()) {
                message = message + "\n - Fecha y hora de cierre";
                hasErrors = true;
            }

            // The range check runs only when all four parts exist, joining each date and time as
            // "yyyy-MM-dd HH:mm"; when Common.validateDateTimeRange returns false the pair is
            // reported as invalid.
            if (!visit.fecha_inicio.isEmpty() && !visit.hora_inicio.isEmpty() && !visit.fecha_fin.isEmpty() && !visit.hora_fin.isEmpty()) {
                if ( !Common.validateDateTimeRange(new SimpleDateFormat("yyyy-MM-dd HH:mm"), visit.fecha_inicio + " " + visit.hora_inicio, visit.fecha_fin + " " + visit.hora_fin)) {
                    message = message + "\n - Fecha y hora de inicio con Fecha y hora de cierre no son válidos";
                    hasErrors = true;
                }
            }

            if (visit.tema_trabajado.isEmpty()) {
                message = message + "\n - Tema trabajado";
                hasErrors = true;
            }
            if (visit.numero_participantes.isEmpty()) {
                message = message + "\n - Número de participantes";
                hasErrors = true;
            }
            if (visit.acuerdo_generado.isEmpty()) {
                message = message + "\n - Acuerdo generado";
                hasErrors = true;
            }
            if (visit.observacion.isEmpty()) {
                message = message + "\n - Observación";
                hasErrors = true;
            }
            if (visit.modalidad.isEmpty()) {
                message = message + "\n - Modalidad";
                hasErrors = true;
            }
            if (visit.registro_fotografico.isEmpty()) {
                message = message + "\n - Registro fotográfico";
                hasErrors = true;
            }
            if (visit.latitud.isEmpty() || visit.longitud.isEmpty()) {
                message = message + "\n - Coordenadas";
                hasErrors = true;
            }


        }

        return hasErrors ? message : "";

    }

    /**
     * Guards leaving: with missing data it asks for confirmation and leaves only on Si, otherwise
     * it leaves at once. Nothing is saved here, and it reports the Up action as handled in both
     * cases.
     */
    @Override
    public boolean onSupportNavigateUp() {
        String message = this.validate();
        if (!message.isEmpty()) {
            message = message + "\n¿Desea salir del formulario de registro de asistencia técnica?";
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Base_AppTheme_Dialog_Button));
            builder.setTitle("Registro de AT");
            builder.setMessage(message).setCancelable(false);
            builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
            builder.setPositiveButton("Si", (dialog, id) -> {
                TechnicalAssistanceRegistrationFormActivity.super.onBackPressed();
                dialog.cancel();
            });

            final androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        } else {
            super.onBackPressed();
        }
        return true;
    }


    /**
     * Single-button notice used by save() when no usable position is available.
     */
    private void buildAlertMessageValidation(String messageValidation) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog_Button));
        builder.setMessage(messageValidation).setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the date dialog for one field; the field itself is passed so the picked date is
     * written back into it.
     */
    public void calendario(EditText mTexto, String dateRegisterVisit, boolean isReprogramado) {
        SelectDateFragment myDateDialogFragment = new SelectDateFragment(mTexto, dateRegisterVisit, isReprogramado);
        myDateDialogFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Platform date dialog that takes its starting date from the field's dd/MM/yyyy text and
     * writes the picked date back in the same format.
     */
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        int year = 0, mes = 0, dia = 0;
        String previousDate, dateRegisterVisit;
        boolean isReprogramado;

        EditText mtexto;

        /**
         * Used when the framework recreates the dialog; a date picked then is not written back. The
         * scheduled date is not known then, so no date limit is set.
         */
        public SelectDateFragment() {
            this.isReprogramado = true;
        }

        /**
         * Parses the current text by position: characters 0-1 are the day, 3-4 the month and 6-9
         * the year. The month is stored zero-based, so a month of 12 becomes 11 as Calendar
         * expects. The text must be in dd/MM/yyyy form, which populateSetDate produces for every
         * picked date.
         */
        public SelectDateFragment(EditText mTexto, String dateRegisterVisit, boolean isReprogramado) {
            previousDate = mTexto.getText().toString();
            this.dateRegisterVisit = dateRegisterVisit;
            this.isReprogramado = isReprogramado;
            mtexto = mTexto;

            if (!previousDate.isEmpty()) {
                dia = Integer.valueOf(mtexto.getText().toString().substring(0, 2));
                mes = Integer.valueOf(mtexto.getText().toString().substring(3, 5)) - 1;
                year = Integer.valueOf(mtexto.getText().toString().substring(6, 10));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.DATE, 0);

            final Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.DATE, 0);

            // Any part still at 0 falls back to today, so an empty field opens on the current
            // date.
            final Calendar c = Calendar.getInstance();
            int initialYear = year == 0 ? c.get(Calendar.YEAR) : year;
            int initialMes = year == 0 ? c.get(Calendar.MONTH) : mes;
            int initialDia = dia == 0 ? c.get(Calendar.DAY_OF_MONTH) : dia;
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, initialYear, initialMes, initialDia);

            // Without rescheduling, only the scheduled date can be picked
            if (!isReprogramado) {
                datePickerDialog.getDatePicker().setMinDate(Common.convertDateToLong(Common.getDateYYYYMMDD(dateRegisterVisit)));
                datePickerDialog.getDatePicker().setMaxDate(Common.convertDateToLong(Common.getDateYYYYMMDD(dateRegisterVisit)));
            }

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * Builds the date in a GregorianCalendar with a zero-based month and formats it as
         * dd/MM/yyyy, e.g. month 11 and day 5 give "05/12/" followed by the year.
         */
        public void populateSetDate(int year, int month, int day) {

            final GregorianCalendar gc = new GregorianCalendar();

            gc.set(year, month, day);

            final Date date = gc.getTime();
            String dateFormated = new SimpleDateFormat("dd/MM/yyyy").format(date);
            if (mtexto != null) {
                mtexto.setText(dateFormated);
            }
        }
    }

    public static float getDistance(double lat1, double lng1, double lat2, double lng2) {
        Location loc1 = new Location("");
        loc1.setLatitude(lat1);
        loc1.setLongitude(lng1);
        Location loc2 = new Location("");
        loc2.setLatitude(lat2);
        loc2.setLongitude(lng2);
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        float distanceInMeters = results[0];
        return distanceInMeters;
    }


    /**
     * Loads the work topics from TemaTrabajoDiskRepository into the spinner behind a placeholder
     * with key "", and wires a listener that shows the detail field only for topics whose
     * reque_detail is set.
     */
    private void setTemaTrabajado() {
        List<TemaTrabajo> lista = TemaTrabajoDiskRepository.getInstance().readAll();
        listaTemaTrabajado = new ArrayList<>();
        listaTemaTrabajado.add(new DropDown("", "-- Seleccione --"));
        for (TemaTrabajo item : lista) {
            listaTemaTrabajado.add(new DropDown(item.id, item.name));
        }
        AdapterDropDown adapter = new AdapterDropDown(getApplicationContext(), listaTemaTrabajado);
        spTemaTrabajado.setAdapter(adapter);

        spTemaTrabajado.setSelection(0);

        spTemaTrabajado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DropDown tema_trabajado = listaTemaTrabajado.get(position);
                TemaTrabajo temaTrabajo = TemaTrabajoDiskRepository.getInstance().get(new TemaTrabajoByIdSpecification(tema_trabajado.key));
                // Each selection clears the detail text. It is refilled from
                // visit.detalle_tema_trabajado whenever the record already has a topic, so the
                // stored detail reappears when the form loads and when the user picks any topic
                // that needs detail.
                etTemaTrabajado.setText("");
                if (temaTrabajo != null && temaTrabajo.reque_detail) {
                    rlTemaTrabajado.setVisibility(View.VISIBLE);
                    if (visit.tema_trabajado.length() != 0)
                        etTemaTrabajado.setText(visit.detalle_tema_trabajado);
                } else {
                    rlTemaTrabajado.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Order of checks: first it tries to fill a missing position. It then stops with a message if
     * GPS is off, opens the app's settings page if coarse location permission is not granted, or
     * warns if the position is still missing. Only when all pass does it copy the form into visit.
     */
    private void save() {

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A visit still without coordinates takes the fix the device has got since the screen opened.
        if ((visit.latitud.trim().length() == 0 || visit.latitud.equals("0.0") || visit.longitud.trim().length() == 0 || visit.longitud.equals("0.0")) && getCoordenadas()) {
            visit.latitud = nuLatitud;
            visit.longitud = nuLongitud;
            tvLatitud.setText(visit.latitud);
            tvLongitud.setText(visit.longitud);
        }
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) < 0) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if (visit.latitud.trim().length() == 0 || visit.latitud.equals("0.0") || visit.longitud.trim().length() == 0 || visit.longitud.equals("0.0")) {
            buildAlertMessageValidation("No se puede obtener una ubicación GPS válida, intente en unos minutos mientras su equipo obtiene una nueva ubicación.");
        } else {


            // Dates go back from dd/MM/yyyy to the stored yyyy-MM-dd form; times are stored as the
            // text in the field.
            visit.fecha_inicio = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), getValueFromEditText(etFechaInicio));
            visit.fecha_fin = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), getValueFromEditText(etFechaFin));
            visit.hora_inicio = getValueFromEditText(etHoraInicio);
            visit.hora_fin = getValueFromEditText(etHoraFin);
            visit.reprogramado = cbReprogramado.isChecked();
            visit.tema_trabajado = getIdFromSpinner(spTemaTrabajado).key;
            visit.numero_participantes = getValueFromEditText(etNumeroParticipantes);
            visit.acuerdo_generado = getValueFromEditText(etAcuerdogenerado);
            visit.observacion = getValueFromEditText(etObservacion);
            visit.modalidad = getIdFromSpinner(spModalidad).key;
            // The web address is kept only for modality "2"; any other choice stores "", so a
            // value left in the hidden field is not saved.
            visit.direccion_web = visit.modalidad.equals("2") ? getValueFromEditText(etDireccionWeb) : "";
            visit.detalle_tema_trabajado = getValueFromEditText(etTemaTrabajado);
            // Setting estado to 1 before validate makes the full check run. The record is stored
            // even when fields are missing, with the message kept in visit.error.
            visit.estado = 1;

            visit.error = validate();


            TechnicalAssistanceDiskRepository.getInstance().save(visit);

            // Leaving through onSupportNavigateUp runs validate again and asks for confirmation
            // when anything is still missing.
            onTimerTaskBackPressed();
        }
    }


    /**
     * Disables every input and the camera button; the save controls stay active but refuse to save
     * by checking estado themselves.
     */
    private void formDisabled() {
        etFechaInicio.setEnabled(false);
        etFechaFin.setEnabled(false);
        etHoraInicio.setEnabled(false);
        etHoraFin.setEnabled(false);
        cbReprogramado.setEnabled(false);
        spTemaTrabajado.setEnabled(false);
        etTemaTrabajado.setEnabled(false);
        etNumeroParticipantes.setEnabled(false);
        etAcuerdogenerado.setEnabled(false);
        etObservacion.setEnabled(false);
        spModalidad.setEnabled(false);
        etDireccionWeb.setEnabled(false);
        iv_file.setEnabled(false);
    }
}
