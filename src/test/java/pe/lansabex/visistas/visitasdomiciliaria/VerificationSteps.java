package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoginActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;

/**
 * Steps the verification job tests share: the PROMSA user's first use of the app, the sample
 * download, the swipe that reveals a row's button, and the device's GPS and automatic time.
 */
final class VerificationSteps {

    private VerificationSteps() {
    }

    /** GPS on with a fix, automatic time on, as the verification screens require. */
    static void device() throws Exception {
        AppTestHelper.freshDevice();
        Context app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-12.0453);
        here.setLongitude(-77.0312);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * First use from the start: login, the forced password change, login again, the privacy
     * policy and the work period; returns the restarted main screen.
     */
    static ActivityController<MainActivitykt> ready(String user, String pass, String newPass, int role) {
        MainActivitykt first = AppTestHelper.login(user, pass, role);
        ((TextView) first.findViewById(R.id.input_oldpassword)).setText(pass);
        ((TextView) first.findViewById(R.id.input_newpassword)).setText(newPass);
        ((TextView) first.findViewById(R.id.input_confirmpassword)).setText(newPass);
        first.findViewById(R.id.btn_changelogin).performClick();
        AppTestHelper.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Activity splash = AppTestHelper.next(first);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginActivitykt login = (LoginActivitykt) AppTestHelper.next(splash);
        AppTestHelper.typeLogin(login, user, newPass, role);
        AppTestHelper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivitykt main = (MainActivitykt) AppTestHelper.next(login);

        AppTestHelper.menu(main, R.id.nav_updateperiod);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) policy.findViewById(R.id.cbPoliticaPrivacidad)).setChecked(true);
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AppTestHelper.click(main, R.id.updateperiodButton);
        AppTestHelper.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return launch(shadowOf(main).getNextStartedActivity());
    }

    /** J31 as the user does it: the drawer item, the plain or photo tab, the button, "Completado". */
    static void downloadSample(MainActivitykt main, boolean photo) {
        AppTestHelper.menu(main, R.id.nav_descargarmuestra);
        if (photo) {
            AppTestHelper.click(main, R.id.tabVerificacionFotografica);
        }
        AppTestHelper.click(main, R.id.btMonitoreo);
        TextView progress = main.findViewById(R.id.progressValue);
        AppTestHelper.waitFor(() -> !"Ejecutando...".contentEquals(progress.getText()));
        assertEquals("Completado", progress.getText().toString());
    }

    static <T extends Activity> ActivityController<T> launch(Intent intent) {
        assertNotNull(intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(getMainLooper()).idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the row's view {@code id} at {@code position} of a list. */
    static String rowText(RecyclerView rv, int position, int id) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Swipes a row to the left as a finger does, lets it settle and taps the button the swipe
     * reveals at the row's right end.
     */
    static void swipeAndTap(RecyclerView rv, int position) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = rv.getWidth() - 10;
        float far = x - rv.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        touch(rv, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(rv, t, t + 20, MotionEvent.ACTION_MOVE, x - 20, y);
        touch(rv, t, t + 40, MotionEvent.ACTION_MOVE, far, y);
        draw(rv);
        touch(rv, t, t + 60, MotionEvent.ACTION_UP, far, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        draw(rv);
        long t2 = SystemClock.uptimeMillis();
        touch(rv, t2, t2, MotionEvent.ACTION_DOWN, x - 40, y);
        touch(rv, t2, t2 + 30, MotionEvent.ACTION_UP, x - 40, y);
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A frame of the list: its swipe decorations draw and record where their buttons are. */
    private static void draw(View v) {
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
