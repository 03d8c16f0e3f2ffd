/*
 * Startup screen that prepares the app's on-disk repositories, makes sure location, storage-read
 * and call permissions have been asked for, and then hands over to the login screen. onCreate
 * initialises every repository singleton, then either goes straight to verificarlogin or requests
 * the permissions and lets onRequestPermissionsResult call verificarlogin. verificarlogin first
 * registers for location updates through LocationChanged, then opens LoginActivitykt after half a
 * second and closes this screen. The location manager and listener are kept in fields so onDestroy
 * can unregister them.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.AlertsQuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DepartmentDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.DistrictDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.InterventionCountReportDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MessageAlertOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonitoringQuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.ProvinceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryGroupDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TokenDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonthDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MotivoVerificacionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.RangoEdadDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TechnicalAssistanceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TemaTrabajoDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoFichaDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoRegistroVDDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.WeekDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it only
     * has to differ from other request codes this activity uses.
     */
    private static final int MY_PERMISSION_ACCESS_RESPONSE = 11;

    /**
     * Set only when LocationChanged registers for updates, so both stay null when no location
     * permission was granted; onDestroy checks for that.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The repositories are set up with the application context, not the activity, before any
        // permission branch runs. That way they are ready whether login starts right away or after
        // the permission dialog, and a singleton that keeps the context does not hold this
        // short-lived screen.
        UserDiskRepository.getInstance().init(getApplicationContext());
        PatientDiskRepository.getInstance().init(getApplicationContext());
        MotivoDiskRepository.getInstance().init(getApplicationContext());
        VisitDiskRepository.getInstance().init(getApplicationContext());
        QuestionaryDiskRepository.getInstance().init(getApplicationContext());
        QuestionaryGroupDiskRepository.getInstance().init(getApplicationContext());
        QuestionaryOptionDiskRepository.getInstance().init(getApplicationContext());
        MessageAlertOptionDiskRepository.getInstance().init(getApplicationContext());
        AlertsQuestionaryOptionDiskRepository.getInstance().init(getApplicationContext());
        PatientMonitoringDiskRepository.getInstance().init(getApplicationContext());
        VisitMonitoringDiskRepository.getInstance().init(getApplicationContext());
        DepartmentDiskRepository.getInstance().init(getApplicationContext());
        ProvinceDiskRepository.getInstance().init(getApplicationContext());
        DistrictDiskRepository.getInstance().init(getApplicationContext());
        InterventionCountReportDiskRepository.getInstance().init(getApplicationContext());
        MonitoringQuestionaryDiskRepository.getInstance().init(getApplicationContext());
        MonitoringQuestionaryOptionDiskRepository.getInstance().init(getApplicationContext());
        TokenDiskRepository.getInstance().init(getApplicationContext());
        MonthDiskRepository.getInstance().init(getApplicationContext());
        MotivoVerificacionDiskRepository.getInstance().init(getApplicationContext());
        PatientVerificationWithPhotographyDiskRepository.getInstance().init(getApplicationContext());
        PregnantMotherDiskRepository.getInstance().init(getApplicationContext());
        PregnantMotherVerificationDiskRepository.getInstance().init(getApplicationContext());
        PregnantMotherVerificationWithPhotographyDiskRepository.getInstance().init(getApplicationContext());
        PregnantMotherVisitDiskRepository.getInstance().init(getApplicationContext());
        PregnantMotherVisitVerificationDiskRepository.getInstance().init(getApplicationContext());
        PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().init(getApplicationContext());
        RangoEdadDiskRepository.getInstance().init(getApplicationContext());
        TechnicalAssistanceDiskRepository.getInstance().init(getApplicationContext());
        TemaTrabajoDiskRepository.getInstance().init(getApplicationContext());
        TipoFichaDiskRepository.getInstance().init(getApplicationContext());
        TipoRegistroVDDiskRepository.getInstance().init(getApplicationContext());
        VisitVerificationWithPhotographyDiskRepository.getInstance().init(getApplicationContext());
        WeekDiskRepository.getInstance().init(getApplicationContext());

        // Login proceeds directly only when all four permissions are already granted. If any one
        // is missing, all four are requested again together under MY_PERMISSION_ACCESS_RESPONSE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            verificarlogin();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE},
                    MY_PERMISSION_ACCESS_RESPONSE);
        }

    }

    /**
     * Starts location updates, then waits 500 ms before leaving. The Handler is built on the main
     * thread, so the delayed start runs there too. finish() removes the splash from the back
     * stack, so pressing back on the login screen does not return here.
     */
    void verificarlogin() {
        LocationChanged();
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, LoginActivitykt.class));
            finish();
        }, 500);
    }

    /**
     * Registers for location updates only if coarse or fine location is granted; with neither, it
     * does nothing and leaves the fields null. It repeats the check itself because it is also
     * reached from onRequestPermissionsResult, where permissions may have been refused.
     */
    void LocationChanged() {
        int PermissionCoarse = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int PermissionFine = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (PermissionCoarse == PackageManager.PERMISSION_GRANTED || PermissionFine == PackageManager.PERMISSION_GRANTED) {
            LocationManager mlocManager;
            mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // An empty Criteria places no requirements on the provider, and false lets a provider
            // be chosen even if it is currently disabled.
            String bestProvider = mlocManager.getBestProvider(criteria, false);
            locationManager = mlocManager;
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Asks for updates at most every Constants.Time.ONE_SECOND_IN_MILLIS with a minimum
            // distance of 0, so any movement qualifies. The listener's callbacks have empty
            // bodies.
            mlocManager.requestLocationUpdates(bestProvider, Constants.Time.ONE_SECOND_IN_MILLIS, 0, locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because updates may never have been requested, either because permissions were
        // denied or because the screen closed before verificarlogin ran. Unregistering here stops
        // the location manager holding the listener, and through it this activity, after the
        // screen is gone.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whatever the user granted or denied, a matching result leads on to verificarlogin and
        // the login screen; only the location registration inside it depends on the outcome.
        if (requestCode == MY_PERMISSION_ACCESS_RESPONSE) {
            if (grantResults.length > 0)
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            verificarlogin();
        }
    }
}
