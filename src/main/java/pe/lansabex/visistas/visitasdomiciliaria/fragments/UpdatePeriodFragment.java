/*
 * Lets the signed-in user pull the current work period from the server, and blocks that until the
 * privacy policy is accepted through a dialog that saves the acceptance on the stored user. A
 * button press runs updateperiod, which checks the acceptance flag and the network and then calls
 * updateperiodcurrent. Its response handler compares the returned period with the stored one and
 * refreshes role-dependent call times, monitoring settings and verification reasons, plus the
 * ubigeo tables when none are stored, then posts the outcome to the UI thread. A new period leads
 * to onUpdatePeriodSuccess, which wipes the user's patients and visits, while an unchanged one
 * leads to onPeriodSuccess. Both store the fetched questionnaires and restart MainActivitykt, and
 * every failure path re-enables the button and closes the progress dialog.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MotivoVerificacion;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Period;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodCallTime;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Ubigeo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DepartmentDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DistrictDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoVerificacionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.ProvinceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonitoringQuestionaryByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonitoringQuestionaryOptionByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

public class UpdatePeriodFragment extends Fragment {

    public static final String TAG_FRAGMENT = "updateperiod_fragment";

    /**
     * Host activity, cast in onAttach. It is the Context for dialogs, toasts and the connectivity
     * check, and the target of runOnUiThread.
     */
    private MainActivitykt _context;

    private Unbinder unbinder;

    /**
     * Filled by ButterKnife.bind in onCreateView and set to null by unbind in onDestroyView, which
     * is why the result handlers null-check it before re-enabling it.
     */
    @BindView(R.id.updateperiodButton)
    protected Button _updateperiodButton;

    /**
     * User loaded by username in onCreateView. Its politica_privacidad flag gates updateperiod and
     * is set by the policy dialog, and its id scopes the questionnaire fetch and save; it is a
     * separate object from the copy the response handler loads by id.
     */
    UserEntity user = new UserEntity();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so attaching to any activity other than MainActivitykt throws
        // ClassCastException here.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_update_period, container, false);
        // Binding has to come before the listener is set, since it is what fills
        // _updateperiodButton.
        unbinder = ButterKnife.bind(this, view);
        _updateperiodButton.setOnClickListener(v -> updateperiod());

        // The stored user is read each time the view is built, so the dialog below follows the
        // latest saved acceptance.
        user = UserDiskRepository.getInstance()
                .get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        if (!user.politica_privacidad) onPoliticaPrivacidad(_context, getActivity(), "Políticas de Privacidad", "Aceptó las políticas de privacidad");

        return view;
    }

    /**
     * Shows a non-cancelable dialog with a checkbox and a linked acceptance text. Its Accept
     * button closes the dialog only once the box is ticked, and then marks the field user as
     * accepted and saves it. The _context parameter hides the field of the same name, so the
     * dialog and toast use the caller's context.
     */
    public void onPoliticaPrivacidad(final Context _context, Activity activity, String cabecera, String resultado) {

        final Context _mContext = _context;
        final String cabeceraUser = cabecera;
        String resultadoPrueba = resultado;

        AlertDialog.Builder metodos = new AlertDialog.Builder(_context, R.style.Base_AppTheme_Dialog_Politica_Privacidad);
        metodos.setCancelable(false);

        View layout = activity.getLayoutInflater().inflate(R.layout.layout_politica_privacidad, null);
        final CheckBox cbPoliticaPrivacidad = (CheckBox) layout.findViewById(R.id.cbPoliticaPrivacidad);
        TextView tvTitulo = (TextView) layout.findViewById(R.id.tvTitulo);
        TextView tvResultado = layout.findViewById(R.id.tvResultado);
        Button btAceptar = layout.findViewById(R.id.btAceptar);

        tvTitulo.setTextColor(_mContext.getResources().getColor(R.color.white));
        tvResultado.setTextColor(_mContext.getResources().getColor(R.color.white));

        tvTitulo.setText(cabeceraUser);
        tvResultado.setText(resultadoPrueba);

        // The link covers "políticas de privacidad" and opens the privacy policy page
        SpannableString spannableString = new SpannableString("Aceptó las políticas de privacidad");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Uri webpage = Uri.parse(Globals.url_politica_privacidad);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        };

        // Offsets 11 and 34 select "políticas de privacidad": "Aceptó las " is 11 characters long
        // and the whole text is 34, with the end index exclusive. Any change to the text needs new
        // offsets.
        spannableString.setSpan(clickableSpan1, 11, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvResultado.setText(spannableString);

        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvResultado.setMovementMethod(LinkMovementMethod.getInstance());
        tvResultado.setHighlightColor(_mContext.getResources().getColor(R.color.principalitem));

        // A null listener is passed here and the real one is attached after show, because a
        // builder listener would close the dialog on every press, even with the box unticked.
        metodos.setPositiveButton("Aceptar", null);
        metodos.setView(layout);
        final AlertDialog dialogPolitica = metodos.show();
        // getButton only returns the button once the dialog has been shown, so this has to follow
        // show().
        dialogPolitica.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(!cbPoliticaPrivacidad.isChecked()){
                  Toast.makeText(_context, "Debe aceptar las políticas de privacidad", Toast.LENGTH_SHORT).show();
              }else{
                  // Changes the same field object that updateperiod checks, so the next press goes
                  // ahead without reloading the user.
                  user.politica_privacidad = true;
                  UserDiskRepository.getInstance().save(user);
                  dialogPolitica.cancel();
              }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound button to null. Handlers that run later on the UI thread check for that
        // before using it.
        unbinder.unbind();
    }

    /**
     * Entry point for the button. With the policy accepted, it disables the button and shows a
     * blocking progress dialog, and every outcome below undoes both; without acceptance it only
     * reopens the policy dialog.
     */
    public void updateperiod() {

        if(user.politica_privacidad==true){
            _updateperiodButton.setEnabled(false);
            final ProgressDialog progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Actualizando Periodo");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Only the active network's reported state is checked. A null result means no network
            // and goes to the offline branch without calling the server.
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // Fresh copy loaded by id from the session. The response handler changes and saves
                // this object, not the field loaded by username.
                final UserEntity user = UserDiskRepository.getInstance()
                        .get(new UserByIdSpecification(UserCredential.getInstance().id));
                // onResponse receives the server's current Period. The role-specific fetches
                // inside it are calls that return their values directly, and they all finish
                // before anything is handed to the UI thread.
                ServiceDomainXMLRPC.getService().updateperiodcurrent(user, new OnCallServiceEventListener() {
                    @Override
                    public void onResponse(Object o) {
                        // Runs in both branches and fetches the questionnaires. The stored ones
                        // are replaced only by the success handlers.
                        final List<MonitoringQuestionary> listQuestion = getMonitoringQuestionary();
                        // The period counts as unchanged when the ids match and a periodCurrent
                        // with an id is stored; then call times are revalidated and patient data
                        // is kept. Anything else, such as a user with no periodCurrent yet, takes
                        // the new-period path.
                        if(user.period.getId() == ((Period) o).getId() && user.periodCurrent != null && user.periodCurrent.id != null){
                            // callServiceError marks a missing server answer, and periodValid
                            // records whether the call times are usable. Only callServiceError and
                            // the ubigeo result pick the UI path below.
                            boolean callServiceError = true;
                            boolean periodValid = true;
                            if (user.coRol.equals(Common.ROL_ACTOR_SOCIAL)) {
                                final PeriodCallTime periodCallTime = ServiceDomainXMLRPC.getService().getPeriodCallTime(user, "get_period_current");
                                final PeriodCallTime periodCallTime2 = ServiceDomainXMLRPC.getService().getPeriodForPregnantMothers(user);
                                user.periodForPregnantMothers = periodCallTime2;
                                callServiceError = periodCallTime == null;
                                // A social actor needs a positive tiempo_llamada_visitas. A null
                                // answer or a value of 0 keeps the previous periodCurrent and
                                // marks the period invalid.
                                if (callServiceError || periodCallTime.tiempo_llamada_visitas == null || periodCallTime.tiempo_llamada_visitas <= 0) {
                                    periodValid = false;
                                } else {
                                    user.periodCurrent = periodCallTime;
                                }
                            } else if (user.coRol.equals(Common.ROL_COORDINADOR)
                                    || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)
                                    || user.coRol.equals(Common.ROL_PROMSA_MINSA)
                                    || user.coRol.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)) {
                                final PeriodCallTime periodCallTime = ServiceDomainXMLRPC.getService().getPeriodCallTime(user, "get_period_current");
                                final PeriodCallTime periodCallTime2 = ServiceDomainXMLRPC.getService().getPeriodCallTime(user, "get_last_period_close");
                                callServiceError = periodCallTime == null || periodCallTime2 == null;
                                // These roles need a positive tiempo_llamada_ubicar in the current
                                // period and, in the last closed period, at least one positive
                                // tiempo_llamada_gestor or tiempo_llamada_sectorista. Example: 5,
                                // 0 and 3 pass; 5, null and 0 fail and keep the stored periods.
                                if (callServiceError || periodCallTime.tiempo_llamada_ubicar == null || periodCallTime.tiempo_llamada_ubicar <= 0 || ((periodCallTime2.tiempo_llamada_gestor == null || periodCallTime2.tiempo_llamada_gestor <= 0) && (periodCallTime2.tiempo_llamada_sectorista == null || periodCallTime2.tiempo_llamada_sectorista <= 0))) {
                                    periodValid = false;
                                } else {
                                    user.periodCurrent = periodCallTime;
                                    user.periodClosed = periodCallTime2;
                                }
                                // Monitoring settings and verification reasons are refreshed
                                // whether or not the call times passed.
                                user.periodMonitoring = ServiceDomainXMLRPC.getService().getPeriodMonitoring(user);
                                user.periodMonitoringPatientWithPhotography = ServiceDomainXMLRPC.getService().getPeriodMonitoringPatientWithPhotography(user);
                                user.periodMonitoringPregnantMotherWithPhotography = ServiceDomainXMLRPC.getService().getPeriodMonitoringPregnantMotherWithPhotography(user);
                                user.periodMonitoringPregnantMother = ServiceDomainXMLRPC.getService().getPeriodMonitoringPregnantMother(user);
                                List<MotivoVerificacion> getMotivosVerificacion = ServiceDomainXMLRPC.getService().getMotivosVerificacion(user);
                                MotivoVerificacionDiskRepository.getInstance().save(getMotivosVerificacion);
                            } else {
                                // Other roles fetch nothing: there is no service error, but the
                                // period is marked invalid.
                                callServiceError = false;
                                periodValid = false;
                            }
                            // Saved in every case on this path, so refreshed monitoring values
                            // persist even when the call times failed.
                            UserDiskRepository.getInstance().save(user);

                            // Starts as an empty, non-null Ubigeo, so that when departments are
                            // already stored the UI check passes without a download. Only a
                            // download that returns null fails it.
                            Ubigeo ubigeo = new Ubigeo();
                            if (DepartmentDiskRepository.getInstance().readAll().size() == 0) {
                                ubigeo = ServiceDomainXMLRPC.getService().getUbigeo(user);
                                if (ubigeo != null) {
                                    DepartmentDiskRepository.getInstance().save(ubigeo.departments);
                                    ProvinceDiskRepository.getInstance().save(ubigeo.provinces);
                                    DistrictDiskRepository.getInstance().save(ubigeo.districts);
                                }
                            }

                            // The lambda can only capture effectively final locals, hence these
                            // copies.
                            final Ubigeo finalUbigeo = ubigeo;
                            final boolean finalCallServiceError = callServiceError;
                            final boolean finalPeriodValid = periodValid;
                            _context.runOnUiThread(() -> {
                                // Reaching onPeriodSuccess needs only an answered call and a
                                // non-null ubigeo. periodValid is passed on but does not choose
                                // the branch, so roles marked invalid also end here.
                                if (!finalCallServiceError && (finalUbigeo != null)) {
                                    onPeriodSuccess(finalPeriodValid, listQuestion);
                                } else {
                                    buildAlertMessageValidation(Common.getDescriptionFromString(_context, R.string.text_api_time_expired));
                                    onUpdatePeriodFailed();
                                    progressDialog.dismiss();
                                }
                                progressDialog.dismiss();
                            });

                        }else{

                            // New period: it is stored on the user and flagged as current before
                            // the call times are fetched for it.
                            user.period = (Period) o;
                            user.is_period_current = true;
                            // Unlike the unchanged-period path, the answers are stored without
                            // checking their times. A null answer leaves the field null and fails
                            // the check below.
                            if (user.coRol.equals(Common.ROL_ACTOR_SOCIAL)) {
                                final PeriodCallTime periodCallTime = ServiceDomainXMLRPC.getService().getPeriodCallTime(user, "get_period_current");
                                final PeriodCallTime periodCallTime2 = ServiceDomainXMLRPC.getService().getPeriodForPregnantMothers(user);

                                user.periodForPregnantMothers = periodCallTime2;
                                user.periodCurrent = periodCallTime;
                            } else if (user.coRol.equals(Common.ROL_COORDINADOR)
                                    || user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)
                                    || user.coRol.equals(Common.ROL_PROMSA_MINSA)
                                    || user.coRol.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)) {
                                final PeriodCallTime periodCallTime = ServiceDomainXMLRPC.getService().getPeriodCallTime(user, "get_period_current");
                                user.periodCurrent = periodCallTime;
                                final PeriodCallTime periodCallTime2 = ServiceDomainXMLRPC.getService().getPeriodCallTime(user, "get_last_period_close");
                                user.periodClosed = periodCallTime2;
                                user.periodMonitoring = ServiceDomainXMLRPC.getService().getPeriodMonitoring(user);
                                user.periodMonitoringPatientWithPhotography = ServiceDomainXMLRPC.getService().getPeriodMonitoringPatientWithPhotography(user);
                                user.periodMonitoringPregnantMotherWithPhotography = ServiceDomainXMLRPC.getService().getPeriodMonitoringPregnantMotherWithPhotography(user);
                                user.periodMonitoringPregnantMother = ServiceDomainXMLRPC.getService().getPeriodMonitoringPregnantMother(user);
                                List<MotivoVerificacion> getMotivosVerificacion = ServiceDomainXMLRPC.getService().getMotivosVerificacion(user);
                                MotivoVerificacionDiskRepository.getInstance().save(getMotivosVerificacion);
                            }
                            // Same download rule as the unchanged-period path: the server is asked
                            // only when no departments are stored.
                            Ubigeo ubigeo = new Ubigeo();
                            if (DepartmentDiskRepository.getInstance().readAll().size() == 0) {
                                ubigeo = ServiceDomainXMLRPC.getService().getUbigeo(user);
                                if (ubigeo != null) {
                                    DepartmentDiskRepository.getInstance().save(ubigeo.departments);
                                    ProvinceDiskRepository.getInstance().save(ubigeo.provinces);
                                    DistrictDiskRepository.getInstance().save(ubigeo.districts);
                                }
                            }
                            // Saved only when the checks on the UI thread pass, so a failed update
                            // keeps the old period and the next press treats the period as new again.
                            if (user.periodCurrent != null && user.periodClosed != null && ubigeo != null) UserDiskRepository.getInstance().save(user);

                            final Ubigeo finalUbigeo = ubigeo;
                            _context.runOnUiThread(() -> {
                                // Success needs periodCurrent and periodClosed to be set. For a
                                // social actor periodClosed is not fetched here, so the value the
                                // loaded user already holds decides.
                                if (user.periodCurrent != null && user.periodClosed != null && (finalUbigeo != null)) {
                                    onUpdatePeriodSuccess(listQuestion);
                                } else {
                                    buildAlertMessageValidation(Common.getDescriptionFromString(_context, R.string.text_api_time_expired));
                                    onUpdatePeriodFailed();
                                    progressDialog.dismiss();
                                }
                                progressDialog.dismiss();
                            });

                        }
                    }

                    @Override
                    public void onError(IException e) {
                        // onError shows a short toast, while onServerError below shows a dialog
                        // the user must dismiss. Both restore the button and close the progress
                        // dialog.
                        _context.runOnUiThread(() -> {
                            Toast.makeText(_context.getApplicationContext(), e.getMessageException(), Toast.LENGTH_SHORT).show();
                            onUpdatePeriodFailed();
                            progressDialog.dismiss();
                        });
                    }

                    @Override
                    public void onServerError(IException e) {
                        _context.runOnUiThread(() -> {
                            buildAlertMessageValidation(e.getMessageException());
                            onUpdatePeriodFailed();
                            progressDialog.dismiss();
                        });
                    }
                });
            } else {
                // Offline: the server is never called, and the button and progress dialog are
                // restored at once.
                Toast.makeText(_context.getApplicationContext(), "Esta acción requiere conexión a internet.", Toast.LENGTH_SHORT).show();
                onUpdatePeriodFailed();
                progressDialog.dismiss();
            }

        }else{
            // Shown instead of updating while the flag is false. Accepting there does not start
            // the update, so the user has to press the button again.
            onPoliticaPrivacidad(_context, getActivity(), "Política de Privacidad", "Aceptó las políticas de privacidad");
        }

    }

    /**
     * Runs when the server returns a new period. It reloads the user by username, deletes the
     * visits and visit history of each of that user's patients and then the patients, saves the
     * questionnaires, and restarts MainActivitykt while finishing the current activity.
     */
    public void onUpdatePeriodSuccess(List<MonitoringQuestionary> lister) {
        if (_updateperiodButton != null) _updateperiodButton.setEnabled(true);
        final UserEntity user = UserDiskRepository.getInstance()
                .get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        // The patient list is read before anything is deleted. The visit deletions are keyed by
        // each patient, and deleting the patients first would leave nothing to iterate.
        List<PatientEntity> getPatients = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(user));
        for (PatientEntity paciente : getPatients) {
            VisitDiskRepository.getInstance().delete(new VisitByPatientSpecification(paciente));
            VisitDiskRepository.getInstance().delete(new HistorialVisitByPatientSpecification(paciente));
        }
        PatientDiskRepository.getInstance().delete(new PatientByUserSpecification(user));

        saveMonitoringQuestionary(lister);
        Toast.makeText(_context.getApplicationContext(), "Se actualizó el periodo.", Toast.LENGTH_SHORT).show();
        // A fresh MainActivitykt is started and this activity finished, so the app reloads with
        // the new period.
        startActivity(new Intent(_context.getApplicationContext(), MainActivitykt.class));
        getActivity().finish();

    }

    /**
     * Runs when the period has not changed. It replaces the stored questionnaires but keeps
     * patients and visits, then restarts MainActivitykt the same way.
     */
    public void onPeriodSuccess(boolean actualizado, List<MonitoringQuestionary> lister) {
        saveMonitoringQuestionary(lister);
        if (_updateperiodButton != null) _updateperiodButton.setEnabled(true);
        Toast.makeText(_context.getApplicationContext(), "Su periodo ya está actualizado", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(_context.getApplicationContext(), MainActivitykt.class));
        getActivity().finish();
    }

    /**
     * Non-cancelable message dialog that closes only through its OK button. It is used for server
     * errors and for the failed checks in the response handler.
     */
    private void buildAlertMessageValidation(final String message) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(_context, R.style.Base_AppTheme_Dialog));
        builder.setMessage(message)
                .setCancelable(false);
        builder.setNeutralButton(android.R.string.ok, (dialog1, which) -> dialog1.cancel());
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only restores the button. Each caller closes the progress dialog itself.
     */
    public void onUpdatePeriodFailed() {
        if (_updateperiodButton != null) _updateperiodButton.setEnabled(true);
    }

    /**
     * Scoped by the field user's id, not by the user loaded in the response handler.
     */
    private void saveMonitoringQuestionary(List<MonitoringQuestionary> lister){
        // A null list keeps the stored questionnaires. An empty list clears them and saves
        // nothing, so the user is left with none.
        if (lister == null) {
            return;
        }
        // Questionnaires and their options are both cleared for the user before the new list is
        // stored.
        MonitoringQuestionaryDiskRepository.getInstance().delete(new MonitoringQuestionaryByUserSpecification(user.id));
        MonitoringQuestionaryOptionDiskRepository.getInstance().delete(new MonitoringQuestionaryOptionByUserSpecification(user.id));
        if (lister.size() != 0) {
            MonitoringQuestionaryDiskRepository.getInstance().save(lister);
        }
    }

    /**
     * Fetched for the field user loaded by username. A null result makes saveMonitoringQuestionary
     * keep the stored questionnaires.
     */
    private List<MonitoringQuestionary> getMonitoringQuestionary(){
        List<MonitoringQuestionary> lister = ServiceDomainXMLRPC.getService().getQuestionaryMonitoring(user);

        return lister;
    }

}
