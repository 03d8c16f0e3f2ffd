package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterVisitPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;

/** J25: the drawer's sync item sends all the actor social's pending data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChildrenJobsTest.ShadowDeviceSpinner.class)
public class SyncJobTest {

    private MainActivitykt main;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.freshDevice();
        AppTestHelper.startServer();
    }

    @After
    public void tearDown() {
        AppTestHelper.stopServer();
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

    /** Swipes the row left as a finger does and taps its REGISTRAR button. */
    private static void swipeAndRegister(RecyclerView rv, int position) {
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
        touch(rv, MotionEvent.ACTION_DOWN, rv.getWidth() - 200, y);
        touch(rv, MotionEvent.ACTION_UP, rv.getWidth() - 200, y);
        shadowOf(getMainLooper()).idle();
    }

    private static int rowOf(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void syncSendsThePendingChildChangeAndVisit() throws Exception {
        main = AppTestHelper.actorReady();
        // the GPS on, a few metres from the child's earlier visits, and the automatic time set
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-12.0465);
        here.setLongitude(-77.0429);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        AppTestHelper.download(main);
        // nothing pending yet
        AppTestHelper.menu(main, R.id.nav_sync);
        main.findViewById(R.id.start).performClick();
        assertEquals("No tiene datos pendientes de sincronizar.", ((TextView) main.findViewById(R.id.progressValue)).getText().toString());

        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        int ana = rowOf(list, "ANA LUCIA QUISPE ROJAS");

        // a pending change of the child: the mother's phone
        list.getChildAt(ana).performClick();
        ContactPatientActivity contact = (ContactPatientActivity) AppTestHelper.next(main);
        contact.findViewById(R.id.fab_edit_on).performClick();
        ((EditText) contact.findViewById(R.id.input_celularmama)).setText("912345678");
        contact.findViewById(R.id.action_save).performClick();
        shadowOf(getMainLooper()).idle();

        // a pending visit: REGISTRAR, the add button, the form with its photo, save
        swipeAndRegister(list, ana);
        RegisterVisitPatientActivity visits = (RegisterVisitPatientActivity) AppTestHelper.next(main);
        visits.findViewById(R.id.fab_add).performClick();
        RegisterFormActivity form = (RegisterFormActivity) AppTestHelper.next(visits);
        shadowOf(getMainLooper()).idle();
        // the server's starting visits are dated the 1st of the month: the new one goes on another day
        LocalDate day = LocalDate.now().getDayOfMonth() == 1 ? LocalDate.now().plusDays(1) : LocalDate.now();
        ((EditText) form.findViewById(R.id.input_date)).setText(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        RadioGroup first = ((RecyclerView) form.findViewById(R.id.questionary)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radiogroup);
        for (int i = 0; i < first.getChildCount(); i++) {
            if ("Sí".contentEquals(((RadioButton) first.getChildAt(i)).getText())) {
                first.getChildAt(i).performClick();
            }
        }
        // the camera app writes its picture where the form asked
        form.findViewById(R.id.iv_file).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = form.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertEquals(1, VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(
                PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7001")))).size());

        AppTestHelper.menu(main, R.id.nav_sync);
        main.findViewById(R.id.start).performClick();
        TextView result = main.findViewById(R.id.progressValue);
        AppTestHelper.waitFor(() -> result.getText().toString().contains("Visitas de niños"));
        assertEquals("Niños: 1 registro(s) sincronizado(s).\nVisitas de niños: 1 registro(s) sincronizado(s).", result.getText().toString());

        Map<?, ?> padron = (Map<?, ?>) AppTestHelper.searchRead("actividades.padron.nominal",
                new Object[]{new Object[]{"id", "=", 9001}}, "madre_celular")[0];
        assertEquals("912345678", padron.get("madre_celular"));
        Object[] sent = AppTestHelper.searchRead("actividades.registro",
                new Object[]{new Object[]{"paciente_id", "=", 7001}, new Object[]{"fecha_visita_1", "=", day.toString()}}, "id");
        assertEquals(1, sent.length);
    }
}
