/*
 * Shows one row per week of a month with the current user's count of pending technical-assistance
 * records, an error marker and a sync icon that uploads that week's pending records. Tapping the
 * icon calls startBgTaskSendTechnicalAssistanceDataSync. The task reports back through
 * onPostExecute, which marks uploaded records as synchronized on disk and rebinds the list. The
 * isTaskExecuting flag, positionselected and the shared progress dialog link the click, the task
 * and the callback, so a task is started only while none is flagged as running. The visit query
 * helpers read local visits for patient_temporal or for a given patient.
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

import br.com.zbra.androidlinq.Linq;
import br.com.zbra.androidlinq.Stream;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.WeekEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TechnicalAssistanceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientAndEffectiveSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientAndTypeRegisterAndFichaSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientAndTypeRegisterAndReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientNotReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TechnicalAssistanceByUserAndMonthAndWeekAndEstadoSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TechnicalAssistanceErrorByUserAndMonthAndWeekSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterAndReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientAndTypeRegisterNotReferenceSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskGetVisitHistory;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskRegisterPatientSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendTechnicalAssistanceDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.BgTaskSendVisitDataSync;
import pe.lansabex.visistas.visitasdomiciliaria.task.ICallbackAsyncTask;

public class AdapterTechnicalAssistanceWeek extends RecyclerView.Adapter<AdapterTechnicalAssistanceWeek.WeekViewHolder> implements ICallbackAsyncTask {

    /**
     * Request codes tell onPostExecute which task finished. Only the technical-assistance send
     * code is handled there.
     */
    private static final int REQUEST_CODE_SENDTECHNICALASSITANCE = 99;
    private static final int REQUEST_CODE_SENDPATIENS = 100;
    private static final int REQUEST_CODE_GETVISITSHISTORY = 101;
    private static final int REQUEST_CODE_SENDPATIENSANDVISIT = 102;
    /**
     * This field is static, so the listener set through any instance serves every instance. It
     * must be set before a row is tapped, because WeekViewHolder.onClick calls it directly.
     */
    private static ClickListener clickListener;
    public List<WeekEntity> weeks;
    private Context _context;
    BgTaskRegisterPatientSync bgTaskRegisterPatientSync;
    BgTaskSendTechnicalAssistanceDataSync mTaskSendTechnicalAssistanceDataSync;
    BgTaskSendVisitDataSync mTaskSendVisitDataSync;
    /**
     * Set to true when either start method launches a task. It is cleared when onPostExecute
     * receives a send result or when onCancelled runs. While it is true, both start methods do
     * nothing.
     */
    boolean isTaskExecuting;
    BgTaskGetVisitHistory mTaskGetVisitHistory;
    /**
     * Index of the week whose sync icon was tapped; -1 means none. onPostExecute ignores a send
     * result unless this is 0 or more.
     */
    int positionselected = -1;
    /**
     * Month id passed to every record query, together with each week's idWeek.
     */
    public int idMonth;
    public List<PatientEntity> copyList;
    ProgressDialog progressDialog;

    public AdapterTechnicalAssistanceWeek(List<WeekEntity> weeks, int idMonth, Context context) {
        this._context = context;
        this.weeks = weeks;
        this.idMonth = idMonth;
        this.copyList = (List<PatientEntity>) ((ArrayList) weeks).clone();
        // prepare progress dialog
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("sincronizando...");
    }

    @Override
    public void onPostExecute(Response result) {
        // Results with any other request code leave records, flags and the list unchanged.
        if (result.requestCode == REQUEST_CODE_SENDTECHNICALASSITANCE) {
            isTaskExecuting = false;
            // This block runs only when a row click has set positionselected. Otherwise the flag
            // is cleared, but the list is not refreshed and the dialog is not dismissed.
            if (positionselected >= 0) {
                WeekEntity week = weeks.get(positionselected);
                if (result.result) {
                    // If any record failed, the server's timeout text is replaced by the app's own
                    // timeout message before saving. In this branch the failed records keep
                    // their estado and stay pending.
                    if (((List) result.failed).size() > 0) {
                        // Estado 2 marks a record as synchronized, so it drops out of the estado-1
                        // pending count the next time the row is bound.
                        for (TechnicalAssistanceEntity item : (List<TechnicalAssistanceEntity>) result.affected) {
                            item.estado = 2;
                            TechnicalAssistanceDiskRepository.getInstance().save(item);
                        }
                        for (TechnicalAssistanceEntity item : (List<TechnicalAssistanceEntity>) result.failed) {
                            // Only errors that contain the XML-RPC timeout text are replaced. Any
                            // other error string is saved unchanged.
                            item.error = (item.error.contains(_context.getResources().getString(R.string.text_xmlrpc_timeout))) ? _context.getResources().getString(R.string.text_timeout) : item.error;
                            TechnicalAssistanceDiskRepository.getInstance().save(item);
                        }
                        Toast.makeText(_context, "Los registros de asistencia(s) técnica(s) no fueron actualizados en su totalidad.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    } else {
                        // The success toast shows when the affected count equals the args count;
                        // otherwise the partial toast shows. For example, 3 affected out of 5 args
                        // gives the partial message.
                        if (((List) result.affected).size() == ((List) result.args).size()) { // todos los registros al estado "sincronizado"
                            Toast.makeText(_context, "Los registros de asistencia(s) técnica(s) se sincronizaron correctamente.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(_context, "Los registros de asistencia(s) técnica(s) no fueron actualizados en su totalidad.", Toast.LENGTH_SHORT).show();
                        }
                        List<TechnicalAssistanceEntity> affecteds = (List<TechnicalAssistanceEntity>) result.affected;
                        if (affecteds.size() != 0) {
                            for (TechnicalAssistanceEntity item : affecteds) {
                                item.estado = 2;
                                TechnicalAssistanceDiskRepository.getInstance().save(item);
                            }
                        }
                    }
                } else {
                    // A false result saves nothing, so every record keeps its estado.
                    // result.timeout decides between the timeout text and the generic error
                    // message.
                    Toast.makeText(_context, (result.timeout) ? _context.getResources().getString(R.string.text_timeout) : "Un error se ha producido al intentar guardar las asistencia(s) técnica(s).", Toast.LENGTH_SHORT).show();
                }
                // Clearing the selection and rebinding every row recounts the pending and error
                // records for each week and re-enables the sync icons.
                positionselected = -1;
                notifyDataSetChanged();
                progressDialog.dismiss();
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
    public void onCancelled(Response result) {
        // Clearing the flag lets a new sync start after a cancelled task.
        isTaskExecuting = false;

    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * This shares the isTaskExecuting guard with the send task, so neither can start while the
     * other is flagged as running.
     */
    public void startBgTaskGetVisitHistory(PatientEntity patient) {
        if (!isTaskExecuting) {
            mTaskGetVisitHistory = new BgTaskGetVisitHistory(this, patient, REQUEST_CODE_GETVISITSHISTORY);
            mTaskGetVisitHistory.execute();
            isTaskExecuting = true;
        }
    }

    public void startBgTaskSendTechnicalAssistanceDataSync(UserEntity user, int month, int week) {
        if (!isTaskExecuting) {
            // Estado 1 selects the user's records for this month and week that are still pending,
            // which is the same set the row counts.
            List<TechnicalAssistanceEntity> pendingAssistances = TechnicalAssistanceDiskRepository.getInstance().read(new TechnicalAssistanceByUserAndMonthAndWeekAndEstadoSpecification(user, month, week, 1));
            mTaskSendTechnicalAssistanceDataSync = new BgTaskSendTechnicalAssistanceDataSync(this, pendingAssistances, REQUEST_CODE_SENDTECHNICALASSITANCE);
            mTaskSendTechnicalAssistanceDataSync.execute();
            isTaskExecuting = true;
        }
    }

    public void setOnItemClickListener(ClickListener mclickListener) {
        AdapterTechnicalAssistanceWeek.clickListener = mclickListener;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_technical_assistance_week_row, parent, false);
        WeekViewHolder vh = new WeekViewHolder(v);
        return vh;
    }

    List<VisitEntity> visits_not_completed = new ArrayList<VisitEntity>();
    List<VisitEntity> visits_not_completed_presencial = new ArrayList<VisitEntity>();
    PatientEntity patient_temporal = new PatientEntity();

    @Override
    public void onBindViewHolder(WeekViewHolder holder, final int position) {
        // The user is looked up by the session username on every bind. Its is_period_current flag
        // decides whether syncing is allowed.
        UserEntity user = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username));
        final WeekEntity week = weeks.get(position);
        holder.name.setText(week.weekName);

        // Two queries run per row. The estado-1 pending records give the shown count, and the
        // error records only toggle the error container.
        int pendingQuantity = TechnicalAssistanceDiskRepository.getInstance().read(new TechnicalAssistanceByUserAndMonthAndWeekAndEstadoSpecification(user, idMonth, week.idWeek, 1)).size();
        int errorQuantity = TechnicalAssistanceDiskRepository.getInstance().read(new TechnicalAssistanceErrorByUserAndMonthAndWeekSpecification(user, idMonth, week.idWeek)).size();
        holder.numsinc.setText(Integer.toString(pendingQuantity) + " Registro(s)");

        // INVISIBLE keeps the container's layout space when there are no errors.
        holder.contenterror.setVisibility((errorQuantity > 0) ? View.VISIBLE : View.INVISIBLE);

        boolean isConnected = false;
        // The icon is green when records are pending, a network is connected or connecting and the
        // period is current. It is principalitem when records are pending but the device is
        // offline or outside the current period, and monsoon when nothing is pending. Only the
        // green case lets a click start a sync.
        if (pendingQuantity > 0) {
            ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnect = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnect && user.is_period_current) {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
                isConnected = true;
            } else {
                holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.principalitem), PorterDuff.Mode.SRC_IN);
            }
        } else {
            holder.iconsinc.setColorFilter(_context.getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
        }

        holder.iconsinc.setEnabled(true);
        // The click handler uses the connectivity and user captured at bind time; neither is
        // rechecked when the icon is tapped.
        final boolean isConnected2 = isConnected;
        final UserEntity user2 = user;
        holder.iconsinc.setOnClickListener(view -> {
            // The icon is disabled to block repeat taps. It is re-enabled right away when no sync
            // starts, or by the rebind after onPostExecute calls notifyDataSetChanged.
            holder.iconsinc.setEnabled(false);
            patient_temporal = new PatientEntity();
            if (isConnected2) {
                progressDialog.show();
                // This is stored before the task starts so that onPostExecute can tell a row click
                // triggered the send.
                positionselected = position;
                startBgTaskSendTechnicalAssistanceDataSync(user2, idMonth, week.idWeek);
            } else {
                holder.iconsinc.setEnabled(true);
            }
        });
    }

    /**
     * This query and the three below filter by patient_temporal, which each sync click resets to a
     * new, empty PatientEntity.
     */
    public List<VisitEntity> getRegisterList(String type ,String fecha) {
        return VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterNotReferenceSpecification(patient_temporal, type, fecha));
    }

    public List<VisitEntity> getRegisterReferenceList(String type, String fecha) {
        return VisitDiskRepository.getInstance().read(new VisitByPatientAndTypeRegisterAndReferenceSpecification(patient_temporal, type, fecha));
    }

    public List<VisitEntity> getRecordList(String type ,String fecha) {
        return VisitDiskRepository.getInstance().read(new HistorialVisitByPatientAndTypeRegisterAndFichaSpecification(patient_temporal, type, fecha));
    }

    public List<VisitEntity> getRecordReferenceList(String type, String fecha) {
        return VisitDiskRepository.getInstance().read(new HistorialVisitByPatientAndTypeRegisterAndReferenceSpecification(patient_temporal, type, fecha));
    }

    public int getEffectiveRecords(PatientEntity patient) {
        return VisitDiskRepository.getInstance().read(new HistorialVisitByPatientAndEffectiveSpecification(patient)).size();
    }

    public List<VisitEntity> getHistoryRecordsNotReference(PatientEntity patient) {
        return VisitDiskRepository.getInstance().read(new HistorialVisitByPatientNotReferenceSpecification(patient));
    }

    /**
     * Returns true when the patient has at least one non-reference history record. Sorting by
     * getMaxDate of fecha_visita does not change the size that is checked.
     */
    public boolean hasVisitsInHistory(PatientEntity patient) {
        List<VisitEntity> _v = getHistoryRecordsNotReference(patient);
        Stream<VisitEntity> stream = Linq.stream(_v);
        List<VisitEntity> stream_visits = stream.orderByDescending((VisitEntity element) -> {
            return element.getMaxDate(element.fecha_visita);
        }).toList();
        return stream_visits.size() != 0;
    }

    /**
     * Expects params as yyyy-MM-dd and result as dd/MM/yyyy, and compares their two month digits.
     * If they match, result is returned unchanged. If they differ, the answer is the last day of
     * params' month in dd/MM/yyyy; for example, a params month 02 in a non-leap year with a result
     * month 03 gives 28/02 with params' year.
     */
    public String validateDateInMonth(String params, String result) {
        String month1 = params.substring(5, 7);
        String month2 = result.substring(3, 5);
        if (!month1.equals(month2)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = sdf.parse(params);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // getActualMaximum takes the month's length and leap years into account.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            SimpleDateFormat formatEnd = new SimpleDateFormat("dd/MM/yyyy");
            String _endDate = formatEnd.format(cal.getTime());
            return _endDate;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private TextView numsinc;
        private ImageView iconsinc;
        private ImageView ivError;
        private LinearLayout contenterror;
        private LinearLayout container;

        public WeekViewHolder(View v) {
            super(v);
            // The whole row is clickable and reports to the static listener. The sync icon gets
            // its own handler in onBindViewHolder.
            v.setOnClickListener(this);
            name = (TextView) v.findViewById(R.id.tvWeekName);
            numsinc = (TextView) v.findViewById(R.id.numsinc);
            iconsinc = (ImageView) v.findViewById(R.id.iconsinc);
            ivError = (ImageView) v.findViewById(R.id.ivError);
            contenterror = (LinearLayout) v.findViewById(R.id.contenterror);
            container = (LinearLayout) v.findViewById(R.id.container);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

}
