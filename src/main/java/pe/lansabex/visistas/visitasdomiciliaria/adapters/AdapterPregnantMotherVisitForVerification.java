/*
 * Lists the visits inside RegisterPregnantMotherVerificationFormActivity. Each row shows the visit
 * date, the device as record type, and the stage. When a visit has an encoded photo, the row also
 * shows an evidence image with its load date. Tapping the image opens ZoomFragment with the
 * encoded string through the activity's fragment manager. getCallDuration formats a number of
 * seconds as hours, minutes and seconds.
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
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPregnantMotherVerificationFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterPregnantMotherVisitForVerification extends RecyclerView.Adapter<AdapterPregnantMotherVisitForVerification.VisitViewHolder> {

    public List<VisitEntity>visits;
    /**
     * Held so that showZoomDialog can reach the activity's support FragmentManager.
     */
    public RegisterPregnantMotherVerificationFormActivity activity;


    public AdapterPregnantMotherVisitForVerification(List<VisitEntity>visits, RegisterPregnantMotherVerificationFormActivity activity){
        this.visits = visits;
        this.activity = activity;

    }

    @Override
    public VisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_visit_verification_with_photography_row, parent, false);
        return new VisitViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VisitViewHolder holder, int position) {

        VisitEntity visit = visits.get(position);
        // A null or blank visit date shows an empty string; otherwise it is converted from
        // yyyy-MM-dd to dd/MM/yyyy.
        holder.fecha.setText(((visit.fecha_visita != null && visit.fecha_visita.trim().length()!=0 )?Common.changeDateFormat(visit.fecha_visita ,"yyyy-MM-dd","dd/MM/yyyy"): "" ));
        holder.tipo_registro.setText(visit.device);
        holder.etapa.setText(visit.etapa);

        // img_evidencia_md must be non-null; a non-empty value shows the image and its load time,
        // converted from "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy HH:mm:ss".
        if(!visit.img_evidencia_md.isEmpty()) {
            holder.evidencia_fotografica.setVisibility(View.VISIBLE);
            holder.fecha_fotografia.setText(Common.changeDateFormat(visit.date_load_evidencia,"yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
            holder.evidencia_fotografica.setOnClickListener(v->{
                showZoomDialog(visit.img_evidencia_md);
            });
        } else {
            holder.evidencia_fotografica.setVisibility(View.GONE);
            holder.fecha_fotografia.setText("");
            // Removes the listener so a recycled holder does not open a previous row's image.
            holder.evidencia_fotografica.setOnClickListener(null);
        }

    }


    /**
     * Passes the still-encoded image to ZoomFragment and shows it under the tag "zoom_fragment".
     */
    private void showZoomDialog(String image_encode) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ZoomFragment dialogFragment = ZoomFragment.newInstance(image_encode);
        dialogFragment.show(fragmentManager, "zoom_fragment");
    }

    /**
     * Divides out whole hours, then whole minutes, then keeps the rest as seconds. For example,
     * 3725 gives 1 hour (3600), 125 left gives 2 minutes, and 5 seconds, returned as "1 horas, 2
     * minutos, 5 segundos".
     */
    public String getCallDuration(long seconds){

        int secondsInt  = (int) seconds;
        int hours = secondsInt / 3600;
        secondsInt = secondsInt - (hours * 3600);
        int minutes = secondsInt / 60;
        secondsInt = secondsInt - (minutes * 60);
        String duration = hours+" horas, "+minutes+" minutos, "+secondsInt+" segundos";
        return duration;

    }

    @Override
    public int getItemCount() {
        return this.visits.size();
    }

    public class VisitViewHolder extends RecyclerView.ViewHolder{


        private TextView text_fecha, fecha, tipo_registro ,etapa, fecha_fotografia;
        private ImageView evidencia_fotografica ;
        private TextView situacion_llamada, duracion_llamada;
        private LinearLayout ll_situacion_llamada, ll_duracion_llamada;


        public VisitViewHolder(View itemView) {
            super(itemView);

            text_fecha = (TextView) itemView.findViewById(R.id.text_fecha);
            fecha = (TextView) itemView.findViewById(R.id.fecha);
            tipo_registro = (TextView) itemView.findViewById(R.id.tipo_registro);
            etapa = (TextView) itemView.findViewById(R.id.etapa);
            fecha_fotografia=(TextView)itemView.findViewById(R.id.fecha_fotografia);
            evidencia_fotografica = (ImageView)itemView.findViewById(R.id.evidencia_fotografica);

            situacion_llamada = itemView.findViewById(R.id.situacion_llamada);
            duracion_llamada = itemView.findViewById(R.id.duracion_llamada);

            ll_situacion_llamada = itemView.findViewById(R.id.ll_situacion_llamada);
            ll_duracion_llamada = itemView.findViewById(R.id.ll_duracion_llamada);


        }

    }
}
