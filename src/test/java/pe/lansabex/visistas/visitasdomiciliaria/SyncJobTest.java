/*
 * Takes one actor social from first use through two syncs on a single MainActivitykt, opening each
 * screen from the one before. The first sync, right after the download, must report nothing
 * pending. Two local changes are then made to the child "ANA LUCIA QUISPE ROJAS": the mother's
 * phone and a new visit saved with a photo. The second sync must report one record of each kind,
 * and the server's records are then read back through searchRead to confirm both changes arrived.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterVisitPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;

/** The drawer's sync item sends all the actor social's pending data. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    @Test
    public void syncSendsThePendingChildChangeAndVisit() throws Exception {
        MainActivitykt main = AppTestHelper.actorSocialAfterFirstUse();
        // the GPS on, a few metres from the child's earlier visits, and the automatic time set
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0465, -77.0429);
        AppTestHelper.downloadChildrenMothersAndVisits(main);
        // nothing pending yet
        AppTestHelper.menu(main, R.id.nav_sync);
        main.findViewById(R.id.start).performClick();
        assertEquals("No tiene datos pendientes de sincronizar.", ((TextView) main.findViewById(R.id.progressValue)).getText().toString());

        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The row is found by name rather than by a fixed position, and the same index is used for
        // both the tap and the later swipe; a missing name gives -1, and getChildAt(-1) returns
        // null.
        int ana = AppTestHelper.namesInTheList(list).indexOf("ANA LUCIA QUISPE ROJAS");

        // a pending change of the child: the mother's phone
        list.getChildAt(ana).performClick();
        ContactPatientActivity contact = (ContactPatientActivity) AppTestHelper.next(main);
        // a person edits at least a second after the download (times are stored to the second)
        AppTestHelper.waitForTheSecondAfter(((PatientEntity) contact.getIntent().getSerializableExtra("EXTRA_PATIENT")).created);
        contact.findViewById(R.id.fab_edit_on).performClick();
        ((EditText) contact.findViewById(R.id.input_celularmama)).setText("912345678");
        contact.findViewById(R.id.action_save).performClick();
        // Idling the main looper lets the work posted by the save finish before the list row is
        // swiped.
        shadowOf(getMainLooper()).idle();

        // a pending visit: REGISTRAR, the add button, the form with its photo, save
        AppTestHelper.swipeRowLeftAndTapButton(list, ana, AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        RegisterVisitPatientActivity visits = (RegisterVisitPatientActivity) AppTestHelper.next(main);
        visits.findViewById(R.id.fab_add).performClick();
        RegisterFormActivity form = (RegisterFormActivity) AppTestHelper.next(visits);
        // Runs the work the form posted while opening, before its date field and questionary are
        // used below.
        shadowOf(getMainLooper()).idle();
        // the server's starting visits are dated the 1st of the month: the new one goes on another day
        LocalDate day = LocalDate.now().getDayOfMonth() == 1 ? LocalDate.now().plusDays(1) : LocalDate.now();
        ((EditText) form.findViewById(R.id.input_date)).setText(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        // Takes the first question's radio group. Its buttons are matched by label with
        // contentEquals because getText returns a CharSequence, not a String.
        RadioGroup first = ((RecyclerView) form.findViewById(R.id.questionary)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radiogroup);
        for (int i = 0; i < first.getChildCount(); i++) {
            if ("Sí".contentEquals(((RadioButton) first.getChildAt(i)).getText())) {
                first.getChildAt(i).performClick();
            }
        }
        AppTestHelper.takePhotoWithTheCamera(form);
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(getMainLooper()).idle();
        // isFinishing is true only if the form accepted the data and closed itself, so a refused
        // save fails here rather than at the sync.
        assertTrue(form.isFinishing());
        // Checks that the saved visit is on the local store before any sync starts, so a missing
        // record cannot be confused with a sync failure.
        assertEquals(1, VisitDiskRepository.getInstance().read(new VisitByPatientSpecification(
                PatientDiskRepository.getInstance().get(new PatientByIdSpecification("7001")))).size());

        AppTestHelper.menu(main, R.id.nav_sync);
        main.findViewById(R.id.start).performClick();
        TextView result = main.findViewById(R.id.progressValue);
        // The sync reports asynchronously; the children line comes before the visits line in the
        // final text, so once "Visitas de niños" appears, both parts have finished.
        AppTestHelper.waitFor(() -> result.getText().toString().contains("Visitas de niños"));
        assertEquals("Niños: 1 registro(s) sincronizado(s).\nVisitas de niños: 1 registro(s) sincronizado(s).", result.getText().toString());

        // Reads the mother's phone back from server record 9001 to show the edit on the device was
        // sent.
        Map<?, ?> padron = (Map<?, ?>) AppTestHelper.searchRead("actividades.padron.nominal",
                new Object[]{new Object[]{"id", "=", 9001}}, "madre_celular")[0];
        assertEquals("912345678", padron.get("madre_celular"));
        // Filtering by the chosen day as well as the patient keeps out the server's starting
        // visits, which fall on the 1st. day.toString() gives the ISO year-month-day form.
        Object[] sent = AppTestHelper.searchRead("actividades.registro",
                new Object[]{new Object[]{"paciente_id", "=", 7001}, new Object[]{"fecha_visita_1", "=", day.toString()}}, "id");
        assertEquals(1, sent.length);
    }
}
