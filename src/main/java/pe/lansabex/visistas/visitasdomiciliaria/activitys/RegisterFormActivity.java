/*
 * Drives the screen that records a home visit or a phone follow-up for the patient and visit
 * passed in the intent, and also edits a visit already stored. onCreate binds the views, attaches
 * listeners, fills the form from the extras through setDataVisit, then checks how far this visit
 * is from the previous one. Spinner listeners trigger one another. The record type rebuilds the
 * stage list, the stage drives the reason, questionnaire and referral sections, and the reason
 * drives the sub-options and the department, province and district chain. A phone call is timed
 * from one button press to the next, summed up in getCallDetails and saved, while save checks GPS,
 * permission and the form before writing through VisitDiskRepository. Fields such as call, start,
 * secondsCall, clicked and the pending location codes are shared by these callbacks, so the order
 * of user actions changes what gets stored.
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
import android.content.pm.PackageManager;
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
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterMonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterReferenciaSubOpciones;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.CallDetail;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Department;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.District;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Province;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DepartmentDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DistrictDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.ProvinceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DepartmentByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DistrictByDepartmentAndProvinceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MotivoByEtapaSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MotivoByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.ProvinceByDepartmentSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.ProvinceByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitQuestionaryByUserAndModelAndRangoEdadSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitsByPatientNotReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitsByPatientWithoutReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.CheckboxMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;
import pe.lansabex.visistas.visitasdomiciliaria.utils.RadioButtonMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.validations.VisitCreate;

public class RegisterFormActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener
{
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    /**
     * These request codes go to startActivityForResult and are matched again in onActivityResult.
     * TransformarImagen also treats them as the only values for which it shows the photo; any
     * other code clears the stored photo instead.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;

    @BindView(R.id.nombres)
    protected TextView nombres;
    @BindView(R.id.lbldni)
    TextView lbldni;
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

    /**
     * Stage spinner. Its keys are "" for the placeholder and "1" to "5", and those keys pick the
     * reason list, the questionnaire age range and which sections are visible.
     */
    @BindView(R.id.etapa)
    protected Spinner cbxetapa;

    /**
     * Reason spinner, rebuilt by populateMotivos each time the stage or the found/not-found choice
     * changes.
     */
    @BindView(R.id.cbxmotivo)
    protected Spinner cbxmotivo;
    @BindView(R.id.motivootro)
    protected TextView motivootro;
    /**
     * Questionnaire list. saveAnswersQuestionaryVisit reads the answers back from its view holders
     * by adapter position.
     */
    @BindView(R.id.questionary)
    protected RecyclerView questionary;

    @BindView(R.id.questionary_message)
    TextView questionary_message;

    @BindView(R.id.rlEtapa)
    RelativeLayout rlEtapa;
    @BindView(R.id.contentmotivootro)
    protected RelativeLayout contentmotivootro;
    @BindView(R.id.contentmotivo)
    protected RelativeLayout contentmotivo;
    @BindView(R.id.rlQuestionary)
    RelativeLayout rlQuestionary;
    @BindView(R.id.rl_save)
    RelativeLayout rl_save;
    /**
     * Visit date as dd/MM/yyyy. save converts it to yyyy-MM-dd, getCoordenadas compares it with
     * the call date, and checkDoscientosMetros uses it to pick earlier visits.
     */
    @BindView(R.id.input_date)
    protected EditText input_date;

    /**
     * The "minor found" and "minor visited" rows are shown only for coordinator and padron-nominal
     * roles, in setDataVisit.
     */
    @BindView(R.id.rlMenorEncontrado)
    RelativeLayout rlMenorEncontrado;
    @BindView(R.id.rlMenorVisitado)
    RelativeLayout rlMenorVisitado;
    @BindView(R.id.spMenorEncontrado)
    Spinner spMenorEncontrado;
    @BindView(R.id.spMenorVisitado)
    Spinner spMenorVisitado;

    /**
     * Call situation row and spinner. Its positions are fixed by setSituacionLlamada, and
     * getCallDetails selects by index.
     */
    @BindView(R.id.rlSituacionLlamada)
    RelativeLayout rlSituacionLlamada;
    @BindView(R.id.situacionLlamada)
    Spinner cbxSituacionLlamada;
    @BindView(R.id.lblSituacionLlamada)
    TextView lblSituacionLlamada;
    /**
     * Mother's phone number. validate requires exactly 9 trimmed characters for phone records, and
     * the call button dials it.
     */
    @BindView(R.id.phone_number)
    EditText phoneNumber;

    /**
     * Bottom save button. It is visible only for in-person records with stage 1 or 2, and it
     * applies the same monthly limit as the toolbar save icon.
     */
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.action_save)
    protected ImageView action_save;

    /**
     * Record type spinner: "01" is an in-person visit, "03" is a phone follow-up.
     */
    @BindView(R.id.tipoRegistro)
    Spinner cbxTipoRegistro;
    @BindView(R.id.lblTipoRegistro)
    TextView lblTipoRegistro;
    /**
     * Call button. It shows the dial icon while no call is pending and the refresh icon after
     * dialling (see onResume), and its click handler switches behaviour on the call field.
     */
    @BindView(R.id.register_call)
    ImageView btnRegisterCall;
    /**
     * Call history row, showing the date, duration, status and coordinates that getCallDetails
     * produces or setDataVisit restores.
     */
    @BindView(R.id.rlHistorialLlamada)
    RelativeLayout rlHistorialLlamada;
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
    @BindView(R.id.tvInvisibleErrorTipo)
    TextView tvInvisibleErrorTipo;
    @BindView(R.id.rlRegisterCall)
    RelativeLayout rlRegisterCall;

    @BindView(R.id.tvInvisibleErrorSituacion)
    TextView tvInvisibleErrorSituacion;
    /**
     * Field for the reason the visit is far away. checkDistanceBeforeVisit shows it when this
     * visit is 200 m or more from the last one, and save stores its text.
     */
    @BindView(R.id.contentmotivodistancia)
    protected RelativeLayout contentmotivodistancia;

    @BindView(R.id.motivodistancia)
    protected EditText motivodistancia;
    /**
     * Department, province and district spinners, filled in that order by getDepartment,
     * getProvince and getDistrict.
     */
    @BindView(R.id.cbxdepartamento)
    Spinner cbxdepartamento;
    @BindView(R.id.cbxprovincia)
    Spinner cbxprovincia;
    @BindView(R.id.cbxdistrito)
    Spinner cbxdistrito;

    @BindView(R.id.contentubigeo)
    RelativeLayout contentubigeo;
    /**
     * Checkbox list of reason sub-options, filled by populateMotivos when the chosen reason has
     * child options.
     */
    @BindView(R.id.referenciaSubOpciones)
    RecyclerView referenciaSubOpciones;
    @BindView(R.id.rlReferenciaSubOpciones)
    RelativeLayout rlReferenciaSubOpciones;
    @BindView(R.id.rlEESS)
    RelativeLayout rlEESS;

    /**
     * Referral date row. It is shown only for stage "3", and save converts its date to yyyy-MM-dd.
     */
    @BindView(R.id.container_fecha_atencion_referencia)
    protected RelativeLayout container_fecha_atencion_referencia;
    @BindView(R.id.et_fecha_atencion_referencia)
    protected EditText et_fecha_atencion_referencia;
    @BindView(R.id.clFichaReferencia)
    protected ConstraintLayout clFichaReferencia;
    /**
     * iv_file starts the camera, iv_view toggles the photo preview, and iv_image opens the zoom
     * dialog.
     */
    @BindView(R.id.iv_file)
    ImageView iv_file;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.iv_view)
    ImageView iv_view;
    /**
     * Helper that decodes bitmaps from a path and computes sample sizes for compressImage.
     */
    ImageLoadingUtils utils;
    /**
     * The photo path and load date from before a capture starts. onActivityResult puts them back
     * when the camera is cancelled.
     */
    private String previousFicha = "", previousDateLoadFicha = "";
    /**
     * One listener instance is kept so setQuestionaryRecyclerView can remove it before adding it
     * again. Otherwise each stage change would stack another finishloaditems callback on every
     * layout pass.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener questionaryLayoutListener = () -> this.mAdapterQuestionary.finishloaditems();
    @BindView(R.id.tv_file)
    AppCompatTextView tv_file;
    @BindView(R.id.tv_llamada_finalizada) TextView tv_llamada_finalizada;

    @BindView(R.id.tv_version) TextView tv_version;

    /**
     * Sub-options of the current reason. Their chkmarcado flags are read by save to decide which
     * ones are stored on the visit.
     */
    private List<Motivo> subopciones= new ArrayList<>();
    /**
     * These lists back the location spinners. A spinner position is an index into the matching
     * list, so a list must be replaced together with its adapter.
     */
    private ArrayList<DropDown> listadepartamentos;
    private ArrayList<DropDown> listaprovincias;
    private ArrayList<DropDown> listadistritos;
    /**
     * 0 while no call is pending and 1 after the dial intent has been started. onResume, the call
     * button and onBackPressed branch on it, and getCallDetails or a "NO" answer resets it to 0.
     */
    private int call = 0;
    /**
     * Epoch milliseconds at dialling and at the moment call details are requested.
     * getSecondsByTime turns the difference into seconds.
     */
    private long start, end;
    /**
     * Total call seconds as text, empty when no call has been measured. Later calls add to it
     * through duracion_llamada_global.
     */
    private String secondsCall = "";
    /**
     * Counts successful saves. setDataVisit starts it at 1 for a stored visit, and the type
     * listener and save use it to tell a first save from a later one.
     */
    private int clicked = 0;
    Context context;
    Activity activity;

    /**
     * True for a stored visit, or once a call has been saved. It lifts the monthly visit limit in
     * the save buttons and is passed to VisitCreate.IsValid.
     */
    private boolean isUpdateRegister = false;
    /**
     * When set before the post-save check in save, the form is closed after saving.
     */
    private boolean clickedUpdateCall = false;
    boolean refresh_call = false;
    String nuLatitud="", nuLongitud="", nuAltitud="";
    /**
     * Time of the first call. isCalling keeps it so later calls do not overwrite the original call
     * date.
     */
    String fecha_hora_llamada = "";
    private GPSUtils gpsUtils;
    /**
     * Location codes waiting to be applied from the stored visit. Each spinner listener consumes
     * its code once and clears it, so later user changes take the normal path.
     */
    String departamento_code = "";
    String province_code = "";
    String distrito_code = "";
    /**
     * Stage key as text. setQuestionaryDataAdapter and saveAnswersQuestionaryVisit both query the
     * questionnaire with it, so the rows they read have the same positions.
     */
    String rango_edad;
    private VisitEntity visit;
    /**
     * Stage list behind cbxetapa. It is rebuilt in setDataVisit and setListaEtapas, and the stage
     * listener indexes it by position.
     */
    private ArrayList<DropDown> listaetapas;
    private ArrayList<DropDown> listamotivos;
    /**
     * Flags copied onto the visit by save to record whether location codes and reason sub-options
     * apply.
     */
    boolean has_ubigeo = false;
    boolean has_subopciones = false;
    /**
     * Set when the stored visit already has sub-options. populateMotivos uses it once to restore
     * their checked state and then clears it.
     */
    boolean has_motivo_subopciones = false;
    private AdapterQuestionary mAdapter;
    private AdapterReferenciaSubOpciones mAdapterReferenciaSubOpciones;
    private AdapterMonitoringQuestionary mAdapterQuestionary;
    /**
     * Patient from the intent. Its user role and nominal data decide which stages, reasons and
     * sections appear.
     */
    private PatientEntity patient;
    private ArrayList<DropDown> listaTipoRegistro;
    private ArrayList<DropDown> listaSituacionLlamada;
    private ArrayList<DropDown> listaMenorVisitado;
    private ArrayList<DropDown> listaMenorEncontrado;
    /**
     * Logged-in user loaded in onCreate. Its id scopes the questionnaire queries.
     */
    UserEntity user = new UserEntity();
    LocationManager mLocationManager;
    ProgressDialog progressDialog;

    /**
     * After the dialer returns, a pending call switches the button to refresh, so the next press
     * asks for call details instead of dialling again.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(call != 0){
            btnRegisterCall.setImageDrawable(getResources().getDrawable(R.drawable.refresh));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form);
        // Views must be bound before any listener below touches them.
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");
        Toolbar toolbar = findViewById(R.id.tlbar);
        context = this;
        activity = this;
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        utils = new ImageLoadingUtils(context);
        // Created here because the stage listener and the message button read it as soon as they
        // fire.
        alerts_messages = new ArrayList<>();
        // Runs on every stage change, including the programmatic selections from setDataVisit and
        // setListaEtapas, because spinner callbacks are delivered after layout.
        cbxetapa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                // The position indexes listaetapas, so the list must be the one that backs the
                // current adapter.
                DropDown etapa = listaetapas.get(position);

                has_subopciones = false;

                // Only stage "4" keeps the location section. Every other stage resets the
                // department to the placeholder and hides the section.
                if(!etapa.key.contentEquals("4")){
                    has_ubigeo = false;
                    cbxdepartamento.setSelection(0);
                    contentubigeo.setVisibility(View.GONE);
                }

                // Sub-options belong to referral stage "3" only, so any other stage drops them.
                if(!etapa.key.contentEquals("3")){
                    subopciones= new ArrayList<>();
                    rlReferenciaSubOpciones.setVisibility(View.GONE);
                }

                // Stages 3, 4 and 5 have a reason list filtered by stage. Stages 1, 2 and the
                // placeholder hide both reason rows.
                if(etapa.key.contentEquals("4") || etapa.key.contentEquals("5") || etapa.key.contentEquals("3")){
                    populateMotivos(Integer.parseInt(etapa.key));
                    contentmotivo.setVisibility(View.VISIBLE);
                    contentmotivootro.setVisibility(View.GONE);
                } else {
                    contentmotivo.setVisibility(View.GONE);
                    contentmotivootro.setVisibility(View.GONE);
                }

                // The placeholder key "" gives 0, so the questionnaire is loaded for range "0".
                Integer rango_edad = 0;

                if(!etapa.key.isEmpty()) {
                    rango_edad = Integer.parseInt(etapa.key);
                }

                // The questionnaire adapter and RecyclerView are rebuilt on each stage change,
                // which also drops any answers typed for the previous stage.
                setQuestionaryDataAdapter(rango_edad, visit);
                setQuestionaryRecyclerView();
                EtapaSetError(null);
                // Alerts belong to the questionnaire that was just replaced, so they are cleared
                // along with the badge.
                alerts_messages = new ArrayList<>();
                badge_message.setText("");


                // A phone record with referral stage hides the call panels because no call is
                // needed, and every referral shows the referral date.
                if(etapa.key.contentEquals("3")){
                    if(((DropDown) cbxTipoRegistro.getSelectedItem()).key.contentEquals("03")) {
                        rlRegisterCall.setVisibility(View.GONE);
                        rlSituacionLlamada.setVisibility(View.GONE);
                        rlHistorialLlamada.setVisibility(View.GONE);
                    }

                    container_fecha_atencion_referencia.setVisibility(View.VISIBLE);
                } else {
                    if(((DropDown) cbxTipoRegistro.getSelectedItem()).key.contentEquals("03")){
                        rlRegisterCall.setVisibility(View.VISIBLE);
                    }
                    container_fecha_atencion_referencia.setVisibility(View.GONE);
                }


                // The questionnaire message and bottom save show only when the type is "01" and
                // the stage is "1" or "2". For example, type "03" with stage "1" hides them.
                if(!((DropDown) cbxTipoRegistro.getSelectedItem()).key.equals("01") || !(etapa.key.equals("1") || etapa.key.equals("2"))){
                    questionary_message.setVisibility(View.GONE);
                    rl_save.setVisibility(View.GONE);
                } else {
                    questionary_message.setVisibility(View.VISIBLE);
                    rl_save.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        // Marks each pending alert as ready before passing the list to the alert screen. An empty
        // list does nothing.
        action_message.setOnClickListener(view -> {
            if(alerts_messages.size() > 0) {
                for (AlertOption alertOption: alerts_messages) {
                    alertOption.ready = true;
                }
                Intent intent = new Intent(getApplicationContext(),MessageAlertQuestionaryActivity.class);
                intent.putExtra("EXTRA_ALERTS", (ArrayList <AlertOption>)alerts_messages);
                startActivity(intent);
            }

        });

        // Monthly limit. For example, with a limit of 2 and two non-reference visits already
        // stored, a new stage "1" record shows the limit message, while stage "3" or an edit of a
        // stored visit goes on to save.
        action_save.setOnClickListener(view -> {
            int vce_total = VisitDiskRepository.getInstance().read(new VisitsByPatientNotReferenceSpecification(patient)).size();
            if(vce_total >= Integer.valueOf(patient.nominal.getVisits_completas_by_month()) && !getIdFromSpinner(cbxetapa).key.equals("3") && !isUpdateRegister){
                Common.onAlertMessageValidation(this,getApplicationContext().getResources().getString(R.string.message_max_vce));
            } else {
                save(false);
            }
        });

        // Same monthly-limit check as the toolbar icon, for the bottom button.
        bt_save.setOnClickListener(view -> {
            int vce_total = VisitDiskRepository.getInstance().read(new VisitsByPatientNotReferenceSpecification(patient)).size();
            if(vce_total >= Integer.valueOf(patient.nominal.getVisits_completas_by_month()) && !getIdFromSpinner(cbxetapa).key.equals("3") && !isUpdateRegister){
                Common.onAlertMessageValidation(this,getApplicationContext().getResources().getString(R.string.message_max_vce));
            } else {
                save(false);
            }
        });

        // Opens the date dialog that writes dd/MM/yyyy back into the referral date field.
        et_fecha_atencion_referencia.setOnClickListener(view -> calendario(et_fecha_atencion_referencia));

        // Looks up the user by the session username. Its id scopes the questionnaire queries made
        // later.
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        Intent intent = getIntent();
        // Both extras are expected. setDataVisit and most listeners dereference patient and visit
        // without null checks.
        patient = (PatientEntity) intent.getSerializableExtra("EXTRA_PATIENT");
        visit =  (VisitEntity) intent.getSerializableExtra("EXTRA_VISIT");
        // setDataVisit fills the lists and input_date before onButtons attaches listeners that
        // index those lists, and checkDistanceBeforeVisit then reads the date that setDataVisit
        // set.
        setDataVisit();
        onButtons();
        checkDistanceBeforeVisit(visit);
    }

    /**
     * Only phone records need a 9-character number. In-person records always pass, and a failure
     * shows its own alert before returning false.
     */
    private boolean validate(){
        if(((DropDown) cbxTipoRegistro.getSelectedItem()).key.equals("03")){
            if(getValueFromEditText(phoneNumber).trim().length() != 9){
                Common.onAlertMessageValidation(context, "No cuenta con celular de la madre para realizar el registro");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the spinner's selected DropDown. This is null if the spinner has no items.
     */
    private DropDown getIdFromSpinner(Spinner spinner){
        return ((DropDown) spinner.getSelectedItem());
    }

    /**
     * Closes the form through onSupportNavigateUp, skipping the unsaved-data prompt in
     * onBackPressed.
     */
    private void onTimerTaskBackPressed(){
        onSupportNavigateUp();
    }

    /**
     * Splits seconds into hours, minutes and seconds by integer division. For example, 3725 gives
     * 1 hour (3600), 2 minutes (120) and 5 seconds.
     */
    public String splitToComponentTimes(long longVal){
        int hours = (int) longVal / 3600;
        int remainder = (int) longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        return hours + " horas, " + mins + " minutos, " + secs + " segundos";
    }

    /**
     * Attaches the listeners for the minor-found spinner, record type, call button, call situation
     * and photo controls. It runs after setDataVisit, so the lists these listeners index already
     * exist.
     */
    private void onButtons()
    {
        // "1" (found) hides the reason rows. Any other choice loads the reasons for stage 4, the
        // not-found stage.
        spMenorEncontrado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                DropDown opcion = listaMenorEncontrado.get(position);

                if(opcion.key.contentEquals("1")){
                    contentmotivo.setVisibility(View.GONE);
                    contentmotivootro.setVisibility(View.GONE);
                } else {
                    populateMotivos(Integer.parseInt("4"));
                    contentmotivo.setVisibility(View.VISIBLE);
                    contentmotivootro.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        // Switching the record type resets alerts, rebuilds the stage list for new visits, and
        // chooses between the questionnaire and the call panels.
        cbxTipoRegistro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                DropDown opcion = listaTipoRegistro.get(position);
                alerts_messages = new ArrayList<>();
                badge_message.setText("");
                // In-person record: the call panels are hidden and the minor-visited choice is
                // fixed at its first entry.
                if(opcion.key.contentEquals("01")){
                    visibilityByTipoRegistro(View.GONE, View.GONE);

                    // Only a visit with no stored type gets a new stage list. A stored visit keeps
                    // the list and selection that setDataVisit restored.
                    if(visit.tipo_registro_id == null || visit.tipo_registro_id.equals("")) {
                        setListaEtapas(opcion.key);
                    }
                    spMenorVisitado.setSelection(0);
                    spMenorVisitado.setEnabled(false);
                    spMenorEncontrado.setEnabled(true);
                    rlQuestionary.setVisibility(View.VISIBLE);
                    // The save controls are shown again only when the current stage is 1 or 2,
                    // matching the rule in the stage listener.
                    String etapa = ((DropDown) cbxetapa.getSelectedItem()).key;
                    if(etapa.equals("1") || etapa.equals("2")){
                        questionary_message.setVisibility(View.VISIBLE);
                        rl_save.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Phone record: the in-person save controls are hidden before the call panels
                    // are set up.
                    rl_save.setVisibility(View.GONE);
                    questionary_message.setVisibility(View.GONE);
                    // A new phone record shows the call button panel but not the history. A stored
                    // one shows both only after at least one save.
                    if(visit.tipo_registro_id == null || visit.tipo_registro_id.equals("")) {
                        setListaEtapas(opcion.key);
                        spMenorVisitado.setEnabled(false);
                        spMenorEncontrado.setEnabled(true);
                        visibilityByTipoRegistro(View.VISIBLE, View.GONE);
                    } else {
                        if(clicked >= 1) {
                            visibilityByTipoRegistro(View.VISIBLE, View.VISIBLE);
                        }
                    }


                    // The questionnaire stays hidden until a call qualifies, and then
                    // getCallDetails or the situation listener shows it again.
                    rlQuestionary.setVisibility(View.GONE);
                    // This call shows both panels for every phone record, whichever branch ran
                    // above.
                    visibilityByTipoRegistro(View.VISIBLE, View.VISIBLE);
                    // Warns but does not block when Common.hasCallTime reports no call time for
                    // the patient.
                    if(!Common.hasCallTime(patient)){
                        Common.onAlertMessageValidation(context, Common.getDescriptionFromString(context,R.string.text_no_has_call_time));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        // The first press (call == 0) checks the number, records the start time, checks
        // coordinates and date, and dials. A press while a call is pending asks through isCalling
        // whether to read the call details.
        btnRegisterCall.setOnClickListener(view -> {
            if(!Common.hasCallTime(patient)){
                Common.onAlertMessageValidation(context, Common.getDescriptionFromString(context,R.string.text_no_has_call_time));
            } else {
                if(call != 0){
                    isCalling(1);
                } else {
                    // The literal "false" is the stored marker for a missing number, so it is
                    // treated like an empty field.
                    if (getValueFromEditText(phoneNumber).equalsIgnoreCase("false") || getValueFromEditText(phoneNumber).length() == 0)
                    {
                        buildAlertMessageValidation("No cuenta con un número telefónico");
                    }
                    else
                    {
                        // start must be set before getCoordenadas, because that method compares
                        // the date of start with the visit date.
                        start = new Date().getTime();

                        // Dials only when a GPS fix exists and the call date matches the visit
                        // date. ACTION_CALL dials straight away rather than opening the dialer.
                        if(getCoordenadas()) {
                            clickedUpdateCall = false;
                            call = 1;
                            Uri number = Uri.parse("tel:" + getValueFromEditText(phoneNumber));
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            startActivity(callIntent);

                            // The "call finished" hint stays visible until details are read or the
                            // call is discarded.
                            tv_llamada_finalizada.setVisibility(View.VISIBLE);
                        } else {
                            // A failed check leaves no pending call: coordinates and start are
                            // cleared and call stays 0.
                            nuLatitud = ""; nuLongitud = ""; nuAltitud = "";
                            start = 0;
                        }
                    }
                }
            }
        });

        // The questionnaire appears only for situation "02" (accepted) with a stored duration at
        // or above the required seconds.
        cbxSituacionLlamada.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                DropDown opcion = listaSituacionLlamada.get(position);
                // For example, with a 3-minute rule (180 s), "200" shows the questionnaire and
                // "150" hides it. Long.valueOf needs secondsCall to be numeric.
                if(opcion.key.contentEquals("02") && (secondsCall.trim().length() != 0 && Long.valueOf(secondsCall) >= getTiempoLlamada())){
                    rlQuestionary.setVisibility(View.VISIBLE);
                } else {
                    rlQuestionary.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        // The camera writes straight into a new file that setImageFile creates. onActivityResult
        // then stamps the file and shows it.
        iv_file.setOnClickListener(v -> capturarFoto(REQUEST_IMAGE_CAPTURE));
        // Toggles the preview only when a photo path is stored; otherwise it shows the no-photo
        // message.
        iv_view.setOnClickListener(v -> {
            if(visit.ficha_atencion_referencia.length() != 0){
                if(iv_image.getVisibility() == View.VISIBLE){
                    setVisibility(View.GONE);
                }else{
                    setVisibility(View.VISIBLE);
                }
            } else {
                Common.onAlertMessageValidation(context, getResources().getString(R.string.message_alert_no_found_photo));
            }
        });
        // Tapping the preview opens the zoom dialog for the stored photo path.
        iv_image.setOnClickListener(v -> {
            if(visit.ficha_atencion_referencia.length() != 0){
                showZoomDialog();
            }
        });
    }

    private void selectImage() {
        final CharSequence[] options = { "Tomar foto" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_AppTheme_Dialog);
        builder.setTitle("Añadir Foto");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Tomar foto"))
                {
                    capturarFoto(REQUEST_IMAGE_CAPTURE);
                }
                else if (options[item].equals("Buscar en galeria"))
                {
                    capturarFoto(REQUEST_IMAGE_GALLERY);
                }
            }
        });
        builder.show();
    }

    /**
     * The temp file is created before the intent starts. setImageFile also points the visit at
     * that file, and its FileProvider URI is given as EXTRA_OUTPUT so the camera writes the photo
     * there. onActivityResult receives the same request code. Exceptions are printed and the form
     * stays as it was.
     */
    private void capturarFoto(int id_request_image) {
        try
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Titulo");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Descripcion");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = null;
            try {
                photoFile = setImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // A null file means createTempFile failed, so the camera is never started.
            if (photoFile != null) {
                try {
                     pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "pe.lansabex.visistas.visitasdomiciliaria.provider", photoFile));
                    startActivityForResult(pictureIntent, id_request_image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Common.onAlertMessageValidation(context, "No se puede abrir la cámara");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates a unique file in the app's pictures folder. Before returning, it saves the current
     * photo path and date for restoring on cancel, then points the visit at the new file with a
     * load date converted from yyyyMMdd_HHmmss to yyyy-MM-dd HH:mm:ss.
     */
    public File setImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename = "Fotografia_" + timeStamp + "_";

        File storageDir = RegisterFormActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                filename,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );

        // Saved here because the visit fields are overwritten just below, before the capture
        // result is known.
        previousFicha = visit.ficha_atencion_referencia;
        previousDateLoadFicha = visit.date_load_ficha;
        visit.ficha_atencion_referencia = image.getAbsolutePath();
        visit.date_load_ficha = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyyMMdd_HHmmss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), timeStamp);

        return image;
    }

    /**
     * With coordinates, the photo file is first rewritten with the header, footer and text stamp,
     * then decoded and shown. setDataVisit and the gallery path pass empty coordinates, so a
     * stored photo is shown without being stamped again.
     */
    public void TransformarImagen(String photoPath, int ID_FOTO, String latitude, String longitude)
    {
        if(!latitude.isEmpty() && !longitude.isEmpty())
            compressImage(photoPath, latitude, longitude);

        Bitmap myBitmap = utils.decodeBitmapFromPath(photoPath);

        // Any request code other than capture or gallery clears the photo fields and reports that
        // no storage is available.
        if(ID_FOTO == REQUEST_IMAGE_CAPTURE || ID_FOTO == REQUEST_IMAGE_GALLERY) {
            iv_image.setImageBitmap(myBitmap);
            // Shows only the file name, the part after the last '/'.
            tv_file.setText(visit.ficha_atencion_referencia.substring(visit.ficha_atencion_referencia.lastIndexOf('/') + 1));
            setVisibility(View.VISIBLE);
        } else {
            visit.ficha_atencion_referencia = "";
            visit.date_load_ficha ="";
            Common.onAlertMessageValidation(context, getApplicationContext().getResources().getString(R.string.message_no_available_storage));
        }
    }

    /**
     * Resolves the stored path or URI to a file path. When the query yields no cursor, the parsed
     * URI's path is returned, which for a plain absolute path is that path.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri contentUri_ = Uri.parse(contentUri);
        Cursor cursor = getContentResolver().query(contentUri_, null, null, null, null);
        if (cursor == null) {
            return contentUri_.getPath();
        } else {
            // Reads the DATA column of the first row as the file path.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Compresses the photo in place. It reads only the bounds, fits the size within 1280x720 while
     * keeping the aspect ratio, decodes with subsampling, draws onto a bitmap of the target size,
     * rotates by EXIF, stamps header, footer, date and coordinates, and writes JPEG at quality 80
     * over the same file. It returns that file name.
     */
    public String compressImage(String actualImagePath, String latitude, String longitude) {

        String filename = getRealPathFromURI(actualImagePath);
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding nothing is allocated; only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filename, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 720.0f;
        float maxWidth = 1280.0f;
        // For example, a 4000x3000 photo has ratio 1.333, below 1280/720 = 1.778, so height
        // limits: scale 720/3000 = 0.24 gives 960x720. A 2560x1080 photo (ratio 2.37) is limited
        // by width: scale 0.5 gives 1280x540.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Photos already within 1280x720 keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth)
        {
            if (imgRatio < maxRatio)
            {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            }
            else if (imgRatio > maxRatio)
            {
                // Wider than 16:9, so width is fixed at 1280 and height scaled by the same factor.
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            }
            else
            {
                // Exactly 16:9 maps to 1280x720.
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        // Decoding at a smaller sample size keeps memory near the target size. The exact factor
        // comes from the helper.
        options.inSampleSize = utils.calculateInSampleSize(options, actualWidth, actualHeight);
        // The second decode must produce pixels, so bounds-only mode is turned off.
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try
        {
            bmp = BitmapFactory.decodeFile(filename, options);
        }
        catch (OutOfMemoryError exception)
        {
            exception.printStackTrace();

        }
        try
        {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError exception)
        {
            exception.printStackTrace();
        }

        // After the second decode, outWidth and outHeight hold the sampled size, so these ratios
        // stretch the decoded bitmap to exactly the target size, scaled about the centre.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred, so scaling about the midpoint fills the target canvas.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try
        {
            ExifInterface exif = new ExifInterface(filename);
            // The standard EXIF orientation codes 6, 3 and 8 mean the image must be turned 90, 180
            // and 270 degrees. Other values leave it as is.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            // Rotation comes after scaling, so width and height swap for quarter turns. For
            // example, 960x720 with code 6 becomes 720x960.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap



            // The stamp is drawn on the rotated bitmap, so it always sits upright at the bottom of
            // the final image.
            Canvas image = new Canvas(scaledBitmap);
            Paint TitleColor = new Paint();
            TitleColor.setColor(Color.BLACK);
            TitleColor.setTextSize(18);
            TitleColor.setTextAlign(Paint.Align.LEFT);

            Paint TitleColorWhite = new Paint();
            TitleColorWhite.setColor(Color.BLACK);
            TitleColorWhite.setTextSize(20);
            TitleColorWhite.setStyle(Paint.Style.FILL_AND_STROKE);

            TitleColorWhite.setStrokeWidth(1);
            TitleColorWhite.setTextAlign(Paint.Align.LEFT);

            // arreglar fecha
            SimpleDateFormat date_format_from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // date_load_ficha is converted from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm:ss and
            // then split at the space into date and time.
            SimpleDateFormat fecha_actual = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String date_local_camera_utc = visit.date_load_ficha;
            String fecha_regex = Common.getConvertDateFormatByOtherDateFormat(date_format_from, fecha_actual, date_local_camera_utc);
            String[] fecha_regex_parts = fecha_regex.split(" ");

            String fecha_hora = "Fecha y hora: "+fecha_regex_parts[0]+"   "+fecha_regex_parts[1];
            String lat = "Latitud: "+latitude;
            String lng = "Longitud: "+longitude;
            // The footer image is aligned to the bottom edge, and the three text lines sit 85, 60
            // and 35 px above it. The header image is drawn last at the top-left.
            Bitmap stretchedBitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.img_gooter_foto);
            image.drawBitmap(stretchedBitmap1, 0, scaledBitmap.getHeight()-stretchedBitmap1.getHeight(), null);
            image.drawText(fecha_hora, 25, scaledBitmap.getHeight()-85, TitleColor);
            image.drawText(lng, 25, scaledBitmap.getHeight()-60, TitleColor);
            image.drawText(lat, 25, scaledBitmap.getHeight()-35, TitleColor);

            Bitmap stretchedBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_head_foto);
            image.drawBitmap(stretchedBitmap, 0, 0, null);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        FileOutputStream out = null;

        try
        {
            // Writes over the original file, so the stamped JPEG replaces the camera output under
            // the same path.
            out = new FileOutputStream(filename);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }

    /**
     * Keeps the eye icon in step with the preview: the open eye when shown, the crossed eye when
     * hidden.
     */
    private void setVisibility(int visibilityId) {
        if(visibilityId == View.VISIBLE){
            iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility));
        } else {
            iv_view.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off));
        }
        iv_image.setVisibility(visibilityId);
    }

    /**
     * The zoom dialog receives the stored photo path rather than the bitmap.
     */
    private void showZoomDialog(){
        FragmentManager fm = getSupportFragmentManager();
        ZoomFragment dialog = ZoomFragment.newInstance(visit.ficha_atencion_referencia);
        dialog.show(fm, "zoom_fragment");
    }

    /**
     * Re-encodes a bitmap as JPEG at quality 100 and returns it as Base64 text. saveImage decodes
     * this text back into bytes.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Writes the decoded bytes to a new file in the pictures folder and sets the visit's load date
     * from the same timestamp. It returns "" when the stream cannot be opened or written.
     */
    public String saveImage(String encodedImage) throws IOException
    {
        byte[] bytesArray = Base64.decode(encodedImage, 0);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename = "Fotografia_" + timeStamp + "_";

        File storageDir = RegisterFormActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        visit.date_load_ficha = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyyMMdd_HHmmss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), timeStamp);
        File image = File.createTempFile(
                filename,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );

        FileOutputStream outStream = null;

        try
        {
            outStream = new FileOutputStream(image);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }

        BufferedOutputStream bos = new BufferedOutputStream(outStream);

        try
        {
            bos.write(bytesArray);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
        finally
        {
            try
            {
                bos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return image.getAbsolutePath();
    }

    /**
     * A capture with RESULT_OK stamps the new file with the current location. A cancelled capture
     * restores the previous path and date. Code 2 copies a picked image into a new file and shows
     * it unstamped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK)
        {
            // The location is taken when the result arrives, so the stamp shows where the form
            // was, not where the camera was.
            GPSUtils gpsUtils = GPSUtils.getInstance();
            gpsUtils.findDeviceLocation(activity, context);
            TransformarImagen(visit.ficha_atencion_referencia, requestCode, gpsUtils.getLatitude(), gpsUtils.getLongitude());
        }
        else if(requestCode == REQUEST_IMAGE_CAPTURE)
        {
            // Undoes the path and date change made in setImageFile, so a cancelled capture keeps
            // the earlier photo.
            visit.ficha_atencion_referencia = previousFicha;
            visit.date_load_ficha = previousDateLoadFicha;
        }
        else if( requestCode == 2)
        {
            try
            {
                // Any failure in reading, copying or showing the picked image is printed, and the
                // visit keeps whatever path was set before.
                Uri selectImage = data.getData();
                InputStream imageStream = getContentResolver().openInputStream(selectImage);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                String encodedImage = encodeImage(selectedImage);
                visit.ficha_atencion_referencia = saveImage(encodedImage);
                TransformarImagen(visit.ficha_atencion_referencia, requestCode,"","");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a fresh fix in nuLatitud and nuLongitud. It fails when the fix is empty or "0.0", or
     * when the date of start differs from the visit date. For example, a call started the day
     * after the chosen visit date is refused with an alert.
     */
    public boolean getCoordenadas(){
        gpsUtils = GPSUtils.getInstance();
        gpsUtils.findDeviceLocation(activity, context);

        nuLatitud = gpsUtils.getLatitude();
        nuLongitud = gpsUtils.getLongitude();

        // Returns early on a missing fix, without an alert; the caller then clears the
        // coordinates.
        boolean status_coordenadas = isCoordenadasEmpty();
        if(status_coordenadas){
            return false;
        }

        // Both sides are compared as yyyy-MM-dd: start is formatted directly and input_date is
        // converted from dd/MM/yyyy.
        if(!getCallDate(start,"yyyy-MM-dd").trim().equals(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"),new SimpleDateFormat("yyyy-MM-dd"), input_date.getText().toString()))) {
            buildAlertMessageValidation("La fecha de visita no coincide con fecha de llamada");

            return false;
        }

        return true;
    }

    /**
     * "0.0" counts as empty, the same as a blank value, for either coordinate.
     */
    public boolean isCoordenadasEmpty(){
        if(nuLatitud.trim().length() == 0 || nuLatitud.equals("0.0")
            || nuLongitud.trim().length() == 0 || nuLongitud.equals("0.0")){
            return true;
        }

        return false;
    }

    /**
     * Minimum call length in seconds for the current role, stored in minutes. For example,
     * tiempo_llamada_visitas = 3 gives 180. Other roles get 0, so any duration qualifies.
     */
    private int getTiempoLlamada(){
        UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        if(user.coRol.equals(Common.ROL_ACTOR_SOCIAL)) {
            return user.periodCurrent.tiempo_llamada_visitas * 60;
        } else if(user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            return user.periodCurrent.tiempo_llamada_ubicar * 60;
        }

        return 0;
    }

    /**
     * Seconds of the current call plus the duration already stored. For example, 95,000 ms between
     * start and end gives 95, and a stored entry "120" brings it to 215.
     */
    private long getSecondsByTime(){
        long seconds = (end - start)/1000;
        // getCallDetails keeps at most one entry here, so the value carried over is the total from
        // earlier calls.
        if(visit.duracion_llamada_global.size() != 0) {
            long cantidad = 0;
            for (String duracion_detalle:visit.duracion_llamada_global) {
                if ((cantidad + duracion_detalle.trim().length()) != 0) {
                    cantidad = Long.valueOf(duracion_detalle);
                } else {
                    cantidad = 0;
                }
            }

            seconds = cantidad + seconds;
        }


        return seconds;
    }

    /**
     * Asks whether to read the call details. "SI" stamps end and runs getCallDetails, the same for
     * both modes. "NO" drops the timing, returns the button to dial, clears the shown details only
     * when no earlier duration exists, and clears the coordinates.
     */
    private void isCalling(int mode) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("¿Desea obtener el detalle de esta llamada?\nSI: se obtiene los datos.\nNO: no se obtiene los datos, puede volver a hacer la llamada.")
                .setCancelable(false)
                .setPositiveButton("SI", (dialog, which) -> {
                    // The first call's time is kept in fecha_hora_llamada. Clearing
                    // visit.fecha_llamada makes save take its call-date branch, which refills it
                    // from that field or from the shown date.
                    if(fecha_hora_llamada.trim().length() == 0){
                        fecha_hora_llamada = visit.fecha_llamada;
                    }
                    visit.fecha_llamada = "";
                    if(mode == 1) {
                        end = new Date().getTime();
                        clickedUpdateCall = true;
                        getCallDetails();
                    } else if(mode == 2) {
                        end = new Date().getTime();
                        clickedUpdateCall = true;
                        getCallDetails();
                    }

                    refresh_call = true;

                    dialog.cancel();
                });

        // Discarding keeps any duration saved before, so only the shown fields of a never-measured
        // call are reset.
        builder.setNegativeButton("NO", (dialog, which) -> {
            start = 0;
            end = 0;
            call = 0;
            btnRegisterCall.setImageDrawable(getResources().getDrawable(R.drawable.ic_call));
            if(secondsCall.trim().length() == 0) {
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

            nuLatitud = ""; nuLongitud = ""; nuAltitud = "";

            dialog.cancel();
        });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the detail for the finished call, shows it, and saves the visit. A visit with a
     * stored duration is updated and saved directly; otherwise save(true) runs the full save
     * without closing the form.
     */
    private void getCallDetails(){
        progressDialog = new ProgressDialog(this, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
        progressDialog.show();

        List<CallDetail> listaLlamadas = new ArrayList<>();
        CallDetail callDetail = new CallDetail();

        // The running total replaces the list, so getSecondsByTime adds this call's seconds to all
        // earlier calls.
        if(secondsCall.trim().length() != 0) {
            visit.duracion_llamada_global.clear();
            visit.duracion_llamada_global.add(secondsCall);
        }

        // Date and coordinates are taken only for the first call, while no duration is stored.
        // Later calls keep the original ones.
        if(visit.duracion_llamada_global.size() == 0) {
            callDetail._callFechaHora = getCallDate(start, "dd/MM/yyyy HH:mm:ss");

            callLatitud.setText(nuLatitud);
            callDetail._callLatitud = nuLatitud;
            callLongitud.setText(nuLongitud);
            callDetail._callLongitud = nuLongitud;
        }

        // start and end do not change here, so every getSecondsByTime call in this method returns
        // the same total.
        callDetail._callDuracion = getCallDuration(getSecondsByTime());
        callDetail._secondsCall = String.valueOf(getSecondsByTime());

        String qualification = "No realizado";
        // For example, with 180 s required, 215 s is "Realizado" and selects position 1 ("02",
        // accepted), while 100 s is "No realizado" and selects position 2 ("01").
        if(getSecondsByTime() >= getTiempoLlamada()) {
            qualification = "Realizado";
        }
        callDetail._callEstado = qualification;

        if(getSecondsByTime() >= getTiempoLlamada()) {
            callDetail._cbxSituacionLlamada = 1;
            rlQuestionary.setVisibility(View.VISIBLE);
        } else {
            callDetail._cbxSituacionLlamada = 2;
        }
        listaLlamadas.add(callDetail);

        // Reset before the save below, so save does not loop back into isCalling for a pending
        // call.
        call = 0;
        btnRegisterCall.setImageDrawable(getResources().getDrawable(R.drawable.ic_call));
        // The list holds only the detail built above, so this leaves callDetail pointing at the
        // same object.
        callDetail = new CallDetail();
        for (CallDetail detail : listaLlamadas) {
            callDetail = detail;
        }




        if(visit.duracion_llamada_global.size() == 0) {
            callFechaHora.setText(callDetail._callFechaHora);
            callLatitud.setText(callDetail._callLatitud);
            callLongitud.setText(callDetail._callLongitud);
        }
        callDuracion.setText(callDetail._callDuracion);
        // The total becomes the base for the next call and for the situation listener's check.
        secondsCall = callDetail._secondsCall;
        callEstado.setText(callDetail._callEstado);

        if(callDetail._cbxSituacionLlamada == 1) {
            cbxSituacionLlamada.setSelection(1);
        } else {
            cbxSituacionLlamada.setSelection(2);
        }

        tv_llamada_finalizada.setVisibility(View.GONE);
        progressDialog.dismiss();
        // Coordinates are consumed by this call, so the next call must get a new fix.
        nuLatitud = ""; nuLongitud = ""; nuAltitud = "";

        // A visit with a stored duration has its call fields overwritten and is saved directly,
        // without the GPS, permission and form checks in save.
        if(visit.duracion_llamada.trim().length() != 0) {
            visit.estado_llamada = getValueFromTextView(callEstado);
            visit.duracion_llamada = secondsCall;
            visit.fecha_llamada = fecha_hora_llamada;
            visit.situacion_llamada_id = getIdFromSpinner(cbxSituacionLlamada).key;
            if(secondsCall.trim().length() != 0) {
                if (Integer.valueOf(secondsCall) > 0) {
                    visit.duracion_llamada_global.clear();
                    visit.duracion_llamada_global.add(secondsCall);
                }
            }

            visit.error = VisitCreate.validateForm(visit);

            VisitDiskRepository.getInstance().save(visit);
        } else {
            // A first call saves through save(true), which stores the visit, keeps the form open
            // and locks date, type and stage.
            save(true);
        }
        
        // After any call is saved, later saves skip the monthly limit and are validated as
        // updates.
        isUpdateRegister = true;
    }

    /**
     * Formats an epoch millisecond value in the device time zone. A start of 0 gives the epoch
     * date.
     */
    private String getCallDate(long milliSeconds, String dateFormat){
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Renders seconds as hours, minutes and seconds text through splitToComponentTimes.
     */
    private String getCallDuration(long seconds){
        String duration = splitToComponentTimes(seconds);

        return duration;
    }


    /**
     * Both text readers trim, so values that are only spaces read as empty.
     */
    private String getValueFromEditText(EditText editText){
        return editText.getText().toString().trim();
    }

    private String getValueFromTextView(TextView textView){
        return textView.getText().toString().trim();
    }

    /**
     * The first argument controls only the call-button panel. The second controls the situation
     * row, the history row and the call button itself, so (VISIBLE, GONE) shows the panel with its
     * button hidden.
     */
    private void visibilityByTipoRegistro(int visibleCall, int visibleHistory){
        rlSituacionLlamada.setVisibility(visibleHistory);
        rlRegisterCall.setVisibility(visibleCall);
        rlHistorialLlamada.setVisibility(visibleHistory);
        btnRegisterCall.setVisibility(visibleHistory);
    }

    private Location getLastKnownLocation() {
        mLocationManager = (LocationManager)getApplicationContext().getSystemService(getApplicationContext().LOCATION_SERVICE);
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
            } catch (SecurityException e) {
            }
        }
        return bestLocation;
    }

    /**
     * A non-null message moves focus to the hidden error view so the error shows. null clears the
     * error without moving focus.
     */
    public void EtapaSetError(String msg)
    {
        TextView etapaHidden = findViewById(R.id.tvInvisibleError);
        if(msg != null)
        {
            etapaHidden.requestFocus();
            etapaHidden.setError(msg);
        }
        else
        {
            etapaHidden.setError(msg);
        }
    }

    /**
     * Alerts collected for the questionnaire. save copies them onto the visit, and changes of type
     * or stage reset them.
     */
    private  List<AlertOption> alerts_messages;
    @BindView(R.id.action_message)
    protected ImageView action_message;
    @BindView(R.id.badge_message)
    protected TextView badge_message;
    @BindView(R.id.rlMessagesIcon)
    RelativeLayout rlMessagesIcon;
    /**
     * Reads the reasons for a stage and keeps those whose role flag is set: act_1 for coordinator
     * and padron-nominal roles, act_2 for everyone else. Reasons with has_parent_id() true fill
     * the spinner; the rest are kept as sub-options matched to a parent by name. The stored reason
     * is then preselected.
     */
    private void populateMotivos(Integer etapa)
    {
        List<Motivo> motivos = MotivoDiskRepository.getInstance().read(new MotivoByEtapaSpecification(etapa));
        List<Motivo> motivosList = new ArrayList<Motivo>();
        List<Motivo> motivos_suboptions = new ArrayList<Motivo>();
        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            for(Motivo m: motivos) {
                if(m.act_1 == true) {
                    motivosList.add(m);
                }
            }
        }else {
            for(Motivo m: motivos) {
                if(m.act_2 == true) {
                    motivosList.add(m);
                }
            }
        }

        // The spinner list is rebuilt each call, so its positions always match the adapter created
        // below.
        this.listamotivos = new ArrayList<DropDown>();
        for (Motivo motivo : motivosList)
        {
            if(motivo.has_parent_id()) {
                listamotivos.add(new DropDown(motivo.id, motivo.name));
            } else {
                motivos_suboptions.add(motivo);
            }
        }

        AdapterDropDown adapter = new AdapterDropDown(getApplicationContext(), listamotivos);
        cbxmotivo.setAdapter(adapter);
        cbxmotivo.setSelection(0);
        // Each reason change clears the detail text and sub-options, then shows the sections that
        // the chosen reason needs.
        cbxmotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The reason is fetched again by id to read requiere_detallar, code and name.
                DropDown dropDownMotivo = listamotivos.get(i);
                Motivo motivo = MotivoDiskRepository.getInstance().get(new MotivoByIdSpecification(dropDownMotivo.key));
                motivootro.setText("");
                subopciones= new ArrayList<>();

                // Unchecks the old sub-option adapter's items before a new list replaces it.
                if(mAdapterReferenciaSubOpciones != null){
                    mAdapterReferenciaSubOpciones.unchecked();
                }

                // The detail box appears only for reasons that need it. A stored reason brings
                // back its saved observations.
                if(motivo.requiere_detallar) {
                    contentmotivootro.setVisibility(View.VISIBLE);
                    if(visit.has_tipo_motivo_id()) {
                        motivootro.setText(visit.observaciones);
                    }
                } else {
                    contentmotivootro.setVisibility(View.GONE);
                }

                // Only reason code "NEN000" opens the location section; any other code resets the
                // department and hides it.
                if(motivo.code.equals("NEN000")) {
                    has_ubigeo = true;
                    contentubigeo.setVisibility(View.VISIBLE);
                } else {
                    has_ubigeo = false;
                    cbxdepartamento.setSelection(0);
                    contentubigeo.setVisibility(View.GONE);
                }

                boolean motivo_parent = false;
                for(Motivo m:motivos_suboptions) {
                    // Index 1 of get_parent_id() is compared with the reason name. For example, a
                    // sub-option whose entry at index 1 equals the chosen reason's name is listed
                    // and starts unchecked.
                    String parent_name = (String) m.get_parent_id().get(1);
                    if(parent_name.equals(motivo.name)) {
                        m.chkmarcado = false;
                        subopciones.add(m);
                        motivo_parent = true;
                    }
                }

                if(motivo_parent) {
                    has_subopciones = true;

                    // Restores a stored visit once: each listed sub-option is replaced by the
                    // stored instance with the same id, which setDataVisit marked checked. The
                    // flag is then cleared, so later reason changes start unchecked.
                    if(has_motivo_subopciones){
                        motivootro.setText(visit.observaciones);
                        for(int iey=0;iey< subopciones.size();iey++) {
                            int position = -1;
                            for (int j=0; j< visit.motivo_subopciones.size();j++) {
                                Motivo m = visit.motivo_subopciones.get(j);
                                if(m.id.equals(subopciones.get(iey).id)){
                                    position = j;
                                }
                            }
                            if(position != -1) {
                                subopciones.set(iey, visit.motivo_subopciones.get(position));
                            }
                        }
                        has_motivo_subopciones = false;
                    }

                    rlReferenciaSubOpciones.setVisibility(View.VISIBLE);
                    mAdapterReferenciaSubOpciones = new AdapterReferenciaSubOpciones(subopciones, visit);
                    // The adapter decides whether the detail box shows, and erase = false also
                    // clears its text.
                    mAdapterReferenciaSubOpciones.setAdapterSubOptionsListener((visibility,erase) -> {
                        contentmotivootro.setVisibility(visibility);
                        if(!erase) {
                            motivootro.setText("");
                        }
                    });
                    referenciaSubOpciones.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    referenciaSubOpciones.setAdapter(mAdapterReferenciaSubOpciones);

                } else {
                    has_subopciones = false;
                    rlReferenciaSubOpciones.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        // Selects the stored reason when its key is in the list; otherwise position 0 stays
        // selected.
        if(visit.has_tipo_motivo_id()) {
            String motivo_id = visit.get_tipo_motivo_id();
            int iey = 0;
            for (DropDown motivo : this.listamotivos) {
                if (motivo.key.contentEquals(motivo_id)) {
                    cbxmotivo.setSelection(iey);
                }
                iey++;
            }
        }
    }

    /**
     * Turns the questionnaire views into MonitoringAnswer records on the visit and sets
     * questionary_message from mandatory counts and field checks. It reads the same query as
     * setQuestionaryDataAdapter and takes each question's view holder at the matching position.
     * Three layouts are handled: a radio group (radio, spinner or text children), a matrix of
     * radio rows, and a checkbox group.
     */
    private void saveAnswersQuestionaryVisit(VisitEntity visitEntity) {
        // Answers are rebuilt from the views on every save, so earlier answers never pile up.
        visitEntity.monitoringAnswers.clear();

        int position = 0;
        int total_mandatory = 0;
        int answered_mandatory = 0;
        boolean type_validator = false;

        // Same query and arguments as setQuestionaryDataAdapter, so list position i is the row
        // bound at adapter position i.
        List<MonitoringQuestionary> questionnaries = MonitoringQuestionaryDiskRepository.getInstance().read(new VisitQuestionaryByUserAndModelAndRangoEdadSpecification(user.id,rango_edad,"actividades.registro",isFirstVisit(visitEntity)));

        for (MonitoringQuestionary q : questionnaries)
        {
            RecyclerView.ViewHolder holder = questionary.findViewHolderForAdapterPosition(position);
            View minorView = holder.itemView;
            RadioGroup rgRadioGroup = minorView.findViewById(R.id.radiogroup);
            LinearLayout cgCheckboxGroup = minorView.findViewById(R.id.checkgroup);
            LinearLayout ll_row_option_text = minorView.findViewById(R.id.ll_row_option_text);
            // A question with children in its radio group uses the simple layout; otherwise the
            // matrix and checkbox groups are read.
            if(rgRadioGroup.getChildCount() > 0) {

                boolean count_question = false;
                for (int ii = 0; ii < rgRadioGroup.getChildCount(); ii++) {
                    View view = rgRadioGroup.getChildAt(ii);
                    // A question counts once toward total_mandatory, and only if its row is
                    // visible and mandatory, so hidden questions never block saving.
                    if(!count_question){
                        if(minorView.getVisibility() == View.VISIBLE && q.constr_mandatory == true) {
                            total_mandatory++;
                        }
                        count_question = true;
                    }
                    if (view instanceof RadioButtonMonitoringOption) {
                        RadioButtonMonitoringOption rgOption = (RadioButtonMonitoringOption) view;
                        if (rgOption.isChecked()) {
                            MonitoringAnswer answer = new MonitoringAnswer();
                            answer.option = rgOption.getOption();
                            answer.questionary = q;
                            answer.date = visitEntity.fecha_visita;
                            // Option id "-1" is not counted as answered. With comments_allowed,
                            // that option takes its text from the view tagged "other".
                            if(!answer.option.id.equals("-1") && q.constr_mandatory == true) {
                                answered_mandatory++;
                            }
                            if (answer.questionary.comments_allowed && answer.option.id.equals("-1")) {
                                EditText tvText = rgRadioGroup.findViewWithTag("other");
                                answer.other = tvText.getText().toString();
                            }
                            visitEntity.monitoringAnswers.add(answer);
                        }
                    } else if (view instanceof Spinner ) {
                        // A spinner question is always recorded with its selected key, but a "-1"
                        // key does not count as answered.
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = q;
                        answer.date = visitEntity.fecha_visita;
                        Spinner mySpinner = rgRadioGroup.findViewWithTag("spinner");
                        DropDown dropDown = (DropDown) mySpinner.getSelectedItem();
                        MonitoringQuestionaryOption option = new MonitoringQuestionaryOption();
                        option.id = dropDown.key;
                        option.value = dropDown.value;
                        answer.option = option;
                        if(!answer.option.id.equals("-1") && q.constr_mandatory == true) {
                            answered_mandatory++;
                        }
                        if (answer.questionary.comments_allowed && answer.option.id.equals("-1")) {
                            EditText tvText = rgRadioGroup.findViewWithTag("other");
                            answer.other = tvText.getText().toString();
                        }
                        visitEntity.monitoringAnswers.add(answer);
                    } else if (view instanceof EditText) {
                        // A text answer is recorded only when non-empty, and counts as answered
                        // only if comment_count_as_answer is set.
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = q;
                        answer.date = visitEntity.fecha_visita;
                        EditText tvText = rgRadioGroup.findViewWithTag("other");
                        answer.other = tvText.getText().toString();
                        if(answer.other.trim().length() != 0) {
                            if (answer.questionary.comment_count_as_answer && q.constr_mandatory == true) {
                                answered_mandatory++;
                            }
                            visitEntity.monitoringAnswers.add(answer);
                        }
                    }
                }
            } else {

                // Matrix layout: each child of ll_row_option_text is a row holding a RadioGroup,
                // and every checked radio becomes an answer tied to its row.
                RadioGroup radioGroup;
                int cantidadRadioGroup = ll_row_option_text.getChildCount();
                int countRadioButtons = 0;
                boolean count_question = false;
                for (int i=0;i< cantidadRadioGroup;i++) {
                    View view = ll_row_option_text.getChildAt(i);
                    if(!count_question){
                        if(minorView.getVisibility() == View.VISIBLE && q.constr_mandatory == true) {
                            total_mandatory++;
                        }
                        count_question = true;
                    }
                    if (view instanceof LinearLayout) {
                        for (int ii = 0; ii < ((LinearLayout) view).getChildCount(); ii++) {
                            View textContainer = ((LinearLayout) view).getChildAt(ii);
                            if (textContainer instanceof RadioGroup) {
                                radioGroup = (RadioGroup) textContainer;

                                if(radioGroup.getChildCount() > 0) {
                                    for (int xx = 0; xx < radioGroup.getChildCount(); xx++) {
                                        View viewgroup = radioGroup.getChildAt(xx);
                                        if (viewgroup instanceof RadioButtonMonitoringOption) {
                                            RadioButtonMonitoringOption rgOption = (RadioButtonMonitoringOption) viewgroup;
                                            if (rgOption.isChecked()) {
                                                countRadioButtons = countRadioButtons + 1;

                                                MonitoringAnswer answer = new MonitoringAnswer();
                                                answer.option = rgOption.getOption();
                                                answer.option_row = rgOption.getOptionRow();
                                                answer.questionary = q;
                                                answer.date = visitEntity.fecha_visita;
                                                visitEntity.monitoringAnswers.add(answer);
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                }

                // A mandatory matrix counts as answered only when the checked radios equal the
                // number of rows. For example, 3 rows with 3 checks count; 3 rows with 2 do not.
                if(q.constr_mandatory == true && countRadioButtons > 0 && cantidadRadioGroup > 0 && (countRadioButtons == cantidadRadioGroup)) {
                    answered_mandatory++;
                }

                // If the matrix had rows, count_question is already true, so the question is not
                // counted twice here.
                for (int ii = 0; ii < cgCheckboxGroup.getChildCount(); ii++)
                {
                    View view = cgCheckboxGroup.getChildAt(ii);
                    if(!count_question){
                        if(minorView.getVisibility() == View.VISIBLE && q.constr_mandatory == true) {
                            total_mandatory++;
                        }
                        count_question = true;
                    }
                    if (view instanceof CheckboxMonitoringOption)
                    {
                        CheckboxMonitoringOption cgOption = (CheckboxMonitoringOption) view;
                        if (cgOption.isChecked())
                        {
                            MonitoringAnswer answer = new MonitoringAnswer();
                            answer.option = cgOption.getOption();
                            answer.questionary = q;
                            answer.date = visitEntity.fecha_visita;
                            if(!answer.option.id.equals("-1") && q.constr_mandatory == true) {
                                answered_mandatory++;
                            }
                            if (answer.questionary.comments_allowed && answer.option.id.equals("-1"))
                            {
                                EditText tvText = cgCheckboxGroup.findViewWithTag("other");
                                answer.other = tvText.getText().toString();
                            }
                            visitEntity.monitoringAnswers.add(answer);
                        }
                    } else if (view instanceof EditText) {
                        // For checkbox-layout questions, non-empty free text counts as answered
                        // whenever the question is mandatory.
                        MonitoringAnswer answer = new MonitoringAnswer();
                        answer.questionary = q;
                        answer.date = visitEntity.fecha_visita;
                        EditText tvText = cgCheckboxGroup.findViewWithTag("other");
                        answer.other = tvText.getText().toString();
                        if(answer.other.trim().length() != 0) {
                            if (answer.questionary.comment_count_as_answer) {
                                if(q.constr_mandatory == true) {
                                    answered_mandatory++;
                                }
                            } else {
                                if (answer.questionary.type.equals("multiple_choice")) {
                                    if(q.constr_mandatory == true) {
                                        answered_mandatory++;
                                    }
                                } else {
                                    if(q.constr_mandatory == true) {
                                        answered_mandatory++;
                                    }
                                }
                            }
                            visitEntity.monitoringAnswers.add(answer);
                            // Each non-empty text answer is checked by type. numerical_box must
                            // lie within the float bounds when either bound is above 0, and a
                            // number that does not parse fails. textbox length must lie between
                            // min and max, with max 150 when it is 0. datetime must fall in range
                            // unless both bounds are "false". Other types pass.
                            if (q.validation_required) {
                                boolean validate = false;
                                switch (q.type) {
                                    case "numerical_box": {
                                        float value_1 = q.validation_min_float_value;
                                        float value_2 = q.validation_max_float_value;
                                        if(value_1 > 0 || value_2 > 0) {
                                            try {
                                                validate = Common.validateBetweenNumberValue(Float.valueOf(answer.other), value_1, value_2);
                                            } catch (NumberFormatException e) {
                                                validate = false;
                                            }
                                        } else {
                                            validate = true;
                                        }
                                        break;
                                    }
                                    case "textbox": {
                                        boolean validate_length = false;
                                        if(q.validation_length_min != 0 || q.validation_length_max != 0) {
                                            // For example, min 3 and max 0 check the length
                                            // against 3..150; min 0 and max 0 skip the check.
                                            validate_length = Common.validateBetweenTextLength(answer.other.length(), q.validation_length_min, q.validation_length_max != 0 ? q.validation_length_max : 150);
                                        } else {
                                            validate_length = true;
                                        }

                                        validate = validate_length;
                                        break;
                                    }
                                    case "datetime": {
                                        boolean validate_date = false;
                                        if(!q.validation_min_date.equals("false") || !q.validation_max_date.equals("false")) {
                                            validate_date = Common.validateBetweenDateRange(answer.other, q.validation_min_date,q.validation_max_date);
                                        } else {
                                            validate_date = true;
                                        }

                                        validate = validate_date;
                                        break;
                                    }
                                    default:
                                        validate = true;
                                        break;
                                }
                                // any failed validation marks the whole questionary
                                if(!validate) {
                                    // One failed field check is enough to add the correction
                                    // message for the whole questionnaire.
                                    type_validator = true;
                                }
                            }
                        }
                    }
                }
            }

            // Advances in step with the questionnaire list so the next view holder matches the
            // next question.
            position++;

        }

        // Set only the first time, from the first answer's created value, or "" when there are no
        // answers.
        if(visitEntity.fecha_monitoring_answers.isEmpty()) {
            visitEntity.fecha_monitoring_answers = visitEntity.monitoringAnswers.size() != 0 ? visitEntity.monitoringAnswers.get(0).created : "";
        }

        // For example, 4 visible mandatory questions with 3 answered produce the completion
        // message; 4 of 4 clear it.
        if(total_mandatory <= answered_mandatory) {
            visitEntity.questionary_message = "";
        } else if(total_mandatory > answered_mandatory) {
            visitEntity.questionary_message = "Debe completar las preguntas obligatorias.";
        }

        // The validation note goes on a new line only when the completion message is already
        // present.
        if(type_validator) {
            visitEntity.questionary_message += (visitEntity.questionary_message.length() != 0 ? "\n" : "")+"Subsanar las validaciones en sus respuestas.";
        }
    }

    /**
     * orden_visita 1 marks the first visit, and the questionnaire query uses it.
     */
    private boolean isFirstVisit(VisitEntity visitEntity) {
        return visitEntity.orden_visita == 1;
    }

    /**
     * Stores the range as text for saveAnswersQuestionaryVisit, then builds the adapter with the
     * visit so stored answers can be shown.
     */
    private void setQuestionaryDataAdapter(int rango_edad_position, VisitEntity visitEntity){
        rango_edad = String.valueOf(rango_edad_position);
        List<MonitoringQuestionary> questionnaries = MonitoringQuestionaryDiskRepository.getInstance().read(new VisitQuestionaryByUserAndModelAndRangoEdadSpecification(user.id, rango_edad,"actividades.registro",isFirstVisit(visitEntity)));
        mAdapterQuestionary = new AdapterMonitoringQuestionary(questionnaries,visitEntity, activity);


    }

    /**
     * The layout listener is removed before it is added, so rebuilding the list never leaves
     * duplicate finishloaditems callbacks.
     */
    private void setQuestionaryRecyclerView(){
        questionary.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        questionary.setAdapter(mAdapterQuestionary);
        questionary.getViewTreeObserver().removeOnGlobalLayoutListener(questionaryLayoutListener);
        questionary.getViewTreeObserver().addOnGlobalLayoutListener(questionaryLayoutListener);
        hideQuestions();
    }

    /**
     * Offers the location settings screen; cancelling only closes the dialog, and save does
     * nothing more.
     */
    private void buildAlertMessageNoGps() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton("Habilitar GPS", (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Rebuilds the stage list for a record type. "01" lists stages up to 5 and "03" stops at
     * referral "3". Coordinator and padron-nominal roles get both visit stages; other roles get
     * only the stage for the patient's rango_edad.
     */
    private void setListaEtapas(String key){
        if(key.contentEquals("01")) {

            listaetapas = new ArrayList<DropDown>();
            this.listaetapas.add(new DropDown("", "-- Seleccione --"));
            if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                listaetapas.add(new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)"));
                listaetapas.add(new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)"));
            } else {
                if (patient.nominal.rango_edad.contentEquals("01")) {
                    listaetapas.add(new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)"));
                } else if (patient.nominal.rango_edad.contentEquals("02")) {
                    listaetapas.add(new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)"));
                }
            }
            listaetapas.add(new DropDown("3", "Referencia , Riesgo (menores a 12 meses)"));
            listaetapas.add(new DropDown("4", "No encontrado"));
            listaetapas.add(new DropDown("5", "Rechazado"));

            AdapterDropDown adapterEtapas = new AdapterDropDown(this, listaetapas);
            cbxetapa.setAdapter(adapterEtapas);
            // Other roles start on position 1 when their range added a visit stage, otherwise on
            // the placeholder. Coordinator roles keep the adapter's default first position.
            if (!patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                if (patient.nominal.rango_edad.contentEquals("01") || patient.nominal.rango_edad.contentEquals("02")) {
                    cbxetapa.setSelection(1);
                } else {
                    cbxetapa.setSelection(0);
                }
            }
        } else if(key.contentEquals("03")){
            // Phone list: not-found and rejected are left out.
            listaetapas = new ArrayList<DropDown>();
            this.listaetapas.add(new DropDown("", "-- Seleccione --"));
            if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                listaetapas.add(new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)"));
                listaetapas.add(new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)"));
            } else {
                if (patient.nominal.rango_edad.contentEquals("01")) {
                    listaetapas.add(new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)"));
                } else if (patient.nominal.rango_edad.contentEquals("02")) {
                    listaetapas.add(new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)"));
                }
            }
            listaetapas.add(new DropDown("3", "Referencia , Riesgo (menores a 12 meses)"));

            AdapterDropDown adapterEtapas = new AdapterDropDown(this, listaetapas);
            cbxetapa.setAdapter(adapterEtapas);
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
     * Fills the form from the patient and the visit. It shows patient data and role-specific rows,
     * restores the call fields, builds the stage, type and situation lists, restores and locks
     * stored choices, marks stored sub-options, shows any stored photo, then starts the location
     * chain.
     */
    private void setDataVisit() {
        nombres.setText(this.patient.getFullName());
        // The document label is replaced only when a document type is present; otherwise the
        // layout's label stays.
        if(patient.documento_tipo != null && patient.documento_tipo.trim().length() != 0) {
            String documento_descripcion = Common.getDocumentTypeDescription(patient.documento_tipo);
            lbldni.setText(documento_descripcion);
        }
        dni.setText(this.patient.documento_numero);
        fechanacimiento.setText(this.patient.getBirthdate());
        try {
            String age = this.patient.getAge();
            // The age text's bytes are read as ISO-8859-1 and decoded again as UTF-8.
            edad.setText(new String(age.getBytes("ISO-8859-1"),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        genero.setText(this.patient.getGenderText());


        // Coordinator roles hide messages, EESS and stage, and use the minor found/visited rows.
        // Stored choices are matched by label text, not key, and then locked.
        if (patient.user.coRol.equals(Common.ROL_COORDINADOR) || patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            rlMessagesIcon.setVisibility(View.GONE);
            rlEESS.setVisibility(View.GONE);
            rlEtapa.setVisibility(View.GONE);
            setMenorVisitadoAndEncontrado();

            rlMenorVisitado.setVisibility(View.VISIBLE);
            rlMenorEncontrado.setVisibility(View.VISIBLE);

            if(visit.getMenor_visitado() != null && !visit.getMenor_visitado().equals("")) {
                int iey = 0;
                for (DropDown opcion : this.listaMenorVisitado) {
                    if (opcion.value.contentEquals(visit.getMenor_visitado())) {
                        spMenorVisitado.setSelection(iey);
                    }
                    iey++;
                }
                spMenorVisitado.setEnabled(false);
            }

            if(visit.getMenor_encontrado() != null && !visit.getMenor_encontrado().equals("")) {
                int iey = 0;
                for (DropDown opcion : this.listaMenorEncontrado) {
                    if (opcion.value.contentEquals(visit.getMenor_encontrado())) {
                        spMenorEncontrado.setSelection(iey);
                    }
                    iey++;
                }
                spMenorEncontrado.setEnabled(false);
            }
        } else {
            this.eess.setText(this.patient.user.getEESS().name);
        }

        // The literal "false" stored for a missing phone is shown as an empty field.
        String phoneNumberMadre = this.patient.madre_celular.equalsIgnoreCase("false") ? "" : this.patient.madre_celular;
        phoneNumber.setText(phoneNumberMadre);

        // Stored as yyyy-MM-dd HH:mm:ss, shown as dd/MM/yyyy HH:mm:ss.
        String fecha_llamada = visit.fecha_llamada != null && visit.fecha_llamada.trim().length() != 0 ? Common.changeDateFormat(visit.fecha_llamada,"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy HH:mm:ss") : "";
        callFechaHora.setText(fecha_llamada);

        if(visit.fecha_llamada != null && visit.fecha_llamada.trim().length() != 0) {
            fecha_hora_llamada = visit.fecha_llamada;
        }

        // Seeds secondsCall with the stored duration, so later calls add to it.
        if(visit.duracion_llamada != null && visit.duracion_llamada.trim().length() != 0) {
            secondsCall = visit.duracion_llamada;
            String duracion_llamada = getCallDuration(Long.valueOf(visit.duracion_llamada));
            callDuracion.setText(duracion_llamada);
        }

        if(visit.motivo_mayor_distancia.trim().length() != 0)  {
            contentmotivodistancia.setVisibility(View.VISIBLE);
            motivodistancia.setText(visit.motivo_mayor_distancia);
        }

        callEstado.setText(visit.estado_llamada);

        callLatitud.setText(visit.latitud);
        callLongitud.setText(visit.longitud);

        // The same stage list as setListaEtapas("01"), built here before the type spinner exists.
        this.listaetapas = new ArrayList<DropDown>();
        this.listaetapas.add(new DropDown("", "-- Seleccione --"));
        if(this.patient.user.coRol.equals(Common.ROL_COORDINADOR) || this.patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            listaetapas.add(new DropDown("1","Visita Domiciliaria (1 a 5 Meses)"));
            listaetapas.add(new DropDown("2","Visita Domiciliaria  (6 a 12 Meses)"));
        } else {
            if (this.patient.nominal.rango_edad.contentEquals("01")) {
                listaetapas.add(new DropDown("1", "Visita Domiciliaria (1 a 5 Meses)"));
            } else if (this.patient.nominal.rango_edad.contentEquals("02")) {
                listaetapas.add(new DropDown("2", "Visita Domiciliaria  (6 a 12 Meses)"));
            }
        }
        listaetapas.add(new DropDown("3","Referencia , Riesgo (menores a 12 meses)"));
        listaetapas.add(new DropDown("4","No encontrado"));
        listaetapas.add(new DropDown("5","Rechazado"));

        AdapterDropDown adapterEtapas = new AdapterDropDown(this, this.listaetapas);
        cbxetapa.setAdapter(adapterEtapas);
        if(!this.patient.user.coRol.equals(Common.ROL_COORDINADOR) && !this.patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            if (this.patient.nominal.rango_edad.contentEquals("01") || this.patient.nominal.rango_edad.contentEquals("02")) {
                cbxetapa.setSelection(1);
            } else {
                cbxetapa.setSelection(0);
            }
        }

        // The type and situation lists must exist before the stored type and situation are looked
        // up below.
        setTipoRegistro();
        setSituacionLlamada();

        // The visit date defaults to today in dd/MM/yyyy.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        c.set(year,month,day);
        String formattedDate = df.format(c.getTime());
        this.input_date.setText(formattedDate);

        // A visit with a patient set is a stored one. Its stage is restored for non-coordinator
        // roles, and its date replaces today.
        if (this.visit.patient != null) {
            if(!this.patient.user.coRol.equals(Common.ROL_COORDINADOR) && !this.patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
                int iey = 0;
                for (DropDown etapa : this.listaetapas) {
                    if (etapa.key.contentEquals(visit.ficha[0])) {
                        cbxetapa.setSelection(iey);
                    }
                    iey++;
                }
            }


            String date = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), visit.fecha_visita);
            this.input_date.setText(date);
            // A stored visit date marks an update and counts as one earlier save.
            if(visit.fecha_visita != null && visit.fecha_visita.length() != 0) {
                isUpdateRegister = true;
                clicked = 1;
            }
        }

        // A stored type is selected and shows both call panels for "03". Date, type and stage are
        // then locked so the record cannot change kind.
        if(visit.get_tipo_registro_id() != null && !visit.get_tipo_registro_id().equals("")) {
            int iey = 0;
            for(DropDown tipoRegistro : listaTipoRegistro) {
                if(tipoRegistro.key.contentEquals(visit.get_tipo_registro_id())) {
                    cbxTipoRegistro.setSelection(iey);
                }
                iey++;
            }

            if(visit.get_tipo_registro_id().equals("03")) {
                visibilityByTipoRegistro(View.VISIBLE, View.VISIBLE);
            }

            this.input_date.setEnabled(false);
            cbxTipoRegistro.setEnabled(false);
            this.cbxetapa.setEnabled(false);
        }

        if(visit.get_situacion_llamada_id() != null && !visit.get_situacion_llamada_id().equals("")) {
            int iey = 0;
            for(DropDown situacionLlamada : listaSituacionLlamada) {
                if(situacionLlamada.key.contentEquals(visit.get_situacion_llamada_id())) {
                    cbxSituacionLlamada.setSelection(iey);
                }
                iey++;
            }
        }

        // These pending codes are consumed by the location spinner listeners once the adapters
        // deliver their first selections.
        departamento_code = visit.codigo_departamento;
        province_code = visit.codigo_provincia;
        distrito_code = visit.codigo_distrito;

        // Stored sub-options are marked checked and flagged, so populateMotivos puts them back in
        // place of the fresh ones.
        if(visit.motivo_subopciones.size() != 0) {
            has_motivo_subopciones = true;
            for (Motivo motivo: visit.motivo_subopciones) {
                motivo.chkmarcado = true;
            }
        }

        // A stored photo is shown with the gallery code and no coordinates, so it is not stamped
        // again.
        if(visit.ficha_atencion_referencia.length() != 0) {
            TransformarImagen(visit.ficha_atencion_referencia, REQUEST_IMAGE_GALLERY, "","");
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        // The referral date is stored as yyyy-MM-dd and shown as dd/MM/yyyy.
        this.et_fecha_atencion_referencia.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), visit.fecha_atencion_referencia));

        // Called last, because the location listeners read the pending codes set above.
        getDepartment();
    }


    /**
     * Pads each field to two digits and writes the time into the visit date field. For example,
     * 9:05:00 gives "09h05m00s".
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second)
    {
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;

        String time = hourString + "h" + minuteString + "m" + secondString + "s";

        this.input_date.setText(time);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
    {
        String dayString = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        // monthOfYear is zero-based. 0 gives "01", 8 gives "09" and 9 gives "10". Days below 10
        // get a leading zero.
        String monthString = monthOfYear < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);

        String date = dayString + "/" + monthString + "/" + year;

        this.input_date.setText(date);
    }

    /**
     * Calls the superclass back handling directly, so closing from code skips this class's
     * unsaved-data prompt.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        super.onBackPressed();
        return true;
    }

    /**
     * For a visit with a stored type, lists missing coordinates and, for non-referral phone
     * records, missing situation and duration, then asks before leaving. A call still pending
     * replaces that message. With nothing missing the form closes at once.
     */
    @Override
    public void onBackPressed()
    {
        boolean sinDatos = false;
        String mensaje = "No esta registrando los siguientes datos:";

        if(this.visit.tipo_registro_id.trim().length() != 0) {
            if(visit.latitud == null || visit.latitud.trim().length() == 0 || visit.longitud == null || visit.longitud.trim().length() == 0) {
                sinDatos = true;
                mensaje += "\n - Coordenadas";
            }
            // A referral stage in ficha[0] exempts phone records from needing situation and
            // duration.
            if(visit.tipo_registro_id.equals("03") && (visit.situacion_llamada_id == null || visit.situacion_llamada_id.trim().length() == 0) && (visit.ficha == null || !visit.ficha[0].equals("3"))) {
                sinDatos = true;
                mensaje += "\n - Situación de llamada";
            }

            if(visit.tipo_registro_id.equals("03") && visit.duracion_llamada.trim().length() == 0 && (visit.ficha == null || !visit.ficha[0].equals("3"))) {
                sinDatos = true;
                mensaje += "\n - Duración de llamada";
            }

            // The closing question differs by role.
            mensaje += !patient.user.coRol.equals(Common.ROL_COORDINADOR) && !patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL) ? "\n¿Desea salir del formulario de registro de visita por seguimiento telefónico?" :"\n¿Desea salir del formulario de registro de niñ@ ubicado por seguimiento telefónico?";
        }

        // Reads the current spinner, not the stored type, so a new record with a pending call also
        // gets the prompt.
        DropDown tipo_registro = getIdFromSpinner(cbxTipoRegistro);
        if(tipo_registro.key.equals("03") && call == 1) {
            sinDatos = true;
            mensaje = "¿Desea salir sin guardar su última llamada?";
        }

        if(sinDatos) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
            builder.setMessage(mensaje)
                    .setCancelable(false);

            builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());

            builder.setPositiveButton("Si", (dialog, id) -> {
                onSupportNavigateUp();
                dialog.cancel();
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            onSupportNavigateUp();
        }
    }

    /**
     * Shows a message with a single OK button that only closes the dialog.
     */
    private void buildAlertMessageValidation(String mensaje) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage(mensaje)
                .setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Position 0 is "01", so a new record starts as an in-person visit.
     */
    private void setTipoRegistro(){
        listaTipoRegistro = new ArrayList<>();
        listaTipoRegistro.add(new DropDown("01", "VD Presencial"));
        listaTipoRegistro.add(new DropDown("03", "Seguimiento Telefónico"));

        AdapterDropDown adapterEtapas = new AdapterDropDown(this, listaTipoRegistro);
        cbxTipoRegistro.setAdapter(adapterEtapas);

    }

    /**
     * The order is fixed: getCallDetails selects position 1 for "02" (accepted) and position 2 for
     * "01" (rejected).
     */
    private void setSituacionLlamada(){
        listaSituacionLlamada = new ArrayList<>();
        listaSituacionLlamada.add(new DropDown("", "-- Seleccione --"));
        listaSituacionLlamada.add(new DropDown("02", "Aceptó"));
        listaSituacionLlamada.add(new DropDown("01", "Rechazó"));
        listaSituacionLlamada.add(new DropDown("03", "No contesta"));
        listaSituacionLlamada.add(new DropDown("04", "Sin servicio"));
        listaSituacionLlamada.add(new DropDown("05", "Equivocado"));

        AdapterDropDown adapterEtapas = new AdapterDropDown(this, listaSituacionLlamada);
        cbxSituacionLlamada.setAdapter(adapterEtapas);

    }

    /**
     * Fills the two coordinator spinners. Visited has only "SI", and found is "1" found or "2" not
     * found.
     */
    private void setMenorVisitadoAndEncontrado() {
        listaMenorVisitado = new ArrayList<>();
        listaMenorVisitado.add(new DropDown("1", "SI"));

        AdapterDropDown adapterEtapas = new AdapterDropDown(this, listaMenorVisitado);
        spMenorVisitado.setAdapter(adapterEtapas);

        listaMenorEncontrado = new ArrayList<>();
        listaMenorEncontrado.add(new DropDown("1", "Encontrado"));
        listaMenorEncontrado.add(new DropDown("2", "No encontrado"));

        AdapterDropDown adapterEtapas1 = new AdapterDropDown(this, listaMenorEncontrado);
        spMenorEncontrado.setAdapter(adapterEtapas1);
    }

    /**
     * Date dialog whose result is written back into the given field. The no-argument constructor
     * lets the framework recreate it; in that case editText is null and the result is dropped.
     */
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener
    {

        int year = 0, month = 0, day = 0;
        String previousDate;
        EditText editText;
        public SelectDateFragment(){
        }

        /**
         * Reads dd/MM/yyyy by fixed positions: day from characters 0-2, month from 3-5 (made
         * zero-based for Calendar), year from 6-10. An empty field leaves all three at 0.
         */
        public SelectDateFragment(EditText editText){
            this.previousDate = editText.getText().toString();
            this.editText = editText;

            if(editText.getText().length() != 0){
                day = Integer.valueOf(this.editText.getText().toString().substring(0, 2));
                month = Integer.valueOf(this.editText.getText().toString().substring(3, 5)) - 1;
                year = Integer.valueOf(this.editText.getText().toString().substring(6, 10));
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // The minimum date is today, so past dates cannot be picked.
            Calendar minCal = Calendar.getInstance();
            minCal.add(Calendar.DAY_OF_MONTH,0);

            Calendar maxCal = Calendar.getInstance();
            maxCal.add(Calendar.DAY_OF_MONTH, 0);

            Calendar c = Calendar.getInstance();

            int year_cal = 0;
            int month_cal = 0;
            int day_cal = 0;

            // The month falls back to today's only when no year was parsed, so a parsed date keeps
            // its own month.
            if(this.year == 0){
                year_cal = c.get(Calendar.YEAR);
            } else {
                year_cal = this.year;
            }

            if(this.year == 0) {
                month_cal = c.get(Calendar.MONTH);
            } else {
                month_cal = this.month;
            }

            if(this.day == 0) {
                day_cal = c.get(Calendar.DAY_OF_MONTH);
            } else {
                day_cal = this.day;
            }

            // The dialog opens on the parsed date, or on today when the field was empty.
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),R.style.datepicker, this, year_cal, month_cal, day_cal);
            dialog.getDatePicker().setMinDate(minCal.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            populateSetDate(year, month, day);
        }

        /**
         * Builds the date from the picker values and writes it as dd/MM/yyyy into the field when
         * one is attached.
         */
        public void populateSetDate(int year, int month, int day)
        {
            Calendar currentDate = new GregorianCalendar();
            currentDate.set(year, month, day);
            Date date = currentDate.getTime();


            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            if(this.editText != null) {
                this.editText.setText(format.format(date));
            }
        }

        private Calendar getFirstDayFromMonth()
        {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            while (c.get(Calendar.DAY_OF_MONTH) > 1)
            {
                c.add(Calendar.DAY_OF_MONTH, -1); // Substract 1 day until first day of month.
            }

            return c;
        }
    }

    /**
     * Uses the platform fragment manager because SelectDateFragment extends
     * android.app.DialogFragment.
     */
    public void calendario(EditText edittext)
    {
        SelectDateFragment date = new SelectDateFragment(edittext);
        date.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Fills the department spinner with a placeholder plus every department and attaches the
     * listener that loads provinces.
     */
    private void getDepartment(){
        List<Department> listDepartment = DepartmentDiskRepository.getInstance().readAll();
        listadepartamentos = new ArrayList<>();
        listadepartamentos.add(new DropDown("", "Seleccione"));

        for (Department department : listDepartment) {
            listadepartamentos.add(new DropDown(department.id, department.name));
        }

        AdapterDropDown adapter = new AdapterDropDown(getApplicationContext(), listadepartamentos);
        cbxdepartamento.setAdapter(adapter);
        cbxdepartamento.setSelection(0);
        cbxdepartamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // A pending stored code selects its department, loads its provinces and is then
                // cleared, so later selections take the normal branch.
                if(departamento_code.length() != 0) {
                    int iey = 0;
                    for (DropDown departamento : listadepartamentos) {
                        if (departamento.key.equals(departamento_code)) {
                            cbxdepartamento.setSelection(iey);
                        }
                        iey++;
                    }

                    getProvince(departamento_code);
                    departamento_code = "";
                } else if(departamento_code.length() == 0){
                    // Normal branch: the department is looked up by key. The placeholder matches
                    // none, which gives an empty id, and the districts are reset to just their
                    // placeholder.
                    DropDown dropDownItem = listadepartamentos.get(i);
                    Department department = DepartmentDiskRepository.getInstance().get(new DepartmentByIdSpecification(dropDownItem.key));
                    String department_id = department == null ? "" : department.id;
                    getProvince(department_id);
                    getDistrict("", "");
                } else {
                    departamento_code = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    /**
     * Fills provinces for one department. Its listener either applies the pending province code or
     * loads districts for the chosen province.
     */
    private void getProvince(String department_id){
        List<Province> listProvinces = ProvinceDiskRepository.getInstance().read(new ProvinceByDepartmentSpecification(department_id));
        listaprovincias = new ArrayList<>();
        listaprovincias.add(new DropDown("", "Seleccione"));

        for (Province province : listProvinces) {
            listaprovincias.add(new DropDown(province.id, province.name));
        }
        AdapterDropDown adapter = new AdapterDropDown(getApplicationContext(), listaprovincias);
        cbxprovincia.setAdapter(adapter);
        cbxprovincia.setSelection(0);

        cbxprovincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // For a pending code, districts are loaded with the visit's stored department code
                // and the pending province, and the code is cleared.
                if(province_code.length() != 0) {
                    int iey = 0;
                    for (DropDown province : listaprovincias) {
                        if (province.key.equals(province_code)) {
                            cbxprovincia.setSelection(iey);
                        }
                        iey++;
                    }

                    getDistrict(visit.codigo_departamento, province_code);
                    province_code = "";
                } else if(province_code.length() == 0) {
                    // The district query uses the province's own department code; the placeholder
                    // gives empty ids.
                    DropDown dropDownItem = listaprovincias.get(i);
                    Province province = ProvinceDiskRepository.getInstance().get(new ProvinceByIdSpecification(dropDownItem.key));
                    String department_id = province == null ? "" : province.department_code;
                    String province_id = province == null ? "" : province.id;
                    getDistrict(department_id, province_id);
                } else {
                    province_code = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    /**
     * Fills districts for a department and province. Its listener applies the pending district
     * code once and then clears it.
     */
    private void getDistrict(String department_id,String province_id) {
        List<District> listDistricts = DistrictDiskRepository.getInstance().read(new DistrictByDepartmentAndProvinceSpecification(department_id, province_id));
        listadistritos = new ArrayList<>();
        listadistritos.add(new DropDown("", "Seleccione"));

        for (District district : listDistricts) {
            listadistritos.add(new DropDown(district.id, district.name));
        }

        AdapterDropDown adapter = new AdapterDropDown(getApplicationContext(), listadistritos);
        cbxdistrito.setAdapter(adapter);
        cbxdistrito.setSelection(0);
        cbxdistrito.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                if(distrito_code.length() != 0) {
                    int iey = 0;
                    for (DropDown distrito : listadistritos) {
                        if (distrito.key.equals(distrito_code)) {
                            cbxdistrito.setSelection(iey);
                        }
                        iey++;
                    }

                    distrito_code = "";
                } else if(province_code.length() != 0) {
                    // Clears any district code still pending once a province code is present.
                    distrito_code = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    private void setDepartment(String department_code) {
        int iey = 0;
        for(DropDown departamento : listadepartamentos) {
            if(departamento.key.equals(department_code)) {
                cbxdepartamento.setSelection(iey);
            }
            iey++;
        }


    }

    private void setProvince(String province_code) {
        int iey = 0;
        for(DropDown province : listaprovincias) {
            if(province.key.equals(province_code)) {
                cbxprovincia.setSelection(iey);
            }
            iey++;
        }
    }

    private void setDistrict(String district_code) {
        int iey = 0;
        for(DropDown distrito : listadistritos) {
            if(distrito.key.equals(district_code)) {
                cbxdistrito.setSelection(iey);
            }
            iey++;
        }
    }

    /**
     * Returns the distance in metres between two points, using Location.distanceBetween on the
     * WGS84 ellipsoid.
     */
    public static float getDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude){
        Location startPoint=new Location("");
        startPoint.setLatitude(startLatitude);
        startPoint.setLongitude(startLongitude);

        Location endPoint=new Location("");
        endPoint.setLatitude(endLatitude);
        endPoint.setLongitude(endLongitude);

        float[] distance = new float[1];
        Location.distanceBetween(startLatitude,startLongitude,endLatitude,endLongitude,distance);
        return distance[0];
    }

    /**
     * True when this visit is 200 m or more from the patient's latest visit without reference. It
     * uses this visit's coordinates, or a fresh GPS fix when those are blank. It returns false
     * when there are no earlier visits, no usable earlier coordinates, or no fix.
     */
    private Boolean checkDoscientosMetros(VisitEntity visitEntity) {
        Boolean status = false;
        List<VisitEntity> visits = new ArrayList<>();
        VisitEntity visitLasted = new VisitEntity();
        Float distance_point = Float.valueOf(0);

        // Earlier visits are read for this patient, filtered with the visit date converted to
        // yyyy-MM-dd.
        visits = VisitDiskRepository.getInstance().read(new VisitsByPatientWithoutReferenceSpecification(patient, Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"),new SimpleDateFormat("yyyy-MM-dd"), input_date.getText().toString())));
        if(visits.size() != 0) {
            visitLasted = Common.getVisitWithLastVisitDate(visits, visitEntity.version.trim());
            if(visitLasted != null) {
                // Earlier coordinates that are empty or the "false" marker skip the check.
                if(visitLasted.longitud.length() != 0 && visitLasted.latitud.length() != 0 && !visitLasted.longitud.equals("false") && !visitLasted.latitud.equals("false")) {

                    double start_longitude = Double.parseDouble(visitLasted.longitud);
                    double start_latitude = Double.parseDouble(visitLasted.latitud);

                    String longitud = visitEntity.longitud;
                    String latitud = visitEntity.latitud;
                    if(longitud == null || latitud == null || longitud.trim().length() == 0 || latitud.trim().length() == 0) {
                        gpsUtils = GPSUtils.getInstance();
                        gpsUtils.findDeviceLocation(activity, context);
                        latitud = gpsUtils.getLatitude();
                        longitud = gpsUtils.getLongitude();
                    }
                    if(longitud.trim().length() == 0 || latitud.trim().length() == 0) {
                        return status;
                    }
                    double end_longitude = Double.parseDouble(longitud);

                    // Latitude goes first, then longitude, for both points.
                    distance_point = getDistance(Double.parseDouble(latitud), end_longitude, start_latitude, start_longitude);

                    // For example, 250 m returns true and 150 m returns false. Exactly 200 m
                    // counts as too far.
                    if(distance_point >= 200.0f) {
                        status = true;
                    }
                }
            }
        }

        return status;
    }

    /**
     * Resets the distance flag, then sets it and shows the reason field when the visit is too far.
     * If no reason is stored yet, a dialog lets the user go on or leave the form.
     */
    private void checkDistanceBeforeVisit(VisitEntity visitEntity) {
        visitEntity.view_motivo_distancia = false;
        if(checkDoscientosMetros(visitEntity)) {
            visitEntity.view_motivo_distancia = true;
            contentmotivodistancia.setVisibility(View.VISIBLE);
            if(visitEntity.motivo_mayor_distancia == null || visitEntity.motivo_mayor_distancia.trim().length() == 0) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
                builder.setMessage("Distancia mayor a 200 metros")
                        .setCancelable(false)
                        .setPositiveButton("Continuar", (dialog, which) -> dialog.cancel());

                // "Regresar" closes the activity without the unsaved-data prompt.
                builder.setNegativeButton("Regresar", (dialog, id) -> {
                    dialog.cancel();
                    onTimerTaskBackPressed();
                });

                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Saves in steps: it needs the GPS provider on, coarse location permission (otherwise it opens
     * the app's settings), a passing validate() and a fresh non-zero fix. It then copies the form
     * onto the visit, checks it with VisitCreate.IsValid, collects answers where they apply, and
     * writes through VisitDiskRepository. fromCall is true when reached from getCallDetails, which
     * keeps the form open.
     */
    private void save(boolean fromCall) {
        final LocationManager manager = (LocationManager) getSystemService( androidx.appcompat.app.AppCompatActivity.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            buildAlertMessageNoGps();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without permission, the app's own settings screen opens and nothing is saved.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if(validate() == true) {
            // A new record, one with no type yet, gets the current version stamp.
            if(visit.tipo_registro_id == null || visit.tipo_registro_id.equals("")) {
                visit.version = "1.10";
            }

            gpsUtils = GPSUtils.getInstance();
            gpsUtils.findDeviceLocation(activity, context);
            String latitud = gpsUtils.getLatitude();
            String longitud = gpsUtils.getLongitude();
            // A blank or "0.0" coordinate stops the save with a message to wait for a better fix.
            if(latitud.trim().length() == 0  || latitud.equals("0.0") || longitud.trim().length() == 0 || longitud.equals("0.0")) {
                buildAlertMessageValidation("No se puede obtener una ubicación GPS válida, intente en unos minutos mientras su equipo obtiene una nueva ubicación.");
            } else {
                DropDown dropDownTipoRegistro = (DropDown) cbxTipoRegistro.getSelectedItem();
                visit.tipo_registro_id = dropDownTipoRegistro.key;
                // The patient is attached on the first save. The two role checks together give
                // every in-person record the save-time coordinates.
                if(visit.patient == null) {
                    visit.patient = patient;
                    if(!patient.user.coRol.equals(Common.ROL_COORDINADOR) && visit.tipo_registro_id.equals("01")) {
                        visit.latitud=latitud;
                        visit.longitud=longitud;
                    }
                    if(patient.user.coRol.equals(Common.ROL_COORDINADOR) && visit.tipo_registro_id.equals("01")) {
                        visit.latitud=latitud;
                        visit.longitud=longitud;
                    }
                }

                DropDown dropDownEtapa = (DropDown)cbxetapa.getSelectedItem();
                DropDown dropDownMotivo = (DropDown)cbxmotivo.getSelectedItem();

                // A phone record with a pending call first asks for the call details. That path
                // saves through getCallDetails, so nothing more happens here.
                if(visit.tipo_registro_id.equals("03") && call != 0) {
                    isCalling(2);
                } else {
                    DropDown dropDownSituacionLlamada = getIdFromSpinner(cbxSituacionLlamada);

                    // The placeholder stage stops the save and shows the stage error.
                    if (!dropDownEtapa.key.isEmpty())
                    {
                        // ficha stores the stage key and label; onBackPressed and setDataVisit
                        // read ficha[0].
                        visit.ficha = new String[]{dropDownEtapa.key, dropDownEtapa.value};
                        String date = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), this.input_date.getText().toString());
                        visit.fecha_visita = date;
                        // With no reason spinner adapter there is no selected reason, and the
                        // reason, location and sub-option fields are left unchanged.
                        if (dropDownMotivo != null) {
                            visit.tipo_motivo_id = dropDownMotivo.key;
                            visit.observaciones = motivootro.getText().toString();
                            DropDown dropDowmDepartamento = (DropDown) cbxdepartamento.getSelectedItem();
                            DropDown dropDowmProvincia = (DropDown) cbxprovincia.getSelectedItem();
                            DropDown dropDowmDistrito = (DropDown) cbxdistrito.getSelectedItem();
                            visit.ubigeo = has_ubigeo;
                            visit.subopciones = has_subopciones;
                            // Location codes are stored only when all three are chosen; a partial
                            // choice clears all three.
                            if (dropDowmDepartamento != null && dropDowmProvincia != null && dropDowmDistrito != null) {
                                if (dropDowmDepartamento.key.length() != 0 && dropDowmProvincia.key.length() != 0 && dropDowmDistrito.key.length() != 0) {
                                    visit.codigo_departamento = dropDowmDepartamento.key;
                                    visit.codigo_provincia = dropDowmProvincia.key;
                                    visit.codigo_distrito = dropDowmDistrito.key;
                                } else {
                                    visit.codigo_departamento = "";
                                    visit.codigo_provincia = "";
                                    visit.codigo_distrito = "";
                                }
                            }

                            List<Motivo> motivoSelect = new ArrayList<Motivo>();
                            // Only checked sub-options are stored; with no sub-options the visit
                            // gets an empty list.
                            if(subopciones.size() != 0) {
                                for (Motivo motivo: subopciones) {
                                    if(motivo.chkmarcado) {
                                        motivoSelect.add(motivo);
                                    }
                                }
                                visit.motivo_subopciones = motivoSelect;
                            } else {
                                visit.motivo_subopciones = new ArrayList<Motivo>();
                            }
                        }

                        if (visit.tipo_registro_id.equals("03")) {
                            visit.situacion_llamada_id = dropDownSituacionLlamada.key;
                        }
                        visit.tipo_registro_id  = dropDownTipoRegistro.key;
                        // The distance reason is copied even when its field is hidden, so an empty
                        // field stores "".
                        visit.motivo_mayor_distancia = motivodistancia.getText().toString();

                        // Set when the save should close the form even though no call update
                        // happened.
                        Boolean both_visits = false;
                        if (!visit.fecha_visita.isEmpty())
                        {
                            // null means the visit is valid; otherwise the text is the message
                            // shown to the user.
                            String validations = VisitCreate.IsValid(visit, isUpdateRegister);
                            if (validations == null)
                            {
                                // Counts a valid save, which the type listener later uses to show
                                // the call history.
                                clicked = clicked + 1;
                                // In-person records always collect questionnaire answers and
                                // current alerts.
                                if(visit.tipo_registro_id.equals("01"))
                                {
                                    saveAnswersQuestionaryVisit(visit);
                                    visit.alertOptions = this.alerts_messages;
                                }


                                // A phone record saved without any measured call clears its call
                                // fields and closes after saving.
                                if(visit.tipo_registro_id.equals("03") && clicked >= 1 && secondsCall.trim().length() == 0) {
                                    visit.fecha_llamada = "";
                                    visit.duracion_llamada = "";
                                    visit.estado_llamada = "";
                                    visit.longitud = "";
                                    visit.latitud = "";
                                    both_visits = true;
                                }

                                // Runs for phone records without a call date, or any record with a
                                // stored duration. The inner branch keeps the existing call date,
                                // or the first call's time, when durations exist and either a date
                                // is present or no duration was measured. Otherwise it reads date
                                // and coordinates back from the history views, converting the date
                                // to yyyy-MM-dd HH:mm:ss.
                                if((visit.tipo_registro_id.equals("03") && (visit.fecha_llamada == null || visit.fecha_llamada.equals(""))) || visit.duracion_llamada_global.size() != 0) {
                                    if(visit.duracion_llamada_global.size() != 0 && ((visit.fecha_llamada != null && !visit.fecha_llamada.equals("")) || secondsCall.trim().length() == 0)) {
                                        clickedUpdateCall = true;
                                        visit.fecha_llamada = visit.fecha_llamada.trim().length() != 0 ? visit.fecha_llamada : fecha_hora_llamada;

                                    } else {
                                        visit.fecha_llamada = getValueFromTextView(callFechaHora);
                                        String callFecha = Common.changeDateFormat(visit.fecha_llamada,"dd/MM/yyyy HH:mm:ss","yyyy-MM-dd HH:mm:ss");

                                        visit.fecha_llamada = callFecha;
                                        visit.latitud = getValueFromTextView(callLatitud);
                                        visit.longitud = getValueFromTextView(callLongitud);
                                        clickedUpdateCall = true;
                                    }

                                    // Status and duration always come from the current history
                                    // views and total.
                                    visit.estado_llamada = getValueFromTextView(callEstado);
                                    visit.duracion_llamada = secondsCall;
                                    if(secondsCall.trim().length() != 0) {
                                        if (Integer.valueOf(secondsCall) > 0) {
                                            visit.duracion_llamada_global.clear();
                                            visit.duracion_llamada_global.add(secondsCall);

                                        }
                                    }

                                    // Answers are collected only for an accepted call that met the
                                    // minimum, and not from getCallDetails, where the
                                    // questionnaire has only just appeared.
                                    if(visit.situacion_llamada_id.equals("02") && visit.duracion_llamada.trim().length() != 0 && Integer.valueOf(visit.duracion_llamada) >= getTiempoLlamada()){
                                        if(!fromCall) {
                                            saveAnswersQuestionaryVisit(visit);
                                            visit.alertOptions = this.alerts_messages;
                                        }
                                    }


                                } else {
                                    both_visits = true;
                                }

                                // The situation is taken from the spinner again. A measured call
                                // that was not accepted, or was too short, has its answers and
                                // alerts cleared.
                                if(visit.tipo_registro_id.equals("03")) {
                                    visit.situacion_llamada_id = dropDownSituacionLlamada.key;
                                    // For example, situation "03" with duration "200" clears
                                    // answers, and so does "02" with "100" when 180 s is required.
                                    if(visit.duracion_llamada.trim().length() != 0 && (!visit.situacion_llamada_id.equals("02") || Integer.valueOf(visit.duracion_llamada) < getTiempoLlamada())) {
                                        visit.answers = new ArrayList<>();
                                        visit.alertOptions = new ArrayList<>();
                                    }
                                }

                                // A referral by phone uses the save-time fix instead of call
                                // coordinates.
                                if(visit.tipo_registro_id.equals("03") && dropDownEtapa.key.contentEquals("3")) {
                                    visit.latitud = latitud;
                                    visit.longitud = longitud;
                                }

                                // The referral date is stored for stage 3 and cleared for stage 5;
                                // other stages keep their stored value.
                                if(dropDownEtapa.key.contentEquals("3")) {
                                    visit.fecha_atencion_referencia = Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("yyyy-MM-dd"), et_fecha_atencion_referencia.getText().toString());
                                } else if(dropDownEtapa.key.contentEquals("5")) {
                                    visit.fecha_atencion_referencia = "";
                                }

                                // Validation errors are stored with the visit rather than blocking
                                // the save.
                                visit.error = VisitCreate.validateForm(visit);
                                VisitDiskRepository.getInstance().save(visit);

                                // A direct save closes the form for referrals, call updates or
                                // calls with no measure. A save from a call keeps the form open
                                // and locks date, type and stage.
                                if(!fromCall) {
                                    if (both_visits || dropDownEtapa.key.contentEquals("3") || clickedUpdateCall) {
                                        onTimerTaskBackPressed();
                                    }
                                } else {
                                    this.input_date.setEnabled(false);
                                    cbxTipoRegistro.setEnabled(false);
                                    this.cbxetapa.setEnabled(false);
                                }
                            }
                            else
                            {
                                // A failed check blanks the type and situation, so the type
                                // listener treats the visit as new again, then shows the reasons.
                                visit.tipo_registro_id = "";
                                visit.situacion_llamada_id = "";
                                buildAlertMessageValidation(validations);
                            }
                        } else {
                            // An empty converted visit date marks the date field as required.
                            this.input_date.setError("Campo requerido.");
                        }

                    }
                    else
                    {
                        EtapaSetError("Seleccione una opción válida.");
                    }
                }
            }
        }
    }

    /**
     * Posts the hiding step to the UI thread's queue, so it runs after the new adapter has been
     * set on the list.
     */
    private void hideQuestions() {
        Runnable runnable =
                new Runnable() {
                    public void run() {
                        mAdapterQuestionary.hideQuestions(questionary);
                    }
                };
        new Handler().post(runnable);
    }

}
