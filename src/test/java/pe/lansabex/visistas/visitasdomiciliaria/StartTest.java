package pe.lansabex.visistas.visitasdomiciliaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.LoginActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.WeekDiskRepository;

/** The app starts from SplashActivity and reaches the login screen with its views in place. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestRule freshDeviceAndServer = AppTestHelper.freshDeviceAndServer();

    @Test
    public void splashOpensLoginWithRepositoriesReady() {
        LoginActivitykt login = AppTestHelper.start();
        assertNotNull(login.findViewById(R.id.input_usuario));
        assertNotNull(login.findViewById(R.id.input_password));
        assertNotNull(login.findViewById(R.id.btn_login));
        assertEquals(4, ((Spinner) login.findViewById(R.id.spTipoUsuario)).getCount());
        // the repositories that the start used to leave uninitialised can now save
        PregnantMotherDiskRepository.getInstance().deleteAll();
        WeekDiskRepository.getInstance().save(new java.util.ArrayList<>());
    }
}
