/*
 * Shows a role-dependent welcome text on the home screen and, for social-actor users, warns how
 * many days remain before the closing date of the user's current period. onCreateView binds the
 * views and then calls initialize. initialize loads the logged-in user by username from disk,
 * picks the FechaCierre entry matching the user's period month and year, and builds a dd/MM/yyyy
 * date string from it. difference_days decides whether that date falls inside the alert window,
 * and difference_days_value gives the day count for the message. The alerts use the activity
 * stored in _context by onAttach, which the fragment lifecycle runs before onCreateView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FechaCierre;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class HomeFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Host activity, cast in onAttach and passed to the alert helpers as their context.
     */
    private MainActivitykt _context;
    public static final String TAG_FRAGMENT = "home_fragment";
    @BindView(R.id.tvWelcomeMessage)
    TextView tvWelcomeMessage;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to happen before initialize, because initialize writes to tvWelcomeMessage.
        unbinder = ButterKnife.bind(this,view);
        initialize();
        return view;
    }

    private void initialize(){
        UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        // Users whose role matches neither branch keep the layout's default welcome text and get
        // no alert.
        if(user.coRol.equals(Common.ROL_ACTOR_SOCIAL)) {
            tvWelcomeMessage.setText(getContext().getResources().getString(R.string.hello_blank_fragment));

            FechaCierre fechaCierre = new FechaCierre();

            // The closing-date check runs only when the user has a period and at least one
            // FechaCierre entry.
            if (user.period != null && user.fechaCierreList.size() != 0) {
                for (FechaCierre fechaCierrePeriod : user.fechaCierreList) {
                    String month = user.period.month.trim();
                    String month_of_period = fechaCierrePeriod.month.trim();
                    String year = String.valueOf(user.period.year);
                    String year_of_period = String.valueOf(fechaCierrePeriod.year);

                    // Months match ignoring case after trimming, and years match as text. The loop
                    // has no break, so the last matching entry wins.
                    if (month.equalsIgnoreCase(month_of_period) && year.equals(year_of_period)) {
                        fechaCierre = fechaCierrePeriod;
                    }
                }
                // When no entry matched, the fresh FechaCierre created above is tested here, and
                // the alert goes ahead only if its last_day_opening_record is non-null.
                if (fechaCierre.last_day_opening_record != null) {
                    // The date uses the entry's month as stored, untrimmed, and difference_days
                    // parses it with the dd/MM/yyyy pattern.
                    String fecha_cierre = fechaCierre.last_day_opening_record + "/" + fechaCierre.month + "/" + fechaCierre.year;
                    // The alert window in days comes from dias_alerta, or 5 when that value is
                    // null.
                    int DAYS_RANGE = fechaCierre.dias_alerta != null ? fechaCierre.dias_alerta : 5;
                    if (difference_days(fecha_cierre, DAYS_RANGE)) {
                        int dif_days = difference_days_value(fecha_cierre);
                        // Example: a closing date 1 day ahead gives "Queda 1 día ...", and 3 days
                        // ahead gives "Queda 3 días ...". A difference of 0 means today is the
                        // closing day, so the fixed last-day text is shown instead.
                        if (dif_days != 0) {
                            String message = "Queda " + dif_days + (dif_days <= 1 ? " día" : " días") + " para sincronizar sus intervenciones antes que acabe el mes";
                            Common.onAlertMessageValidation(_context, message);
                        } else if (dif_days == 0) {
                            String message = Common.getDescriptionFromString(_context, R.string.text_last_day_to_sync);
                            Common.onAlertMessageValidation(_context, message);
                        }
                    }
                }
            }
        } else if(user.coRol.equals(Common.ROL_PROMSA_MINSA) || user.coRol.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)){
            tvWelcomeMessage.setText(getContext().getResources().getString(R.string.text_welcome_promsa));
        }
    }

    public boolean difference_days(String fecha_cierre, int DAYS_RANGE ) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date2 = myFormat.parse(fecha_cierre);
            Date today = new Date();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            // Formatting today and parsing it back drops the time of day, so both dates sit at
            // midnight and the difference counts whole calendar days.
            today = myFormat.parse(df.format(today));

            long diff = date2.getTime() - today.getTime();
            // TimeUnit.convert truncates toward zero, so a gap of 47 hours counts as 1 day.
            int dias  = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            // The window is inclusive at both ends. With a range of 5, day counts 0 through 5
            // alert, and a date already past gives a negative count and no alert.
            return dias <= DAYS_RANGE && dias >= 0;
        } catch(ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the date string fails to parse, so a malformed date never triggers the
        // alert.
        return false;
    }

    /**
     * Same day arithmetic as difference_days, but it returns the raw count, which can be negative.
     * On a parse failure it returns 0, which initialize treats as the last day.
     */
    public int difference_days_value(String fecha_cierre){
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date2 = myFormat.parse(fecha_cierre);
            Date today = new Date();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            today = myFormat.parse(df.format(today));

            long diff = date2.getTime() - today.getTime();
            return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch(ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not MainActivitykt.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the destroyed view hierarchy is not held.
        unbinder.unbind();
    }
}
