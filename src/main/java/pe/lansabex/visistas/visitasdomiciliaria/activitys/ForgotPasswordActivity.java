/*
 * Lets a user sign in with a document number, a birth date and a verification code sent by email,
 * then opens the main screen. The code button logs in to the XML-RPC service with the app-wide
 * credentials in Globals, asks it to email a token, and stores that token locally. The validate
 * button checks the typed code against the stored token and the field formats, logs in again, and
 * has the service check the birth date and resolve the user's role. On success it fills
 * UserCredential, saves the user and Motivo records, and seeds the questionnaire only when none is
 * stored. The token table is the state the two buttons share: requesting a code replaces it, and a
 * successful sign-in clears it.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.regex.Pattern;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.GroupEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Period;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodMonitoring;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TokenEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TokenDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

public class ForgotPasswordActivity  extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    @BindView(R.id.et_usuario)
    EditText et_usuario;
    @BindView(R.id.et_fecha_nacimiento)
    EditText et_fecha_nacimiento;
    @BindView(R.id.et_codigo_verificacion)
    EditText et_codigo_verificacion;
    @BindView(R.id.btn_validar)
    AppCompatButton btn_validar;
    @BindView(R.id.btn_codigo_verificacion)
    AppCompatButton btn_codigo_verificacion;
    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * Text of the birth-date field captured just before each edit. afterTextChanged compares
     * against it to tell typing from deleting, and to stop reformatting once the text settles.
     */
    String old_date = "";

    @Override
    public void onBackPressed() {
        // Ends this activity and returns to whatever started it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Must run after setContentView so the @BindView fields resolve against the inflated
        // layout; every later use of those fields depends on it.
        ButterKnife.bind(this);
        tv_version.setText("Versión: 1.10");
        // The validate button runs login(); onButtons() wires the code-request button.
        btn_validar.setOnClickListener(view -> login());
        onButtons();

        // Formats the birth date as dd/mm/yyyy while typing
        et_fecha_nacimiento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs again for the watcher's own setText, so old_date then holds the pre-format
                // text.
                old_date = et_fecha_nacimiento.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String date = s.toString();
                // The substring is the whole text, so this is a plain comparison. setText below
                // re-enters this watcher. For example, typing "3" after "12" formats to "12/3",
                // and the nested call formats it to "12/3" again. The next nested call sees
                // old_date equal to the text and stops.
                if(!old_date.equals(date.substring(0, date.length()))){
                    String formatted = "";
                    String dateClean = "";
                    // Strips every slash so the digits can be regrouped no matter where the user
                    // typed or deleted separators.
                    for (int i = 0; i < date.length(); i++) {
                        char c = date.charAt(i);
                        String dato = String.valueOf(c);
                        if(!dato.equals("/")){
                            dateClean = dateClean+dato;
                        }
                    }


                    // More than four digits: "01012000" becomes "01/01/2000". Everything after the
                    // fourth digit goes into the year part.
                    if(dateClean.length() > 4){
                        formatted = dateClean.substring(0, 2) + "/" + dateClean.substring(2, 4) + "/" + dateClean.substring(4, dateClean.length());
                    }else if(dateClean.length() > 2 && dateClean.length() <= 4){
                        // Three or four digits. "0101" becomes "01/01/" only when the text grew,
                        // so deleting backwards past a slash is not undone by re-adding it.
                        formatted = dateClean.substring(0, 2) + "/" + dateClean.substring(2, dateClean.length()) + (dateClean.length() == 4 && date.length() > old_date.length() ? "/" : "");
                    }else if(dateClean.length() > 0 && dateClean.length() <= 2){
                        // One or two digits. Typing "01" gives "01/", but deleting the slash from
                        // "01/" leaves "01". With no digits, formatted stays empty and the field
                        // is cleared.
                        formatted = dateClean.substring(0, dateClean.length()) + (dateClean.length() == 2 && date.length() > old_date.length() ? "/" : "");
                    }

                    et_fecha_nacimiento.setText(formatted);
                }
                // Replacing the text resets the cursor, so it is moved to the end to keep typing
                // append-only.
                et_fecha_nacimiento.setSelection(et_fecha_nacimiento.getText().length());
            }
        });
    }

    /**
     * Masks an address for display: local part "abcdef" becomes "abc....@" plus the domain. A
     * local part under three characters, a missing "@" or a null input throws inside the try, so
     * the result is then an empty string.
     */
    private String customEmailDescription(String email){
        String descripEmail = "";
        try {
            String[] splitEmail = email.split("@");
            descripEmail = splitEmail[0].substring(0, 3)+"....@" +splitEmail[1] ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return descripEmail;
    }

    /**
     * Wires the code-request button. It sends a new token for the entered document number, and
     * validate() later compares the typed code with that token.
     */
    private void onButtons() {
        btn_codigo_verificacion.setOnClickListener(view -> {
            String usuario = et_usuario.getText().toString().trim();
            if(usuario.length() == 0){
                buildAlertMessageValidation("Debe ingresar el número de documento");
            }else{
                // Clears earlier tokens so validate(), which reads the first stored entry,
                // compares against the code from this request.
                TokenDiskRepository.getInstance().deleteAll();
                final ProgressDialog progressDialog = new ProgressDialog(ForgotPasswordActivity.this, R.style.Base_AppTheme_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Enviando código a su correo electrónico...");
                progressDialog.show();

                ServiceDomainXMLRPC.getService().login(Globals.us, Globals.pw, new OnCallServiceEventListener() {
                    @Override
                    public void onResponse(Object response) {
                        String uid = response.toString();
                        // The service answers the literal "false" when the login with the app
                        // credentials is refused. That is reported as the service being
                        // unavailable.
                        if(uid.equals("false")){
                            runOnUiThread(() -> {
                                Toast.makeText(getApplicationContext(), "El servicio no se encuentra disponible", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            });
                        }else{
                            // Sends the document field text. The returned entity's status says
                            // whether a code was issued, and its email is where it went.
                            TokenEntity tokenEntity = ServiceDomainXMLRPC.getService().getToken(uid, Globals.pw, et_usuario.getText() + "");
                            if(tokenEntity.status){
                                // The saved token is what validate() later checks and what a
                                // successful login() deletes.
                                TokenDiskRepository.getInstance().save(tokenEntity);
                                runOnUiThread(() -> {
                                    buildAlertMessageValidation("Se envió el código de verificación al correo "+customEmailDescription(tokenEntity.email)+".\nEn caso de no visualizarlo revisar en SPAM.");
                                });

                            }else{
                                runOnUiThread(() -> {
                                    buildAlertMessageValidation("No se pudo completar la solicitud de código de verificación");
                                });
                            }
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(IException ex) {
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), ex.getMessageException(), Toast.LENGTH_SHORT).show();
                            onLoginFailed();
                            progressDialog.dismiss();
                        });
                    }

                    @Override
                    public void onServerError(IException ex) {
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), ex.getMessageException(), Toast.LENGTH_SHORT).show();
                            onLoginFailed();
                            progressDialog.dismiss();
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs validate() only for its alerts and field errors; the result is discarded.
     */
    public void login2(){
        validate();
    }
    /**
     * Sign-in sequence: permission gate, then local validation, then the network check, then a
     * service login, then the birth-date check, then role resolution, then the local saves. Every
     * failure path re-enables the button and dismisses the progress dialog.
     */
    public void login(){

        if (havePermissions()){

            if (!validate()) {
                onLoginFailed();
                return;
            }

            // Prevents repeated taps while the request runs. onLoginSuccess or onLoginFailed turns
            // it back on.
            btn_validar.setEnabled(false);

            final ProgressDialog progressDialog = new ProgressDialog(ForgotPasswordActivity.this, R.style.Base_AppTheme_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Validando...");
            progressDialog.show();

            String usuario = et_usuario.getText().toString();
            String fecha_nacimiento = et_fecha_nacimiento.getText().toString();
            // dni and pass are both read from the document-number field. The local lookup and the
            // role and profile calls below therefore receive that number.
            String dni = et_usuario.getText().toString();
            String pass = et_usuario.getText().toString();


            // When there is no active or connecting network, the service is never called.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if(activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            {
                // The existing local record supplies the monitoring period and the two flags
                // carried into the new record. With no record, a fresh PeriodMonitoring and false
                // flags are used.
                UserEntity userByLogin = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(dni));
                PeriodMonitoring periodMonitoringUserLogin = userByLogin != null ? userByLogin.periodMonitoring: new PeriodMonitoring();
                Boolean change_password_firts = false;
                Boolean politica_privacidad = false;
                if (userByLogin != null){
                    change_password_firts = userByLogin.change_password_firts;
                    politica_privacidad =  userByLogin.politica_privacidad;
                }

                // Copies made because the originals are reassigned above, and the anonymous
                // listener can only capture effectively final locals.
                Boolean  is_change_password  = change_password_firts;
                Boolean is_politica_privacidad = politica_privacidad;

                ServiceDomainXMLRPC.getService().login(Globals.us, Globals.pw, new OnCallServiceEventListener() {
                    @Override
                    public void onResponse(Object response) {
                        String uid = response.toString();
                        if(uid.equals("false")){
                            runOnUiThread(() -> {
                                Toast.makeText(getApplicationContext(), "El servicio no se encuentra disponible", Toast.LENGTH_SHORT).show();
                                onLoginFailed();
                                progressDialog.dismiss();
                            });
                        }else{
                            UserEntity userAuth = new UserEntity();
                            // The service checks the birth date for the document number. A false
                            // status produces the "incorrect data" alert at the end of this
                            // branch.
                            userAuth = ServiceDomainXMLRPC.getService().valida_fecha_nacimiento(uid,Globals.pw,usuario,fecha_nacimiento);
                            if(userAuth.status){
                                UserEntity userRed = new UserEntity();
                                // The group name picks which profile call is made and which role
                                // code goes in validar. validar stays empty when no name matches
                                // or the fetched profile id is not positive.
                                GroupEntity rolRed = ServiceDomainXMLRPC.getService().getGroup(userAuth.uid, pass);
                                String validar = "";
                                // A group without a name means no mobile access.
                                if(rolRed.name != null){
                                    if(rolRed.name.equalsIgnoreCase(Common.ACTOR_SOCIAL_DESCRIPTION)){
                                        userRed = ServiceDomainXMLRPC.getService().getSocialActor(userAuth.uid, pass);
                                        if (userRed.getId()>0){
                                            validar = Common.ROL_ACTOR_SOCIAL;
                                        }
                                    }
                                    if(rolRed.name.equalsIgnoreCase(Common.COORDINADOR_DESCRIPTION)){
                                        userRed = ServiceDomainXMLRPC.getService().getCoordinador(userAuth.uid, pass);
                                        if (userRed.getId()>0){
                                            validar = Common.ROL_COORDINADOR;
                                        }
                                    }
                                    if(rolRed.name.equalsIgnoreCase(Common.PROMSA_MINSA_DESCRIPTION)){
                                        userRed = ServiceDomainXMLRPC.getService().getPromsaMinsa(userAuth.uid, pass);
                                        if (userRed.getId()>0){
                                            validar = Common.ROL_PROMSA_MINSA;
                                        }
                                    }
                                    // This role is also resolved through getPromsaMinsa, but it
                                    // gets its own role code.
                                    if(rolRed.name.equalsIgnoreCase(Common.RESPONSABLE_PROMSA_EESS_DESCRIPTION)){
                                        userRed = ServiceDomainXMLRPC.getService().getPromsaMinsa(userAuth.uid, pass);
                                        if (userRed.getId()>0){
                                            validar = Common.ROL_RESPONSABLE_PROMSA_EESS;
                                        }
                                    }
                                    // Continues only when a role call returned a profile with a
                                    // positive id. Otherwise the profile's error text, or a
                                    // generic no-access message, is shown.
                                    if (userRed.getId()>0){
                                        // A PROMSA-MINSA user whose tipo_promsa is neither "1" nor
                                        // "2" is refused.
                                        if(validar.equals(Common.ROL_PROMSA_MINSA) && (validar.equals(Common.ROL_PROMSA_MINSA) && (userRed.tipo_promsa.equals("1") || userRed.tipo_promsa.equals("2")) == false)){
                                            runOnUiThread(() -> {
                                                onLoginFailed();
                                                progressDialog.dismiss();
                                                buildAlertMessageValidation("El usuario Promsa - Minsa no cuenta con tipo Gestor PI Nacional o Gestor PI");
                                            });
                                        }
                                        else{
                                            //Tambien se evalua aqui para PROMSA
                                            UserCredential.getInstance().id = userRed.id;
                                            UserCredential.getInstance().username = usuario;
                                            // Coordinator and both PROMSA roles use the profile
                                            // name. The social actor role uses getFullName().
                                            UserCredential.getInstance().fullname = (validar.equals(Common.ROL_COORDINADOR) || validar.equals(Common.ROL_PROMSA_MINSA)|| validar.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)) ? userRed.name: userRed.getFullName();

                                            UserEntity userByLoginLocal = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(usuario));

                                            userRed.usuario = usuario;
                                            userRed.password = pass;
                                            userRed.coRol = validar;
                                            userRed.deRol = rolRed.name;
                                            userRed.change_password_firts = is_change_password;
                                            userRed.politica_privacidad = is_politica_privacidad;
                                            // When the stored record is the same user id, its
                                            // period data and both flags survive the refresh.
                                            // Otherwise both flags start false.
                                            if (userByLoginLocal != null && userRed.id.equals(userByLoginLocal.id)){
                                                userRed.period = userByLoginLocal.period;
                                                userRed.is_period_current = userByLoginLocal.is_period_current;
                                                userRed.periodCurrent = userByLoginLocal.periodCurrent;
                                                userRed.periodClosed = userByLoginLocal.periodClosed;
                                                userRed.change_password_firts = userByLoginLocal.change_password_firts;
                                                userRed.politica_privacidad = userByLoginLocal.politica_privacidad;
                                            }else {
                                                userRed.change_password_firts = false;
                                                userRed.politica_privacidad = false;
                                            }
                                            // is_period_current is true only when the stored
                                            // period id matches the one the service reports as
                                            // current.
                                            Period periodCurrent = ServiceDomainXMLRPC.getService().getPeriodCurrent(userRed);
                                            if (userRed.period.getId() != periodCurrent.getId()){
                                                userRed.is_period_current = false;
                                            }else {
                                                userRed.is_period_current = true;
                                            }
                                            userRed.status = userAuth.status;
                                            userRed.periodMonitoring = periodMonitoringUserLogin;

                                            // The user is saved before the Motivo and
                                            // questionnaire loads, which take this user record as
                                            // input.
                                            UserDiskRepository.getInstance().save(userRed);

                                            List<Motivo> motivosRed = ServiceDomainXMLRPC.getService().getMotivos(userRed);
                                            MotivoDiskRepository.getInstance().save(motivosRed);

                                            // The questionnaire is filled only when none is
                                            // stored, so later logins keep the local copy.
                                            if (QuestionaryDiskRepository.getInstance().readAll().size() == 0){
                                                Common.fillQuestionary(userRed);
                                            }

                                            runOnUiThread(() -> {
                                                // Removing the used token means a further validate()
                                                // shows "request the code" until a new one is sent.
                                                TokenDiskRepository.getInstance().deleteAll();
                                                onLoginSuccess();
                                                progressDialog.dismiss();
                                            });
                                        }
                                    }else{
                                        // A non-empty error from the profile call is shown as is.
                                        // It is copied to a final local for the lambda.
                                        if(userRed.error != null && userRed.error.length() != 0){
                                            String error = userRed.error;

                                            runOnUiThread(() -> {
                                                onLoginFailed();
                                                progressDialog.dismiss();
                                                buildAlertMessageValidation(error);
                                            });
                                        }else{
                                            runOnUiThread(() -> {
                                                onLoginFailed();
                                                progressDialog.dismiss();
                                                buildAlertMessageValidation("Ocurrió un error, el usuario ingresado no cuenta con acceso al aplicativo móvil");
                                            });
                                        }
                                    }
                                }else{
                                    runOnUiThread(() -> {
                                        onLoginFailed();
                                        progressDialog.dismiss();
                                        buildAlertMessageValidation("Ocurrió un error, el usuario ingresado no cuenta con acceso al aplicativo móvil");
                                    });
                                }
                            }else{
                                runOnUiThread(() -> {
                                    onLoginFailed();
                                    progressDialog.dismiss();
                                    buildAlertMessageValidation("Los datos ingresados son incorrectos");
                                });
                            }

                        }
                    }

                    @Override
                    public void onError(IException ex) {
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), ex.getMessageException(), Toast.LENGTH_SHORT).show();
                            onLoginFailed();
                            progressDialog.dismiss();
                        });
                    }

                    @Override
                    public void onServerError(IException ex) {
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), ex.getMessageException(), Toast.LENGTH_SHORT).show();
                            onLoginFailed();
                            progressDialog.dismiss();
                        });
                    }
                });
            }else{
                // Nothing asynchronous was started, so this runs on the calling thread and undoes
                // the dialog and button state at once.
                Toast.makeText(getApplicationContext(), "No cuenta con conexión a internet.", Toast.LENGTH_SHORT).show();
                onLoginFailed();
                progressDialog.dismiss();
            }

        }
        else{

            // Lists only the missing permissions, using permissionDeniedMessage().
            Common.message_accept_permissions("PERMISOS","Favor de aceptar los permisos para la aplicación móvil:"+permissionDeniedMessage(), ForgotPasswordActivity.this,ForgotPasswordActivity.this);
        }
    }

    /**
     * Finishing after starting the main activity keeps Back from returning to this screen.
     */
    public void onLoginSuccess() {
        btn_validar.setEnabled(true);
        Intent intent = new Intent(getApplicationContext(), MainActivitykt.class);
        startActivity(intent);
        finish();
    }

    public void onLoginFailed() {
        btn_validar.setEnabled(true);
    }

    /**
     * Returns true only when a token is stored, the typed code equals the first stored token, the
     * document is all digits, and the date has slashes at positions 2 and 5. A missing or wrong
     * code shows an alert and leaves the field errors untouched.
     */
    public boolean validate() {
        boolean valid = false;
        if(TokenDiskRepository.getInstance().readAll().size() == 0){
            buildAlertMessageValidation("Debe solicitar el código de verificación");
        }else{
            // Only the first stored token is compared; onButtons keeps at most the latest request
            // by clearing first.
            if(TokenDiskRepository.getInstance().readAll().get(0)._token.equals(et_codigo_verificacion.getText().toString().trim())){

                String usuario = et_usuario.getText().toString();
                String fecha_nacimiento = et_fecha_nacimiento.getText().toString();

                // "[0-9]+" must match the whole string, so "12a" or "" sets the error.
                if (usuario.isEmpty() || !Pattern.matches("[0-9]+", usuario)) {
                    et_usuario.setError("Ingrese un número de DNI válido.");
                    valid = false;
                } else {
                    et_usuario.setError(null);
                    valid = true;
                }

                // Only the length and the slash positions are checked. "01/01/2000" passes, and
                // "1/1/2000" fails on length.
                if (fecha_nacimiento.isEmpty() || fecha_nacimiento.length() <10) {
                    et_fecha_nacimiento.setError("Ingrese fecha de nacimiento en formato dd/mm/yyyy");
                    valid = false;
                } else {
                    // The date branch can only turn valid to false, so the result needs both the
                    // document and the date checks to pass.
                    String separadorDia = fecha_nacimiento.substring(2, 3);
                    String separadorMes = fecha_nacimiento.substring(5, 6);

                    if(separadorDia.equals("/") && separadorMes.equals("/")){
                        et_fecha_nacimiento.setError(null);
                    }
                    else {
                        et_fecha_nacimiento.setError("Ingrese fecha de nacimiento en formato dd/mm/yyyy");
                        valid = false;
                    }
                }

            }else {
                if(et_codigo_verificacion.getText().toString().trim().length() == 0){
                    buildAlertMessageValidation("Debe ingresar el código de verificación enviado a su correo");
                }
                else
                {
                    buildAlertMessageValidation("El código de verificación ingresado es incorrecto");
                }
            }

        }


        return valid;
    }

    /**
     * Shows a non-cancelable dialog: Back and outside taps are ignored, and only OK closes it.
     */
    private void buildAlertMessageValidation(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage(message)
                .setCancelable(false);

        builder.setNeutralButton(android.R.string.ok,
                (dialog, id) -> dialog.cancel());

        builder.create().show();
    }

    public boolean havePermissions(){
        // Either location permission is enough. Storage read and phone call are both required.
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permission2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int permission3 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        return (permissionLocation == PackageManager.PERMISSION_GRANTED || permissionACCESS_COARSE_LOCATION == PackageManager.PERMISSION_GRANTED)
                && permission2 == PackageManager.PERMISSION_GRANTED
                && permission3 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds one line per missing group using the same checks as havePermissions(). It is empty
     * when all are granted.
     */
    public String permissionDeniedMessage(){
        String message = "";
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionLocation != PackageManager.PERMISSION_GRANTED && permissionACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED){
            message += "\n_ Ubicación";
        }

        int permission2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission2 != PackageManager.PERMISSION_GRANTED){
            message += "\n_ Almacenamiento";
        }

        int permission3 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);

        if(permission3 != PackageManager.PERMISSION_GRANTED){
            message += "\n_ Teléfono";
        }
        return message;
    }

    /**
     * Opens the main activity and closes this one like onLoginSuccess, without re-enabling the
     * button.
     */
    public void forgotPassword(){
        Intent intent = new Intent(getApplicationContext(), MainActivitykt.class);
        startActivity(intent);
        finish();
    }
}
