package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.timroes.axmlrpc.XMLRPCClient;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.ForgotPasswordActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoginActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.SplashActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DepartmentDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoVerificacionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/**
 * J2–J9 and J38: log in online (each role) and offline, recover the password (the coordinator's
 * way in), the forced password change, the privacy policy, updating the period, the home reminder
 * and logging out, driven from SplashActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static final int ACTOR = 0, RESPONSABLE_EESS = 1, GESTOR = 2;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.freshDevice();
        AppTestHelper.startServer();
    }

    @After
    public void tearDown() {
        AppTestHelper.stopServer();
    }

    /** J3 (and J2: with a store app present the version check runs and holds nothing up): each role gets in. */
    @Test
    public void onlineLoginAsEachRoleShowsUserRoleAndItsDrawer() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

        MainActivitykt main = AppTestHelper.login("45678912", "clave123", ACTOR);
        assertHeader(main, "JUAN CARLOS, PEREZ ROJAS", "Actor social del establecimiento", "Agente comunitario de salud");
        assertEquals(List.of(R.id.nav_home, R.id.nav_conf_detail, R.id.nav_descargarninios, R.id.nav_listadodeninios,
                R.id.nav_listadoMadreGestantes, R.id.nav_sync, R.id.nav_intervention_count, R.id.nav_updateperiod,
                R.id.nav_changepassword, R.id.nav_log_out), visibleItems(main));
        // a new user lands on the forced password change
        assertEquals("Cambiar contraseña", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        UserEntity stored = storedUser("45678912");
        assertEquals("1010", stored.coRol);
        assertEquals("57", stored.id);

        main = AppTestHelper.login("41122334", "eess1234", RESPONSABLE_EESS);
        assertHeader(main, "CARMEN ROSA TORRES VEGA", "Responsable de actividades PROMSA del EESS", null);
        assertEquals(List.of(R.id.nav_home, R.id.nav_conf_detail, R.id.nav_descargarmuestra, R.id.nav_listadomuestragenerada,
                R.id.nav_listado_madres_gestantes, R.id.nav_updateperiod, R.id.nav_changepassword, R.id.nav_log_out),
                visibleItems(main));

        main = AppTestHelper.login("43344556", "gestor222", GESTOR);
        assertHeader(main, "MARIA ELENA LOPEZ DIAZ", "Promsa - Minsa", "Gestor PI");
        assertEquals(List.of(R.id.nav_home, R.id.nav_conf_detail, R.id.nav_descargarmuestra, R.id.nav_listadomuestragenerada,
                R.id.nav_listado_madres_gestantes, R.id.nav_listado_verificacion_ninios,
                R.id.nav_listado_verificacion_madres_gestantes, R.id.nav_download_technical_assistance,
                R.id.nav_technical_assistance_list, R.id.nav_updateperiod, R.id.nav_changepassword, R.id.nav_log_out),
                visibleItems(main));
        assertEquals("1011", storedUser("43344556").coRol);
    }

    /** J3's checks: a wrong password, an empty DNI and a role the user does not have are refused. */
    @Test
    public void loginRefusesWrongPasswordEmptyDniAndWrongRole() {
        LoginActivitykt login = AppTestHelper.start();
        AppTestHelper.typeLogin(login, "45678912", "otra1234", ACTOR);
        AppTestHelper.waitFor(() -> "Credenciales incorrectas.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        AppTestHelper.typeLogin(login, "", "clave123", ACTOR);
        assertEquals("Ingrese un número de DNI válido.",
                String.valueOf(((TextView) login.findViewById(R.id.input_usuario)).getError()));

        AppTestHelper.typeLogin(login, "45678912", "clave123", GESTOR);
        AppTestHelper.waitFor(() -> dialogText() != null && dialogText().contains("rol/perfil incorrecto"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UserDiskRepository.getInstance().get(new UserByUsernameSpecification("45678912")));
    }

    /** J38 then J4: logging out closes the stored session; the stored user then logs in with the switch off. */
    @Test
    public void logOutThenOfflineLoginFromStoredUser() {
        MainActivitykt main = AppTestHelper.login("41122334", "eess1234", RESPONSABLE_EESS);
        assertTrue(storedUser("41122334").hasOpenSession);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        SplashActivity splash = (SplashActivity) AppTestHelper.next(main);
        assertTrue(main.isFinishing());
        assertFalse(storedUser("41122334").hasOpenSession);

        AppTestHelper.stopServer();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginActivitykt login = (LoginActivitykt) AppTestHelper.next(splash);
        assertEquals("41122334", ((TextView) login.findViewById(R.id.input_usuario)).getText().toString());
        login.findViewById(R.id.smLogin).performClick();
        AppTestHelper.typeLogin(login, "41122334", "eess1234", RESPONSABLE_EESS);
        main = (MainActivitykt) AppTestHelper.next(login);
        assertHeader(main, "CARMEN ROSA TORRES VEGA", "Responsable de actividades PROMSA del EESS", null);
        assertTrue(storedUser("41122334").hasOpenSession);
    }

    /** J5: the coordinator recovers the password (code by e-mail, DNI, birth date) and gets in. */
    @Test
    public void passwordRecoveryLetsTheCoordinatorIn() throws Exception {
        LoginActivitykt login = AppTestHelper.start();
        AppTestHelper.click(login, R.id.tv_forgot_password);
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) AppTestHelper.next(login);
        ((TextView) forgot.findViewById(R.id.et_usuario)).setText("44455667");
        AppTestHelper.click(forgot, R.id.btn_codigo_verificacion);
        AppTestHelper.waitFor(() -> dialogText() != null && dialogText().startsWith("Se envió el código"));
        assertTrue(dialogText().contains("rch....@example.org"));
        Object[] tokens = AppTestHelper.searchRead("res.users.token", new Object[]{new Object[]{"login", "=", "44455667"}}, "token");
        String code = (String) ((Map<?, ?>) tokens[0]).get("token");

        TextView birth = forgot.findViewById(R.id.et_fecha_nacimiento);
        birth.setText("28021979");
        assertEquals("28/02/1979", birth.getText().toString());
        ((TextView) forgot.findViewById(R.id.et_codigo_verificacion)).setText(code);
        AppTestHelper.click(forgot, R.id.btn_validar);
        AppTestHelper.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        MainActivitykt main = (MainActivitykt) AppTestHelper.next(forgot);

        assertHeader(main, "ROBERTO CHAVEZ MENDOZA", "Coordinador VD - Gobierno Local", null);
        UserEntity stored = storedUser("44455667");
        assertEquals("1002", stored.coRol);
        assertTrue(stored.status);
        // the password is now the DNI and the change screen asks for no old password
        assertEquals("44455667", stored.password);
        assertEquals(View.GONE, main.findViewById(R.id.til_password_old).getVisibility());
    }

    /** J6: the forced change writes the new password on the server and ends at the start screen. */
    @Test
    public void forcedPasswordChangeEndsAtStartAndTheNewPasswordWorks() throws Exception {
        MainActivitykt main = AppTestHelper.login("45678912", "clave123", ACTOR);
        changePassword(main, "clave123", "nueva123");
        assertEquals("La contraseña se cambio satisfactoriamente", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertEquals(57, authenticate("45678912", "nueva123"));
        UserEntity stored = storedUser("45678912");
        assertEquals("nueva123", stored.password);
        assertTrue(stored.change_password_firts);

        main = loginFrom((SplashActivity) AppTestHelper.next(main), "45678912", "nueva123", ACTOR);
        assertEquals("Principal", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** J7 and J8: the policy must be accepted, then the period and its configuration are stored. */
    @Test
    public void privacyPolicyThenUpdatePeriodStoresPeriodAndConfiguration() throws Exception {
        MainActivitykt main = loginWithNewPassword("42233445", "gestor111", "nueva222", GESTOR);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_updateperiod, 0);
        shadowOf(getMainLooper()).idle();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Debe aceptar las políticas de privacidad", ShadowToast.getTextOfLatestToast());
        assertFalse(storedUser("42233445").politica_privacidad);

        AppTestHelper.click(main, R.id.updateperiodButton);
        policy = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) policy.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(storedUser("42233445").politica_privacidad);

        AppTestHelper.click(main, R.id.updateperiodButton);
        MainActivitykt updating = main;
        AppTestHelper.waitFor(() -> shadowOf(updating).peekNextStartedActivity() != null);
        assertEquals("Se actualizó el periodo.", ShadowToast.getTextOfLatestToast());
        main = (MainActivitykt) AppTestHelper.next(main);

        LocalDate today = LocalDate.now();
        String period = new String[]{"ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO", "JULIO", "AGOSTO",
                "SETIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE"}[today.getMonthValue() - 1] + " " + today.getYear();
        assertEquals("Padron: " + period, ((TextView) main.findViewById(R.id.footerpadron)).getText().toString());
        UserEntity stored = storedUser("42233445");
        assertEquals(3, stored.period.getId());
        assertTrue(stored.is_period_current);
        assertEquals(Integer.valueOf(1), stored.periodCurrent.tiempo_llamada_ubicar);
        assertEquals(today.plusDays(15).toString(), stored.periodMonitoring.date_end_configuration);
        assertEquals(2, stored.periodClosed.getId());
        assertEquals(4, MotivoVerificacionDiskRepository.getInstance().readAll().size());
        assertFalse(DepartmentDiskRepository.getInstance().readAll().isEmpty());
        assertEquals("actividades.monitoreo.line", MonitoringQuestionaryDiskRepository.getInstance().readAll().get(0).flag_model);

        // updating again within the same period keeps it
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_updateperiod, 0);
        shadowOf(getMainLooper()).idle();
        AppTestHelper.click(main, R.id.updateperiodButton);
        MainActivitykt again = main;
        AppTestHelper.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("Su periodo ya está actualizado", ShadowToast.getTextOfLatestToast());
        assertEquals(3, storedUser("42233445").period.getId());
    }

    /** J9: an actor social near the closing day is reminded of the days left to sync. */
    @Test
    public void homeRemindsTheDaysLeftToSync() throws Exception {
        // the closing day of the current period is three days ahead
        LocalDate today = LocalDate.now();
        Object[] closing = AppTestHelper.searchRead("actividades.setting.closing.padron.nominal", new Object[]{
                new Object[]{"month", "=", String.format("%02d", today.getMonthValue())}}, "id");
        Map<String, Object> vals = new HashMap<>();
        vals.put("last_day_opening_record", today.getDayOfMonth() + 3);
        objectCall("actividades.setting.closing.padron.nominal", "write",
                new Object[]{new Object[]{((Map<?, ?>) closing[0]).get("id")}, vals});

        MainActivitykt main = loginWithNewPassword("45678912", "clave123", "nueva123", ACTOR);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_updateperiod, 0);
        shadowOf(getMainLooper()).idle();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) policy.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AppTestHelper.click(main, R.id.updateperiodButton);
        MainActivitykt updating = main;
        AppTestHelper.waitFor(() -> shadowOf(updating).peekNextStartedActivity() != null);
        main = (MainActivitykt) AppTestHelper.next(main);

        assertEquals("Queda 3 días para sincronizar sus intervenciones antes que acabe el mes", dialogText());
        assertTrue(((TextView) main.findViewById(R.id.tvWelcomeMessage)).getText().toString().startsWith("Bienvenido, actor social"));
    }

    // ---------------------------------------------------------------------------------------------

    private static void assertHeader(MainActivitykt main, String name, String role, String tipo) {
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(name, ((TextView) header.findViewById(R.id.header_nombres)).getText().toString());
        assertEquals(role, ((TextView) header.findViewById(R.id.tvRolUsuario)).getText().toString());
        TextView tvTipo = header.findViewById(R.id.tvTipoActorSocial);
        if (tipo != null) {
            assertEquals(View.VISIBLE, tvTipo.getVisibility());
            assertEquals(tipo, tvTipo.getText().toString());
        }
        assertTrue(((TextView) main.findViewById(R.id.footerpadron)).getText().toString().startsWith("Padron:"));
    }

    private static List<Integer> visibleItems(MainActivitykt main) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                ids.add(menu.getItem(i).getItemId());
            }
        }
        return ids;
    }

    private static UserEntity storedUser(String dni) {
        return UserDiskRepository.getInstance().get(new UserByUsernameSpecification(dni));
    }

    /** Message of the dialog shown last, or null. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Fills the change-password screen the main screen shows and confirms it; ends on the splash. */
    private static void changePassword(MainActivitykt main, String old, String nueva) {
        ((TextView) main.findViewById(R.id.input_oldpassword)).setText(old);
        ((TextView) main.findViewById(R.id.input_newpassword)).setText(nueva);
        ((TextView) main.findViewById(R.id.input_confirmpassword)).setText(nueva);
        AppTestHelper.click(main, R.id.btn_changelogin);
        AppTestHelper.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /** From the splash that the app opened: on to the login screen, and log in. */
    private static MainActivitykt loginFrom(SplashActivity splash, String dni, String password, int role) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginActivitykt login = (LoginActivitykt) AppTestHelper.next(splash);
        AppTestHelper.typeLogin(login, dni, password, role);
        AppTestHelper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivitykt) AppTestHelper.next(login);
    }

    /** First login, the forced change, and the login with the new password. */
    private static MainActivitykt loginWithNewPassword(String dni, String old, String nueva, int role) {
        MainActivitykt main = AppTestHelper.login(dni, old, role);
        changePassword(main, old, nueva);
        return loginFrom((SplashActivity) AppTestHelper.next(main), dni, nueva, role);
    }

    private static Object authenticate(String login, String password) throws Exception {
        return new XMLRPCClient(new URL(AppTestHelper.url + "/xmlrpc/2/common"))
                .call("authenticate", Globals.dataBase, login, password, "");
    }

    private static Object objectCall(String model, String method, Object[] args) throws Exception {
        return new XMLRPCClient(new URL(AppTestHelper.url + "/xmlrpc/2/object"))
                .call("execute_kw", Globals.dataBase, 2, Globals.pw, model, method, args);
    }
}
