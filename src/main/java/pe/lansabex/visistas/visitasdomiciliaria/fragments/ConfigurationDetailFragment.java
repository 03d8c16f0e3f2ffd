/*
 * Shows a two-tab screen for the signed-in user: a configuration tab with role-specific settings
 * of the current period, and a help tab with frequently asked questions and support contact
 * actions. onAttach stores the host activity, onCreate builds a progress dialog from it, and
 * onCreateView binds the views through ButterKnife, loads the user by the session id and calls
 * initialize. initialize fills the contact texts, builds one ConfigurationDetail card per matching
 * role for the upper list, fills the question list, wires the click handlers and colors the
 * configuration tab as selected. onDestroyView releases the bindings made in onCreateView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterConfigurationDetail;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterFrequentQuestion;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.ConfigurationDescription;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.ConfigurationDetail;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FrequentQuestion;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.DataUtils;

public class ConfigurationDetailFragment extends Fragment {

    public static final String TAG_FRAGMENT = "config_det_fragment";

    /**
     * Reloaded in each onCreateView; every card builder below reads its role, period,
     * current-period and closing-date fields.
     */
    UserEntity user;

    private ProgressDialog progressDialog;

    /**
     * Host activity cast in onAttach and used as the Context for resources, toasts and both
     * adapters, so the fragment must be hosted by MainActivitykt or the cast throws
     * ClassCastException.
     */
    private MainActivitykt _context;

    private AdapterConfigurationDetail mAdapter;
    private AdapterFrequentQuestion mAdapterFrequentQuestion;

    private Unbinder unbinder;

    /**
     * Upper list holds the role configuration cards; the lower list holds the help questions.
     */
    @BindView(R.id.recyclerView) RecyclerView _recyclerview;
    @BindView(R.id.rvFrequentQuestions) RecyclerView rvFrequentQuestions;

    /**
     * The two tab buttons switch between the llConfiguration and llHelp panels, and their
     * background colors show which panel is active.
     */
    @BindView(R.id.tabConfiguration)
    Button tabConfiguration;
    @BindView(R.id.tabHelp)
    Button tabHelp;

    @BindView(R.id.llConfiguration)
    LinearLayout llConfiguration;
    @BindView(R.id.llVerMas)
    LinearLayout llVerMas;
    @BindView(R.id.llHelp)
    LinearLayout llHelp;

    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.ivEmail)
    ImageView ivEmail;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvEmail)
    TextView tvEmail;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // _context is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_configuration_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Looks the user up by the id held in the UserCredential singleton; initialize
        // dereferences the result directly, so a stored user must exist for that id.
        user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        initialize();
        return view;
    }

    private void initialize(){

        // The label strings wrap the support phone number, and the ivPhone handler dials the same
        // number, so both places must change together.
        tvPhone.setText(_context.getResources().getString(R.string.text_contact_us_central_phone) + "(01) 555 0100" + _context.getResources().getString(R.string.text_contact_us_option_phone));
        // The address shown here is the same one the ivEmail handler puts in EXTRA_EMAIL.
        tvEmail.setText(_context.getResources().getString(R.string.text_contact_us_email) + "" + "soporte@ayuda.example");

        // A period id of null or 0 means no period is loaded: the user only gets a toast and the
        // configuration list gets no adapter, while the help tab is still set up below.
        if(user.period.id == null || user.period.getId() == 0){
            Toast.makeText(_context.getApplicationContext(),
                    _context.getResources().getString(R.string.text_no_update_period),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            List<ConfigurationDetail> configurationDetails = new ArrayList<>();

            // Social actor is checked alone; for other roles the two checks are independent, so a
            // role matching neither leaves the list empty. Example: ROL_COORDINADOR yields one
            // card, ROL_PROMSA_MINSA yields one card.
            if(user.coRol.equals(Common.ROL_ACTOR_SOCIAL)) {
                configurationDetails.add(getSocialActorConfiguration());
                // The title is made visible only for the social actor; other roles keep the
                // layout's own visibility.
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                if(user.coRol.equals(Common.ROL_COORDINADOR) ||
                    user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){
                    configurationDetails.add(getCoordinatorConfiguration());
                }

                if(user.coRol.equals(Common.ROL_PROMSA_MINSA) ||
                        user.coRol.equals(Common.ROL_RESPONSABLE_PROMSA_EESS)){
                    configurationDetails.add(getPromsaConfiguration());
                }
            }

            setRecyclerView(configurationDetails);
        }

        // Runs whatever the period state, so the help tab always gets its questions.
        setRecyclerViewFrequentQuestion(DataUtils.getFrequentQuestions());

        onButtons();
        // Marks the configuration tab as selected at start; panel visibility stays as the layout
        // declares it until a tab is clicked.
        setTabColor(R.color.tab_selected, R.color.tab_unselected);
    }

    /**
     * color1 goes to the configuration tab and color2 to the help tab; callers pass (selected,
     * unselected) or the reverse.
     */
    private void setTabColor(int color1, int color2){
        tabConfiguration.setBackgroundColor(getResources().getColor(color1));
        tabHelp.setBackgroundColor(getResources().getColor(color2));
    }

    private void onButtons(){

        // Each tab shows its own panel, hides the other and swaps the colors, so exactly one panel
        // is visible after any click.
        tabConfiguration.setOnClickListener(v -> {
            llConfiguration.setVisibility(View.VISIBLE);
            llHelp.setVisibility(View.GONE);
            setTabColor(R.color.tab_selected, R.color.tab_unselected);
        });

        tabHelp.setOnClickListener(v -> {
            llHelp.setVisibility(View.VISIBLE);
            llConfiguration.setVisibility(View.GONE);
            setTabColor(R.color.tab_unselected, R.color.tab_selected);
        });

        ivPhone.setOnClickListener(v -> {
            String number = "(01) 555 0100";
            Uri call = Uri.parse("tel:" + number);
            // ACTION_CALL places the call directly rather than opening the dialer, which needs the
            // CALL_PHONE permission granted at runtime or startActivity throws SecurityException.
            Intent surf = new Intent(Intent.ACTION_CALL, call);
            startActivity(surf);
        });

        ivEmail.setOnClickListener(v -> {

            // The message/rfc822 type limits the targets to email apps, and createChooser with a
            // null title lets the user pick one on each send.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "soporte@ayuda.example" });
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Atención para Visitas Domiciliarias - Meta 4");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Hola, necesito ayuda con el aplicativo de Meta 4");
            startActivity(Intent.createChooser(emailIntent, null));
        });

        llVerMas.setOnClickListener(v -> {
            // Opens the help link through the shared Common helper, using the host activity as the
            // context.
            Common.openBrowserWithLink(requireActivity(), "https://archivos.example/s/ayuda");
        });
    }

    /**
     * Builds three rows: current period name, minimum phone follow-up time with its unit, and days
     * remaining to sync.
     */
    private ConfigurationDetail getSocialActorConfiguration(){

        ConfigurationDetail configurationDetail = new ConfigurationDetail();
        configurationDetail.role_name = "Actor Social";

        configurationDetail.descriptions.add(getConfigurationDescription(
                Common.getDescriptionFromString(_context, R.string.text_current_period),
                user.period.getPeriodFullName()));

        // The unit follows the count: 1 gives "1" plus the singular minute string, any other value
        // such as 0 or 5 gets the plural; the empty string only forces string concatenation.
        configurationDetail.descriptions.add(getConfigurationDescription(
                Common.getDescriptionFromString(_context, R.string.text_minimum_time_required_seguimiento_telefonico),
                user.periodCurrent.tiempo_llamada_visitas + "" +
                        ( (user.periodCurrent.tiempo_llamada_visitas == 1) ?
                        Common.getDescriptionFromString(_context, R.string.text_minute) :
                        Common.getDescriptionFromString(_context, R.string.text_minutes))
        ));

        configurationDetail.descriptions.add(getDaysRemainingToSyncByUser());

        return configurationDetail;
    }

    /**
     * Two rows, period and days remaining; role_name tells apart the two roles that reach this
     * method.
     */
    private ConfigurationDetail getCoordinatorConfiguration(){
        ConfigurationDetail configurationDetail = new ConfigurationDetail();
        configurationDetail.role_name =
                (user.coRol.equals(Common.ROL_COORDINADOR)) ?
                "Coordinador" :
                "Responsable de Padrón nominal";

        configurationDetail.descriptions.add(getConfigurationDescription(
                Common.getDescriptionFromString(_context, R.string.text_current_period),
                user.period.getPeriodFullName()));

        configurationDetail.descriptions.add(getDaysRemainingToSyncByUser());

        return configurationDetail;
    }

    /**
     * Only the period row; the EESS responsible role is named directly, otherwise tipo_promsa "1"
     * gives "Gestor Macroregional" and any other value "Gestor PI".
     */
    private ConfigurationDetail getPromsaConfiguration(){
        ConfigurationDetail configurationDetail = new ConfigurationDetail();
        configurationDetail.role_name =
                user.coRol.equals(Common.ROL_RESPONSABLE_PROMSA_EESS) ?
                "Responsable de actividades PROMSA del EESS" :
                (user.tipo_promsa.equals("1")) ?
                        "Gestor Macroregional" :
                        "Gestor PI";

        configurationDetail.descriptions.add(getConfigurationDescription(
                Common.getDescriptionFromString(_context, R.string.text_current_period),
                user.period.getPeriodFullName()));

        return configurationDetail;
    }

    /**
     * Plain label/value pair used for every row in the configuration cards.
     */
    private ConfigurationDescription getConfigurationDescription(String description, String value){
        ConfigurationDescription configurationDescription = new ConfigurationDescription();
        configurationDescription.description = description;
        configurationDescription.value = value;
        return configurationDescription;
    }

    /**
     * Always returns a row so every card that asks for it has the same shape; the value is
     * computed by Common only when a period exists and the closing-date list is non-empty,
     * otherwise it stays blank.
     */
    private ConfigurationDescription getDaysRemainingToSyncByUser(){
        ConfigurationDescription configurationDescription = null;
        if(user.period != null && user.fechaCierreList.size() != 0){

            configurationDescription = getConfigurationDescription(
                    Common.getDescriptionFromString(_context, R.string.text_remaining_days),
                    Common.daysRemainingToSyncByUser(_context, user));

        } else {
            configurationDescription = getConfigurationDescription(
                    Common.getDescriptionFromString(_context, R.string.text_remaining_days), "");
        }
        return configurationDescription;
    }

    private void setRecyclerView(List<ConfigurationDetail> configurationDetails){

        mAdapter = new AdapterConfigurationDetail(configurationDetails, _context);
        // A vertical, non-reversed layout; the adapter is rebuilt on every call with the list made
        // in initialize.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        _recyclerview.setLayoutManager(mLayoutManager);
        _recyclerview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setRecyclerViewFrequentQuestion(List<FrequentQuestion> frequentQuestions){

        // Questions come from DataUtils on each initialize; the adapter is attached already
        // holding its data, so no notify call follows.
        mAdapterFrequentQuestion = new AdapterFrequentQuestion(frequentQuestions, _context);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvFrequentQuestions.setLayoutManager(mLayoutManager);
        rvFrequentQuestions.setAdapter(mAdapterFrequentQuestion);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the host from getActivity instead of the passed context; the cast ties this
        // fragment to MainActivitykt.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment drops the destroyed view tree; a second
        // unbind would throw.
        unbinder.unbind();
    }
}
