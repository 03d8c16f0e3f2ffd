package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.timroes.axmlrpc.XMLRPCClient;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoginActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.PreviewImageActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.SplashActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the job tests: the server stand-in of stubs/ on 127.0.0.1, the app's start from
 * SplashActivity, the login and a user's first use of the app, the device's GPS, clock and camera,
 * the swipe that reveals a list row's buttons, and waiting for the app's background work.
 */
public final class AppTestHelper {

    /**
     * Where {@link #swipeRowLeftAndTapButton} taps, in pixels from the row's right edge: the middle
     * of the first of two 134-pixel swipe buttons (such as REGISTRAR beside HISTORIAL).
     */
    public static final int FIRST_OF_TWO_SWIPE_BUTTONS = 201;
    /** Where {@link #swipeRowLeftAndTapButton} taps: within the last (or only) swipe button. */
    public static final int LAST_SWIPE_BUTTON = 67;

    private static Process server, store;
    public static String url;

    private AppTestHelper() {
    }

    /**
     * For a test class's {@code @Rule}: each test on a fresh device (see {@link #freshDevice()})
     * with the server stand-in started with its starting records, stopped after the test.
     */
    public static TestRule freshDeviceAndServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                freshDevice();
                startServer();
            }

            @Override
            protected void after() {
                stopServer();
                stopStore();
            }
        };
    }

    /** Starts stubs/xmlrpc_server.py with its starting records and points Globals.baseUrl at it. */
    private static void startServer() throws Exception {
        ProcessBuilder pb = new ProcessBuilder("python3", "stubs/xmlrpc_server.py", "--port", "0");
        pb.redirectError(ProcessBuilder.Redirect.INHERIT);
        server = pb.start();
        url = addressOf(server);
        Globals.baseUrl = url;
    }

    /**
     * Starts stubs/store_server.py (in place of one started before) publishing each "PACKAGE=VERSION"
     * given, and points Globals.playStoreUrl at its details page; stopped after the test.
     */
    public static void startStore(String... published) throws Exception {
        stopStore();
        List<String> command = new ArrayList<>(List.of("python3", "stubs/store_server.py", "--port", "0"));
        command.addAll(List.of(published));
        store = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Globals.playStoreUrl = addressOf(store) + "/store/apps/details?id=";
    }

    /** The address of a stand-in of stubs/ once it listens (it prints "PORT n"). */
    private static String addressOf(Process stub) throws IOException {
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8)).readLine();
        assertTrue("stand-in did not start: " + line, line != null && line.startsWith("PORT "));
        return "http://127.0.0.1:" + line.substring(5).trim();
    }

    private static void stopStore() {
        if (store != null) {
            store.destroy();
            store = null;
        }
    }

    /**
     * A new device for the next test: Robolectric keeps the app's static fields between tests, so the
     * disk repository singletons (with their lists and the Context of an earlier test) are dropped.
     */
    private static void freshDevice() throws Exception {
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

    /**
     * Opens the activity that {@code from} started with its extras marshalled as Android does
     * between activities: a Serializable extra arrives as a copy, its Gson maps as LinkedHashMap.
     */
    public static Activity nextWithItsExtrasMarshalled(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return open(sent);
    }

    public static Activity open(Intent intent) {
        return launch(intent).get();
    }

    /** Builds the intent's activity through its whole start, keeping its controller for later steps. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) {
        assertNotNull("no activity started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(getMainLooper()).idle();
            return controller;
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
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The forced password change a first login lands on: the old password, the new one twice,
     * the button; waits until the app restarts at SplashActivity.
     */
    public static void changeTheForcedPassword(MainActivitykt main, String password, String newPassword) {
        ((TextView) main.findViewById(R.id.input_oldpassword)).setText(password);
        ((TextView) main.findViewById(R.id.input_newpassword)).setText(newPassword);
        ((TextView) main.findViewById(R.id.input_confirmpassword)).setText(newPassword);
        click(main, R.id.btn_changelogin);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /** From a SplashActivity the app opened: on to the login screen, and log in online. */
    public static MainActivitykt loginAgainFromTheSplash(Activity splash, String user, String password, int role) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginActivitykt login = (LoginActivitykt) next(splash);
        typeLogin(login, user, password, role);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivitykt) next(login);
    }

    /**
     * A user's first login from the start, the forced password change and the login with the new
     * password; returns the main screen, still without a work period.
     */
    public static MainActivitykt firstLoginWithTheNewPassword(String user, String password, String newPassword, int role) {
        MainActivitykt first = login(user, password, role);
        changeTheForcedPassword(first, password, newPassword);
        return loginAgainFromTheSplash(next(first), user, newPassword, role);
    }

    /**
     * From the drawer: the privacy policy accepted (its box ticked) and the current work
     * period updated; returns the main screen the update restarts.
     */
    public static ActivityController<MainActivitykt> acceptThePrivacyPolicyAndUpdateThePeriod(MainActivitykt main) {
        menu(main, R.id.nav_updateperiod);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) policy.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        click(main, R.id.updateperiodButton);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return launch(shadowOf(main).getNextStartedActivity());
    }

    /**
     * A user's whole first use from the start: login, the forced password change,
     * login again, the privacy policy and the current work period; returns the restarted main screen.
     */
    public static ActivityController<MainActivitykt> firstUseUpToTheCurrentPeriod(String user, String password,
                                                                                  String newPassword, int role) {
        return acceptThePrivacyPolicyAndUpdateThePeriod(firstLoginWithTheNewPassword(user, password, newPassword, role));
    }

    /** The actor social 45678912's first use (see {@link #firstUseUpToTheCurrentPeriod}). */
    public static MainActivitykt actorSocialAfterFirstUse() {
        return firstUseUpToTheCurrentPeriod("45678912", "clave123", "nueva456", 0).get();
    }

    /** The user the device stored under this DNI, or null. */
    public static UserEntity storedUser(String dni) {
        return UserDiskRepository.getInstance().get(new UserByUsernameSpecification(dni));
    }

    /** The download as the user does it: the drawer item, the start button, until "Completado". */
    public static void downloadChildrenMothersAndVisits(MainActivitykt main) {
        menu(main, R.id.nav_descargarninios);
        click(main, R.id.start);
        TextView progress = main.findViewById(R.id.progressValue);
        waitFor(() -> "Completado".contentEquals(progress.getText()));
    }

    /** The button on the open sample download screen, until it ends: it must say "Completado". */
    public static void startTheSampleDownloadAndWait(MainActivitykt main) {
        click(main, R.id.btMonitoreo);
        TextView progress = main.findViewById(R.id.progressValue);
        waitFor(() -> !"Ejecutando...".contentEquals(progress.getText()));
        assertEquals("Completado", progress.getText().toString());
    }

    /** The sample download as the user does it: the drawer item, the plain or photo-evidence tab, the download. */
    public static void downloadTheVerificationSample(MainActivitykt main, boolean withPhotoEvidence) {
        menu(main, R.id.nav_descargarmuestra);
        if (withPhotoEvidence) {
            click(main, R.id.tabVerificacionFotografica);
        }
        startTheSampleDownloadAndWait(main);
    }

    /**
     * The device's GPS on with a fix at this place (as a location update and its last known
     * location), and the automatic time on, as the forms require.
     */
    public static void turnOnGpsAndAutomaticTime(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /**
     * Waits for the clock's next second after a time the app stored ("yyyy-MM-dd HH:mm:ss"), as a
     * person edits at least a second after the download: the app counts a record as changed only
     * while its edit time differs from its download time, both kept to the second.
     */
    public static void waitForTheSecondAfter(String storedTime) {
        waitFor(() -> !new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).equals(storedTime));
    }

    /**
     * The form's camera button (R.id.iv_file): the camera app writes its picture into the file the
     * form created for it (the provider's root "external_files" is the app's external files
     * directory) and answers RESULT_OK.
     */
    public static void takePhotoWithTheCamera(Activity form) {
        click(form, R.id.iv_file);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(form.getExternalFilesDir(null), output.getPath().replaceFirst("^/external_files/", ""));
        assertTrue(file.exists());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A tap on the screen's picture (R.id.imagepatient): the gallery answers with a picture of the
     * device; returns the preview the screen opens with it.
     */
    public static PreviewImageActivity pickThePictureFromTheGallery(Activity screen) throws IOException {
        click(screen, R.id.imagepatient);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(screen.getCacheDir(), "croquis.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        PreviewImageActivity preview = (PreviewImageActivity) next(screen);
        assertNotNull(((ImageView) preview.findViewById(R.id.previewimage)).getDrawable());
        return preview;
    }

    /**
     * Swipes a list's row to the left as a finger does, past the buttons drawn under it, lets it
     * settle and taps at {@code pixelsFromTheRightEdge} (see {@link #FIRST_OF_TWO_SWIPE_BUTTONS},
     * {@link #LAST_SWIPE_BUTTON}). The list is drawn after each move, as a screen would draw it:
     * its swipe callback works out while drawing whether and where its buttons show.
     */
    public static void swipeRowLeftAndTapButton(RecyclerView list, int position, int pixelsFromTheRightEdge) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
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
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        draw(list);
        float tapX = row.getRight() - pixelsFromTheRightEdge;
        long t2 = SystemClock.uptimeMillis();
        touch(list, t2, t2, MotionEvent.ACTION_DOWN, tapX, y);
        touch(list, t2, t2 + 50, MotionEvent.ACTION_UP, tapX, y);
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A frame of the view, as the screen would draw it. */
    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /**
     * The swipe button of a row of a verification sample list (REALIZAR VERIFICACIÓN): the main
     * screen goes to the back and the row's list of verifications opens.
     */
    public static <T extends Activity> ActivityController<T> openTheRowsVerificationList(
            ActivityController<MainActivitykt> main, RecyclerView sample, int position) {
        swipeRowLeftAndTapButton(sample, position, LAST_SWIPE_BUTTON);
        main.pause().stop();
        return launch(shadowOf(main.get()).getNextStartedActivity());
    }

    /** The add button of a list of verifications: the form of a new verification. */
    public static <T extends Activity> ActivityController<T> openANewVerificationForm(Activity verifications) {
        click(verifications, R.id.fab_add_register_monitoring);
        return launch(shadowOf(verifications).getNextStartedActivity());
    }

    /** A tap on the photo evidence of a visit row of a verification form: the zoom dialog it opens. */
    public static DialogFragment tapThePhotoEvidence(FragmentActivity form, RecyclerView visits, int position) {
        row(visits, position).findViewById(R.id.evidencia_fotografica).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment zoom = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("zoom_fragment");
        assertNotNull("no photo opened", zoom);
        return zoom;
    }

    /**
     * The screen turns while a date picker is open on it: the picker comes back, a date is picked
     * on it, and the screen stays open.
     */
    public static void turnTheScreenAndPickADate(ActivityController<? extends Activity> screen) {
        screen.recreate();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(screen.get().isFinishing());
    }

    /** The laid-out row of a list at {@code position}, after the main looper has run. */
    public static View row(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** The text of the view {@code id} of a list's row. */
    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The names (R.id.name) of the rows a list of children or mothers shows, top to bottom. */
    public static List<String> namesInTheList(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * The message of the dialog shown last, while it shows; null when there is none, it is
     * hidden, or it has no message (such as a progress dialog without text).
     */
    public static String shownDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null || message.length() == 0 ? null : message.getText().toString();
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
        Map<String, Object> kw = new HashMap<>();
        kw.put("fields", fields);
        return (Object[]) new XMLRPCClient(new URL(url + "/xmlrpc/2/object")).call("execute_kw",
                Globals.dataBase, 2, Globals.pw, model, "search_read", new Object[]{domain}, kw);
    }

    /**
     * Calls a model's method on the server (execute_kw as the service user) with its positional
     * arguments, as the server's office or the web would: input some tests need beyond the
     * starting records.
     */
    public static Object serverCall(String model, String method, Object[] arguments) throws Exception {
        return new XMLRPCClient(new URL(url + "/xmlrpc/2/object")).call("execute_kw",
                Globals.dataBase, 2, Globals.pw, model, method, arguments);
    }
}
