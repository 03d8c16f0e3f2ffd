/*
 * Shows one patient's contact and address details, received in the launching intent, and lets a
 * user whose work period is current edit and store them. The screen opens read-only.
 * setDataContact fills the views from patient and from the logged-in user read from
 * UserDiskRepository, then setEnabled(false) locks the inputs. The edit button keeps the result of
 * PatientEntity.clone(patient) in patientclone and unlocks the inputs. Cancel rebuilds patient
 * from that copy; save runs validate and setErrorMessage, then save writes the inputs into patient
 * and stores it through PatientDiskRepository. The user's role decides which location controls
 * appear, and a gallery image picked from the photo is scaled and Base64-encoded into sketch,
 * which save copies into patient.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterDropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.CentroPobladoEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

/**
 * Uses three floating controls whose visibility is swapped together: only fab_edit_on shows while
 * the screen is locked, and action_save plus fab_edit_off show while editing.
 */
public class ContactPatientActivity extends AppCompatActivity {
    @BindView(R.id.imagepatient)
    protected CircleImageView imagePatient;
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
    @BindView(R.id.input_celularmama)
    protected EditText input_celularmama;
    @BindView(R.id.input_celularmama2)
    protected EditText input_celularmama2;


    @BindView(R.id.cbxdepartamento)
    protected Spinner cbxdepartamento;
    @BindView(R.id.cbxprovincia)
    protected Spinner cbxprovincia;
    @BindView(R.id.cbxdistrito)
    protected Spinner cbxdistrito;
    @BindView(R.id.cbxcentropoblado)
    protected Spinner cbxcentropoblado;
    @BindView(R.id.sp_centropoblado)
    protected Spinner sp_centropoblado;
    @BindView(R.id.cbxpais)
    protected Spinner cbxpais;

    @BindView(R.id.input_direccion)
    protected TextView input_direccion;
    @BindView(R.id.et_direccion)
    protected EditText et_direccion;
    @BindView(R.id.input_nombrevia)
    protected EditText input_nombrevia;
    @BindView(R.id.input_puerta)
    protected EditText input_puerta;
    @BindView(R.id.cbxzona)
    protected Spinner cbxzona;
    @BindView(R.id.input_block)
    protected EditText input_block;
    @BindView(R.id.cbxmanzana)
    protected Spinner cbxmanzana;
    @BindView(R.id.input_piso)
    protected EditText input_piso;
    @BindView(R.id.txtzona)
    protected TextView txtzona;
    @BindView(R.id.input_lote)
    protected EditText input_lote;
    @BindView(R.id.cbxsectorial)
    protected Spinner cbxsectorial;
    @BindView(R.id.input_interior)
    protected EditText input_interior;
    @BindView(R.id.txtmanzana)
    protected TextView txtmanzana;
    @BindView(R.id.input_referencia)
    protected EditText input_referencia;
    @BindView(R.id.action_save)
    protected ImageView action_save;
    @BindView(R.id.fab_edit_on)
    protected FloatingActionButton fab_edit_on;
    @BindView(R.id.fab_edit_off)
    protected FloatingActionButton fab_edit_off;
    /**
     * Logged-in user, reloaded on each setDataContact call. Its coRol chooses the role-specific
     * layout in setDataContact, setDropDownList, setEnabled and save, so none of those may run
     * before setDataContact has set it.
     */
    UserEntity user;

    @BindView(R.id.rbCelularMadreMovil)
    RadioButton rbCelularMadreMovil;
    @BindView(R.id.rbCelularMadreNo)
    RadioButton rbCelularMadreNo;
    @BindView(R.id.llcelularmadre)
    LinearLayout llcelularmadre;
    @BindView(R.id.rbCelularMadreTelefono)
    RadioButton rbCelularMadreTelefono;
    @BindView(R.id.llSectorialIal)
    LinearLayout llSectorialIal;
    @BindView(R.id.llManzana)
    LinearLayout llManzana;
    @BindView(R.id.llZona)
    LinearLayout llZona;
    @BindView(R.id.llDireccion)
    LinearLayout llDireccion;
    @BindView(R.id.rlCentroPoblado)
    RelativeLayout rlCentroPoblado;
    @BindView(R.id.llCentroPoblado)
    LinearLayout llCentroPoblado;
    @BindView(R.id.rlDireccion)
    RelativeLayout rlDireccion;
    /**
     * Rebuilt on each setDropDownList call; each list holds one entry, the patient's value or a
     * "----" placeholder when the patient has none.
     */
    private ArrayList<DropDown> listazona;
    private ArrayList<DropDown> listamanzana;
    private ArrayList<DropDown> listasectorial;
    private AdapterDropDown mAdapterPais;
    private AdapterDropDown mAdapterDepartamento;
    private AdapterDropDown mAdapterProvincia;
    private AdapterDropDown mAdapterDistrito;
    private AdapterDropDown mAdapterZona;
    private AdapterDropDown mAdapterManzana;
    private AdapterDropDown mAdapterSectorIAL;
    private AdapterDropDown mAdapterCentroPoblado;
    /**
     * Set in setDataContact to the same user object as user.
     */
    private UserEntity actor;

    /**
     * patient is the record shown and edited in place. patientclone holds what PatientEntity.clone
     * returned when editing began, and the cancel button rebuilds patient from it.
     */
    private PatientEntity patient, patientclone;
    /**
     * Base64 JPEG for the patient's sketch. It is loaded from patient in setDataContact, replaced
     * by a gallery pick, and copied back into patient only in save.
     */
    private String sketch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_patient);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Save stays hidden until the edit button is pressed.
        action_save.setVisibility(View.INVISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // Validation runs in two stages. validate collects field warnings, and setErrorMessage
        // runs only when validate returns an empty string. Either non-empty result goes to a
        // dialog and the screen stays in edit mode.
        action_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Se actualiza los datos
                String validate = validate();
                if (validate.length() == 0) {


                    String errorMessage = setErrorMessage();
                    if(errorMessage.length() == 0){

                        action_save.setVisibility(View.INVISIBLE);
                        fab_edit_on.setVisibility(View.VISIBLE);
                        fab_edit_off.setVisibility(View.INVISIBLE);

                        // save must come first so setDataContact redraws from the updated patient;
                        // for example, both phone fields show empty after "no" is saved. The
                        // inputs are then locked again.
                        save();
                        setDataContact();
                        setEnabled(false);

                    }else {
                        buildAlertMessageValidation(errorMessage);
                    }
                } else {
                    buildAlertMessageValidation(validate);
                }
            }
        });
        fab_edit_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is read again on each press, so a change to is_period_current takes
                // effect without reopening the screen.
                UserDiskRepository userDiskRepository = UserDiskRepository.getInstance();
                UserCredential userCredential = UserCredential.getInstance();
                UserEntity user = userDiskRepository.get(new UserByUsernameSpecification(userCredential.username));
                boolean is_period_current = user.is_period_current;
                if (is_period_current) {

                    patientclone = null;
                    // The copy is taken before the inputs unlock, so it holds the values as they
                    // were before this edit session.
                    patientclone = PatientEntity.clone(patient, PatientEntity.class);

                    action_save.setVisibility(View.VISIBLE);
                    fab_edit_on.setVisibility(View.INVISIBLE);
                    fab_edit_off.setVisibility(View.VISIBLE);

                    setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "El periodo de trabajo no es el actual, por favor debe actualizarlo.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        fab_edit_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action_save.setVisibility(View.INVISIBLE);
                fab_edit_on.setVisibility(View.VISIBLE);
                fab_edit_off.setVisibility(View.INVISIBLE);

                patient = null;
                // Discards the session's edits. The sketch is also reset, because setDataContact
                // reloads it from patient.
                patient = PatientEntity.clone(patientclone, PatientEntity.class);

                setDataContact();
                setEnabled(false);
            }
        });


        Intent intent = getIntent();
        // The record arrives as a Serializable extra. setDataContact dereferences it with no null
        // check, so callers must supply EXTRA_PATIENT.
        patient = (PatientEntity) intent.getSerializableExtra("EXTRA_PATIENT");
        // setDataContact loads user, and setEnabled reads it for the role check, so setEnabled
        // must come after it.
        onButtons();
        setDataContact();
        setEnabled(false);
    }

    private void onButtons() {
        // Choosing mobile or landline shows the number fields; choosing none hides them, but their
        // text stays until save clears it.
        rbCelularMadreMovil.setOnClickListener(v -> llcelularmadre.setVisibility(View.VISIBLE));
        rbCelularMadreTelefono.setOnClickListener(v -> llcelularmadre.setVisibility(View.VISIBLE));
        rbCelularMadreNo.setOnClickListener(v -> llcelularmadre.setVisibility(View.GONE));
        // The picture opens the gallery for the sketch; the pick comes back to onActivityResult.
        imagePatient.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), PICK_IMAGE_REQUEST));

    }

    /**
     * Returns an empty string when the phone section passes. Otherwise it returns "Observaciones:"
     * followed by one line per problem. The second number is optional but must meet the same
     * length rule when given. For example, mobile checked with an empty first field adds both the
     * missing-number warning and the 9-digit warning.
     */
    private String validate(){
        String warningMajor = "";

        if (!(rbCelularMadreMovil.isChecked()) &&
                !(rbCelularMadreTelefono.isChecked()) &&
                !(rbCelularMadreNo.isChecked())){
            warningMajor = warningMajor + "\n - Debe indicar si tiene celular y/o fijo";
        }

        if(rbCelularMadreMovil.isChecked() || rbCelularMadreTelefono.isChecked()){
            if (getValueFromEditText(input_celularmama).length() == 0)
            {
                warningMajor = warningMajor + "\n - Debe ingresar un número en celular y/o fijo";
            }
        }

        if (rbCelularMadreMovil.isChecked()) {

            if (getValueFromEditText(input_celularmama).length() != 9) {
                warningMajor = warningMajor + "\n - El celular ingresado no es un número válido. Debe tener 9 dígitos (Ejm: 987654321)";
            }

            if (getValueFromEditText(input_celularmama2).length() != 0 && getValueFromEditText(input_celularmama2).length() != 9) {
                warningMajor = warningMajor + "\n - El celular 2 ingresado no es un número válido. Debe tener 9 dígitos (Ejm: 987654321)";
            }

        } else if (rbCelularMadreTelefono.isChecked()) {

            // A landline passes only with 6 or 7 characters, so a 5-character or 8-character entry
            // gets the warning.
            if(getValueFromEditText(input_celularmama).length() != 7 && getValueFromEditText(input_celularmama).length() != 6)
            {
                warningMajor = warningMajor + "\n - El teléfono fijo ingresado no es un número válido. Debe tener 6 o 7 dígitos (Ejm: 333881 o 3388456)";
            }
            if(getValueFromEditText(input_celularmama2).length() != 0 && getValueFromEditText(input_celularmama2).length() != 7 && getValueFromEditText(input_celularmama2).length() != 6 )
            {
                warningMajor = warningMajor + "\n - El teléfono fijo 2 ingresado no es un número válido. Debe tener 6 o 7 dígitos (Ejm: 333881 o 3388456)";
            }

        }
        // The header is added only when there is at least one warning, so the caller can treat
        // length 0 as success.
        if (!warningMajor.isEmpty()) warningMajor = "Observaciones:" + warningMajor;

        return warningMajor;
    }

    /**
     * Runs only after validate passes. It rejects a first number that, after trimming, is exactly
     * nine zeros, which the 9-digit length rule alone would accept. Otherwise it returns an empty
     * string.
     */
    private String setErrorMessage() {
        String warningError="";
        if (input_celularmama.getText().toString().trim().equals("000000000")) {
            warningError="El celular de la madre no es un número válido";
        }
        return warningError;
    }

    /**
     * Trims the text, so a field of only spaces counts as empty in validate and is stored as "" in
     * save.
     */
    private String getValueFromEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Called on open, after save and after cancel, so the views always show whatever patient holds
     * at that moment. It also reloads user, resets sketch from patient and rebuilds every spinner
     * through setDropDownList.
     */
    private void setDataContact() {

        UserDiskRepository userDiskRepository = UserDiskRepository.getInstance();
        UserCredential userCredential = UserCredential.getInstance();

        user = userDiskRepository.get(new UserByUsernameSpecification(userCredential.username));
        nombres.setText(patient.getFullName());
        // A null or blank document type keeps the layout's default label.
        if (patient.documento_tipo != null && patient.documento_tipo.trim().length() != 0)
        {
            lbldni.setText(Common.getDocumentTypeDescription(patient.documento_tipo));
        }
        dni.setText(patient.documento_numero);
        fechanacimiento.setText(patient.getBirthdate());
        try {
            // Converts the age text to bytes as ISO-8859-1 and reads those bytes again as UTF-8.
            // If that throws, edad keeps its previous text.
            edad.setText(new String(patient.getAge().getBytes("ISO-8859-1"), "UTF-8") );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        genero.setText(patient.getGenderText());
        // Genders other than "female" and "male" leave the current picture unchanged.
        if (patient.getGender().contentEquals("female")) {
            imagePatient.setImageDrawable(getResources().getDrawable(R.drawable.baby_girl_icon_normal));
        } else if (patient.getGender().contentEquals("male")) {
            imagePatient.setImageDrawable(getResources().getDrawable(R.drawable.baby_boy_icon_normal));
        }
        sketch = patient.sketch;
        actor = user;
        // setDropDownList reads the user field, so user must be assigned above first.
        setDropDownList(patient);

        input_nombrevia.setText(patient.getNombre_via());
        input_puerta.setText(patient.getPuerta());
        input_block.setText(patient.getBlock());
        input_piso.setText(patient.getPiso());
        input_referencia.setText(patient.getReferencia());
        input_interior.setText(patient.getInterior());
        input_lote.setText(patient.getLote());
        input_direccion.setText(patient.direccion);

        input_celularmama.setText(patient.getMadre_celular());

        // For these two roles the read-only location rows are hidden and the free-text address
        // field gets the patient's direccion. setDropDownList shows the containers for the centro
        // poblado spinner and that address field.
        if(user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
           llZona.setVisibility(View.GONE);
           llManzana.setVisibility(View.GONE);
           llSectorialIal.setVisibility(View.GONE);
           llCentroPoblado.setVisibility(View.GONE);
           llDireccion.setVisibility(View.GONE);
           et_direccion.setText(patient.direccion);
        }
        input_celularmama2.setText(patient.getMadre_celular2());

        // A select_celular value other than "movil", "fijo" or "no" leaves the radio buttons and
        // the number block as they were.
        if (patient.select_celular.equals("movil")) {
            rbCelularMadreMovil.setChecked(true);
            llcelularmadre.setVisibility(View.VISIBLE);
        }
        else if (patient.select_celular.equals("fijo")) {
            rbCelularMadreTelefono.setChecked(true);
            llcelularmadre.setVisibility(View.VISIBLE);
        }
        else if (patient.select_celular.equals("no")) {
            rbCelularMadreNo.setChecked(true);
            llcelularmadre.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the inputs into patient in place and persists it; patientclone is not touched.
     * Address parts are stored untrimmed, while both phone numbers are trimmed.
     */
    private void save() {
        //Actualizar los valores del paciente

        patient.nombre_via = input_nombrevia.getText().toString();
        patient.puerta = input_puerta.getText().toString();
        patient.block = input_block.getText().toString();
        patient.piso = input_piso.getText().toString();
        patient.referencia = input_referencia.getText().toString();
        patient.interior = input_interior.getText().toString();
        patient.lote = input_lote.getText().toString();
        patient.sketch= sketch;

        // Only these roles write centro poblado and direccion here; for other roles, both keep
        // their stored values.
        if(user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            // Position 0 of this spinner is the "-- Seleccione --" entry with an empty key, on
            // which it opens when the stored one is not in the user's list; it keeps the stored value.
            if (this.getItemFromSpinner(sp_centropoblado).key.length() != 0) {
                patient.centropoblado_id = new String[]{this.getItemFromSpinner(sp_centropoblado).key, this.getItemFromSpinner(sp_centropoblado).value};
            }
            patient.direccion =  et_direccion.getText().toString();
        }

        // Stamps the local time as text in the pattern yyyy-MM-dd HH:mm:ss, using the device's
        // default time zone.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = dateFormat.format(currentTime);
        patient.modified = formattedDate;

        // A missing location period gets "1"; an existing one is kept.
        if (!patient.has_periodo_ubicacion()) {
            patient.periodo_ubicacion = "1";
        }

        // Mobile takes precedence over landline, and with neither checked "no" is stored. In that
        // case both numbers are saved as empty strings, even if the fields still hold text.
        patient.select_celular = rbCelularMadreMovil.isChecked() ? "movil" : rbCelularMadreTelefono.isChecked() ? "fijo" : "no";
        patient.madre_celular = !patient.select_celular.equals("movil") && !patient.select_celular.equals("fijo")
                ? "" : getValueFromEditText(input_celularmama);

        patient.madre_celular2 = !patient.select_celular.equals("movil") && !patient.select_celular.equals("fijo")
                ? "" : getValueFromEditText(input_celularmama2);
        //Save

        PatientDiskRepository.getInstance().save(patient);

    }

    /**
     * Casts the spinner's selected item to DropDown; the result is null when nothing is selected.
     */
    private DropDown getItemFromSpinner(Spinner spinner) {
        return (DropDown) spinner.getSelectedItem();
    }

    /**
     * Toggles only the fields a user may edit; the location spinners stay disabled from
     * setDropDownList. The centro poblado spinner and the free-text address are toggled only for
     * the two roles that see them.
     */
    private void setEnabled(Boolean estado) {
        input_celularmama.setEnabled(estado);
        input_celularmama2.setEnabled(estado);
        input_nombrevia.setEnabled(estado);
        input_puerta.setEnabled(estado);
        input_block.setEnabled(estado);
        input_piso.setEnabled(estado);
        input_referencia.setEnabled(estado);
        input_interior.setEnabled(estado);
        input_lote.setEnabled(estado);

        if(user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            sp_centropoblado.setEnabled(estado);
            et_direccion.setEnabled(estado);

        }

        rbCelularMadreMovil.setEnabled(estado);
        rbCelularMadreTelefono.setEnabled(estado);
        rbCelularMadreNo.setEnabled(estado);

    }

    /**
     * Builds the location spinners as display-only lists. Country, department, province and
     * district each get a placeholder at index 0 and the patient's [id, name] pair at index 1,
     * which is selected. Each of those arrays therefore needs at least two elements.
     */
    private void setDropDownList(PatientEntity patient) {

        //DropDWown Pais
        int selectedIndexpais = 1;
        ArrayList<DropDown> listapaises = new ArrayList();
        listapaises.add(new DropDown("", "Pais"));
        listapaises.add(new DropDown(patient.country_id[0], patient.country_id[1]));
        mAdapterPais = new AdapterDropDown(this, listapaises);
        cbxpais.setAdapter(mAdapterPais);
        cbxpais.setEnabled(false);
        cbxpais.setSelection(selectedIndexpais);

        //DropDown Departamento

        int selectedIndexdepa = 1;
        ArrayList<DropDown> listdepartamentos = new ArrayList();
        listdepartamentos.add(new DropDown("", "Departamento"));
        listdepartamentos.add(new DropDown(patient.state_id[0], patient.state_id[1]));
        mAdapterDepartamento = new AdapterDropDown(this, listdepartamentos);
        cbxdepartamento.setAdapter(mAdapterDepartamento);
        cbxdepartamento.setEnabled(false);
        cbxdepartamento.setSelection(selectedIndexdepa);

        //DropDown Provincias
        int selectedIndexprovincia = 1;
        ArrayList<DropDown> listprovincias = new ArrayList();
        listprovincias.add(new DropDown("", "Provincia"));
        listprovincias.add(new DropDown(patient.province_id[0], patient.province_id[1]));
        mAdapterProvincia = new AdapterDropDown(this, listprovincias);
        cbxprovincia.setAdapter(mAdapterProvincia);
        cbxprovincia.setEnabled(false);
        cbxprovincia.setSelection(selectedIndexprovincia);

        //DropDown Distritos
        int selectedIndexdistrito = 1;
        ArrayList<DropDown> listdistritos = new ArrayList();
        listdistritos.add(new DropDown("", "Distrito"));
        listdistritos.add(new DropDown(patient.district_id[0], patient.district_id[1]));
        mAdapterDistrito = new AdapterDropDown(this, listdistritos);
        cbxdistrito.setAdapter(mAdapterDistrito);
        cbxdistrito.setEnabled(false);
        cbxdistrito.setSelection(selectedIndexdistrito);

        //DropDown CentroPoblados
        ArrayList<DropDown> listacentropoblado = new ArrayList();
        // These roles choose from the user's own centro poblado list. Other roles see a fixed,
        // disabled two-entry list holding the patient's value.
        if(user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {

            listacentropoblado.add(new DropDown("", "-- Seleccione --"));
            for (CentroPobladoEntity item : user.centro_poblado) {
                listacentropoblado.add(new DropDown(item.id, item.name));
            }
            mAdapterCentroPoblado = new AdapterDropDown(this, listacentropoblado);
            sp_centropoblado.setAdapter(mAdapterCentroPoblado);

            // Selects the entry whose key equals the patient's id; if several keys match, the last
            // setSelection call wins.
            int cont=0;
            for (DropDown item:listacentropoblado) {
               if (item.key.contentEquals(patient.centropoblado_id[0])){
                   sp_centropoblado.setSelection(cont);
               }
               cont++;
            }

            // Starts disabled; setEnabled(true) unlocks it in edit mode.
            sp_centropoblado.setEnabled(false);
            rlCentroPoblado.setVisibility(View.VISIBLE);
            rlDireccion.setVisibility(View.VISIBLE);
        }
        else {
            int selectedIndexCentropoblado = 1;
            listacentropoblado.add(new DropDown("", "-- Seleccione --"));
            listacentropoblado.add(new DropDown(patient.centropoblado_id[0], patient.centropoblado_id[1]));
            mAdapterCentroPoblado = new AdapterDropDown(this, listacentropoblado);
            cbxcentropoblado.setAdapter(mAdapterCentroPoblado);
            cbxcentropoblado.setEnabled(false);
            cbxcentropoblado.setSelection(selectedIndexCentropoblado);
        }

        //DropDown Zona
        listazona = new ArrayList<>();
        String zona;
        String zonadescription;
        if (patient.has_zona_id()) {
            // The id is read as a Double, so its text ends in ".0"; replacing that suffix turns
            // 12.0 into "12". The cast requires the first element to be a Double.
            zona = ((Double) patient.get_zona_id().get(0)).toString().replace(".0", "");
            zonadescription = (String) patient.get_zona_id().get(1);
            listazona.add(new DropDown(zona, zonadescription));
        } else {
            listazona.add(new DropDown("", "----"));

        }
        mAdapterZona = new AdapterDropDown(this, listazona);
        cbxzona.setAdapter(mAdapterZona);
        cbxzona.setEnabled(false);

        //DropDown Manzana
        listamanzana = new ArrayList();
        String manzana;
        String manzanadescription;
        if (patient.has_manzana_id()) {
            manzana = ((Double) patient.get_manzana_id().get(0)).toString().replace(".0", "");
            manzanadescription = (String) patient.get_manzana_id().get(1);
            listamanzana.add(new DropDown(manzana, manzanadescription));
        } else {
            listamanzana.add(new DropDown("", "----"));
        }
        mAdapterManzana = new AdapterDropDown(this, listamanzana);
        cbxmanzana.setAdapter(mAdapterManzana);
        cbxmanzana.setEnabled(false);

        //DropDown Sectorial

        listasectorial = new ArrayList();
        String sectorial;
        String sectorialdescription;
        if (patient.has_sectorial_id()) {
            sectorial = ((Double) patient.get_sectorial_id().get(0)).toString().replace(".0", "");
            sectorialdescription = (String) patient.get_sectorial_id().get(1);
            listasectorial.add(new DropDown(sectorial, sectorialdescription));
        } else {
            listasectorial.add(new DropDown("", "----"));
        }
        mAdapterSectorIAL = new AdapterDropDown(this, listasectorial);
        cbxsectorial.setAdapter(mAdapterSectorIAL);
        cbxsectorial.setEnabled(false);

        // The zona and manzana spinners and their labels all depend on has_manzana_id alone, so a
        // patient with a zona but no manzana has both rows hidden.
        cbxzona.setVisibility(patient.has_manzana_id() ? View.VISIBLE : View.GONE);
        cbxmanzana.setVisibility(patient.has_manzana_id() ? View.VISIBLE : View.GONE);
        txtzona.setVisibility(patient.has_manzana_id() ? View.VISIBLE : View.GONE);
        txtmanzana.setVisibility(patient.has_manzana_id() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shrinks the bitmap to fit within reqWidth x reqHeight, keeping the source proportions. For
     * example, 1000x2000 into 500x500 first gives 500x1000. Height is still too large, so it
     * recomputes from the source and ends at 250x500. Images
     * already inside the box keep their size.
     */
    private static Bitmap getScaledBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int dstHeight = srcHeight;
        int dstWidth = srcWidth;

        if (srcWidth > reqWidth) {
            int widthRatio = srcWidth / reqWidth;
            if (widthRatio > 0) {
                dstWidth = reqWidth;
                // Multiplying as long keeps srcHeight * reqWidth from overflowing int before the
                // division, which truncates toward zero.
                dstHeight = (int) ((long) srcHeight * reqWidth / srcWidth);
            }
        }
        // Compared against the height left by the width step, but recomputed from the source
        // sizes, so the proportions come from the original image and not the rounded width.
        if (dstHeight > reqHeight) {
            int heightRatio = srcHeight / reqHeight;
            if (heightRatio > 0) {
                dstHeight = reqHeight;
                dstWidth = (int) ((long) srcWidth * reqHeight / srcHeight);
            }
        }
        // Passing true asks for filtering, which smooths the result when shrinking.
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    /**
     * Request code that ties the result in onActivityResult to the gallery pick started from the
     * photo.
     */
    private static final int PICK_IMAGE_REQUEST = 100;

    /**
     * Opens the content URI read-only through the content resolver, decodes the full-size image
     * and closes the descriptor. A failed decode becomes an IOException, so onActivityResult shows
     * its message in a toast.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor fileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fd = fileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fd);
        fileDescriptor.close();
        if (image == null) {
            throw new IOException("No se pudo leer la imagen");
        }
        return image;
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with NO_WRAP, which gives one Base64 line with
     * no line breaks. Any transparency is lost in JPEG.
     */
    private static String getBase64String(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageBytes = stream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only this screen's pick, finished with RESULT_OK and carrying data; a cancelled
        // pick leaves sketch unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {

            Uri uri = data.getData();

            try {
                Bitmap bitmap = getBitmapFromUri(uri);
                // Fits the image inside 500x500 before encoding, which bounds the length of the
                // Base64 text.
                bitmap = getScaledBitmap(bitmap, 500, 500);
                String encodedImage = getBase64String(bitmap);
                // Stored only in the field. It reaches the patient record when save runs, and
                // cancel or any setDataContact call before that replaces it with patient.sketch.
                sketch = encodedImage;
                // The preview receives the same Base64 text under EXTRA_BITMAP_IMAGE.
                Intent intent = new Intent(getApplicationContext(), PreviewImageActivity.class);
                intent.putExtra("EXTRA_BITMAP_IMAGE", encodedImage);
                startActivity(intent);
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }
    /**
     * Shows the message with a single OK button. Because setCancelable(false) is set, back or a
     * tap outside the dialog does not close it.
     */
    private void buildAlertMessageValidation(String validation) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));

        builder.setMessage(validation)
                .setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, (dialog, id) -> {
            dialog.cancel();
        });

        final AlertDialog alert = builder.create();

        alert.show();
    }
}
