package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.timroes.axmlrpc.XMLRPCClient;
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
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/**
 * J20–J24: the actor social's pregnant mothers after the download (J10): list and search, phone,
 * visit registration, history with its map, and the sync of one mother with her pending visits.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnantMotherJobsTest {

    private static final String ROSA = "ROSA ELVIRA MAMANI QUISPE";
    private static final String KAREN = "KAREN JULISSA TICONA HUARCA";

    private MainActivitykt main;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.freshDevice();
        AppTestHelper.startServer();
        // the device: GPS on with a fix in Lima, automatic time on
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-12.0464);
        fix.setLongitude(-77.0428);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        AppTestHelper.stopServer();
    }

    /** From the start: login, download (J10), and the mothers list of the drawer. */
    private RecyclerView mothersList() {
        main = AppTestHelper.actorReady();
        AppTestHelper.download(main);
        return openList();
    }

    private RecyclerView openList() {
        AppTestHelper.menu(main, R.id.nav_listadoMadreGestantes);
        return main.findViewById(R.id.recyclerView);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i), R.id.name));
        }
        return names;
    }

    private static List<String> sorted(RecyclerView rv) {
        List<String> names = names(rv);
        names.sort(null);
        return names;
    }

    /** The lines of the map stand-in's view, one per marker. */
    private static List<String> markers(MapActivity map) {
        shadowOf(getMainLooper()).idle();
        ViewGroup view = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            lines.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    /** The sync icon of a mother's row, until the app reports the visits' result. */
    private static void sync(RecyclerView list, String name) {
        row(list, name).findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> "El registro de visita se sincronizó correctamente.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the start, with a monthly target of two visits for Rosa on the server (room for a new one). */
    private RecyclerView mothersListWithRoomForAVisit() throws Exception {
        main = AppTestHelper.actorReady();
        Map<String, Object> target = new HashMap<>();
        target.put("visits_completas_by_month", 2);
        serverWrite("actividades.padron.madre", 8001, target);
        AppTestHelper.download(main);
        return openList();
    }

    /**
     * Opens the activity that {@code from} started, its extras marshalled as Android does between
     * activities (a Serializable extra arrives as a copy, its Gson maps as LinkedHashMap).
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return AppTestHelper.open(sent);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, String name) {
        return rv.getChildAt(names(rv).indexOf(name));
    }

    private static PregnantMotherEntity stored(String id) {
        return PregnantMotherDiskRepository.getInstance().get(new PregnantMotherByIdSpecification(id));
    }

    private static List<PregnantMotherVisitEntity> visitsOf(String motherId) {
        List<PregnantMotherVisitEntity> out = new ArrayList<>();
        for (PregnantMotherVisitEntity v : PregnantMotherVisitDiskRepository.getInstance().readAll()) {
            if (v.patient.id.equals(motherId)) out.add(v);
        }
        return out;
    }

    /** The server's office raises a mother's monthly visit target (input for a new visit). */
    private static void serverWrite(String model, int id, Map<String, Object> values) throws Exception {
        XMLRPCClient client = new XMLRPCClient(new URL(AppTestHelper.url + "/xmlrpc/2/object"));
        client.call("execute_kw", Globals.dataBase, 2, Globals.pw, model, "write",
                new Object[]{new Object[]{id}, values});
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** J21's steps: row tap, edit, a new mobile number, save. */
    private ContactPregnantMotherActivity editPhone(RecyclerView list, String name, String phone) {
        row(list, name).performClick();
        ContactPregnantMotherActivity contact = (ContactPregnantMotherActivity) next(main);
        AppTestHelper.click(contact, R.id.fab_edit_on);
        AppTestHelper.click(contact, R.id.rbCelularMadreMovil);
        ((EditText) contact.findViewById(R.id.input_celularmama)).setText(phone);
        AppTestHelper.click(contact, R.id.action_save);
        return contact;
    }

    /** Opens the registration list of a mother (swipe, REGISTRAR) and its form (add button). */
    private PregnantMotherRegistrationFormActivity openForm(RecyclerView list, String name) {
        swipeAndTap(list, names(list).indexOf(name), false);
        PregnantMotherRegistrationListActivity visits = (PregnantMotherRegistrationListActivity) next(main);
        AppTestHelper.click(visits, R.id.fab_add);
        return (PregnantMotherRegistrationFormActivity) next(visits);
    }

    /** The stage of the form chosen by its name. */
    private static void chooseStage(PregnantMotherRegistrationFormActivity form, String stage) {
        Spinner spinner = form.findViewById(R.id.etapa);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((DropDown) spinner.getItemAtPosition(i)).value.equals(stage)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The camera app writes its picture where the form asked and answers RESULT_OK. */
    private static void takePhoto(Activity form) throws Exception {
        AppTestHelper.click(form, R.id.iv_file);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(form.getExternalFilesDir(null), output.getPath().replaceFirst("^/external_files/", ""));
        assertTrue(file.exists());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
    }

    /** J22's steps: the form of a mother, stage, the mandatory answer, photo, save. */
    private PregnantMotherRegistrationFormActivity registerVisit(RecyclerView list, String name) throws Exception {
        PregnantMotherRegistrationFormActivity form = openForm(list, name);
        chooseStage(form, "Visita Domiciliaria (Adulta)");
        RecyclerView questions = form.findViewById(R.id.questionary);
        RadioGroup first = questions.getChildAt(0).findViewById(R.id.radiogroup);
        first.getChildAt(0).performClick();
        takePhoto(form);
        AppTestHelper.click(form, R.id.action_save);
        return form;
    }

    private static void draw(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Swipes a row left as a finger does and taps REGISTRAR (left) or HISTORIAL (right). */
    private static void swipeAndTap(RecyclerView rv, int position, boolean history) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = rv.getWidth() - 5;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(rv, MotionEvent.ACTION_MOVE, x - 30 * i, y);
            draw(rv);
        }
        touch(rv, MotionEvent.ACTION_UP, x - 300, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(rv);
        float buttonX = history ? rv.getWidth() - 60 : rv.getWidth() - 200;
        touch(rv, MotionEvent.ACTION_DOWN, buttonX, y);
        touch(rv, MotionEvent.ACTION_UP, buttonX, y);
        shadowOf(getMainLooper()).idle();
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
        assertEquals(List.of(KAREN), names(list));
        search.setQuery("41234567", true);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(ROSA), names(list));

        AppTestHelper.click(main, R.id.refresh);
        assertEquals(List.of(KAREN, ROSA), sorted(list));
    }

    @Test
    public void phoneEditedIsStored() {
        RecyclerView list = mothersList();
        ContactPregnantMotherActivity contact = editPhone(list, KAREN, "998877665");
        assertFalse(contact.findViewById(R.id.input_celularmama).isEnabled());
        PregnantMotherEntity karen = stored("8002");
        assertEquals("998877665", karen.data_padron.madre_celular);
        assertEquals("movil", karen.data_padron.select_celular);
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
        visits.removeIf(v -> !v.estado.equals("Borrador"));
        assertEquals(1, visits.size());
        PregnantMotherVisitEntity visit = visits.get(0);
        assertEquals(today(), visit.fecha_visita);
        assertEquals("6", visit.ficha);
        assertEquals("-12.0464", visit.latitud);
        assertEquals("-77.0428", visit.longitud);
        assertEquals(1, visit.monitoringAnswers.size());
        assertEquals("81", visit.monitoringAnswers.get(0).questionary.id);
        assertEquals("", visit.questionary_message);
        assertTrue(new File(visit.ficha_atencion_referencia).length() > 0);

        // the mother's registration list, opened again, shows the visit and maps it
        swipeAndTap(list, names(list).indexOf(ROSA), false);
        PregnantMotherRegistrationListActivity registrations = (PregnantMotherRegistrationListActivity) next(main);
        assertEquals("Visita Presencial (1)", text(registrations.getWindow().getDecorView(), R.id.tabVisitaPresencial));
        AppTestHelper.click(registrations, R.id.btMap);
        MapActivity map = (MapActivity) next(registrations);
        assertEquals(List.of("Fecha de visita: " + Common.changeDateFormat(today(), "yyyy-MM-dd", "dd/MM/yyyy") + " (-12.0464, -77.0428)"),
                markers(map));
    }

    @Test
    public void visitFormRefusesMissingStageAndMissingPhoto() throws Exception {
        RecyclerView list = mothersListWithRoomForAVisit();
        PregnantMotherRegistrationFormActivity form = openForm(list, ROSA);
        AppTestHelper.click(form, R.id.action_save);
        assertEquals("Seleccione una opción válida.", ((TextView) form.findViewById(R.id.tvInvisibleError)).getError().toString());

        chooseStage(form, "Visita Domiciliaria (Adulta)");
        RecyclerView q = form.findViewById(R.id.questionary);
        System.err.println("DBG adapter=" + q.getAdapter() + " count=" + (q.getAdapter()==null?-1:q.getAdapter().getItemCount()) + " children=" + q.getChildCount() + " h=" + q.getHeight() + " vis=" + form.findViewById(R.id.rlQuestionary).getVisibility()
          + " stage=" + ((Spinner) form.findViewById(R.id.etapa)).getSelectedItem() + " n=" + ((Spinner) form.findViewById(R.id.etapa)).getCount()
          + " mq=" + pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryDiskRepository.getInstance().readAll().size());
        AppTestHelper.click(form, R.id.action_save);
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) System.err.println("DBG dialog " + d);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Debe registrar la evidencia fotográfica.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(form.isFinishing());
        assertEquals(1, visitsOf("8001").size());
    }

    @Test
    public void historyListsSyncedVisitsAndMapsThem() throws Exception {
        RecyclerView list = mothersListWithRoomForAVisit();
        registerVisit(list, ROSA);
        list = openList();
        sync(list, ROSA);

        swipeAndTap(list, names(list).indexOf(ROSA), true);
        PregnantMotherHistoryListActivity history = (PregnantMotherHistoryListActivity) next(main);
        RecyclerView visits = history.findViewById(R.id.recyclerView);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < visits.getChildCount(); i++) {
            dates.add(text(visits.getChildAt(i), R.id.visitdate) + " " + text(visits.getChildAt(i), R.id.estado));
        }
        String shown = Common.changeDateFormat(today(), "yyyy-MM-dd", "dd/MM/yyyy");
        assertTrue(dates.toString(), dates.contains(shown + " Registrado"));
        assertEquals(2, dates.size());
        // only the visit with coordinates is on the map
        AppTestHelper.click(history, R.id.btMap);
        MapActivity map = (MapActivity) next(history);
        assertEquals(List.of("Fecha de visita: " + shown + " (-12.0464, -77.0428)"), markers(map));
    }

    @Test
    public void syncSendsTheMothersPhoneAndPendingVisit() throws Exception {
        RecyclerView list = mothersListWithRoomForAVisit();
        editPhone(list, ROSA, "987000111");
        registerVisit(list, ROSA);
        list = openList();
        sync(list, ROSA);

        Object[] mother = AppTestHelper.searchRead("actividades.padron.madre", new Object[]{new Object[]{"id", "=", 8001}}, "madre_celular");
        assertEquals("987000111", ((Map<?, ?>) mother[0]).get("madre_celular"));
        Object[] sent = AppTestHelper.searchRead("actividades.madre.registros",
                new Object[]{new Object[]{"padron_madre_id", "=", 8001}, new Object[]{"fecha", "=", today()}},
                "id", "latitud", "longitud", "estado", "ficha_id");
        assertEquals(1, sent.length);
        Map<?, ?> visit = (Map<?, ?>) sent[0];
        assertEquals("-12.0464", visit.get("latitud"));
        assertEquals("-77.0428", visit.get("longitud"));
        assertEquals("Registrado", visit.get("estado"));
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
