package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.TechnicalAssistanceRegistrationFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.TechnicalAssistanceRegistrationListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.TechnicalAssistanceMonthListFragment;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.TechnicalAssistanceWeekListFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonthDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TechnicalAssistanceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TemaTrabajoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonthByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TechnicalAssistanceByIdSpecification;

/**
 * The technical assistance plan of the gestor PROMSA with tipo_promsa "2" (43344556):
 * download it, browse it by month and week, register an assistance and sync its week.
 * The server stand-in gives this user one month with weeks 811 (assistances 821, 822) and 812 (823).
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicalAssistanceJobsTest {

    private static final String DNI = "43344556";
    private static final String NEW_PASSWORD = "gestor2024";

    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    /** The download stores the server's months with their weeks, the topics and the user's assistances. */
    @Test
    public void downloadStoresMonthsWeeksTopicsAndAssistances() throws Exception {
        MainActivitykt main = ready().get();
        download(main);

        UserEntity user = AppTestHelper.storedUser(DNI);
        Map<String, Object> month = (Map<String, Object>) AppTestHelper.searchRead("asistencia.tecnica.settings",
                new Object[0], "nombre")[0];
        List<MonthEntity> months = MonthDiskRepository.getInstance().read(new MonthByUserSpecification(user));
        assertEquals(1, months.size());
        assertEquals(month.get("nombre"), months.get(0).monthName);
        assertEquals(Arrays.asList("811 Semana 1", "812 Semana 2"),
                months.get(0).weekList.stream().map(w -> w.idWeek + " " + w.weekName).sorted().collect(Collectors.toList()));

        List<String> topics = TemaTrabajoDiskRepository.getInstance().readAll().stream().map(t -> t.name).sorted().collect(Collectors.toList());
        assertEquals(names(AppTestHelper.searchRead("tema.trabajo", new Object[0], "name")), topics);

        List<String> assistances = TechnicalAssistanceDiskRepository.getInstance().readAll().stream()
                .filter(t -> t.user.id.equals(user.id))
                .map(t -> t.id + " " + t.datos_bloque.semana.id + " " + t.estado + " " + t.datos_entidad.entidad)
                .sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("821 811 0 MUNICIPALIDAD DISTRITAL DE LIMA", "822 811 0 MUNICIPALIDAD DISTRITAL DE ANCON",
                "823 812 0 MUNICIPALIDAD PROVINCIAL DE BARRANCA"), assistances);
    }

    /** The gestor leaves the screen by the drawer while the plan downloads; it is stored. */
    @Test
    public void downloadEndsAfterTheUserLeftTheScreen() {
        MainActivitykt main = ready().get();
        AppTestHelper.menu(main, R.id.nav_download_technical_assistance);
        main.findViewById(R.id.start).performClick();
        AppTestHelper.menu(main, R.id.nav_home);
        AppTestHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, TechnicalAssistanceDiskRepository.getInstance().readAll().size());
    }

    /**
     * Month → week → drawer → month again, week → back icon → month; then the two assistances of
     * week 1 are registered and the week's sync icon sends them: the server holds them as synced.
     */
    @Test
    public void browseMonthsAndWeeksAndSyncAWeek() throws Exception {
        ActivityController<MainActivitykt> controller = ready();
        MainActivitykt main = controller.get();
        download(main);
        String monthName = MonthDiskRepository.getInstance().read(new MonthByUserSpecification(AppTestHelper.storedUser(DNI))).get(0).monthName;

        RecyclerView weeks = openWeeks(main);
        assertEquals("Listado de " + monthName, text(main, R.id.toolbar_title));
        assertEquals("Semana 1", text(AppTestHelper.row(weeks, 0), R.id.tvWeekName));
        assertEquals("Semana 2", text(AppTestHelper.row(weeks, 1), R.id.tvWeekName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivBackIcon).getVisibility());

        // the drawer finds the month list again, not the week list
        AppTestHelper.menu(main, R.id.nav_technical_assistance_list);
        assertShown(main, TechnicalAssistanceMonthListFragment.class, TechnicalAssistanceMonthListFragment.TAG_FRAGMENT);
        assertEquals(monthName, text(AppTestHelper.row(list(main), 0), R.id.tvMonthName));

        // so does the back icon of the week list
        openWeeks(main);
        AppTestHelper.click(main, R.id.ivBackIcon);
        assertShown(main, TechnicalAssistanceMonthListFragment.class, TechnicalAssistanceMonthListFragment.TAG_FRAGMENT);
        assertEquals(View.GONE, main.findViewById(R.id.ivBackIcon).getVisibility());

        // both assistances of week 1 registered, then the week is synced from its row
        weeks = openWeeks(main);
        ActivityController<TechnicalAssistanceRegistrationListActivity> week1 = openWeek(controller, weeks, 0);
        register(week1, 0, "Seguimiento del padrón nominal", "12");
        register(week1, 1, "Planificación de visitas domiciliarias", "8");
        week1.pause().stop().destroy();
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        weeks = list(main);
        assertEquals("2 Registro(s)", text(AppTestHelper.row(weeks, 0), R.id.numsinc));

        AppTestHelper.row(weeks, 0).findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> "Los registros de asistencia(s) técnica(s) se sincronizaron correctamente."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0 Registro(s)", text(AppTestHelper.row(list(main), 0), R.id.numsinc));
        assertEquals(2, TechnicalAssistanceDiskRepository.getInstance().readAll().stream().filter(t -> t.estado == 2).count());

        Object[] records = AppTestHelper.searchRead("asistencia.tecnica.registro", new Object[]{new Object[]{"id", "in", new Object[]{821, 822}}},
                "estado", "work_id", "num_participante", "modalidad", "latitud_registro", "longitud_registro", "img_ficha_atencion_lg", "date_start");
        assertEquals(2, records.length);
        for (Object o : records) {
            Map<String, Object> r = (Map<String, Object>) o;
            assertEquals(2, r.get("estado"));
            assertEquals("presencial", r.get("modalidad"));
            assertEquals("-12.0464", r.get("latitud_registro"));
            assertEquals("-77.0428", r.get("longitud_registro"));
            assertTrue(String.valueOf(r.get("img_ficha_atencion_lg")).length() > 20);
            assertTrue(String.valueOf(r.get("date_start")).endsWith(" 9:0"));
        }
    }

    /** Back on the month list after leaving the app, a tap on the month still opens its weeks. */
    @Test
    public void monthOpensItsWeeksAfterReturningToTheApp() {
        ActivityController<MainActivitykt> controller = ready();
        MainActivitykt main = controller.get();
        download(main);
        AppTestHelper.menu(main, R.id.nav_technical_assistance_list);
        controller.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();

        AppTestHelper.row(list(main), 0).performClick();
        shadowOf(getMainLooper()).idle();
        assertShown(main, TechnicalAssistanceWeekListFragment.class, TechnicalAssistanceWeekListFragment.TAG_FRAGMENT);
    }

    /**
     * When the server takes a week's sync only in part: the assistance it took is no longer
     * pending, the one it refused stays pending, with the server's error.
     */
    @Test
    public void weekSyncTakenInPartLeavesOnlyTheRefusedAssistancePending() throws Exception {
        ActivityController<MainActivitykt> controller = ready();
        MainActivitykt main = controller.get();
        download(main);
        ActivityController<TechnicalAssistanceRegistrationListActivity> week1 = openWeek(controller, openWeeks(main), 0);
        register(week1, 0, "Seguimiento del padrón nominal", "12");
        register(week1, 1, "Planificación de visitas domiciliarias", "8");
        week1.pause().stop().destroy();
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        // meanwhile the office hands assistance 822 over to another user, so the server refuses it
        AppTestHelper.serverCall("asistencia.tecnica.registro", "write", new Object[]{new Object[]{822}, Map.of("gestor_user_id", 2)});

        AppTestHelper.row(list(main), 0).findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> "Los registros de asistencia(s) técnica(s) no fueron actualizados en su totalidad."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, TechnicalAssistanceDiskRepository.getInstance().get(new TechnicalAssistanceByIdSpecification("821")).estado);
        TechnicalAssistanceEntity refused = TechnicalAssistanceDiskRepository.getInstance().get(new TechnicalAssistanceByIdSpecification("822"));
        assertEquals(1, refused.estado);
        assertFalse(refused.error.isEmpty());
    }

    /**
     * The week's list shows its two assistances; the first is registered with topic, photo and
     * location, and is stored as pending ("Por enviar") with no error.
     */
    @Test
    public void registerAnAssistanceFromTheWeekList() {
        ActivityController<TechnicalAssistanceRegistrationListActivity> week1 = firstWeekAfterTheDownload();
        TechnicalAssistanceRegistrationListActivity list = week1.get();
        assertEquals("Semana 1", text(list, R.id.tv_titlte));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Registrado", text(AppTestHelper.row(rows, 0), R.id.tvEstado));

        register(week1, 0, "Seguimiento del padrón nominal", "15");

        assertEquals("Por enviar", text(AppTestHelper.row(rows, 0), R.id.tvEstado));
        assertEquals("Registrado", text(AppTestHelper.row(rows, 1), R.id.tvEstado));
        TechnicalAssistanceEntity stored = TechnicalAssistanceDiskRepository.getInstance().get(new TechnicalAssistanceByIdSpecification("821"));
        assertEquals(1, stored.estado);
        assertEquals("", stored.error);
        assertEquals("2", stored.tema_trabajado);
        assertEquals("15", stored.numero_participantes);
        assertEquals("1", stored.modalidad);
        assertEquals(stored.fecha_programada, stored.fecha_inicio);
        assertEquals("9:0", stored.hora_inicio);
        assertEquals("11:30", stored.hora_fin);
        assertEquals("-12.0464", stored.latitud);
        assertEquals("-77.0428", stored.longitud);
        assertTrue(new File(stored.registro_fotografico).length() > 0);
    }

    /**
     * The form's checks: with the GPS off nothing is saved; with no topic and no photo the record is
     * saved pending, with the missing data as its error, and the user is asked whether to leave.
     */
    @Test
    public void formRefusesWithoutGpsAndStoresWhatIsMissing() {
        ActivityController<TechnicalAssistanceRegistrationListActivity> week1 = firstWeekAfterTheDownload();
        location(true);
        TechnicalAssistanceRegistrationFormActivity form = openForm(week1, 0);
        fill(form, null, "10");

        location(false);
        AppTestHelper.click(form, R.id.bt_save);
        assertTrue(dialogText().startsWith("El GPS está deshabilitado"));
        assertEquals(0, TechnicalAssistanceDiskRepository.getInstance().get(new TechnicalAssistanceByIdSpecification("821")).estado);

        location(true);
        AppTestHelper.click(form, R.id.bt_save);
        TechnicalAssistanceEntity stored = TechnicalAssistanceDiskRepository.getInstance().get(new TechnicalAssistanceByIdSpecification("821"));
        assertEquals(1, stored.estado);
        assertEquals("No está registrando los siguientes datos:\n - Tema trabajado\n - Registro fotográfico", stored.error);
        assertTrue(dialogText().endsWith("¿Desea salir del formulario de registro de asistencia técnica?"));
        assertFalse(form.isFinishing());
    }

    /**
     * The form opened before the device had a fix refuses to save; once the fix arrives, the same
     * form saves with it.
     */
    @Test
    public void formSavesWithTheFixThatArrivedAfterItOpened() {
        ActivityController<TechnicalAssistanceRegistrationListActivity> week1 = firstWeekAfterTheDownload();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TechnicalAssistanceRegistrationFormActivity form = openForm(week1, 0);
        fill(form, "Seguimiento del padrón nominal", "12");
        AppTestHelper.takePhotoWithTheCamera(form);
        AppTestHelper.click(form, R.id.bt_save);
        assertTrue(dialogText().startsWith("No se puede obtener una ubicación GPS válida"));

        location(true);
        AppTestHelper.click(form, R.id.bt_save);
        assertTrue(form.isFinishing());
        TechnicalAssistanceEntity stored = TechnicalAssistanceDiskRepository.getInstance().get(new TechnicalAssistanceByIdSpecification("821"));
        assertEquals("-12.0464 -77.0428", stored.latitud + " " + stored.longitud);
    }

    /** A camera closed without a picture keeps the photo taken before it. */
    @Test
    public void cancelledCameraKeepsThePhotoTakenBefore() {
        ActivityController<TechnicalAssistanceRegistrationListActivity> week1 = firstWeekAfterTheDownload();
        location(true);
        TechnicalAssistanceRegistrationFormActivity form = openForm(week1, 0);
        fill(form, "Seguimiento del padrón nominal", "12");
        AppTestHelper.takePhotoWithTheCamera(form);

        AppTestHelper.click(form, R.id.iv_file);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppTestHelper.click(form, R.id.bt_save);
        TechnicalAssistanceEntity stored = TechnicalAssistanceDiskRepository.getInstance().get(new TechnicalAssistanceByIdSpecification("821"));
        assertTrue(new File(stored.registro_fotografico).length() > 0);
    }

    /** The date picker left open survives the form being rebuilt, as on a screen rotation. */
    @Test
    public void openDatePickerSurvivesTheFormBeingRebuilt() {
        ActivityController<TechnicalAssistanceRegistrationListActivity> week1 = firstWeekAfterTheDownload();
        AppTestHelper.row(week1.get().findViewById(R.id.recyclerView), 0).performClick();
        shadowOf(getMainLooper()).idle();
        ActivityController<TechnicalAssistanceRegistrationFormActivity> form = AppTestHelper.launch(shadowOf(week1.get()).getNextStartedActivity());
        AppTestHelper.click(form.get(), R.id.etFechaInicio);

        form.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    // ---------------------------------------------------------------------------------------------

    /** The gestor's first use: login, the forced password change, login again, the policy and the period. */
    private static ActivityController<MainActivitykt> ready() {
        return AppTestHelper.firstUseUpToTheCurrentPeriod(DNI, "gestor222", NEW_PASSWORD, 2);
    }

    /** From the drawer: the download button, until the screen says it is done. */
    private static void download(MainActivitykt main) {
        AppTestHelper.menu(main, R.id.nav_download_technical_assistance);
        AppTestHelper.click(main, R.id.start);
        AppTestHelper.waitFor(() -> !main.findViewById(R.id.progressbar).isShown());
        assertEquals("Completado", text(main, R.id.value));
    }

    /** First use, the download, then the first month's first week: its registration list. */
    private static ActivityController<TechnicalAssistanceRegistrationListActivity> firstWeekAfterTheDownload() {
        ActivityController<MainActivitykt> controller = ready();
        download(controller.get());
        return openWeek(controller, openWeeks(controller.get()), 0);
    }

    /** The drawer's list of months, then a tap on the first month: its week list. */
    private static RecyclerView openWeeks(MainActivitykt main) {
        AppTestHelper.menu(main, R.id.nav_technical_assistance_list);
        AppTestHelper.row(list(main), 0).performClick();
        shadowOf(getMainLooper()).idle();
        assertShown(main, TechnicalAssistanceWeekListFragment.class, TechnicalAssistanceWeekListFragment.TAG_FRAGMENT);
        return list(main);
    }

    /** Swipes the week's row, taps "REGISTRAR" and opens the week's registration list. */
    private static ActivityController<TechnicalAssistanceRegistrationListActivity> openWeek(
            ActivityController<MainActivitykt> main, RecyclerView weeks, int position) {
        AppTestHelper.swipeRowLeftAndTapButton(weeks, position, AppTestHelper.LAST_SWIPE_BUTTON);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(intent);
        main.pause().stop();
        return AppTestHelper.launch(intent);
    }

    private static TechnicalAssistanceRegistrationFormActivity openForm(
            ActivityController<TechnicalAssistanceRegistrationListActivity> week, int position) {
        AppTestHelper.row(week.get().findViewById(R.id.recyclerView), position).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(week.get()).getNextStartedActivity();
        week.pause().stop();
        return (TechnicalAssistanceRegistrationFormActivity) AppTestHelper.open(intent);
    }

    /** Opens the row's form at a known place, fills it, takes its photo, saves and returns to the list. */
    private static void register(ActivityController<TechnicalAssistanceRegistrationListActivity> week, int position,
                                 String topic, String participants) {
        location(true);
        TechnicalAssistanceRegistrationFormActivity form = openForm(week, position);
        fill(form, topic, participants);
        AppTestHelper.takePhotoWithTheCamera(form);
        AppTestHelper.click(form, R.id.bt_save);
        assertTrue(form.isFinishing());
        week.restart().start().resume();
        shadowOf(getMainLooper()).idle();
    }

    private static void fill(TechnicalAssistanceRegistrationFormActivity form, String topic, String participants) {
        pickDate(form, R.id.etFechaInicio);
        pickDate(form, R.id.etFechaFin);
        pickTime(form, R.id.etHoraInicio, 9, 0);
        pickTime(form, R.id.etHoraFin, 11, 30);
        if (topic != null) {
            choose(form.findViewById(R.id.spTemaTrabajado), topic);
        }
        choose(form.findViewById(R.id.spModalidad), "Presencial");
        ((EditText) form.findViewById(R.id.etNumeroParticipantes)).setText(participants);
        ((EditText) form.findViewById(R.id.etAcuerdogenerado)).setText("Reunión mensual del comité");
        ((EditText) form.findViewById(R.id.etObservacion)).setText("Sin observaciones");
    }

    /** The picker is locked to the scheduled date; the user accepts it. */
    private static void pickDate(Activity form, int field) {
        AppTestHelper.click(form, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void pickTime(Activity form, int field, int hour, int minute) {
        AppTestHelper.click(form, field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void choose(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((DropDown) spinner.getItemAtPosition(i)).value.equals(label)) {
                spinner.setSelection(i);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** The device's GPS: on with a fix in Lima (and the automatic time on), or off with no fix. */
    private static void location(boolean on) {
        if (on) {
            AppTestHelper.turnOnGpsAndAutomaticTime(-12.0464, -77.0428);
            return;
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    /** The fragment on screen is of this class, and the drawer and back icon find it under its own tag. */
    private static void assertShown(MainActivitykt main, Class<? extends Fragment> cls, String tag) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.activity_content);
        assertTrue(cls.isInstance(shown));
        Fragment tagged = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(cls.isInstance(tagged) && tagged.isAdded());
    }

    private static RecyclerView list(MainActivitykt main) {
        return main.findViewById(R.id.recyclerView);
    }

    /** The message of the form's dialog shown last: an AndroidX AlertDialog, still showing. */
    private static String dialogText() {
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String message = AppTestHelper.shownDialogMessage();
        assertNotNull(message);
        return message;
    }

    private static List<String> names(Object[] records) {
        return Arrays.stream(records).map(r -> (String) ((Map<String, Object>) r).get("name")).sorted().collect(Collectors.toList());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
