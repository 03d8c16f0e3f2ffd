/*
 * Shows a list of visits, passed in through the intent, as markers on a Google map, and lets the
 * user narrow them by registry type or age range before redrawing. onCreate reads the visits and a
 * flag that can hide the filter bar, starts loading the map asynchronously, fills the two filter
 * spinners and wires a popup menu that picks which filter is active. The search icon or a
 * registry-type selection runs filter, which rebuilds visits from visits_copy and clears the map,
 * then showMyLocation, which registers for location updates and draws one marker per visit. Both
 * steps use mMap, so they only work once onMapReady has stored the map; the spinner listener
 * returns early until then.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterDropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;
import pe.lansabex.visistas.visitasdomiciliaria.utils.GPSUtils;

public class MapActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {


    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.spTipoRegistro)
    Spinner spTipoRegistro;
    @BindView(R.id.spRangoEdad)
    Spinner spRangoEdad;
    @BindView(R.id.spDepartamento)
    Spinner spDepartamento;
    @BindView(R.id.spProvincia)
    Spinner spProvincia;
    @BindView(R.id.spDistrito)
    Spinner spDistrito;
    @BindView(R.id.llFiltros)
    LinearLayout llFiltros;
    @BindView(R.id.ll_filtro_map)
    LinearLayout ll_filtro_map;
    @BindView(R.id.btFiltro)
    Button btFiltro;
    @BindView(R.id.search_map)
    ImageView search_map;

    Activity activity;
    Context context;

    /**
     * Null until onMapReady runs; filter and showMyLocation dereference it.
     */
    private GoogleMap mMap;

    /**
     * Assigned in showMyLocation; onDestroy unregisters this activity from it.
     */
    LocationManager mLocationManager;
    GPSUtils gpsUtils;

    /**
     * The visits currently drawn; filter replaces it with a new list or with visits_copy.
     */
    public List<VisitEntity> visits = new ArrayList<>();
    /**
     * The full set of visits the filters select from; it is not modified after onCreate.
     */
    public List<VisitEntity> visits_copy = new ArrayList<>();
    private ArrayList<DropDown> tipo_registro;


    /**
     * Active filter chosen in the popup menu: 0 none, 1 registry type, 2 age range, 3 the
     * nav_ubigeo location spinners.
     */
    int filter_type = 0;
    /**
     * When it equals "gone", ignoring case, the filter bar is hidden.
     */
    public String map_filter = "";

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Stays null if showMyLocation never ran; removing the listener stops location callbacks
        // reaching a destroyed activity.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ButterKnife.bind(this);
        activity = this;
        context = this;

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The extra must be an ArrayList of VisitEntity, or the cast fails.
        visits = (ArrayList<VisitEntity>) getIntent().getSerializableExtra("VISITS_MAP");
        map_filter = (String) getIntent().getSerializableExtra("MAP_FILTER");

        if (map_filter != null && map_filter.equalsIgnoreCase("gone"))
            ll_filtro_map.setVisibility(View.GONE);

        // Both fields point to the same list until filter assigns a new list to visits, so
        // visits_copy keeps the full set.
        visits_copy = visits;

        UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; mMap stays null until then.
        mapFragment.getMapAsync(this);

        setTipoRegistro();
        setRangoEdad();

        btFiltro.setOnClickListener(view -> {
            Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, view);
            popup.getMenuInflater().inflate(R.menu.nav_filtro, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {

                    // Each item only records the filter type, labels the button and shows the
                    // matching spinners; nothing is filtered until the search icon is pressed.
                    switch (menuItem.getItemId()) {
                        case R.id.nav_tipo_registro:

                            filter_type = 1;
                            btFiltro.setText(menuItem.getTitle());
                            visibility(View.VISIBLE, View.GONE, View.GONE);


                            break;
                        case R.id.nav_rango_edad:

                            filter_type = 2;
                            btFiltro.setText(menuItem.getTitle());
                            visibility(View.GONE, View.VISIBLE, View.GONE);

                            break;
                        case R.id.nav_ubigeo:

                            filter_type = 3;
                            btFiltro.setText(menuItem.getTitle());
                            visibility(View.GONE, View.GONE, View.VISIBLE);

                            break;

                    }
                    return true;
                }
            });

            popup.show();
        });

        onButtons();

    }

    /**
     * Assumes every spinner item is a DropDown, as the adapters built below supply.
     */
    private DropDown getIdFromSpinner(Spinner spinner) {
        return (DropDown) spinner.getSelectedItem();
    }

    public void onButtons() {

        search_map.setOnClickListener(view -> {

            // Case 3 redraws without filtering; the default case calls filter("") with filter_type
            // 0, which restores the full list.
            switch (filter_type) {

                case 1:
                    String getIdDropDown = getIdFromSpinner(spTipoRegistro).key;
                    filter(getIdDropDown);
                    showMyLocation();
                    break;
                case 2:
                    String getIdRango = getIdFromSpinner(spRangoEdad).key;
                    filter(getIdRango);
                    showMyLocation();
                    break;
                case 3:
                    showMyLocation();
                    break;
                default:
                    filter("");
                    showMyLocation();
                    break;
            }


        });

        // filter reads the key according to the current filter_type, so while filter_type is 0 the
        // key is ignored and every visit is shown.
        spTipoRegistro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (mMap == null) {
                    return;
                }
                String getIdDropDown = getIdFromSpinner(spTipoRegistro).key;
                filter(getIdDropDown);
                showMyLocation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Rebuilds visits from visits_copy for the key of the active filter; "00" in cases 1 and 2
     * selects everything.
     */
    private void filter(String key) {
        visits = new ArrayList<>();
        String tipo_filter_1 = "";
        String tipo_filter_2 = "";
        // Removes all markers so the next showMyLocation draws only the filtered visits; requires
        // mMap to be set.
        mMap.clear();

        switch (filter_type) {

            case 1:

                // Each registry type option matches a pair of type codes
                if (key.equals("00")) {
                    visits = visits_copy;
                } else {
                    // A registry option covers two codes matched by substring: key "01" keeps
                    // visits whose tipo_registro_id contains "01" or "02", key "03" those
                    // containing "03" or "04".
                    if (key.contains("01")) {
                        tipo_filter_1 = "01";
                        tipo_filter_2 = "02";
                    } else if (key.contains("03")) {
                        tipo_filter_1 = "03";
                        tipo_filter_2 = "04";
                    }

                    for (VisitEntity uin : visits_copy) {
                        if (uin.tipo_registro_id.contains(tipo_filter_1) || uin.tipo_registro_id.contains(tipo_filter_2)) {
                            visits.add(uin);
                        }
                    }
                }

                break;
            case 2:

                if (key.equals("00")) {
                    visits = visits_copy;
                } else {
                    // Age key "01" matches "1" and keeps visits whose etapa contains "3" or "5";
                    // key "02" matches "2" and keeps those containing "6" or "11".
                    if (key.contains("1")) {
                        tipo_filter_1 = "3";
                        tipo_filter_2 = "5";
                    } else if (key.contains("2")) {
                        tipo_filter_1 = "6";
                        tipo_filter_2 = "11";
                    }

                    for (VisitEntity uin : visits_copy) {
                        if (uin.etapa.contains(tipo_filter_1) || uin.etapa.contains(tipo_filter_2)) {
                            visits.add(uin);
                        }
                    }
                }

                break;
            case 3:


                break;

            default:
                visits = visits_copy;
                break;
        }

    }

    /**
     * Keys "00", "01" and "03" are the ones filter case 1 expects.
     */
    private void setTipoRegistro() {
        tipo_registro = new ArrayList<>();
        tipo_registro.add(new DropDown("00", "- Todos -"));
        tipo_registro.add(new DropDown("01", "VD Presencial"));
        tipo_registro.add(new DropDown("03", "Seguimiento Telefónico"));


        AdapterDropDown adapter = new AdapterDropDown(this, tipo_registro);
        spTipoRegistro.setAdapter(adapter);
    }

    /**
     * Keys "00", "01" and "02" are the ones filter case 2 expects.
     */
    private void setRangoEdad() {
        ArrayList<DropDown> rango_edad = new ArrayList<>();
        rango_edad.add(new DropDown("00", "- Todos -"));
        rango_edad.add(new DropDown("01", getString(R.string.text_3_to_5_month)));
        rango_edad.add(new DropDown("02", getString(R.string.text_6_to_11_month)));
        spRangoEdad.setAdapter(new AdapterDropDown(this, rango_edad));
    }


    /**
     * The third value applies to all three location spinners together.
     */
    private void visibility(int tipo_vista_1, int tipo_vista_2, int tipo_vista_3) {
        spTipoRegistro.setVisibility(tipo_vista_1);
        spRangoEdad.setVisibility(tipo_vista_2);
        spDepartamento.setVisibility(tipo_vista_3);
        spProvincia.setVisibility(tipo_vista_3);
        spDistrito.setVisibility(tipo_vista_3);
    }


    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before askPermissionsAndShowMyLocation, which uses it.
        mMap = googleMap;
        askPermissionsAndShowMyLocation();
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);


    }


    private void askPermissionsAndShowMyLocation() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true);


        // No permission is requested here; showMyLocation repeats this check, so without fine or
        // coarse location no visit markers are ever drawn.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        mMap.setMyLocationEnabled(true);
        showMyLocation();


    }

    /**
     * Asks for the best provider among enabled ones, with empty criteria; returns null when none
     * is available.
     */
    private String getEnabledLocationProvider() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String bestProvider = locationManager.getBestProvider(criteria, true);
        boolean enabled = bestProvider != null && locationManager.isProviderEnabled(bestProvider);

        if (!enabled) {
            return null;
        }
        return bestProvider;
    }


    /**
     * Registers for location updates, then draws a marker per visit without clearing existing
     * ones; callers that need a fresh map run filter first.
     */
    private void showMyLocation() {
        mLocationManager = (LocationManager) getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        String provider = getEnabledLocationProvider();

        // With no enabled provider the method returns before drawing any markers.
        if (provider == null) {
            return;
        }
        try {

            if (ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Updates arrive at most once per ONE_SECOND_IN_MILLIS or per 1 meter moved, delivered
            // to this activity's onLocationChanged.
            mLocationManager.requestLocationUpdates(provider, Constants.Time.ONE_SECOND_IN_MILLIS, 1.0f, this);

            mLocationManager.getLastKnownLocation(provider);



            for (VisitEntity uin : visits) {
                LatLng place = new LatLng(Double.valueOf(uin.latitud), Double.valueOf(uin.longitud));

                // Call marker by default; registry codes containing "01" or "02", the same pair as
                // filter case 1, get the in-person marker.
                int defaultMarker = R.drawable.ic_marker_llamada;

                if (uin.tipo_registro_id.contains("01") || uin.tipo_registro_id.contains("02")) {
                    defaultMarker = R.drawable.ic_marker_presencial;
                }

                BitmapDescriptor bitmapMarker = BitmapDescriptorFactory.fromResource(defaultMarker);

                // The visit date is converted from yyyy-MM-dd to dd/MM/yyyy for the title.
                MarkerOptions marker = new MarkerOptions()
                        .title("Fecha de visita: " + Common.changeDateFormat(uin.fecha_visita, "yyyy-MM-dd", "dd/MM/yyyy"))
                        .position(place)
                        .draggable(false)
                        .icon(bitmapMarker);

                // Google Maps shows one info window at a time, so the last marker's window is the
                // one left open.
                mMap.addMarker(marker).showInfoWindow();
                // The camera jumps to each visit in turn and onMapCamera then sets zoom 15 and
                // tilt 40, so it ends on the last visit; with no visits it does not move.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 13));
                onMapCamera(place);
            }

        } catch (SecurityException e) {
            // requestLocationUpdates throws SecurityException without location permission; it is
            // only printed.
            e.printStackTrace();

        }
    }


    /**
     * Moves instantly, without animation, to the point at zoom 15 with a 40 degree tilt.
     */
    public void onMapCamera(LatLng latLng) {
        CameraPosition camera = new CameraPosition.Builder()
                .target(latLng)
                .zoom(15)
                .tilt(40)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
    }


    @Override
    public void onCameraIdle() {
    }

    @Override
    public void onCameraMove() {

    }

    /**
     * Fixes requested in showMyLocation arrive here and are ignored; the map's my-location layer
     * shows the position itself.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }


}
