/*
 * Shows a home screen whose welcome text depends on the signed-in user's role, and for the social
 * actor role warns how many days remain to sync before the current period's closing day.
 * onCreateView inflates the layout, binds the TextView, then runs initialize, which loads the user
 * from the disk repository by the session username. initialize finds the closing entry matching
 * the user's period and builds a dd/MM/yyyy string. It passes that string to the two
 * day-difference helpers, and shows alerts through the activity stored in onAttach.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import pe.lansabex.visistas.visitasdomiciliaria.R
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FechaCierre
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common

class HomeFragmentkt : Fragment() {

    /**
     * Set in onAttach from the host activity, which must be a MainActivitykt or the cast throws;
     * used as the context for alert dialogs.
     */
    private var _context: MainActivitykt? = null
    private var tvWelcomeMessage: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_home, container, false)
        // initializeView must run first, because initialize writes to tvWelcomeMessage and skips
        // the text while it is still null.
        initializeView(v)
        initialize()
        return v
    }

    private fun initializeView(v: View) {

        tvWelcomeMessage = v.findViewById<View>(R.id.tvWelcomeMessage) as TextView
    }

    private fun initialize() {
        val userEntity =
            UserDiskRepository.getInstance()
                .get(UserByUsernameSpecification(UserCredential.getInstance().username))

        // Only this role gets the sync alert; the other roles just get their own welcome string.
        if (userEntity.coRol == Common.ROL_ACTOR_SOCIAL) {
            if (tvWelcomeMessage != null) tvWelcomeMessage!!.text =
                context?.resources?.getString(R.string.hello_blank_fragment)

            // With no period or an empty closing list there is nothing to compare against, so no
            // alert is shown.
            if (userEntity.period != null && userEntity.fechaCierreList.size != 0) {
                // Busca la fecha de cierre del periodo actual del usuario
                var fechaCierreEntity = FechaCierre()
                // Month is matched trimmed and case-insensitively, and year as text. If several
                // entries match, the last one wins; if none match, the default-constructed entry
                // stays.
                for (fechaCierre in userEntity.fechaCierreList) {
                    if (userEntity.period
                            .month
                            .trim()
                            .equals(fechaCierre.month.trim(), ignoreCase = true) && userEntity.period
                            .year.toString() == fechaCierre.year.toString()
                    ) {
                        fechaCierreEntity = fechaCierre
                    }
                }

                val latestDayOfSync = fechaCierreEntity.last_day_opening_record
                if (latestDayOfSync != null) {
                    // The day is truncated to an integer and joined with the entry's month and
                    // year as day/month/year, the shape the dd/MM/yyyy helpers parse.
                    var fecha: String = latestDayOfSync.toInt().toString()
                    latestDayOfSync.toInt()
                    fecha += "/" + fechaCierreEntity.month + "/" + fechaCierreEntity.year.toInt()
                    // Falls back to a 5-day alert window when the entry has no value.
                    val dias_alerta =
                        if (fechaCierreEntity.dias_alerta != null) fechaCierreEntity.dias_alerta else 5
                    if (difference_days(fecha, dias_alerta)
                    ) {
                        // Reached only when difference_days returned true on the same string, so
                        // the parse succeeded and the value is in 0..dias_alerta. For example, 3
                        // gives "Queda 3 días", 1 gives "día", and 0 takes the last-day message
                        // below.
                        val daysLeft = difference_days_value(fecha)
                        if (daysLeft != 0) {
                            Common.onAlertMessageValidation(
                                _context,
                                "Queda " + daysLeft + " " + (if (daysLeft > 1
                                ) "días" else "día") + " para sincronizar sus intervenciones antes que acabe el mes"
                            )
                        } else if (daysLeft == 0) {
                            Common.onAlertMessageValidation(
                                _context,
                                Common.getDescriptionFromString(
                                    _context,
                                    R.string.text_last_day_to_sync
                                )
                            )
                        }
                    }
                }
            }

            // ESTABLECIENDO MENSAJE DE BIENVENIDA SEGUN ROL
        } else if (userEntity.coRol == Common.ROL_COORDINADOR) {
            if (tvWelcomeMessage != null) tvWelcomeMessage!!.text =
                context?.resources?.getString(
                    R.string.text_welcome_coordinador
                )
        } else if (userEntity.coRol == Common.ROL_RESPONSABLE_PADRON_NOMINAL) {
            if (tvWelcomeMessage != null) tvWelcomeMessage!!.text =
                context?.resources?.getString(
                    R.string.text_welcome_responsable_padron_nominal
                )
        } else if (userEntity.coRol == Common.ROL_PROMSA_MINSA) {
            if (tvWelcomeMessage != null) tvWelcomeMessage!!.text =
                context?.resources?.getString(
                    R.string.text_welcome_promsa
                )
        } else if (userEntity.coRol == Common.ROL_RESPONSABLE_PROMSA_EESS) {
            if (tvWelcomeMessage != null) tvWelcomeMessage!!.text =
                context?.resources?.getString(
                    R.string.text_welcome_responsable_promsa_eess
                )
        }
    }

    // True when the given date is between today and dias_alerta days ahead
    fun difference_days(myDate: String, dias_alerta: Int): Boolean {
        var validate = false
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat)
        try {
            val date: Date = Date()
            // Today is formatted and parsed again to drop the time of day, so both sides are
            // midnight and the millisecond gap converts to whole days, truncated toward zero.
            var diff: Long = sdf.parse(myDate).getTime() - sdf.parse(sdf.format(date)).getTime()
            diff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
            // Both ends are inclusive, so the closing day itself (0) and exactly dias_alerta days
            // ahead both count.
            if (diff.toInt() <= dias_alerta && diff.toInt() >= 0) {
                validate = true
            }
        } catch (ex: ParseException) {
            // On a parse failure validate stays false, so no alert is shown.
            ex.printStackTrace()
        }
        return validate
    }

    // Days from today to the given date, 0 if it cannot be parsed
    fun difference_days_value(myDate: String): Int {
        var diff = 0L
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat)
        try {
            val date: Date = Date()
            // Same midnight-to-midnight day count as difference_days; a past date yields a
            // negative number.
            diff = sdf.parse(myDate).getTime() - sdf.parse(sdf.format(date)).getTime()
            diff = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }
        // A parse failure leaves diff at 0.
        return diff.toInt()
    }

    companion object {
        /**
         * Constant tag string exposed for identifying this fragment.
         */
        const val TAG_FRAGMENT = "home_fragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _context = activity as MainActivitykt?
    }

    override fun onDetach() {
        super.onDetach()
    }
}
