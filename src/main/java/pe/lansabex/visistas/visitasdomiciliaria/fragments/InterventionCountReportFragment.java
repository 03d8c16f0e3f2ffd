/*
 * Shows visit counts per age range for the logged-in user in two tabs, one for children and one
 * for pregnant mothers. The children tab shows counts already stored on disk. When none are stored
 * but the user has patients, it builds them from local patients and visits and saves them, and the
 * refresh button replaces them with server totals through BackgroundTask. The pregnant-mother tab
 * is recomputed from local records each time it is opened and is not saved. BackgroundTask
 * forwards its callbacks to the fragment's public onPreExecute and onPostExecute, which drive the
 * progress dialog and redraw the list. user is loaded in onCreateView and read by the count
 * builders and by the task.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterInterventionCountReport;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RangoEdad;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.InterventionCountReportDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.RangoEdadDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.InterventionCountReportByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecificationAndAgeRange;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByUserAndAgeRangeSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.RangoEdadByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterAndFichaSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

public class InterventionCountReportFragment extends Fragment {

    private Unbinder unbinder;
    public static final String TAG_FRAGMENT = "intervcount_fragment";
    /**
     * Host activity set in onAttach. It supplies string resources, the toast context and the
     * refresh view.
     */
    private MainActivitykt _context;
    @BindView(R.id.recyclerView)
    RecyclerView _recyclerview;

    @BindView(R.id.rvPregnantMother)
    RecyclerView _recyclerviewPregnantMother;

    @BindView(R.id.tabNiñosVisitados)
    Button tabNiñosVisitados;

    @BindView(R.id.tabMadresGestantes)
    Button tabMadresGestantes;


    /**
     * Belongs to the host activity's layout, not this fragment's, so it is looked up in
     * onCreateView rather than bound.
     */
    private ImageView refresh;

    private AdapterInterventionCountReport mAdapter;

    private AdapterInterventionCountReport mAdapterPregnantMother;

    /**
     * Replaced by a new task on every refresh click.
     */
    BackgroundTask mBackgroundTask;

    private ProgressDialog progressDialog;

    UserEntity user;
    /**
     * Ids of the age ranges whose codes are "06" and "07". They stay empty until
     * setInterventionPregnantMother finds them.
     */
    String idRangoEdadAdulta="";
    String idRangoEdadAdolescente="";

    public InterventionCountReportFragment(){
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so _context already holds the activity the dialog is
        // built on.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intervention_count_report, container, false);
        unbinder = ButterKnife.bind(this,view);

        refresh = _context.findViewById(R.id.refresh);
        // Every later query filters by this user, so it must be loaded before initialize and
        // before any refresh.
        user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        initialize();
        onButtons();
        // The children tab starts out selected, matching the list that initialize fills.
        setTabColor(R.color.tab_selected, R.color.tab_unselected);
        return view;
    }

    private void initialize(){

        List<PatientEntity> patientList = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(user));
        List<InterventionCount> interventionCountList = InterventionCountReportDiskRepository.getInstance().read(new InterventionCountReportByUserSpecification(user));
        // There are three cases. With no stored counts but some patients, counts are built locally
        // and saved. With stored counts, they are shown even if the user has no patients. With
        // neither, a toast asks the user to download patients.
        if(interventionCountList.size() == 0 && patientList.size() != 0){
            setInterventionDataAdapter();
        } else if (interventionCountList.size() != 0) {
            setRecyclerView(interventionCountList);
        } else {
            Toast.makeText(_context.getApplicationContext(), _context.getResources().getString(R.string.text_no_patient_list_donwload), Toast.LENGTH_SHORT).show();
        }
    }

    private void setInterventionPregnantMother() {
        List<RangoEdad> rangoEdades = RangoEdadDiskRepository.getInstance().readAll();
        for(RangoEdad rangoEdad: rangoEdades){
            // Ranges are matched by code but stored by id, because the mother queries and the
            // RangoEdad lookup take ids. If no code matches, the queries run with an empty id.
            if(rangoEdad.code.equals("06")){
                idRangoEdadAdulta=rangoEdad.id;
            }
            if(rangoEdad.code.equals("07")){
                idRangoEdadAdolescente=rangoEdad.id;
            }
        }
        List<PregnantMotherEntity> pregnantMotherList = PregnantMotherDiskRepository.getInstance().read(new PregnantMotherByUserSpecification(user));
        // With no mothers for the user, the mothers list keeps whatever adapter it already had.
        if(pregnantMotherList.size() != 0){
            setInterventionDataAdapterPregnantMother();
        }
    }

    private void onButtons(){
        refresh.setOnClickListener(v->{
            startBackgroundTask();
        });

        tabNiñosVisitados.setOnClickListener(v ->{
            _recyclerview.setVisibility(View.VISIBLE);
            _recyclerviewPregnantMother.setVisibility(View.GONE);
            // The refresh button shows only on the children tab, because the background task
            // updates only the children list.
            refresh.setVisibility(View.VISIBLE);
            setTabColor(R.color.tab_selected,R.color.tab_unselected);
        });

        tabMadresGestantes.setOnClickListener(v -> {
            _recyclerviewPregnantMother.setVisibility(View.VISIBLE);
            _recyclerview.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            setTabColor(R.color.tab_unselected, R.color.tab_selected);
            // The mother counts are rebuilt from disk on every click of this tab.
            setInterventionPregnantMother();
        });
    }

    private void setInterventionDataAdapter(){
        List<InterventionCount> interventionCountList = new ArrayList<>();
        // "01" and "02" are the two child age-range codes. Each non-empty range becomes one row,
        // with 01 first.
        List<PatientEntity> ageRange01 = getPatientListByAgeRange("01");
        List<PatientEntity> ageRange02 = getPatientListByAgeRange("02");

        if(ageRange01.size() != 0){
            InterventionCount interventionCount = getInterventionList(ageRange01);
            interventionCountList.add(interventionCount);
        }
        if(ageRange02.size() != 0){
            InterventionCount interventionCount = getInterventionList(ageRange02);
            interventionCountList.add(interventionCount);
        }
        // Saved so that the next initialize finds stored counts and shows them without
        // recomputing.
        InterventionCountReportDiskRepository.getInstance().save(interventionCountList);
        setRecyclerView(interventionCountList);
    }

    private void setRecyclerView(List<InterventionCount> interventionList) {
        // A new adapter is created on each call, and the constant tells it which report layout to
        // use.
        mAdapter = new AdapterInterventionCountReport(interventionList, Constants.InterventionCountReport.NIÑOS_VISITADOS);
        _recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        _recyclerview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setTabColor(int tab01, int tab02){
        // The first argument colours the children tab and the second colours the mothers tab.
        tabNiñosVisitados.setBackgroundColor(getResources().getColor(tab01));
        tabMadresGestantes.setBackgroundColor(getResources().getColor(tab02));
    }

    private void setInterventionDataAdapterPregnantMother(){
        List<InterventionCount> interventionCountList = new ArrayList<>();
        // These queries take the range ids resolved by setInterventionPregnantMother, so that
        // method must run first.
        List<PregnantMotherEntity> ageRange06 = getPregnantMotherListByAgeRange(idRangoEdadAdulta);
        List<PregnantMotherEntity> ageRange07 = getPregnantMotherListByAgeRange(idRangoEdadAdolescente);

        if(ageRange06.size() != 0){
            InterventionCount interventionCount = getInterventionListPregnantMother(ageRange06);
            interventionCountList.add(interventionCount);
        }
        if(ageRange07.size() != 0){
            InterventionCount interventionCount = getInterventionListPregnantMother(ageRange07);
            interventionCountList.add(interventionCount);
        }
        setRecyclerViewPregnantMother(interventionCountList);
    }

    private void setRecyclerViewPregnantMother(List<InterventionCount> interventionList) {
        mAdapterPregnantMother = new AdapterInterventionCountReport(interventionList, Constants.InterventionCountReport.MADRES_GESTANTES);
        _recyclerviewPregnantMother.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        _recyclerviewPregnantMother.setAdapter(mAdapterPregnantMother);
        mAdapterPregnantMother.notifyDataSetChanged();
    }


    /**
     * Folds server rows into at most two rows, one per child age range. Each server row adds one
     * to patients_number and adds its counters to its group. Example: three "01" rows with vce 2,
     * 1 and 0 give one row with patients_number 3 and vce 3. Rows with any other range code are
     * ignored.
     */
    private List<InterventionCount> getInterventionListFromApi(List<InterventionCount> result){
        if (result.size() != 0) {
            List<InterventionCount> interventionList = new ArrayList<>();
            InterventionCount interventionCount03a05m = new InterventionCount();
            InterventionCount interventionCount06a11m = new InterventionCount();

            for (InterventionCount interventionCount : result) {
                if(interventionCount.rango_edad.equals("01")) {
                    interventionCount03a05m.stage_name = _context.getResources().getString(R.string.text_3_to_5_month);
                    interventionCount03a05m.patients_number += 1;
                    interventionCount03a05m.vce += interventionCount.vce;
                    interventionCount03a05m.vd_web += interventionCount.vd_web;
                    interventionCount03a05m.vd_movil += interventionCount.vd_movil;
                    interventionCount03a05m.st_web += interventionCount.st_web;
                    interventionCount03a05m.st_movil += interventionCount.st_movil;
                } else if(interventionCount.rango_edad.equals("02")){
                    interventionCount06a11m.stage_name = _context.getResources().getString(R.string.text_6_to_11_month);
                    interventionCount06a11m.patients_number += 1;
                    interventionCount06a11m.vce += interventionCount.vce;
                    interventionCount06a11m.vd_web += interventionCount.vd_web;
                    interventionCount06a11m.vd_movil += interventionCount.vd_movil;
                    interventionCount06a11m.st_web += interventionCount.st_web;
                    interventionCount06a11m.st_movil += interventionCount.st_movil;
                }
            }
            // A group's stage_name is set only when a row of its range arrives, and the group is
            // kept only if that label is non-blank.
            if(interventionCount03a05m.stage_name.trim().length() != 0){
                interventionCount03a05m.user = user;
                interventionList.add(interventionCount03a05m);
            }
            if(interventionCount06a11m.stage_name.trim().length() != 0){
                interventionCount06a11m.user = user;
                interventionList.add(interventionCount06a11m);
            }
            // doInBackground already deleted this user's stored counts, so these aggregated rows
            // replace them on disk.
            InterventionCountReportDiskRepository.getInstance().save(interventionList);

            return interventionList;
        }
        // An empty server result saves nothing. Since the old rows were already deleted, the user
        // is left with no stored counts and an empty list.
        return new ArrayList<>();
    }

    private InterventionCount getInterventionList(List<PatientEntity> patientList){
        // Callers check for an empty list first, so this null is never returned to them.
        if(patientList.size() == 0){ return null; }
        InterventionCount interventionCount = new InterventionCount();
        interventionCount.user = user;


        // The list is already filtered to one range, so the first patient's range stands for all
        // of them.
        switch (patientList.get(0).nominal.rango_edad) {
            case "01":
                interventionCount.stage_name = _context.getResources().getString(R.string.text_3_to_5_month);
                break;
            case "02":
                interventionCount.stage_name = _context.getResources().getString(R.string.text_6_to_11_month);
                break;
            default:
                interventionCount.stage_name = "";
                break;

        }
        interventionCount.patients_number = patientList.size();

        int vd_web = 0;
        int vd_movil = 0;
        int st_web = 0;
        int st_movil = 0;

        for(PatientEntity p:patientList){
                // A blank count adds 0. A non-numeric count makes Integer.valueOf throw
                // NumberFormatException.
                interventionCount.vce += p.nominal.getVisits_completas_by_month().trim().length() != 0 ? Integer.valueOf(p.nominal.getVisits_completas_by_month()) : 0;

                String ageRange = "";
                // Maps "01" to "1" and "02" to "2" for the visit query's ficha argument. Any other
                // code gives an empty string.
                switch (patientList.get(0).nominal.rango_edad) {
                    case "01":
                        ageRange = "1";
                        break;
                    case "02":
                        ageRange = "2";
                        break;
                    default:
                        ageRange = "";
                        break;

                }
                // Visits with register type "01" feed the vd counters, and those with type "03"
                // feed the st counters below.
                List<VisitEntity> visitsDomiciliarias = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterAndFichaSpecification(p, "01", ageRange));
                for(VisitEntity visit: visitsDomiciliarias){
                    // A visit counts as movil only when both coordinates are non-blank and not
                    // "false". For example, "-12.04" and "-77.03" make it movil, while an empty
                    // latitud makes it web.
                    if(valueIsEmptyOrFalse(visit.latitud) && valueIsEmptyOrFalse(visit.longitud)){
                        vd_movil++;
                    } else {
                        vd_web++;
                    }
                }
                List<VisitEntity> stage = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterAndFichaSpecification(p, "03", ageRange));
                for(VisitEntity stageItem: stage){
                    if(valueIsEmptyOrFalse(stageItem.latitud) && valueIsEmptyOrFalse(stageItem.longitud)){
                        st_movil++;
                    } else {
                        st_web++;
                    }
                }
                // The running totals are copied on every pass, so after the loop the fields hold
                // the sums for all patients.
                interventionCount.vd_web = vd_web;
                interventionCount.vd_movil = vd_movil;
                interventionCount.st_web = st_web;
                interventionCount.st_movil = st_movil;
        }
        return interventionCount;
    }


    private InterventionCount getInterventionListPregnantMother(List<PregnantMotherEntity> patientPregnantList){
        if(patientPregnantList.size() == 0){ return null; }
        InterventionCount interventionCount = new InterventionCount();
        interventionCount.user = user;
        // The stage label comes from the first mother's range, looked up by its id.
        RangoEdad rangoEdad = RangoEdadDiskRepository.getInstance().get(new RangoEdadByIdSpecification(patientPregnantList.get(0).data_padron.get_rango_edad_id()));

        switch (rangoEdad.code) {
            case "06":
                interventionCount.stage_name = _context.getResources().getString(R.string.text_adulta);
                break;
            case "07":
                interventionCount.stage_name = _context.getResources().getString(R.string.text_adolescente);
                break;
            default:
                interventionCount.stage_name = "";
                break;

        }

        interventionCount.patients_number = patientPregnantList.size();

        int vd_web = 0;
        int vd_movil = 0;
        int st_web = 0;
        int st_movil = 0;

        for(PregnantMotherEntity p:patientPregnantList){
            interventionCount.vce += p.data_padron.visits_completas_by_month != 0 ? p.data_padron.visits_completas_by_month : 0;

            List<PregnantMotherVisitEntity> visitsDomiciliarias = PregnantMotherVisitDiskRepository.getInstance().read(new HistorialVisitByPregnantMotherSpecification(p));
            // Every history visit of a mother counts as vd_movil, so her web and st counters stay
            // 0.
            for(PregnantMotherVisitEntity visit: visitsDomiciliarias){
                vd_movil++;
            }

            interventionCount.vd_web = vd_web;
            interventionCount.vd_movil = vd_movil;
            interventionCount.st_web = st_web;
            interventionCount.st_movil = st_movil;
        }
        return interventionCount;
    }

    private List<PatientEntity> getPatientListByAgeRange(String ageRange){
        return PatientDiskRepository.getInstance().read(new PatientByUserSpecificationAndAgeRange(user,ageRange));
    }

    private List<PregnantMotherEntity> getPregnantMotherListByAgeRange(String ageRange){
        return PregnantMotherDiskRepository.getInstance().read(new PregnantMotherByUserAndAgeRangeSpecification(user,ageRange));
    }

    private boolean valueIsEmptyOrFalse(String value){
        // Returns true only for a value that is non-blank and not "false" in any case. For
        // example, "FALSE " gives false and "1.5" gives true. A null value throws
        // NullPointerException.
        return value.trim().length() != 0 && !(value.trim().toLowerCase().equals("false"));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if a refresh is still running when the view is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        unbinder.unbind();
    }

    public void onPreExecute(){
        progressDialog.show();
    }

    public void onPostExecute(List<InterventionCount> result){
        // A null result means the server call failed, so the list and stored counts are left as
        // they were. The _recyclerview check skips the redraw when the view has already been
        // unbound.
        if (result != null) {
            List<InterventionCount> interventionList = getInterventionListFromApi(result);
            if (_recyclerview != null) setRecyclerView(interventionList);
        }
        // The dialog is closed whether or not the refresh succeeded.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void onProgressUpdate(){

    }

    public void onCancelled(){

    }

    public void startBackgroundTask(){
        // An AsyncTask instance can execute only once, so each refresh builds a new task.
        mBackgroundTask = new InterventionCountReportFragment.BackgroundTask(InterventionCountReportFragment.this);
        mBackgroundTask.execute();
    }

    public class BackgroundTask extends AsyncTask<Void, Void, List<InterventionCount>> {
        private InterventionCountReportFragment interventionFragment;

        public BackgroundTask(InterventionCountReportFragment interventionCountReportFragment) {
            interventionFragment = interventionCountReportFragment;
        }


        @Override
        protected void onPreExecute() {
            if (interventionFragment != null) interventionFragment.onPreExecute();
        }

        /**
         * The stored counts are deleted after the server call returns. If the call throws, null
         * is returned and onPostExecute leaves the stored and shown counts as they are.
         */
        @Override
        protected List<InterventionCount> doInBackground(Void... params) {
            try {
                // user is read from the enclosing fragment, so it must already be loaded by
                // onCreateView.
                List<InterventionCount> interventionCountList = ServiceDomainXMLRPC.getService().getInterventionCountReport(user);
                InterventionCountReportDiskRepository.getInstance().delete(new InterventionCountReportByUserSpecification(user));
                for(InterventionCount interventionCount: interventionCountList){
                    // Each returned row is tagged with the current user before the fragment
                    // aggregates it.
                    interventionCount.user = user;
                }
                return interventionCountList;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<InterventionCount> result) {
            // AsyncTask runs this on the main thread, so the fragment can update its views here.
            if (interventionFragment != null) interventionFragment.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            if (interventionFragment != null) interventionFragment.onProgressUpdate();
        }

        @Override
        protected void onCancelled(List<InterventionCount> result) {
            // Forwarded to the fragment's onCancelled, which does nothing.
            if (interventionFragment != null) interventionFragment.onCancelled();
        }

    }
}
