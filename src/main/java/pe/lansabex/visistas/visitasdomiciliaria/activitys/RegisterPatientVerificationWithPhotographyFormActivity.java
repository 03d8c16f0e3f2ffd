/*
 * Shows a form for checking a patient's visit with photography. It reads the patient and visit
 * from the launching Intent and loads that patient's earlier visits from the disk repository into
 * two RecyclerView lists, switched by two tab images. onCreate must call initialize, then the two
 * list loaders, then setDataVisit, because setDataVisit reads the first entry of the loaded lists.
 * Saving checks GPS and location permission, copies the date, coordinates, chosen result and
 * observation into the visit, stores it and navigates back. The map button sends each loaded visit
 * that has coordinates to MapActivity. onActivityResult records a camera timestamp or copies a
 * gallery image into a file whose path is kept on the visit.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPatientVisitForVerificationWithPhotography;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientAndTypeRegisterSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

/**
 * Implements both material datetimepicker listeners; each callback writes its formatted text into
 * input_date, the same field save() parses as dd/MM/yyyy.
 */
public class RegisterPatientVerificationWithPhotographyFormActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    @BindView(R.id.action_save)
    protected ImageView action_save;
    @BindView(R.id.dni_nombre_usuario)
    protected TextView dni_nombre_usuario;
    @BindView(R.id.dni_nombre_niño)
    protected TextView nombres;
    @BindView(R.id.tv_verificacion_rol)
    protected TextView tv_verificacion_rol;
    @BindView(R.id.input_date)
    protected EditText input_date;
    @BindView(R.id.eess)
    protected TextView eess;
    @BindView(R.id.fecha_nacimiento)
    protected TextView fechanacimiento;
    @BindView(R.id.tvLatitud)
    protected TextView tvLatitud;
    @BindView(R.id.tvLongitud)
    protected TextView tvLongitud;
    @BindView(R.id.etObservacion)
    protected EditText etObservacion;
    @BindView(R.id.rlEESS)
    RelativeLayout rlEESS;
    @BindView(R.id.celular)
    TextView celular;
    @BindView(R.id.celular2)
    TextView celular2;
    @BindView(R.id.spInvalidInterventions)
    Spinner spInvalidInterventions;
    @BindView(R.id.tvCantidadPresencial)
    TextView tvCantidadPresencial;
    @BindView(R.id.tvCantidadLlamada)
    TextView tvCantidadLlamada;
    @BindView(R.id.rvVisitaPresencial)
    RecyclerView rvVisitaPresencial;
    @BindView(R.id.rvLlamadaTelefonica)
    RecyclerView rvLlamadaTelefonica;
    @BindView(R.id.rlPresencial)
    RelativeLayout rlPresencial;
    @BindView(R.id.rlLlamadaTelefonica)
    RelativeLayout rlLlamadaTelefonica;
    @BindView(R.id.ivTabPresencial)
    ImageView ivTabPresencial;
    @BindView(R.id.ivTabLlamada)
    ImageView ivTabLlamada;
    @BindView(R.id.bt_map)
    Button bt_map;
    @BindView(R.id.rlRangoEdad)
    RelativeLayout rlRangoEdad;
    @BindView(R.id.rango_edad)
    TextView rango_edad;
    @BindView(R.id.direccion)
    TextView direccion;
    @BindView(R.id.tv_version)
    TextView tv_version;

    //region VARIABLES
    Context context;
    Activity activity;
    UserEntity user = new UserEntity();
    private PatientEntity patient;
    private VisitEntity visit;
    private GPSUtils gpsUtils;
    /**
     * Filled by setVisitsDataAdapter and setVisitsDataAdapterLlamada; both are replaced by the
     * repository result, so the initial empty lists only matter before those calls run.
     */
    List<VisitEntity> lista_presencial = new ArrayList<>();
    List<VisitEntity> lista_llamada = new ArrayList<>();
    private AdapterPatientVisitForVerificationWithPhotography mAdapter, mAdapterLlamada;
    private AdapterMonitoringQuestionary mAdapterQuestionary;
    private ArrayList<DropDown> listamotivos;
    private ArrayList<DropDown> listaInvalidInterventions;
    /**
     * Read only in onSupportNavigateUp, where a false value lets the back action reopen the list
     * screen.
     */
    boolean is_register = false;
    /**
     * Coordinates shown on the form and copied into the visit on save; onCreate takes them from
     * the visit when it already has a latitude, otherwise from the Intent extras.
     */
    String nuLatitud = "";
    String nuLongitud = "";
    String nuAltitud = "";
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_patient_verification_with_photography_form);
        //region CODE
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        context = this;
        activity = this;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        action_save.setOnClickListener(view -> save());
        input_date.setOnClickListener(view -> {
        });
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        Intent intent = getIntent();
        patient = (PatientEntity) intent.getSerializableExtra("EXTRA_PATIENT");
        visit = (VisitEntity) intent.getSerializableExtra("EXTRA_VISIT");
        // A blank or null stored latitude counts as no coordinates, so the caller's
        // "latitud"/"longitud" extras are used instead; the longitude is taken from the same
        // source as the latitude without its own check.
        if (visit.latitud != null && visit.latitud.trim().length() != 0) {
            nuLatitud = visit.latitud;
            nuLongitud = visit.longitud;
        } else {
            nuLatitud = (String) intent.getSerializableExtra("latitud");
            nuLongitud = (String) intent.getSerializableExtra("longitud");
        }
        // Order matters: the two loaders fill the lists that setDataVisit reads for the actor's
        // name, and the tab choice below reads the same lists.
        initialize();
        setVisitsDataAdapter();
        setVisitsDataAdapterLlamada();
        setDataVisit();
        onButtons();
        // Shows the first tab that has entries, preferring the in-person list; if both lists are
        // empty neither call runs and the layout's own visibility stays.
        if (lista_presencial.size() != 0) {
            onTabImage(1);
        } else if (lista_llamada.size() != 0) {
            onTabImage(2);
        }
        //endregion
    }



    //region METHODS
    PackageManager mPackageManager = null;
    ImageLoadingUtils utils;
    /**
     * Creates the image helper and caches the PackageManager; nothing else in this class reads
     * them.
     */
    private void initialize() {
        //region CODE
        utils = new ImageLoadingUtils(context);
        mPackageManager = context.getPackageManager();
        //endregion
    }

    /**
     * Reads the visits matching this patient, the codes "01" and "02" and the current visit id,
     * and shows them in the in-person list. The adapter is attached only when entries exist, but
     * the count label is always set, so an empty result shows "(0)".
     */
    private void setVisitsDataAdapter() {
        lista_presencial = VisitVerificationWithPhotographyDiskRepository.getInstance().read(new
                VisitMonitoringByPatientAndTypeRegisterSpecification(patient,
                "01", "02", visit.id));
        if (lista_presencial.size() != 0) {
            mAdapter = new AdapterPatientVisitForVerificationWithPhotography(lista_presencial, this);
            rvVisitaPresencial.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                    RecyclerView.VERTICAL, false));
            rvVisitaPresencial.setAdapter(mAdapter);
            // Posting the refresh defers it until the RecyclerView has been laid out with its new
            // layout manager.
            rvVisitaPresencial.post(() -> mAdapter.notifyDataSetChanged());
        }
        tvCantidadPresencial.setText("Visita Presencial (" + lista_presencial.size() + ")");
    }

    /**
     * Same flow as setVisitsDataAdapter, using the codes "03" and "04" and the phone follow-up
     * list and count label.
     */
    private void setVisitsDataAdapterLlamada() {
        lista_llamada = VisitVerificationWithPhotographyDiskRepository.getInstance().
                read(new VisitMonitoringByPatientAndTypeRegisterSpecification(patient,
                        "03", "04", visit.id));
        if (lista_llamada.size() != 0) {
            mAdapterLlamada = new AdapterPatientVisitForVerificationWithPhotography(lista_llamada,
                    this);
            rvLlamadaTelefonica.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                    RecyclerView.VERTICAL, false));
            rvLlamadaTelefonica.setAdapter(mAdapterLlamada);
            rvLlamadaTelefonica.post(() -> mAdapterLlamada.notifyDataSetChanged());
        }
        tvCantidadLlamada.setText("Seguimiento Telefónico (" + lista_llamada.size() + ")");
    }

    /**
     * The cast holds because the only adapter set on the spinner is built from DropDown items in
     * setInvalidInterventions.
     */
    private DropDown getIdFromSpinner(Spinner spinner) {
        return (DropDown) spinner.getSelectedItem();
    }

    private String getValueFromEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Called after a successful save so the screen closes through the same path as the back
     * button.
     */
    private void onTimerTaskBackPressed() {
        //region NAVIGATION
        onSupportNavigateUp();
        //endregion
    }

    /**
     * Shows one of the two list panels and hides the other; any id other than 1 or 2 changes
     * nothing.
     */
    private void onTabImage(int idtab) {
        if (idtab == 1) {
            rlPresencial.setVisibility(View.VISIBLE);
            rlLlamadaTelefonica.setVisibility(View.GONE);
        } else if (idtab == 2) {
            rlLlamadaTelefonica.setVisibility(View.VISIBLE);
            rlPresencial.setVisibility(View.GONE);
        }
    }

    private void onButtons() {
        ivTabPresencial.setOnClickListener(view -> onTabImage(1));
        ivTabLlamada.setOnClickListener(view ->
                onTabImage(2));
        bt_map.setOnClickListener(view -> onIntentMap());
    }

    /**
     * The dialog can't be dismissed by tapping outside; its positive button opens the system
     * location settings so the user can turn GPS on before saving again.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.
                Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría " +
                "habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS",
                        (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fills the read-only header from the patient, builds the result spinner, then loads the
     * editable fields from the visit. setInvalidInterventions must run before the selection loop
     * below, which walks listaInvalidInterventions.
     */
    private void setDataVisit() {
        // monitoring_type "1" and "2" choose the role label; any other value leaves the layout's
        // text.
        if (patient.monitoring_type.contentEquals("1")) tv_verificacion_rol.setText("Actor Social:");
        else if (patient.monitoring_type.contentEquals("2"))
            tv_verificacion_rol
                    .setText("Monitoreo de Niño Ubicado al Responsable:");
        // The actor shown is taken from the first in-person visit, or from the first phone visit
        // when there are no in-person ones, and only when that entry has a non-blank DNI.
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
        // A null field or the literal text "false" is treated as missing and shown as empty.
        rango_edad.setText(patient.rango_edad != null && !patient.rango_edad.equalsIgnoreCase("false") ? patient.rango_edad : "");
        direccion.setText(patient.direccion != null && !patient.direccion.equalsIgnoreCase("false") ? patient.direccion : "");
        // The health facility row is hidden entirely when the value is null, "false" or blank,
        // instead of showing an empty label.
        if (patient.eess == null || patient.eess.equalsIgnoreCase("false") || patient.eess.trim().length() == 0) {
            rlEESS.setVisibility(View.GONE);
        } else {
            eess.setText(patient.eess);
        }
        celular.setText(patient.madre_celular);
        celular2.setText(patient.madre_celular2);
        setInvalidInterventions();

        // Defaults the date field to today in dd/MM/yyyy; setting the calendar to its own year,
        // month and day leaves the time of day unchanged, which the format drops anyway.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        c.set(year, month, day);
        String date = sdf.format(c.getTime());
        input_date.setText(date);

        // A visit that already has a patient carries a stored date in yyyy-MM-dd, which replaces
        // today's date after conversion to the on-screen format.
        if (visit.patient != null) {
            input_date.setText(Common.getConvertDateFormatByOtherDateFormat(
                    new SimpleDateFormat("yyyy-MM-dd"),
                    new SimpleDateFormat("dd/MM/yyyy"),
                    visit.fecha_visita));
        }
        // Selects the spinner entry whose key equals the stored result. Every entry is checked, so
        // the last match wins; with no match the spinner stays on the "-- Seleccione --"
        // placeholder at position 0.
        if (visit.invalid_interventions != null && !visit.invalid_interventions.equals("")) {
            int pos = 0;
            for (DropDown dropDown : listaInvalidInterventions) {
                if (dropDown.key.contentEquals(visit.invalid_interventions)) {
                    spInvalidInterventions.setSelection(pos);
                }
                pos += 1;
            }
        }
        tvLatitud.setText(nuLatitud);
        tvLongitud.setText(nuLongitud);
        etObservacion.setText(visit.observaciones);
    }

    /**
     * Opens ZoomFragment for the given root_name in the support fragment manager under the tag
     * "zoom_fragment"; it is public so code outside this class can reach it.
     */
    public void showZoomDialog(String root_name) {
        FragmentManager fm = getSupportFragmentManager();
        ZoomFragment dialogFragment = ZoomFragment.newInstance(root_name);
        dialogFragment.show(fm, "zoom_fragment");
    }

    /**
     * Zero-pads each part, so hour 9, minute 5, second 30 becomes "09h05m30s".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hoursString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minutesString = minute < 10 ? "0" + minute : "" + minute;
        String secondsString = second < 10 ? "0" + second : "" + second;
        String time = hoursString + "h" + minutesString + "m" + secondsString + "s";
        input_date.setText(time);
    }

    /**
     * month arrives zero-based, so it is shifted by one and padded when below 9: month 8 gives
     * "09", month 9 gives "10"; day 7 gives "07".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        String dayString = day < 10 ? "0" + day : "" + day;
        String monthString = month < 9 ? "0" + (month + 1) : "" + (month + 1);
        String date = dayString + "/" + monthString + "/" + year;
        input_date.setText(date);
    }

    /**
     * The default back handling runs first. When the visit has not been marked registered and has
     * a non-blank tipo_registro_id, the list screen is then opened for the same patient and this
     * activity is finished.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        if (!is_register && visit.tipo_registro_id.trim().length() != 0) {
            Intent intent = new Intent(context, RegisterPatientVerificationWithPhotographyListActivity.class);
            intent.putExtra("EXTRA_PATIENT", patient);
            startActivity(intent);
            finish();
        }
        return true;
    }

    /**
     * Routes the hardware back button through onSupportNavigateUp so both back paths share the
     * same navigation rule.
     */
    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }

    /**
     * Shows a message with a single OK button; the dialog can't be dismissed by tapping outside,
     * so the user has to press OK.
     */
    private void buildAlertMessageValidation(String message) {
        final AlertDialog.Builder builder = new AlertDialog.
                Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage(message)
                .setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The first entry has an empty key and acts as the placeholder; save() rejects that key with a
     * message asking for a result. The other keys are the values stored in
     * visit.invalid_interventions and matched again when the form is reopened.
     */
    private void setInvalidInterventions() {
        listaInvalidInterventions = new ArrayList<DropDown>();
        listaInvalidInterventions.add(new DropDown("", "-- Seleccione --"));
        listaInvalidInterventions.add(new DropDown("positivo", "Positivo"));
        listaInvalidInterventions.add(new DropDown("negativo", "Negativo"));
        listaInvalidInterventions.add(new DropDown("no_se_realizo", "No se pudo verificar"));
        AdapterDropDown adapter = new AdapterDropDown(this, listaInvalidInterventions);
        spInvalidInterventions.setAdapter(adapter);
    }

    /**
     * SelectDateFragment extends the platform android.app.DialogFragment, so it must be shown with
     * getFragmentManager rather than the support fragment manager.
     */
    public void calendario(EditText myeditext) {
        DialogFragment newFragment = new SelectDateFragment(myeditext);
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Date picker dialog that starts at the date already in the EditText it was given, limits the
     * choice to the first day of the current month up to today, and writes the chosen date back to
     * that EditText.
     */
    public static class SelectDateFragment extends DialogFragment implements
            android.app.DatePickerDialog.OnDateSetListener {

        String previousDate;
        EditText mtexto;

        int year = 0,
                month = 0,
                day = 0;

        /**
         * Parses existing text by fixed positions of dd/MM/yyyy: characters 0–2 are the day, 3–5
         * the month, converted to the zero-based value Calendar uses, and 6–10 the year. Empty
         * text leaves all three at 0.
         */
        public SelectDateFragment(EditText myeditext) {
            previousDate = myeditext.getText().toString();
            mtexto = myeditext;
            if (mtexto.getText().length() != 0) {
                day = Integer.valueOf(mtexto.getText().toString().substring(0, 2));
                month = Integer.valueOf(mtexto.getText().toString().substring(3, 5));
                month = month - 1;
                year = Integer.valueOf(mtexto.getText().toString().substring(6, 10));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar futureDate = GregorianCalendar.getInstance();
            futureDate.add(Calendar.DATE, 0);
            Calendar today = Calendar.getInstance();
            today.add(Calendar.DATE, 0);

            Calendar calendar = Calendar.getInstance();
            // Each field still at 0 falls back to the matching part of today's date, so an empty
            // EditText opens the picker on today.
            int yy = year == 0 ? calendar.get(Calendar.YEAR) : year;
            int mm = month == 0 ? calendar.get(Calendar.MONTH) : month;
            int dd = day == 0 ? calendar.get(Calendar.DAY_OF_MONTH) : day;

            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), R.style
                   .datepicker, this, yy, mm, dd);
            // The selectable range runs from the first day of the current month up to the current
            // moment, so future dates and earlier months can't be picked.
            dialog.getDatePicker().setMinDate(getFirstDayFromMonth().getTimeInMillis());
            dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * Uses the same dd/MM/yyyy pattern the constructor parses, so reopening the picker starts
         * on the date chosen last time.
         */
        public void populateSetDate(int year, int month, int day) {

            Calendar cal = new GregorianCalendar();
            cal.set(year, month, day);
            Date date = cal.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            mtexto.setText(formatter.format(date));
        }

        /**
         * Steps back one day at a time while the day of month is above 1: on the 17th it steps
         * back 16 times. The time of day is kept, so the result is the current time on the first
         * of the month.
         */
        private Calendar getFirstDayFromMonth() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            while (c.get(Calendar.DATE) > 1) {
                c.add(Calendar.DATE, -1); // Substract 1 day until first day of month.
            }
            return c;
        }
    }


    /**
     * Checks run in order: GPS provider enabled, then coarse location permission. A negative check
     * result means denied and opens this app's settings page. Only when both pass are the form
     * values copied into the visit and validated.
     */
    private void save() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) < 0) {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(i);
        } else {
            visit.monitoring = patient.monitoring_type;
            if (visit.patient == null) {
                visit.patient = patient;
            }
            // The on-screen dd/MM/yyyy date is converted to yyyy-MM-dd for storage; an empty
            // result sends the user back to the date field with an error.
            visit.fecha_visita = Common.getConvertDateFormatByOtherDateFormat(
                    new SimpleDateFormat("dd/MM/yyyy"),
                    new SimpleDateFormat("yyyy-MM-dd"),
                    input_date.getText().toString());
            // These fields are assigned before validation, so the in-memory visit holds them even
            // when the save is refused.
            visit.latitud = nuLatitud;
            visit.longitud = nuLongitud;
            if (!visit.fecha_visita.isEmpty()) {
                if (getIdFromSpinner(spInvalidInterventions).key.equals("")) {
                    buildAlertMessageValidation("Es necesario ingresar un resultado");
                } else {
                    // The monitoring timestamp is set only when blank, so saving an already
                    // monitored visit again keeps its first timestamp.
                    if (visit.fecha_monitoreo.trim().length() == 0) {
                        Date date = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd " +
                                "HH:mm:ss");
                        visit.fecha_monitoreo = dateFormat.format(date);
                    }
                    visit.invalid_interventions = getIdFromSpinner(spInvalidInterventions).key;
                    visit.observaciones = getValueFromEditText(etObservacion);
                    // After storing the visit the screen navigates back immediately; no
                    // confirmation is shown.
                    VisitVerificationWithPhotographyDiskRepository.getInstance().save(visit);
                    onTimerTaskBackPressed();
                }
            } else {
                input_date.setError("Campo requerido.");
            }
        }
    }

    /**
     * Merges both loaded lists in the order in-person then phone, and keeps only visits for which
     * hasCoordinates is true.
     */
    private List<VisitEntity> getRegisteredList() {
        List<VisitEntity> lista_all = new ArrayList<>();
        List<VisitEntity> listaRegistrados = new ArrayList<>();
        lista_all.addAll(lista_presencial);
        lista_all.addAll(lista_llamada);
        for (VisitEntity obj: lista_all) {
            if (hasCoordinates(obj)) listaRegistrados.add(obj);
        }
        return listaRegistrados;
    }

    /**
     * Both latitude and longitude must be non-null and non-blank; a visit with only one of them is
     * left out of the map.
     */
    private boolean hasCoordinates(VisitEntity obj) {
        return obj.latitud != null && obj.latitud.trim().length() != 0 && obj.longitud != null &&
                obj.longitud.trim().length() != 0;
    }

    /**
     * Checks GPS through the shared Common helpers, not the local dialog. The cast to ArrayList
     * holds because getRegisteredList always builds an ArrayList, which the Serializable extra
     * needs.
     */
    private void onIntentMap() {
        if (Common.isGpsDisabled(getApplication())) {
            Common.buildAlertMessageNoGps(getApplicationContext(), this);
        } else {
            List<VisitEntity> listaRegistrados = getRegisteredList();
            if (listaRegistrados.size() != 0) {
                Intent intent = new Intent(getApplicationContext(),
                        MapActivity.class);
                intent.putExtra("VISITS_MAP", (ArrayList<VisitEntity>) listaRegistrados);
                startActivity(intent);
            } else {
                buildAlertMessageValidation("La(s) intervenciones no cuentan con " +
                        "coordenadas");
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and returns the bytes as Base64 with the
     * DEFAULT flags, which saveImage decodes with the same flags.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Decodes the Base64 back to bytes and writes them to a new temp file in the app's external
     * pictures directory, named with a "Fotografia_" prefix, a yyyyMMdd_HHmmss timestamp and
     * ".png". It returns the absolute path, or an empty string when the file can't be opened or
     * written. An error while creating the temp file is thrown to the caller.
     */
    public String saveImage(String photobase64) throws IOException {

        String root = Environment.DIRECTORY_PICTURES;
        byte[] byteArray = Base64.decode(photobase64, Base64.DEFAULT);
        String fecha = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String rutaFoto = "Fotografia_" + fecha + "_";
        File f = File.createTempFile(rutaFoto, ".png", getExternalFilesDir(root));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        try {
            bos.write(byteArray);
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
        return f.getAbsolutePath();
    }

    //Imputar datos Camaras y Galeria
    static final int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful camera result only records the capture time. Request code 2 copies the
        // picked image into app storage by decoding it to a bitmap, re-encoding it through
        // encodeImage and writing it with saveImage. The resultCode is not checked in that branch.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            visit.date_verification_file = Common.getDateForCamera();
        } else if (requestCode == 2) {
            try {
                Uri uri = data.getData();
                Bitmap image;
                // The try-with-resources closes the content stream once the bitmap is decoded,
                // before the slower encode and write steps.
                try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                    image = BitmapFactory.decodeStream(inputStream);
                }
                String imageBase64 = encodeImage(image);
                String pathFile = saveImage(imageBase64);
                visit.path_name_verification = pathFile;
                visit.date_verification_file = Common.getDateForCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion
}
