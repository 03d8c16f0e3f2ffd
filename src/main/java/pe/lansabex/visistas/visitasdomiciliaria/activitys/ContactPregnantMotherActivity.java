/*
 * Shows a pregnant mother's record received through the launching intent and lets the user edit
 * only her phone contact data: whether she has a mobile, a landline or neither, plus up to two
 * numbers. The screen starts read-only. The edit button first checks that the stored user's work
 * period is current, then keeps a clone of the record and enables the inputs. Cancel restores that
 * clone and re-renders. Save runs two rounds of checks, writes the inputs into the record, stamps
 * its modification time and persists it through the disk repository. A separate path turns a
 * picked image into a scaled JPEG Base64 string and opens a preview screen with it.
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
import java.util.Calendar;
import java.util.Date;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class ContactPregnantMotherActivity extends AppCompatActivity {
	/**
	 * Request code that onActivityResult compares against before it handles a returned image.
	 */
	private static final int PICK_IMAGE_REQUEST = 100;

	@BindView(R.id.action_save) protected ImageView action_save;
	@BindView(R.id.fab_edit_off) protected FloatingActionButton fab_edit_off;
	@BindView(R.id.fab_edit_on) protected FloatingActionButton fab_edit_on;

	@BindView(R.id.imagepatient) protected CircleImageView imagePatient;
	@BindView(R.id.nombres) protected TextView nombres;
	@BindView(R.id.dni) protected TextView dni;
	@BindView(R.id.fechanacimiento) protected TextView fechanacimiento;
	@BindView(R.id.edad) protected TextView edad;
	@BindView(R.id.genero) protected TextView genero;
	@BindView(R.id.input_direccion) protected TextView input_direccion;
	@BindView(R.id.input_celularmama) protected EditText input_celularmama;
	@BindView(R.id.input_celularmama2) protected EditText input_celularmama2;

	UserEntity user;

	/**
	 * Receives the Base64 JPEG produced in onActivityResult.
	 */
	private String sketch;

	/**
	 * Set from the intent extra in onCreate. save mutates it in place, and cancel replaces it with
	 * a copy of patientclone.
	 */
	private PregnantMotherEntity patient;
	/**
	 * Snapshot taken each time edit mode is entered. Cancel rebuilds patient from it, so the view
	 * values roll back to the last persisted state.
	 */
	private PregnantMotherEntity patientclone;
	private UserEntity actor;

	@BindView(R.id.rbCelularMadreMovil) RadioButton rbCelularMadreMovil;
	@BindView(R.id.rbCelularMadreTelefono) RadioButton rbCelularMadreTelefono;
	@BindView(R.id.rbCelularMadreNo) RadioButton rbCelularMadreNo;
	@BindView(R.id.lbldni) TextView lbldni;

	@BindView(R.id.llcelularmadre) LinearLayout llcelularmadre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.bind searches the content view, so it has to run after setContentView or
		// every @BindView field would fail to bind.
		this.setContentView(R.layout.activity_contact_pregnant_mother);
		ButterKnife.bind(this);
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		// Save stays hidden until edit mode is entered through fab_edit_on.
		this.action_save.setVisibility(View.INVISIBLE);

		this.setSupportActionBar(toolbar);
		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar().setDisplayShowTitleEnabled(false);
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		this.action_save.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// Two stages: format errors from validate come first, and setErrorMessage runs
				// only once those pass. Either non-empty result is shown in a dialog, and the
				// screen stays in edit mode.
				String errorsValidation = ContactPregnantMotherActivity.this.validate();
				if (errorsValidation.length() == 0) {
					String errorsOthers = ContactPregnantMotherActivity.this.setErrorMessage();
					if (errorsOthers.length() == 0) {
						ContactPregnantMotherActivity.this.action_save.setVisibility(View.INVISIBLE);
						ContactPregnantMotherActivity.this.fab_edit_on.setVisibility(View.VISIBLE);
						ContactPregnantMotherActivity.this.fab_edit_off.setVisibility(View.INVISIBLE);
						// Saving before setDataContact means the screen re-renders from the
						// normalized record. For example, choosing "no" clears both numbers and
						// the inputs then show empty.
						ContactPregnantMotherActivity.this.save();
						ContactPregnantMotherActivity.this.setDataContact();
						ContactPregnantMotherActivity.this.setEnabled(false);
					} else {
						ContactPregnantMotherActivity.this.buildAlertMessageValidation(errorsOthers);
					}
				} else {
					ContactPregnantMotherActivity.this.buildAlertMessageValidation(errorsValidation);
				}
			}
		});
		this.fab_edit_on.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// Re-reads the logged-in user from disk on every click, so the period flag
				// reflects the stored state rather than a value cached at startup.
				UserEntity userPeriodCurrent = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
				if (userPeriodCurrent.is_period_current) {
					ContactPregnantMotherActivity.this.patientclone = null;
					// The clone is taken before any edit is saved, so it holds the record exactly
					// as loaded or last saved.
					ContactPregnantMotherActivity.this.patientclone = PregnantMotherEntity.clone(ContactPregnantMotherActivity.this.patient, PregnantMotherEntity.class);

					ContactPregnantMotherActivity.this.action_save.setVisibility(View.VISIBLE);
					ContactPregnantMotherActivity.this.fab_edit_on.setVisibility(View.INVISIBLE);
					ContactPregnantMotherActivity.this.fab_edit_off.setVisibility(View.VISIBLE);
					ContactPregnantMotherActivity.this.setEnabled(true);
				} else {
					Toast.makeText(ContactPregnantMotherActivity.this.getApplicationContext(), "El periodo de trabajo no es el actual, por favor debe actualizarlo.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		this.fab_edit_off.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				ContactPregnantMotherActivity.this.action_save.setVisibility(View.INVISIBLE);
				ContactPregnantMotherActivity.this.fab_edit_on.setVisibility(View.VISIBLE);
				ContactPregnantMotherActivity.this.fab_edit_off.setVisibility(View.INVISIBLE);
				ContactPregnantMotherActivity.this.patient = null;
				ContactPregnantMotherActivity.this.patient = PregnantMotherEntity.clone(ContactPregnantMotherActivity.this.patientclone, PregnantMotherEntity.class);

				ContactPregnantMotherActivity.this.setDataContact();
				ContactPregnantMotherActivity.this.setEnabled(false);
			}
		});

		// The record must be present in the intent, because setDataContact dereferences it
		// immediately.
		this.patient = (PregnantMotherEntity) getIntent().getSerializableExtra("EXTRA_PATIENT");

		onButtons();

		this.setDataContact();
		this.setEnabled(false);
	}

	/**
	 * The radio listeners only toggle the number panel. setChecked in setDataContact does not fire
	 * click listeners, which is why that method sets the panel visibility itself.
	 */
	private void onButtons()
	{
		rbCelularMadreMovil.setOnClickListener(view -> {
			llcelularmadre.setVisibility(View.VISIBLE);
		});
		rbCelularMadreTelefono.setOnClickListener(view -> {
			llcelularmadre.setVisibility(View.VISIBLE);
		});
		rbCelularMadreNo.setOnClickListener(view -> {
			llcelularmadre.setVisibility(View.GONE);
		});
	}

	/**
	 * Collects one line per problem and returns an empty string when the contact data is valid.
	 * Only trimmed lengths are checked. Example: with mobile chosen and "98765" entered, the
	 * length is 5, not 9, so the 9-digit message is added. An empty mobile adds both the "must
	 * enter" and the 9-digit messages. A landline needs 6 or 7 characters, and each second number
	 * may be empty or follow the same rule as the first.
	 */
	private String validate() {
		String error = "";

		if(!(rbCelularMadreMovil.isChecked() || rbCelularMadreTelefono.isChecked() || rbCelularMadreNo.isChecked())){
			error += "\n - Debe indicar si tiene celular y/o fijo";
		}

		if(rbCelularMadreMovil.isChecked() || rbCelularMadreTelefono.isChecked()){
			if(getValueFromEditText(input_celularmama).length()==0){
				error += "\n - Debe ingresar un número en celular y/o fijo";
			}

			if(rbCelularMadreMovil.isChecked()){
				if(getValueFromEditText(input_celularmama).length()!=9){
					error += "\n - El celular ingresado no es un número válido. Debe tener 9 dígitos (Ejm: 987654321)";
				}

				if(!(getValueFromEditText(input_celularmama2).length()==0 || getValueFromEditText(input_celularmama2).length()==9)){
					error += "\n - El celular 2 ingresado no es un número válido. Debe tener 9 dígitos (Ejm: 987654321)";
				}
			}
			else if(rbCelularMadreTelefono.isChecked()){
				if(!(getValueFromEditText(input_celularmama).length()==7 || getValueFromEditText(input_celularmama).length()==6)){
					error += "\n - El teléfono fijo ingresado no es un número válido. Debe tener 6 o 7 dígitos (Ejm: 333881 o 3388456)";
				}

				if(!(getValueFromEditText(input_celularmama2).length()==0 || getValueFromEditText(input_celularmama2).length()==7 || getValueFromEditText(input_celularmama2).length()==6)){
					error += "\n - El teléfono fijo 2 ingresado no es un número válido. Debe tener 6 o 7 dígitos (Ejm: 333881 o 3388456)";
				}
			}
		}

		// The header is added only when at least one problem was found, so callers can keep
		// testing for length 0.
		if(!error.isEmpty()){
			error = "Observaciones:"+error;
		}

		return error;
	}

	/**
	 * Runs only after validate passes. It rejects a first number that is exactly nine zeros after
	 * trimming.
	 */
	private String setErrorMessage() {
		String error = "";
		if (this.input_celularmama.getText().toString().trim().equals("000000000")) {
			error += "El celular de la madre no es un número válido";
		}

		return error;
	}

	private String getValueFromEditText(EditText editText)
	{
		return editText.getText().toString().trim();
	}

	private void setDataContact() {
		// Reloads the user on each render. actor is then set from it.
		this.user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
		this.nombres.setText(patient.data_paciente.name);
		// The document label is replaced only when a document type is stored. Otherwise the label
		// from the layout stays.
		if (this.patient.data_paciente.documento_tipo!=null && this.patient.data_paciente.documento_tipo.trim().length()!=0){
			lbldni.setText(Common.getDocumentTypeDescription(patient.data_paciente.documento_tipo));
		}
		this.dni.setText(patient.data_paciente.documento_numero);
		this.fechanacimiento.setText(patient.data_paciente.getBirthdate());
		try {
			// Reinterprets the ISO-8859-1 bytes of the age text as UTF-8 before showing it. If the
			// charset is unsupported, the age view keeps its previous text.
			this.edad.setText(new String(patient.data_paciente.getAge().getBytes("ISO-8859-1"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.genero.setText(patient.data_paciente.getGenderText());

		// Only the exact texts "female" and "male" change the picture. Any other gender text
		// leaves the image as it is.
		if (this.patient.data_paciente.getGenderText().contentEquals("female")) {
			this.imagePatient.setImageDrawable(this.getResources().getDrawable(R.drawable.baby_girl_icon_normal));
		} else if (this.patient.data_paciente.getGenderText().contentEquals("male")) {
			this.imagePatient.setImageDrawable(this.getResources().getDrawable(R.drawable.baby_boy_icon_normal));
		}

		this.actor = this.user;

		// A stored address equal to "false", in any letter case, is shown as empty.
		this.input_direccion.setText( (!patient.data_paciente.direccion.equalsIgnoreCase("false") ? patient.data_paciente.direccion : ""));
		this.input_celularmama.setText(patient.data_padron.madre_celular);
		this.input_celularmama2.setText(patient.data_padron.madre_celular2);

		// A null or unrecognized choice leaves all three radios unchecked. validate will then
		// demand a selection before saving.
		if(patient.data_padron.select_celular != null){
			if(patient.data_padron.select_celular.equals("movil")){
				rbCelularMadreMovil.setChecked(true);
				llcelularmadre.setVisibility(View.VISIBLE);
			}
			else if(patient.data_padron.select_celular.equals("fijo")){
				rbCelularMadreTelefono.setChecked(true);
				llcelularmadre.setVisibility(View.VISIBLE);
			}
			else if(patient.data_padron.select_celular.equals("no")){
				rbCelularMadreNo.setChecked(true);
				llcelularmadre.setVisibility(View.GONE);
			}
		}
	}

	private void save() {
		Date dNow = Calendar.getInstance().getTime();
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stamps local time with 24-hour hours, as year-month-day followed by the time.
		this.patient.modified = ft.format(dNow);

		// "no" is the fallback when neither mobile nor landline is checked. In that case both
		// stored numbers become empty strings, whatever the inputs contain.
		this.patient.data_padron.select_celular = (rbCelularMadreMovil.isChecked() ? "movil" : (rbCelularMadreTelefono.isChecked() ? "fijo" : "no"));
		this.patient.data_padron.madre_celular = (this.patient.data_padron.select_celular.equals("movil") ||this.patient.data_padron.select_celular.equals("fijo") ? getValueFromEditText(input_celularmama) : "");
		this.patient.data_padron.madre_celular2 = (this.patient.data_padron.select_celular.equals("movil") ||this.patient.data_padron.select_celular.equals("fijo") ? getValueFromEditText(input_celularmama2) : "");

		// The address is written back from the read-only view, trimmed. So an address stored as
		// "false", shown empty, is saved as "".
		this.patient.data_paciente.direccion = this.input_direccion.getText().toString().trim();

		PregnantMotherDiskRepository.getInstance().save(this.patient);
	}

	/**
	 * Toggles only the phone inputs and the three radios. The address view is never enabled, so
	 * its text cannot be edited here.
	 */
	private void setEnabled(Boolean status) {
		this.input_celularmama.setEnabled(status);
		input_celularmama2.setEnabled(status);

		rbCelularMadreMovil.setEnabled(status);
		rbCelularMadreTelefono.setEnabled(status);
		rbCelularMadreNo.setEnabled(status);
	}

	// Shrinks by integer ratios of the original size so that neither side exceeds the limits
	private static Bitmap getScaledBitmap(Bitmap bitmap, int MAX_WIDTH, int MAX_HEIGHT) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int newWidth;
		int newHeight;

		int widthRatio;
		// Example with 500x500 limits: 2000x1200 gives widthRatio 4, so 500x300, and the height
		// check leaves it. 600x2000 becomes 300x1000 first, then heightRatio 4 gives 150x500.
		if (width > MAX_WIDTH && (widthRatio = (width + MAX_WIDTH - 1) / MAX_WIDTH) > 0) {
			newWidth = width / widthRatio;
			newHeight = height / widthRatio;
		} else {
			newWidth = width;
			newHeight = height;
		}

		int heightRatio;
		// The height ratio is computed from the original height and applied to the original
		// dimensions. It replaces the width pass entirely rather than compounding with it.
		if (newHeight > MAX_HEIGHT && (heightRatio = (height + MAX_HEIGHT - 1) / MAX_HEIGHT) > 0) {
			newWidth = width / heightRatio;
			newHeight = height / heightRatio;
		}

		// The last argument enables filtering when scaling. Integer division can leave a side
		// slightly smaller than an exact proportional reduction.
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	private Bitmap getBitmapFromUri(Uri uri) throws IOException {
		// Opening the descriptor throws FileNotFoundException, an IOException, when the Uri cannot
		// be read. onActivityResult then shows that message.
		ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);

		// The descriptor is closed before the null check, so a failed decode still releases it
		// before the IOException is thrown.
		parcelFileDescriptor.close();
		if (image == null) {
			throw new IOException("No se pudo leer la imagen");
		}
		return image;
	}

	private static String getBase64String(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// JPEG at quality 100. NO_WRAP produces one unbroken line, which is what gets passed to
		// the preview as an intent extra.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		byte[] imageBytes = byteArrayOutputStream.toByteArray();
		return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores cancelled picks and other request codes. The chain below is decode, then scale
		// to at most 500x500, then Base64, then store the result and open the preview. Any
		// IOException along the way becomes a short toast.
		if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
			Uri path = data.getData();

			try {
				String base64Image = getBase64String(getScaledBitmap(getBitmapFromUri(path), 500, 500));
				this.sketch = base64Image;

				Intent nextActivity = new Intent(getApplicationContext(), PreviewImageActivity.class);
				nextActivity.putExtra("EXTRA_BITMAP_IMAGE", base64Image);
				this.startActivity(nextActivity);
			} catch (IOException e) {
				Toast.makeText(this.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override public boolean onSupportNavigateUp() {
		// The toolbar's up arrow behaves exactly like the back button.
		this.onBackPressed();
		return true;
	}

	private void buildAlertMessageValidation(String errors) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
		// Not cancelable, so only the OK button closes the message.
		builder.setMessage(errors).setCancelable(false);
		builder.setNeutralButton(android.R.string.ok, (otherDialog, id) -> otherDialog.cancel());
		AlertDialog mydialog = builder.create();
		mydialog.show();
	}
}
