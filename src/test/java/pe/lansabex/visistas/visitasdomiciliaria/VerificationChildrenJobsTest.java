package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoadVisitFileActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoginActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterMonitoringActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPatientMonitoringActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.VerificationAddChildActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;

/**
 * J31–J34, the PROMSA verification of sampled children, from the app's start against the server
 * stand-in: the responsable PROMSA del EESS (spinner position 1, sample 301 with children 4511 and
 * 4512) and the gestor PROMSA tipo "2" (position 2, samples 300/310 and photo samples 320/330).
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationChildrenJobsTest {

    private static final String EESS = "41122334";
    private static final String GESTOR = "43344556";
    private static final String NEW_PASSWORD = "nueva2024";

    private ActivityController<MainActivitykt> controller;
    private MainActivitykt main;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.freshDevice();
        AppTestHelper.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-12.0461);
        here.setLongitude(-77.0425);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        AppTestHelper.stopServer();
    }

    /** J31: the gestor downloads the plain sample, then the photo-evidence one from its tab. */
    @Test
    public void downloadSampleOfChildrenAndMothersPlainAndWithPhoto() {
        ready(GESTOR, "gestor222", 2);
        menu(R.id.nav_descargarmuestra);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llDownloadVerification).getVisibility());
        download(false);
        assertEquals(List.of("78945612", "78945613"), documents(PatientMonitoringDiskRepository.getInstance().readAll()));
        assertEquals(List.of("41234567", "71234568"), documents(PregnantMotherVerificationDiskRepository.getInstance().readAll()));
        // child 9001 has one visit, child 9002 a visit and a phone follow-up; each mother one visit
        assertEquals(3, VisitMonitoringDiskRepository.getInstance().readAll().size());
        assertEquals(2, PregnantMotherVisitVerificationDiskRepository.getInstance().readAll().size());
        PatientEntity child = PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4501"));
        assertEquals(300, child.id_verificacion);
        assertEquals("1", child.monitoring_type);
        assertTrue(PatientVerificationWithPhotographyDiskRepository.getInstance().readAll().isEmpty());

        main.findViewById(R.id.tabVerificacionFotografica).performClick();
        download(false);
        assertEquals(List.of("78945612", "78945613"), documents(PatientVerificationWithPhotographyDiskRepository.getInstance().readAll()));
        assertEquals(List.of("41234567", "71234568"), documents(PregnantMotherVerificationWithPhotographyDiskRepository.getInstance().readAll()));
        assertEquals(3, VisitVerificationWithPhotographyDiskRepository.getInstance().readAll().size());
        assertEquals(2, PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().readAll().size());
        // the plain sample stays as it was
        assertEquals(2, PatientMonitoringDiskRepository.getInstance().readAll().size());
    }

    /** J32: the responsable verifies a sampled child with the questionnaire and syncs it. */
    @Test
    public void verifyChildVisitWithQuestionnaireAndSync() throws Exception {
        RegisterMonitoringActivity form = openForm(0);
        assertEquals("(78945612) ANA LUCIA QUISPE ROJAS", text(form, R.id.dni_nombre_niño));
        assertEquals("Visita Presencial (1)", text(form, R.id.tvCantidadPresencial));
        assertEquals("-12.0461", text(form, R.id.tvLatitud));
        ((Spinner) form.findViewById(R.id.spInvalidInterventions)).setSelection(1);
        answerFirstQuestion(form);
        form.findViewById(R.id.action_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(form.isFinishing());

        RecyclerView list = backToList();
        assertEquals("1 Registro(s)", text(row(list, 0), R.id.numsinc));
        assertEquals("0 Registro(s)", text(row(list, 1), R.id.numsinc));
        row(list, 0).findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> "El registro de verificación se sincronizó correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4511")).estado_monitoring);

        Map<?, ?> line = line(4511, "resultado", "state", "latitud_llamada", "user_id_close_verificacion");
        assertEquals("positivo", line.get("resultado"));
        assertEquals("close", line.get("state"));
        assertEquals("-12.0461", line.get("latitud_llamada"));
        assertEquals(58, ((Object[]) line.get("user_id_close_verificacion"))[0]);
        assertEquals("start", line(4512, "state").get("state"));
        Object[] answers = AppTestHelper.searchRead("survey.user_input",
                new Object[]{new Object[]{"res_id", "=", 4511}, new Object[]{"modelo", "=", "actividades.monitoreo.line"}}, "state");
        assertEquals(1, answers.length);
    }

    /**
     * J32's checks: a result is required before the form saves, and a "negativo" result without
     * the questionnaire or a photo of the sheet is kept but its sync is refused with that reason.
     */
    @Test
    public void verificationFormRefusesMissingResultAndSyncRefusesUnansweredNegative() throws Exception {
        RegisterMonitoringActivity form = openForm(1);
        form.findViewById(R.id.action_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Es necesario ingresar un resultado", dialogText());
        assertFalse(form.isFinishing());
        assertEquals(3, VisitMonitoringDiskRepository.getInstance().readAll().size());

        ((Spinner) form.findViewById(R.id.spInvalidInterventions)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.contentmotivo).getVisibility());
        assertEquals("La familia no reconoce la visita", ((DropDown) ((Spinner) form.findViewById(R.id.cbxmotivo)).getSelectedItem()).value);
        form.findViewById(R.id.action_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(form.isFinishing());

        RecyclerView list = backToList();
        row(list, 1).findViewById(R.id.iconsinc).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Debe completar la ficha virtual o cargar la ficha de verificación.", dialogText());
        assertEquals("start", line(4512, "state").get("state"));
        assertNotEquals("1", PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4512")).estado_monitoring);
    }

    /** J33: the photo of a child's visit sheet, picked from the gallery, is kept and sent. */
    @Test
    public void uploadVisitSheetPhotoFromGallery() throws Exception {
        RecyclerView list = sampleList(EESS, "eess1234", 1);
        swipeAndTap(list, 1, 201);
        LoadVisitFileActivity load = (LoadVisitFileActivity) AppTestHelper.next(main);
        load.findViewById(R.id.iv_file).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(load).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/77");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(load.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(load).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        String name = text(load, R.id.tv_file);
        assertTrue(name, name.startsWith("Fotografia_") && name.endsWith(".png"));

        load.findViewById(R.id.iv_load).performClick();
        AppTestHelper.waitFor(() -> load.getString(R.string.message_sync_photo).equals(dialogText()));
        assertEquals(View.GONE, load.findViewById(R.id.iv_load).getVisibility());
        PatientEntity stored = PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4512"));
        assertTrue(stored.has_visit_file);
        assertTrue(stored.path_name_visit.endsWith(name));
        assertEquals(2, PatientMonitoringDiskRepository.getInstance().readAll().size());
        Map<?, ?> line = line(4512, "img_ficha_lg", "carga_ficha_date", "user_id_load_ficha");
        assertTrue(line.get("img_ficha_lg") instanceof String && !((String) line.get("img_ficha_lg")).isEmpty());
        assertEquals(stored.date_visit_file, line.get("carga_ficha_date"));
        assertEquals(58, ((Object[]) line.get("user_id_load_ficha"))[0]);
        assertEquals(false, line(4511, "img_ficha_lg").get("img_ficha_lg"));
    }

    /** J34: a child of the padrón with visits but outside the sample is added to it by document. */
    @Test
    public void addChildToSampleByDocument() throws Exception {
        sampleList(EESS, "eess1234", 1);
        main.findViewById(R.id.fabAddChild).performClick();
        VerificationAddChildActivity add = (VerificationAddChildActivity) AppTestHelper.next(main);
        TextView document = add.findViewById(R.id.etNumeroDocumento);
        document.setText("7894561");
        add.findViewById(R.id.btAgregarNiño).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Debe de ingresar número de documento", dialogText());

        document.setText("78945614");
        add.findViewById(R.id.btAgregarNiño).performClick();
        AppTestHelper.waitFor(() -> add.getString(R.string.message_sync_verification_add_child).equals(dialogText()));
        Object[] lines = AppTestHelper.searchRead("actividades.monitoreo.line",
                new Object[]{new Object[]{"monitoreo_id", "=", 301}, new Object[]{"padron_n_id", "=", 9003}}, "periodo", "monitoreo_user_id");
        assertEquals(1, lines.length);
        assertTrue(String.valueOf(((Map<?, ?>) lines[0]).get("periodo")).matches("[A-Z]+ \\d{4}"));
        assertEquals(58, ((Object[]) ((Map<?, ?>) lines[0]).get("monitoreo_user_id"))[0]);
        Map<?, ?> padron = (Map<?, ?>) AppTestHelper.searchRead("actividades.padron.nominal",
                new Object[]{new Object[]{"id", "=", 9003}}, "status_monitoring", "is_select_random")[0];
        assertEquals(true, padron.get("status_monitoring"));
        assertEquals(true, padron.get("is_select_random"));
    }

    // ---- steps ----

    /**
     * First use of an account: the forced password change, the new login, the privacy policy and
     * the work period (J6–J8); ends on the main screen the period update opens.
     */
    private void ready(String user, String password, int role) {
        MainActivitykt first = AppTestHelper.login(user, password, role);
        ((TextView) first.findViewById(R.id.input_oldpassword)).setText(password);
        ((TextView) first.findViewById(R.id.input_newpassword)).setText(NEW_PASSWORD);
        ((TextView) first.findViewById(R.id.input_confirmpassword)).setText(NEW_PASSWORD);
        first.findViewById(R.id.btn_changelogin).performClick();
        AppTestHelper.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Activity splash = AppTestHelper.next(first);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginActivitykt login = (LoginActivitykt) AppTestHelper.next(splash);
        AppTestHelper.typeLogin(login, user, NEW_PASSWORD, role);
        AppTestHelper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = (MainActivitykt) AppTestHelper.next(login);
        menu(R.id.nav_updateperiod);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) policy.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.updateperiodButton).performClick();
        MainActivitykt updating = main;
        AppTestHelper.waitFor(() -> shadowOf(updating).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivitykt.class, shadowOf(updating).getNextStartedActivity()).setup();
        main = controller.get();
    }

    private void menu(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** J31's button on the open download screen, until it says "Completado". */
    private void download(boolean openScreen) {
        if (openScreen) {
            menu(R.id.nav_descargarmuestra);
        }
        main.findViewById(R.id.btMonitoreo).performClick();
        TextView progress = main.findViewById(R.id.progressValue);
        AppTestHelper.waitFor(() -> !"Ejecutando...".contentEquals(progress.getText()));
        assertEquals("Completado", progress.getText().toString());
    }

    /** Logs in, downloads the plain sample and opens the children's verification list. */
    private RecyclerView sampleList(String user, String password, int role) {
        ready(user, password, role);
        download(true);
        menu(R.id.nav_listadomuestragenerada);
        RecyclerView list = main.findViewById(R.id.rvPatientMonitoring);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("(78945612) ANA LUCIA QUISPE ROJAS", text(row(list, 0), R.id.documento_nombre));
        assertEquals("(78945613) DIEGO ALONSO MAMANI CCAHUANA", text(row(list, 1), R.id.documento_nombre));
        return list;
    }

    /** The responsable's sample list, "REALIZAR VERIFICACIÓN" on a row, then the list's add button. */
    private RegisterMonitoringActivity openForm(int position) throws Exception {
        RecyclerView list = sampleList(EESS, "eess1234", 1);
        swipeAndTap(list, position, 67);
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller.pause().stop();
        RegisterPatientMonitoringActivity visits = Robolectric.buildActivity(RegisterPatientMonitoringActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) visits.findViewById(R.id.rvRegisterMonitoring)).getAdapter().getItemCount());
        visits.findViewById(R.id.fab_add_register_monitoring).performClick();
        RegisterMonitoringActivity form = (RegisterMonitoringActivity) AppTestHelper.next(visits);
        shadowOf(getMainLooper()).idle();
        return form;
    }

    /** The main screen comes back to the front after the form closed; its list re-reads the store. */
    private RecyclerView backToList() {
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        return main.findViewById(R.id.rvPatientMonitoring);
    }

    private static void answerFirstQuestion(RegisterMonitoringActivity form) {
        RecyclerView questionary = form.findViewById(R.id.questionary);
        RadioGroup options = row(questionary, 0).findViewById(R.id.radiogroup);
        ((RadioButton) options.getChildAt(0)).setChecked(true);
    }

    private static Map<?, ?> line(int id, String... fields) throws Exception {
        return (Map<?, ?>) AppTestHelper.searchRead("actividades.monitoreo.line", new Object[]{new Object[]{"id", "=", id}}, fields)[0];
    }

    private static List<String> documents(List<PatientEntity> patients) {
        List<String> out = new ArrayList<>();
        for (PatientEntity p : patients) {
            out.add(p.documento_numero);
        }
        Collections.sort(out);
        return out;
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull(row);
        return row;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Message of the dialog shown last, while it shows; else null. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Swipes a row left as a finger does until the buttons under it show, then taps at
     * {@code fromRight} px from the row's right edge (the list draws its buttons there).
     */
    private static void swipeAndTap(RecyclerView list, int position, int fromRight) {
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getRight() - 10;
        long t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y);
            draw(list);
        }
        touch(list, t, t + 110, MotionEvent.ACTION_UP, x - 400, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        draw(list);
        long t2 = SystemClock.uptimeMillis();
        touch(list, t2, t2, MotionEvent.ACTION_DOWN, row.getRight() - fromRight, y);
        touch(list, t2, t2 + 50, MotionEvent.ACTION_UP, row.getRight() - fromRight, y);
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }
}
