/*
 * A fragment that replaces the signed-in user's local patients and visits with fresh copies from
 * the XML-RPC service. Tapping the start button checks for a network, a current work period and no
 * stored visits for the user, then shows a blocking dialog and starts BackgroundTask. The task
 * wipes the user's local data, refills the questionnaire, fetches patients and their visits, and
 * hands the patient list back to the fragment to save. A watchdog thread cancels the task if it
 * overruns its timeout, which routes to onCancelled instead of onPostExecute. isTaskExecuting and
 * mBackgroundTask live on the fragment so a recreated view can show that a download is still
 * running.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments

import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.Unbinder

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import pe.lansabex.visistas.visitasdomiciliaria.R
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.AlertsQuestionaryOptionDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.InterventionCountReportDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MessageAlertOptionDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryGroupDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryOptionDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.InterventionCountReportByUserSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByUserSpecification
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants

class DownloadFragmentkt : Fragment() {

    /**
     * Set in onAttach; the host activity must be a MainActivitykt or the cast throws.
     */
    private var _context: MainActivitykt? = null
    private var unbinder: Unbinder? = null
    /**
     * Blocks startBackgroundTask from launching a second task. It is cleared in onPostExecute and
     * onCancelled.
     */
    var isTaskExecuting = false
    var mBackgroundTask: BackgroundTask? = null
    var progressDialog: ProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context parameter is not used. The activity is cast instead, so _context is null if
        // no activity is attached yet.
        _context = activity as MainActivitykt?

    }


    override fun onDetach() {
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This relies on onAttach having already set _context, which the fragment lifecycle
        // guarantees. The dialog cannot be cancelled, so the user cannot dismiss it while the
        // download runs.
        progressDialog = ProgressDialog(_context,
                R.style.Base_AppTheme_Dialog)

        progressDialog!!.setIndeterminate(true)
        progressDialog!!.setMessage("Descargando niños")
        progressDialog!!.setCancelable(false)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_download, container, false)
        unbinder = ButterKnife.bind(this, view)
        // If a task from an earlier view is still RUNNING, this restores the running state and
        // disables the button so the user cannot start a second download.
        if (mBackgroundTask != null && mBackgroundTask!!.status === AsyncTask.Status.RUNNING) {
            val valueView : TextView = view.findViewById(R.id.progressValue)
            valueView.text = "Ejecutando..."

            val progressBar : ProgressBar = view.findViewById(R.id.progressBar)
            progressBar.visibility = View.VISIBLE

            val startBtn : Button = view.findViewById(R.id.start)
            startBtn.isEnabled = false
            isTaskExecuting = true
        } else {
            val valueView : TextView = view.findViewById(R.id.progressValue)
            valueView.text = ""
            val progressBar : ProgressBar = view.findViewById(R.id.progressBar)
            progressBar.visibility = View.INVISIBLE
        }

        val startBtn : Button = view.findViewById(R.id.start)
        startBtn.setOnClickListener(View.OnClickListener {
            var isNetworkConnected = false
            val connectivityManager = _context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no active network, so the null check comes
            // before isConnectedOrConnecting.
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo !=null && networkInfo.isConnectedOrConnecting) {
                isNetworkConnected = true
            }
            val user1 = UserDiskRepository.getInstance()[UserByUsernameSpecification(UserCredential.getInstance().username)]
            if (isNetworkConnected) {
                if (user1.is_period_current) {
                    // The download deletes all visits of the user's patients in deleteData. It may
                    // only start when the user has zero stored visits, so that unsynchronised
                    // visits are never overwritten.
                    if (VisitDiskRepository.getInstance().read(VisitByUserSpecification(user1)).size == 0) {
                        val startBtn: Button = requireView().findViewById(R.id.start)
                        startBtn.isEnabled = false
                        progressDialog!!.show()
                        startBackgroundTask()
                    } else {
                        Toast.makeText(_context!!.applicationContext, "No pueden descargar del servidor si tienen datos pendientes de sincronizar.", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(_context!!.applicationContext, "El periodo de trabajo no es el actual, por favor debe actualizarlo.", Toast.LENGTH_SHORT).show()
                }

            } else {
                Toast.makeText(_context!!.applicationContext, "Esta acción requiere conexión a internet.", Toast.LENGTH_SHORT).show()
            }
        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // unbinder is assigned in onCreateView, which always runs before onDestroyView.
        unbinder!!.unbind()
    }

    /**
     * Called from the task's onPreExecute on the UI thread. requireView throws if the view has
     * already been destroyed.
     */
    fun onPreExecute() {
        val valueView: TextView = requireView().findViewById(R.id.progressValue)
        valueView.text = "Ejecutando..."

        val progressBar : ProgressBar = requireView().findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
    }

    fun onProgressUpdate() {}

    fun onPostExecute(patients: List<PatientEntity>?) {
        // Patients are saved before the view check, so a finished download is stored even when the
        // view is gone.
        if (patients != null) PatientDiskRepository.getInstance().save(patients)
        // With no view, only the flag and the dialog are reset. The dialog is dismissed only while
        // an activity is still attached.
        if (view == null) { isTaskExecuting = false; if (activity != null) progressDialog!!.dismiss(); return }
        val valueView : TextView = requireView().findViewById(R.id.progressValue)
        // A null list means doInBackground caught an exception.
        valueView.text = if (patients == null) "Error en la descarga" else "Completado"

        val progressBar : ProgressBar = requireView().findViewById(R.id.progressBar)
        progressBar.visibility = View.INVISIBLE

        val startBtn : Button = requireView().findViewById(R.id.start)
        startBtn.isEnabled = true
        isTaskExecuting = false
        progressDialog!!.dismiss()
    }

    /**
     * Reached only after the watchdog cancels the task. Visits saved inside the download loop stay
     * on disk, but the patient list is never saved, because AsyncTask skips onPostExecute after a
     * cancel.
     */
    fun onCancelled() {
        if (view == null) { isTaskExecuting = false; if (activity != null) progressDialog!!.dismiss(); return }
        val valueView : TextView = requireView().findViewById(R.id.progressValue)
        valueView.text =
                Common.getDescriptionFromString(_context, R.string.text_api_time_expired)
        val progressBar : ProgressBar = requireView().findViewById(R.id.progressBar)
        progressBar.visibility = View.INVISIBLE

        val startBtn : Button = requireView().findViewById(R.id.start)
        startBtn.isEnabled = true
        isTaskExecuting = false
        progressDialog!!.dismiss()
    }

    fun startBackgroundTask() {
        if (!isTaskExecuting) {
            // mBackgroundTask must be assigned before execute(). execute() runs onPreExecute right
            // away, and that method starts the watchdog thread, which reads mBackgroundTask.
            mBackgroundTask = BackgroundTask(this)
            mBackgroundTask!!.execute()
            isTaskExecuting = true
        }
    }

    /**
     * The task calls the fragment through _downloadactivity rather than through the inner-class
     * outer reference. Every callback skips its work when that reference is null.
     */
    inner class BackgroundTask(private val _downloadactivity: DownloadFragmentkt?) : AsyncTask<Void, Void, List<PatientEntity>>() {

        override fun onPreExecute() {
            // The watchdog blocks on get() for ASYNCTASK_TIMEOUT_IN_MILLISECONDS. If the task has
            // not finished by then, TimeoutException triggers onTimeout, which cancels the task.
            val mTimeRunner = Thread(Runnable {
                try {
                    mBackgroundTask!!.get(Constants.Time.ASYNCTASK_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS)

                } catch (e: InterruptedException) {
                    // Restores the interrupt flag that the blocking get() cleared when it threw.
                    Thread.currentThread().interrupt()
                } catch (e: ExecutionException) {
                    // doInBackground catches every Exception, so only a non-Exception Throwable
                    // can arrive here wrapped.
                    onException(e)
                } catch (e: TimeoutException) {
                    onTimeout()
                }

            })
            // As a daemon, the watchdog does not keep the process alive while it waits.
            mTimeRunner.isDaemon = true
            // The UI is switched to its running state before the watchdog starts counting.
            onPreExec()
            mTimeRunner.start()
        }

        override fun doInBackground(vararg params: Void?): List<PatientEntity>? {
            try {
                val user = UserDiskRepository.getInstance()[UserByUsernameSpecification(UserCredential.getInstance().username)]
                // Local data is deleted first and the questionnaire refilled after it. deleteData
                // clears every questionnaire table, so reversing this order would leave them
                // empty.
                _downloadactivity!!.deleteData(user)
                Common.fillQuestionary(user)
                // A cancel that arrives during the local reset stops the task before any network
                // call.
                if (isCancelled) {
                    return null
                }
                val patients = ServiceDomainXMLRPC.getService().getPatients(user)
                for (p in patients) {
                    // Each patient is linked to the user, and each visit to its patient, before
                    // saving, so the ByUser and ByPatient specifications can find them later.
                    p.user = user
                    val visits: List<VisitEntity> = ServiceDomainXMLRPC.getService().getVisits(p)
                    for (v in visits) {
                        v.patient = p
                        // Visits are saved one by one as they arrive, on this background thread.
                        // Patients are saved later, on the UI thread, in the fragment's
                        // onPostExecute.
                        VisitDiskRepository.getInstance().save(v)
                    }
                    // Cancellation is checked only after all of the current patient's visits have
                    // been saved.
                    if (isCancelled) {
                        break
                    }
                }

                return patients

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Any exception ends here with null. onPostExecute then saves nothing and shows an
            // error message.
            return null

        }

        override fun onProgressUpdate(vararg values: Void?) {
            if (_downloadactivity != null) {
                _downloadactivity.onProgressUpdate()
            }
        }


        protected fun onPreExec() {
            if (_downloadactivity != null) {
                _downloadactivity.onPreExecute()
            }
        }

        override fun onPostExecute(patients: List<PatientEntity>?) {
            if (_downloadactivity != null) {
                _downloadactivity.onPostExecute(patients)
            }
        }


        /**
         * AsyncTask calls this in place of onPostExecute once cancel has been requested. The
         * partial result is ignored.
         */
        override fun onCancelled(patients: List<PatientEntity>?) {
            if (_downloadactivity != null) {
                _downloadactivity.onCancelled()
            }
        }

        //DO WORK ON TIME OUT
        protected fun onTimeout() {
            if (_downloadactivity != null) {
                // cancel(true) also interrupts the worker thread, which can break a blocking
                // network call inside doInBackground.
                mBackgroundTask!!.cancel(true)
            }
        }

        //DO WORK ON EXCEPTION
        protected fun onException(e: ExecutionException) {
            // The failure is rethrown on the watchdog thread, where nothing catches it.
            throw RuntimeException(e)
        }

    }

    fun deleteData(user: UserEntity?) {
        // Patients are read before they are deleted, because their visits and visit history are
        // found through each patient.
        val patients: List<PatientEntity> = PatientDiskRepository.getInstance().read(PatientByUserSpecification(user))
        for (p in patients) {
            VisitDiskRepository.getInstance().delete(VisitByPatientSpecification(p))
            VisitDiskRepository.getInstance().delete(HistorialVisitByPatientSpecification(p))
        }
        // Patients and intervention reports are deleted only for this user. The alert and
        // questionnaire tables below are emptied entirely, for all users.
        PatientDiskRepository.getInstance().delete(PatientByUserSpecification(user))
        InterventionCountReportDiskRepository.getInstance().delete(InterventionCountReportByUserSpecification(user))
        MessageAlertOptionDiskRepository.getInstance().deleteAll()
        QuestionaryGroupDiskRepository.getInstance().deleteAll()
        QuestionaryOptionDiskRepository.getInstance().deleteAll()
        QuestionaryDiskRepository.getInstance().deleteAll()
        AlertsQuestionaryOptionDiskRepository.getInstance().deleteAll()
    }

    companion object {
        /**
         * A tag under which the host can register and look up this fragment.
         */
        const val TAG_FRAGMENT = "download_fragment"
    }
}
