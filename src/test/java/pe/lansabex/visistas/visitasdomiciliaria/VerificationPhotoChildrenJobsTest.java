/*
 * Drives the child photo-verification flow end to end through Robolectric: first use up to the
 * current period, the sample download, the children list, one child's verification list and a new
 * verification form. The rule gives each test a fresh device and server, and setUp turns on GPS
 * and automatic time before any screen opens. The first test saves a verification and syncs it
 * from the child's row, then checks the server's closed lines and the disk repository. The second
 * takes the location permission away after the download and checks that the add button still opens
 * the form.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPatientVerificationWithPhotographyFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPatientVerificationWithPhotographyListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;

/**
 * The gestor PROMSA verifies a sampled child's visits on the sample with photo evidence and
 * syncs it, from the app's start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationPhotoChildrenJobsTest {

    /**
     * As a JUnit rule it wraps each test method, so each test starts from the state
     * freshDeviceAndServer sets up.
     */
    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    @Before
    public void setUp() {
        // GPS on with a fix, automatic time on, as the verification screens require
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0453, -77.0312);
    }

    @Test
    public void gestorVerifiesChildWithPhotoEvidenceAndSyncs() throws Exception {
        ActivityController<MainActivitykt> main = AppTestHelper.firstUseUpToTheCurrentPeriod("43344556", "gestor222", "gestor333", 2);
        // The children list below is filled from this sample, which the test expects to hold two
        // children.
        AppTestHelper.downloadTheVerificationSample(main.get(), true);

        AppTestHelper.menu(main.get(), R.id.nav_listado_verificacion_ninios);
        RecyclerView children = main.get().findViewById(R.id.rvPatientVerificationWithPhotography);
        assertEquals(2, children.getAdapter().getItemCount());
        // The adapter's row order isn't assumed: the loop finds DIEGO's position and requires the
        // other row to be ANA, and the assert after it fails if DIEGO is absent.
        int diego = -1;
        for (int i = 0; i < 2; i++) {
            if (AppTestHelper.rowText(children, i, R.id.documento_nombre).equals("(78945613) DIEGO ALONSO MAMANI CCAHUANA")) {
                diego = i;
            } else {
                assertEquals("(78945612) ANA LUCIA QUISPE ROJAS", AppTestHelper.rowText(children, i, R.id.documento_nombre));
            }
        }
        assertTrue(diego >= 0);
        // the screen turned while the list shows: opened again, it shows the same children
        main.recreate();
        // After recreate the old activity's views are gone, so the list is looked up again, and
        // DIEGO must sit at the same position as before.
        AppTestHelper.menu(main.get(), R.id.nav_listado_verificacion_ninios);
        children = main.get().findViewById(R.id.rvPatientVerificationWithPhotography);
        assertEquals(2, children.getAdapter().getItemCount());
        assertEquals("(78945613) DIEGO ALONSO MAMANI CCAHUANA", AppTestHelper.rowText(children, diego, R.id.documento_nombre));

        ActivityController<RegisterPatientVerificationWithPhotographyListActivity> list =
                AppTestHelper.openTheRowsVerificationList(main, children, diego);
        ActivityController<RegisterPatientVerificationWithPhotographyFormActivity> form =
                AppTestHelper.openANewVerificationForm(list.get());

        // the child's home visit with the photo of its sheet, and the phone follow-up
        assertEquals("Visita Presencial (1)", ((TextView) form.get().findViewById(R.id.tvCantidadPresencial)).getText().toString());
        assertEquals("Seguimiento Telefónico (1)", ((TextView) form.get().findViewById(R.id.tvCantidadLlamada)).getText().toString());
        RecyclerView visits = form.get().findViewById(R.id.rvVisitaPresencial);
        // Only the time of the photo is checked, not its date.
        assertTrue(AppTestHelper.rowText(visits, 0, R.id.fecha_fotografia).endsWith(" 10:30:00"));
        // a tap on the photo opens it, from the file the download saved
        DialogFragment zoom = AppTestHelper.tapThePhotoEvidence(form.get(), visits, 0);
        // The dialog gets the image path in its arguments under "path_image", and a non-zero
        // length shows the downloaded file has content.
        assertTrue(new File(zoom.requireArguments().getString("path_image")).length() > 0);
        assertNotNull(((ImageView) zoom.getDialog().findViewById(R.id.iv_image_zoom)).getDrawable());
        // Dismissed so the dialog no longer covers the form before its fields are set.
        zoom.dismiss();
        ((Spinner) form.get().findViewById(R.id.spInvalidInterventions)).setSelection(1);
        ((EditText) form.get().findViewById(R.id.etObservacion)).setText("Ficha conforme");
        // Saving closes the form, which sends the test back to the main activity.
        AppTestHelper.click(form.get(), R.id.action_save);
        assertTrue(form.get().isFinishing());

        // restart keeps the same activity instance, so the children RecyclerView found earlier
        // stays valid, and idling the looper runs the posted refresh before the header is read.
        main.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("Listado de verificación fotográfica de niños (2 niños)",
                ((TextView) main.get().findViewById(R.id.tvMonitoreo)).getText().toString());
        // One saved verification is waiting to sync on DIEGO's row.
        assertEquals("1 Registro(s)", AppTestHelper.rowText(children, diego, R.id.numsinc));
        children.getLayoutManager().findViewByPosition(diego).findViewById(R.id.iconsinc).performClick();
        // waitFor keeps checking until the sync's success toast shows.
        AppTestHelper.waitFor(() -> "El registro de verificación se sincronizó correctamente.".equals(ShadowToast.getTextOfLatestToast()));

        // Only lines in state "close" are read, and exactly one must exist: the one this sync
        // sent, with spinner position 1 reported as "positivo".
        Object[] lines = AppTestHelper.searchRead("actividades.monitoreo.photography.line",
                new Object[]{new Object[]{"state", "=", "close"}}, "id", "resultado", "observacion", "monitoring_user_id", "fecha_monitoreo");
        assertEquals(1, lines.length);
        Map<?, ?> line = (Map<?, ?>) lines[0];
        assertEquals(4701, line.get("id"));
        assertEquals("positivo", line.get("resultado"));
        assertEquals("Ficha conforme", line.get("observacion"));
        // The field comes back as an array, and its first item is compared.
        assertEquals(60, ((Object[]) line.get("monitoring_user_id"))[0]);
        // The local record marked with monitoring "1" is the one just saved; after the sync it
        // reads "Registrado", and its visit date is what the server stores as fecha_monitoreo.
        VisitEntity stored = VisitVerificationWithPhotographyDiskRepository.getInstance().readAll().stream()
                .filter(v -> "1".equals(v.monitoring)).findFirst().get();
        assertEquals("Registrado", stored.estado);
        assertEquals(stored.fecha_visita, line.get("fecha_monitoreo"));
    }

    @Test
    public void gestorWithoutLocationPermissionStartsAVerification() {
        ActivityController<MainActivitykt> main = AppTestHelper.firstUseUpToTheCurrentPeriod("43344556", "gestor222", "gestor333", 2);
        AppTestHelper.downloadTheVerificationSample(main.get(), true);
        // the location permission taken back in the device's settings
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        AppTestHelper.menu(main.get(), R.id.nav_listado_verificacion_ninios);
        RecyclerView children = main.get().findViewById(R.id.rvPatientVerificationWithPhotography);
        ActivityController<RegisterPatientVerificationWithPhotographyListActivity> list =
                AppTestHelper.openTheRowsVerificationList(main, children, 0);
        // Without the permission the add button still starts the form, and the list activity
        // finishes.
        AppTestHelper.click(list.get(), R.id.fab_add_register_monitoring);
        assertEquals(RegisterPatientVerificationWithPhotographyFormActivity.class.getName(),
                shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.get().isFinishing());
    }
}
