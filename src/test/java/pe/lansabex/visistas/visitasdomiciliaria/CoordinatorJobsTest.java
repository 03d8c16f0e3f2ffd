/*
 * Robolectric tests that drive a coordinator's work on located children from login to server. Each
 * test logs in through coordinatorMain, opens the located children's list from the drawer, and
 * moves through the locate, contact, visit-list and visit-form screens by clicking views and
 * taking the activity each click starts. Results are checked on screen, in the disk repositories
 * through located() and the visit specification, and, for sending, in the server's records through
 * AppTestHelper.searchRead. Clicks that post work are followed by idling the main looper, or by
 * waitFor until a name, dialog or toast appears.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPatientNneActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterChildToLocateActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterFormCoordinatorActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterVisitPatientActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.SplashActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientCoordinadorSpecification;

/**
 * The coordinator (Coordinador VD) locates children who are not on the list, records a
 * location visit for them, sends them to the server or deletes them; driven from SplashActivity
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorJobsTest {

    /**
     * Role position handed to AppTestHelper's login helpers; LoginJobsTest uses 0 to 2 for the
     * other roles.
     */
    private static final int COORDINADOR = 3;
    /**
     * Coordinator's login, also the user whose stored patients located() and the first test read
     * back.
     */
    private static final String DNI = "44455667";
    /** Children of the stand-in's records not on any list: one of the coordinator's district, one of another. */
    private static final String MATEO = "79876543", VALERIA = "1234567890";

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    /** From the coordinator's drawer, a child found by its document is stored as a located child. */
    @Test
    public void locatedChildrenAreStoredAndListedAsNew() throws Exception {
        // The login, password change and period steps are already done, so the drawer shows what
        // the coordinator's role allows.
        MainActivitykt main = coordinatorMain();
        MenuItem list = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_listadodeninios);
        assertTrue(list.isVisible());
        assertEquals("Listado de niños ubicados", list.getTitle().toString());
        // The download item stays hidden for this role; children reach the list only by being
        // located one by one.
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_descargarninios).isVisible());
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        assertEquals("Niños por ubicar", text(main, R.id.tvTitle));

        // search() below uses spinner position 0; the child of another district is searched with
        // position 1 and is stored with documento_tipo "cnv".
        RegisterChildToLocateActivity locate = openLocate(main);
        search(locate, 0, MATEO);
        assertEquals("MATEO CONDORI APAZA", text(locate, R.id.etNombre));
        assertEquals("Pertenece: Niño nuevo", text(locate, R.id.tvPertenece));
        locate.findViewById(R.id.iv_save_child).performClick();
        ContactPatientNneActivity contact = (ContactPatientNneActivity) AppTestHelper.next(locate);
        assertEquals(MATEO, text(contact, R.id.dni));
        assertTrue(text(contact, R.id.nombres).contains("MATEO"));
        // the child's picture, picked from the gallery while editing, is kept on saving
        AppTestHelper.click(contact, R.id.fab_edit_on);
        // The extra the picker hands back is kept so it can be compared with the stored sketch
        // after saving.
        String picture = AppTestHelper.pickThePictureFromTheGallery(contact).getIntent().getStringExtra("EXTRA_BITMAP_IMAGE");
        AppTestHelper.click(contact, R.id.action_save);

        // a child of another district is kept once the coordinator confirms it
        locate = openLocate(main);
        search(locate, 1, VALERIA);
        // The name is filled in only after the positive button of this confirmation is pressed.
        assertEquals("No pertenece a su distrito. ¿Está seguro de registrarlo?", AppTestHelper.shownDialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("VALERIA CUTIPA LAURA", text(locate, R.id.etNombre));
        locate.findViewById(R.id.iv_save_child).performClick();
        assertNotNull(AppTestHelper.next(locate));

        // The checks below take index 0 as the first child saved and index 1 as the second.
        List<PatientEntity> located = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(AppTestHelper.storedUser(DNI)));
        assertEquals(2, located.size());
        assertEquals(MATEO, located.get(0).documento_numero);
        assertEquals(picture, located.get(0).sketch);
        assertEquals("", located.get(0).tipo_listado);
        assertEquals("cnv", located.get(1).documento_tipo);
        // Opening the item again reloads the list, so the heading counts both saved children.
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        assertEquals("Nuevos (2)", text(main, R.id.tvNuevo));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerViewNuevo)).getAdapter().getItemCount());
    }

    /** A picked file that is no picture is refused with a notice; the located child's screen stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedFileThatIsNoPictureIsRefused() throws Exception {
        // Robolectric's native graphics mode is on for this test, so the picked file goes through
        // real bitmap decoding.
        MainActivitykt main = coordinatorMain();
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        ContactPatientNneActivity contact = locateAndSave(main, MATEO);
        AppTestHelper.click(contact, R.id.fab_edit_on);
        AppTestHelper.click(contact, R.id.imagepatient);
        // Tapping the picture in edit mode starts the gallery pick for a result; that same intent
        // is answered with a file URI.
        Intent pick = shadowOf(contact).getNextStartedActivityForResult().intent;
        File notAPicture = new File(contact.getCacheDir(), "croquis.txt");
        Files.write(notAPicture.toPath(), "no es una imagen".getBytes(StandardCharsets.UTF_8));
        shadowOf(contact).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        assertEquals("No se pudo leer la imagen", ShadowToast.getTextOfLatestToast());
        // After the refusal the contact screen is still open and can be edited further.
        assertFalse(contact.isFinishing());
    }

    /** A child found by its document is not stored as entered by hand. */
    @Test
    public void childFoundByItsDocumentIsNotMarkedAsEnteredByHand() {
        MainActivitykt main = coordinatorMain();
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        locateAndSave(main, MATEO);
        // Only a child found by the server lookup goes through locateAndSave, so the stored flag
        // must be false.
        assertFalse(located(MATEO).creado_manual);
    }

    /** The birth date picker left open while the screen turns comes back, and a date can be picked on it. */
    @Test
    public void birthDatePickerOpenWhileTheScreenTurns() {
        MainActivitykt main = coordinatorMain();
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        AppTestHelper.click(main, R.id.fab_add_child);
        // launch gives a controller rather than a plain activity, so the helper can recreate the
        // screen.
        ActivityController<RegisterChildToLocateActivity> locate = AppTestHelper.launch(shadowOf(main).getNextStartedActivity());
        AppTestHelper.click(locate.get(), R.id.etFechaNacimiento);

        // The helper's own assertions carry this test; the controller lets it turn the screen
        // while the picker is open.
        AppTestHelper.turnTheScreenAndPickADate(locate);
    }

    /** A location visit for a located child is stored on the device; a second one is refused. */
    @Test
    public void locationVisitIsStoredForTheLocatedChild() {
        MainActivitykt main = coordinatorMain();
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        locateAndSave(main, MATEO);
        AppTestHelper.menu(main, R.id.nav_listadodeninios);

        // Row 0 is the only child in the new list here.
        ActivityController<RegisterVisitPatientActivity> visits = openVisits(main, 0);
        RegisterFormCoordinatorActivity form = openForm(visits.get());
        ((Spinner) form.findViewById(R.id.spMenorEncontrado)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spProgramaSocial)).setSelection(2);
        AppTestHelper.click(form, R.id.action_save);
        // With both answers chosen the save goes through and the form closes.
        assertTrue(form.isFinishing());

        // Cycling the visits screen through its lifecycle, then idling, plays the return from the
        // form so its tab counts reload.
        visits.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("Visita Presencial (1)", text(visits.get(), R.id.tabVisitaPresencial));
        List<VisitEntity> stored = VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(located(MATEO)));
        assertEquals(1, stored.size());
        VisitEntity visit = stored.get(0);
        assertEquals("01", visit.tipo_registro_id);
        // Spinner position 1 is stored as "Encontrado" and position 2 of the social programme as
        // "programa_vl".
        assertEquals("Encontrado", visit.menor_encontrado);
        assertEquals("programa_vl", visit.programa_social);
        // Latitude comes from the fix set in coordinatorMain, kept as a string.
        assertEquals("-12.0464", visit.latitud);

        AppTestHelper.click(visits.get(), R.id.fab_add);
        // The add button checks the stored count first, so a second form is never opened.
        assertEquals("Ya cuenta con 1 registro", AppTestHelper.shownDialogMessage());
    }

    /**
     * The located child with its visit is sent (the server then holds it); another is deleted. The
     * child's centro poblado, no longer among the coordinator's, is kept when its contact is saved.
     */
    @Test
    public void syncSendsTheLocatedChildAndSwipeDeletesAnother() throws Exception {
        // Written before coordinatorMain so the server's patient 7004 already carries centro
        // poblado 3003 when the child is looked up and saved.
        AppTestHelper.serverCall("paciente", "write", new Object[]{new Object[]{7004}, Map.of("ccpp_id", 3003)});
        MainActivitykt main = coordinatorMain();
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        ContactPatientNneActivity contact = locateAndSave(main, MATEO);
        AppTestHelper.click(contact, R.id.fab_edit_on);
        ((TextView) contact.findViewById(R.id.input_referencia)).setText("Al costado del mercado");
        AppTestHelper.click(contact, R.id.action_save);
        // centropoblado_id holds the id as text; index 0 is the one checked.
        assertEquals("3003", located(MATEO).centropoblado_id[0]);
        RegisterChildToLocateActivity locate = openLocate(main);
        search(locate, 1, VALERIA);
        button(DialogInterface.BUTTON_POSITIVE);
        locate.findViewById(R.id.iv_save_child).performClick();
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        // Row 0 is the first located child, so only that one gets a visit.
        RegisterFormCoordinatorActivity form = openForm(openVisits(main, 0).get());
        ((Spinner) form.findViewById(R.id.spMenorEncontrado)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spProgramaSocial)).setSelection(1);
        AppTestHelper.click(form, R.id.action_save);

        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        RecyclerView nuevos = main.findViewById(R.id.recyclerViewNuevo);
        // Tapping the row's sync icon sends the child; the answer comes back later, so the test
        // polls for the success toast.
        nuevos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconsinc).performClick();
        AppTestHelper.waitFor(() -> "El registro de visita se sincronizó correctamente.".equals(ShadowToast.getTextOfLatestToast()));

        PatientEntity sent = located(MATEO);
        // After sending, the stored child is marked "1" and its id is replaced by the server's id,
        // which line-up with the write at the start.
        assertEquals("1", sent.estado_coordinador);
        assertEquals("7004", sent.id);
        // Search domain is a list of triples; this one selects the NNE records tied to patient
        // 7004.
        Object[] nne = AppTestHelper.searchRead("actividades.padron.nominal.nne",
                new Object[]{new Object[]{"paciente_id", "=", 7004}}, "id", "user_id", "referencia_direccion");
        assertEquals(1, nne.length);
        assertEquals("Al costado del mercado", ((Map<?, ?>) nne[0]).get("referencia_direccion"));
        Object nneId = ((Map<?, ?>) nne[0]).get("id");
        // The location record hangs off the NNE record, so it is looked up by that record's id.
        Object[] registro = AppTestHelper.searchRead("actividades.registro.ubicar",
                new Object[]{new Object[]{"nne_id", "=", nneId}}, "tipo_registro_code", "menor_encontrado", "programas_sociales");
        assertEquals(1, registro.length);
        // Spinner position 1 for the child found reaches the server as "SI", and position 1 for
        // social programmes as "ninguno".
        assertEquals("SI", ((Map<?, ?>) registro[0]).get("menor_encontrado"));
        assertEquals("ninguno", ((Map<?, ?>) registro[0]).get("programas_sociales"));

        // the child already sent cannot be deleted; the other one can
        AppTestHelper.swipeRowLeftAndTapButton(nuevos, 0, AppTestHelper.LAST_SWIPE_BUTTON);
        assertEquals("Niño ubicado ya se encuentra sincronizado, por lo cual no puede ser eliminado", ShadowToast.getTextOfLatestToast());
        AppTestHelper.swipeRowLeftAndTapButton(nuevos, 1, AppTestHelper.LAST_SWIPE_BUTTON);
        assertEquals("¿Está seguro(a) que desea eliminar?", AppTestHelper.shownDialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the heading count drops from 2 to 1 and only the unsent child is gone.
        assertEquals("Nuevos (1)", text(main, R.id.tvNuevo));
        assertNull(located(VALERIA));
        assertNotNull(located(MATEO));
    }

    /** Checks: a document already located, required answers left empty, a missing reference. */
    @Test
    public void formsRefuseDuplicatesEmptyAnswersAndMissingReference() throws Exception {
        MainActivitykt main = coordinatorMain();
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        locateAndSave(main, MATEO);

        // Same number as the child already saved, with the document type left as it opens.
        RegisterChildToLocateActivity locate = openLocate(main);
        ((TextView) locate.findViewById(R.id.etNumeroDocumento)).setText(MATEO);
        AppTestHelper.click(locate, R.id.btSearch);
        assertEquals("El número de documento ya se encuentra en la lista de niños ubicados", AppTestHelper.shownDialogMessage());
        // The duplicate is caught before the lookup fills anything, so the name stays empty.
        assertEquals("", text(locate, R.id.etNombre));

        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        RegisterFormCoordinatorActivity form = openForm(openVisits(main, 0).get());
        AppTestHelper.click(form, R.id.action_save);
        assertEquals("Debe seleccionar el campo de Menor encontrado", AppTestHelper.shownDialogMessage());
        ((Spinner) form.findViewById(R.id.spMenorEncontrado)).setSelection(1);
        AppTestHelper.click(form, R.id.action_save);
        assertEquals("Debe seleccionar el campo de Programas Sociales", AppTestHelper.shownDialogMessage());
        // Two refused saves leave no visit on disk.
        assertTrue(VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(located(MATEO))).isEmpty());
        ((Spinner) form.findViewById(R.id.spProgramaSocial)).setSelection(1);
        // Both answers now set, so this save stores the visit and the child can be sent.
        AppTestHelper.click(form, R.id.action_save);

        // without the address reference the child is not sent
        AppTestHelper.menu(main, R.id.nav_listadodeninios);
        ((RecyclerView) main.findViewById(R.id.recyclerViewNuevo)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iconsinc).performClick();
        // Idling lets the posted check run before the dialog is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Falta completar los siguientes datos:\n  - Referencia", AppTestHelper.shownDialogMessage());
        // An empty domain matches every NNE record, so zero means the server received nothing.
        assertEquals(0, AppTestHelper.searchRead("actividades.padron.nominal.nne", new Object[]{}, "id").length);
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * The coordinator's first login from the start, the forced password change, the login with
     * the new password, and the privacy policy and period update that the list's actions need.
     */
    private static MainActivitykt coordinatorMain() {
        // Arguments are the login, the password the server starts with, the password set by the
        // forced change, and the role position; get() takes the main screen from its controller.
        MainActivitykt main = AppTestHelper.firstUseUpToTheCurrentPeriod(DNI, "coord2024", "ubicar24", COORDINADOR).get();
        // the device: GPS on with a fix, automatic time on
        AppTestHelper.turnOnGpsAndAutomaticTime(-12.0464, -77.0428);
        return main;
    }

    /**
     * The add button starts the locate screen; next() takes that activity.
     */
    private static RegisterChildToLocateActivity openLocate(MainActivitykt main) {
        AppTestHelper.click(main, R.id.fab_add_child);
        RegisterChildToLocateActivity locate = (RegisterChildToLocateActivity) AppTestHelper.next(main);
        // Idling lets work posted while the screen starts finish before the caller touches its
        // views.
        shadowOf(getMainLooper()).idle();
        return locate;
    }

    /** Chooses the document type, types the number and looks it up on the server. */
    private static void search(RegisterChildToLocateActivity locate, int documentType, String number) {
        ((Spinner) locate.findViewById(R.id.spTipoDocumento)).setSelection(documentType);
        // Idling runs anything posted by the spinner change before the number is typed.
        shadowOf(getMainLooper()).idle();
        ((TextView) locate.findViewById(R.id.etNumeroDocumento)).setText(number);
        AppTestHelper.click(locate, R.id.btSearch);
        // Waiting ends on either outcome: a name filled in, or a dialog such as the other-district
        // or duplicate warning.
        AppTestHelper.waitFor(() -> text(locate, R.id.etNombre).length() > 0 || AppTestHelper.shownDialogMessage() != null);
    }

    /**
     * Always searches with document type 0 and saves, returning the contact screen that saving
     * opens.
     */
    private static ContactPatientNneActivity locateAndSave(MainActivitykt main, String number) {
        RegisterChildToLocateActivity locate = openLocate(main);
        search(locate, 0, number);
        locate.findViewById(R.id.iv_save_child).performClick();
        return (ContactPatientNneActivity) AppTestHelper.next(locate);
    }

    /** Swipes the row of the new children's list and taps REGISTRAR. */
    private static ActivityController<RegisterVisitPatientActivity> openVisits(MainActivitykt main, int position) {
        // Position selects the row in the new children's list; the controller is returned so
        // callers can drive the screen's lifecycle.
        AppTestHelper.swipeRowLeftAndTapButton(main.findViewById(R.id.recyclerViewNuevo), position, AppTestHelper.FIRST_OF_TWO_SWIPE_BUTTONS);
        return AppTestHelper.launch(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The add button on the visits screen opens the coordinator's form.
     */
    private static RegisterFormCoordinatorActivity openForm(RegisterVisitPatientActivity visits) {
        AppTestHelper.click(visits, R.id.fab_add);
        return (RegisterFormCoordinatorActivity) AppTestHelper.next(visits);
    }

    /**
     * Works for any activity whose view with this id is a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses a button of the newest dialog, whichever AlertDialog class built it, so a cast to
     * the wrong class is avoided.
     */
    private static void button(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View b = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        b.performClick();
        // Idling lets the button's listener and anything it posts finish before the caller checks
        // results.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the user's stored patients afresh on each call, so the result reflects the latest save
     * or delete; null when no document matches, as after a deletion.
     */
    private static PatientEntity located(String document) {
        for (PatientEntity p : PatientDiskRepository.getInstance().read(new PatientByUserSpecification(AppTestHelper.storedUser(DNI)))) {
            if (document.equals(p.documento_numero)) {
                return p;
            }
        }
        return null;
    }
}
