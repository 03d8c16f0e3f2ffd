/*
 * Runs the login screen, where a user enters a numeric ID, a password and a role from a spinner,
 * and is signed in either against the remote XML-RPC service or against the user record saved on
 * disk. A switch, whose state is stored in preferences, chooses the path. On an accepted online
 * login the code builds a UserEntity from the service, merges in fields from the stored record,
 * fetches closing dates and reasons, saves them to the disk repositories, fills the UserCredential
 * singleton and opens MainActivitykt. The login button is disabled while a login runs and enabled
 * again by onLoginFailed or onLoginSuccess. Every exit path also dismisses the progress dialog.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View.OnTouchListener
import android.widget.Spinner
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import butterknife.ButterKnife

import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText

import java.util.ArrayList
import java.util.regex.Pattern

import pe.lansabex.visistas.visitasdomiciliaria.MyApplication
import pe.lansabex.visistas.visitasdomiciliaria.R
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterDropDown
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FechaCierre
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodMonitoring
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common

class LoginActivitykt : AppCompatActivity() {
    /**
     * Role options shown in the spinner. Each entry's key is a Common role constant, and login and
     * loginWithoutNetwork compare that key with the server group or the stored coRol.
     * setListaUsuario replaces this list.
     */
    var listaTipoUsuario = ArrayList<DropDown>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the ButterKnife binding and every findViewById call below,
        // or those lookups find no views.
        setContentView(R.layout.activity_login)
        ButterKnife.bind(this)
        findViewById<AppCompatTextView>(R.id.tv_version)?.text = "Versión: 1.10"
        findViewById<AppCompatButton>(R.id.btn_login)?.setOnClickListener { login() }
        findViewById<AppCompatTextView>(R.id.tv_forgot_password)?.setOnClickListener { forgotPassword() }
        // Runs after the listeners are attached, so the views that initialize touches already
        // exist.
        initialize()
    }

    /**
     * Prepares the screen in a fixed order: prefill the username, warn about an update, attach the
     * switch and password listeners, restore the switch state, then fill the role spinner.
     */
    private fun initialize() {
        val repositoryUserDisk = UserDiskRepository.getInstance()
        val userDiskList = repositoryUserDisk.readAll()
        var user: UserEntity
        // The last session user is read only when the disk repository holds at least one user. On
        // a first install the username field stays empty.
        if (userDiskList.size != 0) {
            user = Common.getLastSessionUser()
            findViewById<TextInputEditText>(R.id.input_usuario)?.setText(user.usuario)
        }

        // The update check runs only when that package is installed on the device. The alert only
        // informs the user and does not block login.
        if (Common.isPackageInstalled("com.android.vending", packageManager)) {
            if (Common.hasAppUpdate(applicationContext)) {
                Common.onAlertMessageValidation(
                    this,
                    resources.getString(R.string.text_version_available)
                )
            }
        }
        onButtons()
        // The switch listener from onButtons is already attached at this point. If this assignment
        // changes the switch state, the listener fires and writes the same value back to
        // preferences.
        findViewById<SwitchMaterial>(R.id.smLogin).isChecked = statusConnection()
        setListaUsuario()
    }

    /**
     * List order sets the spinner order, so the actor social entry is first and is the default
     * selection until the user picks another role.
     */
    private fun setListaUsuario() {
        listaTipoUsuario = ArrayList()
        listaTipoUsuario.add(DropDown(Common.ROL_ACTOR_SOCIAL, "Actor social"))
        listaTipoUsuario.add(DropDown(Common.ROL_RESPONSABLE_PROMSA_EESS, "Responsable de actividades PROMSA del EESS"))
        listaTipoUsuario.add(DropDown(Common.ROL_PROMSA_MINSA, "Gestor PROMSA"))
        listaTipoUsuario.add(DropDown(Common.ROL_COORDINADOR, "Coordinador VD - Gobierno Local"))
        val adapter = AdapterDropDown(this, listaTipoUsuario)
        findViewById<AppCompatSpinner>(R.id.spTipoUsuario).adapter = adapter
    }

    /**
     * Casts the selected item straight to DropDown. If nothing is selected, the cast of null to a
     * non-null type throws.
     */
    private fun getIdFromSpinner(spinner: Spinner): DropDown {
        return spinner.selectedItem as DropDown
    }

    private fun onButtons() {
        // Makes the end icon of the password field act as a show/hide toggle, without a separate
        // button view.
        findViewById<TextInputEditText>(R.id.input_password)?.setOnTouchListener(OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables[2] is the end drawable. A touch counts when rawX is at least
                // right minus the icon width. For example, with right 1000 and an icon 48 wide, a
                // release at 952 or beyond toggles the field.
                if (event.rawX >= findViewById<TextInputEditText>(R.id.input_password)!!
                        .right - findViewById<TextInputEditText>(R.id.input_password)!!.compoundDrawables[2].bounds.width()
                ) {
                    visibilityPassword()
                    // Returning true consumes the release, so the field does not handle that tap
                    // as well. Any other touch returns false and gets normal text handling.
                    return@OnTouchListener true
                }
            }
            false
        })

        // The second lambda parameter is the checked state, whatever its name. Each change is
        // saved at once under KEY_STATUS_CONNECTION, which statusConnection and login read later.
        findViewById<SwitchMaterial>(R.id.smLogin).setOnCheckedChangeListener { compoundButton, hideSlideFragment ->
            MyApplication.saveToPreferences(
                applicationContext, KEY_STATUS_CONNECTION,
                hideSlideFragment
            )
        }
    }

    /**
     * Returns the saved switch state. It defaults to true when nothing has been saved yet, so the
     * online path is the default.
     */
    private fun statusConnection(): Boolean {
        return MyApplication.readFromPreferences(
            applicationContext,
            KEY_STATUS_CONNECTION, true
        )
    }

    /**
     * Entry point of the login button. It checks permissions and then the form. The saved
     * preference decides online versus offline. With the preference on, the live switch state and
     * the device connectivity choose between a remote call, a local check or a no-connection
     * toast.
     */
    fun login() {
        var usuario: UserEntity?
        val b: Boolean = havePermissions()
        // Without the required permissions, no validation or network work happens. Only the
        // permissions message is shown.
        if (b) {
            if (!validate()) {
                onLoginFailed()
                return
            }
            // Disabled so a second tap cannot start a parallel login. Every outcome below
            // re-enables it through onLoginFailed or onLoginSuccess.
            findViewById<AppCompatButton>(R.id.btn_login)?.isEnabled = false
            // The dialog cannot be cancelled by the user, so each branch must dismiss it itself.
            val progressDialog = ProgressDialog(
                this, R.style.Base_AppTheme_Dialog
            )
            progressDialog.isIndeterminate = true
            progressDialog.setMessage("Validando...")
            progressDialog.setCancelable(false)
            progressDialog.show()
            val log_p = findViewById<TextInputEditText>(R.id.input_usuario)?.text.toString()
            val pass_p = findViewById<TextInputEditText>(R.id.input_password)?.text.toString()

            // When the saved preference is off, the code skips the network entirely and goes to
            // loginWithoutNetwork, which also checks the selected role.
            if (statusConnection()) {
                var hasAccessToNet = true
                val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                // Uses the active network info, so a network that is still connecting also counts
                // as connected. The result does not test whether the server is reachable.
                val isConnected = null != activeNetwork && activeNetwork.isConnectedOrConnecting
                if (!isConnected) {
                    hasAccessToNet = false
                }

                // The online path needs both the saved preference and the live switch to be on.
                // Otherwise the else branch compares the typed credentials with the stored record.
                if (findViewById<SwitchMaterial>(R.id.smLogin).isChecked()) {
                    if (hasAccessToNet) {
                        // The stored user is read before the remote call so that its monitoring
                        // periods and flags can be carried into the new entity built in the
                        // callback. When there is no stored user, new PeriodMonitoring objects are
                        // used instead.
                        val repositoryUserDisk = UserDiskRepository.getInstance()
                        usuario = repositoryUserDisk.get(UserByUsernameSpecification(log_p))
                        val pm = if (usuario != null) usuario!!.periodMonitoring else PeriodMonitoring()
                        val pmGestante = if (usuario != null) usuario!!.periodMonitoringPregnantMother else PeriodMonitoring()
                        val pmWPhotography = if (usuario != null) usuario!!.periodMonitoringPatientWithPhotography else PeriodMonitoring()
                        val pmGestanteWPhoto = if (usuario != null) usuario!!.periodMonitoringPregnantMotherWithPhotography else PeriodMonitoring()
                        // These flags default to false. The id comparison in the callback later
                        // replaces them, either with the stored user's values or with false.
                        var blChangePassword = false
                        var blPrivacyPolicy = false

                        if (usuario != null) {
                            blChangePassword = usuario!!.change_password_firts
                            blPrivacyPolicy = usuario!!.politica_privacidad
                        }
                        val service: ServiceDomainXMLRPC = ServiceDomainXMLRPC.getService()

                        // The outcome arrives through exactly one of the listener methods. Each
                        // method moves its view updates onto the UI thread.
                        service.login(
                            log_p,
                            pass_p,
                            object : OnCallServiceEventListener {

                                // A response whose text is "false" means the credentials were
                                // rejected. Any other response text is passed, with the password,
                                // to getGroup and the role lookups.
                                override fun onResponse(data: Any) {
                                    if ("false" == data.toString()) {
                                        (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {
                                            Toast.makeText(
                                                applicationContext,
                                                "Credenciales incorrectas.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            onLoginFailed()
                                            progressDialog.dismiss()
                                        })
                                    } else {
                                        // Reset to an empty entity. If no role branch below
                                        // replaces it, the id check that follows tests this empty
                                        // object and the login ends in one of the failure alerts.
                                        usuario = UserEntity()
                                        var coRolAux = ""
                                        // getGroup, the role lookups and the later fetches are
                                        // called directly in this callback, and their results are
                                        // used at once. Only view work is posted to the UI thread.
                                        val group = service.getGroup(data.toString(),pass_p)
                                        // A group with no name leads to the no-access alert at the
                                        // end of this callback.
                                        if (group.name != null) {
                                            val spinner = findViewById<AppCompatSpinner>(R.id.spTipoUsuario)
                                            // The chosen role must match the group's name,
                                            // compared with ignore case, before the matching
                                            // lookup runs. For example, Coordinador with a group
                                            // named like COORDINADOR_DESCRIPTION calls
                                            // getCoordinador. Any other name leaves the empty
                                            // entity and an empty coRolAux.
                                            val keyTipoUsuario: String? = getIdFromSpinner(spinner).key
                                            if (keyTipoUsuario.equals(Common.ROL_ACTOR_SOCIAL)) {
                                                if (group.name.equals(Common.ACTOR_SOCIAL_DESCRIPTION, true)) {
                                                    usuario = service.getSocialActor(data.toString(),pass_p)
                                                    if (usuario!!.getId() > 0) {
                                                        coRolAux = Common.ROL_ACTOR_SOCIAL
                                                    }
                                                }
                                            } else if (keyTipoUsuario.equals(Common.ROL_PROMSA_MINSA)) {
                                                if (group.name.equals(Common.PROMSA_MINSA_DESCRIPTION, true)) {
                                                    usuario = service.getPromsaMinsa(data.toString(),pass_p)
                                                    if (usuario!!.getId() > 0) {
                                                        coRolAux = Common.ROL_PROMSA_MINSA
                                                    }
                                                }
                                            }else if (keyTipoUsuario.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)) {
                                                // The EESS responsible role uses the same
                                                // getPromsaMinsa lookup as the Gestor role. Only the
                                                // group description and the stored role constant
                                                // differ.
                                                if (group.name.equals(Common.RESPONSABLE_PROMSA_EESS_DESCRIPTION, true)) {
                                                    usuario = service.getPromsaMinsa(data.toString(),pass_p)
                                                    if (usuario!!.getId() > 0) {
                                                        coRolAux = Common.ROL_RESPONSABLE_PROMSA_EESS
                                                    }
                                                }
                                            } else if (keyTipoUsuario.equals(Common.ROL_COORDINADOR)) {
                                                if (group.name.equals(Common.COORDINADOR_DESCRIPTION, true)) {
                                                    usuario = service.getCoordinador(data.toString(),pass_p)
                                                    if (usuario!!.getId() > 0) {
                                                        coRolAux = Common.ROL_COORDINADOR
                                                    }
                                                }
                                            }

                                            // A positive id means the role lookup returned a
                                            // record. Anything else goes to the error branches.
                                            if (usuario!!.getId() > 0) {
                                                // The condition reduces to: the role is
                                                // ROL_PROMSA_MINSA and tipo_promsa is neither "1"
                                                // nor "2". For example, tipo_promsa "3" is rejected
                                                // with this alert, while "1" continues. Other roles
                                                // never hit this check.
                                                if (coRolAux == Common.ROL_PROMSA_MINSA &&
                                                        !(coRolAux == Common.ROL_PROMSA_MINSA &&
                                                                (usuario?.tipo_promsa.equals("1") ||
                                                                        usuario?.tipo_promsa.equals("2")))) {
                                                    (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {

                                                        onLoginFailed()
                                                        progressDialog.dismiss()
                                                        buildAlertMessageValidation("El usuario Promsa - Minsa no cuenta con tipo Gestor PI Nacional o Gestor PI")
                                                    })
                                                } else {
                                                    // The session singleton is filled before the rest of
                                                    // the entity. Coordinator and PROMSA roles use name
                                                    // for fullname, and actor social uses fullName.
                                                    UserCredential.getInstance()!!.id = usuario!!.id
                                                    UserCredential.getInstance()!!.username = log_p
                                                    UserCredential.getInstance()!!.fullname =
                                                        if (coRolAux == Common.ROL_COORDINADOR
                                                                || coRolAux == Common.ROL_PROMSA_MINSA
                                                                || coRolAux == Common.ROL_RESPONSABLE_PROMSA_EESS
                                                                || coRolAux == Common.ROL_RESPONSABLE_PADRON_NOMINAL) usuario!!.name else usuario!!
                                                            .fullName
                                                    // The stored record is read again by username, so
                                                    // its id can be compared with the id the server
                                                    // returned.
                                                    val userDisk =
                                                        UserDiskRepository.getInstance()
                                                            .get(
                                                                UserByUsernameSpecification(
                                                                    log_p
                                                                )
                                                            )
                                                    // The typed password is stored on the entity that is
                                                    // saved below. Both local login paths compare
                                                    // against this field.
                                                    usuario!!.usuario = log_p
                                                    usuario!!.password = pass_p
                                                    usuario!!.partner_id = group.partner_id
                                                    usuario!!.coRol = coRolAux
                                                    usuario!!.deRol = group.name
                                                    usuario!!.change_password_firts = blChangePassword
                                                    usuario!!.politica_privacidad = blPrivacyPolicy

                                                    // Period data and flags are copied only when the
                                                    // stored record has the same id. A different account
                                                    // under the same username starts with both flags
                                                    // false.
                                                    if (userDisk != null && usuario!!.id == userDisk.id) {
                                                        usuario!!.period = userDisk.period
                                                        usuario!!.is_period_current = userDisk.is_period_current
                                                        usuario!!.periodCurrent = userDisk.periodCurrent
                                                        usuario!!.periodClosed = userDisk.periodClosed
                                                        usuario!!.change_password_firts = userDisk.change_password_firts
                                                        usuario!!.politica_privacidad = userDisk.politica_privacidad
                                                    } else {
                                                        usuario!!.change_password_firts = false
                                                        usuario!!.politica_privacidad = false
                                                    }

                                                    // is_period_current is true only when the stored
                                                    // period id equals the current period id from the
                                                    // service. A user whose saved period has been
                                                    // replaced gets false.
                                                    val period_current = service.getPeriodCurrent(usuario)
                                                    if (usuario!!.period!!
                                                            .getId() != period_current!!.getId()
                                                    ) {
                                                        usuario!!.is_period_current = false
                                                    } else {
                                                        usuario!!.is_period_current = true
                                                    }
                                                    // When the password equals the username, for example
                                                    // "12345678" and "12345678", change_password_firts
                                                    // is forced to false, whatever the stored value was.
                                                    if (pass_p == log_p) {
                                                        usuario!!.change_password_firts = false
                                                    }
                                                    val resultFechaCierre: FechaCierre =
                                                        service.getFechaCierre(usuario)
                                                    val resultFechaCierreList: List<FechaCierre> =
                                                        service.getFechaCierreList(usuario)
                                                    usuario!!.fechaCierre = (resultFechaCierre)
                                                    usuario!!.fechaCierreList = (resultFechaCierreList)
                                                    // The monitoring periods captured before the remote
                                                    // call are put back, since the server-built entity
                                                    // does not carry the locally kept ones.
                                                    usuario!!.periodMonitoring = pm
                                                    usuario!!.periodMonitoringPregnantMother =
                                                        pmGestante
                                                    usuario!!.periodMonitoringPatientWithPhotography =
                                                        pmWPhotography
                                                    usuario!!.periodMonitoringPregnantMotherWithPhotography =
                                                        pmGestanteWPhoto
                                                    // Saved only after every field is set. The offline
                                                    // path and the next session prefill read this
                                                    // record.
                                                    repositoryUserDisk.save(usuario!!)
                                                    var lista: List<Motivo>
                                                    lista =
                                                        service.getMotivos(usuario)
                                                    val motivoDiskRepository =
                                                        MotivoDiskRepository.getInstance()
                                                    // The reasons list from the service is written to
                                                    // its own disk repository on each online login.
                                                    motivoDiskRepository.save(lista)
                                                    val cuestionarioRepository: QuestionaryDiskRepository =
                                                        QuestionaryDiskRepository.getInstance()
                                                    val listCuestionario =
                                                        cuestionarioRepository.readAll()
                                                    // The questionnaire is seeded only when the local
                                                    // store is empty, so later logins keep the existing
                                                    // questionnaire data.
                                                    if (listCuestionario.size == 0) {
                                                        Common.fillQuestionary(usuario)
                                                    }
                                                    (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {
                                                        onLoginSuccess()
                                                        progressDialog.dismiss()
                                                    })
                                                }
                                            } else {
                                                // No positive id here. A server error text, when
                                                // present, is turned into a message by Common. Both
                                                // error branches do the same thing, and the last
                                                // branch covers a wrong role or no access.
                                                if (group.name.equals(Common.ACTOR_SOCIAL_DESCRIPTION,true) && !usuario!!.error.isNullOrEmpty()) {
                                                    (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {
                                                        onLoginFailed()
                                                        progressDialog.dismiss()
                                                        val message = Common.getErrorMessageFromServer(applicationContext, usuario!!.error)
                                                        buildAlertMessageValidation(message)
                                                    })
                                                }
                                                else if (!usuario!!.error.isNullOrEmpty()) {
                                                    (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {
                                                        onLoginFailed()
                                                        progressDialog.dismiss()
                                                        val message = Common.getErrorMessageFromServer(applicationContext, usuario!!.error)
                                                        buildAlertMessageValidation(message)
                                                    })
                                                }else {
                                                    (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {
                                                        onLoginFailed()
                                                        progressDialog.dismiss()
                                                        buildAlertMessageValidation("El usuario no tiene acceso o ha seleccionado un rol/perfil incorrecto")
                                                    })
                                                }
                                            }
                                        } else {
                                            (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {
                                                onLoginFailed()
                                                progressDialog.dismiss()
                                                buildAlertMessageValidation("Ocurrió un error, el usuario ingresado no cuenta con acceso al aplicativo móvil")
                                            })
                                        }
                                    }
                                }

                                // Transport and service errors are handled like a failed login: a
                                // toast with the mapped message, the button enabled again and the
                                // dialog closed.
                                override fun onError(error: IException) {
                                    (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {
                                        Toast.makeText(
                                            applicationContext,
                                            Common.getErrorMessageFromServer(applicationContext, error.getMessageException()),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        onLoginFailed()
                                        progressDialog.dismiss()
                                    })
                                }

                                override fun onServerError(error: IException) {
                                    (this@LoginActivitykt).runOnUiThread(java.lang.Runnable {
                                        Toast.makeText(
                                            applicationContext,
                                            Common.getErrorMessageFromServer(
                                                applicationContext,
                                                error.getMessageException()
                                            ),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        onLoginFailed()
                                        progressDialog.dismiss()
                                    })
                                }
                            })
                    } else {
                        // No network is active, so the remote call is skipped and nothing is
                        // retried.
                        Toast.makeText(
                            getApplicationContext(),
                            "No cuenta con conexión a internet.",
                            Toast.LENGTH_SHORT
                        ).show()
                        onLoginFailed()
                        progressDialog.dismiss()
                    }
                } else {
                    // Local check used when the switch is off but the preference is still on.
                    // Unlike loginWithoutNetwork, it does not compare the selected role with the
                    // stored coRol.
                    val repositoryUserDisk =
                        UserDiskRepository.getInstance()
                    usuario = repositoryUserDisk.get(UserByUsernameSpecification(log_p))
                    if (usuario != null) {
                        if (usuario!!.usuario.contentEquals(log_p) && usuario!!.password.contentEquals(pass_p)) {
                            UserCredential.getInstance()!!.id = usuario!!.id
                            UserCredential.getInstance()!!.username = log_p
                            UserCredential.getInstance()!!
                                .fullname = usuario!!.fullName
                            // onLoginSuccess calls finish, but the dismiss call after it still
                            // runs in this same method call.
                            onLoginSuccess()
                            progressDialog.dismiss()
                        } else {
                            Toast.makeText(
                                getApplicationContext(),
                                "Credenciales incorrectas.",
                                Toast.LENGTH_SHORT
                            ).show()
                            onLoginFailed()
                            progressDialog.dismiss()
                        }
                    } else {
                        Toast.makeText(
                            getApplicationContext(),
                            "No cuenta con una sesión local , debe esperar la conexión a internet.",
                            Toast.LENGTH_SHORT
                        ).show()
                        onLoginFailed()
                        progressDialog.dismiss()
                    }
                }
            } else {
                loginWithoutNetwork(log_p, pass_p, progressDialog)
            }
        } else {
            Common.message_accept_permissions(
                "PERMISOS",
                "Favor de aceptar los permisos para la aplicación móvil",
                this,
                this
            )
        }
    }

    /**
     * Signs in using only the stored record. The username and password must match it exactly, and
     * its coRol must equal the role key selected in the spinner. For example, a stored coordinator
     * who selects actor social gets the incorrect credentials toast.
     */
    fun loginWithoutNetwork(usuario: String, password: String, progressDialog: ProgressDialog) {
        val repositoryUserDisk =
            UserDiskRepository.getInstance()
        val userDisk = repositoryUserDisk.get(
            UserByUsernameSpecification(
                usuario
            )
        )
        // No stored record means this device has never completed an online login for that
        // username.
        if (userDisk != null) {
            if (userDisk.usuario.contentEquals(usuario) && userDisk.password
                    .contentEquals(password)
            ) {
                val coRol = userDisk.coRol
                val spinner = findViewById<AppCompatSpinner>(R.id.spTipoUsuario)
                val keyTipoUsuario: String? = getIdFromSpinner(spinner).key
                if (coRol.equals(keyTipoUsuario)) {
                    UserCredential.getInstance()!!.id = userDisk.id
                    UserCredential.getInstance()!!.username = usuario
                    UserCredential.getInstance()!!.fullname = userDisk.getFullName()
                    onLoginSuccess()
                    progressDialog.dismiss()
                } else {
                    Toast.makeText(
                        getApplicationContext(),
                        "Credenciales incorrectas.",
                        Toast.LENGTH_SHORT
                    ).show()
                    onLoginFailed()
                    progressDialog.dismiss()
                }
            } else {
                Toast.makeText(
                    getApplicationContext(),
                    "Credenciales incorrectas.",
                    Toast.LENGTH_SHORT
                ).show()
                onLoginFailed()
                progressDialog.dismiss()
            }
        } else {
            Toast.makeText(
                getApplicationContext(),
                "No cuenta con una sesión local , debe esperar la conexión a internet.",
                Toast.LENGTH_SHORT
            ).show()
            onLoginFailed()
            progressDialog.dismiss()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Sends the whole task to the background instead of finishing, so back from this screen
        // never returns to a previous screen.
        moveTaskToBack(true)
    }

    /**
     * Starts the main screen and finishes this one, so back from the main screen does not come
     * back to login.
     */
    fun onLoginSuccess() {
        findViewById<AppCompatButton>(R.id.btn_login)?.setEnabled(true)
        startActivity(Intent(getApplicationContext(), MainActivitykt::class.java))
        finish()
    }

    /**
     * Only re-enables the button. Each caller shows its own toast or alert and dismisses the
     * dialog.
     */
    fun onLoginFailed() {
        findViewById<AppCompatButton>(R.id.btn_login)?.setEnabled(true)
    }

    /**
     * Checks both fields every time, so both error hints can show together. The username must be
     * digits only and match the whole string, for example "12345678" passes while "" or "1234a"
     * fails. The password passes with a length from 4 to 11 inclusive.
     */
    fun validate():Boolean {
        var valid = true
        val email = findViewById<TextInputEditText>(R.id.input_usuario)?.text.toString()
        val passwordText = findViewById<TextInputEditText>(R.id.input_password)?.text.toString()
        if (email.isEmpty() || !Pattern.matches("[0-9]+", email)) {
            findViewById<TextInputEditText>(R.id.input_usuario)?.error =
                "Ingrese un número de DNI válido."
            valid = false
        } else {
            // Setting the error to null clears a hint left by an earlier failed attempt.
            findViewById<TextInputEditText>(R.id.input_usuario)?.error = null
        }
        if (passwordText.isEmpty() || passwordText.length < 4 || passwordText.length > 11) {
            findViewById<TextInputEditText>(R.id.input_password)?.error =
                "La contraseña debe contener entre 4 y 10 caracteres alfanuméricos."
            valid = false
        } else {
            findViewById<TextInputEditText>(R.id.input_password)?.error = null
        }
        return valid
    }

    /**
     * The alert cannot be dismissed by back or by tapping outside. Only the OK button closes it.
     */
    private fun buildAlertMessageValidation(msg: String) {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                this,
                R.style.Base_AppTheme_Dialog
            )
        )
        builder.setMessage(msg).setCancelable(false)
        builder.setNeutralButton(android.R.string.ok) { dlg, which -> dlg.cancel() }
        val alert11 = builder.create()
        alert11.show()
    }

    /**
     * Chooses the permission set by API level. From API 33 the storage permissions are not part of
     * the check.
     */
    private fun havePermissions(): Boolean {
        val hasPermissions: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPermissions = getWriteAndReadPermissionsTiramisu()
        } else {
            hasPermissions = getWriteAndReadPermissions()
        }
        return hasPermissions
    }

    /**
     * Opens the password recovery screen without finishing login, so back returns here.
     */
    fun forgotPassword() {
        startActivity(
            Intent(
                applicationContext,
                ForgotPasswordActivity::class.java
            )
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun visibilityPassword() {
        // The identity comparison works because getInstance returns a shared instance. A field
        // still using the default password transformation takes the else branch, so the first tap
        // shows the text.
        if (findViewById<TextInputEditText>(R.id.input_password)!!
                .transformationMethod === android.text.method.HideReturnsTransformationMethod.getInstance()
        ) {
            findViewById<TextInputEditText>(R.id.input_password)!!.transformationMethod =
                android.text.method.PasswordTransformationMethod.getInstance()
            // The end icon is replaced on each toggle. The lock stays at the start, and the end
            // slot changes between the two visibility icons.
            findViewById<TextInputEditText>(R.id.input_password)!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_lock,
                0,
                R.drawable.ic_visibility_off,
                0
            )
        } else {
            findViewById<TextInputEditText>(R.id.input_password)!!.transformationMethod =
                android.text.method.HideReturnsTransformationMethod.getInstance()
            findViewById<TextInputEditText>(R.id.input_password)!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_lock,
                0,
                R.drawable.ic_visibility,
                0
            )
        }
        // Keeps the focus in the password field after the toggle, so typing can continue.
        findViewById<TextInputEditText>(R.id.input_password)!!.requestFocus()
    }

    /**
     * Runs a one-packet ping as a child process and blocks the calling thread until it exits. The
     * result is true only for exit code 0. Any exception is printed and gives false.
     */
    fun hasAccessToNetwork(): Boolean {
        val process: Process
        try {
            process = Runtime.getRuntime().exec("ping -c 1 www.google.es")
            val returnVal = process.waitFor()
            return returnVal == 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun getWriteAndReadPermissionsTiramisu(): Boolean {
        // From API 33: fine or coarse location, plus phone calling and camera, must all be
        // granted.
        return ((ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED)
                ) && (ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.CALL_PHONE
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED
                ) && (ContextCompat.checkSelfPermission(
            this,
                android.Manifest.permission.CAMERA
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED
                )
    }

    private fun getWriteAndReadPermissions(): Boolean {
        // Before API 33: location (fine or coarse), plus read storage, phone calling, camera and
        // write storage, must all be granted.
        return ((ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED)
                ) && (ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED
                ) && (ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.CALL_PHONE
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED
                ) && (ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.CAMERA
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED
                ) && (ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                == android.content.pm.PackageManager.PERMISSION_GRANTED)
    }
    companion object {
        private val TAG = "LoginActivity"
        /**
         * Preference key shared by the switch listener, which writes it, and statusConnection,
         * which reads it.
         */
        private val KEY_STATUS_CONNECTION = "status_connection_by_user"
    }
}
