/*
 * Shows one patient's identity, location and contact details received from the launching intent,
 * lets the current user edit the address fields, the mother's phone and a sketch picture, and
 * writes the patient to the disk repository. The screen switches between a read-only mode and an
 * edit mode using the save icon and two floating buttons. Entering edit mode snapshots the patient
 * into patientclone, cancelling restores from that snapshot, and saving validates the phone,
 * copies the inputs into the patient and re-renders. setDataContact reloads the current user and
 * fills every view; setDropDownList and setEnabled both read that user's role, so setDataContact
 * must run first. A picked image is downscaled, JPEG-encoded to Base64 and held in sketch until
 * the next save.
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

public class ContactPatientNneActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult in performFileSearch; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int PICK_IMAGE_REQUEST = 100;

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call. The ll*
     * containers hold the zona, manzana, sector, centro poblado and address rows that the role
     * check in setDataContact hides.
     */
    @BindView(R.id.llCentroPoblado)
    LinearLayout llCentroPoblado;
    @BindView(R.id.rlCentroPoblado)
    RelativeLayout rlCentroPoblado;
    @BindView(R.id.llDireccion)
    LinearLayout llDireccion;
    @BindView(R.id.rlDireccion)
    RelativeLayout rlDireccion;
    @BindView(R.id.llZona)
    LinearLayout llZona;
    @BindView(R.id.llManzana)
    LinearLayout llManzana;
    @BindView(R.id.llSectorialIal)
    LinearLayout llSectorialIal;
    @BindView(R.id.nombres)
    protected TextView nombres;
    @BindView(R.id.dni)
    protected TextView dni;
    @BindView(R.id.lbldni)
    TextView lbldni;
    @BindView(R.id.edad)
    protected TextView edad;
    @BindView(R.id.genero)
    protected TextView genero;
    @BindView(R.id.fechanacimiento)
    protected TextView fechanacimiento;
    @BindView(R.id.imagepatient)
    protected CircleImageView imagePatient;
    @BindView(R.id.input_nombrevia)
    protected EditText input_nombrevia;
    @BindView(R.id.input_puerta)
    protected EditText input_puerta;
    @BindView(R.id.input_block)
    protected EditText input_block;
    @BindView(R.id.input_piso)
    protected EditText input_piso;
    @BindView(R.id.input_referencia)
    protected EditText input_referencia;
    @BindView(R.id.input_celularmama)
    protected EditText input_celularmama;
    @BindView(R.id.input_interior)
    protected EditText input_interior;
    @BindView(R.id.input_lote)
    protected EditText input_lote;
    @BindView(R.id.input_direccion)
    protected TextView input_direccion;
    @BindView(R.id.fab_edit_on)
    protected FloatingActionButton fab_edit_on;
    @BindView(R.id.fab_edit_off)
    protected FloatingActionButton fab_edit_off;
    @BindView(R.id.action_save)
    protected ImageView action_save;
    /**
     * Together with et_direccion, the only location inputs that can become editable, and only for
     * the coordinator and responsable padrón nominal roles; other users see the read-only cbx*
     * spinners instead.
     */
    @BindView(R.id.sp_centropoblado)
    protected Spinner sp_centropoblado;
    @BindView(R.id.et_direccion)
    protected EditText et_direccion;
    /**
     * Read-only location spinners: setDropDownList gives each one a fixed list and disables it.
     */
    @BindView(R.id.cbxpais)
    protected Spinner cbxpais;
    @BindView(R.id.cbxdepartamento)
    protected Spinner cbxdepartamento;
    @BindView(R.id.cbxprovincia)
    protected Spinner cbxprovincia;
    @BindView(R.id.cbxdistrito)
    protected Spinner cbxdistrito;
    @BindView(R.id.cbxcentropoblado)
    protected Spinner cbxcentropoblado;
    @BindView(R.id.cbxzona)
    protected Spinner cbxzona;
    @BindView(R.id.txtzona)
    protected TextView txtzona;
    @BindView(R.id.cbxmanzana)
    protected Spinner cbxmanzana;
    @BindView(R.id.txtmanzana)
    protected TextView txtmanzana;
    @BindView(R.id.cbxsectorial)
    protected Spinner cbxsectorial;
    /**
     * Rebuilt from scratch on every setDropDownList call, so each re-render replaces the previous
     * list.
     */
    private AdapterDropDown mAdapterPais;
    private AdapterDropDown mAdapterDepartamento;
    private AdapterDropDown mAdapterProvincia;
    private AdapterDropDown mAdapterDistrito;
    private AdapterDropDown mAdapterCentroPoblado;
    private AdapterDropDown mAdapterZona;
    private AdapterDropDown mAdapterManzana;
    private AdapterDropDown mAdapterSectorIAL;
    /**
     * Base64 JPEG of the picked picture, waiting for save to copy it into the patient;
     * setDataContact resets it to the patient's stored sketch.
     */
    private String sketch;
    /**
     * Working patient shown on screen and written by save.
     */
    private PatientEntity patient;
    /**
     * Snapshot taken when edit mode starts; the cancel button rebuilds patient from it.
     */
    private PatientEntity patientclone;
    /**
     * Single-entry lists for the read-only zona, manzana and sector spinners, rebuilt in
     * setDropDownList.
     */
    private ArrayList<DropDown> listamanzana;
    private ArrayList<DropDown> listazona;
    private ArrayList<DropDown> listasectorial;

    private UserEntity actor;
    /**
     * Current user, looked up by the session username in setDataContact. Its coRol picks the role
     * branches in setDataContact, save, setEnabled and setDropDownList, so it must be set before
     * any of those run.
     */
    UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_patient_nne);
        // Must follow setContentView, because the bindings look up views in the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The screen opens in read-only mode, where the save icon is hidden; the floating buttons
        // start out as the layout declares them.
        action_save.setVisibility(View.INVISIBLE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        {
            // Save path: validate checks the phone length, then setErrorMessage rejects the
            // all-zero number. Only after both pass are the buttons switched back to read-only
            // mode, the inputs written into patient, the views refilled from it and the inputs
            // locked. Example: input 123 fails validate and shows the nine-digit alert; 000000000
            // passes validate but gets the invalid-number alert.
            action_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validate()) {
                        String message = setErrorMessage();
                        if (message.length() == 0) {
                            action_save.setVisibility(View.INVISIBLE);
                            fab_edit_on.setVisibility(View.VISIBLE);
                            fab_edit_off.setVisibility(View.INVISIBLE);

                            save();
                            setDataContact();
                            setEnabled(false);

                        } else {
                            buildAlertMessageValidation(message);
                        }
                    } else {
                        buildAlertMessageValidation("El celular de la madre debe tener 9 dígitos");
                    }
                }
            });

            fab_edit_on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserByUsernameSpecification userByUsernameSpecification = new UserByUsernameSpecification(UserCredential.getInstance().username);
                    // Editing is allowed only while the user's stored period is the current one;
                    // otherwise a toast explains why and the mode does not change.
                    if (UserDiskRepository.getInstance().get(userByUsernameSpecification).is_period_current) {
                        patientclone = null;
                        // Taken before any input changes, so cancelling can rebuild the patient as
                        // it was when editing began.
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

            // Cancel path: returns to read-only mode and replaces patient with a clone of the
            // snapshot. setDataContact then refills every view from it, dropping typed values and
            // any picked sketch.
            fab_edit_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action_save.setVisibility(View.INVISIBLE);
                    fab_edit_on.setVisibility(View.VISIBLE);
                    fab_edit_off.setVisibility(View.INVISIBLE);
                    patient = null;
                    patient = PatientEntity.clone(patientclone, PatientEntity.class);
                    setDataContact();
                    setEnabled(false);
                }
            });
        }

        // The patient must arrive as this serializable extra; setDataContact reads it directly, so
        // the screen needs it.
        patient = (PatientEntity) getIntent().getSerializableExtra("EXTRA_PATIENT");
        setDataContact();
        // Runs after setDataContact because setEnabled reads user, which setDataContact assigns.
        setEnabled(false);
        // The picture opens the gallery for the sketch; the pick comes back to onActivityResult.
        imagePatient.setOnClickListener(v -> performFileSearch());
    }

    /**
     * Returns true when the trimmed phone input is empty or exactly nine characters long. Once the
     * patient already has a stored number, the input must be nine characters. Example: stored
     * empty and input empty gives true; stored number present and input cleared gives false, so a
     * saved number cannot be removed.
     */
    private boolean validate() {

        boolean value = false;
        if (patient.getMadre_celular().trim().length() == 0 || (input_celularmama.getText().toString().trim().length() == 9)) {

            if (input_celularmama.getText().toString().trim().length() == 0 || (input_celularmama.getText().toString().trim().length() == 9)) {
                value = true;
            }

        }

        return value;

    }

    /**
     * Returns an empty string when the phone is acceptable and a message otherwise; the save path
     * treats any non-empty result as a failure. Only the trimmed value made of nine zeros is
     * refused here.
     */
    private String setErrorMessage() {
        String message = "";
        if (input_celularmama.getText().toString().trim().equals("000000000")) {
            message = "El celular de la madre no es un número válido";
        }
        return message;
    }

    private void setDataContact() {
        // Reloaded on every call, so role and period changes in storage show up on the next
        // refresh.
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        nombres.setText(patient.getFullName());

        // When the type is null or blank, the document label keeps its layout text.
        if (patient.documento_tipo != null && patient.documento_tipo.trim().length() != 0) {
            lbldni.setText(Common.getDocumentTypeDescription(patient.documento_tipo));
        }

        dni.setText(patient.documento_numero);

        fechanacimiento.setText(patient.getBirthdate());
        try {
            // Re-reads the age text's ISO-8859-1 bytes as UTF-8; both charsets are required on
            // every Java platform, so the catch only logs.
            edad.setText(new String(patient.getAge().getBytes("ISO-8859-1"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        genero.setText(patient.getGenderNeeText());
        // Only the values female and male change the picture; any other gender keeps the current
        // drawable.
        if (patient.getGender().contentEquals("female")) {
            imagePatient.setImageDrawable(getResources().getDrawable(R.drawable.baby_girl_icon_normal));
        } else if (patient.getGender().contentEquals("male")) {
            imagePatient.setImageDrawable(getResources().getDrawable(R.drawable.baby_boy_icon_normal));
        }


        // Discards any sketch that was picked but not saved, since the field now matches the
        // patient again.
        sketch = patient.sketch;
        actor = user;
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
        // The coordinator and responsable padrón nominal roles see the editable centro poblado
        // spinner and free-text address instead. For them the read-only rows are hidden and the
        // address box is filled.
        if (user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            llZona.setVisibility(View.GONE);
            llManzana.setVisibility(View.GONE);
            llSectorialIal.setVisibility(View.GONE);
            llCentroPoblado.setVisibility(View.GONE);
            llDireccion.setVisibility(View.GONE);
            et_direccion.setText(patient.direccion);
        }

    }

    /**
     * Copies every text input into patient untrimmed, then stamps the modification time and
     * persists the patient. The phone is stored as typed, so validation has to happen before this
     * call.
     */
    private void save() {

        patient.nombre_via = input_nombrevia.getText().toString();
        patient.puerta = input_puerta.getText().toString();
        patient.block = input_block.getText().toString();
        patient.piso = input_piso.getText().toString();
        patient.referencia = input_referencia.getText().toString();
        patient.interior = input_interior.getText().toString();
        patient.lote = input_lote.getText().toString();
        patient.madre_celular = input_celularmama.getText().toString();
        patient.sketch = sketch;
        // Centro poblado and address are written only for the two roles that can edit them; for
        // other users the stored values are left alone.
        if (user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            // Stored as {key, name} of the selected item. The placeholder, on which the spinner
            // opens when the stored one is not in the user's list, keeps the stored value.
            if (getItemFromSpinner(sp_centropoblado).key.length() != 0) {
                patient.centropoblado_id = new String[]{getItemFromSpinner(sp_centropoblado).key, getItemFromSpinner(sp_centropoblado).value};
            }
            patient.direccion = et_direccion.getText().toString();
        }

        // The timestamp uses the device's default time zone and a 24-hour clock.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = simpleDate.format(date);
        patient.modified = strDate;
        // A patient without a periodo_ubicacion gets the value 1 on save; an existing value is
        // kept.
        if (!patient.has_periodo_ubicacion()) {
            patient.periodo_ubicacion = "1";
        }
        PatientDiskRepository.getInstance().save(patient);

    }

    /**
     * Returns the DropDown the spinner shows; each adapter built here holds at least the
     * placeholder, so a selection exists.
     */
    private DropDown getItemFromSpinner(Spinner sp) {
        DropDown item = (DropDown) sp.getSelectedItem();
        return item;
    }

    /**
     * Locks or unlocks the text inputs for read-only versus edit mode. The two role-only controls
     * are touched only for those roles, since other users never see them. The read-only location
     * spinners stay disabled in both modes.
     */
    private void setEnabled(Boolean status) {
        input_celularmama.setEnabled(status);
        input_nombrevia.setEnabled(status);
        input_puerta.setEnabled(status);
        input_block.setEnabled(status);
        input_piso.setEnabled(status);
        input_referencia.setEnabled(status);
        input_interior.setEnabled(status);
        input_lote.setEnabled(status);
        if (user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)) {
            sp_centropoblado.setEnabled(status);
            et_direccion.setEnabled(status);
        }
    }

    /**
     * Each location spinner gets a placeholder at index 0 and the patient's stored {id, name} at
     * index 1, selected and disabled, so it only displays the value. The country, state, province
     * and district arrays must each hold at least two entries.
     */
    private void setDropDownList(PatientEntity patient) {

        ArrayList<DropDown> listapais = new ArrayList<>();
        listapais.add(new DropDown("", "Pais"));
        listapais.add(new DropDown(patient.country_id[0], patient.country_id[1]));


        mAdapterPais = new AdapterDropDown(this, listapais);
        cbxpais.setAdapter(mAdapterPais);
        cbxpais.setEnabled(false);
        cbxpais.setSelection(1);

        ArrayList<DropDown> listadepartamentos = new ArrayList<>();
        listadepartamentos.add(new DropDown("", "Departamento"));
        listadepartamentos.add(new DropDown(patient.state_id[0], patient.state_id[1]));

        mAdapterDepartamento = new AdapterDropDown(this, listadepartamentos);
        cbxdepartamento.setAdapter(mAdapterDepartamento);
        cbxdepartamento.setEnabled(false);
        cbxdepartamento.setSelection(1);

        ArrayList<DropDown> listaprovincias = new ArrayList<>();
        listaprovincias.add(new DropDown("", "Provincia"));
        listaprovincias.add(new DropDown(patient.province_id[0], patient.province_id[1]));


        mAdapterProvincia = new AdapterDropDown(this, listaprovincias);
        cbxprovincia.setAdapter(mAdapterProvincia);
        cbxprovincia.setEnabled(false);
        cbxprovincia.setSelection(1);

        ArrayList<DropDown> listadistritos = new ArrayList<>();
        listadistritos.add(new DropDown("", "Distrito"));
        listadistritos.add(new DropDown(patient.district_id[0], patient.district_id[1]));

        mAdapterDistrito = new AdapterDropDown(this, listadistritos);
        cbxdistrito.setAdapter(mAdapterDistrito);
        cbxdistrito.setEnabled(false);
        cbxdistrito.setSelection(1);


        ArrayList<DropDown> listacentropoblado = new ArrayList<>();

//Todos los roles excepto coordinador o responsable padrón nominal

        if (!(user.coRol.equals(Common.ROL_COORDINADOR) || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL))) {
            listacentropoblado.add(new DropDown("", "-- Seleccione --"));
            listacentropoblado.add(new DropDown(patient.centropoblado_id[0], patient.centropoblado_id[1]));

            mAdapterCentroPoblado = new AdapterDropDown(this, listacentropoblado);
            cbxcentropoblado.setAdapter(mAdapterCentroPoblado);
            cbxcentropoblado.setEnabled(false);
            cbxcentropoblado.setSelection(1);
        }
        //Coordinador o responsable padrón nominal
        else {

            listacentropoblado.add(new DropDown("", "-- Seleccione --"));
            // Role users choose among the centros poblados linked to their own account.
            for (CentroPobladoEntity centro_poblado : user.centro_poblado) {
                listacentropoblado.add(new DropDown(centro_poblado.id, centro_poblado.name));
            }
            mAdapterCentroPoblado = new AdapterDropDown(this, listacentropoblado);
            sp_centropoblado.setAdapter(mAdapterCentroPoblado);

            int i = 0;
            // The scan never stops early, so if an id appears twice the last match stays selected.
            for (DropDown dropdown : listacentropoblado) {
                if (dropdown.key.contentEquals(patient.centropoblado_id[0])) {
                    sp_centropoblado.setSelection(i);
                }
                i++;
            }

            // Stays disabled until edit mode, when setEnabled turns it on for these roles.
            sp_centropoblado.setEnabled(false);
            rlCentroPoblado.setVisibility(View.VISIBLE);
            rlDireccion.setVisibility(View.VISIBLE);
        }


        listazona = new ArrayList<>();
        if (patient.has_zona_id()) {
            // The stored id must be a Double, or the cast throws. Removing .0 from its text drops
            // the decimal part; for example, 12.0 becomes 12.
            String zonaid = ((Double) patient.get_zona_id().get(0)).toString().replace(".0", "");
            String zonaname = (String) patient.get_zona_id().get(1);
            listazona.add(new DropDown(zonaid, zonaname));
        } else {
            // Without a stored zona, the spinner shows only the ---- placeholder.
            listazona.add(new DropDown("", "----"));
        }
        mAdapterZona = new AdapterDropDown(this, listazona);
        cbxzona.setAdapter(mAdapterZona);
        cbxzona.setEnabled(false);

        listamanzana = new ArrayList<>();
        if (patient.has_manzana_id()) {
            String manzanaid = ((Double) patient.get_manzana_id().get(0)).toString().replace(".0", "");
            String manzananame = (String) patient.get_manzana_id().get(1);
            listamanzana.add(new DropDown(manzanaid, manzananame));
        } else {
            listamanzana.add(new DropDown("", "----"));
        }
        mAdapterManzana = new AdapterDropDown(this, listamanzana);
        cbxmanzana.setAdapter(mAdapterManzana);
        cbxmanzana.setEnabled(false);


        listasectorial = new ArrayList<>();
        if (patient.has_sectorial_id()) {
            String sectorialid = ((Double) patient.get_sectorial_id().get(0)).toString().replace(".0", "");
            String sectorialname = (String) patient.get_sectorial_id().get(1);
            listasectorial.add(new DropDown(sectorialid, sectorialname));
        } else {
            listasectorial.add(new DropDown("", "----"));
        }
        mAdapterSectorIAL = new AdapterDropDown(this, listasectorial);
        cbxsectorial.setAdapter(mAdapterSectorIAL);
        cbxsectorial.setEnabled(false);


        // All four views depend on has_manzana_id, so the zona row appears only when a manzana
        // exists; the sector spinner's visibility is not changed here.
        cbxzona.setVisibility((patient.has_manzana_id()) ? View.VISIBLE : View.GONE);
        cbxmanzana.setVisibility((patient.has_manzana_id()) ? View.VISIBLE : View.GONE);
        txtzona.setVisibility((patient.has_manzana_id()) ? View.VISIBLE : View.GONE);
        txtmanzana.setVisibility((patient.has_manzana_id()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the system picker for any openable image. The chosen Uri comes back to onActivityResult
     * with request code PICK_IMAGE_REQUEST.
     */
    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);


    }

    // Downscales proportionally so the bitmap fits within reqWidth x reqHeight
    private static Bitmap getScaledBitmap(Bitmap b, int reqWidth, int reqHeight) {
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();
        int nWidth = bWidth;
        int nHeight = bHeight;

        // Example with 500x500: 1200x900 becomes 500x375.
        if (nWidth > reqWidth) {
            // The long product avoids int overflow. Math.max keeps a side from rounding down to 0,
            // which createScaledBitmap rejects: a 5000x1 bitmap gives 500*1/5000 = 0, kept at 1.
            nHeight = Math.max(1, (int) ((long) nHeight * reqWidth / nWidth));
            nWidth = reqWidth;
        }

        // This step scales the result of the first step again. For example, 900x1600 first
        // becomes 500x888, then ends at 281x500.
        if (nHeight > reqHeight) {
            nWidth = Math.max(1, (int) ((long) nWidth * reqHeight / nHeight));
            nHeight = reqHeight;
        }

        // A bitmap already within both bounds keeps its size.
        return Bitmap.createScaledBitmap(b, nWidth, nHeight, true);
    }

    /**
     * Opens the Uri read-only through the content resolver and decodes it at full size. A stream
     * that cannot be opened or decoded ends in an IOException, whose message onActivityResult
     * shows. The descriptor is closed before the null check, so it is released whether or not
     * decoding worked.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        if (image == null) {
            throw new IOException("No se pudo leer la imagen");
        }
        return image;
    }

    private static String getBase64String(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail, and JPEG drops any transparency. NO_WRAP yields a
        // single line with no newline characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Cancelled picks and other request codes are ignored, leaving sketch unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();

                try {

                    Bitmap bitmap = getBitmapFromUri(uri);
                    bitmap = getScaledBitmap(bitmap, 500, 500);
                    String bitmap64 = getBase64String(bitmap);
                    // Only the field changes here; the picture reaches the patient when save runs.
                    // A cancel before that drops it, since setDataContact resets the field.
                    sketch = bitmap64;
                    // Shows the scaled picture on a separate screen, passing the same Base64 text.
                    Intent intent = new Intent(getApplicationContext(), PreviewImageActivity.class);
                    intent.putExtra("EXTRA_BITMAP_IMAGE", bitmap64);
                    startActivity(intent);

                } catch (IOException e) {


                    // Shows the IOException message, such as the decode failure text from
                    // getBitmapFromUri.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * Modal message with a single OK button. setCancelable(false) means back or an outside tap
     * cannot dismiss it, so OK is the only way out.
     */
    private void buildAlertMessageValidation(String mensaje) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));

        builder.setMessage(mensaje)
                .setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, (dialog, id) -> {
            dialog.cancel();
        });

        final AlertDialog alert = builder.create();
        alert.show();

    }

}
