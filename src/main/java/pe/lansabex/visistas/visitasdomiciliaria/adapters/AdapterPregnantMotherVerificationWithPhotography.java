/*
 * Lists patients for verification with photography as a RecyclerView and lets a sync icon send a
 * patient's first visit record through a background task. Each row is rebuilt from the on-disk
 * repositories, not from the list entry alone. The adapter is also the task's callback. On success
 * onPostExecute marks the patient as synced and the visit as "Registrado". On failure it clears
 * the visit's sync timestamp. Either way it refreshes the rows and closes the shared progress
 * dialog. The fields isTaskExecuting and positionselected carry state from the tap, through the
 * task start, to the result.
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
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskRegisterPregnantMotherVerificationWithPhotographySync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterPregnantMotherVerificationWithPhotography extends RecyclerView.Adapter<AdapterPregnantMotherVerificationWithPhotography.PatientViewHolder> implements ICallbackAsyncTask {

    private Context _context;
    /**
     * Static, so one listener is shared by every instance of this adapter, and the last call to
     * setOnItemClickListener replaces it for all of them.
     */
    private static ClickListener clickListener;
    /**
     * Rows currently shown; filter rebuilds this list from copyList, the full snapshot taken in
     * the constructor.
     */
    public List<PatientEntity> patients;
    public List<PatientEntity> copyList;
    /**
     * Passed into the task and matched again in onPostExecute to choose the handling branch.
     */
    private static final int REQUEST_CODE_SEND_MONITORING = 103;
    ProgressDialog progressDialog;

    /**
     * True from the moment a sync task starts until onPostExecute or onCancelled runs; while it is
     * true, startBgTaskRegisterMonitoringSync does nothing.
     */
    boolean isTaskExecuting;
    BgTaskRegisterPregnantMotherVerificationWithPhotographySync bgTaskRegisterMonitoringSync;
    /**
     * Index into patients of the row whose sync is in flight, or -1 when none is; onPostExecute
     * reads the patient at this index.
     */
    int positionselected = -1;
    /**
     * Clears patients, then keeps each copyList entry whose contains accepts the lower-cased
     * query, so "Ana" is matched as "ana". An empty query restores a fresh copy of copyList. The
     * method does not notify the adapter, so the caller must refresh the list afterwards.
     */
    public void filter(String name) {
        patients.clear();
        if(name.isEmpty()){
            patients = new ArrayList<>(copyList);
        }else {
            for(PatientEntity it:copyList){
                if(it.contains(name.toLowerCase())){
                    patients.add(it);
                }
            }
        }
    }
    @Override
    public void onPreExecute() {

    }

    @Override
    public void onProgressUpdate() {

    }

    @Override
    public void onPostExecute(Response response) {
        // Only the sync request code is handled; any other code is ignored.
        switch (response.requestCode){
            case REQUEST_CODE_SEND_MONITORING:
                this.isTaskExecuting = false;
                // Runs only when a row was tapped; the patient is looked up by the stored index,
                // which relies on patients keeping the same order as at the time of the tap.
                if(positionselected>=0) {
                    PatientEntity patient = patients.get(positionselected);
                    // Re-reads the visits for this patient and monitoring type; index 0 is the
                    // same record the click handler sent.
                    List<VisitEntity> monitorings = PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient,patient.monitoring_type));
                    if (response.result) {
                        // "1" marks the patient as synced, so on rebind the icon turns grey
                        // (monsoon) and vincular stays false, which keeps the row from being sent
                        // again.
                        patient.estado_monitoring = "1";
                        PregnantMotherVerificationWithPhotographyDiskRepository.getInstance().save(patient);
                        monitorings.get(0).patient = patient;

                        monitorings.get(0).estado = "Registrado";
                        PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().save(monitorings);
                        this.positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                        Toast.makeText(_context, "El registro de verificación se sincronizó correctamente.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Clears the stored sync timestamp, so on rebind the row shows an empty
                        // sync time.
                        monitorings.get(0).fecha_sincronizacion = "";
                        PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().save(monitorings);
                        // The message uses the timeout string resource when response.timeout is
                        // set, and a generic error message otherwise.
                        Toast.makeText(_context, response.timeout ? _context.getResources().getString(R.string.text_timeout) :  "Un error se ha producido al intentar sincronizar.", Toast.LENGTH_SHORT).show();
                        this.positionselected = -1;
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public void onCancelled(Response response) {

        // Clears the busy flag so that a later tap can start a new task.
        this.isTaskExecuting = false;
    }

    /**
     * Keeps the given list as patients and a shallow copy as copyList. It builds one
     * indeterminate, non-cancelable progress dialog that every sync reuses.
     */
    public AdapterPregnantMotherVerificationWithPhotography(List<PatientEntity> patients, Context context) {
        this._context = context;
        this.patients = patients;
        this.copyList = new ArrayList<>(patients);

        /*Add progressdialog global*/
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sincronizando...");
    }
    /**
     * A call made while a task is running is dropped; the flag is set right after execute so the
     * next tap is blocked until the callback resets it.
     */
    public void startBgTaskRegisterMonitoringSync(VisitEntity monitoring, UserEntity user, PatientEntity patient) {
        if(!this.isTaskExecuting) {
            this.bgTaskRegisterMonitoringSync = new BgTaskRegisterPregnantMotherVerificationWithPhotographySync(this, user, patient, monitoring, REQUEST_CODE_SEND_MONITORING);
            this.bgTaskRegisterMonitoringSync.execute();
            this.isTaskExecuting = true;
        }
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_patient_monitoring_row, parent, false);
        return new PatientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PatientViewHolder holder, int position) {


        // Fetches the patient from disk by id, so the row reflects stored state such as
        // estado_monitoring after onPostExecute saves it.
        PatientEntity patient = PregnantMotherVerificationWithPhotographyDiskRepository.getInstance().get(new PatientByIdSpecification(this.patients.get(position).id));
        // Shows "code - departamento/provincia/distrito" only when the ubigeo code is not blank;
        // otherwise it shows an empty string.
        String ubigeo = (patient.ubigeo.trim().length() != 0 )? patient.ubigeo + " - " +   patient.departamento + '/' + patient.provincia + '/' + patient.distrito: "";
        holder.ubigeo.setText(ubigeo);
        holder.documento_nombre.setText("(" + patient.documento_numero.toString() + ") " + patient.nombres + " " + patient.paterno + " " + patient.materno);
        holder.birthdate.setText(patient.getBirthdate());
        holder.phone.setText(patient.madre_celular);
        holder.tv_celular.setText("Celular y/o fijo: ");

        // The count of stored visits for this patient and monitoring type; it drives the
        // "Registro(s)" label and whether syncing is offered.
        List<VisitEntity> monitorings = PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient,patient.monitoring_type));
        int count_sincronizados = monitorings.size();
        holder.numsinc.setText(Integer.toString(count_sincronizados) + " Registro(s)");
        boolean vincular= false;
        if(count_sincronizados>0){
            // The timestamp is written as "yyyy-MM-dd HH:mm:ss" by the click handler, so splitting
            // on the space puts the time part at index 1, and that time is appended to
            // getFecha_sincronizacion.
            if(monitorings.get(0).fecha_sincronizacion.trim().length() != 0) {
                String[] arr = monitorings.get(0).fecha_sincronizacion.split(" ");
                String time = arr[1];
                holder.infopaciente.setText(monitorings.get(0).getFecha_sincronizacion() + " " +time);
                holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.red));
            }else
                holder.infopaciente.setText("");

        }
        holder.contenterror.setVisibility(View.INVISIBLE);

        // The gender icon stays hidden unless getGender is exactly "female" or "male".
        holder.icongender.setVisibility(View.INVISIBLE);
        if(patient.getGender().contentEquals("female")){
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_girl));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.rosa), PorterDuff.Mode.SRC_IN);
        }else  if(patient.getGender().contentEquals("male")){
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_boy));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.nice_blue), PorterDuff.Mode.SRC_IN);
        }

        /*Sincronizacion*/
        if (count_sincronizados > 0) {
            ConnectivityManager cm = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting also counts as connected.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
            // Icon colour states: grey (monsoon) when already synced or when there are no visits,
            // green and tappable when online and the user's period is current, principalitem
            // otherwise. Only the green case sets vincular.
            if(patient.estado_monitoring.equals("1")){
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            }else if(isConnected && user.is_period_current) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
                vincular=true;
            } else
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), PorterDuff.Mode.SRC_IN);

        } else {
            holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
        }
        // Re-enables the icon because a recycled holder may still be disabled by an earlier tap.
        holder.iconsinc.setEnabled(true);
        boolean finalVincular = vincular;
        holder.iconsinc.setOnClickListener(v -> {
            // Disabling blocks double taps. Each branch that does not start a sync re-enables the
            // icon, and after a sync the rebind from notifyDataSetChanged enables it again.
            holder.iconsinc.setEnabled(false);
            if(finalVincular) {
                UserEntity user_data = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
                // Syncing requires the device's automatic time setting and a moment before the end
                // of day of the configured period end date.
                if (Common.isTimeAutomaticEnabled(_context)) {
                    if (Common.isBeforeEndOfDay(user_data.periodMonitoringPregnantMotherWithPhotography.date_end_configuration)) {
                        List<VisitEntity> monitoringList = PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().read(new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type));
                        progressDialog.show();
                        // The position captured at bind time is stored for onPostExecute to find
                        // the patient.
                        positionselected =  position;
                        Date date = Calendar.getInstance().getTime();
                        // This format matches the split on a space in onBindViewHolder.
                        SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String fecha_sincronizacion = sdf.format(date);

                        // The timestamp is set on the in-memory first visit and handed to the
                        // task; it is not saved here.
                        monitoringList.get(0).fecha_sincronizacion = fecha_sincronizacion;
                        startBgTaskRegisterMonitoringSync(monitoringList.get(0), user_data, patient);
                    } else{
                        holder.iconsinc.setEnabled(true);
                        // The end date is shown converted from yyyy-MM-dd to dd/MM/yyyy after the
                        // validation message.
                        Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_date_end_for_verification_sync) + " " + Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"),new SimpleDateFormat("dd/MM/yyyy"),user_data.periodMonitoringPregnantMotherWithPhotography.date_end_configuration));
                    }
                }else{
                    holder.iconsinc.setEnabled(true);
                    Common.onAlertMessageValidation(_context, _context.getResources().getString(R.string.message_time_automatic_enabled));
                }
            }else {
                holder.iconsinc.setEnabled(true);
            }

        });

    }
    @Override
    public int getItemCount() {
        return this.patients.size();
    }

    public class PatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView ubigeo;
        private TextView birthdate;
        private TextView documento_nombre;
        private TextView numsinc;
        private ImageView iconsinc;
        private TextView infopaciente;
        private LinearLayout contenterror;
        private ImageView icongender;
        private TextView phone,tv_celular;

        public PatientViewHolder(View itemView) {
            super(itemView);
            // A tap anywhere on the row is forwarded to the static ClickListener, which must be
            // set before any row is tapped.
            itemView.setOnClickListener(this);
            ubigeo = (TextView) itemView.findViewById(R.id.ubigeo);
            birthdate = (TextView) itemView.findViewById(R.id.birthdate);
            documento_nombre = (TextView) itemView.findViewById(R.id.documento_nombre);
            numsinc = (TextView) itemView.findViewById(R.id.numsinc);
            iconsinc = (ImageView) itemView.findViewById(R.id.iconsinc);
            infopaciente = (TextView) itemView.findViewById(R.id.infopaciente);
            contenterror = (LinearLayout) itemView.findViewById(R.id.contenterror);
            icongender = (ImageView) itemView.findViewById(R.id.icongender);
            phone = (TextView) itemView.findViewById(R.id.phone);
            tv_celular = (TextView) itemView.findViewById(R.id.tv_celular);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) during layout changes,
            // and that value is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
    public void setOnItemClickListener(ClickListener clickListener) {
        AdapterPregnantMotherVerificationWithPhotography.clickListener = clickListener;
    }

}
