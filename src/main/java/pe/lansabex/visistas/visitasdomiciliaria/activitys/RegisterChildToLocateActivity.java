/*
 * Registers a child to be located and stores it as a PatientEntity in the user's locally saved
 * patient list, either from a lookup by document number or from manual entry. The search button
 * checks the number against stored patients and then starts BgTaskPersonDataDataSync.
 * onPostExecute filters the returned PersonDataEntity, and showPersonDataEntity fills and locks
 * the form. The flags isDataFromApi and isDifferentDistrict, together with the stored
 * personDataEntity, carry the lookup state into getPersonDataEntity and getPatient on save. Saving
 * requires the birth date to fall inside a 119-day window, which is widened for the previous
 * period, and then opens ContactPatientNneActivity.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterDropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FechaCierre;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Nominal;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PersonDataEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskPersonDataDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

/**
 * Its onDateSet serves the material date picker and writes a zero-padded dd/MM/yyyy birth date.
 * The birth date field itself opens SelectDateFragment through calendario, which writes the same
 * format.
 */
public class RegisterChildToLocateActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    @BindView(R.id.input_direccion)
    EditText inputDireccion;
    /**
     * Logged-in user, reloaded by username in onCreate. Index 0 of its location arrays is what
     * gets compared with lookup district ids, and index 1 is what gets shown in the location
     * labels.
     */
    UserEntity user = new UserEntity();
    @BindView(R.id.spGenero)
    Spinner spGenero;
    /**
     * Shared progress dialog, created by onPreExecute, onPreExecuteRegistro or the save handler.
     * The lookup result paths dismiss it, so they need onPreExecute to have run first.
     */
    ProgressDialog progressDialog;
    String noPatient = "";

    /**
     * Latest lookup result. showPersonDataEntity replaces it and clean resets it. On save,
     * getPersonDataEntity copies its id, membership flags, names, district and centro poblado.
     */
    PersonDataEntity personDataEntity = new PersonDataEntity();
    @BindView(R.id.etFechaNacimiento)
    EditText etFechaNacimiento;
    @BindView(R.id.iv_save_child)
    ImageView iv_save_child;
    /**
     * True once showPersonDataEntity has filled the form from a lookup. While it is true, a type
     * change keeps the number, isEnabled leaves the type spinner alone, getPersonDataEntity takes
     * the id and names from personDataEntity, and the patient is not marked as created manually.
     */
    boolean isDataFromApi = false;
    /**
     * Set when the looked-up district differs from the user's district; getPatient then generates
     * a new id instead of using the lookup id. It is reset by clean, by a type change on manual
     * data and by onAlertMessageValidation.
     */
    boolean isDifferentDistrict = false;
    /**
     * Stored patients of this user, read once in onCreate. Saving appends the new patient and
     * writes the whole list back.
     */
    List<PatientEntity> listaPatient = new ArrayList<>();
    @BindView(R.id.spTipoDocumento)
    Spinner spTipoDocumento;
    @BindView(R.id.etNombre)
    EditText etNombre;
    @BindView(R.id.etApPaterno)
    EditText etApPaterno;
    @BindView(R.id.etApMaterno)
    EditText etApMaterno;
    @BindView(R.id.tvPais)
    TextView tvPais;
    @BindView(R.id.tvDepartamento)
    TextView tvDepartamento;
    @BindView(R.id.tvProvincia)
    TextView tvProvincia;
    @BindView(R.id.tvDistrito)
    TextView tvDistrito;
    @BindView(R.id.tvCentropoblado)
    TextView tvCentropoblado;
    @BindView(R.id.etEdad)
    EditText etEdad;
    @BindView(R.id.etNumeroDocumento)
    EditText etNumeroDocumento;
    @BindView(R.id.rlApPaterno)
    RelativeLayout rlApPaterno;
    @BindView(R.id.rlApMaterno)
    RelativeLayout rlApMaterno;
    private PatientEntity patientclone;
    private String sketch;
    @BindView(R.id.tvPertenece)
    TextView tvPertenece;
    @BindView(R.id.rlNumeroDocumento)
    RelativeLayout rlNumeroDocumento;
    @BindView(R.id.btSearch)
    ImageView btSearch;
    @BindView(R.id.btClean)
    ImageView btClean;
    @BindView(R.id.llDireccionReniec)
    LinearLayout llDireccionReniec;
    private ArrayList<DropDown> listaGenero;
    private ArrayList<DropDown> listaTipoDocumento;
    private ArrayList<DropDown> listaPeriodoUbicacion;
    @BindView(R.id.spPeriodoUbicacion)
    Spinner spPeriodoUbicacion;
    @BindView(R.id.llViviendaActual)
    LinearLayout llViviendaActual;
    @BindView(R.id.rlPeriodoUbicacion)
    RelativeLayout rlPeriodoUbicacion;
    private PatientEntity patient;
    private static final int PICK_IMAGE_REQUEST = 100;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    Context context;

    /**
     * A new task is built for every search and is given the selected period key, the user and this
     * activity.
     */
    BgTaskPersonDataDataSync bgTaskPersonDataDataSync;
    RegisterChildToLocateActivity myActivity;
    private UserEntity actor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_child_to_locate);
        // Views must be bound before setTipoDocumento fills the spinners and before any listener
        // is attached.
        ButterKnife.bind(this);
        context = this;

        // All three spinners get adapters over non-empty lists, so the later DropDown casts of
        // getSelectedItem find an item. The period spinner starts on its first entry, key "1".
        setTipoDocumento();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        myActivity = this;

        // Must be loaded before setDataCoordinador and the click handlers, which all read its
        // location arrays.
        this.user = UserDiskRepository.getInstance()
                .get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the stored patients on every click, so the duplicate check reflects
                // what is on disk now.
                List<PatientEntity> allPatientsActual =
                        PatientDiskRepository.getInstance().read(new PatientByUserSpecification(user));
                if (allPatientsActual.size()!=0){
                    // The counter starts the lookup only after the last stored patient has been
                    // checked. With three patients and no match, cont reaches 3 on the third item
                    // and the task runs once; a match returns earlier with an alert.
                    int cont = 0;
                    for (PatientEntity item : allPatientsActual){
                        cont++;
                        if (item.documento_numero.equals(getNumeroDocumento())){
                            Common.onAlertMessageValidation(context,
                                    "El número de documento ya se encuentra en la lista de niños ubicados");
                            return;
                        }
                        else {
                            if (cont==allPatientsActual.size()){
                                bgTaskPersonDataDataSync =
                                        new BgTaskPersonDataDataSync(((DropDown) spPeriodoUbicacion.getSelectedItem()).key,user,
                                                myActivity, null, 101);
                                bgTaskPersonDataDataSync.execute();
                            }
                        }
                    }
                    // Returns so that the code below, which handles an empty list, does not start
                    // a second lookup.
                    return;
                }
                // Reached only when no patient is stored, so there is nothing to compare against.
                bgTaskPersonDataDataSync =
                        new BgTaskPersonDataDataSync(((DropDown) spPeriodoUbicacion.getSelectedItem()).key,user,
                                myActivity, null, 101);
                bgTaskPersonDataDataSync.execute();
            }
        });

        btClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });

        // Loaded once; the save handler appends to this same list.
        listaPatient = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(user));

        iv_save_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The period check runs before validateData. An empty birth date therefore
                    // fails to parse in perteneceByMonth and shows the period message rather than
                    // the missing-date toast.
                    if (perteneceByMonth(getValueFromEditText(etFechaNacimiento))){
                        if (validateData()){
                            // getPersonDataEntity reads the form and the lookup state, and
                            // getPatient turns that into the stored record and chooses its id.
                            PatientEntity patientEntity = getPatient(getPersonDataEntity());

                            listaPatient.add(patientEntity);
                            // Writes the full list: the existing patients plus the new one.
                            PatientDiskRepository.getInstance().save(listaPatient);
                            progressDialog = new ProgressDialog(RegisterChildToLocateActivity.this, R.style.Base_AppTheme_Dialog);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setMessage("Cargando...");
                            progressDialog.show();


                            // This local variable shadows the context field, so the intent is
                            // built from the application context.
                            Context context = getApplicationContext();

                            Intent intentSearchPatient = new Intent(context, ContactPatientNneActivity.class);
                            intentSearchPatient.putExtra("EXTRA_PATIENT", patientEntity);
                            // The next screen gets the new patient and an empty visit. finish then
                            // removes this screen, so going back does not return to the filled
                            // form.
                            intentSearchPatient.putExtra("EXTRA_VISIT", new VisitEntity());

                            startActivity(intentSearchPatient);
                            finish();
                        }
                    }
                    else {
                        // Shown both when the date is outside the window and when it does not
                        // parse.
                        Common.onAlertMessageValidation(RegisterChildToLocateActivity.this,
                                "No corresponde al periodo, no se puede registrar");
                    }
            }
        });

        spTipoDocumento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DropDown selectedItem = (DropDown) parent.getItemAtPosition(position);
                // After a lookup, the type spinner is set from the result. The number is cleared
                // only when the form does not hold looked-up data.
                if (!isDataFromApi) {
                    etNumeroDocumento.setText("");
                    isDifferentDistrict =false;
                }

                // The arguments to seeByDocumentType are View visibility values, 0 for VISIBLE and
                // 8 for GONE. For example, "00" gives (8,8,8), which hides the number row, the
                // search and clean buttons and the address block, and it enables name, birth date
                // and gender for manual entry. "01" gives (0,0,0) with isEnabled(true,false), so
                // the name fields stay locked until a lookup fills them.
                switch (selectedItem.key){
                    case "01": // DNI
                        etNumeroDocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                        Common.setCaracteresMaximo(etNumeroDocumento, 8);
                        isEnabled(true, false);
                        seeByDocumentType(0,0,0);
                        visibilityLastName(View.GONE);
                        break;
                    case "cnv": // CNV
                        etNumeroDocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                        Common.setCaracteresMaximo(etNumeroDocumento, 10);
                        isEnabled(true, false);
                        seeByDocumentType(0,0,0);
                        visibilityLastName(View.GONE);
                        break;
                    case "cui" : // CUI
                        etNumeroDocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                        Common.setCaracteresMaximo(etNumeroDocumento, 8);
                        isEnabled(true, false);
                        seeByDocumentType(0,0,0);
                        visibilityLastName(View.GONE);
                        break;
                    // "03" keeps the search but hides the address block. onPostExecute and
                    // showPersonDataEntity also treat this key specially: they skip the period
                    // check and leave birth date and gender editable.
                    case "03": // Carnet Extranjería
                        etNumeroDocumento.setInputType(InputType.TYPE_CLASS_NUMBER);
                        Common.setCaracteresMaximo(etNumeroDocumento, 12);
                        isEnabled(true, false);
                        seeByDocumentType(0,0,8);
                        visibilityLastName(View.GONE);
                        break;
                    // No number is typed for this type, so no input type or length limit is set,
                    // and the field keeps whatever limits it had.
                    case "00": // Sin Documento
                        seeByDocumentType(8,8,8);
                        isEnabled(true, true);
                        visibilityLastName(View.VISIBLE);
                        break;
                    // "04" shows the number but hides the search, so the child is entered by hand
                    // with the number and separate last names.
                    case "04": // Acta de Nacimiento
                        etNumeroDocumento.setInputType(InputType.TYPE_CLASS_TEXT);
                        Common.setCaracteresMaximo(etNumeroDocumento, 10);
                        isEnabled(true, true);
                        seeByDocumentType(0,8,8);
                        visibilityLastName(View.VISIBLE);
                        break;
                    case "06": // Pasaporte
                        etNumeroDocumento.setInputType(InputType.TYPE_CLASS_TEXT);
                        Common.setCaracteresMaximo(etNumeroDocumento, 12);
                        isEnabled(true, false);
                        seeByDocumentType(0,0,8);
                        visibilityLastName(View.GONE);
                        break;
                    case "07": // DNI Extranjero
                        etNumeroDocumento.setInputType(InputType.TYPE_CLASS_TEXT);
                        Common.setCaracteresMaximo(etNumeroDocumento, 12);
                        isEnabled(true, false);
                        seeByDocumentType(0,0,8);
                        visibilityLastName(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The picker's earliest date is widened by the closing-date additional days, computed at
        // the moment of the click.
        etFechaNacimiento.setOnClickListener(view -> calendario(etFechaNacimiento, etEdad, getAdditionalDays()));

        // Runs after user is loaded, because it reads the user's location names.
        setDataCoordinador();
        validatePreviousPeriod();
    }
    /**
     * Makes the period spinner row visible only when Common.validate_previous_period returns true;
     * nothing in this class hides it again.
     */
    private void validatePreviousPeriod(){
        UserEntity user = UserDiskRepository.getInstance()
                .get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        Boolean isOnPeriodLastOne = Common.validate_previous_period(user,null);

        if (isOnPeriodLastOne){
            rlPeriodoUbicacion.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The first value sets the number row, the second sets both the search and clean buttons, and
     * the third sets the llDireccionReniec block.
     */
    private void seeByDocumentType(int tipo_documento, int search, int direccion_reniec){
        rlNumeroDocumento.setVisibility(tipo_documento);
        btSearch.setVisibility(search);
        btClean.setVisibility(search);
        llDireccionReniec.setVisibility(direccion_reniec);
    }
    /**
     * Fills the four location labels from the user's display names at index 1. clean calls it
     * again to restore them.
     */
    private void setDataCoordinador(){
        tvPais.setText(user.country_id[1]);
        tvDepartamento.setText(user.departamento_id[1]);
        tvProvincia.setText(user.provincia_id[1]);
        tvDistrito.setText(user.district_id[1]);
    }
    private void visibilityLastName(int type){
        rlApPaterno.setVisibility(type);
        rlApMaterno.setVisibility(type);
    }

    public DropDown getTipoDocumento(){
        return (DropDown) spTipoDocumento.getSelectedItem();
    }
    public DropDown getValueFromSpinner(Spinner spinner){
        return (DropDown) spinner.getSelectedItem();
    }
    public String getNumeroDocumento(){
        return etNumeroDocumento.getText().toString().trim();
    }
    /**
     * Resets every input, the stored lookup result and both flags. isDataFromApi is cleared before
     * isEnabled so that the type spinner, which is locked after a lookup, becomes enabled again.
     */
    private void clean(){
        etNumeroDocumento.setText("");
        etNombre.setText("");
        etApPaterno.setText("");
        etApMaterno.setText("");
        etFechaNacimiento.setText("");
        etEdad.setText("");
        spGenero.setSelection(0);
        tvPertenece.setText("Pertenece: Niño nuevo");
        inputDireccion.setText("");
        personDataEntity  = new PersonDataEntity();
        setDataCoordinador();

        isDataFromApi = false;
        isDifferentDistrict =false;
        isEnabled(true, true);
    }
    /**
     * params1 enables the type spinner and the number, and params2 enables name, birth date and
     * gender. The spinner is skipped while isDataFromApi is true, so a type set from a lookup
     * stays locked.
     */
    private void isEnabled(boolean params1, boolean params2){

        if (!isDataFromApi) {
            spTipoDocumento.setEnabled(params1);
        }
        etNumeroDocumento.setEnabled(params1);
        etNombre.setEnabled(params2);
        etFechaNacimiento.setEnabled(params2);
        spGenero.setEnabled(params2);
    }
    private String getValueFromEditText(EditText edit){
        return edit.getText().toString().trim();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setTipoDocumento(){
        listaTipoDocumento = new ArrayList<>();
        listaTipoDocumento.add(new DropDown("01", "DNI"));
        listaTipoDocumento.add(new DropDown("cnv", "CNV"));
        listaTipoDocumento.add(new DropDown("cui", "CUI"));
        listaTipoDocumento.add(new DropDown("03", "Carnet Extranjería"));
        listaTipoDocumento.add(new DropDown("00", "Sin Documento"));
        listaTipoDocumento.add(new DropDown("04", "Acta de Nacimiento"));
        listaTipoDocumento.add(new DropDown("06", "Pasaporte"));
        listaTipoDocumento.add(new DropDown("07", "DNI Extranjero"));

        AdapterDropDown adapterDropDown = new AdapterDropDown(this, listaTipoDocumento);
        spTipoDocumento.setAdapter(adapterDropDown);


        listaGenero = new ArrayList<>();
        listaGenero.add(new DropDown("", "-- Seleccione --"));
        listaGenero.add(new DropDown("male", "Hombre"));
        listaGenero.add(new DropDown("female", "Mujer"));

        AdapterDropDown adapter = new AdapterDropDown(this, listaGenero);
        spGenero.setAdapter(adapter);


        listaPeriodoUbicacion = new ArrayList<>();
        listaPeriodoUbicacion.add(new DropDown("1", "PERIODO ACTUAL"));
        listaPeriodoUbicacion.add(new DropDown("2", "PERIODO ANTERIOR"));

        AdapterDropDown adapterPeriodoUbicacion = new AdapterDropDown(this, listaPeriodoUbicacion);
        spPeriodoUbicacion.setAdapter(adapterPeriodoUbicacion);
    }

    /**
     * monthOfYear is zero-based, so it is padded below index 9 and then incremented. Day 5 with
     * month index 8 becomes "05/09/" followed by the year.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String desc = (dayOfMonth<10?"0":"")+dayOfMonth+"/"+(monthOfYear<9?"0":"")+(monthOfYear+1)+"/"+year;
        etFechaNacimiento.setText(desc);
    }
    /**
     * Shows the query progress dialog that onPostExecute and its helpers later dismiss.
     */
    public void onPreExecute() {
        progressDialog = new ProgressDialog(this, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Consultando, espere un momento por favor");
        progressDialog.show();
    }
    public void onProgressUpdate() {
    }

    /**
     * Same as onPreExecute, but with a registering message.
     */
    public void onPreExecuteRegistro() {
        progressDialog = new ProgressDialog(this, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Registrando, espere un momento por favor");
        progressDialog.show();
    }
    public void onProgressUpdateRegistro() {
    }
    public void onCancelled(PersonDataEntity personDataEntity) {

    }
    public void onCancelledRegistro(PersonDataEntity personDataEntity) {

    }
    /**
     * Filters a lookup result in order. A missing number, or a birth date or name equal to
     * "false", counts as not found. A result with mostrar_sms only shows its sms_registro.
     * Otherwise the birth date must fit the period unless the type is "03", and a district other
     * than the user's asks for confirmation before showPersonDataEntity fills the form.
     */
    public void onPostExecute(PersonDataEntity personDataEntity) {

        if (personDataEntity.getNumero_documento()==null || personDataEntity.getNumero_documento().trim().length() == 0){
            // Not found: the last-name fields are shown and the name fields enabled (enable1
            // true), so the child can be entered by hand.
            onAlertMessageValidation(View.VISIBLE, true,"No se encontró datos con el número ingresado");
            return;
        }
        if (personDataEntity.fecha_nacimiento.equals("false") || personDataEntity.nombres.equals("false")) {
            onAlertMessageValidation(View.VISIBLE, true,"No se encontró datos con el número ingresado");
            return;
        }
        if (personDataEntity.mostrar_sms){
            // Shows the server message with the last names hidden and the name fields kept locked.
            onAlertMessageValidation(View.GONE, false,personDataEntity.sms_registro);
        }
        else {
            if (getValueFromSpinner(spTipoDocumento).key.equals("03") // Extranjero
                    || perteneceByMonth(Common.changeDateFormat(personDataEntity.getFecha_nacimiento(), "yyyy-MM-dd", "dd/MM/yyyy"))){
                // Compares the lookup district with the user's code at index 0. On a mismatch the
                // flag is set before the dialog, so getPatient generates a fresh id if the user
                // accepts.
                if (!personDataEntity.distrito_id.trim().equals(user.district_id[0])){
                    isDifferentDistrict =true;
                    noPertenecePadron(this, "No pertenece a su distrito. ¿Está seguro de registrarlo?",personDataEntity);

                    return;
                }
                showPersonDataEntity(personDataEntity);
            }else {
                isDifferentDistrict =false;
                progressDialog.dismiss();
                Common.onAlertMessageValidation(this, "No corresponde al periodo, no se puede registrar");
                return;
            }

        }
    }
    /**
     * Shared failure path. It dismisses the progress dialog, shows the alert and sets last-name
     * visibility. It resets both flags before isEnabled, so the type spinner and number become
     * editable again and the name fields follow enable1.
     */
    private void onAlertMessageValidation(int type, boolean enable1, String message){
        progressDialog.dismiss();
        Common.onAlertMessageValidation(this, message);
        visibilityLastName(type);

        isDataFromApi = false;
        isDifferentDistrict = false;
        isEnabled(true, enable1);
    }


    /**
     * Non-cancelable confirmation for a child from another district. "No" dismisses the progress
     * dialog and clears the form. "Si" fills the form and leaves isDifferentDistrict true for
     * getPatient.
     */
    public void noPertenecePadron(Context context, String mensage, PersonDataEntity personDataEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Base_AppTheme_Dialog));
        builder.setMessage(mensage).setCancelable(false);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                clean();
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // showPersonDataEntity dismisses the progress dialog, which stayed open while the
                // question was shown.
                showPersonDataEntity(personDataEntity);
            }

        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    public void onPostExecuteRegistro(PersonDataEntity personDataEntity) {

    }


    /**
     * Returns the extra days of the FechaCierre whose month (trimmed, case-insensitive) and year
     * (compared as strings) match the user's period; a later match replaces an earlier one. It
     * returns 0 when the user has no period, has no closing dates, or the chosen entry's field is
     * null.
     */
    public int getAdditionalDays(){
        int additionalDays = 0;
        // Reloads the user from disk rather than reading the user field.
        UserEntity user = UserDiskRepository.getInstance()
                .get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        if (user.period!= null && user.fechaCierreList.size()!=0){

            FechaCierre fechaCierre = new FechaCierre();

            for (FechaCierre item : user.fechaCierreList){
                if (user.period.month.trim().equalsIgnoreCase(item.month.trim()))
                    if (String.valueOf(user.period.year).equals(String.valueOf(item.year))){
                        fechaCierre = item;
                    }
            }
            if (fechaCierre.day_additional_opening_record_act_1!=null){
                additionalDays = fechaCierre.day_additional_opening_record_act_1;
            }
        }

        return additionalDays;
    }

    /**
     * True when the dd/MM/yyyy date is at most the allowed number of whole days before now: 119
     * for period "1", and 119 plus getAdditionalDays otherwise. With 10 additional days, a child
     * born 125 days ago fails under "1" (125 > 119) but passes under "2" (125 ≤ 129). Unparseable
     * text returns false, and a future date gives a negative count and passes.
     */
    public boolean perteneceByMonth(String text){

        int days =0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {

            Date fechaSeleccionada = sdf.parse(text);
            Calendar fSeleccionada = new GregorianCalendar();
            fSeleccionada.setTime(fechaSeleccionada);
            Calendar fechaActual = new GregorianCalendar();
            fechaActual.setTime(new Date());

            Date fechaActual1 = new Date();
            long difference = fechaActual1.getTime() -  fechaSeleccionada.getTime();

            // The TimeUnit conversion truncates, so partial days are dropped: 119 days and 23
            // hours counts as 119.
            days = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            int additionalDays = 119;
            String valPeriodo = ((DropDown) spPeriodoUbicacion.getSelectedItem()).key;

            if (valPeriodo.equals("1")){
                additionalDays = 119;
            }
            else {
                additionalDays = 119+ getAdditionalDays();
            }

            if (days > additionalDays){
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fills the form from a lookup result. It selects and locks the matching type, stores pde as
     * personDataEntity, and shows the full name, age, birth date, centro poblado, address and
     * membership label. It then marks the data as coming from the lookup and locks the inputs.
     */
    public void showPersonDataEntity(PersonDataEntity pde){
        int cont = 0;
        // cont tracks the list position, which matches the spinner position because the adapter
        // was built from listaTipoDocumento.
        for (DropDown item : listaTipoDocumento){
            if (item.key.contentEquals(pde.documento_tipo)){
                spTipoDocumento.setSelection(cont);
                spTipoDocumento.setEnabled(false);
            }
            cont++;
        }

        // Both the direct path and the "Si" dialog path reach this point, which dismisses the
        // dialog shown by onPreExecute.
        progressDialog.dismiss();
        noPatient ="";
        personDataEntity = new PersonDataEntity();
        personDataEntity = pde;
        etNumeroDocumento.setText(pde.getNumero_documento());
        etNombre.setText(pde.getNombres()+" "+pde.getApellido_paterno()+" "+pde.getApellido_materno());
        noPatient = pde.getNombres();
        // A ccpp id counts only when it is non-null, non-blank and not the text "false"; otherwise
        // the label keeps its previous text. getPersonDataEntity applies the same rule.
        if (personDataEntity.getCcpp_id() != null && personDataEntity.getCcpp_id().trim().length()!=0 && !personDataEntity.getCcpp_id().equalsIgnoreCase("false")){
            tvCentropoblado.setText(pde.getNombre_ccpp());
        }
        if (pde.direccion_reniec !=null && pde.direccion_reniec.trim().length()!=0 && !pde.direccion_reniec.equalsIgnoreCase("false")){
            inputDireccion.setText(pde.direccion_reniec);
        }
        else {
            // With no usable address, the address block is hidden.
            llDireccionReniec.setVisibility(View.GONE);
        }
        // Positions 1 and 2 are male and female in listaGenero; any other value leaves the current
        // choice.
        if (pde.getGenero().contentEquals("male")){
            spGenero.setSelection(1);
        }else if(pde.getGenero().contentEquals("female")){
            spGenero.setSelection(2);
        }
        // A throwaway PatientEntity that holds only the birth date computes the age text.
        PatientEntity patientEntity = new PatientEntity();
        patientEntity.fecha_nac = pde.getFecha_nacimiento();
        try {
            etEdad.setText( new String (patientEntity.getAge().getBytes("ISO-8859-1"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        visibilityLastName(View.GONE);

        // Set before isEnabled, so that call leaves the already locked type spinner untouched.
        isDataFromApi = true;

        isEnabled(false, false);

        // For "03", birth date and gender stay editable, and the birth date is filled only when
        // the lookup has one. Other types always take the lookup date.
        if (getValueFromSpinner(spTipoDocumento).key.equals("03")){ // Extranjero
            etFechaNacimiento.setEnabled(true);
            spGenero.setEnabled(true);
            if (pde.getFecha_nacimiento()!=null && pde.getFecha_nacimiento().trim().length()!=0){
                etFechaNacimiento.setText(Common.changeDateFormat(pde.getFecha_nacimiento(), "yyyy-MM-dd", "dd/MM/yyyy"));
            }
        }else {
            etFechaNacimiento.setText(Common.changeDateFormat(pde.getFecha_nacimiento(), "yyyy-MM-dd", "dd/MM/yyyy"));
        }

        // "0" and "1" get their own labels; "2" and any other value show the new-child label.
        if (pde.de_tu_distrito.equals("0")){
            tvPertenece.setText("Pertenece: No es de tu distrito");
        }
        else
        if (pde.de_tu_distrito.equals("1")){
            tvPertenece.setText("Pertenece: De tu distrito");
        }
        else
        if (pde.de_tu_distrito.equals("2")){
            tvPertenece.setText("Pertenece: Niño nuevo");
        }
        else {
            tvPertenece.setText("Pertenece: Niño nuevo");
        }
    }

    /**
     * Builds the record from the form. After a lookup, the id, membership flags and names come
     * from personDataEntity, so the combined name shown in etNombre is never parsed. For manual
     * entry the id is empty, de_tu_distrito is "2", pertenece_padron is "false" and the names come
     * from the three fields. Location always comes from the user.
     */
    private PersonDataEntity getPersonDataEntity(){
        PersonDataEntity personDataEntityNew = new PersonDataEntity();
        personDataEntityNew.setTipo_documento(getTipoDocumento().key);
        personDataEntityNew.setNumero_documento(getValueFromEditText(etNumeroDocumento));
        if (isDataFromApi){
            personDataEntityNew.setId(personDataEntity.getId());
            personDataEntityNew.setDe_tu_distrito(personDataEntity.getDe_tu_distrito());
            personDataEntityNew.setPertenece_padron(personDataEntity.getPertenece_padron());
            personDataEntityNew.setNombres(personDataEntity.getNombres());
            personDataEntityNew.setApellido_paterno(personDataEntity.getApellido_paterno());
            personDataEntityNew.setApellido_materno(personDataEntity.getApellido_materno());
            // district_id_pn_net holds the lookup district only when it differs from the user's
            // district, and is empty otherwise.
            if (!personDataEntity.distrito_id.trim().equals(user.district_id[0])){ // otro distrito
                personDataEntityNew.setDistrict_id_pn_net(personDataEntity.getDistrito_id());
            }
            else {
                personDataEntityNew.setDistrict_id_pn_net("");
            }

        }else {
            personDataEntityNew.setId("");
            personDataEntityNew.setDe_tu_distrito("2");
            personDataEntityNew.setPertenece_padron("false");
            personDataEntityNew.setNombres(getValueFromEditText(etNombre));
            personDataEntityNew.setApellido_paterno(getValueFromEditText(etApPaterno));
            personDataEntityNew.setApellido_materno(getValueFromEditText(etApMaterno));
            personDataEntityNew.setDistrict_id_pn_net("");
        }
        // The birth date stays in dd/MM/yyyy here; getPatient converts it.
        personDataEntityNew.setFecha_nacimiento(getValueFromEditText(etFechaNacimiento));
        personDataEntityNew.setGenero(getValueFromSpinner(spGenero).key);
        personDataEntityNew.setDistrito_id(user.district_id[0]);
        personDataEntityNew.setPais(user.country_id[1]);
        personDataEntityNew.setDepartamento(user.departamento_id[1]);
        personDataEntityNew.setProvincia(user.provincia_id[1]);
        personDataEntityNew.setDistrito(user.district_id[1]);

        // Uses the same ccpp rule as showPersonDataEntity and stores an empty id and name when the
        // check fails.
        if (personDataEntity.getCcpp_id() != null && personDataEntity.getCcpp_id().trim().length()!=0 && !personDataEntity.getCcpp_id().equalsIgnoreCase("false")){
            personDataEntityNew.setCcpp_id(personDataEntity.getCcpp_id());
            personDataEntityNew.setNombre_ccpp(personDataEntity.getNombre_ccpp());
        }
        else {
            personDataEntityNew.setCcpp_id("");
            personDataEntityNew.setNombre_ccpp("");
        }

        personDataEntityNew.setDireccion_reniec(getValueFromEditText(inputDireccion));

        return personDataEntityNew;
    }

    private PatientEntity getPatient(PersonDataEntity personDataEntity){

        PatientEntity patientEntity = new PatientEntity();
        // Uses a new id, "0" followed by the current millisecond count, when the id is "false" or
        // empty (manual entries), when the child is outside the padron, or when it is from another
        // district. Only a lookup child in the padron and in the user's district keeps the lookup
        // id.
        patientEntity.id = personDataEntity.id.trim().equals("false") || personDataEntity.id.equals("") || personDataEntity.pertenece_padron.equals("false") || isDifferentDistrict ? "0" + Calendar.getInstance().getTimeInMillis() : personDataEntity.id;
        // Keeps the lookup id as the previous id only for a padron child with de_tu_distrito "0";
        // otherwise it is empty.
        patientEntity.id_anterior_nne = personDataEntity.pertenece_padron.equals("true") && personDataEntity.de_tu_distrito.equals("0") ? personDataEntity.id : "";

        patientEntity.de_tu_distrito = personDataEntity.getDe_tu_distrito();
        // tipo_listado is "" outside the padron; otherwise it is "1" or "0" copied from
        // de_tu_distrito, and "" for any other value such as "2".
        patientEntity.tipo_listado = personDataEntity.getPertenece_padron().equals("false") ? "" : personDataEntity.getDe_tu_distrito().equals("1") ? "1" : personDataEntity.getDe_tu_distrito().equals("0") ? "0" : "";

        patientEntity.user = user;
        patientEntity.documento_tipo = personDataEntity.getTipo_documento();
        patientEntity.documento_numero = personDataEntity.getNumero_documento();
        // Converts the dd/MM/yyyy form value back to yyyy-MM-dd.
        patientEntity.fecha_nac = Common.changeDateFormat(personDataEntity.getFecha_nacimiento(),
                "dd/MM/yyyy", "yyyy-MM-dd");
        patientEntity.gender = personDataEntity.getGenero();
        patientEntity.creado_manual = !isDataFromApi;

        patientEntity.country_id = new String[]{"", personDataEntity.getPais()};
        patientEntity.state_id = new String[]{"", personDataEntity.getDepartamento()};
        patientEntity.province_id = new String[]{"", personDataEntity.getProvincia()};
        // Only the district array carries a code, the user's; the other arrays have an empty code
        // and a display name only.
        patientEntity.district_id = new String[]{user.district_id[0], personDataEntity.getDistrito()};
        patientEntity.district_id_pn_net = personDataEntity.getDistrict_id_pn_net();
        patientEntity.centropoblado_id = new String[]{personDataEntity.getCcpp_id(), personDataEntity.getNombre_ccpp()};
        patientEntity.zona_id = false;
        patientEntity.manzana_id = false;
        patientEntity.sectorial_id = false;
        patientEntity.direccion = personDataEntity.getDireccion_reniec();
        patientEntity.name = personDataEntity.getNombres()+" "+personDataEntity.getApellido_paterno()+" "+personDataEntity.getApellido_materno();
        patientEntity.nombres = personDataEntity.getNombres();
        patientEntity.paterno = personDataEntity.getApellido_paterno();
        patientEntity.materno = personDataEntity.getApellido_materno();
        patientEntity.sketch = "false";
        // Address parts that are null in the record become the text "false", except referencia,
        // which becomes empty.
        patientEntity.nombre_via = personDataEntity.nombre_via != null ? personDataEntity.nombre_via : "false";
        patientEntity.puerta = personDataEntity.puerta != null ? personDataEntity.puerta : "false";
        patientEntity.block = personDataEntity.block != null ? personDataEntity.block : "false";
        patientEntity.piso = personDataEntity.piso != null ? personDataEntity.piso : "false";
        patientEntity.referencia = personDataEntity.referencia_direccion != null ? personDataEntity.referencia_direccion : "";
        patientEntity.interior = personDataEntity.interior != null ? personDataEntity.interior : "false";
        patientEntity.lote = personDataEntity.lote != null ? personDataEntity.lote : "false";
        patientEntity.nominal = new Nominal();
        patientEntity.error = "false";
        patientEntity.madre_celular = personDataEntity.madre_celular != null ? personDataEntity.madre_celular: "false";
        // Records the period the child was located for, key "1" or "2".
        patientEntity.periodo_ubicacion = ((DropDown)spPeriodoUbicacion.getSelectedItem()).key;

        return patientEntity;
    }

    //fecha
    public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

        /**
         * Zero means no previous date; onCreateDialog then opens on today.
         */
        int year_x = 0;
        int month_x = 0;
        int day_x = 0;
        /**
         * Extra days from getAdditionalDays, used to widen the earliest selectable date.
         */
        int days;
        String previousDate;

        EditText mtexto;
        EditText edad;

        /**
         * Android recreates fragments through this constructor, which leaves mtexto and edad null;
         * populateSetDate returns early in that case.
         */
        public SelectDateFragment() {
        }

        /**
         * Reads an existing date by fixed positions, so the text must be exactly dd/MM/yyyy.
         * "05/09/" gives day 5 and month index 8, and the year comes from characters 6 to 10.
         */
        public SelectDateFragment(EditText fecha, EditText edad, int additionalDays) {
            previousDate = fecha.getText().toString();
            this.mtexto = fecha;
            this.edad = edad;
            this.days=additionalDays;

            if (fecha.getText().length() != 0) {
                this.day_x = Integer.valueOf(this.mtexto.getText().toString().substring(0, 2));
                this.month_x = Integer.valueOf(this.mtexto.getText().toString().substring(3, 5)) - 1;
                this.year_x = Integer.valueOf(this.mtexto.getText().toString().substring(6, 10));
            }
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            UserEntity user = UserDiskRepository.getInstance()
                    .get(new UserByUsernameSpecification(UserCredential.getInstance().username));

            // The range depends on Common.validate_previous_period, not on the period spinner. A
            // date allowed here can therefore still be rejected by perteneceByMonth under period
            // "1".
            Boolean isOnPeriodLastOne = Common.validate_previous_period(user,null);
            int previousDaysRandge = -119;

            if (isOnPeriodLastOne){
                // Bitwise NOT gives -(days+119). With 10 extra days, ~128 is -129, which matches
                // the 119-plus-extra limit in perteneceByMonth.
                previousDaysRandge = ~(days+118);
            }

            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.DAY_OF_MONTH, previousDaysRandge);
            Calendar maxDate = Calendar.getInstance();
            // Adding 0 keeps the maximum at today, so future birth dates cannot be picked.
            maxDate.add(Calendar.DAY_OF_MONTH, 0);

            final Calendar c = Calendar.getInstance();

            int year = this.year_x;
            int month = this.month_x;
            int day = this.day_x;
            // Sin fecha previa se abre en la fecha actual
            if (year == 0) {
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }

            // Crear una nueva instancia de DatePickerDialog y devolverlo
            android.app.DatePickerDialog dpd = new android.app.DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);
            dpd.getDatePicker().setMinDate(minDate.getTimeInMillis());
            dpd.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * Writes the picked date as dd/MM/yyyy, then converts it to yyyy-MM-dd for a throwaway
         * PatientEntity whose getAge text fills the age field.
         */
        public void populateSetDate(int year, int month, int day) {
            if (mtexto == null) {
                return;
            }

            Calendar mycal = new GregorianCalendar();
            // set leaves the current time of day in place; only the formatted date is used.
            mycal.set(year, month, day);
            Date startDate = mycal.getTime();

            mtexto.setText(new SimpleDateFormat("dd/MM/yyyy").format(startDate));

            PatientEntity patientEntity = new PatientEntity();
            patientEntity.fecha_nac = Common.changeDateFormat(mtexto.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
            try {
                edad.setText( new String (patientEntity.getAge().getBytes("ISO-8859-1"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        public void differenceEdad(String date){
            Date fechaSeleccionada = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                fechaSeleccionada = sdf.parse(date);
                Calendar fSeleccionada = new GregorianCalendar();
                fSeleccionada.setTime(fechaSeleccionada);
                Calendar fechaActual = new GregorianCalendar();
                fechaActual.setTime(new Date());

                if (fechaActual.get(Calendar.YEAR) == fSeleccionada.get(Calendar.YEAR)
                        && fechaActual.get(Calendar.MONTH) == fSeleccionada.get(Calendar.MONTH)
                        && fechaActual.get(Calendar.DAY_OF_MONTH) == fSeleccionada.get(Calendar.DAY_OF_MONTH)) {
                    // significa que que las fechas son iguales
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the framework fragment manager because SelectDateFragment extends
     * android.app.DialogFragment.
     */
    public void calendario(final EditText fecha, final EditText edad, int additionalDays) {
        DialogFragment pickerYear = new SelectDateFragment(fecha, edad, additionalDays);
        pickerYear.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Checks name, birth date and gender in that order and stops at the first gap with a toast.
     * Gender key "" is the placeholder at position 0. After a lookup, etNombre holds the combined
     * name, so the name check passes.
     */
    public boolean validateData(){
        if (getValueFromEditText(etNombre).length() == 0) {
            Toast.makeText(getApplicationContext(),  "Ingrese nombre", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getValueFromEditText(etFechaNacimiento).length() == 0) {
            Toast.makeText(getApplicationContext(),  "Ingrese fecha de nacimiento", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getValueFromSpinner(spGenero).key.equals("")) {
            Toast.makeText(getApplicationContext(),  "Seleccione género", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

}
