/*
 * Lists the visits of one patient on the verification-with-photography form. Each bound row shows
 * the visit date as dd/MM/yyyy, the device, the stage and, when the visit has a photo, the photo's
 * load time. A tap on that photo opens ZoomFragment through the owning activity's fragment
 * manager. getCallDuration turns a number of seconds into a Spanish hours/minutes/seconds text.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPatientVerificationWithPhotographyFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterPatientVisitForVerificationWithPhotography extends RecyclerView.Adapter<AdapterPatientVisitForVerificationWithPhotography.VisitViewHolder> {


    public List<VisitEntity> visits;

    /**
     * Kept so showZoomDialog can reach getSupportFragmentManager.
     */
    public RegisterPatientVerificationWithPhotographyFormActivity activity;

    public AdapterPatientVisitForVerificationWithPhotography(List<VisitEntity> visits, RegisterPatientVerificationWithPhotographyFormActivity activity){
        this.activity=activity;
        this.visits=visits;
    }

    public class VisitViewHolder extends RecyclerView.ViewHolder{

        private TextView text_fecha;
        private TextView fecha;
        private TextView tipo_registro;
        private TextView etapa;
        private TextView fecha_fotografia;
        private ImageView evidencia_fotografica;
        private TextView situacion_llamada;
        private TextView duracion_llamada;
        private LinearLayout ll_situacion_llamada;
        private LinearLayout ll_duracion_llamada;

        public VisitViewHolder(View itemView){
            super(itemView);

            text_fecha = (TextView)itemView.findViewById(R.id.text_fecha);
            fecha = (TextView)itemView.findViewById(R.id.fecha);
            tipo_registro = (TextView)itemView.findViewById(R.id.tipo_registro);
            etapa = (TextView)itemView.findViewById(R.id.etapa);
            fecha_fotografia = (TextView)itemView.findViewById(R.id.fecha_fotografia);
            evidencia_fotografica = (ImageView) itemView.findViewById(R.id.evidencia_fotografica);

            situacion_llamada = (TextView)itemView.findViewById(R.id.situacion_llamada);
            duracion_llamada = (TextView)itemView.findViewById(R.id.duracion_llamada);

            ll_situacion_llamada = (LinearLayout)itemView.findViewById(R.id.ll_situacion_llamada);
            ll_duracion_llamada = (LinearLayout)itemView.findViewById(R.id.ll_duracion_llamada);

        }

    }

    @Override
    public VisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_visit_verification_with_photography_row, parent, false);
        AdapterPatientVisitForVerificationWithPhotography.VisitViewHolder cvh = new AdapterPatientVisitForVerificationWithPhotography.VisitViewHolder(v);
        return cvh;
    }

    @Override
    public void onBindViewHolder(VisitViewHolder holder, int position) {

        VisitEntity visit = visits.get(position);

        // A null or blank visit date gives empty text. Otherwise the date is rewritten from
        // yyyy-MM-dd to dd/MM/yyyy.
        holder.fecha.setText(visit.fecha_visita != null && visit.fecha_visita.trim().length() != 0 ? Common.changeDateFormat(visit.fecha_visita, "yyyy-MM-dd", "dd/MM/yyyy"):"");
        holder.tipo_registro.setText(visit.device);

        holder.etapa.setText(visit.etapa);
        // img_ficha_atencion_md must not be null, because isEmpty is called on it directly. The
        // photo time is rewritten from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm:ss.
        if(!visit.img_ficha_atencion_md.isEmpty()){
            holder.evidencia_fotografica.setVisibility(View.VISIBLE);
            holder.fecha_fotografia.setText(Common.changeDateFormat(visit.date_load_ficha, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
            holder.evidencia_fotografica.setOnClickListener(view -> {
                showZoomDialog(visit.img_ficha_atencion_md);
            });
        } else {
            // Holders are recycled, so a row without a photo clears the text and removes the
            // listener. Otherwise it could keep the previous row's image tap.
            holder.evidencia_fotografica.setVisibility(View.GONE);
            holder.fecha_fotografia.setText("");
            holder.evidencia_fotografica.setOnClickListener(null);
        }

    }

    /**
     * Opens the zoom dialog for the given image string under the tag "zoom_fragment".
     */
    private void showZoomDialog(String img_uri) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ZoomFragment zoomFragment = ZoomFragment.newInstance(img_uri);
        zoomFragment.show(fragmentManager, "zoom_fragment");
    }

    /**
     * The long is cast to int first, then hours and minutes are taken off in turn. For example,
     * 3725 gives 3725/3600 = 1 hour, leaving 125; 125/60 = 2 minutes, leaving 5 seconds. The
     * result is "1 horas, 2 minutos, 5 segundos".
     */
    public String getCallDuration(long l){
        int i, hour, minute, second;
        i=(int) l;
        hour = i/(60*60);
        i -= hour*(60*60);
        minute = i/60;
        i -= minute*60;
        second = i;
        return hour+" horas, "+minute+" minutos, "+second+" segundos";
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor.
        return visits.size();
    }
}
