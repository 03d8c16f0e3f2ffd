/*
 * Robolectric tests for getting into the app: the store-version notice, online login per role and
 * its checks, logging out and logging in offline, password recovery, the forced password change,
 * the privacy policy with the period update, and the home reminder. Most tests go through
 * AppTestHelper's login helpers, then check the drawer and header on screen, the UserEntity stored
 * by storedUser, and server records through searchRead or a direct XML-RPC call. Steps whose
 * results arrive later are awaited with waitFor on a toast, a dialog or the next started activity.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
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
 * Log in online (each role) and offline, recover the password (the coordinator's
 * way in), the forced password change, the privacy policy, updating the period, the home reminder
 * and logging out, driven from SplashActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Role positions handed to the login helpers and typeLogin; CoordinatorJobsTest uses 3 for the
     * coordinator.
     */
    private static final int ACTOR = 0, RESPONSABLE_EESS = 1, GESTOR = 2;

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    /** With a store app on the device, the login screen tells of a newer published version only. */
    @Test
    public void loginScreenTellsOfANewerPublishedVersionOnly() throws Exception {
        // Installing a package under the store's name makes the package manager report the store
        // app as present.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

        // the version this build has, then the app's package not in the store: no notice
        AppTestHelper.startStore(BuildConfig.APPLICATION_ID + "=1.10");
        // startStore takes the package and the version the store should report, as
        // package=version.
        AppTestHelper.start();
        assertNull(AppTestHelper.shownDialogMessage());
        AppTestHelper.startStore("pe.otra.aplicacion=1.11");
        AppTestHelper.start();
        assertNull(AppTestHelper.shownDialogMessage());

        // A version above the build's 1.10 for this package is the one case that brings up the
        // notice.
        AppTestHelper.startStore(BuildConfig.APPLICATION_ID + "=1.11");
        LoginActivitykt login = AppTestHelper.start();
        assertEquals(login.getString(R.string.text_version_available), AppTestHelper.shownDialogMessage());
        // shown in the login screen's window: a device shows no dialog that has none
        assertSame(login.getWindow().getAttributes().token, ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
        // The notice does not block signing in; the login still ends on the main screen.
        AppTestHelper.typeLogin(login, "45678912", "clave123", ACTOR);
        AppTestHelper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(AppTestHelper.next(login) instanceof MainActivitykt);
    }

    /** Each role gets in. */
    @Test
    public void onlineLoginAsEachRoleShowsUserRoleAndItsDrawer() {
        MainActivitykt main = AppTestHelper.login("45678912", "clave123", ACTOR);
        assertHeader(main, "JUAN CARLOS, PEREZ ROJAS", "Actor social del establecimiento", "Agente comunitario de salud");
        // visibleItems keeps menu order, so this list checks both which items show and their
        // order.
        assertEquals(List.of(R.id.nav_home, R.id.nav_conf_detail, R.id.nav_descargarninios, R.id.nav_listadodeninios,
                R.id.nav_listadoMadreGestantes, R.id.nav_sync, R.id.nav_intervention_count, R.id.nav_updateperiod,
                R.id.nav_changepassword, R.id.nav_log_out), visibleItems(main));
        // a new user lands on the forced password change
        assertEquals("Cambiar contraseña", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // The stored user carries the role code and id the server gave.
        UserEntity stored = AppTestHelper.storedUser("45678912");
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
        // Each role's stored role code differs; this one is the gestor's.
        assertEquals("1011", AppTestHelper.storedUser("43344556").coRol);
    }

    /** Login checks: a wrong password, an empty DNI and a role the user does not have are refused. */
    @Test
    public void loginRefusesWrongPasswordEmptyDniAndWrongRole() {
        LoginActivitykt login = AppTestHelper.start();
        // A wrong password is refused by the server: the toast comes later, and the button is
        // usable again.
        AppTestHelper.typeLogin(login, "45678912", "otra1234", ACTOR);
        AppTestHelper.waitFor(() -> "Credenciales incorrectas.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        // An empty DNI is caught on the screen itself, so the error is set at once with no wait.
        AppTestHelper.typeLogin(login, "", "clave123", ACTOR);
        assertEquals("Ingrese un número de DNI válido.",
                String.valueOf(((TextView) login.findViewById(R.id.input_usuario)).getError()));

        // A role the user lacks is refused after the server answers; no screen is started and
        // nothing is stored for that user.
        AppTestHelper.typeLogin(login, "45678912", "clave123", GESTOR);
        AppTestHelper.waitFor(() -> AppTestHelper.shownDialogMessage() != null && AppTestHelper.shownDialogMessage().contains("rol/perfil incorrecto"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UserDiskRepository.getInstance().get(new UserByUsernameSpecification("45678912")));
    }

    /** Logging out closes the stored session; the stored user then logs in with the switch off. */
    @Test
    public void logOutThenOfflineLoginFromStoredUser() {
        MainActivitykt main = AppTestHelper.login("41122334", "eess1234", RESPONSABLE_EESS);
        // Login opens the stored session; logging out closes it.
        assertTrue(AppTestHelper.storedUser("41122334").hasOpenSession);
        AppTestHelper.menu(main, R.id.nav_log_out);
        SplashActivity splash = (SplashActivity) AppTestHelper.next(main);
        assertTrue(main.isFinishing());
        assertFalse(AppTestHelper.storedUser("41122334").hasOpenSession);

        // With the server down, the next login can only use the stored user.
        AppTestHelper.stopServer();
        // Advancing the main looper's clock by 600 ms gives the splash time to start the login
        // screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginActivitykt login = (LoginActivitykt) AppTestHelper.next(splash);
        // The login screen is filled with the stored user's DNI.
        assertEquals("41122334", ((TextView) login.findViewById(R.id.input_usuario)).getText().toString());
        // Clicking this switch sets the login to offline before credentials are typed.
        login.findViewById(R.id.smLogin).performClick();
        AppTestHelper.typeLogin(login, "41122334", "eess1234", RESPONSABLE_EESS);
        main = (MainActivitykt) AppTestHelper.next(login);
        assertHeader(main, "CARMEN ROSA TORRES VEGA", "Responsable de actividades PROMSA del EESS", null);
        assertTrue(AppTestHelper.storedUser("41122334").hasOpenSession);
    }

    /** The coordinator recovers the password (code by e-mail, DNI, birth date) and gets in. */
    @Test
    public void passwordRecoveryLetsTheCoordinatorIn() throws Exception {
        LoginActivitykt login = AppTestHelper.start();
        // Recovery starts from the login screen's forgot-password link.
        AppTestHelper.click(login, R.id.tv_forgot_password);
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) AppTestHelper.next(login);
        ((TextView) forgot.findViewById(R.id.et_usuario)).setText("44455667");
        AppTestHelper.click(forgot, R.id.btn_codigo_verificacion);
        AppTestHelper.waitFor(() -> AppTestHelper.shownDialogMessage() != null && AppTestHelper.shownDialogMessage().startsWith("Se envió el código"));
        // The message shows the address only in masked form.
        assertTrue(AppTestHelper.shownDialogMessage().contains("rch....@example.org"));
        // The code sent is read straight from the server's token record for this login.
        Object[] tokens = AppTestHelper.searchRead("res.users.token", new Object[]{new Object[]{"login", "=", "44455667"}}, "token");
        String code = (String) ((Map<?, ?>) tokens[0]).get("token");

        TextView birth = forgot.findViewById(R.id.et_fecha_nacimiento);
        // Digits typed are shown as day/month/year with slashes.
        birth.setText("28021979");
        assertEquals("28/02/1979", birth.getText().toString());
        ((TextView) forgot.findViewById(R.id.et_codigo_verificacion)).setText(code);
        // Validating the code, DNI and birth date logs the user in and starts the main screen.
        AppTestHelper.click(forgot, R.id.btn_validar);
        AppTestHelper.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        MainActivitykt main = (MainActivitykt) AppTestHelper.next(forgot);

        assertHeader(main, "ROBERTO CHAVEZ MENDOZA", "Coordinador VD - Gobierno Local", null);
        UserEntity stored = AppTestHelper.storedUser("44455667");
        // The recovered account carries the coordinator's role code and is active.
        assertEquals("1002", stored.coRol);
        assertTrue(stored.status);
        // the password is now the DNI and the change screen asks for no old password
        assertEquals("44455667", stored.password);
        assertEquals(View.GONE, main.findViewById(R.id.til_password_old).getVisibility());
    }

    /** The forced change writes the new password on the server and ends at the start screen. */
    @Test
    public void forcedPasswordChangeEndsAtStartAndTheNewPasswordWorks() throws Exception {
        MainActivitykt main = AppTestHelper.login("45678912", "clave123", ACTOR);
        // The helper walks the forced change from the old password to the new one.
        AppTestHelper.changeTheForcedPassword(main, "clave123", "nueva123");
        assertEquals("La contraseña se cambio satisfactoriamente", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // The server now accepts the new password and returns user id 57, the same id stored at
        // first login.
        assertEquals(57, authenticate("45678912", "nueva123"));
        UserEntity stored = AppTestHelper.storedUser("45678912");
        assertEquals("nueva123", stored.password);
        // After the change the stored user holds the new password and the flag for the first
        // change is set.
        assertTrue(stored.change_password_firts);

        // next(main) is the splash started by the change; logging in from it lands on the home
        // screen.
        main = AppTestHelper.loginAgainFromTheSplash(AppTestHelper.next(main), "45678912", "nueva123", ACTOR);
        assertEquals("Principal", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** The policy must be accepted, then the period and its configuration are stored. */
    @Test
    public void privacyPolicyThenUpdatePeriodStoresPeriodAndConfiguration() throws Exception {
        // Starts after the forced change, logged in with the new password.
        MainActivitykt main = AppTestHelper.firstLoginWithTheNewPassword("42233445", "gestor111", "nueva222", GESTOR);
        AppTestHelper.menu(main, R.id.nav_updateperiod);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting without ticking the policy box is refused with a toast and nothing stored.
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Debe aceptar las políticas de privacidad", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestHelper.storedUser("42233445").politica_privacidad);

        AppTestHelper.click(main, R.id.updateperiodButton);
        policy = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) policy.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(AppTestHelper.storedUser("42233445").politica_privacidad);

        AppTestHelper.click(main, R.id.updateperiodButton);
        // Copied into a local that is never reassigned, because the lambda below needs an
        // effectively final variable.
        MainActivitykt updating = main;
        AppTestHelper.waitFor(() -> shadowOf(updating).peekNextStartedActivity() != null);
        assertEquals("Se actualizó el periodo.", ShadowToast.getTextOfLatestToast());
        main = (MainActivitykt) AppTestHelper.next(main);

        // The footer label is built from today: for month 9 the index is 8, giving "SETIEMBRE" and
        // the year.
        LocalDate today = LocalDate.now();
        String period = new String[]{"ENERO", "FEBRERO", "MARZO", "ABRIL", "MAYO", "JUNIO", "JULIO", "AGOSTO",
                "SETIEMBRE", "OCTUBRE", "NOVIEMBRE", "DICIEMBRE"}[today.getMonthValue() - 1] + " " + today.getYear();
        assertEquals("Padron: " + period, ((TextView) main.findViewById(R.id.footerpadron)).getText().toString());
        UserEntity stored = AppTestHelper.storedUser("42233445");
        // The server's periods give id 3 as current and id 2 as closed.
        assertEquals(3, stored.period.getId());
        assertTrue(stored.is_period_current);
        assertEquals(Integer.valueOf(1), stored.periodCurrent.tiempo_llamada_ubicar);
        // Monitoring's end date is fifteen days after today.
        assertEquals(today.plusDays(15).toString(), stored.periodMonitoring.date_end_configuration);
        assertEquals(2, stored.periodClosed.getId());
        assertEquals(4, MotivoVerificacionDiskRepository.getInstance().readAll().size());
        assertFalse(DepartmentDiskRepository.getInstance().readAll().isEmpty());
        // The first monitoring question stored names the model its answers go to.
        assertEquals("actividades.monitoreo.line", MonitoringQuestionaryDiskRepository.getInstance().readAll().get(0).flag_model);

        // updating again within the same period keeps it
        AppTestHelper.menu(main, R.id.nav_updateperiod);
        AppTestHelper.click(main, R.id.updateperiodButton);
        // Another effectively final copy for the lambda that follows.
        MainActivitykt again = main;
        AppTestHelper.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("Su periodo ya está actualizado", ShadowToast.getTextOfLatestToast());
        assertEquals(3, AppTestHelper.storedUser("42233445").period.getId());
    }

    /** An actor social near the closing day is reminded of the days left to sync. */
    @Test
    public void homeRemindsTheDaysLeftToSync() throws Exception {
        // the closing day of the current period is three days ahead
        LocalDate today = LocalDate.now();
        // The closing setting for this month is found by its month as two digits, for example
        // month 3 as "03".
        Object[] closing = AppTestHelper.searchRead("actividades.setting.closing.padron.nominal", new Object[]{
                new Object[]{"month", "=", String.format("%02d", today.getMonthValue())}}, "id");
        Map<String, Object> vals = new HashMap<>();
        // Setting the last opening day three days past today gives the "Queda 3 días" reminder
        // checked below.
        vals.put("last_day_opening_record", today.getDayOfMonth() + 3);
        AppTestHelper.serverCall("actividades.setting.closing.padron.nominal", "write",
                new Object[]{new Object[]{((Map<?, ?>) closing[0]).get("id")}, vals});

        // The whole first use runs after the server change, so the home screen reads the new
        // closing day.
        MainActivitykt main = AppTestHelper.firstUseUpToTheCurrentPeriod("45678912", "clave123", "nueva123", ACTOR).get();

        assertEquals("Queda 3 días para sincronizar sus intervenciones antes que acabe el mes", AppTestHelper.shownDialogMessage());
        // Welcome text is checked only by its start.
        assertTrue(((TextView) main.findViewById(R.id.tvWelcomeMessage)).getText().toString().startsWith("Bienvenido, actor social"));
    }

    // ---------------------------------------------------------------------------------------------

    private static void assertHeader(MainActivitykt main, String name, String role, String tipo) {
        // Name and role are always checked; the type label only when a type is given.
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(name, ((TextView) header.findViewById(R.id.header_nombres)).getText().toString());
        assertEquals(role, ((TextView) header.findViewById(R.id.tvRolUsuario)).getText().toString());
        TextView tvTipo = header.findViewById(R.id.tvTipoActorSocial);
        if (tipo != null) {
            assertEquals(View.VISIBLE, tvTipo.getVisibility());
            assertEquals(tipo, tvTipo.getText().toString());
        }
        // Every header check also needs the footer to show a period.
        assertTrue(((TextView) main.findViewById(R.id.footerpadron)).getText().toString().startsWith("Padron:"));
    }

    /**
     * Collects the ids of visible drawer items in menu order; hidden items are left out.
     */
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

    /**
     * Calls authenticate on the server's common XML-RPC endpoint with the app's database name, and
     * returns whatever the server answers for these credentials.
     */
    private static Object authenticate(String login, String password) throws Exception {
        return new XMLRPCClient(new URL(AppTestHelper.url + "/xmlrpc/2/common"))
                .call("authenticate", Globals.dataBase, login, password, "");
    }
}
