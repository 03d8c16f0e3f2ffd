/*
 * Runs the app's pregnant-mother screens end to end under Robolectric, starting each test from a
 * fresh device and server given by the rule. mothersList or mothersListWithRoomForAVisit logs the
 * social actor in, downloads the data, sets `main` and returns the drawer's mothers RecyclerView.
 * The other helpers act on that list and on the activities each tap starts: row, editPhone,
 * openForm, registerVisit and sync. stored and visitsOf read the results back from the disk
 * repositories, and AppTestHelper.searchRead reads them from the server after a sync. The main
 * looper is idled after actions whose effects are posted, because Robolectric queues that work
 * instead of running it at once.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPregnantMotherActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MapActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.PregnantMotherHistoryListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.PregnantMotherRegistrationFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.PregnantMotherRegistrationListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

/**
 * The actor social's pregnant mothers after the download: list and search, phone,
 * visit registration, history with its map, and the sync of one mother with her pending visits.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnantMotherJobsTest {

    /**
     * Full names exactly as the list shows them; row, indexOf and the sorted comparisons match on
     * these strings, so they must equal the downloaded data.
     */
    private static final String ROSA = "ROSA ELVIRA MAMANI QUISPE";
    private static final String KAREN = "KAREN JULISSA TICONA HUARCA";

    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    /**
     * Set only by mothersList and mothersListWithRoomForAVisit, which must run before openList,
     * editPhone, openForm or registerVisit use it.
     */
    private MainActivitykt main;

    /**
     * Runs before every test, so the fix (-12.0464, -77.0428) is the place that saved and synced
     * visits are expected to carry as latitud and longitud.
     */
    @Before
    public void setUp() {
        // the device: GPS on with a fix in Lima, automatic time on
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0464, -77.0428);
    }

    /** From the start: login, download, and the mothers list of the drawer. */
    private RecyclerView mothersList() {
        main = AppTestHelper.actorSocialAfterFirstUse();
        AppTestHelper.downloadChildrenMothersAndVisits(main);
        return openList();
    }

    private RecyclerView openList() {
        // Returns the RecyclerView found after the menu action; tests call this again, as list =
        // openList(), after coming back from other screens instead of keeping the old reference.
        AppTestHelper.menu(main, R.id.nav_listadoMadreGestantes);
        return main.findViewById(R.id.recyclerView);
    }

    /**
     * Sorted copy of the names so the assertions do not depend on display order.
     */
    private static List<String> sorted(RecyclerView rv) {
        List<String> names = AppTestHelper.namesInTheList(rv);
        // A null comparator sorts Strings in natural order, so KAREN comes before ROSA.
        names.sort(null);
        return names;
    }

    /** The lines of the map stand-in's view, one per marker. */
    private static List<String> markers(MapActivity map) {
        // Lets the map fragment's posted work finish before its child views are read.
        shadowOf(getMainLooper()).idle();
        // Expects the fragment with id map to have a ViewGroup as its view and a TextView for
        // every child; any other child type fails the cast.
        ViewGroup view = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            lines.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    /** The sync icon of a mother's row, until the app reports the visits' result. */
    private static void sync(RecyclerView list, String name) {
        // Clicks the sync icon in that mother's row, then polls until the latest toast is the
        // success text for the visits.
        row(list, name).findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> "El registro de visita se sincronizó correctamente.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * From the start, with room on the server for a new visit to Rosa today: a monthly target of
     * two, and her earlier visit dated the day before, a few metres from the device's place.
     */
    private RecyclerView mothersListWithRoomForAVisit() throws Exception {
        // Server writes must happen before the download below so that the device receives them.
        main = AppTestHelper.actorSocialAfterFirstUse();
        Map<String, Object> target = new HashMap<>();
        // A monthly target of two on mother record 8001 leaves room for one more visit besides the
        // earlier one.
        target.put("visits_completas_by_month", 2);
        AppTestHelper.serverCall("actividades.padron.madre", "write", new Object[]{new Object[]{8001}, target});
        Map<String, Object> earlier = new HashMap<>();
        // 86,400,000 ms is 24 hours, so this is yesterday's date as yyyy-MM-dd in the default time
        // zone.
        earlier.put("fecha", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L)));
        // About 0.0001 degrees from the device's fix (-12.0464, -77.0428), which keeps the earlier
        // visit close to where the new one is taken.
        earlier.put("latitud", "-12.0465");
        earlier.put("longitud", "-77.0429");
        // Visit record 50001 is the earlier visit; later tests exclude it by this id to find the
        // newly sent one.
        AppTestHelper.serverCall("actividades.madre.registros", "write", new Object[]{new Object[]{50001}, earlier});
        AppTestHelper.downloadChildrenMothersAndVisits(main);
        return openList();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, String name) {
        // Uses the position in namesInTheList as a child index, so this only works when that order
        // matches the laid-out children of the RecyclerView.
        return rv.getChildAt(AppTestHelper.namesInTheList(rv).indexOf(name));
    }

    private static PregnantMotherEntity stored(String id) {
        // Reads the mother as the disk repository holds her now, after any save or sync.
        return PregnantMotherDiskRepository.getInstance().get(new PregnantMotherByIdSpecification(id));
    }

    private static List<PregnantMotherVisitEntity> visitsOf(String motherId) {
        List<PregnantMotherVisitEntity> out = new ArrayList<>();
        // Walks every stored visit, both downloaded and drafted, and keeps those whose patient id
        // matches; callers filter by estado when they need only one kind.
        for (PregnantMotherVisitEntity v : PregnantMotherVisitDiskRepository.getInstance().readAll()) {
            if (v.patient.id.equals(motherId)) out.add(v);
        }
        return out;
    }

    private static String today() {
        // Uses the same yyyy-MM-dd format as fecha_visita and the server's fecha, so these can be
        // compared as strings.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The phone change's steps: row tap, edit, a new mobile number, save. */
    private ContactPregnantMotherActivity editPhone(RecyclerView list, String name, String phone) {
        // The row tap starts the contact screen; the next helper returns the activity started from
        // main.
        row(list, name).performClick();
        ContactPregnantMotherActivity contact = (ContactPregnantMotherActivity) AppTestHelper.nextWithItsExtrasMarshalled(main);
        // a person edits at least a second after the download (times are stored to the second)
        String downloaded = ((PregnantMotherEntity) contact.getIntent().getSerializableExtra("EXTRA_PATIENT")).created;
        AppTestHelper.waitForTheSecondAfter(downloaded);
        // Puts the screen into edit mode before the fields are changed.
        AppTestHelper.click(contact, R.id.fab_edit_on);
        // Choosing this radio button is what stores select_celular as "movil".
        AppTestHelper.click(contact, R.id.rbCelularMadreMovil);
        ((EditText) contact.findViewById(R.id.input_celularmama)).setText(phone);
        AppTestHelper.click(contact, R.id.action_save);
        return contact;
    }

    /** Opens the registration list of a mother (swipe, REGISTRAR) and its form (add button). */
    private PregnantMotherRegistrationFormActivity openForm(RecyclerView list, String name) {
        // The first of the row's two swipe buttons opens the registration list; the history test
        // uses the last one.
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf(name), AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        PregnantMotherRegistrationListActivity visits = (PregnantMotherRegistrationListActivity) AppTestHelper.nextWithItsExtrasMarshalled(main);
        AppTestHelper.click(visits, R.id.fab_add);
        return (PregnantMotherRegistrationFormActivity) AppTestHelper.nextWithItsExtrasMarshalled(visits);
    }

    /** The stage of the form chosen by its name. */
    private static void chooseStage(PregnantMotherRegistrationFormActivity form, String stage) {
        // Compares each item's DropDown.value with the given stage; if several match, the last one
        // stays selected; if none match, the selection is unchanged.
        Spinner spinner = form.findViewById(R.id.etapa);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((DropDown) spinner.getItemAtPosition(i)).value.equals(stage)) {
                spinner.setSelection(i);
            }
        }
        // Runs the posted selection handling so the questionnaire for the stage is in place before
        // it is read.
        shadowOf(getMainLooper()).idle();
    }

    /** The visit registration's steps: the form of a mother, stage, the mandatory answer, photo, save. */
    private PregnantMotherRegistrationFormActivity registerVisit(RecyclerView list, String name) throws Exception {
        PregnantMotherRegistrationFormActivity form = openForm(list, name);
        // With this stage, the visit test expects ficha "6" and a first question with id "81".
        chooseStage(form, "Visita Domiciliaria (Adulta)");
        RecyclerView questions = form.findViewById(R.id.questionary);
        // Answers only the first question, with its first option, so the saved visit is expected
        // to have exactly one monitoring answer.
        RadioGroup first = questions.getChildAt(0).findViewById(R.id.radiogroup);
        first.getChildAt(0).performClick();
        // The photo is required; without it, saving shows the evidence dialog checked in
        // visitFormRefusesMissingStageAndMissingPhoto.
        AppTestHelper.takePhotoWithTheCamera(form);
        AppTestHelper.click(form, R.id.action_save);
        return form;
    }

    @Test
    public void mothersListShowsSearchesAndRefreshes() {
        RecyclerView list = mothersList();
        assertEquals(List.of(KAREN, ROSA), sorted(list));
        assertEquals("912345678", text(row(list, ROSA), R.id.phone));
        SearchView search = main.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());

        search.setQuery("ticona", true);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(KAREN), AppTestHelper.namesInTheList(list));
        // 41234567 is not the row's phone 912345678, so a match here shows the search looks at
        // more than the name and the displayed phone.
        search.setQuery("41234567", true);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(ROSA), AppTestHelper.namesInTheList(list));

        // Refresh brings back both mothers after the filtered search.
        AppTestHelper.click(main, R.id.refresh);
        assertEquals(List.of(KAREN, ROSA), sorted(list));
    }

    @Test
    public void phoneEditedIsStored() {
        RecyclerView list = mothersList();
        ContactPregnantMotherActivity contact = editPhone(list, KAREN, "998877665");
        // After saving, the phone field is disabled again, showing the screen has left edit mode.
        assertFalse(contact.findViewById(R.id.input_celularmama).isEnabled());
        PregnantMotherEntity karen = stored("8002");
        assertEquals("998877665", karen.data_padron.madre_celular);
        assertEquals("movil", karen.data_padron.select_celular);
        // isUpdate marks the mother as changed on the device; the sync test expects it to be false
        // after syncing.
        assertTrue(karen.isUpdate());
        // the list, opened again, shows the new number
        assertEquals("998877665", text(row(openList(), KAREN), R.id.phone));
    }

    @Test
    public void visitRegisteredWithAnswersPhotoAndPlace() throws Exception {
        RecyclerView list = mothersListWithRoomForAVisit();
        PregnantMotherRegistrationFormActivity form = registerVisit(list, ROSA);
        assertTrue(form.isFinishing());
        List<PregnantMotherVisitEntity> visits = visitsOf("8001");
        // Keeps only drafts, because the downloaded visit 50001 is stored for the same mother.
        visits.removeIf(v -> !v.estado.equals("Borrador"));
        assertEquals(1, visits.size());
        PregnantMotherVisitEntity visit = visits.get(0);
        assertEquals(today(), visit.fecha_visita);
        assertEquals("6", visit.ficha);
        // The coordinates equal the fix set in setUp.
        assertEquals("-12.0464", visit.latitud);
        assertEquals("-77.0428", visit.longitud);
        assertEquals(1, visit.monitoringAnswers.size());
        assertEquals("81", visit.monitoringAnswers.get(0).questionary.id);
        assertEquals("", visit.questionary_message);
        // The photo path must point to a non-empty file on disk.
        assertTrue(new File(visit.ficha_atencion_referencia).length() > 0);

        // the mother's registration list, opened again, shows the visit and maps it
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf(ROSA), AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        PregnantMotherRegistrationListActivity registrations = (PregnantMotherRegistrationListActivity) AppTestHelper.nextWithItsExtrasMarshalled(main);
        // The tab label carries the count of face-to-face visits, here the single new one.
        assertEquals("Visita Presencial (1)", text(registrations.getWindow().getDecorView(), R.id.tabVisitaPresencial));
        AppTestHelper.click(registrations, R.id.btMap);
        MapActivity map = (MapActivity) AppTestHelper.nextWithItsExtrasMarshalled(registrations);
        // Marker text is "Fecha de visita: " with the date as dd/MM/yyyy and "(lat, long)"; this
        // list shows only the new visit.
        assertEquals(List.of("Fecha de visita: " + Common.changeDateFormat(today(), "yyyy-MM-dd", "dd/MM/yyyy") + " (-12.0464, -77.0428)"),
                markers(map));
    }

    @Test
    public void visitFormRefusesMissingStageAndMissingPhoto() throws Exception {
        RecyclerView list = mothersListWithRoomForAVisit();
        PregnantMotherRegistrationFormActivity form = openForm(list, ROSA);
        // Saving with no stage puts the error on a hidden TextView instead of showing a dialog.
        AppTestHelper.click(form, R.id.action_save);
        assertEquals("Seleccione una opción válida.", ((TextView) form.findViewById(R.id.tvInvisibleError)).getError().toString());

        chooseStage(form, "Visita Domiciliaria (Adulta)");
        AppTestHelper.click(form, R.id.action_save);
        // With a stage but no photo, the refusal comes as an AlertDialog message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Debe registrar la evidencia fotográfica.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(form.isFinishing());
        // One visit means only the downloaded one is stored; neither refused save created a draft.
        assertEquals(1, visitsOf("8001").size());
    }

    /** A date question's picker left open while the screen turns comes back, and a date can be picked on it. */
    @Test
    public void visitFormDatePickerOpenWhileTheScreenTurns() throws Exception {
        RecyclerView list = mothersListWithRoomForAVisit();
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf(ROSA), AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        PregnantMotherRegistrationListActivity visits = (PregnantMotherRegistrationListActivity) AppTestHelper.nextWithItsExtrasMarshalled(main);
        AppTestHelper.click(visits, R.id.fab_add);
        // Launched through a controller rather than nextWithItsExtrasMarshalled so that the test
        // holds an ActivityController that turnTheScreenAndPickADate can work with.
        ActivityController<PregnantMotherRegistrationFormActivity> form = AppTestHelper.launch(shadowOf(visits).getNextStartedActivity());
        chooseStage(form.get(), "Visita Domiciliaria (Adulta)");
        // the second question asks for the date of the last prenatal check-up
        RecyclerView questions = form.get().findViewById(R.id.questionary);
        // findViewHolderForAdapterPosition(1) needs the second question to be laid out; the view
        // tagged "other" is the control this test clicks.
        questions.findViewHolderForAdapterPosition(1).itemView.findViewWithTag("other").performClick();

        // The checks of this test run inside the helper.
        AppTestHelper.turnTheScreenAndPickADate(form);
    }

    @Test
    public void visitFormOpensWhileTheGpsHasNoFixYet() throws Exception {
        // the GPS on, but no place found yet
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A null last known GPS location means the provider is on but has no fix; setUp already
        // turned the GPS on.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        RecyclerView list = mothersListWithRoomForAVisit();
        PregnantMotherRegistrationFormActivity form = openForm(list, ROSA);
        assertFalse(form.isFinishing());
        // Without a place, no distance is known, so the section asking why the distance is large
        // stays hidden.
        assertEquals(View.GONE, form.findViewById(R.id.contentmotivodistancia).getVisibility());
    }

    @Test
    public void historyListsSyncedVisitsAndMapsThem() throws Exception {
        RecyclerView list = mothersListWithRoomForAVisit();
        registerVisit(list, ROSA);
        // The list is fetched again after the form closes, before syncing.
        list = openList();
        sync(list, ROSA);

        // The last swipe button opens the history.
        AppTestHelper.swipeRowLeftAndTapButton(list, AppTestHelper.namesInTheList(list).indexOf(ROSA), AppTestHelper.LAST_SWIPE_BUTTON);
        PregnantMotherHistoryListActivity history = (PregnantMotherHistoryListActivity) AppTestHelper.nextWithItsExtrasMarshalled(main);
        RecyclerView visits = history.findViewById(R.id.recyclerView);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < visits.getChildCount(); i++) {
            // Each row becomes "date estado" so a single string can be checked for both.
            dates.add(text(visits.getChildAt(i), R.id.visitdate) + " " + text(visits.getChildAt(i), R.id.estado));
        }
        String shown = Common.changeDateFormat(today(), "yyyy-MM-dd", "dd/MM/yyyy");
        assertTrue(dates.toString(), dates.contains(shown + " Registrado"));
        // Two rows: the synced visit and the earlier visit downloaded from the server.
        assertEquals(2, dates.size());
        // the visit taken with coordinates is on the map, beside the one downloaded from the server
        AppTestHelper.click(history, R.id.btMap);
        MapActivity map = (MapActivity) AppTestHelper.nextWithItsExtrasMarshalled(history);
        // Same 24-hour subtraction as in the setup, now formatted as dd/MM/yyyy to match the
        // marker text.
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86_400_000L));
        List<String> lines = markers(map);
        assertEquals(lines.toString(), 2, lines.size());
        assertTrue(lines.containsAll(List.of("Fecha de visita: " + shown + " (-12.0464, -77.0428)",
                "Fecha de visita: " + yesterday + " (-12.0465, -77.0429)")));
    }

    @Test
    public void syncSendsTheMothersPhoneAndPendingVisit() throws Exception {
        RecyclerView list = mothersListWithRoomForAVisit();
        // The phone change is made before the visit so that a single sync has to send both.
        editPhone(list, ROSA, "987000111");
        registerVisit(list, ROSA);
        list = openList();
        sync(list, ROSA);

        Object[] mother = AppTestHelper.searchRead("actividades.padron.madre", new Object[]{new Object[]{"id", "=", 8001}}, "madre_celular");
        assertEquals("987000111", ((Map<?, ?>) mother[0]).get("madre_celular"));
        // Excluding id 50001 leaves only visits created by the sync; exactly one is expected.
        Object[] sent = AppTestHelper.searchRead("actividades.madre.registros",
                new Object[]{new Object[]{"padron_madre_id", "=", 8001}, new Object[]{"id", "!=", 50001}},
                "id", "fecha", "latitud", "longitud", "estado");
        assertEquals(1, sent.length);
        Map<?, ?> visit = (Map<?, ?>) sent[0];
        assertEquals(today(), visit.get("fecha"));
        assertEquals("-12.0464", visit.get("latitud"));
        assertEquals("-77.0428", visit.get("longitud"));
        assertEquals("Registrado", visit.get("estado"));
        // The answer sheet is linked to the visit by res_id and modelo; one sheet per synced
        // visit.
        Object[] sheet = AppTestHelper.searchRead("survey.user_input",
                new Object[]{new Object[]{"res_id", "=", visit.get("id")}, new Object[]{"modelo", "=", "actividades.madre.registros"}}, "id");
        assertEquals(1, sheet.length);
        // on the device: the mother no longer pending, the visit registered
        assertFalse(stored("8001").isUpdate());
        for (PregnantMotherVisitEntity v : visitsOf("8001")) {
            assertEquals("Registrado", v.estado);
        }
    }
}
