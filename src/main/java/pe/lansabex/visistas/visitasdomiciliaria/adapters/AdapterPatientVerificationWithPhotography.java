/*
 * Shows patients in a list, rereading each patient and its verification visits from the disk
 * repositories whenever a row is bound, and lets the user send a patient's first visit through a
 * background task. A tap on the sync icon is allowed only when the icon was made green at bind
 * time. The tap then checks the device clock setting and the period's end date, stamps the visit
 * with the current time, shows the progress dialog and starts the task. The task reports back
 * through onPostExecute, which writes the outcome to disk, clears the selected position, dismisses
 * the dialog and redraws the list. The fields positionselected and isTaskExecuting carry state
 * from the tap to the callback, and filter rebuilds the shown list from copyList.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskRegisterPatientVerificationWithPhotographySync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterPatientVerificationWithPhotography extends RecyclerView.Adapter<AdapterPatientVerificationWithPhotography.PatientViewHolder> implements ICallbackAsyncTask {

    /**
     * Request code given to the background task. onPostExecute ignores any response whose code
     * differs from it.
     */
    private static final int REQUEST_CODE_SEND_MONITORING = 103;
    private Context _context;
    public List<PatientEntity> patients;
    public List<PatientEntity> copyList;
    ProgressDialog progressDialog;
    /**
     * Row index of the patient whose sync is in progress, or -1 when none is. The icon click sets
     * it, and both result branches of onPostExecute reset it.
     */
    int positionselected = -1;
    /**
     * Static, so every instance of this adapter shares the listener set by the last call to
     * setOnItemClickListener.
     */
    private static AdapterPatientVerificationWithPhotography.ClickListener clickListener;

    BgTaskRegisterPatientVerificationWithPhotographySync bgTaskRegisterMonitoringSync;
    /**
     * True from the start of a task until onPostExecute or onCancelled sees it end. While true,
     * startBgTaskRegisterMonitoringSync starts nothing.
     */
    boolean isTaskExecuting;


    @Override
    public void onPostExecute(Response response) {
        if (response.requestCode == REQUEST_CODE_SEND_MONITORING) {
            isTaskExecuting = false;
            // The patient is looked up again by the index saved at tap time, and its visits are
            // reread from disk. Index 0 is the same visit the click handler stamped and sent.
            if (positionselected >= 0) {
                PatientEntity patient = patients.get(positionselected);
                List<VisitEntity> visitas = VisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
                if (response.result) {
                    // The state "1" makes onBindViewHolder draw the icon grey and leave it unable
                    // to start a sync.
                    patient.estado_monitoring = "1";
                    PatientVerificationWithPhotographyDiskRepository.getInstance().save(patient);
                    visitas.get(0).patient = patient;
                    visitas.get(0).estado = "Registrado";
                    VisitVerificationWithPhotographyDiskRepository.getInstance().save(visitas);
                    this.positionselected = -1;
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                    Toast.makeText(this._context,"El registro de verificación se sincronizó correctamente.", Toast.LENGTH_SHORT).show();
                } else {
                    // On failure the sync time is cleared and the patient state is left alone. The
                    // row therefore shows no sync time, and its icon can turn green again for a
                    // retry.
                    visitas.get(0).fecha_sincronizacion = "";
                    VisitVerificationWithPhotographyDiskRepository.getInstance().save(visitas);
                    // The timeout flag chooses between the resource text and a generic error
                    // message.
                    Toast.makeText(_context, response.timeout ? _context.getResources().getString(R.string.text_timeout) : "Un error se ha producido al intentar sincronizar.", Toast.LENGTH_SHORT).show();
                    this.positionselected = -1;
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onProgressUpdate() {

    }

    @Override
    public void onCancelled(Response response) {
        // Clearing the flag lets a later tap start a new task.
        isTaskExecuting = false;
    }

    /**
     * Empties patients, then refills it from copyList with entries whose contains accepts the
     * lowercased text. Empty text replaces patients with a fresh clone of copyList. It does not
     * notify the RecyclerView, so the caller must redraw the list. This works only because
     * copyList is a separate list; if both fields held one list, clear() would empty the source
     * too.
     */
    public void filter(String texto){
        this.patients.clear();
        if(texto.isEmpty()){
            // The cast requires copyList to be an ArrayList.
            this.patients = (List) ((ArrayList) this.copyList).clone();
        } else {
            for(PatientEntity model  : this.copyList){
                if(model.contains(texto.toLowerCase())){
                    this.patients.add(model);
                }
            }
        }
    }

    @Override
    public void onPreExecute() {

    }

    public interface ClickListener{
        void onItemClick(int patientselected, View v);
    }

    public class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView ubigeo;
        private TextView birthdate;
        private TextView documento_nombre;
        private TextView numsinc;
        private ImageView iconsinc;
        private TextView infopaciente, tv_celular;
        private LinearLayout contenterror;
        private ImageView icongender;
        private TextView phone;
        /**
         * The whole row is the click target, and each click is forwarded with the holder's current
         * adapter position.
         */
        public PatientViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
            ubigeo = (TextView)itemView.findViewById(R.id.ubigeo);
            birthdate = (TextView)itemView.findViewById(R.id.birthdate);
            documento_nombre = (TextView)itemView.findViewById(R.id.documento_nombre);
            numsinc = (TextView)itemView.findViewById(R.id.numsinc);
            iconsinc = (ImageView)itemView.findViewById(R.id.iconsinc);
            infopaciente = (TextView)itemView.findViewById(R.id.infopaciente);
            contenterror = (LinearLayout)itemView.findViewById(R.id.contenterror);
            icongender = (ImageView)itemView.findViewById(R.id.icongender);
            phone = (TextView)itemView.findViewById(R.id.phone);
            tv_celular = (TextView)itemView.findViewById(R.id.tv_celular);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * The given list must be an ArrayList because of the clone cast. copyList is a second list
     * holding the same entities, so filter can clear patients without losing the full set. The
     * dialog is built once and cannot be cancelled, so it stays up until onPostExecute dismisses
     * it.
     */
    public AdapterPatientVerificationWithPhotography(List<PatientEntity> patients, Context context){
        this._context = context;
        this.patients = patients;
        this.copyList = (List) ((ArrayList) this.patients).clone();
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sincronizando...");
    }

    @Override
    public AdapterPatientVerificationWithPhotography.PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_patient_monitoring_row, parent, false);
        AdapterPatientVerificationWithPhotography.PatientViewHolder cvh = new AdapterPatientVerificationWithPhotography.PatientViewHolder(v);
        return cvh;
    }

    /**
     * Starts nothing while another task is running. A second request in that window is dropped
     * without notice.
     */
    public void startBgTaskRegisterMonitoringSync(VisitEntity monitoring, UserEntity user, PatientEntity patient) {
        if (!isTaskExecuting) {
            bgTaskRegisterMonitoringSync = new BgTaskRegisterPatientVerificationWithPhotographySync(this, user, patient, monitoring ,REQUEST_CODE_SEND_MONITORING);
            bgTaskRegisterMonitoringSync.execute();
            isTaskExecuting = true;
        }
    }


    @Override
    public void onBindViewHolder(final AdapterPatientVerificationWithPhotography.PatientViewHolder holder, int position) {

        // Only the id comes from the list entry. Every field shown is read from the disk copy of
        // the patient.
        PatientEntity patient = PatientVerificationWithPhotographyDiskRepository.getInstance().get(new PatientByIdSpecification(patients.get(position).id));
        // A blank ubigeo gives an empty line. Otherwise the text is the ubigeo, then " - ", then
        // department, province and district joined by "/".
        holder.ubigeo.setText(patient.ubigeo.trim().length() != 0 ? patient.ubigeo+"" + " - " + patient.departamento + "/" + patient.provincia + "/" + patient.distrito : "");
        holder.documento_nombre.setText("(" + patient.documento_numero.toString() + ") " + patient.nombres + " " + patient.paterno + " " + patient.materno);
        holder.birthdate.setText(patient.getBirthdate());
        holder.phone.setText(patient.madre_celular);
        holder.tv_celular.setText("Celular y/o fijo: ");

        boolean contentsincpressed = false;
        List<VisitEntity> monitorings = VisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));

        int numsinc = monitorings.size();

        holder.numsinc.setText(Integer.toString(numsinc) + " Registro(s)");
        holder.infopaciente.setText("");

        if (numsinc > 0) {
            // The stored sync time must be a date and a time separated by a space, as the click
            // handler writes it. Element [1] after the split is the time part.
            if (monitorings.get(0).fecha_sincronizacion.trim().length() != 0) {
                String[] datetime = monitorings.get(0).fecha_sincronizacion.split(" ");
                String hora = datetime[1];
                holder.infopaciente.setText(monitorings.get(0).getFecha_sincronizacion() + " " + hora);
                holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.red));
            } else {
                holder.infopaciente.setText("");
            }
        }

        // Holders are recycled, so the gender icon is hidden first. Otherwise a row with an
        // unknown gender would keep the previous row's icon.
        holder.contenterror.setVisibility(View.INVISIBLE);
        holder.icongender.setVisibility(View.INVISIBLE);
        if (patient.getGender().contentEquals("female")) {
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_girl));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.rosa), PorterDuff.Mode.SRC_IN);
        } else if (patient.getGender().contentEquals("male")) {
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_boy));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.nice_blue), PorterDuff.Mode.SRC_IN);
        }

        // Icon colour states: no visits or an already synced patient ("1") gives monsoon with taps
        // doing nothing. An unsynced patient, with a network connected or connecting and a current
        // period, gives green and allows a sync. Any other case gives principalitem.
        if (numsinc > 0) {
            ConnectivityManager conMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            boolean isOnline = netInfo != null && netInfo.isConnectedOrConnecting();


            UserEntity userEntity = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

            if (patient.estado_monitoring.equals("1")) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            } else {
                if (isOnline && userEntity.is_period_current) {
                    contentsincpressed = true;
                    holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
                } else
                    holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), PorterDuff.Mode.SRC_IN);
            }
        } else {
            holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
        }

        // A recycled holder may still be disabled from an earlier tap, so the icon is enabled
        // again on every bind.
        holder.iconsinc.setEnabled(true);

        // Copied into an effectively final local so the lambda can capture the value decided
        // above.
        boolean finalContentsincpressed = contentsincpressed;
        holder.iconsinc.setOnClickListener(v -> {

            // Disabling at once blocks double taps. Every branch that does not start a sync
            // enables the icon again.
            holder.iconsinc.setEnabled(false);
            if (finalContentsincpressed) {
                UserEntity userEntity = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
                // A sync needs automatic device time and must happen no later than the end day of
                // the photographic verification period. Each failed check shows an alert instead.
                if (Common.isTimeAutomaticEnabled(_context)) {
                    if (Common.isBeforeEndOfDay(userEntity.periodMonitoringPatientWithPhotography.date_end_configuration)) {
                        List<VisitEntity> monitorings1 = VisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
                        progressDialog.show();
                        // The position captured at bind time is what onPostExecute later uses to
                        // find the patient again.
                        positionselected = position;
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formattedDate = df.format(c);
                        // Only the in-memory visit passed to the task gets this timestamp, in the
                        // form yyyy-MM-dd HH:mm:ss that onBindViewHolder later splits.
                        monitorings1.get(0).fecha_sincronizacion = formattedDate;
                        startBgTaskRegisterMonitoringSync(monitorings1.get(0), userEntity, patient);
                    } else {
                        holder.iconsinc.setEnabled(true);
                        // The period end date is stored as yyyy-MM-dd and shown to the user as
                        // dd/MM/yyyy.
                        Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_date_end_for_verification_sync) + " " + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), userEntity.periodMonitoringPatientWithPhotography.date_end_configuration));
                    }
                } else {
                    holder.iconsinc.setEnabled(true);
                    Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_time_automatic_enabled));
                }
            } else {
                holder.iconsinc.setEnabled(true);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Counts the filtered list, not copyList.
        return patients.size();
    }

    public void setOnItemClickListener(ClickListener clickListener){
        // Assigns the static field, so the listener applies to every instance.
        AdapterPatientVerificationWithPhotography.clickListener = clickListener;
    }

}
