package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import de.timroes.axmlrpc.XMLRPCClient;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoginActivitykt;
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
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/** J10–J16: the actor social's children: download, list, contact data, visits, history, map, sync. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChildrenJobsTest.ShadowDeviceSpinner.class)
public class ChildrenJobsTest {

    /**
     * Robolectric's spinner calls its OnItemSelectedListener inside setSelection(int); a device
     * calls it after the next layout. The forms set their spinners one after another and their
     * listeners read the others, so the spinners here behave as on a device.
     */
    @Implements(AbsSpinner.class)
    public static class ShadowDeviceSpinner extends ShadowAbsSpinner {
        @RealObject
        private AbsSpinner spinner;

        @Implementation
        @Override
        protected void setSelection(int position) {
            reflector(SpinnerReflector.class, spinner).setSelection(position);
        }

        @ForType(AbsSpinner.class)
        interface SpinnerReflector {
            @Direct
            void setSelection(int position);
        }
    }

    private MainActivitykt main;
    private ActivityController<RegisterVisitPatientActivity> visits;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.freshDevice();
        AppTestHelper.startServer();
    }

    @After
    public void tearDown() {
        AppTestHelper.stopServer();
    }

    private void menu(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The actor social's first use from the app's start: login, the forced password change, login
     * again, the privacy policy and the current work period (J6–J8).
     */
    private void loginActor() {
        main = AppTestHelper.login("45678912", "clave123", 0);
        ((TextView) main.findViewById(R.id.input_oldpassword)).setText("clave123");
        ((TextView) main.findViewById(R.id.input_newpassword)).setText("nueva456");
        ((TextView) main.findViewById(R.id.input_confirmpassword)).setText("nueva456");
        main.findViewById(R.id.btn_changelogin).performClick();
        AppTestHelper.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity splash = AppTestHelper.next(main);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginActivitykt login = (LoginActivitykt) AppTestHelper.next(splash);
        AppTestHelper.typeLogin(login, "45678912", "nueva456", 0);
        AppTestHelper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = (MainActivitykt) AppTestHelper.next(login);
        menu(R.id.nav_updateperiod);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) policy.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.updateperiodButton).performClick();
        AppTestHelper.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        main = (MainActivitykt) AppTestHelper.next(main);
    }

    /** J10 as the user does it: the drawer item, the start button, until "Completado". */
    private void download() {
        menu(R.id.nav_descargarninios);
        main.findViewById(R.id.start).performClick();
        TextView progress = main.findViewById(R.id.progressValue);
        AppTestHelper.waitFor(() -> "Completado".contentEquals(progress.getText()));
    }

    /** The children list (J11) after the download, as the drawer opens it. */
    private RecyclerView childrenList() {
        loginActor();
        download();
        menu(R.id.nav_listadodeninios);
        return main.findViewById(R.id.recyclerView);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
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

    /**
     * Swipes the row left as a finger does, until its two buttons show, and taps one of them:
     * REGISTRAR (left) or HISTORIAL (right).
     */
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
    public void downloadStoresTheActorsChildrenMothersAndVisits() throws Exception {
        loginActor();
        download();
        // the server's children of actor 12 in the current period (parent_id 3)
        Set<String> expected = new TreeSet<>();
        for (Object row : AppTestHelper.searchRead("actividades.padron.nominal",
                new Object[]{new Object[]{"actor_id", "=", 12}, new Object[]{"parent_id", "=", 3}}, "paciente_id")) {
            expected.add(String.valueOf(((Object[]) ((java.util.Map<?, ?>) row).get("paciente_id"))[0]));
        }
        Set<String> stored = new TreeSet<>();
        for (PatientEntity child : PatientDiskRepository.getInstance().readAll()) {
            stored.add(child.id);
        }
        assertEquals(2, expected.size());
        assertEquals(expected, stored);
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
        assertTrue(names(list).contains("ANA LUCIA QUISPE ROJAS"));
        SearchView search = main.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.refresh).getVisibility());

        search.setQuery("mamani", true);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("DIEGO ALONSO MAMANI CCAHUANA"), names(list));
        search.setQuery("78945612", true);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("ANA LUCIA QUISPE ROJAS"), names(list));

        main.findViewById(R.id.refresh).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, names(list).size());
    }

    @Test
    public void contactDataEditedPhoneAndSketchAreStored() throws Exception {
        RecyclerView list = childrenList();
        int ana = names(list).indexOf("ANA LUCIA QUISPE ROJAS");
        list.getChildAt(ana).performClick();
        ContactPatientActivity contact = (ContactPatientActivity) AppTestHelper.next(main);
        EditText phone = contact.findViewById(R.id.input_celularmama);
        assertEquals("987654321", phone.getText().toString());

        contact.findViewById(R.id.fab_edit_on).performClick();
        phone.setText("912345678");
        // the sketch: the gallery answers with a picture of the device
        contact.findViewById(R.id.imagepatient).performClick();
        Intent pick = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(contact.getCacheDir(), "croquis.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(contact).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        PreviewImageActivity preview = (PreviewImageActivity) AppTestHelper.next(contact);
        assertNotNull(((ImageView) preview.findViewById(R.id.previewimage)).getDrawable());
        contact.findViewById(R.id.action_save).performClick();
        shadowOf(getMainLooper()).idle();

        PatientEntity stored = PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7001"));
        assertEquals("912345678", stored.madre_celular);
        assertEquals("movil", stored.select_celular);
        assertEquals(preview.getIntent().getStringExtra("EXTRA_BITMAP_IMAGE"), stored.sketch);
        assertTrue(stored.isUpdate());
        assertEquals("912345678", phone.getText().toString());
        assertFalse(phone.isEnabled());
    }

    /** A place a few metres from the child's earlier visits, as the device's GPS reports it. */
    private static void gpsAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /**
     * J13 up to the form: REGISTRAR on the child's row, the add button of its visits screen, with
     * the GPS on and the automatic time set.
     */
    private RegisterFormActivity openVisitForm() {
        RecyclerView list = childrenList();
        gpsAt(-12.0465, -77.0429);
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        swipeAndTap(list, names(list).indexOf("ANA LUCIA QUISPE ROJAS"), false);
        visits = Robolectric.buildActivity(RegisterVisitPatientActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("Visita Presencial (0)", ((TextView) visits.get().findViewById(R.id.tabVisitaPresencial)).getText().toString());
        visits.get().findViewById(R.id.fab_add).performClick();
        RegisterFormActivity form = (RegisterFormActivity) AppTestHelper.next(visits.get());
        visits.pause().stop();
        shadowOf(getMainLooper()).idle();
        // the server's starting visits are dated the 1st of the month: the new one goes on another day
        LocalDate day = LocalDate.now().getDayOfMonth() == 1 ? LocalDate.now().plusDays(1) : LocalDate.now();
        ((EditText) form.findViewById(R.id.input_date)).setText(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        return form;
    }

    /** The camera app writes its picture where the form asked and answers OK. */
    private static void takePhoto(RegisterFormActivity form) throws Exception {
        form.findViewById(R.id.iv_file).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
    }

    /** Ticks an option of the questionnaire's row as the user does. */
    private static void answer(RegisterFormActivity form, int row, String option) {
        RecyclerView questions = form.findViewById(R.id.questionary);
        RadioGroup group = questions.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.radiogroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.getText().toString().equals(option)) {
                rb.performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static VisitEntity draftOf(String patientId) {
        List<VisitEntity> drafts = VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(PatientDiskRepository.getInstance().get(new PatientByIdSpecification(patientId))));
        assertEquals(1, drafts.size());
        return drafts.get(0);
    }

    @Test
    public void homeVisitWithQuestionnairePhotoAndLocationIsStored() throws Exception {
        RegisterFormActivity form = openVisitForm();
        assertEquals("ANA LUCIA QUISPE ROJAS", ((TextView) form.findViewById(R.id.nombres)).getText().toString());
        answer(form, 0, "Sí");
        takePhoto(form);
        assertTrue(((TextView) form.findViewById(R.id.tv_file)).getText().toString().startsWith("Fotografia_"));
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(form.isFinishing());

        VisitEntity visit = draftOf("7001");
        assertEquals("01", visit.tipo_registro_id);
        assertEquals("1", visit.ficha[0]);
        assertEquals(-12.0465, Double.parseDouble(visit.latitud), 1e-9);
        assertEquals(-77.0429, Double.parseDouble(visit.longitud), 1e-9);
        assertEquals(1, visit.monitoringAnswers.size());
        assertEquals("Sí", visit.monitoringAnswers.get(0).option.value);
        assertTrue(new File(visit.ficha_atencion_referencia).length() > 0);
        assertEquals("", visit.error);
        // back on the child's visits screen the new visit is listed
        visits.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("Visita Presencial (1)", ((TextView) visits.get().findViewById(R.id.tabVisitaPresencial)).getText().toString());
    }

    @Test
    public void homeVisitWithARequiredAnswerLeftEmptyIsKeptWithItsError() throws Exception {
        RegisterFormActivity form = openVisitForm();
        takePhoto(form);
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();

        VisitEntity visit = draftOf("7001");
        assertEquals("Debe completar las preguntas obligatorias.", visit.questionary_message);
        assertEquals("Debe completar las preguntas obligatorias.", visit.error);
        assertTrue(visit.monitoringAnswers.isEmpty());
    }

    /** Another source (the web) records a visit on the server. */
    private static void serverCreate(String model, Map<String, Object> vals) throws Exception {
        XMLRPCClient client = new XMLRPCClient(new URL(AppTestHelper.url + "/xmlrpc/2/object"));
        client.call("execute_kw", Globals.dataBase, 2, Globals.pw, model, "create", new Object[]{vals});
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void visitHistoryShowsTheServersVisitsAndRefreshesFromIt() throws Exception {
        RecyclerView list = childrenList();
        swipeAndTap(list, names(list).indexOf("DIEGO ALONSO MAMANI CCAHUANA"), true);
        RecordVisitPatientActivity history = (RecordVisitPatientActivity) AppTestHelper.next(main);
        assertEquals("Visita Presencial (1)", text(history, R.id.tabVisitaPresencial));
        assertEquals("Seguimiento Telefónico (1)", text(history, R.id.tabSeguimientoTelefonico));

        Map<String, Object> web = new HashMap<>();
        web.put("padron_id", 9002);
        web.put("actor_id", 12);
        web.put("paciente_id", 7002);
        web.put("ficha", 2);
        web.put("tipo_registro", 2);
        web.put("orden_visita", 3);
        web.put("fecha_visita_1", LocalDate.now().toString());
        web.put("estado_visita_1", "Registrado");
        web.put("latitud_visita_1", "-12.0471");
        web.put("longitud_visita_1", "-77.0432");
        serverCreate("actividades.registro", web);

        history.findViewById(R.id.ivRecordsUpdate).performClick();
        AppTestHelper.waitFor(() -> ShadowToast.showedToast("El historial de visitas se actualizó satisfactoriamente."));
        assertEquals("Visita Presencial (2)", text(history, R.id.tabVisitaPresencial));
        assertEquals("Seguimiento Telefónico (1)", text(history, R.id.tabSeguimientoTelefonico));
        assertEquals(3, VisitDiskRepository.getInstance().read(new HistorialVisitByPatientSpecification(
                PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7002")))).size());
    }

    @Test
    public void mapShowsAMarkerForEachVisitWithCoordinates() {
        RecyclerView list = childrenList();
        gpsAt(-12.0465, -77.0429);
        swipeAndTap(list, names(list).indexOf("DIEGO ALONSO MAMANI CCAHUANA"), true);
        RecordVisitPatientActivity history = (RecordVisitPatientActivity) AppTestHelper.next(main);
        history.findViewById(R.id.btMap).performClick();
        MapActivity map = (MapActivity) AppTestHelper.next(history);
        shadowOf(getMainLooper()).idle();

        LinearLayout markers = (LinearLayout) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // the phone follow-up 60002 has coordinates; the referral 60004 is not a visit and stays off the map
        assertEquals(1, markers.getChildCount());
        String day = LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Fecha de visita: " + day + " (-12.047, -77.0431)", ((TextView) markers.getChildAt(0)).getText().toString());
    }

    @Test
    public void syncOfAChildSendsItsPendingVisitToTheServer() throws Exception {
        RegisterFormActivity form = openVisitForm();
        String date = text(form, R.id.input_date);
        answer(form, 0, "Sí");
        takePhoto(form);
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();
        draftOf("7001");

        // back on the children list, the row of the child with a pending visit offers its sync
        menu(R.id.nav_home);
        menu(R.id.nav_listadodeninios);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        View row = list.getLayoutManager().findViewByPosition(names(list).indexOf("ANA LUCIA QUISPE ROJAS"));
        assertEquals("1 Registro(s)", ((TextView) row.findViewById(R.id.numsinc)).getText().toString());
        row.findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> ShadowToast.showedToast("Los registros de visitas se sincronizaron correctamente."));

        String serverDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("dd/MM/yyyy")).toString();
        Object[] sent = AppTestHelper.searchRead("actividades.registro", new Object[]{
                new Object[]{"padron_id", "=", 9001}, new Object[]{"fecha_visita_1", "=", serverDate}},
                "tipo_registro", "ficha", "latitud_visita_1", "longitud_visita_1", "estado_visita_1");
        assertEquals(1, sent.length);
        Map<?, ?> record = (Map<?, ?>) sent[0];
        assertEquals("Registrado", record.get("estado_visita_1"));
        assertEquals(-12.0465, Double.parseDouble(String.valueOf(record.get("latitud_visita_1"))), 1e-9);
        // the device no longer holds it as pending, and its history has it back from the server
        AppTestHelper.waitFor(() -> VisitDiskRepository.getInstance().read(new HistorialVisitByPatientSpecification(
                PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7001")))).size() == 2);
        assertTrue(VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(
                PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7001")))).isEmpty());
    }
}
