/*
 * Runs the sign-in screen. After checking permissions and input, it either authenticates against
 * the remote service when a network is active, or matches the entered credentials against the
 * locally saved user when offline. On the online path the service's first response is used, with
 * the password, to fetch the user's group, role data, current period, closing dates and visit
 * reasons; the assembled user is then saved to disk before the main screen opens. Both paths fill
 * the shared UserCredential singleton (id, username, fullname) before onLoginSuccess. The login
 * button is disabled while a request runs, and each result branch re-enables it through
 * onLoginSuccess or onLoginFailed.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.regex.Pattern;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FechaCierre;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.GroupEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Period;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Set in initialize and read later inside the service callbacks, where the activity's context
     * is needed to look up server error messages.
     */
    Context context;

    /**
     * These view fields are assigned by LoginActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they stay null until then.
     */
    @BindView(R.id.input_usuario)
    protected EditText _usuarioText;
    @BindView(R.id.input_password)
    protected EditText _passwordText;
    @BindView(R.id.btn_login)
    protected Button _loginButton;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_forgot_password)
    TextView tv_forgot_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must happen before any of the bound fields below are touched, otherwise setText
        // and the listeners would hit null views.
        ButterKnife.bind(this);
        // The version label is a fixed string here, not read from the installed package
        // information.
        String str = "Versión: 1.10";
        tv_version.setText(str);
        _loginButton.setOnClickListener(v -> login());
        tv_forgot_password.setOnClickListener(v -> forgotPassword());
        // initialize runs last so the bound fields and click listeners already exist when it
        // prefills the username and installs the password touch handler.
        initialize();
    }

    private void initialize() {
        // The activity is stored as the shared context before the update check below uses it.
        context = this;
        //buscar la sesión del último usuario
        if (UserDiskRepository.getInstance().readAll().size() != 0) {
            UserEntity user = Common.getLastSessionUser();
            _usuarioText.setText(user.usuario);
        }

        //validar la versión de la aplicación
        if (Common.isPackageInstalled("com.android.vending", getPackageManager())) {
            if (Common.hasAppUpdate(context)) {
                String message = getResources().getString(R.string.text_version_available);
                Common.onAlertMessageValidation(context, message);
            }
        }
        onButtons();
    }

    private void onButtons() {
        _passwordText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array
                // order is left, top, right, bottom. A release counts as a tap on the eye icon
                // when its x lies within the icon's width of the field's right edge: right 1000
                // and icon width 48 give x >= 952. Returning true consumes that tap, while any
                // other touch returns false so normal text editing still works.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (_passwordText.getRight() - _passwordText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        visibilityPassword();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void login() {
        // Without the required permissions nothing is validated or sent; the user only gets a
        // prompt to accept them.
        if (havePermissions()) {
            if (!validate()) {
                onLoginFailed();
                return;
            }

            // Disabling the button stops a second tap from starting a parallel login;
            // onLoginSuccess and onLoginFailed are what turn it back on.
            _loginButton.setEnabled(false);


            //Show the progressBar
            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this,
                    R.style.Base_AppTheme_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Validando...");
            progressDialog.show();


            String username = _usuarioText.getText().toString();
            String password = _passwordText.getText().toString();

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // A network that is still connecting counts as online here, so the remote path is
            // taken even before the connection is fully up.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()){
                // The first-login flags are read from any local copy of this username before the
                // remote call, and default to false when no local record exists.
                UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(username));
                Boolean is_change_password = false;
                Boolean is_politica_privacidad = false;
                if(user!=null){
                    is_change_password = user.change_password_firts;
                    is_politica_privacidad = user.politica_privacidad;
                }
                // Final copies are needed because the two flags above are reassigned, and the
                // anonymous callback can only capture effectively final locals.
                Boolean finalIs_change_password = is_change_password;
                Boolean finalIs_politica_privacidad = is_politica_privacidad;
                ServiceDomainXMLRPC.getService().login(username, password, new OnCallServiceEventListener() {
                    @Override
                    public void onResponse(Object response) {
                        //Validar Credenciales de Acceso
                        if (response.toString().equals("false")) {
                            // UI updates in the callback are posted with runOnUiThread so that
                            // they run on the main thread, whichever thread delivers the response.
                            runOnUiThread(() -> {
                                Toast.makeText(getApplicationContext(), "Credenciales incorrectas.", Toast.LENGTH_SHORT).show();
                                onLoginFailed();
                                progressDialog.dismiss();
                            });
                        } 
                        else {
                            // Replaced by whichever role lookup below matches the group name.
                            UserEntity userCurrent = new UserEntity();
                            
                            //OBTENER GRUPOS DE USUARIO
                            GroupEntity group = ServiceDomainXMLRPC.getService().getGroup(response.toString(), password);

                            //Obtener la entidad de sesión
                            if (group.name != null) {
                                // coRol stays empty unless one of the three group-name checks
                                // matches and the returned user has a positive id.
                                String coRol = "";
                                
                                //ROL ACTOR SOCIAL
                                if (group.name.equalsIgnoreCase(Common.ACTOR_SOCIAL_DESCRIPTION)) {
                                    //OBTENER DATOS DEL ACTOR SOCIAL
                                    userCurrent = ServiceDomainXMLRPC.getService().getSocialActor(response.toString(), password);
                                    if (userCurrent.getId() > 0)
                                        coRol = Common.ROL_ACTOR_SOCIAL;
                                }
    
                                //ROL COORDINADOR
                                if (group.name.equalsIgnoreCase(Common.COORDINADOR_DESCRIPTION)) {
                                    //OBTENER DATOS DEL COORDINADOR
                                    userCurrent = ServiceDomainXMLRPC.getService().getCoordinador(response.toString(), password);
                                    if (userCurrent.getId() > 0)
                                        coRol = Common.ROL_COORDINADOR;
                                }

                                //ROL PROMSA MINSA
                                if (group.name.equalsIgnoreCase(Common.PROMSA_MINSA_DESCRIPTION)) {
                                    //OBTENER DATOS DEL PROMSA MINSA
                                    userCurrent = ServiceDomainXMLRPC.getService().getPromsaMinsa(response.toString(), password);
                                    if (userCurrent.getId() > 0)
                                        coRol = Common.ROL_PROMSA_MINSA;
                                }
                                // A positive id means role-specific user data was found; otherwise
                                // the else branch reports the server error, or a generic no-access
                                // message.
                                if (userCurrent.getId() > 0) {
                                    // A PROMSA MINSA user passes only when tipo_promsa is "1" or
                                    // "2"; for example, "3" shows the alert and stops the login
                                    // without saving anything.
                                    if (coRol.equals(Common.ROL_PROMSA_MINSA) && (
                                            (coRol.equals(Common.ROL_PROMSA_MINSA) && !userCurrent.tipo_promsa.equals("1") && !userCurrent.tipo_promsa.equals("2")))) {
                                        runOnUiThread(() -> {
                                            onLoginFailed();
                                            progressDialog.dismiss();
                                            buildAlertMessageValidation("El usuario Promsa - Minsa no cuenta con tipo Gestor PI Nacional o Gestor PI");
                                        });
                                    } else {
                                        //CREAR LA ENTIDAD DE SESIÓN DE LA APLICACIÓN
                                        UserCredential.getInstance().id = userCurrent.id;

                                        //EL LOGUEO SIEMPRE ES CON EL DNI DEL USUARIO
                                        UserCredential.getInstance().username = username;
                                        // Coordinator and PROMSA MINSA users get the plain name
                                        // field, while a social actor gets getFullName.
                                        UserCredential.getInstance().fullname = (coRol.equals(Common.ROL_COORDINADOR) || coRol.equals(Common.ROL_PROMSA_MINSA)) ? userCurrent.name : userCurrent.getFullName();
                                        //OBTENER EL USUARIO GUARDADO EN LA BD
                                        UserEntity userSaved = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(username));

                                        //GUARDAR SESION DE USUARIO SELECCIONADO
                                        userCurrent.usuario = username;
                                        userCurrent.password = password;

                                        //ROL DE USUARIO
                                        userCurrent.partner_id = group.partner_id;
                                        userCurrent.coRol = coRol;
                                        userCurrent.deRol = group.name;
                                        userCurrent.change_password_firts = finalIs_change_password;
                                        userCurrent.politica_privacidad = finalIs_politica_privacidad;
                                        // Period data and both flags come from the saved record
                                        // only when it has the same id as the user returned by the
                                        // server; otherwise both flags become false. Either branch
                                        // replaces the values set just above.
                                        if(userSaved != null && userCurrent.id.equals(userSaved.id)) {
                                            userCurrent.period = userSaved.period;
                                            userCurrent.is_period_current = userSaved.is_period_current;
                                            userCurrent.periodCurrent = userSaved.periodCurrent;
                                            userCurrent.periodClosed = userSaved.periodClosed;
                                            userCurrent.change_password_firts = userSaved.change_password_firts;
                                            userCurrent.politica_privacidad = userSaved.politica_privacidad;
                                        } else {

                                            userCurrent.change_password_firts = false;
                                            userCurrent.politica_privacidad = false;

                                        }
                                        //PERIODO DE USUARIO
                                        Period period = ServiceDomainXMLRPC.getService().getPeriodCurrent(userCurrent);
                                        // The stored period is current only when its id equals the
                                        // server's current period; for example, stored 7 and
                                        // server 8 give false.
                                        if (userCurrent.period.getId() != period.getId()) {
                                            userCurrent.is_period_current = false;
                                        } else {
                                            userCurrent.is_period_current = true;
                                        }

                                        // When the password equals the username,
                                        // change_password_firts is forced to false whatever was
                                        // carried over.
                                        if(password.equals(username)) {
                                            userCurrent.change_password_firts = false;
                                        }


                                        //FECHA CIERRE
                                        FechaCierre fechaCierre = ServiceDomainXMLRPC.getService().getFechaCierre(userCurrent);
                                        List<FechaCierre> fechaCierreList = ServiceDomainXMLRPC.getService().getFechaCierreList(userCurrent);
                                        userCurrent.fechaCierre = fechaCierre;
                                        userCurrent.fechaCierreList =  fechaCierreList;
                                        //SALVAR EL USUARIO
                                        UserDiskRepository.getInstance().save(userCurrent);

                                        //SINCRONIZAR MOTIVOS DE VISITA
                                        List<Motivo> motivoList = ServiceDomainXMLRPC.getService().getMotivos(userCurrent);
                                        // Visit reasons are fetched and saved again on every
                                        // successful online login.
                                        MotivoDiskRepository.getInstance().save(motivoList);

                                        //CARGA DE PREGUNTAS
                                        if(QuestionaryDiskRepository.getInstance().readAll().size() == 0) {
                                            Common.fillQuestionary(userCurrent);
                                        }

                                        //EJECUTAR EL INICIO DE SESIÓN
                                        runOnUiThread(() -> {
                                            onLoginSuccess();
                                            progressDialog.dismiss();
                                        });

                                    }
                                } else {

                                    //si no encuentra el Actor Social y el servidor devolvió un error, se muestra ese error
                                    if (group.name.equalsIgnoreCase(Common.ACTOR_SOCIAL_DESCRIPTION) && userCurrent.error != null && userCurrent.error.length() != 0) {
                                        // Copied into a local because userCurrent is reassigned,
                                        // and the lambda needs an effectively final value.
                                        String serverError = userCurrent.error;
                                        runOnUiThread(() -> {
                                            onLoginFailed();
                                            progressDialog.dismiss();
                                            buildAlertMessageValidation(Common.getErrorMessageFromServer(context, serverError));
                                        });
                                    } else if (userCurrent.error != null && userCurrent.error.length() != 0) {
                                        //error devuelto por el servidor para los demás roles
                                        String serverError = userCurrent.error;
                                        runOnUiThread(() -> {
                                            onLoginFailed();
                                            progressDialog.dismiss();
                                            buildAlertMessageValidation(Common.getErrorMessageFromServer(context, serverError));
                                        });
                                    } else {
                                        //si no encuentra ninguno de los roles
                                        runOnUiThread(() -> {
                                            onLoginFailed();
                                            progressDialog.dismiss();
                                            buildAlertMessageValidation("Ocurrió un error, el usuario ingresado no cuenta con acceso al aplicativo móvil");
                                        });
                                    }
                                }
                            } else {
                                //si responde un error o el usuario no tiene acceso al módulo de visistas domiciliarias
                                runOnUiThread(() -> {
                                    onLoginFailed();
                                    progressDialog.dismiss();
                                    // A null group name leads here: the user gets the no-access
                                    // message.
                                    buildAlertMessageValidation("Ocurrió un error, el usuario ingresado no cuenta con acceso al aplicativo móvil");
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(IException e) {
                        // Transport errors and server errors are handled the same way, with a
                        // short toast of the mapped message and the button re-enabled.
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), Common.getErrorMessageFromServer(context, e.getMessageException()), Toast.LENGTH_SHORT).show();
                            onLoginFailed();
                            progressDialog.dismiss();
                        });
                    }

                    @Override
                    public void onServerError(IException e) {
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), Common.getErrorMessageFromServer(context, e.getMessageException()), Toast.LENGTH_SHORT).show();
                            onLoginFailed();
                            progressDialog.dismiss();
                        });
                    }
                });
            } else {

                // Offline login accepts a user only if a local record exists for this username
                // with the exact same stored password. No record means the user must wait for a
                // connection. This path runs directly in the click handler, so no runOnUiThread is
                // needed.
                UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(username));
                if(user != null){
                    if(user.usuario.contentEquals(username) && user.password.contentEquals(password)){
                        // Only id, username and fullname are set offline; the rest of the stored
                        // record is left as it was saved on the last online login.
                        UserCredential.getInstance().id = user.id;

                        //EL LOGUEO SIEMPRE ES CON EL DNI DEL USUARIO
                        UserCredential.getInstance().username = username;
                        UserCredential.getInstance().fullname = user.getFullName();
                        onLoginSuccess();
                        progressDialog.dismiss();
                    }else {
                        Toast.makeText(getApplicationContext(), "Credenciales incorrectas.", Toast.LENGTH_SHORT).show();
                        onLoginFailed();
                        progressDialog.dismiss();
                    }

                }else {
                    Toast.makeText(getApplicationContext(), "No cuenta con una sesión local , debe esperar la conexión a internet.", Toast.LENGTH_SHORT).show();
                    onLoginFailed();
                    progressDialog.dismiss();
                }
            }

        } else {
            // Common shows the permission request message, using this activity both as the context
            // and as the activity argument.
            Common.message_accept_permissions("PERMISOS", "Favor de aceptar los permisos para la aplicación móvil", this, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background rather than finishing the login screen.
        moveTaskToBack(true);
    }

    /**
     * finish() removes the login screen, so pressing back from the main screen does not return
     * here.
     */
    public void onLoginSuccess() {
        _loginButton.setEnabled(true);
        Intent intent = new Intent(getApplicationContext(), MainActivitykt.class);
        startActivity(intent);
        finish();

    }

    /**
     * Only re-enables the button; callers show any message themselves.
     */
    public void onLoginFailed() {
        _loginButton.setEnabled(true);
    }

    /**
     * Both fields are always checked, so both errors can show at once, and setError(null) clears
     * an earlier error. The username must be all digits ("12345678" passes, "1234a" fails). The
     * password length must be from 4 to 11 inclusive ("abc" fails, "abcd" passes).
     */
    public boolean validate() {
        boolean valid = true;

        String usuario = _usuarioText.getText().toString();
        String password = _passwordText.getText().toString();

        if (usuario.isEmpty() || !Pattern.matches("[0-9]+",usuario)) {
            _usuarioText.setError("Ingrese un número de DNI válido.");
            valid = false;
        } else {
            _usuarioText.setError(null);
        }

        if (password.isEmpty() || password.length() < 4 || password.length() > 11) {
            _passwordText.setError("La contraseña debe contener entre 4 y 10 caracteres alfanuméricos.");
            valid = false;
        } else {
            _passwordText.setError(null);
        }
        return valid;
    }

    /**
     * The alert cannot be cancelled by back or an outside tap; only the OK button closes it.
     */
    private void buildAlertMessageValidation(String mensaje) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog));
        builder.setMessage(mensaje).setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * All three are required: fine or coarse location, external storage read, and phone calls. For
     * example, coarse location granted but phone calls denied gives false.
     */
    public boolean havePermissions() {
        if (
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        }
        return false;
    }

    /**
     * The login screen is not finished, so back from the recovery screen returns here.
     */
    public void forgotPassword() {
        Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
        startActivity(intent);
    }

    private void visibilityPassword() {

        // HideReturnsTransformationMethod shows the text in plain form, while
        // PasswordTransformationMethod masks it. Any state other than plain text therefore
        // switches to visible, and the icon is swapped to match.
        if (_passwordText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            _passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            _passwordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off, 0);
        } else {
            _passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            _passwordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility, 0);
        }
        // Focus is requested again so that the field stays active after the icon tap.
        _passwordText.requestFocus();


    }

}
