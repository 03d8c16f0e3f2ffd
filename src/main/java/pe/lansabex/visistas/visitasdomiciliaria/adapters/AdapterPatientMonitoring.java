/*
 * Lists patients for monitoring in a RecyclerView and lets the user upload a patient's first
 * monitoring visit by tapping the row's sync icon. Each bind reloads the patient and its visits
 * from the disk repositories. It then colours the icon and decides whether a tap may start a sync,
 * going by the patient's estado_monitoring, connectivity and the logged-in user's
 * is_period_current. A permitted tap runs more checks, stamps the visit with the current time and
 * starts BgTaskRegisterMonitoringSync with this adapter as its callback. onPostExecute then either
 * marks the patient synced or clears the stamp, and refreshes the list. The tap handler and the
 * callbacks share isTaskExecuting and positionselected, and filter narrows the shown list against
 * a snapshot taken at construction.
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
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskRegisterMonitoringSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterPatientMonitoring extends RecyclerView.Adapter<AdapterPatientMonitoring.PatientViewHolder> implements ICallbackAsyncTask {
    public List<PatientEntity> patients;
    public List<PatientEntity> copyList;
    /**
     * Static, so the listener set through any instance is the one that row taps in every instance
     * report to.
     */
    private static ClickListener clickListener;
    private Context _context;
    private static final int REQUEST_CODE_SEND_MONITORING = 103;
    /**
     * Indeterminate dialog that cannot be cancelled; it is shown when a sync starts and dismissed
     * in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Adapter position of the row whose sync is running; -1 means none, and onPostExecute then
     * skips its work.
     */
    int positionselected = -1;
    BgTaskRegisterMonitoringSync bgTaskRegisterMonitoringSync;
    /**
     * True from task start until onPostExecute or onCancelled runs.
     */
    boolean isTaskExecuting;

    public class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView ubigeo, birthdate, documento_nombre, numsinc;
        private ImageView iconsinc;
        private TextView infopaciente;
        private LinearLayout contenterror;
        private ImageView icongender;
        private TextView phone;

        public PatientViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            ubigeo = (TextView) view.findViewById(R.id.ubigeo);
            birthdate = (TextView) view.findViewById(R.id.birthdate);
            documento_nombre = (TextView) view.findViewById(R.id.documento_nombre);
            numsinc = (TextView) view.findViewById(R.id.numsinc);

            iconsinc = (ImageView) view.findViewById(R.id.iconsinc);
            infopaciente = (TextView) view.findViewById(R.id.infopaciente);
            contenterror = (LinearLayout) view.findViewById(R.id.contenterror);

            icongender = (ImageView) view.findViewById(R.id.icongender);
            phone =(TextView) view.findViewById(R.id.phone);
        }

        @Override
        public void onClick(View v) {
            // Passes the row's current position in the adapter and the tapped view to the shared
            // listener.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        AdapterPatientMonitoring.clickListener = clickListener;
    }

    public void filter(String text) {
        // Clears the shown list first. With non-empty text, it is refilled from copyList with each
        // patient whose contains check accepts the lowercased text. filter triggers no redraw, so
        // the caller notifies the adapter.
        patients.clear();
        if(text.isEmpty()){
            // Empty text restores every patient as a fresh clone of copyList, so patients no
            // longer refers to the list passed to the constructor.
            patients = (List<PatientEntity>)((ArrayList<PatientEntity>) copyList).clone();
        } else{
            for(PatientEntity s: copyList){
                if(s.contains(text.toLowerCase())){
                    patients.add(s);
                }
            }
        }
    }

    public AdapterPatientMonitoring(List<PatientEntity> patients, Context context) {
        this._context = context;
        this.patients = patients;
        // Snapshot used by filter. The argument must be an ArrayList, because it is cast to one in
        // order to clone it. The clone is shallow, so both lists share the same entities.
        this.copyList = (List<PatientEntity>)((ArrayList<PatientEntity>) patients).clone();
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sincronizando...");


    }

    public void startBgTaskRegisterMonitoringSync( VisitEntity visitEntity, UserEntity user, PatientEntity patientEntity) {

        // Only one sync task runs at a time; a call made while one is running is dropped.
        if(!isTaskExecuting) {
            bgTaskRegisterMonitoringSync = new BgTaskRegisterMonitoringSync(this,user,patientEntity,visitEntity,REQUEST_CODE_SEND_MONITORING);
            bgTaskRegisterMonitoringSync.execute();
            isTaskExecuting = true;
        }
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_list_patient_monitoring_row, parent, false);
        return new PatientViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PatientViewHolder holder, final int position) {
        // The row is built from the patient reloaded by id, not from the list entry. Changes saved
        // in onPostExecute, such as estado_monitoring, therefore show after notifyDataSetChanged.
        PatientEntity patient = PatientMonitoringDiskRepository.getInstance().get(new PatientByIdSpecification(patients.get(position).id));

        // Ubigeo code followed by department/province/district, or empty when the code is blank.
        String codubigeo = patient.ubigeo.trim().length() != 0 ? patient.ubigeo + " - " + patient.departamento + "/" + patient.provincia + "/" + patient.distrito : "";
        holder.ubigeo.setText(codubigeo);

        String nombre = "(" + patient.documento_numero.toString() + ") " + patient.nombres + " " + patient.paterno + " " + patient.materno;
        holder.documento_nombre.setText(nombre);

        holder.birthdate.setText(patient.getBirthdate());
        holder.phone.setText(patient.madre_celular);


        int numero_registros_benf = 0;

        // Visits for this patient and its monitoring_type. Their count is shown, and only the
        // first one is used for the sync time and for the upload.
        List<VisitEntity> visitMonitoring = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
        numero_registros_benf = visitMonitoring.size();
        holder.numsinc.setText(Integer.toString(numero_registros_benf) + " Registro(s)");

        if (numero_registros_benf > 0) {
            if (visitMonitoring.get(0).fecha_sincronizacion.trim().length() != 0) {
                // Splits on the space and takes index 1, the time part. A value stamped at tap
                // time as yyyy-MM-dd HH:mm:ss splits into date and time.
                String fecha_sincronizacion_hora = visitMonitoring.get(0).fecha_sincronizacion.split(" ")[1];
                holder.infopaciente.setText(visitMonitoring.get(0).getFecha_sincronizacion() + " " + fecha_sincronizacion_hora);
                holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.red));
            } else
                holder.infopaciente.setText("");
        } else
            holder.infopaciente.setText("");

        holder.contenterror.setVisibility(View.INVISIBLE);


        // Hidden first so a recycled row does not keep another patient's icon; any gender other
        // than female or male leaves it hidden.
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

        // Sync is only allowed when not yet synced, online and within the current period
        boolean launch_task = false;

        if (numero_registros_benf > 0) {
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            boolean isOnline = (netInfo != null && netInfo.isConnectedOrConnecting());

            // Logged-in user's record, whose is_period_current decides below whether a tap may
            // sync.
            UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));

            // estado_monitoring "1" is saved by onPostExecute after a successful sync, so synced
            // patients get the monsoon colour and a tap does nothing. With no visits, the result
            // is the same.
            if (patient.estado_monitoring.equals("1")) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            } else if (isOnline  && user.is_period_current) {
                launch_task = true;
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
            }
            else
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), PorterDuff.Mode.SRC_IN);
        }
        else
            holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);

        // Re-enabled on every bind. The tap handler disables the icon, and after a sync starts
        // only the rebind that follows notifyDataSetChanged enables it again.
        holder.iconsinc.setEnabled(true);
        final boolean _launch_task = launch_task;
        holder.iconsinc.setOnClickListener(view -> {
            // Disabling at once blocks repeated taps; every path that does not start a sync
            // enables the icon again.
            holder.iconsinc.setEnabled(false);
            if(_launch_task) {
                UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
                // Checks run in this order: the automatic time setting is on, then the current
                // moment is before the end of date_end_configuration's day, then the first visit
                // has no questionary_message. Each failed check shows an alert.
                if (Common.isTimeAutomaticEnabled(_context)) {
                    if (Common.isBeforeEndOfDay(user.periodMonitoring.date_end_configuration)) {
                        // Visits are read again at tap time, so the checks and the upload use what
                        // is stored now, not what was seen at bind.
                        List<VisitEntity> visitMonitoring1 = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
                        if (visitMonitoring1.get(0).questionary_message.trim().length() != 0) {
                            Common.onAlertMessageValidation(_context, visitMonitoring1.get(0).questionary_message);
                            holder.iconsinc.setEnabled(true);
                        } else {
                            progressDialog.show();
                            // Recorded so that onPostExecute can find this patient in patients.
                            positionselected = position;
                            Date c = Calendar.getInstance().getTime();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The sync time is stamped on the visit passed to the task; if the
                            // sync fails, onPostExecute clears it and saves.
                            visitMonitoring1.get(0).fecha_sincronizacion = df.format(c);
                            startBgTaskRegisterMonitoringSync(visitMonitoring1.get(0), user, patient);
                        }
                    } else {
                        holder.iconsinc.setEnabled(true);
                        // The end date is shown converted from yyyy-MM-dd to dd/MM/yyyy.
                        Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_date_end_for_verification_sync) + " " + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("dd/MM/yyyy"), user.periodMonitoring.date_end_configuration));
                    }
                } else {
                    holder.iconsinc.setEnabled(true);
                    Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_time_automatic_enabled));
                }
            }
            else
                holder.iconsinc.setEnabled(true);


        });
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Response result) {
        // Only responses carrying this adapter's request code are handled. The flag is cleared
        // before the outcome is checked, so a new sync can start after either result.
        if(result.requestCode==REQUEST_CODE_SEND_MONITORING) {
            isTaskExecuting = false;
            if(positionselected>=0) {
                // Looks up the patient at the position recorded on tap in the current patients
                // list.
                PatientEntity patientEntity = patients.get(positionselected);
                List<VisitEntity> visitMonitoring1 = VisitMonitoringDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patientEntity, patientEntity.monitoring_type));
                if (result.result) {
                    // Saving estado_monitoring as "1" makes later binds show the synced colour and
                    // refuse new syncs for this patient.
                    patientEntity.estado_monitoring = "1";
                    PatientMonitoringDiskRepository.getInstance().save(patientEntity);
                    visitMonitoring1.get(0).patient = patientEntity;
                    visitMonitoring1.get(0).estado = "Registrado";
                    VisitMonitoringDiskRepository.getInstance().save(visitMonitoring1);
                    positionselected = -1;
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                    Toast.makeText(_context, "El registro de verificación se sincronizó correctamente.", Toast.LENGTH_SHORT).show();
                }
                else {
                    // On failure the stamped sync time is cleared and saved. The toast shows the
                    // timeout text when result.timeout is set, and a generic error otherwise.
                    visitMonitoring1.get(0).fecha_sincronizacion = "";
                    VisitMonitoringDiskRepository.getInstance().save(visitMonitoring1);
                    Toast.makeText(_context, result.timeout?_context.getResources().getString(R.string.text_timeout): "Un error se ha producido al intentar sincronizar." , Toast.LENGTH_SHORT).show();
                    positionselected = -1;
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onCancelled(Response result) {
        // Clears the flag so that another sync can start after a cancellation.
        isTaskExecuting = false;

    }

    @Override
    public void onProgressUpdate() {

    }

    /**
     * Receives row taps with the adapter position and the tapped view.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
