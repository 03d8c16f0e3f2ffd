/*
 * Runs the visit registration form for one patient and one visit taken from the launching intent,
 * either in person ("01") or by phone call ("05" or "03"), and writes the result through
 * VisitDiskRepository. onCreate first fills the form from the visit in setDataVisit, then
 * onButtons wires the spinners and the call button, whose listeners show or hide rows and rebuild
 * the stage list and the questionary adapter. A phone record is saved once before any call. After
 * that, the call button records a start time and a GPS fix and dials; on return, isCalling and
 * getCallDetails turn the elapsed time into duration, status and call situation on the shared
 * visit. save and onBackPressed read the same visit fields and the call flag, so a pending call
 * must be resolved before the record can be finished.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterDropDown;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Answer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.CallDetail;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MotivoByEtapaSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MotivoByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.QuestionaryByGroupSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.CheckboxOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.RadioButtonOption;
import pe.lansabex.visistas.visitasdomiciliaria.validations.VisitCreate;

/**
 * Implements the material picker callbacks only to write a picked time or date into input_date.
 * All other form logic lives in the spinner listeners, the call button handler and save.
 */
public class RegisterFormCoordinatorActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    @BindView(R.id.titletoolbar)
    TextView titletoolbar;

    /**
     * Both context and activity point at this activity once onCreate runs. They are used for alert
     * dialogs, string lookup and the GPS helper, so nothing may use them before that assignment.
     */
    Context context;

    Activity activity;

    @BindView(R.id.lbldni)
    TextView lbldni;

    /**
     * Holds questionary alerts in the order they arrived, with its size mirrored on badge_message.
     * When the adapter adds an alert, every older entry has its ready flag set to true and the
     * newest has it set to false.
     */
    private List<AlertOption> alerts_messages;

    @BindView(R.id.dni)
    protected TextView dni;

    @BindView(R.id.nombres)
    protected TextView nombres;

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

    @BindView(R.id.cbxmotivo)
    protected Spinner cbxmotivo;

    @BindView(R.id.motivootro)
    protected TextView motivootro;

    @BindView(R.id.contentmotivo)
    protected RelativeLayout contentmotivo;

    @BindView(R.id.contentmotivootro)
    protected RelativeLayout contentmotivootro;

    @BindView(R.id.input_date)
    protected EditText input_date;

    @BindView(R.id.action_save)
    protected ImageView action_save;

    @BindView(R.id.badge_message)
    protected TextView badge_message;

    @BindView(R.id.action_message)
    protected ImageView action_message;

    @BindView(R.id.questionary)
    protected RecyclerView questionary;

    @BindView(R.id.register_call)
    ImageView btnRegisterCall;

    @BindView(R.id.phone_number)
    EditText phoneNumber;

    /**
     * The patient and visit are read once from the intent in onCreate. The visit is then changed
     * in place by the listeners, getCallDetails and save, and saved as a whole object, so any
     * field set anywhere here ends up in storage on the next save.
     */
    private PatientEntity patient;

    private VisitEntity visit;

    private AdapterQuestionary mAdapter;

    /**
     * The listener is kept as one final instance so that removeOnGlobalLayoutListener in
     * setQuestionaryRecyclerView can find and drop the exact object that was added. The lambda
     * reads mAdapter when the layout pass fires, so it always reaches the adapter built most
     * recently.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener questionaryLayoutListener = () -> mAdapter.finishloaditems();

    /**
     * Each DropDown list backs the spinner of the same topic. The listeners and restore loops look
     * items up by spinner position, so a list must be replaced together with its adapter and kept
     * in the same order.
     */
    private ArrayList<DropDown> listaetapas;

    private ArrayList<DropDown> listamotivos;

    private  ArrayList<DropDown> listaTipoRegistro;

    private  ArrayList<DropDown> listaSituacionLlamada;

    private  ArrayList<DropDown> listaMenorVisitado;

    private  ArrayList<DropDown> listaMenorEncontrado;

    private  ArrayList<DropDown> listaFuenteDatos;

    private  ArrayList<DropDown> listaProgramaSocial;

    @BindView(R.id.rlRegisterCall)
    RelativeLayout rlRegisterCall;

    @BindView(R.id.rlSituacionLlamada)
    RelativeLayout rlSituacionLlamada;

    @BindView(R.id.rlEESS)
    RelativeLayout rlEESS;

    @BindView(R.id.rlMenorVisitado)
    RelativeLayout rlMenorVisitado;

    @BindView(R.id.rlMenorEncontrado)
    RelativeLayout rlMenorEncontrado;

    @BindView(R.id.rlFuenteDatos)
    RelativeLayout rlFuenteDatos;

    @BindView(R.id.rlProgramaSocial)
    RelativeLayout rlProgramaSocial;

    @BindView(R.id.rlHistorialLlamada)
    RelativeLayout rlHistorialLlamada;

    @BindView(R.id.rlEtapa)
    RelativeLayout rlEtapa;

    @BindView(R.id.rlMessagesIcon)
    RelativeLayout rlMessagesIcon;

    @BindView(R.id.call_fecha_hora)
    TextView callFechaHora;

    @BindView(R.id.call_duracion)
    TextView callDuracion;

    @BindView(R.id.call_estado)
    TextView callEstado;

    @BindView(R.id.call_latitud)
    TextView callLatitud;

    @BindView(R.id.call_longitud)
    TextView callLongitud;

    @BindView(R.id.lblTipoRegistro)
    TextView lblTipoRegistro;

    @BindView(R.id.tipoRegistro)
    Spinner cbxTipoRegistro;

    @BindView(R.id.lblSituacionLlamada)
    TextView lblSituacionLlamada;

    @BindView(R.id.rlQuestionary)
    RelativeLayout rlQuestionary;

    /**
     * Call state: 0 when no call is pending, 1 after the dialer has been started. While it is 1,
     * the call button, save and onBackPressed all take the "fetch this call's details" path
     * instead of their normal one.
     */
    private int call = 0;

    @BindView(R.id.situacionLlamada)
    Spinner cbxSituacionLlamada;

    @BindView(R.id.spMenorVisitado)
    Spinner spMenorVisitado;

    @BindView(R.id.spMenorEncontrado)
    Spinner spMenorEncontrado;

    @BindView(R.id.spFuenteDatos)
    Spinner spFuenteDatos;

    @BindView(R.id.spProgramaSocial)
    Spinner spProgramaSocial;

    @BindView(R.id.tvInvisibleErrorTipo)
    TextView tvInvisibleErrorTipo;

    @BindView(R.id.tvInvisibleErrorSituacion)
    TextView tvInvisibleErrorSituacion;

    /**
     * Seconds of the most recent measured call, as a decimal string, including earlier calls added
     * through getSecondsByTime. It is empty until a call is measured or a saved duracion_llamada
     * is loaded, and several branches test it for emptiness to tell whether any call exists.
     */
    private String secondsCall = "";

    /**
     * Passed to VisitCreate.IsValid in save. It becomes true when a saved visit with a date is
     * loaded, after the first phone save, and after any call details are stored.
     */
    private boolean isUpdateRegister = false;

    /**
     * Counts successful validations in save, starting at 1 for a loaded visit with a date. The
     * phone-type listener and the clean-up at the second save both depend on it reaching 1 or 2.
     */
    private int clicked = 0;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @BindView(R.id.tv_llamada_finalizada)
    TextView tv_llamada_finalizada;

    private boolean clickedUpdateCall = false; // Se hizo clic en el icono de actualizar llamada (el cual trae los datos de esta llamada)

    LocationManager mLocationManager;

    /**
     * Wall-clock milliseconds at dial time and at the moment the user confirms fetching the
     * details. Their difference, divided by 1000, is the call length used in getSecondsByTime.
     */
    long start = 0;

    long end = 0;

    ProgressDialog progressDialog;

    private GPSUtils gpsUtils;

    /**
     * Set to true when call details are fetched and to false when the user declines them.
     */
    boolean refresh_call = false;

    /**
     * GPS fix taken when the call button is pressed; it is shown on screen only for the first
     * call. All three fields are cleared after the details are fetched, after a declined fetch, or
     * when the fix or the date check fails.
     */
    String nuLatitud ="";
    String nuLongitud ="";
    String nuAltitud ="";

    /**
     * Keeps the first call's date and time in "yyyy-MM-dd HH:mm:ss" form, so later calls on the
     * same visit can restore it after getCallDetails has overwritten visit.fecha_llamada.
     */
    String fecha_hora_llamada = "";

    /**
     * When the user comes back from the dialer with a call pending, the call button switches to
     * the refresh icon. A tap on it then goes to isCalling(1) instead of dialing again.
     */
    protected void onResume() {
        super.onResume();
        if (call != 0) {
            btnRegisterCall.setImageDrawable(getResources().getDrawable(R.drawable.refresh));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form_coordinator);

        // The binding must run before any @BindView field is touched; every view field below is
        // null until then.
        ButterKnife.bind(this);

        tv_version.setText("Versión: 1.10");


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        context   = this;

        activity = this;

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        alerts_messages = new ArrayList<>();

        // Reacts to a stage change by showing motive rows, rebuilding the questionary for that
        // stage and toggling the call rows. The listener indexes listaetapas directly, so it
        // relies on the spinner's current adapter having been built from that same list.
        cbxetapa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DropDown dropDown = listaetapas.get(i);
                // Stages "4" and "5" ask for a motive, so their motive list is loaded and shown.
                // For example, selecting "4" calls populateMotivos(4). Any other stage hides both
                // motive rows.
                if(dropDown.key.contentEquals("4") || dropDown.key.contentEquals("5")){
                    populateMotivos(Integer.parseInt(dropDown.key));
                    contentmotivo.setVisibility(View.VISIBLE);
                    contentmotivootro.setVisibility(View.GONE);
                }else{
                    contentmotivo.setVisibility(View.GONE);
                    contentmotivootro.setVisibility(View.GONE);
                }

                // The placeholder item has key "", which maps to stage 0 here instead of being
                // parsed; parsing "" as an integer would throw.
                setQuestionaryDataAdapter(!dropDown.key.isEmpty() ? Integer.parseInt(dropDown.key) : 0, visit);

                setQuestionaryRecyclerView();

                EtapaSetError(null);

                // Stage "3" on a phone record hides the whole call section, because that stage is
                // saved without a call. Any other stage on a phone record brings back only the
                // register-call row.
                if (dropDown.key.contentEquals("3")) {
                    DropDown mySelectedTipo = (DropDown) cbxTipoRegistro.getSelectedItem();
                    if(mySelectedTipo.key.contentEquals("05") || mySelectedTipo.key.contentEquals("03")){
                        rlRegisterCall.setVisibility(View.GONE);
                        rlSituacionLlamada.setVisibility(View.GONE);
                        rlHistorialLlamada.setVisibility(View.GONE);
                    }
                }else{
                    DropDown mySelectedTipo = (DropDown) cbxTipoRegistro.getSelectedItem();
                    if(mySelectedTipo.key.contentEquals("05") || mySelectedTipo.key.contentEquals("03")){
                        rlRegisterCall.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Reopens the alert screen with every stored alert marked ready. Nothing happens when the
        // list is empty.
        action_message.setOnClickListener(view -> {
            if(alerts_messages.size() > 0){
                for (AlertOption alert:alerts_messages) {
                    alert.ready = true;
                }
                Intent intent = new Intent(getApplicationContext(), MessageAlertQuestionaryActivity.class);
                intent.putExtra("EXTRA_ALERTS", (ArrayList<AlertOption> )alerts_messages);
                startActivity(intent);
            }
        });

        // The false argument lets save leave the screen after a successful store. Only this click
        // handler calls save.
        action_save.setOnClickListener(view -> save(false));

        input_date.setOnClickListener(view -> {
        });

        // Both extras must be present; patient.user.coRol and visit fields are read right after
        // this without null checks.
        Intent intent = getIntent();
        patient = (PatientEntity) intent.getSerializableExtra("EXTRA_PATIENT");
        visit = (VisitEntity) intent.getSerializableExtra("EXTRA_VISIT");

        // setDataVisit builds the spinners and restores saved choices before onButtons attaches
        // the listeners that react to those spinners.
        setDataVisit();

        onButtons();

        // Coordinator and padron roles use a different toolbar title; every other role keeps the
        // layout's default.
        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            titletoolbar.setText(context.getResources().getString(R.string.title_menor_ubicado));
        }
    }

    /**
     * Checks three fields in order and stops at the first failure, so the user sees only one alert
     * at a time. Phone records need a 9-character phone number. After that, Menor encontrado and
     * Programas Sociales must be off their "" placeholder.
     */
    private boolean validate() {
        boolean content = true;

        DropDown mySelectedTipo = (DropDown) cbxTipoRegistro.getSelectedItem();
        if (mySelectedTipo.key.equals("05") || mySelectedTipo.key.equals("03")) {
            // The length is measured after trimming, so " 987654321 " passes and "98765432" fails.
            if (getValueFromEditText(phoneNumber).trim().length() != 9) {
                Common.onAlertMessageValidation(context, "No cuenta con celular de la madre para realizar el registro");
                content = false;
                return content;
            }
        }

        DropDown mySelectedMenorEncontrado = (DropDown) spMenorEncontrado.getSelectedItem();
        if (mySelectedMenorEncontrado.key.equals("")) {
            Common.onAlertMessageValidation(context, "Debe seleccionar el campo de Menor encontrado");
            content = false;
            return content;
        }

        DropDown mySelectedPrograma = (DropDown) spProgramaSocial.getSelectedItem();

        if (mySelectedPrograma.key.equals("")) {
            Common.onAlertMessageValidation(context, "Debe seleccionar el campo de Programas Sociales");
            content = false;
            return content;
        }

        return content;
    }

    /**
     * Returns the selected DropDown itself, not an id; callers read .key from it.
     */
    private DropDown getIdFromSpinner(Spinner spinner) {

        DropDown mySelected = (DropDown) spinner.getSelectedItem();
        return mySelected;
    }

    /**
     * Leaves the screen through onSupportNavigateUp, which skips the confirmation dialog built in
     * onBackPressed.
     */
    private void onTimerTaskBackPressed() {
        onSupportNavigateUp();
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds using integer division. For
     * example, 3725 gives 1 hour, then a remainder of 125, then 2 minutes and 5 seconds. The cast
     * to int applies to longVal before the division.
     */
    public String splitToComponentTimes(long longVal) {
        int hours = (int) longVal / 3600;
        int remainder = (int) longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        return hours + " horas, " + mins + " minutos, " + secs + " segundos";
    }

    /**
     * Attaches the listeners for Menor encontrado, the register type and the call button. The call
     * button runs a two-tap cycle: first dial, then on the next tap collect the details.
     */
    private void onButtons() {

        spMenorEncontrado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DropDown item = listaMenorEncontrado.get(position);

                // Key "1" or the "" placeholder hides the motive rows. Any other key (here "2",
                // "No encontrado") loads the motives for stage 4 and shows their spinner.
                if (item.key.contentEquals("1") || item.key.contentEquals("")) {
                    contentmotivo.setVisibility(View.GONE);
                    contentmotivootro.setVisibility(View.GONE);
                } else {
                    populateMotivos(Integer.parseInt("4"));
                    contentmotivo.setVisibility(View.VISIBLE);
                    contentmotivootro.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        cbxTipoRegistro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DropDown item = listaTipoRegistro.get(position);
                // In-person records hide the call rows, force Menor visitado to index 0 ("SI") and
                // lock it, show the questionary and Programa Social, and hide Fuente de datos.
                if (item.key.contentEquals("01")) {
                    visibilityByTipoRegistro(View.GONE, View.GONE);
                    // Las etapas se vuelven a cargar solo cuando el registro es nuevo
                    if(visit.tipo_registro_id == null || visit.tipo_registro_id.equals("")) {
                        setListaEtapas(item.key);
                    }
                    spMenorVisitado.setSelection(0);
                    spMenorVisitado.setEnabled(false);
                    spMenorEncontrado.setEnabled(true);
                    rlQuestionary.setVisibility(View.VISIBLE);
                    spMenorVisitado.setSelection(0);
                    rlProgramaSocial.setVisibility(View.VISIBLE);
                    rlFuenteDatos.setVisibility(View.GONE);
                }else{
                    // For a new phone record the stage list is rebuilt for that type and only the
                    // register-call row is shown. For a saved phone record, all call rows are
                    // shown only once clicked has reached 1.
                    if(visit.tipo_registro_id == null || visit.tipo_registro_id.equals("")) {
                        setListaEtapas(item.key);
                        spMenorVisitado.setEnabled(false);
                        spMenorEncontrado.setEnabled(true);
                        visibilityByTipoRegistro(View.VISIBLE, View.GONE);
                    } else {
                        if(clicked >= 1){
                            // Registro existente por llamada telefónica: se muestran todos los datos de la llamada
                            visibilityByTipoRegistro(View.VISIBLE, View.VISIBLE);
                        }
                    }

                    rlQuestionary.setVisibility(View.GONE);

                    // Common.hasCallTime decides whether calls are allowed for this patient right
                    // now; when they are not, the user is warned but the form stays on the phone
                    // type.
                    if(!Common.hasCallTime(patient)){
                        Common.onAlertMessageValidation(context,Common.getDescriptionFromString(context,R.string.text_no_has_call_time));
                    }

                    // Phone records force Menor visitado to index 1 ("NO") in the two-item SI/NO
                    // list.
                    spMenorVisitado.setSelection(1);
                    rlProgramaSocial.setVisibility(View.VISIBLE);
                    rlFuenteDatos.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With call time allowed, the first tap validates the phone number and the GPS fix and
        // then dials; a tap while call is 1 opens the fetch-details dialog instead. Without call
        // time, only the warning is shown.
        btnRegisterCall.setOnClickListener(view -> {
            if(Common.hasCallTime(patient)){

                if (call != 0) {
                    isCalling(1);
                }else{
                    // A stored number of "false" counts as having no number, in the same way that
                    // setDataVisit blanks it.
                    if(getValueFromEditText(phoneNumber).equalsIgnoreCase("false") || getValueFromEditText(phoneNumber).length() == 0){
                        buildAlertMessageValidation("No cuenta con un número telefónico");
                        return;
                    }
                    // start must be set before getCoordenadas, because that method compares
                    // start's calendar date with the visit date.
                    start = new Date().getTime();
                    boolean has_coordenadas= getCoordenadas();

                    if (has_coordenadas) {
                        clickedUpdateCall = false;
                        call = 1;
                        Uri u = Uri.parse("tel:" + getValueFromEditText(phoneNumber));
                        // ACTION_CALL places the call directly instead of opening the dialer. call
                        // is set to 1 just before, so onResume and the next tap know a call is
                        // pending.
                        startActivity(new Intent(Intent.ACTION_CALL, u));

                        tv_llamada_finalizada.setVisibility(View.VISIBLE);
                    }else {
                        // On a failed fix or date check, the coordinates and start time are wiped,
                        // so a stale fix can never be attached to a later call.
                        nuLatitud ="";
                        nuLongitud ="";
                        nuAltitud ="";
                        start =0;
                    }
                }

            }else{
                Common.onAlertMessageValidation(context,Common.getDescriptionFromString(context,R.string.text_no_has_call_time));
            }
        });
    }

    /**
     * Takes a fresh fix from GPSUtils into the nuLatitud and nuLongitud fields, then requires the
     * fix to be non-empty and the call day to match the visit day. It returns true only when both
     * hold; the date mismatch gets its own alert.
     */
    public boolean getCoordenadas(){
        //get GPS
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity, context);

        nuLatitud = gpsUtils.getLatitude();
        nuLongitud = gpsUtils.getLongitude();


        if (isCoordenadasEmpty()) {
            return false;
        }else {
            // The day of start is formatted as "yyyy-MM-dd" and compared as a string with
            // visit.fecha_visita. The check therefore only passes when fecha_visita is stored in
            // that exact pattern.
            if(getCallDate(start,"yyyy-MM-dd").trim().equals(visit.fecha_visita)){
                return true;
            }else {
                buildAlertMessageValidation("La fecha de visita no coincide con fecha de llamada");
                return false;
            }
        }
    }

    /**
     * A coordinate counts as missing when it is blank or is exactly the string "0.0". Any other
     * value, such as "0.00", passes.
     */
    public boolean isCoordenadasEmpty() {
        if (nuLatitud.trim().length() == 0 || nuLatitud.equals("0.0") || nuLongitud.trim().length() == 0 || nuLongitud.equals("0.0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the minimum call length in seconds for the logged-in user's role, read from the
     * user's periods. Coordinator roles use the closed period when the patient belongs to a
     * location period other than "1". The stored minutes are multiplied by 60, so a setting of 2
     * gives 120, and any other role gives 0.
     */
    private  int getTiempoLlamada(){
        UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        int tiempo_llamada = 0;
        if (user.coRol.equals(Common.ROL_ACTOR_SOCIAL)) {
            tiempo_llamada = user.periodCurrent.tiempo_llamada_visitas;
        }else if(user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            if(patient.has_periodo_ubicacion() && !patient.periodo_ubicacion.equals("1")){
                tiempo_llamada = user.periodClosed.tiempo_llamada_ubicar;
            }else {
                tiempo_llamada = user.periodCurrent.tiempo_llamada_ubicar;
            }
        }
        tiempo_llamada = tiempo_llamada * 60;
        return tiempo_llamada;
    }

    /**
     * Returns the length of this call in seconds plus the value kept in duracion_llamada_global.
     * The loop skips blank entries while total is still 0 and otherwise replaces total with the
     * entry, so the last parsed entry is what gets added. For example, end - start = 30000 ms with
     * a list of ["45"] gives 30 + 45 = 75.
     */
    private long getSecondsByTime() {
        long timeMilli = (end - start) / 1000;
        // Agregando llamadas anteriores
        if(visit.duracion_llamada_global.size() != 0){
            Long total = 0L;
            for (String seconds: visit.duracion_llamada_global) {
                if ((total + seconds.trim().length()) == 0){
                    continue;
                }else {
                    total = Long.valueOf(seconds);
                }
            }
            timeMilli += (total);
        }
        return timeMilli;
    }

    /**
     * Asks whether to fetch the pending call's details. isCall is 1 from the call button and 2
     * from save, and both values take the same path. "SI" stores the details through
     * getCallDetails; "NO" drops the pending call so the user can dial again.
     */
    private void isCalling(int isCall) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        alertDialogBuilder.setMessage("¿Desea obtener el detalle de esta llamada?\nSI: se obtiene los datos.\nNO: no se obtiene los datos, puede volver a hacer la llamada.").setCancelable(false).setPositiveButton("SI", (dialog, id) -> {
            // The first call's timestamp is kept in fecha_hora_llamada before visit.fecha_llamada
            // is blanked. getCallDetails can then restore it for a repeat call.
            if(fecha_hora_llamada.trim().length() == 0){
                fecha_hora_llamada = visit.fecha_llamada;
            }
            visit.fecha_llamada = "";
            if (isCall == 1) {
                end = new Date().getTime();
                clickedUpdateCall = true;
                getCallDetails();
            } else if (isCall == 2) {
                end = new Date().getTime();
                clickedUpdateCall = true;
                getCallDetails();
            }
            refresh_call = true;

            dialog.cancel();
        });

        // Declining resets the timers, the call flag and the icon. The on-screen call fields are
        // cleared only when no earlier call duration exists, so a stored previous call stays
        // visible.
        alertDialogBuilder.setNegativeButton("NO", (dialog, id) -> {
            start = 0;
            end = 0;

            call = 0;

            btnRegisterCall.setImageDrawable(getResources().getDrawable(R.drawable.ic_call));

            if (secondsCall.trim().length() == 0) {
                callFechaHora.setText("");
                callDuracion.setText("");
                secondsCall = "";
                callEstado.setText("");
                cbxSituacionLlamada.setSelection(0);
                callLatitud.setText("");
                callLongitud.setText("");
            }

            refresh_call = false;
            tv_llamada_finalizada.setVisibility(View.GONE);
            nuLatitud ="";
            nuLongitud ="";
            nuAltitud ="";
            dialog.cancel();
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Builds one CallDetail from start, end, the GPS fix and earlier durations, then shows it and
     * copies it into the visit before saving. For the first call it also sets the timestamp and
     * coordinates; for repeat calls it only updates duration, status and situation. It also resets
     * call to 0, so the next tap dials again.
     */
    private void getCallDetails() {
        progressDialog = new ProgressDialog(this,R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
        progressDialog.show();

        List<CallDetail> myDataset = new ArrayList<>();

        CallDetail item = new CallDetail();

        // Manejando caso especial llamada (Oprime el botón actualizar dos veces)
        if(secondsCall.trim().length() != 0){
            visit.duracion_llamada_global.clear();
            visit.duracion_llamada_global.add(secondsCall);
        }
        // Solo añadir datos la primera vez
        if(visit.duracion_llamada_global.size() == 0){
            // The date and coordinates are filled only when no earlier duration is recorded. A
            // repeat call therefore keeps the first call's timestamp and position.
            item._callFechaHora = getCallDate(start,"dd/MM/yyyy HH:mm:ss");
            callLatitud.setText(nuLatitud);
            item._callLatitud = nuLatitud;
            callLongitud.setText(nuLongitud);
            item._callLongitud = nuLongitud;
        }
            // Duration and status come from the accumulated seconds. For example, with a 60-second
            // minimum, a first call of 40 s is "No realizado"; a second call of 30 s then gives 40
            // + 30 = 70, which becomes "Realizado".
            item._callDuracion = getCallDuration(getSecondsByTime());
            item._secondsCall = String.valueOf(getSecondsByTime());
            item._callEstado = getSecondsByTime() >= getTiempoLlamada() ? "Realizado" : "No realizado";
            if (getSecondsByTime() >= getTiempoLlamada()) {
                // The situation code is a spinner position, not a key: 1 selects "Aceptó" (key
                // "02") and 2 selects "Rechazó" (key "01"). Reordering listaSituacionLlamada would
                // change what these numbers select.
                item._cbxSituacionLlamada = 1;
            } else {
                item._cbxSituacionLlamada = 2;
            }

        myDataset.add(item);

        call = 0;
        btnRegisterCall.setImageDrawable(getResources().getDrawable(R.drawable.ic_call));

        CallDetail current = new CallDetail();

        // myDataset only ever holds the one item built above, so current ends up as that item.
        for (CallDetail result : myDataset) {
            current = result;
        }

        // Solo refrescar fecha y coordenadas en la primera llamada
        if(visit.duracion_llamada_global.size() == 0){
            callFechaHora.setText(current._callFechaHora);
            callLatitud.setText(current._callLatitud);
            callLongitud.setText(current._callLongitud);
        }

            callDuracion.setText(current._callDuracion);
            secondsCall = current._secondsCall;
            callEstado.setText(current._callEstado);
            if (current._cbxSituacionLlamada == 1) {
                cbxSituacionLlamada.setSelection(1);
            } else {
                cbxSituacionLlamada.setSelection(2);
            }
            tv_llamada_finalizada.setVisibility(View.GONE);

        progressDialog.dismiss();
        nuLatitud ="";
        nuLongitud ="";
        nuAltitud ="";
        // An empty duracion_llamada means no call was stored yet, so the date and coordinates come
        // from the screen. Otherwise the first call's timestamp kept in fecha_hora_llamada is
        // written back.
        if (visit.duracion_llamada.trim().length() == 0) {
            visit.fecha_llamada = Common.changeDateFormat(getValueFromTextView(callFechaHora), "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
            visit.latitud = getValueFromTextView(callLatitud);
            visit.longitud = getValueFromTextView(callLongitud);
        }else {
            visit.fecha_llamada = fecha_hora_llamada;
        }
        visit.estado_llamada = getValueFromTextView(callEstado);
        visit.duracion_llamada = secondsCall;
        visit.situacion_llamada_id = getIdFromSpinner(cbxSituacionLlamada).key;

        // Se guarda la duración acumulada solo si es válida
        if(secondsCall.trim().length() !=0 && Integer.valueOf(secondsCall) > 0){
            visit.duracion_llamada_global.clear();
            visit.duracion_llamada_global.add(secondsCall);
        }

        // The visit's error field is recomputed from the form rules before each save, so the
        // stored record always carries the validation result for its current contents.
        visit.error = VisitCreate.validateCoordinatorForm(visit,patient);

        VisitDiskRepository.getInstance().save(visit);

        isUpdateRegister = true;
    }

    /**
     * Formats a millisecond timestamp in the device's default time zone and locale with the given
     * pattern. Both the on-screen call time and the date check in getCoordenadas use it.
     */
    private String getCallDate(long millis,String formato) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(formato);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatter.format(calendar.getTime());
    }

    private String getCallDuration(long millis) {
        return  splitToComponentTimes(millis);
    }


    private String getValueFromEditText(EditText edit_text) {
        return edit_text.getText().toString().trim();
    }

    private String getValueFromTextView(TextView text_view) {
        return text_view.getText().toString().trim();
    }

    /**
     * The first argument sets the register-call row; the second sets the situation row, the call
     * history row and the call button itself.
     */
    private void visibilityByTipoRegistro(int register, int all) {
        rlSituacionLlamada.setVisibility(all);
        rlRegisterCall.setVisibility(register);
        rlHistorialLlamada.setVisibility(all);
        btnRegisterCall.setVisibility(all);
    }

    /**
     * Returns the last known location with the smallest accuracy radius among the enabled
     * providers. Providers with no fix are skipped, and a provider that throws SecurityException
     * is ignored. The result is null when no provider has a fix.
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
            }catch(SecurityException ex){

            }
        }
        return bestLocation;
    }

    /**
     * Uses a hidden TextView as the anchor for the stage error; a non-null message moves focus
     * there and shows the error icon, and null clears it.
     */
    public void EtapaSetError(String message) {
        TextView invisibleError = (TextView) findViewById(R.id.tvInvisibleError);
        if (message != null) {
            invisibleError.requestFocus();
            invisibleError.setError(message);
        } else {
            invisibleError.setError(null);
        }
    }

    /**
     * Loads the motives for a stage, keeps those flagged act_1 for coordinator and padron roles or
     * act_2 for everyone else, and rebinds the motive spinner. The selection listener is replaced
     * on every call, and a saved motive id is restored at the end.
     */
    private void populateMotivos(Integer etapa) {
        List<Motivo> data = MotivoDiskRepository.getInstance().read(new MotivoByEtapaSpecification(etapa));
        List<Motivo> motivos = new ArrayList<Motivo>();
        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            for (Motivo motivo: data) {
                if (motivo.act_1)
                    motivos.add(motivo);
            }
        }else{
            for (Motivo motivo: data) {
                if (motivo.act_2)
                    motivos.add(motivo);
            }
        }
        listamotivos = new ArrayList<>();
        for (Motivo motivo : motivos) {
            DropDown dropDown = new DropDown(motivo.id, motivo.name);
            listamotivos.add(dropDown);
        }
        AdapterDropDown adapter = new AdapterDropDown(getApplicationContext(), listamotivos);
        cbxmotivo.setAdapter(adapter);
        cbxmotivo.setSelection(0);

        cbxmotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DropDown dropDown = listamotivos.get(i);
                Motivo motivo = MotivoDiskRepository.getInstance().get(new MotivoByIdSpecification(dropDown.key));
                motivootro.setText("");
                // Motives with requiere_detallar show the free-text row. When the visit already
                // has a motive, its observaciones are filled back in. The text is cleared first so
                // that switching motives never carries old text along.
                if(motivo.requiere_detallar){
                    contentmotivootro.setVisibility(View.VISIBLE);
                    if(visit.has_tipo_motivo_id()){
                        motivootro.setText(visit.observaciones);
                    }
                }else{
                    contentmotivootro.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Selects the saved motive by key; if keys repeat, the last matching position wins.
        if(visit.has_tipo_motivo_id()) {
            String motivoId = visit.get_tipo_motivo_id();
            int i = 0;
            for (DropDown dropDown : listamotivos) {
                if (dropDown.key.contentEquals(motivoId)) {
                    cbxmotivo.setSelection(i);
                }
                i++;
            }
        }
    }

    /**
     * Rebuilds visit.answers from the rows currently bound in the questionary RecyclerView. Each
     * position must have a bound view holder when this runs, and the repository order for stage
     * visit.ficha[0] must match the adapter order, since both are matched by index. The list is
     * cleared first, so calling this twice does not duplicate answers.
     */
    private void saveAnswersQuestionaryVisit(VisitEntity visit) {

        visit.answers.clear();

        int i = 0;

        for (Questionary questionary: QuestionaryDiskRepository.getInstance().read(new QuestionaryByGroupSpecification(Integer.parseInt(visit.ficha[0])))) {
            View view = this.questionary.findViewHolderForAdapterPosition(i).itemView;

            RadioGroup radio_group = view.findViewById(R.id.radiogroup);

            LinearLayout check_group = view.findViewById(R.id.checkgroup);

            // A row with radio buttons yields at most one checked option. Otherwise each checked
            // CheckboxOption in the check group becomes its own answer.
            if(radio_group.getChildCount() > 0){
                for (int j = 0; j < radio_group.getChildCount(); j++) {
                    RadioButtonOption radioButtonOption = (RadioButtonOption) radio_group.getChildAt(j);
                    if (radioButtonOption.isChecked()) {
                        Answer answer = new Answer();
                        answer.option = radioButtonOption.getOption();
                        answer.questionary = questionary;
                        answer.date = visit.fecha_visita;
                        visit.answers.add(answer);
                    }
                }
            }else{
                for (int j = 0; j < check_group.getChildCount(); j++) {
                    View view_children = check_group.getChildAt(j);
                    if(view_children instanceof CheckboxOption){
                        CheckboxOption checkboxOption = (CheckboxOption) view_children;
                        if (checkboxOption.isChecked()) {
                            Answer answer = new Answer();
                            answer.option = checkboxOption.getOption();
                            answer.questionary = questionary;
                            answer.date = visit.fecha_visita;
                            // An option with key "otro" or "Otro" also stores the text of the
                            // EditText tagged "other" in the same group.
                            if(answer.option.key.contentEquals("otro") || answer.option.key.contentEquals("Otro")){
                                answer.other = ((EditText) check_group.findViewWithTag("other")).getText().toString();
                            }
                            visit.answers.add(answer);
                        }
                    }
                }
            }
            i++;
        }
    }

    /**
     * Builds a new questionary adapter for the given stage and listens for alert changes coming
     * from it. A raised alert is appended, the alert screen is opened and the badge is updated. A
     * cleared alert removes the stored entry with the same id.
     */
    private void setQuestionaryDataAdapter(int etapa, VisitEntity visit) {

        List<Questionary> myDataset = QuestionaryDiskRepository.getInstance().read(new QuestionaryByGroupSpecification(etapa));

        mAdapter = new AdapterQuestionary(myDataset,visit,etapa,activity);
        mAdapter.setAdapterQuestionaryListener((alerts, has_alert) -> {

            if (has_alert) {
                if (alerts.size() > 0) {
                    AlertOption alert = alerts.get(0);

                    if (alerts_messages.size() == 0) {
                        alert.ready = false;
                        alerts_messages.add(alert);
                    } else {
                        for (AlertOption alert_message : alerts_messages) {
                            alert_message.ready = true;
                        }
                        alert.ready = false;
                        alerts_messages.add(alert);
                    }

                    // The listener may not fire on the main thread, so both starting the alert
                    // screen and updating the badge are posted to it.
                    runOnUiThread(() -> {
                        Intent intent = new Intent(getApplicationContext(), MessageAlertQuestionaryActivity.class);
                        intent.putExtra("EXTRA_ALERTS", (ArrayList<AlertOption> )alerts_messages);
                        startActivity(intent);
                        badge_message.setText(Integer.toString(alerts_messages.size()));
                    });
                }
            } else {
                if (alerts.size() > 0) {
                    AlertOption alert = alerts.get(0);

                    boolean isDelete = false;

                    int index = 0;

                    int i = 0;

                    // If several stored alerts share the id, index ends at the last one and only
                    // that one is removed. For example, stored ids [3, 7] and a cleared alert with
                    // id 7 leave [3] and a badge of "1".
                    for (AlertOption alert_message : alerts_messages) {
                        if (alert.id == alert_message.id) {
                            isDelete = true;
                            index = i;
                        }
                        i++;
                    }

                    if (isDelete) {
                        alerts_messages.remove(index);
                        badge_message.setText(Integer.toString(alerts_messages.size()));
                    }
                }
            }

        });
    }

    private void setQuestionaryRecyclerView() {
        // A new layout manager and adapter are attached on every stage change, so the list starts
        // from the first question each time.
        questionary.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        questionary.setAdapter(mAdapter);
        // The listener stays registered and runs finishloaditems on every layout pass. Each call
        // of this method replaces the previous one.
        questionary.getViewTreeObserver().removeOnGlobalLayoutListener(questionaryLayoutListener);
        questionary.getViewTreeObserver().addOnGlobalLayoutListener(questionaryLayoutListener);
    }

    /**
     * Offers to open the system location settings; cancelling just closes the dialog and save has
     * already returned.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.").setCancelable(false).setPositiveButton("Habilitar GPS", (dialog, id) -> startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Rebuilds the stage list for a register type. "01" offers the age stages plus "3", "4" and
     * "5"; "05" and "03" stop at "3". Other ids leave the current list and adapter untouched.
     */
    private void setListaEtapas(String idTipoRegistro) {

        if (idTipoRegistro.contentEquals("01")) {

            listaetapas = new ArrayList<>();
            // Al añadir esto se realiaría una validación cuando no se haya seleccionado etapa
            DropDown dropDownMensaje = new DropDown("", "-- Seleccione --");
            listaetapas.add(dropDownMensaje);
            // Coordinator and padron roles always get both age stages. Other roles get only the
            // one that matches rango_edad "01" or "02", or none.
            if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                DropDown dropDown = new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)");
                listaetapas.add(dropDown);
                DropDown dropDown6a12m = new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)");
                listaetapas.add(dropDown6a12m);
            } else {
                if (patient.nominal.rango_edad.contentEquals("01")) {
                    DropDown dropDown = new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)");
                    listaetapas.add(dropDown);
                } else if (patient.nominal.rango_edad.contentEquals("02")) {
                    DropDown dropDown6a12m = new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)");
                    listaetapas.add(dropDown6a12m);
                }
            }
            DropDown dropDownRiesgo = new DropDown("3", "Referencia , Riesgo (menores a 12 meses)");
            listaetapas.add(dropDownRiesgo);
            DropDown dropDownNoencontrado = new DropDown("4", "No encontrado");
            listaetapas.add(dropDownNoencontrado);
            DropDown dropDownRechazado = new DropDown("5", "Rechazado");
            listaetapas.add(dropDownRechazado);

            AdapterDropDown adapter = new AdapterDropDown(this, listaetapas);
            cbxetapa.setAdapter(adapter);

            // For other roles, index 1 is the single age stage that was added, so it is
            // preselected when one exists; otherwise the placeholder stays selected.
            if (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                if (patient.nominal.rango_edad.contentEquals("01") || patient.nominal.rango_edad.contentEquals("02")) {
                    cbxetapa.setSelection(1);
                } else {
                    cbxetapa.setSelection(0);
                }
            }
        } else if ((idTipoRegistro.contentEquals("05") || idTipoRegistro.contentEquals("03"))) {

            listaetapas = new ArrayList<>();

            DropDown dropDownMensaje = new DropDown("", "-- Seleccione --");
            listaetapas.add(dropDownMensaje);

            if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                DropDown dropDown = new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)");
                listaetapas.add(dropDown);
                DropDown dropDown6a12m = new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)");
                listaetapas.add(dropDown6a12m);
            } else {
                if (patient.nominal.rango_edad.contentEquals("01")) {
                    DropDown dropDown = new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)");
                    listaetapas.add(dropDown);
                } else if (patient.nominal.rango_edad.contentEquals("02")) {
                    DropDown dropDown6a12m = new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)");
                    listaetapas.add(dropDown6a12m);
                }
            }
            DropDown dropDownRiesgo = new DropDown("3", "Referencia , Riesgo (menores a 12 meses)");
            listaetapas.add(dropDownRiesgo);

            AdapterDropDown adapter = new AdapterDropDown(this, listaetapas);
            cbxetapa.setAdapter(adapter);

            if (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                if (patient.nominal.rango_edad.contentEquals("01") || patient.nominal.rango_edad.contentEquals("02")) {
                    cbxetapa.setSelection(1);
                } else {
                    cbxetapa.setSelection(0);
                }
            }
        }
    }

    /**
     * Fills the header and the form from patient and visit, builds every spinner list, and
     * restores saved choices. For a saved visit it also locks the fields that identify the record.
     * The register-type spinner is disabled at the end in every case.
     */
    private void setDataVisit() {
        nombres.setText(patient.getFullName());
        if (patient.documento_tipo != null && patient.documento_tipo.trim().length() != 0)
            lbldni.setText(Common.getDocumentTypeDescription(patient.documento_tipo));
        dni.setText(patient.documento_numero);
        fechanacimiento.setText(patient.getBirthdate());
        try {
            // Takes the age text's characters as ISO-8859-1 bytes and decodes them again as UTF-8.
            // Text whose UTF-8 bytes were read as Latin-1 then shows its intended accented
            // characters.
            edad.setText(new String(patient.getAge().getBytes("ISO-8859-1"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        genero.setText(patient.getGenderNeeText());

        // Coordinator and padron roles hide the alert icon, the health facility and the stage
        // rows, and instead get the Menor visitado and Menor encontrado rows. Their saved values
        // are restored and those two spinners are locked.
        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){
            rlMessagesIcon.setVisibility(View.GONE);
            rlEESS.setVisibility(View.GONE);
            rlEtapa.setVisibility(View.GONE);

            setMenorVisitadoAndEncontrado();

            rlMenorVisitado.setVisibility(View.VISIBLE);
            rlMenorEncontrado.setVisibility(View.VISIBLE);

            if(visit.getMenor_visitado() != null && !visit.getMenor_visitado().equals("")){
                int i = 0;
                // Menor visitado and Menor encontrado are matched on the item's label (value),
                // because save stores the labels. Programa Social and Fuente de datos below are
                // matched on their keys.
                for (DropDown item:listaMenorVisitado) {
                    if(item.value.contentEquals(visit.getMenor_visitado())){
                        spMenorVisitado.setSelection(i);
                    }
                    i++;
                }
                spMenorVisitado.setEnabled(false);
            }

            if(visit.programa_social != null && !visit.programa_social.equals("")){
                int i = 0;
                for (DropDown item:listaProgramaSocial) {
                    if(item.key.contentEquals(visit.programa_social)){
                        spProgramaSocial.setSelection(i);
                    }
                    i++;
                }
            }

            if(visit.fuente_datos != null && !visit.fuente_datos.equals("")){
                int i = 0;
                for (DropDown item:listaFuenteDatos) {
                    if(item.key.contentEquals(visit.fuente_datos)){
                        spFuenteDatos.setSelection(i);
                    }
                    i++;
                }
            }

            if(visit.getMenor_encontrado() != null && !visit.getMenor_encontrado().equals("")){
                int i = 0;
                for (DropDown item:listaMenorEncontrado) {
                    if(item.value.contentEquals(visit.getMenor_encontrado())){
                        spMenorEncontrado.setSelection(i);
                    }
                    i++;
                }
                spMenorEncontrado.setEnabled(false);
            }

        }else{
            eess.setText(patient.user.getEESS().name);
        }

        // The stored phone number "false" is shown as empty, so the call button and validate both
        // see a missing number.
        phoneNumber.setText(patient.madre_celular.equalsIgnoreCase("false")? "" : patient.madre_celular);

        // The stored call time uses "yyyy-MM-dd HH:mm:ss" and the screen uses "dd/MM/yyyy
        // HH:mm:ss". getCallDetails and save convert the screen text back with the reverse
        // patterns.
        callFechaHora.setText(visit.fecha_llamada == null  || visit.fecha_llamada.trim().length()==0 ? "" : Common.changeDateFormat(visit.fecha_llamada, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));

        if (visit.fecha_llamada != null  && visit.fecha_llamada.trim().length() !=0){
            fecha_hora_llamada = visit.fecha_llamada;
        }

        // A saved duration becomes secondsCall, so a later call adds to it instead of starting
        // from zero.
        if(visit.duracion_llamada != null && visit.duracion_llamada.trim().length() !=0){
            secondsCall = visit.duracion_llamada;
            callDuracion.setText(getCallDuration(Long.valueOf(visit.duracion_llamada)));
        }

        callEstado.setText(visit.estado_llamada);
        callLatitud.setText(visit.latitud);
        callLongitud.setText(visit.longitud);

        // Builds the same stage list as setListaEtapas does for "01", so a saved phone record that
        // was loaded still sees stages "4" and "5" here.
        listaetapas = new ArrayList<>();
        // Al añadir esto se realiaría una validación cuando no se haya seleccionado etapa
        DropDown dropDownMensaje = new DropDown("", "-- Seleccione --");
        listaetapas.add(dropDownMensaje);
        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            DropDown dropDown = new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)");
            listaetapas.add(dropDown);
            DropDown dropDown6a12m = new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)");
            listaetapas.add(dropDown6a12m);
        } else {
            if (patient.nominal.rango_edad.contentEquals("01")) {
                DropDown dropDown = new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)");
                listaetapas.add(dropDown);
            } else if (patient.nominal.rango_edad.contentEquals("02")) {
                DropDown dropDown6a12m = new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)");
                listaetapas.add(dropDown6a12m);
            }
        }
        DropDown dropDownRiesgo = new DropDown("3", "Referencia , Riesgo (menores a 12 meses)");
        listaetapas.add(dropDownRiesgo);
        DropDown dropDownNoencontrado = new DropDown("4", "No encontrado");
        listaetapas.add(dropDownNoencontrado);
        DropDown dropDownRechazado = new DropDown("5", "Rechazado");
        listaetapas.add(dropDownRechazado);

        AdapterDropDown adapter = new AdapterDropDown(this, listaetapas);
        cbxetapa.setAdapter(adapter);

        if (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            if (patient.nominal.rango_edad.contentEquals("01") || patient.nominal.rango_edad.contentEquals("02")) {
                cbxetapa.setSelection(1);
            } else {
                cbxetapa.setSelection(0);
            }
        }

        setTipoRegistro();

        setSituacionLlamada();

        // Sets the visit date field to today's date as "dd/MM/yyyy"; a saved visit overwrites it
        // below.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        cal.set(year, month, day);
        String fecha_c = sdf.format(cal.getTime());
        input_date.setText(fecha_c);

        // A non-null visit.patient marks a visit that was saved before. Its stage is restored for
        // non-coordinator roles, and its date is converted from "yyyy-MM-dd" to the screen format.
        if (visit.patient != null) {

            if (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                int i = 0;
                for (DropDown item:listaetapas) {
                    if(item.key.contentEquals(visit.ficha[0])){
                        cbxetapa.setSelection(i);
                    }
                    i++;
                }
            }

            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat newSpf = new SimpleDateFormat("dd/MM/yyyy");
            String fecha = null;
            fecha = Common.getConvertDateFormatByOtherDateFormat(spf, newSpf,visit.fecha_visita);
            input_date.setText(fecha);

            // A saved date makes the next save count as an update, and starts clicked at 1 so the
            // phone listener shows all call rows.
            if (visit.fecha_visita != null && visit.fecha_visita.length() != 0) {
                isUpdateRegister = true;
                clicked = 1;
            }
        }

        // A saved register type is selected again; phone types show every call row, and the date,
        // type and stage can no longer be changed.
        if (visit.get_tipo_registro_id() != null && !visit.get_tipo_registro_id().equals("")) {
            int i = 0;
            for (DropDown item:listaTipoRegistro) {
                if(item.key.contentEquals(visit.get_tipo_registro_id())){
                    cbxTipoRegistro.setSelection(i);
                }
                i++;
            }
            if (visit.get_tipo_registro_id().equals("05") || visit.get_tipo_registro_id().equals("03")) {
                visibilityByTipoRegistro(View.VISIBLE,View.VISIBLE);
            }

            input_date.setEnabled(false);
            cbxTipoRegistro.setEnabled(false);
            cbxetapa.setEnabled(false);
        }

        // The saved call situation is restored by key, which works because setSituacionLlamada has
        // already rebuilt the list.
        if (visit.get_situacion_llamada_id() != null && !visit.get_situacion_llamada_id().equals("")) {
            int i = 0;
            for (DropDown item:listaSituacionLlamada) {
                if(item.key.contentEquals(visit.get_situacion_llamada_id())){
                    cbxSituacionLlamada.setSelection(i);
                }
                i++;
            }
        }

        cbxTipoRegistro.setEnabled(false);
    }

    /**
     * Writes the picked time zero-padded into the date field in the form "HHhMMmSSs". For example,
     * hour 9, minute 5 and second 7 give "09h05m07s".
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        String shourOfDay = "";
        String sminute = "";
        String ssecond = "";
        if (hourOfDay < 10) {
            shourOfDay = "0" + hourOfDay;
        } else
            shourOfDay = "" + hourOfDay;

        if (minute < 10) {
            sminute = "0" + minute;
        } else
            sminute = "" + minute;

        if (second < 10) {
            ssecond = "0" + second;
        } else
            ssecond = "" + second;

        String time = shourOfDay + "h" + sminute + "m" + ssecond + "s";
        input_date.setText(time);
    }

    /**
     * Writes the picked date as "dd/MM/yyyy". monthOfYear is zero-based, so values below 9 get a
     * leading zero after adding 1: 8 becomes "09", while 9 becomes "10".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String sdayOfMonth = "";
        String smonthOfYear = "";
        if (dayOfMonth < 10) {
            sdayOfMonth = "0" + dayOfMonth;
        } else
            sdayOfMonth = "" + dayOfMonth;

        if (monthOfYear < 9) {
            smonthOfYear = "0" + (monthOfYear + 1);
        } else
            smonthOfYear = "" + (monthOfYear + 1);

        String date = sdayOfMonth + "/" + smonthOfYear + "/" + year;
        input_date.setText(date);
    }

    /**
     * Calls the parent's onBackPressed directly, so the confirmation logic in this class's
     * onBackPressed is skipped.
     */
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    /**
     * Before leaving a record that already has a register type, lists what is still missing and
     * asks for confirmation. Coordinates are always checked. Phone records outside stage "3" also
     * need a call situation and a duration. If nothing is missing, the screen closes at once.
     */
    public void onBackPressed() {
        boolean has_validate = false;

        String message_validation = "No esta registrando los siguientes datos:";

            if (visit.tipo_registro_id.trim().length()!=0) {
                if (visit.latitud == null || visit.latitud.trim().length() == 0 || visit.longitud == null || visit.longitud.trim().length() == 0) {
                    has_validate = true;
                    message_validation += "\n - Coordenadas";
                }

                // Stage "3" phone records are exempt, matching the stage listener that hides the
                // call section for that stage.
                if ((visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")) && (visit.situacion_llamada_id == null || visit.situacion_llamada_id.trim().length() == 0) && !(visit.ficha != null && visit.ficha[0].equals("3"))) {
                    has_validate = true;
                    message_validation += "\n - Situación de llamada";
                }

                if ((visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")) && visit.duracion_llamada.trim().length() == 0 && !(visit.ficha != null && visit.ficha[0].equals("3"))) {
                    has_validate = true;
                    message_validation += "\n - Duración de llamada";
                }

                // The closing question depends on the role. It is appended even when nothing is
                // missing, but the dialog only appears when has_validate is true.
                message_validation += (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) ? "\n¿Desea salir del formulario de registro de niñ@ ubicado por llamada telefónica?" : "\n¿Desea salir del formulario de registro de visita por seguimiento telefónico?";

                // A pending call (call is 1) replaces the whole message with a single "leave
                // without saving the last call" question.
                if ((visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")) && call == 1) {
                    has_validate = true;
                    message_validation = "¿Desea salir sin guardar su última llamada?";
                }

            }

            if (has_validate) {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
                alertDialogBuilder.setMessage(message_validation).setCancelable(false);
                alertDialogBuilder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
                alertDialogBuilder.setPositiveButton("Si", (dialog, id) -> {
                    onSupportNavigateUp();
                    dialog.cancel();
                });
                android.app.AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            } else {
                onSupportNavigateUp();
            }
    }

    /**
     * Shows a message with a single OK button. The dialog cannot be dismissed by tapping outside
     * it, so the user must press OK.
     */
    private void buildAlertMessageValidation(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        alertDialogBuilder.setMessage(message).setCancelable(false);
        alertDialogBuilder.setNeutralButton(android.R.string.ok, (dialog, id) -> {
            dialog.cancel();
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * The type list always has "01" first and one phone entry second. The phone entry's key is
     * "03" only when the saved visit already uses "03", and "05" otherwise, so a restored record
     * matches its stored key.
     */
    private void setTipoRegistro() {
        listaTipoRegistro = new ArrayList<>();
        DropDown dropDownPresencial = new DropDown("01", "VD Presencial");
        listaTipoRegistro.add(dropDownPresencial);
        if (visit.get_tipo_registro_id() != null && !visit.get_tipo_registro_id().equals("")) {
            DropDown dropDownTelefonica = new DropDown(visit.get_tipo_registro_id().equals("03")? "03" : "05", "Llamada Telefónica");
            listaTipoRegistro.add(dropDownTelefonica);
        } else {
            DropDown dropDownTelefonica = new DropDown("05", "Llamada Telefónica");
            listaTipoRegistro.add(dropDownTelefonica);
        }

        AdapterDropDown adapter = new AdapterDropDown(this, listaTipoRegistro);
        cbxTipoRegistro.setAdapter(adapter);
    }

    /**
     * The positions here are fixed: getCallDetails selects 1 ("02", Aceptó) or 2 ("01", Rechazó)
     * by index. The "" placeholder at index 0 marks a situation that was not chosen.
     */
    private void setSituacionLlamada() {
        listaSituacionLlamada = new ArrayList<>();
        // Al añadir esto se realiaría una validación cuando no se haya seleccionado la situación
        DropDown dropDownMensaje = new DropDown("", "-- Seleccione --");
        listaSituacionLlamada.add(dropDownMensaje);
        DropDown dropDownAceptado = new DropDown("02", "Aceptó");
        listaSituacionLlamada.add(dropDownAceptado);
        DropDown dropDownRechazado = new DropDown("01", "Rechazó");
        listaSituacionLlamada.add(dropDownRechazado);
        DropDown dropDownNoContesta = new DropDown("03", "No contesta");
        listaSituacionLlamada.add(dropDownNoContesta);
        DropDown dropDownSinServicio = new DropDown("04", "Sin servicio");
        listaSituacionLlamada.add(dropDownSinServicio);
        DropDown dropDownEquivocado = new DropDown("05", "Equivocado");
        listaSituacionLlamada.add(dropDownEquivocado);

        AdapterDropDown adapter = new AdapterDropDown(this, listaSituacionLlamada);
        cbxSituacionLlamada.setAdapter(adapter);
    }

    /**
     * Builds the four coordinator-only lists. Menor visitado has no placeholder, so index 0 is
     * "SI" and index 1 is "NO", matching the setSelection calls in the register-type listener. The
     * other three start with a "" placeholder, which validate rejects for Menor encontrado and
     * Programas Sociales.
     */
    private void setMenorVisitadoAndEncontrado(){

        listaMenorVisitado = new ArrayList<>();
        DropDown dropDownSI = new DropDown("1", "SI");
        listaMenorVisitado.add(dropDownSI);
        DropDown dropDownNO= new DropDown("2", "NO");
        listaMenorVisitado.add(dropDownNO);

        AdapterDropDown adapter = new AdapterDropDown(this, listaMenorVisitado);
        spMenorVisitado.setAdapter(adapter);

        listaMenorEncontrado = new ArrayList<>();
        DropDown dropDownMensaje = new DropDown("", "-- Seleccione --");
        listaMenorEncontrado.add(dropDownMensaje);
        DropDown dropDownEncontrado = new DropDown("1", "Encontrado");
        listaMenorEncontrado.add(dropDownEncontrado);
        DropDown dropDownNoEncontrado = new DropDown("2", "No encontrado");
        listaMenorEncontrado.add(dropDownNoEncontrado);

        AdapterDropDown adapter2 = new AdapterDropDown(this, listaMenorEncontrado);
        spMenorEncontrado.setAdapter(adapter2);

        listaProgramaSocial = new ArrayList<>();

        DropDown dropDownMensaje2 = new DropDown("", "-- Seleccione --");
        listaProgramaSocial.add(dropDownMensaje2);

        DropDown dropDownNinguno = new DropDown("ninguno", "Ninguno");
        listaProgramaSocial.add(dropDownNinguno);
        DropDown dropDownPVL = new DropDown("programa_vl", "Programa del Vaso de Leche (PVL)");
        listaProgramaSocial.add(dropDownPVL);
        DropDown dropDownNJ= new DropDown("programa_nj", "Programa Nacional JUNTOS");
        listaProgramaSocial.add(dropDownNJ);
        DropDown dropDownQ= new DropDown("qali_warma", "Alimentación Escolar (QALI WARMA)");
        listaProgramaSocial.add(dropDownQ);
        DropDown dropDownV= new DropDown("vida", "Bienvenidos a la Vida");
        listaProgramaSocial.add(dropDownV);
        DropDown dropDownScd= new DropDown("cm_scd", "Cuna Más - SCD");
        listaProgramaSocial.add(dropDownScd);
        DropDown dropDownSaf= new DropDown("cm_saf", "Cuna Más - SAF");
        listaProgramaSocial.add(dropDownSaf);

        AdapterDropDown adapter3 = new AdapterDropDown(this, listaProgramaSocial);
        spProgramaSocial.setAdapter(adapter3);

        listaFuenteDatos = new ArrayList<>();

        DropDown dropDownMensaje3 = new DropDown("", "-- Seleccione --");
        listaFuenteDatos.add(dropDownMensaje3);

        DropDown dropDownTL = new DropDown("tlmonitoreo", "Telemonitoreo");
        listaFuenteDatos.add(dropDownTL);
        DropDown dropDownMINSA= new DropDown("eess_minsa", "Establecimiento de salud MINSA");
        listaFuenteDatos.add(dropDownMINSA);
        // The dropDownPVL variable is reused here for an item of the data-source list; the
        // social-program list already holds its earlier item.
        dropDownPVL= new DropDown("gl_pvl", "Gobierno Local: PVL");
        listaFuenteDatos.add(dropDownPVL);
        DropDown dropDownCENSO= new DropDown("gl_censo", "Gobierno Local: Censo - Empadronamiento");
        listaFuenteDatos.add(dropDownCENSO);
        DropDown dropDownReC= new DropDown("gl_rc", "Gobierno Local: Registro Civil");
        listaFuenteDatos.add(dropDownReC);

        AdapterDropDown adapter4 = new AdapterDropDown(this, listaFuenteDatos);
        spFuenteDatos.setAdapter(adapter4);
    }

    /**
     * Opens the framework date picker bound to the given field, which must be empty or hold
     * "dd/MM/yyyy".
     */
    public void calendario(EditText ediText_fecha) {
        DialogFragment newFragment = new SelectDateFragment(ediText_fecha);
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * A date picker dialog that writes its result back into the EditText it was built with, as
     * "dd/MM/yyyy". Dates after today cannot be picked.
     */
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
        EditText mtexto;

        String previousDate;

        int year = 0;
        int month = 0;
        int day = 0;

        /**
         * Parses an existing "dd/MM/yyyy" value by fixed positions: characters 0–1 for the day,
         * 3–4 for the month (minus 1 for Calendar's zero-based months) and 6–9 for the year. An
         * empty field leaves all three at 0.
         */
        public SelectDateFragment(EditText ediText_fecha) {
            this.previousDate = ediText_fecha.getText().toString();
            this.mtexto = ediText_fecha;
            if (ediText_fecha.getText().length() != 0) {
                this.day = Integer.valueOf(mtexto.getText().toString().substring(0, 2));
                this.month = Integer.valueOf(mtexto.getText().toString().substring(3, 5)) - 1;
                this.year = Integer.valueOf(mtexto.getText().toString().substring(6, 10));
            }
        }

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 0);
            c.add(Calendar.DATE, 0);

            // Fields left at 0 fall back to today's values. The month follows the year, since 0 is January.
            int year = this.year == 0 ? c.get(Calendar.YEAR) : this.year;
            int month = this.year == 0 ? c.get(Calendar.MONTH) : this.month;
            int day = this.day == 0 ? c.get(Calendar.DAY_OF_MONTH) : this.day;

            // Create a new instance of DatePickerDialog and return it
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);
            // The maximum date is set to the current time, which limits picks to today or earlier.
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);

        }

        /**
         * Formats the picked values through a GregorianCalendar, so the zero-based month from the
         * dialog comes out as the right "MM".
         */
        public void populateSetDate(int year, int month, int day) {
            Calendar calendar = new GregorianCalendar();
            calendar.set(year, month, day);
            Date d = calendar.getTime();
            SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
            mtexto.setText(dt.format(d));
        }

        /**
         * Steps back one day at a time from now until the day of the month is 1, returning the
         * first of the current month at the current time of day.
         */
        private Calendar getFirstDayFromMonth() {
            final Calendar c = Calendar.getInstance();
            c.clear();
            c.setTimeInMillis(Calendar.getInstance().getTimeInMillis());

            while (c.get(Calendar.DAY_OF_MONTH) > 1) {
                c.add(Calendar.DATE, -1);
            }

            return c;
        }
    }

    /**
     * Saves the form after checks on GPS, location permission, field rules and a fresh location
     * fix; each failed check returns early with a prompt. A pending call is sent to isCalling
     * first. A first phone save stores the record and reveals the call rows. A later save copies
     * the call data into the visit, stores it, and usually leaves the screen.
     */
    private void save(boolean clic_tooolbar){
        LocationManager manager = (LocationManager) getSystemService( getApplicationContext().LOCATION_SERVICE );

        boolean isTracking = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );

        if (!isTracking) {
            buildAlertMessageNoGps();
            return;
        }

        // checkSelfPermission returns a negative value when the permission is denied, so this
        // opens the app's settings page and stops.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) <  0) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            return;
        }
        if (validate()) {
            // A visit that already has a register type is being updated. Only a new one is stamped
            // with the version string.
            boolean updateVisit = false;

            String version = "1.10";
            if(visit.tipo_registro_id != null && !visit.tipo_registro_id.equals("")){
                updateVisit = true;
            }else{
                visit.version = version;
            }

            // Patients without a location period are saved under period "1"; otherwise the
            // patient's period is copied.
            if(!patient.has_periodo_ubicacion()) {
                visit.periodo_ubicacion = "1";
            }else{
                visit.periodo_ubicacion = patient.periodo_ubicacion;
            }
            gpsUtils = GPSUtils.getInstance();
            gpsUtils.findDeviceLocation(activity, context);

            // These locals take a new fix for the saved coordinates and shadow the fields of the
            // same name, which keep the fix taken at dial time.
            String nuLatitud = gpsUtils.getLatitude();
            String nuLongitud = gpsUtils.getLongitude();

            if (nuLatitud.trim().length()==0 || nuLatitud.equals("0.0") ||nuLongitud.trim().length()==0 || nuLongitud.equals("0.0"))
            {
                buildAlertMessageValidation("No se puede obtener una ubicación GPS válida, intente en unos minutos mientras su equipo obtiene una nueva ubicación.");
                return;
            }

            DropDown mySelectedTipo = (DropDown) cbxTipoRegistro.getSelectedItem();
            visit.tipo_registro_id = mySelectedTipo.key;

            // A visit's coordinates are set here only on its first save and only for in-person
            // records. Phone records get their coordinates from the call or from the stage-"3"
            // branch below.
            if(visit.patient == null){
                visit.patient = patient;

                if(!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){
                    if (visit.tipo_registro_id.equals("01")){
                        visit.latitud = nuLatitud;
                        visit.longitud = nuLongitud;
                    }
                }
                if ((patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) && visit.tipo_registro_id.equals("01")) {
                    visit.latitud = nuLatitud;
                    visit.longitud = nuLongitud;
                }

            }

            DropDown mySelectedEtapa = (DropDown) cbxetapa.getSelectedItem();
            DropDown mySelectedMotivo = (DropDown) cbxmotivo.getSelectedItem();

            // A phone record with a call still pending cannot be saved directly. The user is asked
            // to fetch the details instead, and this save does not resume afterwards.
            if (visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")) {
                if (call == 1) {
                    isCalling(2);
                    return;
                }
            }

            DropDown isSelected = getIdFromSpinner(cbxSituacionLlamada);

            if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                String fecha_visita = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), input_date.getText().toString());

                visit.fecha_visita = fecha_visita;


                if (visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")) {
                    visit.situacion_llamada_id = isSelected.key;
                }


                DropDown mySelectedMenorVisitado = (DropDown) spMenorVisitado.getSelectedItem();
                DropDown mySelectedMenorEncontrado = (DropDown) spMenorEncontrado.getSelectedItem();

                visit.menor_visitado = mySelectedMenorVisitado.value;
                visit.menor_encontrado = mySelectedMenorEncontrado.value;

                // A motive and its note are kept only when the child was not found; any other
                // answer clears both fields.
                if(visit.getMenor_encontrado().equalsIgnoreCase("No encontrado")){
                    if (mySelectedMotivo != null) {
                        visit.tipo_motivo_id = mySelectedMotivo.key;
                        visit.observaciones = motivootro.getText().toString();
                    }

                }else{
                    visit.tipo_motivo_id = "";
                    visit.observaciones = "";
                }

                // An empty date stops the save with an error on the date field.
                if (!visit.fecha_visita.isEmpty()) {
                    String mensaje = VisitCreate.IsValid(visit, isUpdateRegister);

                    // A null message means the visit passed VisitCreate.IsValid; clicked is
                    // incremented only on this path.
                    if (mensaje == null) {
                        clicked++;
                        boolean scheduleTimerTask = true;

                        if(visit.tipo_registro_id.equals("01")){
                            visit.programa_social = ((DropDown) spProgramaSocial.getSelectedItem()).key;
                        }else if(visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")){
                            visit.programa_social = ((DropDown) spProgramaSocial.getSelectedItem()).key;
                            visit.fuente_datos = ((DropDown) spFuenteDatos.getSelectedItem()).key;
                        }

                        // Primer guardado de un registro por llamada telefónica
                        if (!updateVisit && !visit.tipo_registro_id.equals("01")) {
                            if(visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")){
                                cbxTipoRegistro.setEnabled(false);
                                cbxetapa.setEnabled(false);
                                input_date.setEnabled(false);
                                spMenorVisitado.setEnabled(false);
                                isUpdateRegister = true;
                               // Stage "3" needs no call, so the current fix becomes the visit's
                               // coordinates, the record is saved, and the screen closes. Other
                               // stages are saved and then show the call rows, so the user can
                               // place the call.
                               if(mySelectedEtapa.key.contentEquals("3")) {
                                    visit.latitud = nuLatitud;
                                    visit.longitud = nuLongitud;
                                   visit.error = VisitCreate.validateCoordinatorForm(visit,patient);
                                   VisitDiskRepository.getInstance().save(visit);
                                    onTimerTaskBackPressed();
                                }else{
                                    visit.error = VisitCreate.validateCoordinatorForm(visit,patient);
                                    VisitDiskRepository.getInstance().save(visit);
                                    visibilityByTipoRegistro(View.VISIBLE, View.VISIBLE);
                                }
                            }
                            // The first phone save always ends here, even for stages other than
                            // "3", so the call-data handling below only runs on later saves.
                            return;
                        }

                        boolean keepCallData = true;

                        // On the second or later save with no call measured, all call fields and
                        // coordinates are blanked. For example, a loaded visit starts with clicked
                        // at 1, and this save raises it to 2.
                        if ((visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")) && clicked >= 2 && secondsCall.trim().length() == 0){
                            visit.fecha_llamada = "";
                            visit.duracion_llamada = "";
                            visit.estado_llamada = "";
                            visit.longitud = "";
                            visit.latitud = "";
                            keepCallData = false;
                        }
                        // Comprobando valores de llamada
                        if (((visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")) && (visit.fecha_llamada == null || visit.fecha_llamada.equals(""))) || visit.duracion_llamada_global.size() != 0) {
                            // When earlier durations exist and either a call time is stored or no
                            // new seconds were measured, the stored time is kept or restored from
                            // fecha_hora_llamada. Otherwise the time and coordinates are taken
                            // from the screen fields.
                            if(visit.duracion_llamada_global.size() != 0 && ((visit.fecha_llamada != null && !visit.fecha_llamada.equals("")) || secondsCall.trim().length() == 0)){
                                clickedUpdateCall = true;
                                visit.fecha_llamada = visit.fecha_llamada.trim().length() != 0 ? visit.fecha_llamada : fecha_hora_llamada;
                            }else {
                                visit.fecha_llamada = Common.changeDateFormat(getValueFromTextView(callFechaHora), "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                                visit.latitud = getValueFromTextView(callLatitud);
                                visit.longitud = getValueFromTextView(callLongitud);
                                clickedUpdateCall = true;
                            }
                            visit.estado_llamada = getValueFromTextView(callEstado);
                            visit.duracion_llamada = secondsCall;
                            if(secondsCall.trim().length() !=0 && Integer.valueOf(secondsCall) > 0){
                                visit.duracion_llamada_global.clear();
                                visit.duracion_llamada_global.add(secondsCall);
                            }
                            // Once call data has been copied, scheduleTimerTask turns false.
                            // Leaving then depends on the stage, keepCallData and
                            // clickedUpdateCall.
                            scheduleTimerTask = false;
                        }

                        if (visit.tipo_registro_id.equals("05") || visit.tipo_registro_id.equals("03")) {
                            visit.situacion_llamada_id = isSelected.key;
                        }
                        visit.error = VisitCreate.validateCoordinatorForm(visit,patient);
                        VisitDiskRepository.getInstance().save(visit);

                        // After the store, the screen closes for in-person saves, stage "3",
                        // cleared call data, or call data that was just written. Passing true as
                        // clic_tooolbar would keep the screen open in every case.
                        if (!clic_tooolbar && (scheduleTimerTask || mySelectedEtapa.key.contentEquals("3") || !keepCallData || clickedUpdateCall)) {
                            onTimerTaskBackPressed();
                        }
                    } else {
                        // On a rule failure, the register type and call situation are reset before
                        // the alert. The next attempt is therefore treated as a first save again.
                        visit.tipo_registro_id = "";
                        visit.situacion_llamada_id = "";
                        buildAlertMessageValidation(mensaje);
                        return;
                    }


                } else {
                    // The error is shown on the date field itself and nothing is saved.
                    input_date.setError("Campo requerido.");
                    return;
                }
            }
        }
    }

}
