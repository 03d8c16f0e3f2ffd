/*
 * Lets the signed-in user refresh the period they work in by asking the XML-RPC service for the
 * current period, then rewriting the stored user, call times, area lists and monitoring
 * questionaries to match. onCreateView loads the user from disk by username and wires the button
 * to updateperiod. While politica_privacidad is false it also shows the privacy dialog, which sets
 * and saves the flag once its checkbox is ticked. updateperiod disables the button, shows a
 * progress dialog, checks the network and calls updateperiodcurrent; its callback takes one of two
 * branches depending on whether the returned period differs from the stored one. Each branch posts
 * its outcome to the UI thread, which either starts MainActivitykt again and finishes the current
 * activity (wiping stored patients and visits when the period changed) or re-enables the button
 * and shows an alert.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import pe.lansabex.visistas.visitasdomiciliaria.R
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Period
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodCallTime
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Ubigeo
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DepartmentDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DistrictDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryOptionDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.ProvinceDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonitoringQuestionaryByUserSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonitoringQuestionaryOptionByUserSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals

/**
 * Fragment behind the update button; every handler below treats the host activity as a
 * MainActivitykt.
 */
class UpdatePeriodFragmentkt : Fragment() {

    /**
     * Host activity set in onAttach and used for dialogs, system services, toasts and
     * runOnUiThread; the code dereferences it with !!, so it must be set before those calls.
     */
    internal var _context: MainActivitykt? = null
    /**
     * The logged-in user as read from disk in onCreateView, an empty UserEntity until then; the
     * privacy dialog writes its politica_privacidad flag and getMonitoringQuestionary takes its id
     * from here.
     */
    var user: UserEntity = UserEntity()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as-cast to a nullable MainActivitykt throws ClassCastException when the host is any
        // other activity type, while a null activity simply stays null.
        this._context = activity as MainActivitykt?
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, since the fragment framework adds the returned view to
        // container itself.
        val view: View = inflater.inflate(R.layout.fragment_update_period, container, false)
        val btn_updateperiod: AppCompatButton = view.findViewById(R.id.btn_updateperiod)
        // The click goes to updateperiod, which checks the privacy flag again and reopens the
        // dialog if it is still false.
        btn_updateperiod.setOnClickListener { v -> updateperiod() }
        val repositoryUser: UserDiskRepository = UserDiskRepository.getInstance()
        // Reads the stored user by the session username; this replaces the default field value and
        // is what the role and privacy checks below use.
        user = repositoryUser.get(UserByUsernameSpecification(UserCredential.getInstance().username))
        // For the two PROMSA roles the same button only gets a different label; the action it
        // triggers is unchanged.
        if (user.coRol == Common.ROL_PROMSA_MINSA || user.coRol == Common.ROL_RESPONSABLE_PROMSA_EESS) {
            val btn_pattern: AppCompatButton =
                view.findViewById(R.id.btn_updateperiod)
            btn_pattern.setText("ACTUALIZAR PERIODO A MONITOREAR")
        }
        // With the flag false the privacy dialog opens as soon as the view is created, before the
        // button can be tapped.
        val politica_privacidad: Boolean = user.politica_privacidad
        if (!politica_privacidad) {
            val titulo: String = "Políticas de Privacidad"
            val message: String = "Aceptó las políticas de privacidad"
            onPoliticaPrivacidad(this._context, getActivity(), titulo, message)
        }
        return view

    }

    /**
     * Shows a dialog whose message links to the privacy policy URL and carries a checkbox; tapping
     * Aceptar with the box ticked sets politica_privacidad on the field user and saves it through
     * UserDiskRepository. Both context and activity are dereferenced with !!, so neither may be
     * null. The titulo and message passed in fill the title and result views, though the result
     * text is then replaced by the linked span.
     */
    fun onPoliticaPrivacidad(
        context: Context?,
        activity: Activity?,
        titulo: String?,
        message: String?
    ) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context, R.style.Base_AppTheme_Dialog_Politica_Privacidad)
        // Non-cancelable, so back presses and outside taps do not close it and the Aceptar button
        // is the way out.
        builder.setCancelable(false)
        // Inflated with no parent, so the layout root gets its parameters from the dialog rather
        // than from a container.
        val inflater: LayoutInflater = activity!!.getLayoutInflater()
        val dialoglayout: View = inflater.inflate(R.layout.layout_politica_privacidad, null)
        val cbPoliticaPrivacidad: CheckBox =
            dialoglayout.findViewById(R.id.cbPoliticaPrivacidad)
        val tvTitulo: TextView = dialoglayout.findViewById(R.id.tvTitulo)
        val tvResultado: TextView = dialoglayout.findViewById(R.id.tvResultado)
        val btnaceptar: Button = dialoglayout.findViewById(R.id.btAceptar)
        tvTitulo.setTextColor(context!!.getResources().getColor(R.color.white))
        tvResultado.setTextColor(context.getResources().getColor(R.color.white))
        tvTitulo.setText(titulo)
        tvResultado.setText(message)
        val mensaje: String = "Aceptó las políticas de privacidad"
        val ss: SpannableString = SpannableString(mensaje)
        // Makes "políticas de privacidad" a link to the privacy policy page
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val url: Uri = Uri.parse(Globals.url_politica_privacidad)
                val intent: Intent = Intent(Intent.ACTION_VIEW, url)
                startActivity(intent)
            }
        }
        // Offsets 11 to 34 cover the 23 characters after "Aceptó las ", that is "políticas de
        // privacidad"; any change to mensaje has to keep these offsets in step with it.
        ss.setSpan(clickableSpan, 11, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvResultado.setText(ss)
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        tvResultado.setMovementMethod(LinkMovementMethod.getInstance())
        tvResultado.setHighlightColor(context.getResources().getColor(R.color.principalitem))


        builder.setPositiveButton(
            "Aceptar"
        ) { dialog, id ->
            if (!cbPoliticaPrivacidad.isChecked()) {
                Toast.makeText(context, "Debe aceptar las políticas de privacidad", Toast.LENGTH_SHORT)
                    .show()
                return@setPositiveButton
            } else {
                // The flag is set on the in-memory user first, so updateperiod sees it at once
                // without reloading from disk.
                user.politica_privacidad = true
                val repositoryUser: UserDiskRepository = UserDiskRepository.getInstance()
                repositoryUser.save(user)
                dialog.cancel()
            }
        }
        builder.setView(dialoglayout)
        builder.show()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Drives one period refresh. With the privacy flag false it only shows the privacy dialog.
     * Otherwise it disables the button, shows a non-cancelable progress dialog and, if a network
     * is connected or connecting, calls updateperiodcurrent; each branch of the callbacks ends in
     * onUpdatePeriodSuccess, onPeriodSuccess or onUpdatePeriodFailed, and the last re-enables the
     * button. Without a connection it shows a toast and fails at once.
     */
    fun updateperiod() {
        val politica_privacidad: Boolean = user.politica_privacidad
        if (politica_privacidad) {
            val btn_updateperiod: AppCompatButton =
                requireView().findViewById(R.id.btn_updateperiod)
            // Keeps a second tap from starting an overlapping request while this one is pending.
            btn_updateperiod.setEnabled(false)
            val progressDialog: ProgressDialog =
                ProgressDialog(this._context, R.style.Base_AppTheme_Dialog)
            progressDialog.setIndeterminate(true)
            progressDialog.setMessage("Actualizando Periodo")
            progressDialog.setCancelable(false)
            progressDialog.show()


            val connectivityManager: ConnectivityManager =
                this._context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when no network is active; isConnectedOrConnecting also
            // accepts a network that is still being set up.
            val isConnected: Boolean = networkInfo != null && networkInfo.isConnectedOrConnecting
            if (isConnected) {
                val repositoryUser: UserDiskRepository = UserDiskRepository.getInstance()
                // The user is read again, this time by the session id; this instance is what the
                // service receives and what the callback updates and saves.
                val userEntity: UserEntity = repositoryUser
                    .get(UserByIdSpecification(UserCredential.getInstance().id))


                // updateperiodcurrent gets the user and reports back through the listener below,
                // whose UI work is posted with runOnUiThread.
                ServiceDomainXMLRPC.getService().updateperiodcurrent(
                    userEntity,
                    object : OnCallServiceEventListener{
                        override fun onResponse(obj: Any) {

                            var questionaries: List<MonitoringQuestionary> = ArrayList()
                            val period: Period = obj as Period
                            // The new-period branch runs when the returned period id differs from
                            // the stored one, or when the stored current call time has no id.
                            // Example: stored period 7 and returned 8 takes this branch; stored 8
                            // and returned 8, with periodCurrent.id set, goes to the else branch.
                            if (userEntity.period.id != period.id
                                || userEntity.periodCurrent.id == null
                            ) {
                                // New period: store it and refresh the call times
                                userEntity.period = period
                                // Set in memory only; it reaches disk with the save further down
                                // in this branch.
                                userEntity.is_period_current = true

                                // Social actors fetch only the current call time, while the four
                                // roles below also fetch the last closed period; any other role
                                // fetches neither and keeps the stored call times.
                                if (Common.ROL_ACTOR_SOCIAL == userEntity.coRol) {
                                    val periodCallTime: PeriodCallTime? = ServiceDomainXMLRPC.getService()
                                        .getPeriodCallTime(userEntity, "get_period_current")
                                    userEntity.periodCurrent = periodCallTime
                                } else if (Common.ROL_COORDINADOR == userEntity.coRol
                                    || Common.ROL_RESPONSABLE_PADRON_NOMINAL == userEntity.coRol
                                    || Common.ROL_PROMSA_MINSA == userEntity.coRol
                                    || Common.ROL_RESPONSABLE_PROMSA_EESS == userEntity.coRol
                                ) {

                                    val periodCallTime: PeriodCallTime? = ServiceDomainXMLRPC.getService()
                                        .getPeriodCallTime(userEntity, "get_period_current")
                                    userEntity.periodCurrent = periodCallTime
                                    val periodCallTime2: PeriodCallTime? = ServiceDomainXMLRPC.getService()
                                        .getPeriodCallTime(userEntity, "get_last_period_close")
                                    userEntity.periodClosed = periodCallTime2
                                    // getMonitoringQuestionary deletes the stored questionaries
                                    // before fetching. They are only saved again later on the UI
                                    // thread, so they are fetched only when both call times came
                                    // back.
                                    if (periodCallTime != null && periodCallTime2 != null) questionaries = getMonitoringQuestionary()
                                }
                                // The area lists are fetched for every role, after the call times.
                                val ubigeo: Ubigeo? = ServiceDomainXMLRPC.getService().getUbigeo(userEntity)
                                val repositoryDepartment: DepartmentDiskRepository =
                                    DepartmentDiskRepository.getInstance()
                                // The area lists are saved only when getUbigeo returns a
                                // value.
                                if (ubigeo != null) repositoryDepartment.save(ubigeo.departments)
                                val repositoryProvince: ProvinceDiskRepository =
                                    ProvinceDiskRepository.getInstance()
                                if (ubigeo != null) repositoryProvince.save(ubigeo.provinces)
                                val repositoryDistric: DistrictDiskRepository =
                                    DistrictDiskRepository.getInstance()
                                if (ubigeo != null) repositoryDistric.save(ubigeo.districts)
                                // The user is saved only when the fetched call times and ubigeo
                                // are present, the checks for success below.
                                if (userEntity.periodCurrent != null && userEntity.periodClosed != null && ubigeo != null) UserDiskRepository.getInstance().save(userEntity)
                                // The service calls above run inside the callback itself; only the
                                // UI outcome is posted through runOnUiThread.
                                _context!!.runOnUiThread {
                                    // Same three conditions as the save above, so the success path
                                    // runs exactly when the user was saved. A social actor's
                                    // periodClosed is not fetched in this branch, so for that role
                                    // success rests on the value already stored on the user.
                                    if (userEntity.periodCurrent != null && userEntity.periodClosed != null && ubigeo != null) {
                                        onUpdatePeriodSuccess(
                                            questionaries
                                        )
                                    } else {
                                        val message: String = Common.getDescriptionFromString(
                                            _context,
                                            R.string.text_api_time_expired
                                        )
                                        buildAlertMessageValidation(message)
                                        onUpdatePeriodFailed()
                                        progressDialog.dismiss()
                                    }
                                    progressDialog.dismiss()
                                }
                            } else {
                                // Same period: check that the configured call times are valid
                                var cancallgroup: Boolean = true
                                val cancallgroup2: Boolean
                                var questionaries2: List<MonitoringQuestionary> = ArrayList()
                                if (Common.ROL_ACTOR_SOCIAL == userEntity.coRol) {
                                    val periodCallTime3: PeriodCallTime? = ServiceDomainXMLRPC.getService()
                                        .getPeriodCallTime(userEntity, "get_period_current")
                                    // For social actors only the current call time counts: a null
                                    // result fails the request, and a null or non-positive
                                    // tiempo_llamada_visitas keeps the stored call time and clears
                                    // cancallgroup.
                                    cancallgroup2 = periodCallTime3 == null
                                    if (!cancallgroup2 && periodCallTime3!!.tiempo_llamada_visitas != null) {
                                        if (periodCallTime3.tiempo_llamada_visitas.toInt() > 0) {
                                            userEntity.periodCurrent = periodCallTime3
                                        } else {
                                            cancallgroup = false
                                        }
                                    } else {
                                        cancallgroup = false
                                    }
                                } else if (Common.ROL_COORDINADOR == userEntity.coRol
                                    || Common.ROL_RESPONSABLE_PADRON_NOMINAL == userEntity.coRol
                                    || Common.ROL_PROMSA_MINSA == userEntity.coRol
                                    || Common.ROL_RESPONSABLE_PROMSA_EESS == userEntity.coRol
                                ) {
                                    val periodCallTime5: PeriodCallTime? = ServiceDomainXMLRPC.getService()
                                        .getPeriodCallTime(userEntity, "get_period_current")
                                    val periodCallTime4: PeriodCallTime? = ServiceDomainXMLRPC.getService()
                                        .getPeriodCallTime(userEntity, "get_last_period_close")
                                    // Either call time missing counts as failure for these roles.
                                    cancallgroup2 = periodCallTime5 == null || periodCallTime4 == null
                                    if (!cancallgroup2 && periodCallTime5!!.tiempo_llamada_ubicar != null) {
                                        if (periodCallTime5.tiempo_llamada_ubicar.toInt() > 0) {
                                            // The closed period passes if either its gestor time
                                            // or its sectorista time is positive. Example: ubicar
                                            // 5, gestor 0 and sectorista 3 give cancallgroup3
                                            // false, but the sectorista check passes and both call
                                            // times are stored; ubicar 0 clears cancallgroup and
                                            // stores neither.
                                            val cancallgroup3: Boolean =
                                                periodCallTime4!!.tiempo_llamada_gestor != null && periodCallTime4.tiempo_llamada_gestor.toInt() > 0
                                            if (cancallgroup3 || (periodCallTime4.tiempo_llamada_sectorista != null && periodCallTime4.tiempo_llamada_sectorista
                                                    .toInt() > 0)
                                            ) {
                                                userEntity.periodCurrent = periodCallTime5
                                                userEntity.periodClosed = periodCallTime4
                                            } else {
                                                cancallgroup = false
                                            }
                                        } else {
                                            cancallgroup = false
                                        }
                                    } else {
                                        cancallgroup = false
                                    }
                                    // Questionaries are refetched for these roles when both call
                                    // times were returned, whether or not they passed the checks.
                                    if (!cancallgroup2) questionaries2 = getMonitoringQuestionary()
                                } else {
                                    // Roles outside both groups fetch nothing here; they are not
                                    // marked as failed, so they reach onPeriodSuccess whenever
                                    // ubigeo comes back.
                                    cancallgroup = false
                                    cancallgroup2 = false
                                }
                                // Unlike the new-period branch, the user is saved here whether or
                                // not the duration checks passed.
                                UserDiskRepository.getInstance().save(userEntity)
                                // Area lists are fetched and saved the same way as in the
                                // new-period branch.
                                val ubigeo: Ubigeo? = ServiceDomainXMLRPC.getService().getUbigeo(userEntity)
                                val repositoryDepartment2: DepartmentDiskRepository =
                                    DepartmentDiskRepository.getInstance()
                                if (ubigeo != null) repositoryDepartment2.save(ubigeo.departments)
                                val repositoryProvince2: ProvinceDiskRepository =
                                    ProvinceDiskRepository.getInstance()
                                if (ubigeo != null) repositoryProvince2.save(ubigeo.provinces)
                                val repositoryDistrict2: DistrictDiskRepository =
                                    DistrictDiskRepository.getInstance()
                                if (ubigeo != null) repositoryDistrict2.save(ubigeo.districts)
                                _context!!.runOnUiThread {
                                    // Failure here means a missing call time or a missing ubigeo;
                                    // failed duration checks alone still lead to onPeriodSuccess.
                                    if (cancallgroup2 || ubigeo == null) {
                                        val message: String = Common.getDescriptionFromString(
                                            _context,
                                            R.string.text_api_time_expired
                                        )
                                        buildAlertMessageValidation(message)
                                        onUpdatePeriodFailed()
                                        progressDialog.dismiss()
                                    } else {
                                        onPeriodSuccess(
                                            cancallgroup,
                                            questionaries2
                                        )
                                    }
                                    progressDialog.dismiss()
                                }
                            }
                        }

                        // Reports the exception text in a short toast, whereas onServerError below
                        // uses a modal alert; both re-enable the button and close the progress
                        // dialog on the UI thread.
                        override fun onError(iex: IException) {
                            _context!!.runOnUiThread {
                                Toast.makeText(_context!!.getApplicationContext(), iex.getMessageException(), Toast.LENGTH_SHORT).show()
                                onUpdatePeriodFailed()
                                progressDialog.dismiss()
                            }

                        }
                        override fun onServerError(iex: IException) {
                            _context!!.runOnUiThread {
                                buildAlertMessageValidation(iex.getMessageException())
                                onUpdatePeriodFailed()
                                progressDialog.dismiss()
                            }
                        }

                    }
                )

            } else {
                // buildString with a single append yields just that sentence.
                val txt_message: String = buildString {
                    append("Esta acción requiere conexión a internet.")
                }
                Toast.makeText(_context!!.getApplicationContext(), txt_message, Toast.LENGTH_SHORT).show()
                onUpdatePeriodFailed()
                progressDialog.dismiss()
            }
        } else {
            // Reached while the privacy flag is still false; the same dialog as in onCreateView
            // opens, with a singular title.
            val titulo: String = "Política de Privacidad"
            val message: String = "Aceptó las políticas de privacidad"
            onPoliticaPrivacidad(this._context, getActivity(), titulo, message)
        }
    }


    /**
     * Runs on the UI thread after a new period was stored. It re-enables the button, deletes the
     * visits and visit history of every patient of the user, then the patients themselves. It then
     * saves the fetched questionaries and starts MainActivitykt before finishing the current
     * activity.
     */
    fun onUpdatePeriodSuccess(questionaries: List<MonitoringQuestionary>) {
        val btn_updateperiod: AppCompatButton? = view?.findViewById(R.id.btn_updateperiod)
        btn_updateperiod?.setEnabled(true)
        // The user is reloaded from disk by username rather than taken from the field, so the
        // patient query uses the record saved by updateperiod.
        var user: UserEntity =
            UserDiskRepository.getInstance().get(UserByUsernameSpecification(UserCredential.getInstance().username))
        val resultpatients: List<PatientEntity> =
            PatientDiskRepository.getInstance().read(PatientByUserSpecification(user))
        // Visits and visit history are deleted patient by patient from the list read above; the
        // patients themselves follow in one delete.
        for (patientEntity in resultpatients) {
            VisitDiskRepository.getInstance().delete(VisitByPatientSpecification(patientEntity))
            VisitDiskRepository.getInstance()
                .delete(HistorialVisitByPatientSpecification(patientEntity))
        }
        PatientDiskRepository.getInstance().delete(PatientByUserSpecification(user))
        saveMonitoringQuestionary(questionaries)
        Toast.makeText(
            _context!!.getApplicationContext(),
            "Se actualizó el periodo.",
            Toast.LENGTH_SHORT
        ).show()
        // The Intent only names MainActivitykt; Fragment.startActivity launches it through the
        // host, which is then finished.
        startActivity(
            Intent(
                _context!!.getApplicationContext(),
                MainActivitykt::class.java
            )
        )
        activity!!.finish()
    }

    /**
     * Runs when the period had not changed: it saves any questionaries fetched, re-enables the
     * button, tells the user the period is already current, and starts MainActivitykt again before
     * finishing the current activity.
     */
    fun onPeriodSuccess(bln: Boolean, questionaries: List<MonitoringQuestionary>) {
        saveMonitoringQuestionary(questionaries)
        val btn_updateperiod: AppCompatButton? = view?.findViewById(R.id.btn_updateperiod)
        btn_updateperiod?.setEnabled(true)
        Toast.makeText(_context!!.getApplicationContext(), "Su periodo ya está actualizado", Toast.LENGTH_SHORT)
            .show()
        startActivity(
            Intent(
                _context!!.getApplicationContext(),
                MainActivitykt::class.java
            )
        )
        activity!!.finish()
    }

    /**
     * Shows msg in a non-cancelable AppCompat alert with a single OK button that closes it; the
     * ContextThemeWrapper applies the dialog style.
     */
    internal fun buildAlertMessageValidation(msg: String) {
        val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(
            ContextThemeWrapper(_context, R.style.Base_AppTheme_Dialog)
        )
        builder.setMessage(msg)
            .setCancelable(false)
        builder.setNeutralButton(
            android.R.string.ok
        ) { dialog, which -> dialog.cancel() }
        val alert: androidx.appcompat.app.AlertDialog = builder.create()
        alert.show()

    }

    fun onUpdatePeriodFailed() {
        // When the fragment has no view any more, for example because it was destroyed while the
        // request ran, there is no button to re-enable and the method returns.
        val btn_updateperiod: AppCompatButton = view?.findViewById(R.id.btn_updateperiod) ?: return
        btn_updateperiod.setEnabled(true)
    }

    /**
     * An empty list saves nothing, so the store stays as getMonitoringQuestionary left it.
     */
    private fun saveMonitoringQuestionary(listapreguntas: List<MonitoringQuestionary>) {
        if (listapreguntas.size != 0) {
            MonitoringQuestionaryDiskRepository.getInstance().save(listapreguntas)
        }
    }

    /**
     * Deletes the stored questionaries and their options for the field user's id, then fetches
     * fresh ones from the service. The caller has to pass the result to saveMonitoringQuestionary,
     * or the store stays empty after the delete. Both calls to it sit inside the service callback.
     */
    internal fun getMonitoringQuestionary(): List<MonitoringQuestionary> {
        MonitoringQuestionaryDiskRepository.getInstance()
            .delete(MonitoringQuestionaryByUserSpecification(user.id))
        MonitoringQuestionaryOptionDiskRepository.getInstance()
            .delete(MonitoringQuestionaryOptionByUserSpecification(user.id))
        val questionarios: List<MonitoringQuestionary> =
            ServiceDomainXMLRPC.getService().getQuestionaryMonitoring(user)
        return questionarios
    }

    /**
     * Constant tag string for this fragment, available without an instance.
     */
    companion object {
        const val TAG_FRAGMENT: String = "updateperiod_fragment"
    }
}
