/*
 * End-to-end Robolectric tests of the children's verification sample, driven through the app's
 * real screens. Each test starts from the device and server state that the rule resets, and from
 * the GPS fix set in setUp. It then logs in through ready, usually by way of sampleList, and
 * clicks through MainActivitykt's drawer, row swipes and the activities those open. It checks the
 * disk repositories on the device and the server records read with AppTestHelper.searchRead. The
 * helpers chain: openForm and visitSheetPhotoPickedFromTheGallery call sampleList, which calls
 * ready, and ready fills the controller and main fields that backToList and markersByAgeRange
 * reuse, so ready must run first in every test.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoadVisitFileActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MapActivity;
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
 * The PROMSA verification of sampled children, from the app's start against the server
 * stand-in: the responsable PROMSA del EESS (spinner position 1, sample 301 with children 4511 and
 * 4512) and the gestor PROMSA tipo "2" (position 2, samples 300/310 and photo samples 320/330).
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationChildrenJobsTest {

    /**
     * Login used with role 1 in sampleList calls; every server line checked under this account
     * carries user id 58.
     */
    private static final String EESS = "41122334";
    /**
     * Login used with role 2, the account that can download both the plain and the photo-evidence
     * sample.
     */
    private static final String GESTOR = "43344556";
    /**
     * Password set in the forced change on first use; both accounts end up on it.
     */
    private static final String NEW_PASSWORD = "nueva2024";

    /**
     * Resets the device and the server before each test, so every test downloads its own sample
     * and no record carries over between tests.
     */
    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    /**
     * Set by ready; backToList and the recreate in addChildToSampleByDocument drive the main
     * screen's lifecycle through it.
     */
    private ActivityController<MainActivitykt> controller;
    /**
     * Replaced after controller.recreate(), because the recreated activity is a new instance and
     * the old one no longer shows the screen.
     */
    private MainActivitykt main;

    @Before
    public void setUp() {
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0461, -77.0425);
    }

    /**
     * The gestor downloads the photo-evidence sample from its tab; back on the screen later, the
     * plain tab shows again and its button downloads the plain sample.
     */
    @Test
    public void downloadSampleOfChildrenAndMothersPlainAndWithPhoto() {
        // Role 2 is the gestor, the only role these tests give the photo-evidence tab.
        ready(GESTOR, "gestor222", 2);
        AppTestHelper.downloadTheVerificationSample(main, true);
        // documents sorts the numbers, so the assertion holds whatever order the repository
        // returns.
        assertEquals(List.of("78945612", "78945613"), documents(PatientVerificationWithPhotographyDiskRepository.getInstance().readAll()));
        assertEquals(List.of("41234567", "71234568"), documents(PregnantMotherVerificationWithPhotographyDiskRepository.getInstance().readAll()));
        // child 9001 has one visit, child 9002 a visit and a phone follow-up; each mother one visit
        assertEquals(3, VisitVerificationWithPhotographyDiskRepository.getInstance().readAll().size());
        assertEquals(2, PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().readAll().size());
        assertTrue(PatientMonitoringDiskRepository.getInstance().readAll().isEmpty());

        AppTestHelper.menu(main, R.id.nav_home);
        AppTestHelper.menu(main, R.id.nav_descargarmuestra);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llDownloadVerification).getVisibility());
        assertEquals(main.getString(R.string.button_download_muestra_visita_domiciliaria), text(main, R.id.btMonitoreo));
        AppTestHelper.startTheSampleDownloadAndWait(main);
        assertEquals(List.of("78945612", "78945613"), documents(PatientMonitoringDiskRepository.getInstance().readAll()));
        assertEquals(List.of("41234567", "71234568"), documents(PregnantMotherVerificationDiskRepository.getInstance().readAll()));
        assertEquals(3, VisitMonitoringDiskRepository.getInstance().readAll().size());
        assertEquals(2, PregnantMotherVisitVerificationDiskRepository.getInstance().readAll().size());
        // The plain sample's child record keeps the server sample id it came from (300) and
        // monitoring type "1".
        PatientEntity child = PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4501"));
        assertEquals(300, child.id_verificacion);
        // The photo-evidence sample has the same two children, but the plain download stores them
        // in its own repository.
        assertEquals("1", child.monitoring_type);
        // the photo sample stays as it was
        assertEquals(2, PatientVerificationWithPhotographyDiskRepository.getInstance().readAll().size());
    }

    /** The gestor leaves the screen by the drawer while the plain sample downloads; it is stored. */
    @Test
    public void sampleDownloadEndsAfterTheUserLeftTheScreen() {
        // Same gestor account, but no download happens before the drawer is used.
        ready(GESTOR, "gestor222", 2);
        AppTestHelper.menu(main, R.id.nav_descargarmuestra);
        // The click starts the plain download, and the next line leaves the screen before it ends.
        main.findViewById(R.id.btMonitoreo).performClick();
        AppTestHelper.menu(main, R.id.nav_home);
        // Polls until both children are stored, showing that the download finishes even though its
        // screen was left.
        AppTestHelper.waitFor(() -> PatientMonitoringDiskRepository.getInstance().readAll().size() == 2);
        assertEquals(List.of("41234567", "71234568"), documents(PregnantMotherVerificationDiskRepository.getInstance().readAll()));
    }

    /**
     * From the sample: the map of each child's visits (the map button of the row's
     * verifications), filtered by age range; markers under "- Todos -", 3 a 5 and 6 a 11 meses.
     */
    @Test
    public void sampleMapFiltersEachChildsVisitsByAgeRange() {
        // Ana's visit of 1 a 5 meses; Diego's of 6 a 12 meses and his referral, which is in no range
        assertEquals(List.of(1, 1, 0), markersByAgeRange(sampleList(EESS, "eess1234", 1), 0));
        // backToList brings the same main screen back to the front, so the second row's list opens
        // from the list the first call used; row 1 gives 2 markers in all, none in the second
        // range and 1 in the third.
        assertEquals(List.of(2, 0, 1), markersByAgeRange(backToList(), 1));
    }

    /** The responsable verifies a sampled child with the questionnaire and syncs it. */
    @Test
    public void verifyChildVisitWithQuestionnaireAndSync() throws Exception {
        // The first child as the responsable, with the helper having checked that the child has no
        // verification yet.
        RegisterMonitoringActivity form = openForm(0);
        assertEquals("(78945612) ANA LUCIA QUISPE ROJAS", text(form, R.id.dni_nombre_niño));
        // The count in parentheses is the child's in-person visits in the sample, one here.
        assertEquals("Visita Presencial (1)", text(form, R.id.tvCantidadPresencial));
        assertEquals("-12.0461", text(form, R.id.tvLatitud));
        ((Spinner) form.findViewById(R.id.spInvalidInterventions)).setSelection(1);
        // Answering the questionnaire is what lets this record pass the sync check that refuses
        // the unanswered "negativo" in the next test.
        answerFirstQuestion(form);
        form.findViewById(R.id.action_save).performClick();
        // Runs the save's posted work on the main looper before the activity's finishing state is
        // read.
        shadowOf(getMainLooper()).idle();
        assertTrue(form.isFinishing());

        RecyclerView list = backToList();
        // Each row counts the verifications saved for that child: one for the first child and none
        // for the second.
        assertEquals("1 Registro(s)", text(AppTestHelper.row(list, 0), R.id.numsinc));
        assertEquals("0 Registro(s)", text(AppTestHelper.row(list, 1), R.id.numsinc));
        AppTestHelper.row(list, 0).findViewById(R.id.iconsinc).performClick();
        // Waits until the success toast is the latest one shown.
        AppTestHelper.waitFor(() -> "El registro de verificación se sincronizó correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful sync the local child is marked with estado_monitoring "1".
        assertEquals("1", PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4511")).estado_monitoring);

        Map<?, ?> line = line(4511, "resultado", "state", "latitud_llamada", "user_id_close_verificacion");
        assertEquals("positivo", line.get("resultado"));
        assertEquals("close", line.get("state"));
        assertEquals("-12.0461", line.get("latitud_llamada"));
        // The user field comes back as an array whose first element is the id, hence the cast and
        // index 0.
        assertEquals(58, ((Object[]) line.get("user_id_close_verificacion"))[0]);
        // The second child's line is untouched and stays in "start".
        assertEquals("start", line(4512, "state").get("state"));
        // Survey answers are tied to the verification line by res_id and by the model name in
        // modelo; exactly one exists.
        Object[] answers = AppTestHelper.searchRead("survey.user_input",
                new Object[]{new Object[]{"res_id", "=", 4511}, new Object[]{"modelo", "=", "actividades.monitoreo.line"}}, "state");
        assertEquals(1, answers.length);
    }

    /**
     * The form's checks: a result is required before the form saves, and a "negativo" result without
     * the questionnaire or a photo of the sheet is kept but its sync is refused with that reason.
     */
    @Test
    public void verificationFormRefusesMissingResultAndSyncRefusesUnansweredNegative() throws Exception {
        // Second child of the responsable's sample, with no verification yet.
        RegisterMonitoringActivity form = openForm(1);
        form.findViewById(R.id.action_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Es necesario ingresar un resultado", AppTestHelper.shownDialogMessage());
        assertFalse(form.isFinishing());
        assertEquals(3, VisitMonitoringDiskRepository.getInstance().readAll().size());

        ((Spinner) form.findViewById(R.id.spInvalidInterventions)).setSelection(2);
        // Idling lets the spinner's listener run and show the reason field that position 2 brings
        // up.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.contentmotivo).getVisibility());
        // With no reason picked, the first entry of the reason spinner is the one saved.
        assertEquals("La familia no reconoce la visita", ((DropDown) ((Spinner) form.findViewById(R.id.cbxmotivo)).getSelectedItem()).value);
        form.findViewById(R.id.action_save).performClick();
        shadowOf(getMainLooper()).idle();
        // This save succeeds even without the questionnaire; the refusal comes only when the
        // record is synced.
        assertTrue(form.isFinishing());

        RecyclerView list = backToList();
        AppTestHelper.row(list, 1).findViewById(R.id.iconsinc).performClick();
        shadowOf(getMainLooper()).idle();
        // The sync is refused before anything reaches the server, as the next two lines check.
        assertEquals("Debe completar la ficha virtual o cargar la ficha de verificación.", AppTestHelper.shownDialogMessage());
        assertEquals("start", line(4512, "state").get("state"));
        // assertNotEquals is used because the local value before a sync is not checked here, only
        // that it never became "1".
        assertNotEquals("1", PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4512")).estado_monitoring);
    }

    /** The photo of a child's visit sheet, picked from the gallery, is kept and sent. */
    @Test
    public void uploadVisitSheetPhotoFromGallery() throws Exception {
        LoadVisitFileActivity load = visitSheetPhotoPickedFromTheGallery();
        String name = text(load, R.id.tv_file);
        // The kept file gets a generated name of the form Fotografia_….png, and the screen shows
        // that name.
        assertTrue(name, name.startsWith("Fotografia_") && name.endsWith(".png"));

        // iv_load sends the kept photo; the wait ends once the sync-photo message is the dialog
        // shown.
        load.findViewById(R.id.iv_load).performClick();
        AppTestHelper.waitFor(() -> load.getString(R.string.message_sync_photo).equals(AppTestHelper.shownDialogMessage()));
        // The send button is hidden once the photo has been sent.
        assertEquals(View.GONE, load.findViewById(R.id.iv_load).getVisibility());
        PatientEntity stored = PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4512"));
        assertTrue(stored.has_visit_file);
        assertTrue(stored.path_name_visit.endsWith(name));
        // Still two children: the photo updated the existing record for 4512 instead of adding
        // one.
        assertEquals(2, PatientMonitoringDiskRepository.getInstance().readAll().size());
        Map<?, ?> line = line(4512, "img_ficha_lg", "carga_ficha_date", "user_id_load_ficha");
        // The server stores the image on the line as a non-empty string.
        assertTrue(line.get("img_ficha_lg") instanceof String && !((String) line.get("img_ficha_lg")).isEmpty());
        // The upload date kept on the device and the one sent to the server are equal.
        assertEquals(stored.date_visit_file, line.get("carga_ficha_date"));
        assertEquals(58, ((Object[]) line.get("user_id_load_ficha"))[0]);
        // The first child's line still has false in the image field, so only the chosen child's
        // line changed.
        assertEquals(false, line(4511, "img_ficha_lg").get("img_ficha_lg"));
    }

    /** A camera closed without a picture keeps the visit sheet's photo that was kept before. */
    @Test
    public void cancelledCameraKeepsTheVisitSheetPhoto() throws Exception {
        LoadVisitFileActivity load = visitSheetPhotoPickedFromTheGallery();
        String name = text(load, R.id.tv_file);
        // Saves the gallery photo first, so a path exists for the cancelled camera to leave alone.
        load.findViewById(R.id.action_save).performClick();

        // Registers an activity that resolves ACTION_IMAGE_CAPTURE, so the package manager reports
        // a camera app that the screen can start.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "com.android.camera.Camera";
        shadowOf(load.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        load.findViewById(R.id.iv_file).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(load).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture arrives with no data intent.
        shadowOf(load).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(name, text(load, R.id.tv_file));
        load.findViewById(R.id.action_save).performClick();
        PatientEntity stored = PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification("4512"));
        // Matching "/" plus the name checks the whole file name, not only a common suffix.
        assertTrue(stored.path_name_visit, stored.path_name_visit.endsWith("/" + name));
    }

    /** Opens the visit sheet screen of the sample's second child and picks a photo from the gallery. */
    private LoadVisitFileActivity visitSheetPhotoPickedFromTheGallery() {
        // Always the responsable's sample; row 1 is the second child, 4512.
        RecyclerView list = sampleList(EESS, "eess1234", 1);
        // The first of the row's two swipe buttons opens the visit-sheet screen.
        AppTestHelper.swipeRowLeftAndTapButton(list, 1, AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        LoadVisitFileActivity load = (LoadVisitFileActivity) AppTestHelper.next(main);
        load.findViewById(R.id.iv_file).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(load).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content URI that exists only in the shadow resolver; the next lines register bytes for
        // it.
        Uri photo = Uri.parse("content://media/external/images/media/77");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 60 PNG made in memory, so the screen decodes an actual image; PNG ignores
        // the quality argument.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(load.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Returns the URI as the picker's data, as a gallery pick would.
        shadowOf(load).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        return load;
    }

    /** A child of the padrón with visits but outside the sample is added to it by document. */
    @Test
    public void addChildToSampleByDocument() throws Exception {
        // The responsable's sample, loaded before the screen is recreated.
        sampleList(EESS, "eess1234", 1);
        // the screen turned while the sample shows: opened again, it shows the same children
        controller.recreate();
        // recreate replaces the activity, so main must point to the new one before the drawer is
        // used.
        main = controller.get();
        AppTestHelper.menu(main, R.id.nav_listadomuestragenerada);
        RecyclerView list = main.findViewById(R.id.rvPatientMonitoring);
        // Still two children after recreation, read again from the store.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("(78945612) ANA LUCIA QUISPE ROJAS", text(AppTestHelper.row(list, 0), R.id.documento_nombre));
        main.findViewById(R.id.fabAddChild).performClick();
        VerificationAddChildActivity add = (VerificationAddChildActivity) AppTestHelper.next(main);
        TextView document = add.findViewById(R.id.etNumeroDocumento);
        document.setText("7894561");
        add.findViewById(R.id.btAgregarNiño).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Debe de ingresar número de documento", AppTestHelper.shownDialogMessage());

        // Eight digits of a padrón child outside the sample; this one is accepted.
        document.setText("78945614");
        add.findViewById(R.id.btAgregarNiño).performClick();
        // Waits until the add-child success message is the dialog shown.
        AppTestHelper.waitFor(() -> add.getString(R.string.message_sync_verification_add_child).equals(AppTestHelper.shownDialogMessage()));
        // Exactly one new line exists in sample 301 for padrón record 9003.
        Object[] lines = AppTestHelper.searchRead("actividades.monitoreo.line",
                new Object[]{new Object[]{"monitoreo_id", "=", 301}, new Object[]{"padron_n_id", "=", 9003}}, "periodo", "monitoreo_user_id");
        assertEquals(1, lines.length);
        // The period is stored as capital letters, a space and four digits.
        assertTrue(String.valueOf(((Map<?, ?>) lines[0]).get("periodo")).matches("[A-Z]+ \\d{4}"));
        assertEquals(58, ((Object[]) ((Map<?, ?>) lines[0]).get("monitoreo_user_id"))[0]);
        // The padrón record is flagged both as monitored and as selected for the sample.
        Map<?, ?> padron = (Map<?, ?>) AppTestHelper.searchRead("actividades.padron.nominal",
                new Object[]{new Object[]{"id", "=", 9003}}, "status_monitoring", "is_select_random")[0];
        assertEquals(true, padron.get("status_monitoring"));
        assertEquals(true, padron.get("is_select_random"));
    }

    // ---- steps ----

    /**
     * First use of an account: the forced password change, the new login, the privacy policy and
     * the work period; ends on the main screen the period update opens.
     */
    private void ready(String user, String password, int role) {
        // Runs the forced password change, new login, privacy policy and period update, and keeps
        // the returned controller in the shared fields.
        controller = AppTestHelper.firstUseUpToTheCurrentPeriod(user, password, NEW_PASSWORD, role);
        main = controller.get();
    }

    /** Logs in, downloads the plain sample and opens the children's verification list. */
    private RecyclerView sampleList(String user, String password, int role) {
        ready(user, password, role);
        // false picks the plain sample, whatever the role.
        AppTestHelper.downloadTheVerificationSample(main, false);
        AppTestHelper.menu(main, R.id.nav_listadomuestragenerada);
        RecyclerView list = main.findViewById(R.id.rvPatientMonitoring);
        // Every test built on this helper checks two children in this order, so the row indexes
        // the tests use (0 and 1) rest on it.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("(78945612) ANA LUCIA QUISPE ROJAS", text(AppTestHelper.row(list, 0), R.id.documento_nombre));
        assertEquals("(78945613) DIEGO ALONSO MAMANI CCAHUANA", text(AppTestHelper.row(list, 1), R.id.documento_nombre));
        return list;
    }

    /** The responsable's sample list, "REALIZAR VERIFICACIÓN" on a row, then the list's add button. */
    private RegisterMonitoringActivity openForm(int position) throws Exception {
        // openForm always uses the responsable account.
        RecyclerView list = sampleList(EESS, "eess1234", 1);
        // The type argument is given explicitly because the helper's return type is generic and is
        // not inferred inside this expression.
        RegisterPatientMonitoringActivity visits =
                AppTestHelper.<RegisterPatientMonitoringActivity>openTheRowsVerificationList(controller, list, position).get();
        // No verification exists yet for the child, so the form opened next is a new one.
        assertEquals(0, ((RecyclerView) visits.findViewById(R.id.rvRegisterMonitoring)).getAdapter().getItemCount());
        return AppTestHelper.<RegisterMonitoringActivity>openANewVerificationForm(visits).get();
    }

    /** The row's verifications, their map, and the markers shown for each age range searched. */
    private List<Integer> markersByAgeRange(RecyclerView sample, int position) {
        // Opens the chosen row's list of verifications through the shared main controller.
        Activity visits = AppTestHelper.openTheRowsVerificationList(controller, sample, position).get();
        AppTestHelper.click(visits, R.id.btMap);
        MapActivity map = (MapActivity) AppTestHelper.next(visits);
        AppTestHelper.click(map, R.id.btFiltro);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the age-range item, which is what shows the
        // range spinner.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.nav_rango_edad));
        Spinner ranges = map.findViewById(R.id.spRangoEdad);
        assertEquals(View.VISIBLE, ranges.getVisibility());
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < ranges.getCount(); i++) {
            ranges.setSelection(i);
            AppTestHelper.click(map, R.id.search_map);
            // The marker count is read as the number of child views inside the map fragment's view
            // after each search.
            counts.add(((ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildCount());
        }
        assertEquals("Niños de 6 a 11 meses", ((DropDown) ranges.getItemAtPosition(2)).value);
        return counts;
    }

    /** The main screen comes back to the front after the form closed; its list re-reads the store. */
    private RecyclerView backToList() {
        // Simulates returning from the form: restart, start and resume let the main screen reread
        // its store.
        controller.restart().start().resume();
        // Idles the looper so the list's refresh has run before the RecyclerView is returned.
        shadowOf(getMainLooper()).idle();
        return main.findViewById(R.id.rvPatientMonitoring);
    }

    /**
     * Checks the first option of the questionnaire's first question, which is enough to count as
     * answered.
     */
    private static void answerFirstQuestion(RegisterMonitoringActivity form) {
        RecyclerView questionary = form.findViewById(R.id.questionary);
        RadioGroup options = AppTestHelper.row(questionary, 0).findViewById(R.id.radiogroup);
        ((RadioButton) options.getChildAt(0)).setChecked(true);
    }

    /**
     * One server line by id; index 0 throws if the id does not exist.
     */
    private static Map<?, ?> line(int id, String... fields) throws Exception {
        return (Map<?, ?>) AppTestHelper.searchRead("actividades.monitoreo.line", new Object[]{new Object[]{"id", "=", id}}, fields)[0];
    }

    /**
     * Sorted document numbers: records stored as 78945613 then 78945612 give [78945612, 78945613].
     */
    private static List<String> documents(List<PatientEntity> patients) {
        List<String> out = new ArrayList<>();
        for (PatientEntity p : patients) {
            out.add(p.documento_numero);
        }
        Collections.sort(out);
        return out;
    }

    /**
     * Reads a view's text from an activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the activity overload, for a row view of a list.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
