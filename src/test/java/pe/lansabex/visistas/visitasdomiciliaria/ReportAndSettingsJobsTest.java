/*
 * Tests the intervention count report and the settings and help screens, each from a fresh device
 * and server and the actor's first login. actorLoggedIn gives the main screen before a work period
 * exists, and updatePeriod gives it after one has been set. The report tests download data and
 * compare the rows first with the device's own counts. After a refresh, they compare the rows with
 * the server's padrón counters read through serverCounts. row forces a measure and layout so the
 * view holders exist before assertRow reads the seven text fields of a row.
 */
package pe.lansabex.visistas.visitasdomiciliaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.InterventionCountReportDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.utils.DataUtils;

/**
 * Intervention count report and settings and help, as the actor social 45678912 reaches
 * them from the app's start: first login, forced password change, privacy policy and period update.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAndSettingsJobsTest {

    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    @Test
    public void interventionCountShowsChildrenAndMothersAndRefreshesFromServer() throws Exception {
        MainActivitykt main = updatePeriod(actorLoggedIn());
        // nothing downloaded yet: only a toast
        AppTestHelper.menu(main, R.id.nav_intervention_count);
        assertEquals("No se ha descargado el listado de niños.", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter());

        AppTestHelper.downloadChildrenMothersAndVisits(main);

        AppTestHelper.menu(main, R.id.nav_intervention_count);
        RecyclerView children = main.findViewById(R.id.recyclerView);
        // computed on the device from the downloaded children (one per range) and their visits
        assertRow(children, 0, "Niños de 3 a 5 meses", 1, 2, 0, 1, 0, 0);
        assertRow(children, 1, "Niños de 6 a 11 meses", 1, 2, 0, 0, 0, 1);
        // One stored count row per age range.
        assertEquals(2, InterventionCountReportDiskRepository.getInstance().readAll().size());

        // refresh: the counts of the actor's padrón rows of the current period as the server has them
        RecyclerView.Adapter<?> before = children.getAdapter();
        AppTestHelper.click(main, R.id.refresh);
        AppTestHelper.waitFor(() -> children.getAdapter() != before);
        // Row 0 is compared with server range "01" and row 1 with "02".
        Map<String, Object> r01 = serverCounts("01"), r02 = serverCounts("02");
        assertRow(children, 0, "Niños de 3 a 5 meses", 1, (int) r01.get("visits_completas_by_month"),
                (int) r01.get("total_vd_web"), (int) r01.get("total_vd_movil"), (int) r01.get("total_st_web"), (int) r01.get("total_st_movil"));
        assertRow(children, 1, "Niños de 6 a 11 meses", 1, (int) r02.get("visits_completas_by_month"),
                (int) r02.get("total_vd_web"), (int) r02.get("total_vd_movil"), (int) r02.get("total_st_web"), (int) r02.get("total_st_movil"));
        // The server has a mobile vd for range "02" that the device's own count showed as 0.
        assertEquals(1, (int) r02.get("total_vd_movil"));
        assertEquals(1, (int) r02.get("total_st_movil"));
        // Index 1 of the stored counts is range "02"; the refresh wrote the server's value of 1
        // into it.
        InterventionCount saved = InterventionCountReportDiskRepository.getInstance().readAll().get(1);
        assertEquals(1, saved.vd_movil);

        // mothers tab: the two downloaded mothers, one adult and one teenager, one visit each
        AppTestHelper.click(main, R.id.tabMadresGestantes);
        RecyclerView mothers = main.findViewById(R.id.rvPregnantMother);
        // The refresh button is hidden on the mothers tab.
        assertEquals(View.GONE, main.findViewById(R.id.refresh).getVisibility());
        assertRow(mothers, 0, "Gestante adulta", 1, 1, 0, 1, 0, 0);
        assertRow(mothers, 1, "Gestante adolescente", 1, 1, 0, 1, 0, 0);
        assertEquals("Total de madres asignadas:", text(row(mothers, 0), R.id.tv_ninios_asignados_description));
    }

    /** The user leaves the report by the drawer before the refresh's answer; the counts come in. */
    @Test
    public void interventionCountRefreshEndsAfterTheUserLeftTheReport() throws Exception {
        MainActivitykt main = updatePeriod(actorLoggedIn());
        AppTestHelper.downloadChildrenMothersAndVisits(main);
        AppTestHelper.menu(main, R.id.nav_intervention_count);
        // performClick instead of the click helper, so the drawer can be used before the refresh's
        // answer arrives.
        main.findViewById(R.id.refresh).performClick();
        AppTestHelper.menu(main, R.id.nav_home);
        // the server's counts of 6 a 11 meses have the mobile visit the device's own lack
        AppTestHelper.waitFor(() -> InterventionCountReportDiskRepository.getInstance().readAll().stream()
                .anyMatch(count -> count.stage_name.equals("Niños de 6 a 11 meses") && count.vd_movil == 1));

        AppTestHelper.menu(main, R.id.nav_intervention_count);
        Map<String, Object> r02 = serverCounts("02");
        // Reopening the report shows the stored server counts.
        assertRow(main.findViewById(R.id.recyclerView), 1, "Niños de 6 a 11 meses", 1, (int) r02.get("visits_completas_by_month"),
                (int) r02.get("total_vd_web"), (int) r02.get("total_vd_movil"), (int) r02.get("total_st_web"), (int) r02.get("total_st_movil"));
    }

    @Test
    public void settingsHelpAndContactLinks() throws Exception {
        // no work period yet: a toast and no settings card
        MainActivitykt first = actorLoggedIn();
        // Without a work period, the settings screen shows a toast and the list gets no adapter.
        AppTestHelper.menu(first, R.id.nav_conf_detail);
        assertEquals("No hay un periodo actualizado. Actualice el periodo.", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter());

        MainActivitykt main = updatePeriod(first);
        AppTestHelper.menu(main, R.id.nav_conf_detail);

        // settings card from the period and closing dates of the server
        View card = row(main.findViewById(R.id.recyclerView), 0);
        assertEquals("Actor Social", text(card, R.id.tv_role));
        LinearLayout items = card.findViewById(R.id.ll_item);
        Object[] period = AppTestHelper.searchRead("actividades.importacion.padron.nominal",
                new Object[]{new Object[]{"periodo_actual", "=", true}}, "nombre_periodo", "tiempo_llamada_visitas", "month", "year");
        Map<?, ?> p = (Map<?, ?>) period[0];
        // Children 0, 1, 3 and 5 of the card are checked; the text at 3 is the call time followed
        // by " minuto".
        assertEquals("Periodo actual", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("Padron: " + p.get("nombre_periodo"), ((TextView) items.getChildAt(1)).getText().toString());
        assertEquals(p.get("tiempo_llamada_visitas") + " minuto", ((TextView) items.getChildAt(3)).getText().toString());
        Object[] closing = AppTestHelper.searchRead("actividades.setting.closing.padron.nominal", new Object[]{
                new Object[]{"month", "=", p.get("month")}, new Object[]{"year", "=", p.get("year")}}, "last_day_opening_record");
        // Days left equal the closing day minus today's day of month; for example, 25 minus 20
        // shows "5", and 0 shows the last-day text.
        int left = (int) ((Map<?, ?>) closing[0]).get("last_day_opening_record") - LocalDate.now().getDayOfMonth();
        assertEquals(left == 0 ? "Hoy es el último día para sincronizar" : String.valueOf(left),
                ((TextView) items.getChildAt(5)).getText().toString());

        // help tab: the frequent questions, each answer opened by its icon
        AppTestHelper.click(main, R.id.tabHelp);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llHelp).getVisibility());
        RecyclerView questions = main.findViewById(R.id.rvFrequentQuestions);
        // The question list's size equals DataUtils.getFrequentQuestions().
        assertEquals(DataUtils.getFrequentQuestions().size(), questions.getAdapter().getItemCount());
        View question = row(questions, 0);
        assertEquals("Atención especializada de Mesa de Ayuda", text(question, R.id.tvQuestion));
        // The icon click makes the first answer visible.
        question.findViewById(R.id.ivQuestion).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.llAnswer).getVisibility());

        // contact links
        assertEquals("Central telefónica: (01) 555 0100 (opción 1)", text(main, R.id.tvPhone));
        AppTestHelper.click(main, R.id.ivPhone);
        // Each contact icon starts an activity, which is read from the shadow in the order the
        // clicks happen.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(01) 555 0100", call.getData().toString());
        AppTestHelper.click(main, R.id.ivEmail);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent is wrapped in a chooser and is read from its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("soporte@ayuda.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        AppTestHelper.click(main, R.id.llVerMas);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://archivos.example/s/ayuda", web.getDataString());
    }

    /**
     * First login of the actor social: the forced password change and the login again with the new
     * password; returns the main screen, still without a work period.
     */
    private static MainActivitykt actorLoggedIn() {
        // Gets the social actor through the forced password change and a second login with the new
        // password.
        return AppTestHelper.firstLoginWithTheNewPassword("45678912", "clave123", "nueva123", 0);
    }

    /** The privacy policy accepted and the period updated; returns the restarted main screen. */
    private static MainActivitykt updatePeriod(MainActivitykt main) {
        // get() returns the main activity after the restart.
        return AppTestHelper.acceptThePrivacyPolicyAndUpdateThePeriod(main).get();
    }

    /** The server's counters of actor 12's padrón row of the given age range in the current period. */
    private static Map<String, Object> serverCounts(String range) throws Exception {
        // Filters by actor 12, parent_id 3 and the range; exactly one row must match.
        Object[] rows = AppTestHelper.searchRead("actividades.padron.nominal", new Object[]{
                        new Object[]{"actor_id", "=", 12}, new Object[]{"parent_id", "=", 3}, new Object[]{"rango_edad", "=", range}},
                "visits_completas_by_month", "total_vd_web", "total_vd_movil", "total_st_web", "total_st_movil");
        assertEquals(1, rows.length);
        // Copies the row into a new HashMap to return it with String keys.
        @SuppressWarnings("unchecked") Map<String, Object> row = new HashMap<>((Map<String, Object>) rows[0]);
        return row;
    }

    private static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs; the fixed 1000 by 4000 layout then gives space
        // for rows so their view holders are created.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row outside the laid-out area has no holder and fails here with its position.
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    private static void assertRow(RecyclerView list, int position, String stage, int assigned, int vce,
                                  int vdWeb, int vdMovil, int stWeb, int stMovil) {
        // Each field is compared as text, String.valueOf of the expected number.
        View row = row(list, position);
        assertEquals(stage, text(row, R.id.tv_etapa));
        assertEquals(String.valueOf(assigned), text(row, R.id.tv_ninios_asignados));
        assertEquals(String.valueOf(vce), text(row, R.id.tv_vce));
        assertEquals(String.valueOf(vdWeb), text(row, R.id.tv_vd_web));
        assertEquals(String.valueOf(vdMovil), text(row, R.id.tv_vd_movil));
        assertEquals(String.valueOf(stWeb), text(row, R.id.tv_st_web));
        assertEquals(String.valueOf(stMovil), text(row, R.id.tv_st_movil));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Overload for text read from an activity rather than from a row view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
