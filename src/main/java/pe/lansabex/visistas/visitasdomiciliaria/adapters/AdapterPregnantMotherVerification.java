/*
 * RecyclerView adapter that lists patients for pregnant-mother verification and uploads one
 * patient's verification visit on demand. Each bind reloads the patient and its visits from the
 * disk repositories, shows the visit count and last sync time, and colours the sync icon by sync
 * state, connectivity and the user's period. Tapping an available icon stamps a sync time on the
 * first visit and starts the background task with this adapter as callback. onPostExecute then
 * saves the outcome to disk and redraws. The fields positionselected, isTaskExecuting and
 * progressDialog carry state from the tap to the callback.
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
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitMonitoringByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskRegisterPregnantMotherVerificationSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterPregnantMotherVerification extends RecyclerView.Adapter<AdapterPregnantMotherVerification.PatientViewHolder> implements ICallbackAsyncTask{

    /**
     * patients is the list being shown and is replaced by filter; copyList is the full snapshot
     * that filter searches and restores from.
     */
    public List<PatientEntity> patients;
    public List<PatientEntity> copyList;
    private Context _context;
    /**
     * Static, so the listener set through any instance is the one used by every row of every
     * instance.
     */
    private static ClickListener clickListener;
    /**
     * onPostExecute acts only on responses carrying this code, i.e. results of the task started in
     * startBgTaskRegisterMonitoringSync.
     */
    private static final int REQUEST_CODE_SEND_MONITORING = 103;
    /**
     * Index into patients of the row being synced, or -1 for none; set in the click handler and
     * reset to -1 after either outcome in onPostExecute.
     */
    int positionselected = -1;
    BgTaskRegisterPregnantMotherVerificationSync bgTaskRegisterMonitoringSync;
    /**
     * Stops a second task from starting while one runs; cleared in onPostExecute and onCancelled.
     */
    boolean isTaskExecuting;
    ProgressDialog progressDialog;
    /**
     * Required by ICallbackAsyncTask; the adapter does nothing before the task runs.
     */
    @Override
    public void onPreExecute() { }

    @Override
    public void onProgressUpdate() { }

    @Override
    public void onPostExecute(Response response) {
        // Responses with other request codes are ignored entirely, including the executing flag.
        if(response.requestCode == REQUEST_CODE_SEND_MONITORING){
            isTaskExecuting = false;
            if(positionselected >= 0) {
                PatientEntity patient = patients.get(positionselected);
                // Visits are re-read with the same specification the click handler used, and
                // element 0 is treated as the visit that was sent.
                List<VisitEntity> visits = PregnantMotherVisitVerificationDiskRepository.getInstance().read(
                        new VisitMonitoringByPatientSpecification(
                                patient,
                                patient.monitoring_type
                        )
                );
                if (response.result) {
                    // "1" is the value onBindViewHolder checks to grey out the icon and mark the
                    // row unavailable, so a synced patient cannot be sent again.
                    patient.estado_monitoring = "1";

                    PregnantMotherVerificationDiskRepository.getInstance().save(
                            patient
                    );
                    visits.get(0).patient = patient;
                    visits.get(0).estado = "Registrado";

                    PregnantMotherVisitVerificationDiskRepository.getInstance().save(
                            visits
                    );
                    // Clearing the selection and notifying makes the row rebind from disk, which
                    // shows the new state and re-enables the icon.
                    positionselected = -1;
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                    Toast.makeText(
                            _context,
                            "El registro de verificación se sincronizó correctamente.",
                            Toast.LENGTH_SHORT
                    ).show();
                }else{
                    // An empty sync time makes onBindViewHolder take its blank branch, so the
                    // failed attempt's timestamp is no longer shown.
                    visits.get(0).fecha_sincronizacion = "";
                    PregnantMotherVisitVerificationDiskRepository.getInstance().save(
                            visits
                    );
                    Toast.makeText(
                            _context,
                            response.timeout ? _context.getResources().getString(R.string.text_timeout) : "Un error se ha producido al intentar sincronizar.",
                            Toast.LENGTH_SHORT
                    ).show();
                    positionselected = -1;
                    notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onCancelled(Response response) {
        // Only the flag is cleared, which lets a later tap start a new task.
        isTaskExecuting = false;
    }

    /**
     * Rebuilds patients from copyList: empty text restores a fresh clone of every patient;
     * otherwise each patient whose contains accepts the lower-cased text is kept, e.g. "ANA" is
     * matched as "ana".
     */
    public void filter(String text) {
        // Clearing first means a non-empty search starts from an empty list rather than narrowing
        // the previous result.
        patients.clear();
        if(text.isEmpty()){
            patients = (List) ((ArrayList<PatientEntity>)copyList).clone();
        } else {
            for (PatientEntity patient : copyList) {
                if (patient.contains(text.toLowerCase())) {
                    patients.add(patient);
                }
            }
        }
    }

    public AdapterPregnantMotherVerification(List<PatientEntity> patients, Context context) {
        this._context = context;
        this.patients = patients;
        // The cast requires the caller to pass an ArrayList; the clone is shallow, so both lists
        // share the same PatientEntity objects.
        this.copyList = (List) ((ArrayList<PatientEntity>)patients).clone();

        // Indeterminate and not cancelable, so the user cannot dismiss it; onPostExecute dismisses
        // it once a selected row's result arrives.
        progressDialog = new ProgressDialog(_context,R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sincronizando...");
    }

    /**
     * Calls made while a task is running are dropped; the click handler has already shown the
     * dialog and set positionselected before calling this.
     */
    public void startBgTaskRegisterMonitoringSync(VisitEntity visit,UserEntity user,PatientEntity patient){
        if(!isTaskExecuting) {
            bgTaskRegisterMonitoringSync = new BgTaskRegisterPregnantMotherVerificationSync(this, user, patient,visit,REQUEST_CODE_SEND_MONITORING);
            bgTaskRegisterMonitoringSync.execute();
            isTaskExecuting = true;
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the monitoring row layout; the holder caches its views.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_patient_monitoring_row, parent, false);
        PatientViewHolder vh = new PatientViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PatientViewHolder holder, int position) {
        // The patient is re-read from disk by id rather than taken from the list, so state saved
        // in onPostExecute shows on the next bind.
        PatientEntity patient = PregnantMotherVerificationDiskRepository.getInstance().get(
            new PatientByIdSpecification(patients.get(position).id)
        );

        // A blank ubigeo leaves the line empty; otherwise it reads "code -
        // departamento/provincia/distrito".
        holder.ubigeo.setText(patient.ubigeo.trim().length() == 0 ? "" : patient.ubigeo + " - "+patient.departamento+"/"+patient.provincia+"/"+patient.distrito);

        holder.documento_nombre.setText("("+patient.documento_numero.toString()+") "+patient.nombres+" "+patient.paterno+" "+patient.materno);
        holder.birthdate.setText(patient.getBirthdate());
        holder.phone.setText(patient.madre_celular);
        holder.tv_celular.setText("Celular y/o fijo: ");

        List<VisitEntity> visits = PregnantMotherVisitVerificationDiskRepository.getInstance().read(
                new VisitMonitoringByPatientSpecification(
                        patient,
                        patient.monitoring_type
                )
        );
        int c_visit = visits.size();
        holder.numsinc.setText(Integer.toString(c_visit) + " Registro(s)");
        boolean isAvailable = false;
        if(c_visit>0){
            // A blank sync time clears the info text; otherwise the stored value is split on its
            // space and element 1, the time part of the "yyyy-MM-dd HH:mm:ss" stamp, is appended
            // in red.
            if(visits.get(0).fecha_sincronizacion.trim().length() == 0){
                holder.infopaciente.setText("");
            }else {
                String hours = visits.get(0).fecha_sincronizacion.split(" ")[1];
                holder.infopaciente.setText(visits.get(0).getFecha_sincronizacion() + " " + hours);
                holder.infopaciente.setTextColor(_context.getResources().getColor(R.color.red));
            }
        }
        // Holders are recycled, so the error area and gender icon are hidden first and shown again
        // only for a matching gender.
        holder.contenterror.setVisibility(View.INVISIBLE);
        holder.icongender.setVisibility(View.INVISIBLE);
        if(patient.getGender().contentEquals("female")){
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_girl));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.rosa), PorterDuff.Mode.SRC_IN);
        }else if(patient.getGender().contentEquals("male")){
            holder.icongender.setVisibility(View.VISIBLE);
            holder.icongender.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_baby_boy));
            holder.icongender.setColorFilter(_context.getResources().getColor(R.color.nice_blue), PorterDuff.Mode.SRC_IN);
        }
        // Icon colours: monsoon when there are no visits or the patient is already synced, green
        // (the only tappable case) when online with a current period, principalitem otherwise.
        if(c_visit > 0){
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            UserEntity user = UserDiskRepository.getInstance().get(
                    new UserByUsernameSpecification(
                            UserCredential.getInstance().username
                    )
            );
            // The synced state is checked first, so a synced row stays grey whatever the
            // connectivity.
            if (patient.estado_monitoring.equals("1")) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
            } else if (isConnected && user.is_period_current) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
                isAvailable = true;
            } else {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), PorterDuff.Mode.SRC_IN);
            }
        }else{
            holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
        }
        // A recycled holder may still be disabled from an earlier tap, so each bind re-enables it.
        holder.iconsinc.setEnabled(true);
        boolean finalIsAvailable = isAvailable;
        holder.iconsinc.setOnClickListener(v -> {
            // Disabled at once to absorb repeated taps; every rejection path below re-enables it,
            // while the sync path leaves it disabled until the rebind.
            holder.iconsinc.setEnabled(false);
            if(finalIsAvailable) {
                UserEntity _user = UserDiskRepository.getInstance().get(
                        new UserByUsernameSpecification(UserCredential.getInstance().username)
                );
                // Sync proceeds only when Common reports automatic time enabled; otherwise an
                // alert shows message_time_automatic_enabled.
                if(Common.isTimeAutomaticEnabled(_context)) {
                    // The period end date is in yyyy-MM-dd form; past it, the alert shows that
                    // date converted to dd/MM/yyyy.
                    if (Common.isBeforeEndOfDay(_user.periodMonitoringPregnantMother.date_end_configuration)) {
                        List<VisitEntity> _visits = PregnantMotherVisitVerificationDiskRepository.getInstance().read(
                                new VisitMonitoringByPatientSpecification(patient, patient.monitoring_type)
                        );
                        progressDialog.show();
                        // This is the bind-time position; onPostExecute reads patients at that
                        // index when the result arrives.
                        positionselected = position;
                        Date currentTime = Calendar.getInstance().getTime();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The visit handed to the task carries the current device time as its sync
                        // timestamp.
                        _visits.get(0).fecha_sincronizacion = format.format(currentTime);
                        startBgTaskRegisterMonitoringSync(_visits.get(0), _user, patient);
                    } else {
                        holder.iconsinc.setEnabled(true);
                        Common.onAlertMessageValidation(
                                _context,
                                _context.getResources().getString(R.string.message_date_end_for_verification_sync)+" "+
                                Common.getConvertDateFormatByOtherDateFormat(
                                        new SimpleDateFormat("yyyy-MM-dd"),
                                        new SimpleDateFormat("dd/MM/yyyy"),
                                        _user.periodMonitoringPregnantMother.date_end_configuration
                                )
                        );
                    }
                }else{
                    holder.iconsinc.setEnabled(true);
                    Common.onAlertMessageValidation(
                            _context,
                            _context.getResources().getString(R.string.message_time_automatic_enabled)
                    );
                }
            }else{
                holder.iconsinc.setEnabled(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so rows match what filter left in patients.
        return patients.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        // Assigns the static field, replacing any listener set earlier through any instance.
        AdapterPregnantMotherVerification.clickListener = clickListener;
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
        private TextView phone;
        private TextView tv_celular;

        public PatientViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ubigeo = (TextView) itemView.findViewById(R.id.ubigeo);
            birthdate = (TextView) itemView.findViewById(R.id.birthdate);
            documento_nombre =(TextView) itemView.findViewById(R.id.documento_nombre);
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
            // Every row tap dereferences the static listener, so setOnItemClickListener must have
            // been called first.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
