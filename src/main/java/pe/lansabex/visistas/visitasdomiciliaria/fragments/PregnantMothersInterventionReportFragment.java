/*
 * Shows, for the logged-in user, a report of pregnant-mother interventions split into two
 * age-range groups, each with a patient count and web/mobile counts of visits of register types 01
 * and 03. When the view is created, a saved report is read from local storage if there is one;
 * otherwise one is built from stored patients and visits and then saved; with neither, a toast is
 * shown. Tapping the activity's refresh view runs BackgroundTask, which fetches server rows off
 * the main thread and deletes the saved report. It then hands the rows to onPostExecute to be
 * regrouped, saved and shown. The user field, set in onCreateView, keys every one of these paths.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMothersInterventionReport;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.InterventionCountReportDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.InterventionCountReportByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecificationAndAgeRange;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterAndFichaSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;

public class PregnantMothersInterventionReportFragment extends Fragment {

    public static final String TAG_FRAGMENT = "pregmothintervreport_fragment";

    UserEntity user;
    /**
     * Reassigned on every refresh tap; the previous task is not cancelled.
     */
    BackgroundTask mBackgroundTask;

    private AdapterPregnantMothersInterventionReport mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView _recyclerview;
    private Unbinder unbinder;
    private ImageView refresh;

    private ProgressDialog progressDialog;
    /**
     * Set in onAttach and used for resources, the dialog and the refresh view, so it must be set
     * before onCreate and onCreateView run, which the fragment lifecycle ensures.
     */
    private MainActivitykt _context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance and reused by every refresh; it is shown in
        // onPreExecute and dismissed in onPostExecute.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pregnant_mothers_intervention_report, container, false);

        unbinder = ButterKnife.bind(this, view);
        // The refresh view is looked up in the host activity's layout, not in this fragment's
        // view, so it must already exist in the activity when this view is created.
        refresh = _context.findViewById(R.id.refresh);
        // The user must be loaded before initialize, because every repository query and the server
        // request in BackgroundTask are keyed by it.
        user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        initialize();

        onButtons();

        return view;
    }

    private void initialize() {
        List<PatientEntity> list = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(user));
        List<InterventionCount> interventionCountList = InterventionCountReportDiskRepository.getInstance().read(new InterventionCountReportByUserSpecification(user));

        // A saved report is preferred over rebuilding. With no saved rows but some patients, the
        // report is built locally. With saved rows, they are shown as they are. With neither, only
        // a toast is shown and no adapter is set. For example, 0 saved rows and 4 patients leads
        // to a locally built report.
        if (interventionCountList.size() == 0 && list.size() != 0) {

            setInterventionDataAdapter();

        } else if (interventionCountList.size() != 0) {

            setRecyclerView(interventionCountList);

        } else Toast.makeText(_context.getApplicationContext(), _context.getResources().getString(R.string.text_no_patient_list_donwload), Toast.LENGTH_SHORT).show();
    }

    private void onButtons() {
        // Refresh goes through startBackgroundTask so the server call happens off the main thread.
        refresh.setOnClickListener(v -> startBackgroundTask());
    }

    // Método que arma el reporte a partir de los pacientes guardados localmente.
    private void setInterventionDataAdapter() {
        // Holds at most two rows, one per age-range code, in the order 01 then 02; a range with no
        // patients adds no row.
        List<InterventionCount> resultList = new ArrayList<>();

        // 01 Gestantes de 3 a 5 meses
        List<PatientEntity> list01 = getPatientListByAgeRange("01");

        // 02 Gestantes de 6 a 11 meses
        List<PatientEntity> list02 = getPatientListByAgeRange("02");

        if (list01.size() != 0) {
            InterventionCount interventionCount = getInterventionList(list01);
            resultList.add(interventionCount);
        }

        if (list02.size() != 0) {
            InterventionCount interventionCount = getInterventionList(list02);
            resultList.add(interventionCount);
        }

        // The built report is saved before it is displayed, so the next time the view is created
        // initialize shows it instead of rebuilding.
        InterventionCountReportDiskRepository.getInstance().save(resultList);
        setRecyclerView(resultList);
    }

    // Método para cargar en el recyclerView la información del reporte de intervenciones de gestantes
    private void setRecyclerView(List<InterventionCount> interventionCountList) {

        // A new adapter and layout manager are created on every call, replacing whatever list was
        // shown before.
        mAdapter = new AdapterPregnantMothersInterventionReport(interventionCountList);
        _recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        _recyclerview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Groups server rows by rango_edad. Each row with code 01 or 02 adds 1 to its group's patient
     * count and adds its vce, vd_web, vd_movil, st_web and st_movil to the group's totals; rows
     * with any other code are dropped. For example, three rows with code 01 whose vce are 1, 0 and
     * 2 give one group with patients_number 3 and vce 3. An empty input returns an empty list and
     * saves nothing.
     */
    private List<InterventionCount> getInterventionListFromApi(List<InterventionCount> interventionCountList) {
        if (interventionCountList.size() != 0) {
            List<InterventionCount> mInterventionCountList = new ArrayList<>();

            InterventionCount interventionCount1 = new InterventionCount();
            InterventionCount interventionCount2 = new InterventionCount();

            for (InterventionCount i : interventionCountList) {
                if (i.rango_edad.equals("01")) { // Gestantes de 3 a 5 meses
                    interventionCount1.stage_name                   = _context.getResources().getString(R.string.text_3_to_5_month);
                    interventionCount1.patients_number              = interventionCount1.patients_number + 1;
                    interventionCount1.vce                          = interventionCount1.vce            +   i.vce;
                    interventionCount1.vd_web                       = interventionCount1.vd_web         +   i.vd_web;
                    interventionCount1.vd_movil                     = interventionCount1.vd_movil       +   i.vd_movil;
                    interventionCount1.st_web                       = interventionCount1.st_web         +   i.st_web;
                    interventionCount1.st_movil                     = interventionCount1.st_movil       +   i.st_movil;
                } else if (i.rango_edad.equals("02")) { // Gestantes de 6 a 11 meses
                    interventionCount2.stage_name                   = _context.getResources().getString(R.string.text_6_to_11_month);
                    interventionCount2.patients_number              = interventionCount2.patients_number + 1;
                    interventionCount2.vce                          = interventionCount2.vce            +   i.vce;
                    interventionCount2.vd_web                       = interventionCount2.vd_web         +   i.vd_web;
                    interventionCount2.vd_movil                     = interventionCount2.vd_movil       +   i.vd_movil;
                    interventionCount2.st_web                       = interventionCount2.st_web         +   i.st_web;
                    interventionCount2.st_movil                     = interventionCount2.st_movil       +   i.st_movil;
                }
            }
            // A group's stage name is set only when a matching row was seen, so a non-blank name
            // marks a group that has data; only such groups get the user and are kept.
            if (interventionCount1.stage_name.trim().length() != 0) {
                interventionCount1.user = user;

                mInterventionCountList.add(interventionCount1);
            }
            if (interventionCount2.stage_name.trim().length() != 0) {
                interventionCount2.user = user;

                mInterventionCountList.add(interventionCount2);
            }

            // Runs after doInBackground has already deleted the user's old report, so these groups
            // replace it.
            InterventionCountReportDiskRepository.getInstance().save(mInterventionCountList);
            return mInterventionCountList;
        } else return new ArrayList<>();
    }

    // Método que calcula los valores del reporte de Intervenciones de Gestantes para una lista de pacientes
    private InterventionCount getInterventionList(List<PatientEntity> list) {

        // Builds one report row from patients of a single age range. patients_number is the list
        // size, the stage name comes from the first patient's range code, and the visit counts are
        // totals over all patients. Returns null on an empty list, which callers avoid by checking
        // the size first.
        if (list.size() != 0) {
            int vdWeb = 0;
            int vdMovil = 0;
            int stWeb = 0;
            int stMovil = 0;

            InterventionCount interventionCount = new InterventionCount();
            interventionCount.user = user;

            String code = list.get(0).nominal.rango_edad;
            switch (code) {
                case "01": interventionCount.stage_name = _context.getResources().getString(R.string.text_3_to_5_month);
                    break;
                case "02": interventionCount.stage_name = _context.getResources().getString(R.string.text_6_to_11_month);
                    break;
                default: interventionCount.stage_name = "";
                    break;
            }

            interventionCount.patients_number = list.size();

            for (PatientEntity patientEntity : list) {
                // A blank visits_completas_by_month counts as 0; otherwise the text is parsed as
                // an integer and added.
                interventionCount.vce += patientEntity.nominal.getVisits_completas_by_month().trim().length() != 0 ? Integer.valueOf(patientEntity.nominal.getVisits_completas_by_month()) : 0;
                // The visit sheet number is taken from the first patient's range code: 01 gives 1,
                // 02 gives 2, and any other code gives an empty string.
                String vc = list.get(0).nominal.rango_edad;
                String fichaVisita;
                switch (vc) {
                    case "01": fichaVisita = "1";
                        break;
                    case "02": fichaVisita = "2";
                        break;
                    default: fichaVisita = "";
                        break;
                }

                // Recuperar Lista de Tipo de Registro 01 Vd
                List<VisitEntity> visitEntityList01 = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterAndFichaSpecification(patientEntity, "01", fichaVisita));
                // Recuperar Lista de Tipo de Registro 03 St
                List<VisitEntity> visitEntityList03 = VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterAndFichaSpecification(patientEntity, "03", fichaVisita));

                // Visitas con coordenadas se cuentan como móviles, el resto como web
                for (VisitEntity v : visitEntityList01) {
                    // A visit counts as mobile only when both latitude and longitude pass
                    // valueIsEmptyOrFalse; one missing coordinate makes it web. For example, a
                    // patient with three register-01 visits, two of them with both coordinates,
                    // adds 2 to vd_movil and 1 to vd_web.
                    if (valueIsEmptyOrFalse(v.latitud) && valueIsEmptyOrFalse(v.longitud)) {
                        vdMovil++;
                    } else {
                        vdWeb++;
                    }
                }
                for (VisitEntity v : visitEntityList03) {
                    if (valueIsEmptyOrFalse(v.latitud) && valueIsEmptyOrFalse(v.longitud)) {
                        stMovil++;
                    } else {
                        stWeb++;
                    }
                }

                // The counters live outside the patient loop, so each assignment writes the
                // running total; after the last patient the fields hold the sums for the whole
                // list.
                interventionCount.vd_web = vdWeb;
                interventionCount.vd_movil = vdMovil;
                interventionCount.st_web = stWeb;
                interventionCount.st_movil = stMovil;
            }
            return interventionCount;
        } else return null;
    }

    // Método que recupera los pacientes del usuario para un rango de edad
    private List<PatientEntity> getPatientListByAgeRange(String rangoEdad) {
        List<PatientEntity> list = PatientDiskRepository.getInstance().read(new PatientByUserSpecificationAndAgeRange(user, rangoEdad));
        return list;
    }

    /**
     * Returns true only when the trimmed value is non-empty and is not the word false in any
     * letter case; for example, -12.04 gives true, while a blank or FALSE gives false.
     */
    private boolean valueIsEmptyOrFalse(String data) {
        return data.trim().length() != 0 && !data.trim().toLowerCase().equals("false");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity, not the context argument, is cast; if the host is not MainActivitykt,
        // a ClassCastException is thrown.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets _recyclerview to null, which is what onPostExecute checks before touching
        // the list when a refresh ends after the view is gone.
        unbinder.unbind();
    }

    /**
     * Called by BackgroundTask on the main thread before the request starts.
     */
    public void onPreExecute() {
        progressDialog.show();
    }

    public void onPostExecute(List<InterventionCount> list) {
        // Server rows are aggregated and saved, then shown if the view still exists. A null list
        // means the request failed and the saved report is kept.
        if (list == null) {
            Toast.makeText(_context.getApplicationContext(), "No se pudo actualizar el reporte", Toast.LENGTH_SHORT).show();
        } else {
            List<InterventionCount> result = getInterventionListFromApi(list);
            if (_recyclerview != null) setRecyclerView(result);
        }
        progressDialog.dismiss();
    }

    public void onProgressUpdate() {

    }

    public void onCancelled() {

    }

    /**
     * Each call makes a new task, because an AsyncTask instance can be executed only once.
     */
    public void startBackgroundTask() {
        mBackgroundTask = new BackgroundTask(this);
        mBackgroundTask.execute();
    }

    /**
     * A non-static inner class, so doInBackground reads the outer fragment's user field. It also
     * keeps an explicit fragment reference and forwards each AsyncTask callback to the fragment
     * method of the same name.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, List<InterventionCount>> {

        private PregnantMothersInterventionReportFragment fragment;

        public BackgroundTask(PregnantMothersInterventionReportFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            if (fragment != null) {
                fragment.onPreExecute();
            }
        }

        @Override
        protected List<InterventionCount> doInBackground(Void... params) {

            // Any exception from the request, the delete or the loop becomes a null result, which
            // onPostExecute reports with a toast.
            try {
                // The cached report is deleted only after the request succeeds. If the request
                // fails, null is returned and the cache and the screen stay as they were.
                List<InterventionCount> list = ServiceDomainXMLRPC.getService().getInterventionCountReport(user);
                InterventionCountReportDiskRepository.getInstance().delete(new InterventionCountReportByUserSpecification(user));

                // Each server row is stamped with the current user so the rows are tied to it when
                // grouped and saved.
                for (InterventionCount i : list) {
                    i.user = user;
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<InterventionCount> list) {
            if (fragment != null) {
                fragment.onPostExecute(list);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            if (fragment != null) {
                fragment.onProgressUpdate();
            }
        }

        @Override
        protected void onCancelled(List<InterventionCount> list) {
            if (fragment != null) {
                fragment.onCancelled();
            }
        }
    }
}
