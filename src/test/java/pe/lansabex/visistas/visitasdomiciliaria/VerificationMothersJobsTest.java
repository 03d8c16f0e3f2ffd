/*
 * Robolectric tests of the pregnant mothers' verification flow. Each test resets the device and
 * server, sets a GPS fix, completes first use up to the current period with AppTestHelper,
 * downloads a sample (plain for role 1, with photos for role 2) and opens a mothers list from the
 * drawer. From a row, openForm or the AppTestHelper calls open the row's verification list and
 * then a new form. Results are checked on the device through verifications, which keeps only
 * form-made records, and on the server through searchRead on lines in state "close". position
 * finds rows by their displayed text, so the tests don't depend on list order.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPregnantMotherVerificationFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPregnantMotherVerificationListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPregnantMotherVerificationWithPhotographyFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPregnantMotherVerificationWithPhotographyListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;

/**
 * The responsable PROMSA del EESS verifies a sampled pregnant mother's visits and syncs it,
 * and the gestor PROMSA does the same on the sample with photo evidence, from the app's
 * start against the server stand-in; plus the mistakes the verification form refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationMothersJobsTest {

    /**
     * The toast text that marks a finished sync; the wait in both sync tests ends on it.
     */
    private static final String SYNCED = "El registro de verificación se sincronizó correctamente.";

    /**
     * Resets device and server before each test, so each one starts with no verification.
     */
    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    @Before
    public void setUp() {
        // GPS on with a fix, automatic time on, as the verification screens require
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0453, -77.0312);
    }

    @Test
    public void responsableVerifiesMotherAndSyncs() throws Exception {
        // Role 1 with its first-use password and the new one it changes to; the returned
        // controller drives the main screen for the rest of the test.
        ActivityController<MainActivitykt> main = AppTestHelper.firstUseUpToTheCurrentPeriod("41122334", "eess1234", "eess5678", 1);
        // false downloads the plain sample, the one the responsable lists under
        // nav_listado_madres_gestantes.
        AppTestHelper.downloadTheVerificationSample(main.get(), false);

        AppTestHelper.menu(main.get(), R.id.nav_listado_madres_gestantes);
        RecyclerView mothers = main.get().findViewById(R.id.rvPregnantMotherVerification);
        assertEquals(2, mothers.getAdapter().getItemCount());
        // position throws an AssertionError if no row shows the text, so the second call only
        // checks that the other mother is listed.
        int rosa = position(mothers, "(41234567) ROSA ELVIRA MAMANI QUISPE");
        position(mothers, "(71234568) KAREN JULISSA TICONA HUARCA");
        // the screen turned while the list shows: opened again, it shows the same mothers
        main.recreate();
        // After recreate, main.get() returns the new activity, so the list must be opened again
        // and its view looked up again.
        AppTestHelper.menu(main.get(), R.id.nav_listado_madres_gestantes);
        mothers = main.get().findViewById(R.id.rvPregnantMotherVerification);
        assertEquals(2, mothers.getAdapter().getItemCount());
        // The mother keeps her row index after the screen is recreated.
        assertEquals(rosa, position(mothers, "(41234567) ROSA ELVIRA MAMANI QUISPE"));

        // openForm has already checked that the mother has no record.
        ActivityController<RegisterPregnantMotherVerificationFormActivity> form = openForm(main, mothers, rosa);
        assertEquals("(41234567) ROSA ELVIRA MAMANI QUISPE", text(form.get(), R.id.dni_nombre_niño));
        assertEquals("Visita Presencial (1)", text(form.get(), R.id.tvCantidadPresencial));
        // The latitude matches the fix set in setUp.
        assertEquals("-12.0453", text(form.get(), R.id.tvLatitud));
        ((Spinner) form.get().findViewById(R.id.spInvalidInterventions)).setSelection(1);
        ((EditText) form.get().findViewById(R.id.etObservacion)).setText("Gestante confirma la visita");
        AppTestHelper.click(form.get(), R.id.action_save);
        assertTrue(form.get().isFinishing());
        // Only records the form created are counted; the downloaded visits are filtered out.
        List<VisitEntity> stored = verifications(PregnantMotherVisitVerificationDiskRepository.getInstance().readAll());
        assertEquals(1, stored.size());
        assertEquals("positivo", stored.get(0).invalid_interventions);
        assertEquals("Borrador", stored.get(0).estado);

        // back on the list: the mother has her record, and its sync icon sends it
        main.restart().start().resume();
        // Idles the looper so the resumed list has refreshed before its rows are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Listado de verificación de madres gestantes (2 madres gestantes)",
                text(main.get(), R.id.tvMonitoreo));
        assertEquals("1 Registro(s)", AppTestHelper.rowText(mothers, rosa, R.id.numsinc));
        // findViewByPosition needs the row to be laid out; the rosa index found earlier picks it.
        mothers.getLayoutManager().findViewByPosition(rosa).findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> SYNCED.equals(ShadowToast.getTextOfLatestToast()));

        // Only lines in state "close" are read, so exactly one result means only this mother's
        // line was closed.
        Object[] lines = AppTestHelper.searchRead("actividades.monitoreo.madre.line",
                new Object[]{new Object[]{"state", "=", "close"}},
                "id", "padron_madre_id", "resultado", "observacion", "monitoring_user_id", "latitud");
        assertEquals(1, lines.length);
        Map<?, ?> line = (Map<?, ?>) lines[0];
        assertEquals(4612, line.get("id"));
        // The mother field comes back as an array whose first element is the id.
        assertEquals(8001, ((Object[]) line.get("padron_madre_id"))[0]);
        assertEquals("positivo", line.get("resultado"));
        assertEquals("Gestante confirma la visita", line.get("observacion"));
        assertEquals(58, ((Object[]) line.get("monitoring_user_id"))[0]);
        assertEquals("-12.0453", line.get("latitud"));
        assertEquals("Registrado", verifications(PregnantMotherVisitVerificationDiskRepository.getInstance().readAll()).get(0).estado);
    }

    @Test
    public void formRefusesMissingResultAndDate() throws Exception {
        ActivityController<MainActivitykt> main = AppTestHelper.firstUseUpToTheCurrentPeriod("41122334", "eess1234", "eess5678", 1);
        AppTestHelper.downloadTheVerificationSample(main.get(), false);
        AppTestHelper.menu(main.get(), R.id.nav_listado_madres_gestantes);
        RecyclerView mothers = main.get().findViewById(R.id.rvPregnantMotherVerification);
        RegisterPregnantMotherVerificationFormActivity form = openForm(main, mothers, 0).get();

        // no result chosen
        AppTestHelper.click(form, R.id.action_save);
        // No result was chosen, so the first save is refused with this message.
        assertEquals("Es necesario ingresar un resultado", AppTestHelper.shownDialogMessage());
        // a result but no date
        ((Spinner) form.findViewById(R.id.spInvalidInterventions)).setSelection(2);
        // Emptying the date field makes the second save fail on the date, with its error set on
        // the field.
        EditText date = form.findViewById(R.id.input_date);
        date.setText("");
        AppTestHelper.click(form, R.id.action_save);
        assertEquals("Campo requerido.", date.getError().toString());

        // Neither attempt saved a record or closed the form.
        assertFalse(form.isFinishing());
        assertTrue(verifications(PregnantMotherVisitVerificationDiskRepository.getInstance().readAll()).isEmpty());
        // the back key leaves the form without a record and opens no other list
        form.onBackPressed();
        assertTrue(form.isFinishing());
        // null means the back press finished the form without starting another activity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void gestorVerifiesMotherWithPhotoEvidenceAndSyncs() throws Exception {
        // Role 2 with its own passwords; true downloads the photo-evidence sample.
        ActivityController<MainActivitykt> main = AppTestHelper.firstUseUpToTheCurrentPeriod("43344556", "gestor222", "gestor333", 2);
        AppTestHelper.downloadTheVerificationSample(main.get(), true);

        // The photo sample has its own menu entry and its own RecyclerView id.
        AppTestHelper.menu(main.get(), R.id.nav_listado_verificacion_madres_gestantes);
        RecyclerView mothers = main.get().findViewById(R.id.rvPregnantMotherVerificationWithPhotography);
        assertEquals(2, mothers.getAdapter().getItemCount());
        int rosa = position(mothers, "(41234567) ROSA ELVIRA MAMANI QUISPE");
        position(mothers, "(71234568) KAREN JULISSA TICONA HUARCA");
        // the screen turned while the list shows: opened again, it shows the same mothers
        main.recreate();
        AppTestHelper.menu(main.get(), R.id.nav_listado_verificacion_madres_gestantes);
        mothers = main.get().findViewById(R.id.rvPregnantMotherVerificationWithPhotography);
        assertEquals(2, mothers.getAdapter().getItemCount());
        assertEquals(rosa, position(mothers, "(41234567) ROSA ELVIRA MAMANI QUISPE"));

        // The generic type of the returned controller is inferred from this declaration.
        ActivityController<RegisterPregnantMotherVerificationWithPhotographyListActivity> list =
                AppTestHelper.openTheRowsVerificationList(main, mothers, rosa);
        ActivityController<RegisterPregnantMotherVerificationWithPhotographyFormActivity> form =
                AppTestHelper.openANewVerificationForm(list.get());

        // the visit under verification with its photo evidence
        RecyclerView visits = form.get().findViewById(R.id.rvVisitaPresencial);
        // The form lists the one visit under verification, with a photo taken at 11:05:00.
        assertEquals(1, visits.getAdapter().getItemCount());
        assertTrue(AppTestHelper.rowText(visits, 0, R.id.fecha_fotografia).endsWith(" 11:05:00"));
        // Tapping the photo opens a dialog fragment whose path_image argument names the saved
        // image file.
        DialogFragment zoom = AppTestHelper.tapThePhotoEvidence(form.get(), visits, 0);
        // A non-empty file at that path shows the downloaded photo was written to disk.
        assertTrue(new File(zoom.requireArguments().getString("path_image")).length() > 0);
        // Dismissed so that the form is back in front before its fields are filled.
        zoom.dismiss();
        ((Spinner) form.get().findViewById(R.id.spInvalidInterventions)).setSelection(2);
        ((EditText) form.get().findViewById(R.id.etObservacion)).setText("La foto no corresponde");
        AppTestHelper.click(form.get(), R.id.action_save);
        assertTrue(form.get().isFinishing());

        main.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("1 Registro(s)", AppTestHelper.rowText(mothers, rosa, R.id.numsinc));
        mothers.getLayoutManager().findViewByPosition(rosa).findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> SYNCED.equals(ShadowToast.getTextOfLatestToast()));

        Object[] lines = AppTestHelper.searchRead("actividades.monitoreo.madres.photography.line",
                new Object[]{new Object[]{"state", "=", "close"}}, "id", "resultado", "observacion", "monitoring_user_id");
        assertEquals(1, lines.length);
        Map<?, ?> line = (Map<?, ?>) lines[0];
        assertEquals(4801, line.get("id"));
        // Spinner position 2 is stored as "negativo", as position 1 was "positivo" in the first
        // test.
        assertEquals("negativo", line.get("resultado"));
        assertEquals("La foto no corresponde", line.get("observacion"));
        // The gestor's lines carry user id 60, where the responsable's carry 58.
        assertEquals(60, ((Object[]) line.get("monitoring_user_id"))[0]);
        assertEquals("Registrado", verifications(
                PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().readAll()).get(0).estado);
    }

    @Test
    public void verificationOpenedThenDeletedLeavesTheListEmptyWhenItComesBack() throws Exception {
        // Same responsable setup as the first test, up to a saved "positivo" record.
        ActivityController<MainActivitykt> main = AppTestHelper.firstUseUpToTheCurrentPeriod("41122334", "eess1234", "eess5678", 1);
        AppTestHelper.downloadTheVerificationSample(main.get(), false);
        AppTestHelper.menu(main.get(), R.id.nav_listado_madres_gestantes);
        RecyclerView mothers = main.get().findViewById(R.id.rvPregnantMotherVerification);
        RegisterPregnantMotherVerificationFormActivity form = openForm(main, mothers, 0).get();
        ((Spinner) form.findViewById(R.id.spInvalidInterventions)).setSelection(1);
        ((EditText) form.findViewById(R.id.etObservacion)).setText("Gestante confirma la visita");
        AppTestHelper.click(form, R.id.action_save);
        assertTrue(form.isFinishing());

        // the mother's list again: its record opened in the form and back, then deleted
        main.restart().start().resume();
        // Reopens the mother's verification list, which now holds the saved record.
        ActivityController<RegisterPregnantMotherVerificationListActivity> list =
                AppTestHelper.openTheRowsVerificationList(main, mothers, 0);
        RecyclerView records = list.get().findViewById(R.id.rvRegisterMonitoring);
        // Tapping the record starts an activity to open it.
        AppTestHelper.row(records, 0).performClick();
        // The list is paused and stopped as if the opened activity covered it.
        list.pause().stop();
        // The activity the tap started is launched and left at once with back.
        AppTestHelper.launch(shadowOf(list.get()).getNextStartedActivity()).get().onBackPressed();
        // The list comes back to the front with the record still there.
        list.restart().start().resume();
        // The last swipe button asks to delete the record.
        AppTestHelper.swipeRowLeftAndTapButton(records, 0, AppTestHelper.LAST_SWIPE_BUTTON);
        assertEquals("¿Está seguro(a) que desea eliminar?", AppTestHelper.shownDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the confirmed delete has run before the list is left.
        shadowOf(getMainLooper()).idle();

        // the user leaves the list and comes back to it
        list.pause().stop().restart().start().resume();
        // Runs the refresh work of the resumed list before its adapter is read.
        shadowOf(getMainLooper()).idle();
        // The same RecyclerView is read, so the list must have reread its store on resume to show
        // no rows.
        assertEquals(0, records.getAdapter().getItemCount());
        assertTrue(verifications(PregnantMotherVisitVerificationDiskRepository.getInstance().readAll()).isEmpty());
    }

    // ---------------------------------------------------------------------------------------------

    /** Swipes the mother's row, taps "REALIZAR VERIFICACIÓN", then the list's add button: the form. */
    private static ActivityController<RegisterPregnantMotherVerificationFormActivity> openForm(
            ActivityController<MainActivitykt> main, RecyclerView mothers, int position) {
        // Opens the chosen row's list of verifications through the main controller.
        ActivityController<RegisterPregnantMotherVerificationListActivity> list =
                AppTestHelper.openTheRowsVerificationList(main, mothers, position);
        // The mother has no record yet, so the form opened next is a new one.
        assertEquals(0, ((RecyclerView) list.get().findViewById(R.id.rvRegisterMonitoring)).getAdapter().getItemCount());
        ActivityController<RegisterPregnantMotherVerificationFormActivity> form = AppTestHelper.openANewVerificationForm(list.get());
        // Opening the form finishes the list activity, so callers bring the main screen back with
        // restart, not the list.
        assertTrue(list.get().isFinishing());
        return form;
    }

    /** The row of the list that shows {@code name}. */
    private static int position(RecyclerView rv, String name) {
        // Compares each row's displayed document and name until one matches.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (AppTestHelper.rowText(rv, i, R.id.documento_nombre).equals(name)) {
                return i;
            }
        }
        // No row matched, so the test fails with the text it was looking for.
        throw new AssertionError("no row " + name);
    }

    /** The verification records among a store's visits (the downloaded visits carry no type). */
    private static List<VisitEntity> verifications(List<VisitEntity> visits) {
        // Keeps only visits whose monitoring is "1"; calling equals on the literal also passes
        // over null values.
        return visits.stream().filter(v -> "1".equals(v.monitoring)).collect(Collectors.toList());
    }

    /**
     * Reads a view's text from an activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
