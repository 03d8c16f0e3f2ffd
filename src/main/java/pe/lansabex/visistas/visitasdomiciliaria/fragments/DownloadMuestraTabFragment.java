/*
 * Downloads a fresh verification sample for the signed-in user and the current monitoring kind,
 * replacing what was stored on the device. The download button's handler checks for a network
 * connection, a current work period, and that no visits are waiting to be synced, and only then
 * starts BackgroundTask. On a worker thread the task deletes the stored patients and visits for
 * the selected tab, makes two getPatientMonitoring calls (children and mothers), converts the
 * replies into PatientEntity and VisitEntity rows, saves the visits, and returns the patient
 * lists. onPostExecute runs on the UI thread, saves those lists and reports any group that came
 * back empty. The fields type, typeDownloadVerification and isTaskExecuting are shared by the UI
 * code and the task.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.DownloadMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.DownloadPatientVerificationListEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientNneMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientMonitoringByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientMonitoringSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class DownloadMuestraTabFragment extends Fragment {

    public static final String TAG_FRAGMENT = "download_fragment";
    /**
     * Host activity, cast in onAttach and used for system services, resources, toasts and the
     * external pictures directory. The cast throws ClassCastException if the fragment is attached
     * to any other activity.
     */
    private MainActivitykt _context;
    private Unbinder unbinder;
    /**
     * Monitoring kind given to the constructor. 1 requests "pn" and reads the VD lists of children
     * and mothers; any other value requests "nne" and reads only the NNE list. Its string form is
     * also the monitoring_type key in every repository specification, so stored rows of different
     * kinds are kept apart.
     */
    private int type;

    /**
     * Selected tab: 1 for plain verification, 2 for verification with photographic evidence. It
     * decides which repositories are cleared and filled, which service method is named, and which
     * result lists onPostExecute saves. It is not written to the instance state, so a recreated
     * fragment starts on tab 1.
     */
    private int typeDownloadVerification = 1;

    /**
     * Download button. Its label is set from type in setDescription and from the tab in onButtons.
     * The click handler disables it before the task starts, and onPostExecute enables it again.
     */
    @BindView(R.id.btMonitoreo)
    protected Button btnstart;
    @BindView(R.id.tabVerificacion)
    Button tabVerificacion;
    @BindView(R.id.tabVerificacionFotografica)
    Button tabVerificacionFotografica;
    /**
     * Holds the two tab buttons. setDescription makes it visible only when the user's coRol equals
     * Common.ROL_PROMSA_MINSA, so only those users can pick tab 2.
     */
    @BindView(R.id.llDownloadVerification)
    protected LinearLayout llDownloadVerification;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.progressValue)
    protected TextView progressValue;

    /**
     * Set true once the task has been started and cleared at the end of onPostExecute. While true,
     * startBackgroundTask does nothing and tab clicks are ignored, so a run cannot overlap another
     * or have its tab changed midway.
     */
    boolean isTaskExecuting;
    /**
     * Kept so that onCreateView can see a task still running when the view is rebuilt and restore
     * the busy state of the progress views and button.
     */
    BackgroundTask mBackgroundTask;
    /**
     * Loaded in onCreateView by the username held in UserCredential. Its is_period_current and
     * coRol values drive the click handler and setDescription. doInBackground reads its own copy.
     */
    UserEntity user;

    /**
     * Number of unsynced visits for this user and type in each of the four visit stores, recounted
     * on every click. Any nonzero count blocks the download, because the task deletes rows from
     * these same stores.
     */
    int numvisit = 0;
    int num_pregnant_mother_visit = 0;
    int num_visit_with_photography = 0;
    int num_pregnant_mother_visit_with_photography = 0;

    /**
     * Used when the framework recreates the fragment. type stays 0 until onCreate restores it from
     * the saved state.
     */
    public DownloadMuestraTabFragment() {
    }

    /**
     * Sets the monitoring kind, 1 or another value, as described for the type field.
     */
    public DownloadMuestraTabFragment(int i) {
        this.type = i;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses getActivity() rather than the context argument. Both refer to the host activity
        // once the fragment is attached.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores type after recreation. The current value is the fallback when the key is
        // absent.
        if (savedInstanceState != null) type = savedInstanceState.getInt("type", type);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_download_muestra_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The task outlives the view, so a view rebuilt during a run must show the busy state
        // again and block the button and tabs.
        if (mBackgroundTask != null && mBackgroundTask.getStatus() == AsyncTask.Status.RUNNING) {
            progressValue.setText("Ejecutando...");
            progressBar.setVisibility(View.VISIBLE);
            btnstart.setEnabled(false);
            isTaskExecuting = true;
        } else {
            progressValue.setText("");
            progressBar.setVisibility(View.INVISIBLE);
        }

        // The user is read again each time the view is created, so the role and period checks use
        // the stored values of that moment.
        user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

        btnstart.setOnClickListener( view1 -> {
            boolean isConnected;
            // getActiveNetworkInfo returns null when there is no active network. The null check
            // below treats that case as not connected.
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            // Three outcomes: connected with a current period checks the pending counts; not
            // connected shows the connection toast; connected with a past period shows the period
            // toast.
            if ( isConnected && user.is_period_current) {
                // Each count reads the rows for this user and type through
                // VisitMonitoringByUserSpecification, here applied to each of the four visit
                // repositories.
                numvisit = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByUserSpecification(user, String.valueOf(type))).size();
                num_pregnant_mother_visit = PregnantMotherVisitVerificationDiskRepository.getInstance().read(new VisitMonitoringByUserSpecification(user, String.valueOf(type))).size();
                num_visit_with_photography = VisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByUserSpecification(user, String.valueOf(type))).size();
                num_pregnant_mother_visit_with_photography =  PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByUserSpecification(user, String.valueOf(type))).size();

                // Only when all four stores are empty is it safe to start, since the task deletes
                // visits from them. The button is disabled first so a second tap cannot reach
                // startBackgroundTask before the task begins.
                if (numvisit == 0 && num_pregnant_mother_visit == 0 && num_visit_with_photography == 0 && num_pregnant_mother_visit_with_photography == 0) {
                    btnstart.setEnabled(false);
                    startBackgroundTask();
                } else {
                    // Lists only the nonempty stores. For example, numvisit = 2 and
                    // num_visit_with_photography = 1 give the heading followed by the children's
                    // intervention line and the children's photographic line.
                    Toast.makeText(_context.getApplicationContext(), new StringBuilder()
                            .append("No pueden descargar del servidor si tienen datos pendientes de sincronizar:")
                            .append(numvisit != 0 ? "\n - Verificación de intervenciones de niños" : "")
                            .append(num_pregnant_mother_visit != 0 ? "\n - Verificación de intervenciones de madres gestantes" : "")
                            .append(num_visit_with_photography != 0 ? "\n - Verificación de niños con evidencia fotográfica" : "")
                            .append(num_pregnant_mother_visit_with_photography != 0 ? "\n - Verificación de madres gestantes con evidencia fotográfica" : "")
                            .toString(),
                        Toast.LENGTH_SHORT).show();
                }
            } else if (!isConnected) {
                Toast.makeText(_context.getApplicationContext(),
                        "Esta acción requiere conexión a internet.",
                        Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(_context.getApplicationContext(),
                    "El periodo de trabajo no es el actual, por favor debe actualizarlo.",
                        Toast.LENGTH_SHORT).show();
            }
        });

        // setDescription reads user.coRol, so it must run after user is loaded above.
        setDescription();
        onButtons();
        return view;
    }

    /**
     * Wires the two tab buttons. Each one recolors the tabs, relabels the download button and sets
     * typeDownloadVerification for the next run.
     */
    private void onButtons(){
        tabVerificacion.setOnClickListener(view -> {
            // Ignored during a run, because onPostExecute reads typeDownloadVerification to decide
            // which lists to save.
            if (isTaskExecuting) return;
            setTabColor(R.color.tab_selected,R.color.tab_unselected);
            btnstart.setText(_context.getResources().getString(R.string.button_download_muestra_visita_domiciliaria));
            typeDownloadVerification =  1;
        });

        tabVerificacionFotografica.setOnClickListener(view -> {
            if (isTaskExecuting) return;
            setTabColor(R.color.tab_unselected,R.color.tab_selected);
            btnstart.setText(_context.getResources().getString(R.string.button_download_muestra_visita_domiciliaria_niños_evidencia_fotografica));
            typeDownloadVerification =  2;
        });
    }

    /*Seleccion de color de Tabs*/
    private void setTabColor(int tabVerificacion,int tabVerificacionFotografica){
        this.tabVerificacion.setBackgroundColor(getResources().getColor(tabVerificacion));
        this.tabVerificacionFotografica.setBackgroundColor(getResources().getColor(tabVerificacionFotografica));
    }

    /**
     * Shows the tab bar and preselects tab 1 for the role that may choose tabs, then labels the
     * button by type. The type label overwrites any label set by onButtons, and a type other than
     * 1 or 2 leaves the layout's own label.
     */
    private void setDescription() {
        if(user.coRol.equals(Common.ROL_PROMSA_MINSA)){
            llDownloadVerification.setVisibility(View.VISIBLE);
            setTabColor(R.color.tab_selected,R.color.tab_unselected);
            typeDownloadVerification = 1;
        }

        if(type == 1)
            btnstart.setText(_context.getResources().getString(R.string.button_download_muestra_visita_domiciliaria));
        else if(type == 2)
            btnstart.setText(_context.getResources().getString(R.string.button_download_muestra_niño_ubicado));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. The view fields must not be touched after this.
        // onPostExecute skips them if the task finishes later.
        unbinder.unbind();
    }

    /**
     * Decodes a Base64 string into bytes and writes them to a new PNG-named file in the app's
     * external pictures directory, then returns its absolute path. Returns "" if the file cannot
     * be opened or written. createTempFile adds a unique part after the timestamp, so two images
     * saved in the same second do not overwrite each other. Exceptions from createTempFile
     * propagate to the caller.
     */
    public String saveImage(String img) throws IOException {
        byte[] bytearray = Base64.decode(img, Base64.DEFAULT);

        // Timestamp with second precision in the file name prefix, for example "ficha_" followed
        // by the date and time digits and an underscore.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "ficha_" + timeStamp + "_";
        File storageDir = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".png", storageDir);

        FileOutputStream fileOutputStream = null;
        // An open failure is logged and reported by returning "" instead of throwing.
        try {
            fileOutputStream = new FileOutputStream(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        // The bytes are written in one call. Closing the buffered stream in the finally block
        // flushes it and closes the file stream beneath it on both the success and failure paths.
        try {
            bufferedOutputStream.write(bytearray);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image.getAbsolutePath();
    }

    /**
     * Inner, non-static task, so it reads the outer type and typeDownloadVerification fields
     * directly and calls saveImage. Each callback on the UI thread is passed on to the matching
     * public method of the outer fragment given to the constructor.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, DownloadPatientVerificationListEntity> {
        private DownloadMuestraTabFragment _downloadactivity;

        public BackgroundTask(DownloadMuestraTabFragment activity) {
            _downloadactivity = activity;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground and shows the progress indicator through
            // the fragment.
            if (_downloadactivity != null)
                _downloadactivity.onPreExecute();
        }

        @Override
        protected DownloadPatientVerificationListEntity doInBackground(Void... voids) {
            try {

                // Reloaded here rather than taken from the fragment field. Every query and service
                // call below uses this copy.
                UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

                DownloadPatientVerificationListEntity result = new DownloadPatientVerificationListEntity();
                List<PatientEntity> niños_visitados = new ArrayList<>();
                List<PatientEntity> niños_visitados_con_evidencia_fotografica = new ArrayList<>();
                List<PatientEntity> madres_gestantes_con_evidencia_fotografica = new ArrayList<>();
                List<PatientEntity> madres_gestantes = new ArrayList<>();
                DownloadMonitoringEntity objNinos = new DownloadMonitoringEntity();
                DownloadMonitoringEntity objMadres = new DownloadMonitoringEntity();

                // Tab 1. Visits are selected through each stored patient, so they are deleted
                // while those patients can still be read, and the patients are deleted after them.
                if(typeDownloadVerification == 1){
                    for(PatientEntity patient :PatientMonitoringDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(user, String.valueOf(type)))){
                        VisitMonitoringDiskRepository.getInstance().delete(new VisitByPatientMonitoringSpecification(patient, String.valueOf(type)));
                    }

                    PatientMonitoringDiskRepository.getInstance().delete(new PatientMonitoringByUserSpecification(user, String.valueOf(type)));

                    // The arguments are the period month, the year as a string, "pn" or "nne" by
                    // type, and a method name. A PROMSA user with tipo_promsa "1" gets the special
                    // method for both calls; everyone else gets "actividades.monitoreo" for
                    // children here.
                    objNinos = ServiceDomainXMLRPC.getService().getPatientMonitoring(
                            user,
                            user.period.month ,
                            String.valueOf(user.period.year),
                            type == 1 ? "pn" : "nne",
                            user.coRol.equals(Common.ROL_PROMSA_MINSA) && user.tipo_promsa.equals("1") ? "actividades.monitoreo.special" : "actividades.monitoreo");

                    // The same delete order is applied to the mothers' stores before the mothers
                    // are fetched with "actividades.monitoreo.madre".
                    for(PatientEntity patient :PregnantMotherVerificationDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(user, String.valueOf(type)))){
                        PregnantMotherVisitVerificationDiskRepository.getInstance().delete(new VisitByPatientMonitoringSpecification(patient, String.valueOf(type)));
                    }

                    PregnantMotherVerificationDiskRepository.getInstance().delete(new PatientMonitoringByUserSpecification(user, String.valueOf(type)));

                    objMadres = ServiceDomainXMLRPC.getService().getPatientMonitoring(
                            user,
                            user.period.month ,
                            String.valueOf(user.period.year),
                            type == 1 ? "pn" : "nne",
                            user.coRol.equals(Common.ROL_PROMSA_MINSA) && user.tipo_promsa.equals("1") ? "actividades.monitoreo.special" : "actividades.monitoreo.madre");
                }
                else if(typeDownloadVerification ==2){
                    // Tab 2 follows the same sequence as tab 1 but clears the photographic stores
                    // and, unless the special method applies, requests the photography method
                    // names.
                    for(PatientEntity patient :PatientVerificationWithPhotographyDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(user, String.valueOf(type)))){
                        VisitVerificationWithPhotographyDiskRepository.getInstance().delete(new VisitByPatientMonitoringSpecification(patient, String.valueOf(type)));
                    }

                    PatientVerificationWithPhotographyDiskRepository.getInstance().delete(new PatientMonitoringByUserSpecification(user, String.valueOf(type)));

                    objNinos = ServiceDomainXMLRPC.getService().getPatientMonitoring(
                            user,
                            user.period.month ,
                            String.valueOf(user.period.year),
                            type == 1 ? "pn" : "nne",
                            user.coRol.equals(Common.ROL_PROMSA_MINSA) && user.tipo_promsa.equals("1") ? "actividades.monitoreo.special" : "actividades.monitoreo.photography");

                    for(PatientEntity patient :PregnantMotherVerificationWithPhotographyDiskRepository.getInstance().read(new PatientMonitoringByUserSpecification(user, String.valueOf(type)))){
                        PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().delete(new VisitByPatientMonitoringSpecification(patient, String.valueOf(type)));
                    }

                    PregnantMotherVerificationWithPhotographyDiskRepository.getInstance().delete(new PatientMonitoringByUserSpecification(user, String.valueOf(type)));

                    objMadres = ServiceDomainXMLRPC.getService().getPatientMonitoring(
                            user,
                            user.period.month ,
                            String.valueOf(user.period.year),
                            type == 1 ? "pn" : "nne",
                            user.coRol.equals(Common.ROL_PROMSA_MINSA) && user.tipo_promsa.equals("1") ? "actividades.monitoreo.special" : "actividades.monitoreo.madres.photography");
                }

                // Type 1 reads the VD lists, which hold patients with nested visit records. Any
                // other type takes the else branch and reads objNinos.NNE only.
                if (type == 1) {
                    for (PatientMonitoringEntity patient : objNinos.VD) {

                        // The conversion may already write the patient's record image to disk
                        // through saveImage.
                        PatientEntity pa = fromPatientMonitoringEntity(patient);
                        pa.user = user;
                        pa.monitoring_type = String.valueOf(type);

                        // Patients are only collected here and are saved later on the UI thread.
                        // Visits are saved inside this loop.
                        if(typeDownloadVerification == 1){
                            niños_visitados.add(pa);
                        }
                        else if(typeDownloadVerification == 2){
                            niños_visitados_con_evidencia_fotografica.add(pa);
                        }


                        // Each visit record can carry up to three visits in fields suffixed _1, _2
                        // and _3. Every filled slot becomes its own VisitEntity. visitcount
                        // restarts for each record and only grows for filled slots. For example,
                        // record id 57 with slots 1 and 3 filled gives ids "571" and "572".
                        for (VisitMonitoringEntity visit : patient.visits) {
                            int visitcount = 0;
                            // A slot counts as filled when its date is non-null and not the text
                            // "false". The same "false" text is turned into "" for the other
                            // fields below.
                            if (visit.fecha_visita_1 != null && !visit.fecha_visita_1.equalsIgnoreCase("false")) {
                                VisitEntity v = new VisitEntity();
                                visitcount += 1;
                                v.id = visit.id + String.valueOf(visitcount);
                                v.dni_actor = visit.actor_dni;
                                v.nombre_actor = visit.nombre_actor;
                                v.tipo_registro_id = visit.tipo_registro;
                                v.tipo_registro = visit.tipo_registro_name;
                                v.etapa = visit.ficha;
                                v.device = !visit.device_visita_1.equalsIgnoreCase("false") ?
                                        visit.device_visita_1 : "";
                                v.fecha_visita = visit.fecha_visita_1;
                                v.estado_llamada = !visit.estado_llamada_1.equalsIgnoreCase("false") ? visit.estado_llamada_1 : "";
                                v.situacion_llamada = !visit.situacion_llamada_1.equalsIgnoreCase("false") ? visit.situacion_llamada_1 : "";
                                v.duracion_llamada = !visit.duracion_llamada_1.equalsIgnoreCase("false") ? visit.duracion_llamada_1 : "";
                                v.fecha_llamada = !visit.fecha_hora_llamada_1.equalsIgnoreCase("false") ? visit.fecha_hora_llamada_1 : "";
                                v.latitud = !visit.latitud_visita_1.equalsIgnoreCase("false") ? visit.latitud_visita_1 : "";
                                v.longitud = !visit.longitud_visita_1.equalsIgnoreCase("false") ? visit.longitud_visita_1 : "";
                                v.patient = pa;

                                // Tab 1 stores the visit in the plain verification store. Tab 2
                                // also copies date_load_ficha and writes the record image to disk
                                // before saving to the photographic store.
                                if(typeDownloadVerification == 1){
                                    VisitMonitoringDiskRepository.getInstance().save(v);
                                }
                                else if(typeDownloadVerification == 2){
                                    v.date_load_ficha = visit.date_load_ficha ;
                                    try {
                                        // "" when there is no image or the has_img flag is false;
                                        // otherwise the Base64 data is written by saveImage and
                                        // the path is stored. On IOException the field keeps the
                                        // VisitEntity default and the visit is still saved.
                                        v.img_ficha_atencion_md = visit.img_ficha_atencion_md == null ||
                                                !visit.has_img_ficha_atencion_md() ? "" : saveImage((String) visit.img_ficha_atencion_md);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    VisitVerificationWithPhotographyDiskRepository.getInstance().save(v);
                                }
                            }

                            // Second slot, handled like the first. Its id suffix is the running
                            // count of filled slots, not the slot number.
                            if (visit.fecha_visita_2 != null && !visit.fecha_visita_2.equalsIgnoreCase("false")) {
                                VisitEntity v = new VisitEntity();
                                visitcount += 1;
                                v.id = visit.id + String.valueOf(visitcount);
                                v.dni_actor = visit.actor_dni;
                                v.nombre_actor = visit.nombre_actor;
                                v.tipo_registro_id = visit.tipo_registro;
                                v.tipo_registro = visit.tipo_registro_name;
                                v.etapa = visit.ficha;
                                v.device = !visit.device_visita_2.equalsIgnoreCase("false") ?
                                        visit.device_visita_2 : "";
                                v.fecha_visita = visit.fecha_visita_2;
                                v.estado_llamada = !visit.estado_llamada_2.equalsIgnoreCase("false") ? visit.estado_llamada_2 : "";
                                v.situacion_llamada = !visit.situacion_llamada_2.equalsIgnoreCase("false") ? visit.situacion_llamada_2 : "";
                                v.duracion_llamada = !visit.duracion_llamada_2.equalsIgnoreCase("false") ? visit.duracion_llamada_2 : "";
                                v.fecha_llamada = !visit.fecha_hora_llamada_2.equalsIgnoreCase("false") ? visit.fecha_hora_llamada_2 : "";
                                v.latitud = !visit.latitud_visita_2.equalsIgnoreCase("false") ? visit.latitud_visita_2 : "";
                                v.longitud = !visit.longitud_visita_2.equalsIgnoreCase("false") ? visit.longitud_visita_2 : "";
                                v.patient = pa;

                                if(typeDownloadVerification == 1){
                                    VisitMonitoringDiskRepository.getInstance().save(v);
                                }
                                else if(typeDownloadVerification == 2){
                                    v.date_load_ficha = visit.date_load_ficha ;
                                    try {
                                        v.img_ficha_atencion_md = visit.img_ficha_atencion_md == null ||
                                                !visit.has_img_ficha_atencion_md() ? "" : saveImage((String) visit.img_ficha_atencion_md);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    VisitVerificationWithPhotographyDiskRepository.getInstance().save(v);
                                }
                            }

                            // Third slot, handled the same way. It gets suffix 3 only when slots 1
                            // and 2 were also filled.
                            if (visit.fecha_visita_3 != null && !visit.fecha_visita_3.equalsIgnoreCase("false")) {
                                VisitEntity v = new VisitEntity();
                                visitcount += 1;
                                v.id = visit.id + String.valueOf(visitcount);
                                v.dni_actor = visit.actor_dni;
                                v.nombre_actor = visit.nombre_actor;
                                v.tipo_registro_id = visit.tipo_registro;
                                v.tipo_registro = visit.tipo_registro_name;
                                v.etapa = visit.ficha;
                                v.device = !visit.device_visita_3.equalsIgnoreCase("false") ?
                                        visit.device_visita_3 : "";
                                v.fecha_visita = visit.fecha_visita_3;
                                v.estado_llamada = !visit.estado_llamada_3.equalsIgnoreCase("false") ? visit.estado_llamada_3 : "";
                                v.situacion_llamada = !visit.situacion_llamada_3.equalsIgnoreCase("false") ? visit.situacion_llamada_3 : "";
                                v.duracion_llamada = !visit.duracion_llamada_3.equalsIgnoreCase("false") ? visit.duracion_llamada_3 : "";
                                v.fecha_llamada = !visit.fecha_hora_llamada_3.equalsIgnoreCase("false") ? visit.fecha_hora_llamada_3 : "";
                                v.latitud = !visit.latitud_visita_3.equalsIgnoreCase("false") ? visit.latitud_visita_3 : "";
                                v.longitud = !visit.longitud_visita_3.equalsIgnoreCase("false") ? visit.longitud_visita_3 : "";
                                v.patient = pa;

                                if(typeDownloadVerification == 1){
                                    VisitMonitoringDiskRepository.getInstance().save(v);
                                }
                                else if(typeDownloadVerification == 2){
                                    v.date_load_ficha = visit.date_load_ficha;
                                    try {
                                        v.img_ficha_atencion_md = visit.img_ficha_atencion_md == null ||
                                                !visit.has_img_ficha_atencion_md() ? "" : saveImage((String) visit.img_ficha_atencion_md);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    VisitVerificationWithPhotographyDiskRepository.getInstance().save(v);
                                }

                            }
                        }
                    }

                    /*Casos de madres*/

                    for (PatientMonitoringEntity patient : objMadres.VD) {

                        // Mothers are converted with the same patient mapping and put in the list
                        // for the selected tab.
                        PatientEntity pa = fromPatientMonitoringEntity(patient);
                        pa.user = user;
                        pa.monitoring_type = String.valueOf(type);

                        if(typeDownloadVerification == 1){
                            madres_gestantes.add(pa);
                        }
                        else if(typeDownloadVerification == 2){
                            madres_gestantes_con_evidencia_fotografica.add(pa);
                        }

                        for (VisitMonitoringEntity visit : patient.visits) {
                            // Each mother's visit record yields at most one visit, dated by the
                            // unsuffixed fecha field, so its id suffix is always "1". Each
                            // optional field is checked for null as well as "false" before it is
                            // copied.
                            if (visit.fecha != null && !visit.fecha.equalsIgnoreCase("false")) {
                                VisitEntity v = new VisitEntity();
                                v.id = visit.id + String.valueOf(1);
                                v.dni_actor = visit.actor_dni;
                                v.nombre_actor = visit.nombre_actor;
                                v.tipo_registro_id = visit.tipo_registro;
                                v.tipo_registro = visit.tipo_registro_name;
                                v.etapa = visit.ficha;
                                v.device = visit.device_visita_1 != null && !visit.device_visita_1.equalsIgnoreCase("false") ?
                                        visit.device_visita_1 : "";
                                v.fecha_visita = visit.fecha;
                                v.estado_llamada = visit.estado_llamada_1 != null && !visit.estado_llamada_1.equalsIgnoreCase("false") ? visit.estado_llamada_1 : "";
                                v.situacion_llamada = visit.situacion_llamada_1 != null && !visit.situacion_llamada_1.equalsIgnoreCase("false") ? visit.situacion_llamada_1 : "";
                                v.duracion_llamada = visit.duracion_llamada_1 != null && !visit.duracion_llamada_1.equalsIgnoreCase("false") ? visit.duracion_llamada_1 : "";
                                v.fecha_llamada = visit.fecha_hora_llamada_1 != null && !visit.fecha_hora_llamada_1.equalsIgnoreCase("false") ? visit.fecha_hora_llamada_1 : "";
                                v.latitud = visit.latitud != null && !visit.latitud.equalsIgnoreCase("false") ? visit.latitud : "";
                                v.longitud = visit.longitud != null && !visit.longitud.equalsIgnoreCase("false") ? visit.longitud : "";
                                v.patient = pa;

                                if(typeDownloadVerification == 1){
                                    PregnantMotherVisitVerificationDiskRepository.getInstance().save(v);
                                }
                                else if(typeDownloadVerification == 2){
                                    // Tab 2 copies the evidence load date and writes the evidence
                                    // image (img_evidencia_md) instead of the record image used
                                    // for children.
                                    v.date_load_evidencia = visit.date_load_evidencia;
                                    try {
                                        v.img_evidencia_md = visit.img_evidencia_md == null ||
                                                !visit.has_img_evidencia_md() ? "" : saveImage((String) visit.img_evidencia_md);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().save(v);
                                }

                            }
                        }
                    }
                }
                else{
                    for (PatientNneMonitoringEntity patient : objNinos.NNE) {

                        // NNE patients use the simpler mapping, which writes no image file.
                        PatientEntity pa = fromPatientNneMonitoringEntity(patient);
                        pa.user = user;
                        pa.monitoring_type = String.valueOf(type);

                        // In this branch patients go to the children list of the selected tab.
                        // The mother lists stay empty.
                        if(typeDownloadVerification == 2){
                            niños_visitados_con_evidencia_fotografica.add(pa);
                        } else {
                            niños_visitados.add(pa);
                        }

                        // One visit per NNE patient, created whenever fecha_visita is non-null.
                        // Its id is the patient's id with no suffix, and unlike the VD branch the
                        // date itself is not compared with "false".
                        if (patient.fecha_visita != null) {
                            VisitEntity v = new VisitEntity();
                            v.id = patient.id;
                            v.dni_actor = patient.dni_reponsable;
                            v.nombre_actor = patient.nombre_responsable;
                            v.tipo_registro_id = patient.tipo_registro;
                            v.tipo_registro = patient.tipo_registro_name;
                            v.etapa = patient.rango_edad;
                            v.device = patient.device;
                            v.fecha_visita = patient.fecha_visita;
                            v.menor_visitado = patient.menor_visitado;
                            v.menor_encontrado = patient.menor_encontrado;
                            v.estado_llamada = !patient.estado_llamada.equalsIgnoreCase("false") ? patient.estado_llamada : "";
                            v.duracion_llamada = !patient.duracion_llamada.equalsIgnoreCase("false") ? patient.duracion_llamada : "";
                            v.fecha_llamada = !patient.fecha_hora_llamada.equalsIgnoreCase("false") ? patient.fecha_hora_llamada : "";
                            v.situacion_llamada = !patient.situacion_llamada.equalsIgnoreCase("false") ? patient.situacion_llamada : "";
                            v.latitud = !patient.latitud.equalsIgnoreCase("false") ? patient.latitud : "";
                            v.longitud = !patient.longitud.equalsIgnoreCase("false") ? patient.longitud : "";
                            v.patient = pa;

                            // On tab 2 the visit goes to the photographic store with no image
                            // fields set.
                            if(typeDownloadVerification == 1){
                                VisitMonitoringDiskRepository.getInstance().save(v);
                            }
                            else if(typeDownloadVerification == 2){
                                VisitVerificationWithPhotographyDiskRepository.getInstance().save(v);
                            }

                        }


                    }
                }

                // Only the pair of lists for the selected tab can hold entries. For example, type
                // 1 on tab 1 fills niños_visitados and madres_gestantes and leaves the
                // photographic lists empty.
                result.niños_visitados = niños_visitados;
                result.madres_gestantes = madres_gestantes;

                result.niños_visitados_con_evidencia_fotografica = niños_visitados_con_evidencia_fotografica;
                result.madres_gestantes_con_evidencia_fotografica = madres_gestantes_con_evidencia_fotografica;
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new DownloadPatientVerificationListEntity();
        }

        /**
         * Copies the NNE reply fields onto a PatientEntity. The health facility comes from
         * nombre_eess on the patient, and only the mother's phone gets the "false" to ""
         * conversion.
         */
        public PatientEntity fromPatientNneMonitoringEntity(PatientNneMonitoringEntity patient) {
            PatientEntity pa = new PatientEntity();
            pa.id = patient.id_principal;
            pa.year = patient.year;
            pa.month = patient.month;
            pa.documento_tipo = patient.documento_tipo;
            pa.documento_numero = patient.numero_documento;
            pa.nombres = patient.nombres;
            pa.paterno = patient.apellido_paterno;
            pa.materno = patient.apellido_materno;
            pa.fecha_nac = patient.fecha_nacimiento;
            pa.rango_edad = patient.rango_edad;
            pa.direccion = patient.direccion;
            pa.eess = patient.nombre_eess;
            pa.departamento = patient.departamento;
            pa.provincia = patient.provincia;
            pa.distrito = patient.distrito;
            pa.ubigeo = patient.ubigeo;
            pa.gender = patient.sexo;
            pa.madre_celular = !patient.celular_madre.equalsIgnoreCase("false") ? patient.celular_madre : "";

            return pa;
        }

        /**
         * Copies a VD patient onto a PatientEntity and, when a record image is present, writes it
         * to disk as a side effect. The health facility name comes from the first nested visit, or
         * "" when there are no visits.
         */
        public PatientEntity fromPatientMonitoringEntity(PatientMonitoringEntity patient) {
            PatientEntity pa = new PatientEntity();
            pa.id = patient.id_principal;
            pa.id_verificacion = patient.id_verificacion;
            pa.year = patient.year;
            pa.month = patient.month;
            pa.documento_tipo = patient.documento_tipo;
            pa.documento_numero = patient.numero_documento;
            pa.nombres = patient.nombres;
            pa.paterno = patient.apellido_paterno;
            pa.materno = patient.apellido_materno;
            pa.fecha_nac = patient.fecha_nacimiento;
            pa.rango_edad = patient.rango_edad;
            pa.direccion = patient.direccion;
            pa.eess = patient.visits != null && patient.visits.size() != 0 ? patient.visits.get(0).nombre_eess : "";
            pa.departamento = patient.departamento;
            pa.provincia = patient.provincia;
            pa.distrito = patient.distrito;
            pa.ubigeo = patient.ubigeo;
            pa.gender = patient.sexo;
            // Both phone fields get the "false" to "" conversion. A null phone would throw here
            // and end the whole download through the catch in doInBackground.
            pa.madre_celular = !patient.celular_madre.equalsIgnoreCase("false") ? patient.celular_madre : "";
            pa.madre_celular2 = !patient.celular_madre2.equalsIgnoreCase("false") ? patient.celular_madre2 : "";
            pa.has_monitoreo = patient.has_monitoreo;
            // has_visit_file is false when the image is null; otherwise it follows the reply's
            // has_img_ficha_lg flag.
            pa.has_visit_file = patient.img_ficha_lg != null ? patient.has_img_ficha_lg() : false;
            pa.state_verification = patient.state;
            pa.apoderado = patient.apoderado != null ? patient.apoderado : "";

            String path = "";
            try {
                // The path is stored only when an image exists and is flagged. If saveImage
                // throws, path_name_visit keeps the PatientEntity default.
                pa.path_name_visit = patient.img_ficha_lg != null && patient.has_img_ficha_lg() ?
                        saveImage((String) patient.img_ficha_lg) : path;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return pa;
        }

        /**
         * Runs on the UI thread after doInBackground returns and hands the result to the fragment,
         * where the patients are saved.
         */
        @Override
        protected void onPostExecute(DownloadPatientVerificationListEntity result) {
            if (_downloadactivity != null) {
                _downloadactivity.onPostExecute(result);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Passes progress callbacks to the fragment, whose handler is empty.
            if (_downloadactivity != null) {
                _downloadactivity.onProgressUpdate();
            }
        }

        @Override
        protected void onCancelled(DownloadPatientVerificationListEntity result) {
            if (_downloadactivity != null) {
                _downloadactivity.onCancelled();
            }
        }
    }

    /**
     * Called on the UI thread before the download starts. It shows the running label and the
     * progress bar.
     */
    public void onPreExecute() {
        progressValue.setText("Ejecutando...");
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onProgressUpdate() {

    }

    public void onCancelled() {

    }

    /**
     * Saves the patient lists for the tab that was selected when the task ran, then resets the UI.
     * If both lists are empty it only clears the label and shows a not-found alert. Otherwise it
     * warns about whichever group is empty, saves both lists and shows "Completado". For example,
     * 5 children and 0 mothers give the mothers warning and save the 5 children.
     */
    public void onPostExecute(DownloadPatientVerificationListEntity result) {
        if(typeDownloadVerification == 1){
            if (result.niños_visitados.size() == 0 && result.madres_gestantes.size() == 0 )
            {
                if (progressValue != null) progressValue.setText("");
                // The message depends on type: type 1 names the intervention sample and other
                // types name located children.
                Common.onAlertMessageValidation(_context,
                        type == 1 ? "No se encontró muestra de verificación de intervenciones" : "No se encontró datos de monitoreo de niños ubicados");
            }
            else{

                if(result.niños_visitados.size() != 0 && result.madres_gestantes.size() == 0 ){
                    Common.onAlertMessageValidation(_context,"No se encontró muestra de verificación de madres gestantes");
                }
                else if(result.niños_visitados.size() == 0 && result.madres_gestantes.size() != 0){
                    Common.onAlertMessageValidation(_context,"No se encontró muestra de verificación de niños visitados");
                }

                // Patients are saved on the UI thread. Their visits were already saved by
                // doInBackground.
                PatientMonitoringDiskRepository.getInstance().save(result.niños_visitados);
                PregnantMotherVerificationDiskRepository.getInstance().save(result.madres_gestantes);
                if (progressValue != null) progressValue.setText("Completado");
            }
        }
        else  if(typeDownloadVerification == 2){
            // Same flow as tab 1, applied to the photographic lists and repositories.
            if (result.niños_visitados_con_evidencia_fotografica.size() == 0 &&  result.madres_gestantes_con_evidencia_fotografica.size() == 0) {
                if (progressValue != null) progressValue.setText("");
                Common.onAlertMessageValidation(_context,
                        type == 1 ? "No se encontró muestra de verificación con evidencia fotográfica" : "No se encontró datos de monitoreo de niños ubicados");
            }
            else{
                if(result.niños_visitados_con_evidencia_fotografica.size() != 0 && result.madres_gestantes_con_evidencia_fotografica.size() == 0 ){
                    Common.onAlertMessageValidation(_context,"No se encontró muestra de verificación de madres gestantes con evidencia fotográfica");
                }
                else if(result.niños_visitados_con_evidencia_fotografica.size() == 0 && result.madres_gestantes_con_evidencia_fotografica.size() != 0){
                    Common.onAlertMessageValidation(_context,"No se encontró muestra de verificación de niños visitados con evidencia fotográfica");
                }

                PatientVerificationWithPhotographyDiskRepository.getInstance().save(result.niños_visitados_con_evidencia_fotografica);
                PregnantMotherVerificationWithPhotographyDiskRepository.getInstance().save(result.madres_gestantes_con_evidencia_fotografica);
                if (progressValue != null) progressValue.setText("Completado");
            }
        }

        // btnstart is non-null only while the view is bound. isTaskExecuting is cleared either
        // way, so a later view can start a new run.
        if (btnstart != null) {
            progressBar.setVisibility(View.INVISIBLE);
            btnstart.setEnabled(true);
        }
        isTaskExecuting = false;
    }

    /**
     * Starts at most one task at a time. execute calls onPreExecute on this thread before
     * returning, and then runs doInBackground on AsyncTask's worker thread.
     */
    public void startBackgroundTask() {
        if (!isTaskExecuting) {
            mBackgroundTask = new BackgroundTask(this);
            mBackgroundTask.execute();
            // Set after execute, which is still before any callback from the worker can reach
            // onPostExecute and clear it.
            isTaskExecuting = true;
        }
    }
}
