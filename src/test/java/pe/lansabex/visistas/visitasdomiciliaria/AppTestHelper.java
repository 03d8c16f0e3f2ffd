package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.timroes.axmlrpc.XMLRPCClient;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoginActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.SplashActivity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the job tests: the server stand-in of stubs/ on 127.0.0.1, the app's start from
 * SplashActivity, the login as a user would type it, and waiting for the app's background work.
 */
public final class AppTestHelper {

    private static Process server;
    public static String url;

    private AppTestHelper() {
    }

    /** Starts stubs/xmlrpc_server.py with its starting records and points Globals.baseUrl at it. */
    public static void startServer() throws Exception {
        ProcessBuilder pb = new ProcessBuilder("python3", "stubs/xmlrpc_server.py", "--port", "0");
        pb.redirectError(ProcessBuilder.Redirect.INHERIT);
        server = pb.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        assertTrue("server did not start: " + line, line != null && line.startsWith("PORT "));
        url = "http://127.0.0.1:" + line.substring(5).trim();
        Globals.baseUrl = url;
    }

    /**
     * A new device for the next test: Robolectric keeps the app's static fields between tests, so the
     * disk repository singletons (with their lists and the Context of an earlier test) are dropped.
     */
    public static void freshDevice() throws Exception {
        String pkg = "pe.lansabex.visistas.visitasdomiciliaria.repository.disk";
        java.io.File dir = new java.io.File(AppTestHelper.class.getResource("/" + pkg.replace('.', '/')).toURI());
        for (String name : dir.list()) {
            if (name.endsWith("DiskRepository.class")) {
                java.lang.reflect.Field f = Class.forName(pkg + "." + name.replace(".class", "")).getDeclaredField("sSoleInstance");
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // also the location holder (listeners on an earlier LocationManager) and FileProvider's
        // cached roots (the files directory of an earlier test)
        for (String[] field : new String[][]{{"pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils", "sSoleInstance"},
                {"androidx.core.content.FileProvider", "sCache"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, field[1].equals("sCache") ? new HashMap<>() : null);
        }
    }

    public static void stopServer() {
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    /** The app's start: SplashActivity with its permissions granted, on to the login screen. */
    public static LoginActivitykt start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return (LoginActivitykt) next(splash);
    }

    /** Opens the activity that {@code from} started, as Android would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the login as a user would and presses the button; {@code role} is the spinner's position. */
    public static void typeLogin(LoginActivitykt login, String user, String password, int role) {
        ((TextView) login.findViewById(R.id.input_usuario)).setText(user);
        ((TextView) login.findViewById(R.id.input_password)).setText(password);
        ((AppCompatSpinner) login.findViewById(R.id.spTipoUsuario)).setSelection(role);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in online from the start and returns the main screen. */
    public static MainActivitykt login(String user, String password, int role) {
        LoginActivitykt login = start();
        typeLogin(login, user, password, role);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivitykt) next(login);
    }

    /** Chooses a drawer item of the main screen as the user does. */
    public static void menu(MainActivitykt main, int id) {
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The actor social's first use from the start: login, the forced password change, login again,
     * the privacy policy and the current work period (J3, J6–J8); returns the restarted main screen.
     */
    public static MainActivitykt actorReady() {
        MainActivitykt first = login("45678912", "clave123", 0);
        ((TextView) first.findViewById(R.id.input_oldpassword)).setText("clave123");
        ((TextView) first.findViewById(R.id.input_newpassword)).setText("nueva456");
        ((TextView) first.findViewById(R.id.input_confirmpassword)).setText("nueva456");
        first.findViewById(R.id.btn_changelogin).performClick();
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Activity splash = next(first);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginActivitykt login = (LoginActivitykt) next(splash);
        typeLogin(login, "45678912", "nueva456", 0);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivitykt main = (MainActivitykt) next(login);
        menu(main, R.id.nav_updateperiod);
        android.app.AlertDialog policy = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) policy.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        policy.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.updateperiodButton).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return (MainActivitykt) next(main);
    }

    /** J10 as the user does it: the drawer item, the start button, until "Completado". */
    public static void download(MainActivitykt main) {
        menu(main, R.id.nav_descargarninios);
        main.findViewById(R.id.start).performClick();
        TextView progress = main.findViewById(R.id.progressValue);
        waitFor(() -> "Completado".contentEquals(progress.getText()));
    }

    /** Runs the main looper until {@code done} holds, letting the app's background threads work. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Reads the server's records as the app's own client does (execute_kw search_read). */
    public static Object[] searchRead(String model, Object[] domain, String... fields) throws Exception {
        XMLRPCClient client = new XMLRPCClient(new URL(url + "/xmlrpc/2/object"));
        Map<String, Object> kw = new HashMap<>();
        kw.put("fields", fields);
        return (Object[]) client.call("execute_kw", Globals.dataBase, 2, Globals.pw, model, "search_read",
                new Object[]{domain}, kw);
    }
}
