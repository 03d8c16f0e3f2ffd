/*
 * Screen that takes a document number and sends it to a background sync task, together with a
 * verification ID from the launching intent and the logged-in user. onCreate binds views, reads
 * the ID and loads the user. The button's listener validates the input before starting the task,
 * which reports back through the ICallbackAsyncTask methods. onPreExecute shows a progress dialog,
 * and onPostExecute dismisses it before showing the outcome.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskVerificationChildDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class VerificationAddChildActivity extends AppCompatActivity implements ICallbackAsyncTask {
    public static final String TAG_FRAGMENT = "veri_add_child_fragment";
    /**
     * Passed to the task and compared with Response.requestCode in onPostExecute, so only
     * responses for this request are handled.
     */
    private static final int REQUEST_CODE_VERIFICATION_ADD_CHILD = 100;
    Context context;
    Activity myActivity;
    /**
     * Replaced in onCreate by the stored user whose username matches the current session.
     */
    UserEntity user = new UserEntity();
    @BindView(R.id.btAgregarNiño)
    AppCompatButton btAgregarNiño;
    BgTaskVerificationChildDataSync bgTaskVerificationChildDataSync;
    ProgressDialog progressDialog;
    int id_verificacion = 0;
    @BindView(R.id.etNumeroDocumento)
    AppCompatEditText etNumeroDocumento;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_add_child);
        // Must run after setContentView so the annotated fields can be found in the inflated
        // layout; onButtons relies on these fields being set.
        ButterKnife.bind(this);
        context = this;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Requires the launching intent to carry "id_verificacion" as a numeric string;
        // Integer.valueOf throws NumberFormatException for a missing or non-numeric value.
        id_verificacion = Integer.valueOf(getIntent().getStringExtra("id_verificacion"));
        myActivity = this;
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        onButtons();
    }

    private void onButtons(){
        btAgregarNiño.setOnClickListener(view -> {
            // Nothing is sent unless validation passes; each valid click builds and runs a new
            // task object.
            if(validate()){
                bgTaskVerificationChildDataSync = new BgTaskVerificationChildDataSync(id_verificacion,
                        getValueFromEditText(etNumeroDocumento), user, this, null, REQUEST_CODE_VERIFICATION_ADD_CHILD );
                bgTaskVerificationChildDataSync.execute();
            }
        });
    }

    private boolean validate(){
        // Accepts any trimmed input of at least 8 characters; for example " 1234567 " trims to 7
        // characters and is rejected with an alert.
        if (getValueFromEditText(etNumeroDocumento).length() < 8){
            Common.onAlertMessageValidation(context,"Debe de ingresar número de documento");
            return false;
        }
        return true;
    }

    /**
     * Trimming here means both the length check and the value sent to the task ignore surrounding
     * spaces.
     */
    private String getValueFromEditText(EditText editText){
        return editText.getText().toString().trim();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return  true;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(this, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Consultando, espere un momento por favor");
        progressDialog.show();
    }

    @Override
    public void onPostExecute(Response r) {
        // On success, a non-blank sValue from the response is shown as is, otherwise the default
        // success string; on failure the error string is shown. For example, an sValue of "   "
        // trims to length 0, so the default message appears.
        if (r.requestCode == REQUEST_CODE_VERIFICATION_ADD_CHILD){
            if (r.result) {
                progressDialog.dismiss();
                if (r.sValue != null && r.sValue.trim().length() != 0){
                    Common.onAlertMessageValidation(context,r.sValue);
                }else {
                    Common.onAlertMessageValidation(context, getResources().getString(R.string.message_sync_verification_add_child));
                }
            } else {
                progressDialog.dismiss();
                Common.onAlertMessageValidation(context, getResources().getString(R.string.message_sync_verification_add_child_error));
            }
        }
    }

    /**
     * Required by ICallbackAsyncTask; takes no action here.
     */
    @Override
    public void onCancelled(Response r) {

    }

    @Override
    public void onProgressUpdate() {

    }
}
