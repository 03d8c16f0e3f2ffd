/*
 * Static helpers for a home-visit app. They parse, format and subtract dates with
 * SimpleDateFormat, check closing-period deadlines and call-time settings against the session
 * user's FechaCierre data, and show dialogs and open settings screens. They also reload catalog
 * and questionnaire data from the XML-RPC service into disk repositories. The only class-level
 * state is the static role codes and the permission request code. Several methods load the session
 * user themselves through UserCredential and UserDiskRepository. fillQuestionary must run its
 * steps in order, because later entities are resolved by id from repositories filled in earlier
 * steps. Many methods catch parse errors and return an empty string, 0, false or null instead of
 * throwing.
 */
package pe.lansabex.visistas.visitasdomiciliaria.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.BaseEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FechaCierre;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MessageAlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryGroup;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RelationQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.AlertsQuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MessageAlertOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryGroupDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.RangoEdadDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoFichaDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoRegistroVDDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MessageAlertOptionByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.QuestionaryByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.QuestionaryGroupByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.QuestionaryOptionByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskGetVersion;

/**
 * Holds only static members; the role codes below are compared with UserEntity.coRol to choose
 * which deadline or call-time field applies.
 */
public class Common {
    // control de permisos
    static int ALL_PERMISSIONS = 101;

    /*
     * ROLES
     * */
    public static String ROL_ACTOR_SOCIAL = "1010";
    /**
     * Role codes are matched with String.equals against coRol, so a role only takes its branch
     * when the server string matches exactly.
     */
    public static String ROL_COORDINADOR = "1002";
    public static String ROL_RESPONSABLE_PROMSA_EESS = "1004";
    public static String ROL_RESPONSABLE_PADRON_NOMINAL = "1020";
    public static String ROL_PROMSA_MINSA = "1011";

    /*
     * ROLES DESCRIPTION
     * */
    public static String ACTOR_SOCIAL_DESCRIPTION = "Actor social del establecimiento";
    public static String COORDINADOR_DESCRIPTION = "Coordinador VD - Gobierno Local";
    public static String PROMSA_MINSA_DESCRIPTION = "Promsa - Minsa";
    public static String RESPONSABLE_PROMSA_EESS_DESCRIPTION = "Responsable de actividades PROMSA del EESS";
    public static String RESPONSABLE_PADRON_NOMINAL_DESCRIPTION = "Responsable de Búsqueda";

    /*
     * CATEGORIAS
     */
    public static String ACTORES_SOCIALES_CATEGORY = "Actores sociales";

    /**
     * Parses strFecha with the input format and renders it with the output format. If parsing
     * fails, the stack trace is printed and an empty string is returned. validateBetweenDateRange
     * uses it to turn a yyyy-MM-dd HH:mm:ss bound into dd/MM/yyyy.
     */
    public static String getConvertDateFormatByOtherDateFormat(DateFormat formatEntrada, DateFormat formatSalida, String strFecha){

        // Starting as an empty string makes a failed parse return "" rather than null.
        String strHora = "";
        Date date = null;
        try {
            date = formatEntrada.parse(strFecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // date is still null only when parse threw, which is how the failure reaches the caller.
        if (date==null)return strHora;
        strHora = formatSalida.format(date);
        return strHora;
    }

    /**
     * Returns the zero-based month from a yyyy-MM-dd string, as Calendar.MONTH counts (January is
     * 0, December is 11); an unparseable string returns 0.
     */
    public static int get_month(String strFecha){

        // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
        // into the next year instead of failing.
        SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = formatoFecha.parse(strFecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date==null)return 0;

        Calendar fechaInicial = Calendar.getInstance();
        fechaInicial.setTime(date);
        // Calendar.MONTH is zero-based, so a string whose month field is 03 yields 2.
        return fechaInicial.get(Calendar.MONTH);
    }

    /**
     * Returns the whole days from d0 to d1, both yyyy-MM-dd. The result is positive when d1 is
     * later and negative when it is earlier; if either string fails to parse, it returns 0.
     */
    public static long diff_date(String d0,String d1) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        String inputString1 = d0;
        String inputString2 = d1;
        Date date2;
        Date date1;
        try {
            date1 = myFormat.parse(inputString1);
            date2 = myFormat.parse(inputString2);
            // Milliseconds from the first date to the second, both parsed at local midnight.
            long diff = date2.getTime() - date1.getTime();
            // TimeUnit.convert truncates toward zero, so a gap of 47 hours counts as 1 day.
            long diff_days = TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS);
            return diff_days;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Replaces three catalog repositories with fresh server data for the given user. Everything is
     * deleted first and then refilled, so if a fetch throws, the repositories not yet saved stay
     * empty. The exception is printed and not rethrown, and the caller receives no result.
     */
    public static void downloadConfiguration(UserEntity userSession)
    {
        try {
            // Deletion happens before any network call, so the old catalog is gone even if the
            // service is unreachable.
            TipoRegistroVDDiskRepository.getInstance().deleteAll();
            RangoEdadDiskRepository.getInstance().deleteAll();
            TipoFichaDiskRepository.getInstance().deleteAll();

            // Recupera información desde el repositorio del servidor
            TipoRegistroVDDiskRepository.getInstance().save(
                    ServiceDomainXMLRPC.getService().getTipoTrabajoVD(userSession));

            // Each save receives the list returned by the matching service call for the same user
            // session.
            RangoEdadDiskRepository.getInstance().save(
                    ServiceDomainXMLRPC.getService().getRangoEdad(userSession));

            TipoFichaDiskRepository.getInstance().save(
                    ServiceDomainXMLRPC.getService().getTipoFicha(userSession));
        } catch (RuntimeException  e) {
            // Both handlers only print, so a failure anywhere in the sequence silently ends the
            // reload at that point.
            e.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the questionnaire model in six dependent steps. It stores messages, groups and
     * options first. It then links questions to options and groups, adds relations between
     * questions, and finally builds alerts that point to groups, options, questions and messages.
     * Each link is made by looking up an id in a repository saved in an earlier step, so
     * reordering the steps changes what the lookups find. Errors are printed and swallowed like in
     * downloadConfiguration.
     */
    public static void fillQuestionary(UserEntity userSession) {
        try {
            // limpiar repositorio servidor
            MessageAlertOptionDiskRepository.getInstance().deleteAll();
            QuestionaryGroupDiskRepository.getInstance().deleteAll();
            QuestionaryOptionDiskRepository.getInstance().deleteAll();
            QuestionaryDiskRepository.getInstance().deleteAll();
            // All five repositories are cleared before any fetch, so a failure in a later step
            // leaves the remaining repositories empty.
            AlertsQuestionaryOptionDiskRepository.getInstance().deleteAll();

            // Recupera información desde el repositorio del servidor

            // 1. Mensajes de avisos
            List<MessageAlertOption> messageAlertOptions = ServiceDomainXMLRPC.getService()
                    .getMessageAlertOptions(userSession);
            // Saved first because step 6 resolves each alert's messages_ids against this
            // repository.
            MessageAlertOptionDiskRepository.getInstance().save(messageAlertOptions);

            // 2. Grupos
            List<QuestionaryGroup> groups = ServiceDomainXMLRPC.getService().getQuestionaryGroups(userSession);
            // Groups must be stored before step 4 resolves groups_ids and step 6 resolves each
            // alert's group.
            QuestionaryGroupDiskRepository.getInstance().save(groups);

            // 3. Opciones
            List<QuestionaryOption> options = ServiceDomainXMLRPC.getService().getQuestionaryOptions(userSession);
            // Options must be stored before steps 4, 5 and 6 resolve option ids against them.
            QuestionaryOptionDiskRepository.getInstance().save(options);

            // 4. Preguntas
            List<Questionary> questionarys = ServiceDomainXMLRPC.getService().getQuestionarys(userSession);
            // Turns each question's id lists into entity references by looking every id up in the
            // repositories filled above.
            for (Questionary questionary: questionarys) {
                // Ids are converted to String because the ById specifications take a string id.
                for (Integer option_id: questionary.options_ids) {
                    QuestionaryOption option = QuestionaryOptionDiskRepository
                            .getInstance().get(new QuestionaryOptionByIdSpecification(String.valueOf(option_id)));
                    // add appends, so any entries already present in questionary.options are kept
                    // alongside the resolved ones.
                    questionary.options.add(option);
                }
                for (Integer group_id: questionary.groups_ids) {
                    QuestionaryGroup group = QuestionaryGroupDiskRepository
                            .getInstance().get(new QuestionaryGroupByIdSpecification(String.valueOf(group_id)));
                    questionary.groups.add(group);
                }
            }

            // The first save lets step 5 look questions up by id, since relations point to other
            // questions.
            QuestionaryDiskRepository.getInstance().save(questionarys);

            // 5. Relaciones de Preguntas
            for (Questionary q: questionarys) {
                // One service call per question, so a questionnaire with N questions costs N round
                // trips here.
                q.relations = ServiceDomainXMLRPC.getService().getRelationQuestionary(userSession, q.getId());

                for (RelationQuestionary r:q.relations) {
                    // option_id arrives as a raw list whose first element is a Double; the
                    // double-then-int cast turns 12.0 into 12. Any other element type throws
                    // ClassCastException, which ends the whole load in the catch below.
                    Integer optionRId = (int)(double)((ArrayList)r.option_id).get(0);
                    r.option = QuestionaryOptionDiskRepository.getInstance()
                            .get(new QuestionaryOptionByIdSpecification(String.valueOf(optionRId)));

                    // Related questions are read back from the repository saved at the first save,
                    // not taken from the in-memory list.
                    for (Integer qRId: r.questionary_ids) {
                        Questionary qR = QuestionaryDiskRepository.getInstance()
                                .get(new QuestionaryByIdSpecification(String.valueOf(qRId)));
                        r.questionarys.add(qR);
                    }
                }
            }

            // Saves the same list a second time, now with each question's relations attached.
            QuestionaryDiskRepository.getInstance().save(questionarys);

            // 6. Alertas respuestas preguntas
            List<AlertOption> alertOptions = ServiceDomainXMLRPC.getService().getAlertOptions(userSession);
            for (AlertOption alert: alertOptions) {
                // group_id, option_id and questionary_id each use the same raw-list, first-element
                // Double conversion as the relation's option_id.
                Integer group_id = (int)(double)((ArrayList)alert.group_id).get(0);
                alert.group = QuestionaryGroupDiskRepository.getInstance()
                        .get(new QuestionaryGroupByIdSpecification(String.valueOf(group_id)));

                Integer option_id = (int)(double)((ArrayList)alert.option_id).get(0);
                alert.option = QuestionaryOptionDiskRepository.getInstance()
                        .get(new QuestionaryOptionByIdSpecification(String.valueOf(option_id)));

                Integer questionary_id = (int)(double)((ArrayList)alert.questionary_id).get(0);
                // Resolves against the questions saved in step 4, so alert targets reflect the
                // stored questions.
                alert.questionary = QuestionaryDiskRepository.getInstance()
                        .get(new QuestionaryByIdSpecification(String.valueOf(questionary_id)));

                // Message ids are resolved against the repository filled in step 1.
                for (Integer message_id: alert.messages_ids) {
                    MessageAlertOption messageAlerts = MessageAlertOptionDiskRepository.getInstance()
                            .get(new MessageAlertOptionByIdSpecification(String.valueOf(message_id)));
                    alert.messages.add(messageAlerts);
                }
            }

            // Alerts are saved last, after all of their references are resolved.
            AlertsQuestionaryOptionDiskRepository.getInstance().save(alertOptions);
        } catch (RuntimeException  e) {
            e.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable dialog with the given text and a single OK button that closes it; the
     * dialog style comes from the themed context wrapper.
     */
    public static void onAlertMessageValidation(Context context, String mensaje){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Base_AppTheme_Dialog));
        builder1.setMessage(mensaje)
                .setCancelable(false);

        builder1.setNeutralButton(android.R.string.ok,
                (dialog, id) -> dialog.cancel());
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Shows a permission explanation whose only button calls acceptPermissions. Because it is
     * non-cancelable, the back key does not dismiss it, and the button is the only way to close
     * it. The titulo argument is not set on the builder.
     */
    public static void message_accept_permissions(String titulo,
                                           String mensaje,
                                           Context context,
                                           Activity activity){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                new ContextThemeWrapper(
                        context,
                        R.style.Base_AppTheme_Dialog
                )
        );
        builder1.setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton(
                        "Aceptar",
                        (dialog, id) -> acceptPermissions(activity)
                );

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Requests the six location, storage, phone and camera permissions in one call. The result
     * comes back to the activity's onRequestPermissionsResult with ALL_PERMISSIONS as the request
     * code.
     */
    public static void acceptPermissions(Activity activity){
        ActivityCompat.requestPermissions(
                activity,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                ALL_PERMISSIONS
        );
    }

    /**
     * setFilters replaces the whole filter array, so any filter already on the field is dropped
     * and only the length limit stays.
     */
    public static void setCaracteresMaximo(EditText ed, int max) {
        ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
    }

    /**
     * Reformats fecha_base from formato_base to formato_final using one formatter with a Spanish
     * (Spain) locale, so month and day names in the output are Spanish. Any exception yields an
     * empty string.
     */
    public static String changeDateFormat(String fecha_base, String formato_base, String formato_final) {
        String fecha_return = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formato_base, new Locale("es", "ES"));

        try {
            Date data = simpleDateFormat.parse(fecha_base);
            // applyPattern keeps the formatter's locale, so the same Spanish rules apply to the
            // output pattern.
            simpleDateFormat.applyPattern(formato_final);
            fecha_return = simpleDateFormat.format(data);
        } catch (Exception e) {
        }

        return fecha_return;
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        // verificar si existe conexion a internet
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Maps a document-type code to a label prefix. Matching is exact and case-sensitive, so "CNV"
     * does not match "cnv" and falls through to the default "DNI: ". A null code throws
     * NullPointerException.
     */
    public static String getDocumentTypeDescription(String code) {
        if(code.contentEquals("01")) return "DNI: ";
        else if(code.contentEquals("cnv")) return "CNV: ";
        else if(code.contentEquals("cui")) return "CUI: ";
        else if(code.contentEquals("cpn")) return "Código Padron Nominal: ";
        else if(code.contentEquals("03")) return "Carnet Extranjería: ";
        else if(code.contentEquals("00")) return "Sin Documento: ";
        else if(code.contentEquals("04")) return "Acta de Nacimiento: ";
        else if(code.contentEquals("06")) return "Pasaporte: ";
        else if(code.contentEquals("07")) return "DNI Extranjero: ";
        else return "DNI: ";
    }

    /**
     * Checks only the GPS provider; a device with network location on but GPS off still counts as
     * disabled.
     */
    public static boolean isGpsDisabled(Application application) {
        final LocationManager manager = (LocationManager)application
                .getSystemService( Context.LOCATION_SERVICE );
        return !manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }

    /**
     * Asks the user to enable GPS. The positive button opens the system location-source settings
     * from the given activity, and Cancelar just closes the dialog; it shows the same dialog as
     * buildAlertMessageNoGps.
     */
    public static void onSettingsGps(Context context, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Base_AppTheme_Dialog));
        builder
                .setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton(
                        "Habilitar GPS",
                        (dialog, id) -> activity.startActivity(
                                new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                )
                        )
                );
        builder.setNegativeButton(
                "Cancelar",
                (dialog, id) -> dialog.cancel()
        );

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * True when today is no more than day_additional_opening_record_act_1 days past
     * last_day_opening_record_act_1 of the user's current period. Returns false when the user has
     * no period, the list is empty, either day field is null, the visit's period month differs, or
     * the deadline fails to parse.
     */
    public static boolean validate_days_additional(UserEntity user, VisitEntity v) {
        if(user.period == null) return false;
        if(user.fechaCierreList.size() == 0) return false;
        FechaCierre current_period = new FechaCierre();
        // Picks the FechaCierre whose month (trimmed, case-insensitive) and year match
        // user.period; if several match, the last one wins. If none match, current_period stays a
        // new FechaCierre and the null checks below decide the result.
        for(FechaCierre iterator:user.fechaCierreList) {
            // Years are compared through String.valueOf, so the match works the same whether year
            // is held as a number or as text.
            if(user.period.month.trim().equalsIgnoreCase(iterator.month.trim()) && String.valueOf(user.period.year).equals(String.valueOf(iterator.year))) {
                current_period = iterator;
            }
        }
        if(current_period.last_day_opening_record_act_1 == null) return false;
        if(current_period.day_additional_opening_record_act_1 == null) return false;
        // With a visit, the user's period month must equal the month on the visit's patient's user
        // exactly; unlike the loop above, this check is case-sensitive and does not trim.
        if(v != null) {
            if(!user.period.month.equals(v.patient.user.period.month)) {
                return false;
            }
        }

        // Builds a dd/MM/yyyy string from the day field and the period's month and year; a month
        // value that is not numeric makes the parse fail and the method return false.
        String dateString = current_period.last_day_opening_record_act_1 + "/" + current_period.month + "/" + current_period.year;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        int days_additional = 0;

        try {
            Date date1 = sdf.parse(dateString);
            Date date2 = new Date();

            // Formatting today and parsing it back drops the time of day, so both dates sit at
            // local midnight and the difference is in whole days.
            String date_today_string_format = new SimpleDateFormat("dd/MM/yyyy").format(date2);
            Date date_today_date_format = sdf.parse(date_today_string_format);

            long difference = date_today_date_format.getTime() - date1.getTime();
            // Days elapsed since the deadline, negative before it. For example, with the deadline
            // on day 10 and today day 13, the result is 3. With 5 additional days allowed, 3 <= 5
            // returns true.
            days_additional = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return days_additional <= current_period.day_additional_opening_record_act_1;
    }

    /**
     * Same check as validate_days_additional, but against user.periodClosed, the closed previous
     * period. It uses the same matching, null checks, month comparison with the visit and day
     * arithmetic.
     */
    public static boolean validate_previous_period(UserEntity user, VisitEntity v) {
        if(user.periodClosed == null) return false;
        if(user.fechaCierreList.size() == 0) return false;
        FechaCierre pre_period = new FechaCierre();
        // Last matching FechaCierre for periodClosed wins, as in the current-period version.
        for(FechaCierre iterator:user.fechaCierreList) {
            if(user.periodClosed.month.trim().equalsIgnoreCase(iterator.month.trim()) && String.valueOf(user.periodClosed.year).equals(String.valueOf(iterator.year))) {
                pre_period = iterator;
            }
        }
        if(pre_period.last_day_opening_record_act_1 == null) return false;
        if(pre_period.day_additional_opening_record_act_1 == null) return false;
        if(v != null) {
            if(!user.periodClosed.month.equals(v.patient.user.periodClosed.month)) {
                return false;
            }
        }

        String dateString = pre_period.last_day_opening_record_act_1 + "/" + pre_period.month + "/" + pre_period.year;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        int days_additional = 0;

        try {
            Date date1 = sdf.parse(dateString);
            Date date2 = new Date();

            String date_today_string_format = new SimpleDateFormat("dd/MM/yyyy").format(date2);
            Date date_today_date_format = sdf.parse(date_today_string_format);

            long difference = date_today_date_format.getTime() - date1.getTime();
            // Days since the previous period's deadline; any value up to
            // day_additional_opening_record_act_1, including negatives, passes.
            days_additional = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return days_additional <= pre_period.day_additional_opening_record_act_1;
    }

    /**
     * Reads date as UTC in the given pattern and rewrites it in the session user's tz zone with
     * the same pattern. For example, 10:00 UTC becomes 05:00 for a UTC-5 zone. An unknown tz id
     * falls back to GMT as TimeZone.getTimeZone does. Any exception, including a missing session
     * user, returns an empty string.
     */
    public static String changeUTCtoUserTimeZone(String date, String format){
        UserCredential userCredential = UserCredential.getInstance();
        // The session user is loaded from disk on every call, looked up by the username held in
        // UserCredential.
        UserEntity userSession = UserDiskRepository.getInstance().get(
                new UserByUsernameSpecification(
                        userCredential.username
                )
        );
        String fecha_return = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
            sdf.setTimeZone(timeZoneUTC);
            Date parsed = sdf.parse(date);

            TimeZone tz = TimeZone.getTimeZone(userSession.tz);
            SimpleDateFormat format3 = new SimpleDateFormat(format);
            format3.setTimeZone(tz);
            fecha_return = format3.format(parsed);

        } catch (Exception e) {
        }

        return fecha_return;
    }

    /**
     * True when the current moment lies strictly after 00:00:00 on fecha_inicio and strictly
     * before 23:59:59 on fecha_termino, both yyyy-MM-dd. A parse failure leaves the result false.
     */
    public static boolean validateInterventionDate(String fecha_inicio, String fecha_termino) {
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean validar = false;
        Date date_start;
        Date date_end;
        Date date_actual;
        try {
            date_start = date_format.parse(fecha_inicio + " 00:00:00");
            date_end = date_format.parse(fecha_termino + " 23:59:59");
            date_actual = new Date();

            // after and before are strict, so the exact start or end instant does not count as
            // inside the range.
            if(date_actual.after(date_start) && date_actual.before(date_end)){
                validar = true;
            } else {
                validar = false;
            }
        } catch (ParseException e) {

            e.printStackTrace();
        }

        return validar;
    }

    /**
     * Builds the same enable-GPS dialog as onSettingsGps: the positive button opens location
     * settings, and the negative one closes the dialog.
     */
    public static void buildAlertMessageNoGps(Context context, Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Base_AppTheme_Dialog));
        builder.setMessage("El GPS está deshabilitado en su dispositivo, ¿Te gustaría habilitarlo?.")
                .setCancelable(false)
                .setPositiveButton(
                        "Habilitar GPS",
                        (dialog, id) -> activity.startActivity(
                                new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                )
                        )
                );
        builder.setNegativeButton(
                "Cancelar",
                (dialog, id) -> dialog.cancel()
        );
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns how many days remain until the sync deadline of the user's current period. It
     * returns the last-day text when the deadline is today, the expiration text when it has
     * passed, and "" when the deadline day is null. userSession.period must be non-null, because
     * it is read without a check.
     */
    public static String daysRemainingToSyncByUser(Context context, UserEntity userSession) {
        String days_remaining = "";
        FechaCierre current_period = new FechaCierre();
        for(FechaCierre iterator:userSession.fechaCierreList) {
            if(userSession
                    .period
                    .month
                    .trim()
                    .equalsIgnoreCase(iterator.month.trim()) &&
                    String.valueOf(userSession.period.year)
                            .equals(String.valueOf(iterator.year))) {
                current_period = iterator;
            }
        }

        // Actor social users use last_day_opening_record; every other role uses
        // last_day_opening_record_act_1.
        Integer raw_last_day_to_sync = userSession
                .coRol
                .equals(ROL_ACTOR_SOCIAL)?
                current_period
                        .last_day_opening_record:current_period
                        .last_day_opening_record_act_1;

        if(raw_last_day_to_sync == null) {
            return "";
        }

        // The day, month and year are joined as dd/MM/yyyy. For example, with a deadline on day 15
        // and today day 12, the result is 3 and the method returns "3".
        int difference_days = difference_days_value(
                String.valueOf(
                        raw_last_day_to_sync
                ) + "/" +current_period.month + "/" + String.valueOf(
                        current_period.year
                )
        );

        // difference_days_value also returns 0 when parsing fails, so an unparseable deadline
        // takes this branch.
        if(difference_days == 0) {
            days_remaining = getDescriptionFromString(
                    context, R.string.text_last_day_to_sync
            );
        } else if(difference_days > 0) {
            days_remaining = String.valueOf(difference_days);
        } else {
            days_remaining = getDescriptionFromString(
                    context, R.string.text_expiration_maximum_date
            );
        }
        return days_remaining;
    }

    /**
     * Days from today to fecha (dd/MM/yyyy): positive when fecha is in the future, negative when
     * past. A parse failure returns 0.
     */
    public static int difference_days_value(String fecha) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        int days_additional = 0;

        try {
            Date date1 = sdf.parse(fecha);
            Date date2 = new Date();

            String date_today_string_format = new SimpleDateFormat(
                    "dd/MM/yyyy"
            ).format(date2);
            Date date_today_date_format = sdf.parse(
                    date_today_string_format
            );

            // Deadline minus today, the reverse order of validate_days_additional, so remaining
            // days come out positive.
            long difference = date1.getTime() - date_today_date_format.getTime();
            days_additional = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return days_additional;
    }

    /**
     * Adds days to a yyyy-MM-dd date and returns it as dd/MM/yyyy. Calendar.add carries across
     * month and year ends, so the last day of a month plus 1 gives the 1st of the next month. If
     * the parse fails, the calendar keeps the current time and the result is today plus days.
     */
    public static String addDaysToADate(String fecha, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(
                    sdf.parse(fecha)
            );
        } catch (ParseException e) {
            e.printStackTrace();
        }

        c.add(Calendar.DATE, days);

        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /**
     * Resolves a string resource through the context's resources.
     */
    public static String getDescriptionFromString(Context context, int res) {
        return context.getResources().getString(res);
    }

    // Un extremo con valor "false" no se valida; si ninguno se valida el resultado es false
    public static boolean validateBetweenDateRange(String fechaIngresada, String inicioRango, String finRango){
        // Compares a dd/MM/yyyy date against bounds given as yyyy-MM-dd HH:mm:ss. Each bound is
        // converted to dd/MM/yyyy first, dropping its time, so the check is by calendar day and
        // both ends are inclusive. For example, an entered date equal to the end bound's day
        // passes even if that bound carries a time of 18:00.
        SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy");
        boolean validacion = false;
        try {
            Date fecha = sdformat.parse(fechaIngresada);
            Date inicio = null;
            Date fin    = null;

            if(!(inicioRango.equals("false"))){
                // A bound that fails conversion comes back as "", and parsing "" throws
                // ParseException, which makes the whole result false.
                String inicio_format =  getConvertDateFormatByOtherDateFormat(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                        new SimpleDateFormat("dd/MM/yyyy"),
                        inicioRango
                );
                inicio = sdformat.parse(inicio_format);
                // Only a date strictly earlier than the start day fails; the start day itself
                // passes.
                if(fecha.getTime() < inicio.getTime()) {
                    return false;
                }
                validacion = true;
            }
            if(!(finRango.equals("false"))){
                String fin_format =  getConvertDateFormatByOtherDateFormat(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                        new SimpleDateFormat("dd/MM/yyyy"),
                        finRango
                );
                fin = sdformat.parse(fin_format);
                // Only a date strictly later than the end day fails.
                if(fecha.getTime() > fin.getTime()) {
                    return false;
                }
                validacion = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            validacion = false;
        }

        return validacion;
    }

    // Un limite <= 0 no se valida; si ninguno se valida el resultado es false
    public static boolean validateBetweenNumberValue(Float valor, Float min, Float max){
        // A bound of 0 or less is skipped. For example, min 0, max 10 and valor 5 gives true; min
        // 0 and max 0 gives false whatever valor is. A null argument throws on unboxing, and NaN
        // fails any bound that is checked because the comparisons are negated.
        boolean validacion  = false;
        if(min > 0){
            if(!(valor >= min)){
                return false;
            }
            validacion = true;
        }
        if(max > 0){
            if(!(valor <= max)){
                return false;
            }
            validacion = true;
        }
        return validacion;
    }

    /**
     * Fetches the published version string with BgTaskGetVersion and compares it as a Float with
     * the literal "1.10". For example, "1.2" gives 1.1 < 1.2 and returns true. Without a network
     * connection it returns false at once.
     */
    public static boolean hasAppUpdate(Context context) {
        boolean has_update = false;
        if (Common.isNetworkAvailable(context)) {
            BgTaskGetVersion bgTaskGetVersion = new BgTaskGetVersion();

            Response<String> responseVersion = new Response<>();

            try {
                // get() blocks the calling thread until the background task finishes.
                responseVersion = bgTaskGetVersion.execute().get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // An empty version string skips the comparison; a non-numeric one makes Float.valueOf
            // throw NumberFormatException, which is not caught here.
            if(responseVersion.sValue.length() != 0)
            {
                Float flActual = Float.valueOf(
                        "1.10");
                Float flDestino = Float.valueOf(
                        responseVersion.sValue);

                if(flActual < flDestino) {
                    has_update = true;
                }
            }
        }

        return has_update;
    }

    /**
     * If the server error contains the text_xmlrpc_301_or_302 resource text, ignoring case,
     * returns the friendlier text_xmlrpc_301_or_302_response; otherwise returns the error
     * unchanged.
     */
    public static String getErrorMessageFromServer(Context context, String error) {
        if(error.toLowerCase().contains(
                context.getResources().getString(R.string.text_xmlrpc_301_or_302).toLowerCase()
        ))
        {
            return context.getResources().getString(R.string.text_xmlrpc_301_or_302_response);
        }
        else
        {
            return error;
        }
    }

    /**
     * Returns the stored user with the greatest getModifiedValue. With no stored users,
     * Optional.get throws NoSuchElementException.
     */
    public static UserEntity getLastSessionUser() {
        List<UserEntity> users = UserDiskRepository.getInstance().readAll();

        return users.stream().max(Comparator.comparing(BaseEntity::getModifiedValue)).get();
    }

    /**
     * True only when both latitud and longitud are non-null, not blank after trimming, and not the
     * text "false" in any case. For example, latitud "FALSE" makes the result false.
     */
    public static boolean visitHasCoordinates(VisitEntity visita){
        boolean validate_coordinates = true;

        // pre validations visita.latitud.trim().length() != 0
        if(visita.latitud == null) {
            validate_coordinates = false;
        } else {
            if(visita.latitud.trim().length() == 0) {
                validate_coordinates = false;
            } else {
                if(visita.latitud.equalsIgnoreCase("false")) {
                    validate_coordinates = false;
                }
            }
        }

        // pre validations visita.longitud.trim().length() != 0
        if(visita.longitud == null) {
            validate_coordinates = false;
        } else {
            if(visita.longitud.trim().length() == 0) {
                validate_coordinates = false;
            } else {
                if(visita.longitud.equalsIgnoreCase("false")) {
                    validate_coordinates = false;
                }
            }
        }

        return validate_coordinates;
    }

    /**
     * Returns the app's enabled flag, so a package that is installed but disabled also gives
     * false.
     */
    public static
    boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packagename, 0).enabled;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Decides whether a call-time limit applies, from the session user's role. An actor social
     * uses periodCurrent.tiempo_llamada_visitas. A coordinador or padron nominal user uses
     * tiempo_llamada_ubicar, from periodClosed or periodCurrent depending on the patient's
     * periodo_ubicacion. A non-null, non-zero value means true; other roles get false.
     */
    public static boolean hasCallTime(PatientEntity usuario) {
        UserCredential userCredential = UserCredential.getInstance();
        // Loaded from disk on each call; a missing session user makes the coRol reads below throw
        // NullPointerException.
        UserEntity userSession = UserDiskRepository.getInstance().get(
                new UserByUsernameSpecification(
                        userCredential.username
                )
        );

        // ACTOR SOCIAL
        if(userSession.coRol.equals(ROL_ACTOR_SOCIAL) ) {
            // Actividades de Vista Domiciciliaria
            if(userSession.periodCurrent != null) {
                if(userSession.periodCurrent.tiempo_llamada_visitas != null
                        && (userSession.periodCurrent.tiempo_llamada_visitas != 0)) {
                    return true;
                }
            }
        }
        // COORDINADOR VD o RESPONSABLE PADRON NOMINAL
        else if(userSession.coRol.equals(ROL_COORDINADOR) || userSession.coRol.equals(ROL_RESPONSABLE_PADRON_NOMINAL))
        {
            // A periodo_ubicacion present and different from "1" selects the closed previous
            // period; "1" or no value selects the current period.
            if(usuario.has_periodo_ubicacion() &&
                    !(usuario.periodo_ubicacion.equals("1"))) {
                // Ubicar - Cierre de periodo anterior
                if(userSession.periodClosed != null) {
                    if(userSession.periodClosed.tiempo_llamada_ubicar != null
                            && (userSession.periodClosed.tiempo_llamada_ubicar != 0)) {
                        return true;
                    }
                }
            } else {
                // Ubicar - Periodo actual
                if(userSession.periodCurrent != null) {
                    if(userSession.periodCurrent.tiempo_llamada_ubicar != null
                            && (userSession.periodCurrent.tiempo_llamada_ubicar != 0)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same actor-social check as hasCallTime, based only on periodCurrent.tiempo_llamada_visitas;
     * every other role returns false.
     */
    public static boolean hasCallTimeForPregnantMotherVisit(PregnantMotherEntity pregnantMother) {
        UserCredential userCredential = UserCredential.getInstance();
        UserEntity userSession = UserDiskRepository.getInstance().get(
                new UserByUsernameSpecification(
                        userCredential.username
                )
        );

        // ACTOR SOCIAL
        if(userSession.coRol.equals(ROL_ACTOR_SOCIAL) ) {
            // Actividades de Vista Domiciciliaria
            if(userSession.periodCurrent != null) {
                if(userSession.periodCurrent.tiempo_llamada_visitas != null
                        && (userSession.periodCurrent.tiempo_llamada_visitas != 0)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Chooses a periodClosed call-time field by role. PROMSA MINSA with tipo_promsa "1" uses
     * tiempo_llamada_sectorista, with "2" uses tiempo_llamada_gestor, and a coordinador uses
     * tiempo_llamada_coordinador. A non-null, non-zero value gives true; other roles or
     * tipo_promsa values give false.
     */
    public static boolean hasCallTimeForMonitoring() {
        UserCredential userCredential = UserCredential.getInstance();
        UserEntity userSession = UserDiskRepository.getInstance().get(
                new UserByUsernameSpecification(
                        userCredential.username
                )
        );

        // PROMSA MINSA - Sectorista
        if(userSession.coRol.equals(ROL_PROMSA_MINSA) && userSession.tipo_promsa.equals("1")) {
            if(userSession.periodClosed != null) {
                if(userSession.periodClosed.tiempo_llamada_sectorista != null
                        && (userSession.periodClosed.tiempo_llamada_sectorista != 0)) {
                    return true;
                }
            }
        }
        // PROMSA MINSA - Gestor
        else if(userSession.coRol.equals(ROL_PROMSA_MINSA) && userSession.tipo_promsa.equals("2"))
        {
            if(userSession.periodClosed != null) {
                if(userSession.periodClosed.tiempo_llamada_gestor != null
                        && (userSession.periodClosed.tiempo_llamada_gestor != 0)) {
                    return true;
                }
            }
        }
        // COORDINADOR VD
        else if(userSession.coRol.equals(ROL_COORDINADOR))
        {
            if(userSession.periodClosed != null) {
                if(userSession.periodClosed.tiempo_llamada_coordinador != null
                        && (userSession.periodClosed.tiempo_llamada_coordinador != 0)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Opens the system date and time settings screen so the user can turn automatic time on.
     */
    public static void openTimeAutomaticSettings(Activity actividad) {
        actividad.startActivity(
                new Intent(
                        Settings.ACTION_DATE_SETTINGS
                )
        );
    }

    /**
     * Reads Settings.Global.AUTO_TIME, treating a missing value as 0, and returns true only when
     * it is 1. If reading throws, the method returns true.
     */
    public static boolean isTimeAutomaticEnabled(Context context) {
        try {
            Integer autoTimeSetting = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
            return (autoTimeSetting == 1);
        } catch (Exception e) { }

        return true;
    }

    /**
     * Current local time as yyyy-MM-dd HH:mm:ss.
     */
    public static String getDateForCamera() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatFecha.format(currentTime);
    }

    /**
     * True when the text parses as a 32-bit int. For example, "+5" is true, while "2147483648"
     * (one past the maximum) and null are false, since parseInt throws NumberFormatException for
     * both.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True while the current moment is before 23:59:59 local time on the given yyyy-MM-dd day; a
     * parse failure returns false.
     */
    public static boolean isBeforeEndOfDay(String last_day_of_entry) {
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date last_day_of_entry_date = null;
        try {
            last_day_of_entry_date = sdformat.parse(last_day_of_entry + " 23:59:59");

            Date date_now = new Date();

            return date_now.before(last_day_of_entry_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Parses yyyy-MM-dd into a Date at local midnight, or returns null when parsing fails.
     */
    public static Date getDateYYYYMMDD(String date1) {
        SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;

        try {
            date = format.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Gives the same value as date.getTime(); a null date, such as the failure result of
     * getDateYYYYMMDD, throws NullPointerException.
     */
    public static long convertDateToLong(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.getTimeInMillis();
    }

    /**
     * Note the argument order: true when start, the first date, is not after end. A parse
     * failure returns false.
     */
    public static boolean validateDateTimeRange(DateFormat format, String start, String end)
    {
        Date convertedDate1  = null;
        Date convertedDate2 = null;
        try {
            // convertedDate2 holds start and convertedDate1 holds end, so a result of 0 or less
            // means start is not after end.
            convertedDate2 = format.parse(start);
            convertedDate1 = format.parse(end);
            return convertedDate2.compareTo(convertedDate1) <= 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Opens the URL with an ACTION_VIEW intent; if no app can handle it, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openBrowserWithLink(
            Activity activity,
            String url
    ) {
        Intent browserIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                        url
                )
        );
        activity.startActivity(browserIntent);
    }

    /**
     * Returns the free bytes available to the app on the volume that holds its external Pictures
     * directory. getExternalFilesDir can return null when shared storage is unavailable, which
     * makes StatFs construction throw.
     */
    public static long getAvailableStorage(Context context) {
        File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBytes();
    }

    /**
     * File.length returns 0 for a missing file as well as for an empty one.
     */
    public static long getFileSize(String filePath) {
        return new File(filePath).length();
    }

    /**
     * Sorts the caller's list in place, newest fecha_visita first, using compareTo on that field.
     * With an empty fechaSinRegistrar, it returns the newest visit. Otherwise it returns the
     * second newest, or null when there are fewer than two. An empty list with an empty
     * fechaSinRegistrar throws IndexOutOfBoundsException.
     */
    public static VisitEntity getVisitWithLastVisitDate(List<VisitEntity> visitaEntidadList,
                                                        String fechaSinRegistrar) {
        Collections.sort(visitaEntidadList, new Comparator<VisitEntity>() {
            @Override
            public int compare(VisitEntity o1, VisitEntity o2) {
                return o2.fecha_visita.compareTo(o1.fecha_visita);
            }
        });

        if(fechaSinRegistrar.isEmpty()) {
            return visitaEntidadList.get(0);
        } else {
            if(visitaEntidadList.size() > 1) {
                return visitaEntidadList.get(1);
            } else {
                return null;
            }
        }
    }

    /**
     * Same selection as getVisitWithLastVisitDate for pregnant-mother visits. The list is sorted
     * in place, newest first, and the second entry is returned when fechaSinRegistrar is
     * non-empty.
     */
    public static PregnantMotherVisitEntity getPregnantMotherVisitWithLastVisitDate(
            List<PregnantMotherVisitEntity> visitaEntidadList,
                                                        String fechaSinRegistrar) {
        Collections.sort(visitaEntidadList, new Comparator<PregnantMotherVisitEntity>() {
            @Override
            public int compare(PregnantMotherVisitEntity o1, PregnantMotherVisitEntity o2) {
                return o2.fecha_visita.compareTo(o1.fecha_visita);
            }
        });

        if(fechaSinRegistrar.isEmpty()) {
            return visitaEntidadList.get(0);
        } else {
            if(visitaEntidadList.size() > 1) {
                return visitaEntidadList.get(1);
            } else {
                return null;
            }
        }
    }

    // Un limite <= 0 no se valida; si ninguno se valida el resultado es false
    public static boolean validateBetweenTextLength(
            int textLength,
            int min,
            int max
    )
    {
        // A limit of 0 or less is not checked. For example, min 3, max 10 and length 2 gives
        // false, length 5 gives true, and min 0 with max 0 gives false for any length.
        boolean validacion  = false;
        if(min > 0){
            if(textLength < min){
                return false;
            }
            validacion = true;
        }
        if(max > 0){
            if(textLength > max){
                return false;
            }
            validacion = true;
        }
        return validacion;
    }
}
