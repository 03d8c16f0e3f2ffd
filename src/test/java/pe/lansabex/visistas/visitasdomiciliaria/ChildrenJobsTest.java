/*
 * Robolectric tests that drive the actor social's children screens end to end, from the drawer of
 * MainActivitykt through the contact, visits, visit form, history and map activities. Each test
 * first builds its state through AppTestHelper: it passes first use, downloads children, mothers
 * and visits, and opens the children list. It then clicks views and idles the main looper so that
 * posted work runs. Each test checks the screen text, the disk repositories and, through
 * searchRead and serverCall, the server's records. The fields main and visits carry the open
 * activities between the private helpers and the test bodies.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MapActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.PreviewImageActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RecordVisitPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterVisitPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;

/** The actor social's children: download, list, contact data, visits, history, map, sync. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenJobsTest {

    /**
     * JUnit applies this rule around every test method; what it prepares comes from
     * AppTestHelper.freshDeviceAndServer().
     */
    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    /**
     * Set by childrenList or directly by a test; menu() and AppTestHelper.next(main) both need it
     * set first.
     */
    private MainActivitykt main;
    /**
     * Controller of the child's visits screen, kept so a test can pause and stop it while the form
     * is in front, then restart it to read its refreshed tabs and list.
     */
    private ActivityController<RegisterVisitPatientActivity> visits;

    /**
     * Requires main to be set, so call it only after actorSocialAfterFirstUse or childrenList.
     */
    private void menu(int id) {
        AppTestHelper.menu(main, id);
    }

    /** The children list after the download, as the drawer opens it. */
    private RecyclerView childrenList() {
        main = AppTestHelper.actorSocialAfterFirstUse();
        // The download must come before the list is opened, so that the list has the stored
        // children to show.
        AppTestHelper.downloadChildrenMothersAndVisits(main);
        menu(R.id.nav_listadodeninios);
        return main.findViewById(R.id.recyclerView);
    }

    @Test
    public void downloadStoresTheActorsChildrenMothersAndVisits() throws Exception {
        main = AppTestHelper.actorSocialAfterFirstUse();
        AppTestHelper.downloadChildrenMothersAndVisits(main);
        // the server's children of actor 12 in the current period (parent_id 3)
        Set<String> expected = new TreeSet<>();
        // Each returned row is a map whose paciente_id value is an array; element 0 holds the id,
        // turned into a String to match PatientEntity.id.
        for (Object row : AppTestHelper.searchRead("actividades.padron.nominal",
                new Object[]{new Object[]{"actor_id", "=", 12}, new Object[]{"parent_id", "=", 3}}, "paciente_id")) {
            expected.add(String.valueOf(((Object[]) ((Map<?, ?>) row).get("paciente_id"))[0]));
        }
        // Both sides are TreeSets, so the order readAll returns and any duplicates do not affect
        // the comparison.
        Set<String> stored = new TreeSet<>();
        for (PatientEntity child : PatientDiskRepository.getInstance().readAll()) {
            stored.add(child.id);
        }
        // Guards the fixture: without this check, two empty sets would pass the equality below.
        assertEquals(2, expected.size());
        assertEquals(expected, stored);
        // Only the count of mothers is compared, and the server query filters on the actor alone,
        // with no period.
        assertEquals(AppTestHelper.searchRead("actividades.padron.madre", new Object[]{new Object[]{"actor_id", "=", 12}}, "id").length,
                PregnantMotherDiskRepository.getInstance().readAll().size());
        // 60001 for the first child, 60002 and 60004 for the second
        Set<String> visits = new TreeSet<>();
        for (VisitEntity visit : VisitDiskRepository.getInstance().readAll()) {
            visits.add(visit.patient.id);
        }
        assertEquals(expected, visits);
        assertEquals(3, VisitDiskRepository.getInstance().readAll().size());
    }

    @Test
    public void childrenListShowsSearchesAndRefreshes() {
        RecyclerView list = childrenList();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppTestHelper.namesInTheList(list).contains("ANA LUCIA QUISPE ROJAS"));
        SearchView search = main.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.refresh).getVisibility());

        // Submitting with true and then idling lets the filter run. The lowercase query still
        // finds the uppercase name.
        search.setQuery("mamani", true);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("DIEGO ALONSO MAMANI CCAHUANA"), AppTestHelper.namesInTheList(list));
        // This digit string does not appear in any shown name yet still finds Ana, so the search
        // matches on more than the displayed name.
        search.setQuery("78945612", true);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("ANA LUCIA QUISPE ROJAS"), AppTestHelper.namesInTheList(list));

        // Refresh after a filtered search brings both rows back.
        main.findViewById(R.id.refresh).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, AppTestHelper.namesInTheList(list).size());
    }

    /** The children list with a child whose monthly complete-visits value is empty on the server: it is listed, its progress at 0. */
    @Test
    public void childWithoutAMonthlyVisitTargetIsListed() throws Exception {
        main = AppTestHelper.actorSocialAfterFirstUse();
        // Writing false to record 9001 before the download makes the device receive an empty
        // monthly target for that child.
        AppTestHelper.serverCall("actividades.padron.nominal", "write", new Object[]{new Object[]{9001}, Map.of("visits_completas_by_month", false)});
        AppTestHelper.downloadChildrenMothersAndVisits(main);
        menu(R.id.nav_listadodeninios);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // findViewByPosition returns null for a row that is not laid out; with two rows on a fresh
        // list, both are.
        View row = list.getLayoutManager().findViewByPosition(AppTestHelper.namesInTheList(list).indexOf("ANA LUCIA QUISPE ROJAS"));
        ProgressBar progress = row.findViewById(R.id.progressVCE);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(0, progress.getProgress());
    }

    @Test
    public void contactDataEditedPhoneAndSketchAreStored() throws Exception {
        RecyclerView list = childrenList();
        int ana = AppTestHelper.namesInTheList(list).indexOf("ANA LUCIA QUISPE ROJAS");
        // getChildAt takes a view index, which equals the adapter index here because the freshly
        // opened list is not scrolled.
        list.getChildAt(ana).performClick();
        ContactPatientActivity contact = (ContactPatientActivity) AppTestHelper.next(main);
        EditText phone = contact.findViewById(R.id.input_celularmama);
        assertEquals("987654321", phone.getText().toString());

        // The phone field is edited only after the edit button is pressed.
        contact.findViewById(R.id.fab_edit_on).performClick();
        phone.setText("912345678");
        // the sketch
        PreviewImageActivity preview = AppTestHelper.pickThePictureFromTheGallery(contact);
        contact.findViewById(R.id.action_save).performClick();
        shadowOf(getMainLooper()).idle();

        // Ana is stored under patient id "7001"; the later visit tests rely on the same id.
        PatientEntity stored = PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7001"));
        assertEquals("912345678", stored.madre_celular);
        // The test never sets select_celular, yet the save stores "movil" alongside the phone
        // number.
        assertEquals("movil", stored.select_celular);
        // The picture's string travels from the preview's EXTRA_BITMAP_IMAGE extra into the stored
        // sketch unchanged.
        assertEquals(preview.getIntent().getStringExtra("EXTRA_BITMAP_IMAGE"), stored.sketch);
        assertEquals("912345678", phone.getText().toString());
        // After saving, the field keeps the new number but is disabled again.
        assertFalse(phone.isEnabled());
    }

    /**
     * Up to the visit form: REGISTRAR on the child's row, the add button of its visits screen, with
     * the GPS on and the automatic time set.
     */
    private RegisterFormActivity openVisitForm() {
        RecyclerView list = childrenList();
        // a place a few metres from the child's earlier visits
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0465, -77.0429);
        // Per the doc comment above, FIRST_OF_TWO_SWIPE_BUTTONS is REGISTRAR on the swiped row.
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf("ANA LUCIA QUISPE ROJAS"), AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        // launch returns a controller instead of a bare activity, so the test can drive the
        // lifecycle of the visits screen.
        visits = AppTestHelper.launch(shadowOf(main).getNextStartedActivity());
        // The tab counts the child's in-person visits; it starts at 0 because the downloaded
        // visits for Ana are not counted here.
        assertEquals("Visita Presencial (0)", ((TextView) visits.get().findViewById(R.id.tabVisitaPresencial)).getText().toString());
        visits.get().findViewById(R.id.fab_add).performClick();
        RegisterFormActivity form = (RegisterFormActivity) AppTestHelper.next(visits.get());
        // Pausing and stopping mirrors the visits screen going behind the form; callers later call
        // restart().start().resume() to bring it back.
        visits.pause().stop();
        shadowOf(getMainLooper()).idle();
        // the server's starting visits are dated the 1st of the month: the new one goes on another day
        LocalDate day = LocalDate.now().getDayOfMonth() == 1 ? LocalDate.now().plusDays(1) : LocalDate.now();
        ((EditText) form.findViewById(R.id.input_date)).setText(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        return form;
    }

    /** Ticks an option of the questionnaire's row as the user does. */
    private static void answer(RegisterFormActivity form, int row, String option) {
        RecyclerView questions = form.findViewById(R.id.questionary);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so only
        // laid-out rows can be answered.
        RadioGroup group = questions.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.radiogroup);
        // Clicks every button whose label equals the option. If none matches, nothing is ticked
        // and no error is raised here.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.getText().toString().equals(option)) {
                rb.performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static VisitEntity draftOf(String patientId) {
        // The same specification returns no rows once the sync test has sent the visit, while the
        // history specification still finds it. So this reads the device's unsent visits, and any
        // count other than one fails here.
        List<VisitEntity> drafts = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patientId))));
        assertEquals(1, drafts.size());
        return drafts.get(0);
    }

    @Test
    public void homeVisitWithQuestionnairePhotoAndLocationIsStored() throws Exception {
        RegisterFormActivity form = openVisitForm();
        assertEquals("ANA LUCIA QUISPE ROJAS", ((TextView) form.findViewById(R.id.nombres)).getText().toString());
        // Row 0 is the question whose missing answer the next test leaves empty.
        answer(form, 0, "Sí");
        AppTestHelper.takePhotoWithTheCamera(form);
        assertTrue(((TextView) form.findViewById(R.id.tv_file)).getText().toString().startsWith("Fotografia_"));
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();
        // A finishing form shows that the save was accepted and the screen closed.
        assertTrue(form.isFinishing());

        VisitEntity visit = draftOf("7001");
        // These are the values stored for the home-visit form opened through REGISTRAR.
        assertEquals("01", visit.tipo_registro_id);
        assertEquals("1", visit.ficha[0]);
        // The stored coordinates are the ones passed to turnOnGpsAndAutomaticTime, compared as
        // parsed doubles within 1e-9.
        assertEquals(-12.0465, Double.parseDouble(visit.latitud), 1e-9);
        assertEquals(-77.0429, Double.parseDouble(visit.longitud), 1e-9);
        assertEquals(1, visit.monitoringAnswers.size());
        assertEquals("Sí", visit.monitoringAnswers.get(0).option.value);
        assertTrue(new File(visit.ficha_atencion_referencia).length() > 0);
        // A clean save leaves error as an empty string rather than null.
        assertEquals("", visit.error);
        // back on the child's visits screen the new visit is listed
        visits.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("Visita Presencial (1)", ((TextView) visits.get().findViewById(R.id.tabVisitaPresencial)).getText().toString());
    }

    @Test
    public void homeVisitWithARequiredAnswerLeftEmptyIsKeptWithItsError() throws Exception {
        RegisterFormActivity form = openVisitForm();
        // Only the photo is given, so question 0 stays unanswered.
        AppTestHelper.takePhotoWithTheCamera(form);
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();

        VisitEntity visit = draftOf("7001");
        // The visit is still stored, with the same message in both questionary_message and error,
        // and with no answers.
        assertEquals("Debe completar las preguntas obligatorias.", visit.questionary_message);
        assertEquals("Debe completar las preguntas obligatorias.", visit.error);
        assertTrue(visit.monitoringAnswers.isEmpty());
    }

    @Test
    public void homeVisitWithAWeightOfOnlyAPointOpensAgainWithItsError() throws Exception {
        RecyclerView list = childrenList();
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0465, -77.0429);
        // Same path as openVisitForm but for Diego, without its tab check or the idle after stop.
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf("DIEGO ALONSO MAMANI CCAHUANA"), AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        visits = AppTestHelper.launch(shadowOf(main).getNextStartedActivity());
        visits.get().findViewById(R.id.fab_add).performClick();
        RegisterFormActivity form = (RegisterFormActivity) AppTestHelper.next(visits.get());
        visits.pause().stop();
        LocalDate day = LocalDate.now().getDayOfMonth() == 1 ? LocalDate.now().plusDays(1) : LocalDate.now();
        ((EditText) form.findViewById(R.id.input_date)).setText(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        answer(form, 0, "Sí");
        RecyclerView questions = form.findViewById(R.id.questionary);
        ((EditText) questions.findViewHolderForAdapterPosition(1).itemView.findViewWithTag("other")).setText(".");
        AppTestHelper.takePhotoWithTheCamera(form);
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();
        // Diego's patient id is "7002"; his draft carries the message that asks for the answers to
        // be fixed.
        assertEquals("Subsanar las validaciones en sus respuestas.", draftOf("7002").questionary_message);

        // the visit, opened again from the child's visits screen, shows the answer with its error
        visits.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) visits.get().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        RegisterFormActivity again = (RegisterFormActivity) AppTestHelper.next(visits.get());
        View weight = ((RecyclerView) again.findViewById(R.id.questionary)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(".", ((EditText) weight.findViewWithTag("other")).getText().toString());
        // The reopened form restores both the typed "." and the error text under that question.
        assertEquals("La respuesta no es válida.", ((TextView) weight.findViewById(R.id.error_message)).getText().toString());
    }

    /** A date question's picker left open while the screen turns comes back, and a date can be picked on it. */
    @Test
    public void visitFormDatePickerOpenWhileTheScreenTurns() throws Exception {
        // the server's questionnaire asks a date in the second question of Diego's visit
        Map<String, Object> date = new HashMap<>();
        // Turning question 80 into a datetime on the server before the download gives Diego's
        // second question a date field.
        date.put("type", "datetime");
        AppTestHelper.serverCall("survey.question", "write", new Object[]{new Object[]{80}, date});
        RecyclerView list = childrenList();
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0465, -77.0429);
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf("DIEGO ALONSO MAMANI CCAHUANA"), AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        visits = AppTestHelper.launch(shadowOf(main).getNextStartedActivity());
        visits.get().findViewById(R.id.fab_add).performClick();
        // The form is launched as a controller, not through next, so the helper can rotate it.
        ActivityController<RegisterFormActivity> form = AppTestHelper.launch(shadowOf(visits.get()).getNextStartedActivity());
        RecyclerView questions = form.get().findViewById(R.id.questionary);
        // Clicking the "other" view of the date row opens the picker that must survive the
        // rotation.
        questions.findViewHolderForAdapterPosition(1).itemView.findViewWithTag("other").performClick();

        // The helper both turns the screen and picks the date; the assertions for this test live
        // there.
        AppTestHelper.turnTheScreenAndPickADate(form);
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id does not point to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void visitHistoryShowsTheServersVisitsAndRefreshesFromIt() throws Exception {
        RecyclerView list = childrenList();
        // LAST_SWIPE_BUTTON opens the visit history instead of the visit form.
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf("DIEGO ALONSO MAMANI CCAHUANA"), AppTestHelper.LAST_SWIPE_BUTTON);
        RecordVisitPatientActivity history = (RecordVisitPatientActivity) AppTestHelper.next(main);
        // The downloaded visits give Diego one in-person visit and one phone follow-up.
        assertEquals("Visita Presencial (1)", text(history, R.id.tabVisitaPresencial));
        assertEquals("Seguimiento Telefónico (1)", text(history, R.id.tabSeguimientoTelefonico));

        Map<String, Object> web = new HashMap<>();
        web.put("padron_id", 9002);
        web.put("actor_id", 12);
        web.put("paciente_id", 7002);
        web.put("ficha", 2);
        web.put("tipo_registro", 2);
        web.put("orden_visita", 3);
        // LocalDate.toString gives the ISO form year-month-day, the form the server's date fields
        // take in these tests.
        web.put("fecha_visita_1", LocalDate.now().toString());
        web.put("estado_visita_1", "Registrado");
        web.put("latitud_visita_1", "-12.0471");
        web.put("longitud_visita_1", "-77.0432");
        // another source (the web) records a visit on the server
        AppTestHelper.serverCall("actividades.registro", "create", new Object[]{web});

        // The refresh work finishes asynchronously, so waitFor polls until its success toast
        // shows.
        history.findViewById(R.id.ivRecordsUpdate).performClick();
        AppTestHelper.waitFor(() -> ShadowToast.showedToast("El historial de visitas se actualizó satisfactoriamente."));
        // The web record lands in the in-person tab, which goes from 1 to 2, while the phone tab
        // stays at 1.
        assertEquals("Visita Presencial (2)", text(history, R.id.tabVisitaPresencial));
        assertEquals("Seguimiento Telefónico (1)", text(history, R.id.tabSeguimientoTelefonico));
        // Three history rows for 7002: the two downloaded visits plus the one created on the
        // server.
        assertEquals(3, VisitDiskRepository.getInstance().read(new HistorialVisitByPatientSpecification(
                PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7002")))).size());
    }

    @Test
    public void mapShowsAMarkerForEachVisitWithCoordinates() {
        RecyclerView list = childrenList();
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0465, -77.0429);
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf("DIEGO ALONSO MAMANI CCAHUANA"), AppTestHelper.LAST_SWIPE_BUTTON);
        RecordVisitPatientActivity history = (RecordVisitPatientActivity) AppTestHelper.next(main);
        // The map opens from the history screen of the same child.
        history.findViewById(R.id.btMap).performClick();
        MapActivity map = (MapActivity) AppTestHelper.next(history);
        shadowOf(getMainLooper()).idle();

        // In this setup, the map fragment's view is a LinearLayout holding one TextView per
        // marker.
        LinearLayout markers = (LinearLayout) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // the phone follow-up 60002 has coordinates; the referral 60004 is not a visit and stays off the map
        assertEquals(1, markers.getChildCount());
        // The server's starting visits are dated the 1st of the current month, so the label shows
        // that day.
        String day = LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Fecha de visita: " + day + " (-12.047, -77.0431)", ((TextView) markers.getChildAt(0)).getText().toString());
    }

    @Test
    public void syncOfAChildSendsItsPendingVisitToTheServer() throws Exception {
        RegisterFormActivity form = openVisitForm();
        // Read before saving, so the server record can later be found by the same date.
        String date = text(form, R.id.input_date);
        answer(form, 0, "Sí");
        AppTestHelper.takePhotoWithTheCamera(form);
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirms that exactly one pending visit exists before the sync.
        draftOf("7001");

        // back on the children list, the row of the child with a pending visit offers its sync
        menu(R.id.nav_home);
        menu(R.id.nav_listadodeninios);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        View row = list.getLayoutManager().findViewByPosition(AppTestHelper.namesInTheList(list).indexOf("ANA LUCIA QUISPE ROJAS"));
        // The row counts the child's unsent visits; one draft gives "1 Registro(s)".
        assertEquals("1 Registro(s)", ((TextView) row.findViewById(R.id.numsinc)).getText().toString());
        row.findViewById(R.id.iconsinc).performClick();
        // The sync runs asynchronously; the toast marks its end.
        AppTestHelper.waitFor(() -> ShadowToast.showedToast("Los registros de visitas se sincronizaron correctamente."));

        // Converts the form's dd/MM/yyyy text to the ISO form, to query the server's
        // fecha_visita_1.
        String serverDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("dd/MM/yyyy")).toString();
        Object[] sent = AppTestHelper.searchRead("actividades.registro", new Object[]{
                new Object[]{"padron_id", "=", 9001}, new Object[]{"fecha_visita_1", "=", serverDate}},
                "tipo_registro", "ficha", "latitud_visita_1", "longitud_visita_1", "estado_visita_1");
        // Exactly one server record for padron 9001 on that date, so the visit was sent once.
        assertEquals(1, sent.length);
        Map<?, ?> record = (Map<?, ?>) sent[0];
        assertEquals("Registrado", record.get("estado_visita_1"));
        assertEquals(-12.0465, Double.parseDouble(String.valueOf(record.get("latitud_visita_1"))), 1e-9);
        // the device no longer holds it as pending, and its history has it back from the server
        AppTestHelper.waitFor(() -> VisitDiskRepository.getInstance().read(new HistorialVisitByPatientSpecification(
                PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7001")))).size() == 2);
        // The pending specification is now empty for 7001, so the draft was moved out of the
        // unsent set.
        assertTrue(VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(
                PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7001")))).isEmpty());
    }
}
