/*
 * Binds a list of VisitEntity records to RecyclerView rows inflated from
 * activity_list_visit_monitoring_row, one row per visit. Each bind shows the visit date, device
 * and stage. For records whose tipo_registro_id is "03" or "04", it also shows the call situation
 * and a call duration that getCallDuration turns from seconds into hours, minutes and seconds. The
 * holder keeps the date label's original text, so rows of other types can restore it after
 * recycling.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterMonitoring extends RecyclerView.Adapter<AdapterMonitoring.VisitViewHolder> {
    /**
     * Backing list, read by position in onBindViewHolder and counted by getItemCount. The caller's
     * list is kept as is, not copied, so changes to it appear once the RecyclerView is notified.
     */
    public List<VisitEntity> visits;

    public class VisitViewHolder extends RecyclerView.ViewHolder {
        private TextView fecha,tipo_registro,etapa,situacion_llamada,duracion_llamada;
        private TextView text_fecha;
        /**
         * Label text from the inflated layout, captured once so that a recycled holder can put it
         * back after a "03"/"04" row has changed it.
         */
        private CharSequence text_fecha_default;

        private LinearLayout ll_situacion_llamada,ll_duracion_llamada;

        public VisitViewHolder(View view) {
            super(view);
            text_fecha =(TextView) view.findViewById(R.id.text_fecha);
            text_fecha_default = text_fecha.getText();
            fecha =(TextView) view.findViewById(R.id.fecha);
            tipo_registro =(TextView) view.findViewById(R.id.tipo_registro);
            etapa =(TextView) view.findViewById(R.id.etapa);
            situacion_llamada =(TextView) view.findViewById(R.id.situacion_llamada);
            duracion_llamada =(TextView) view.findViewById(R.id.duracion_llamada);
            ll_situacion_llamada =(LinearLayout) view.findViewById(R.id.ll_situacion_llamada);
            ll_duracion_llamada =(LinearLayout) view.findViewById(R.id.ll_duracion_llamada);
        }
    }


    public AdapterMonitoring(List<VisitEntity> visits) {
        this.visits = visits;

    }

    @Override
    public VisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_list_visit_monitoring_row, parent, false);
        return new VisitViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VisitViewHolder holder, int position) {
        final VisitEntity visitEntity = visits.get(position);

        // Null or blank dates show as empty; any other date is reformatted from yyyy-MM-dd to
        // dd/MM/yyyy through Common.changeDateFormat.
        holder.fecha.setText(visitEntity.fecha_visita!=null && visitEntity.fecha_visita.trim().length()!=0?Common.changeDateFormat(visitEntity.fecha_visita,"yyyy-MM-dd","dd/MM/yyyy"):"");
        holder.tipo_registro.setText(visitEntity.device);
        holder.etapa.setText(visitEntity.etapa);
        // Both branches set the label and the visibility of the call rows, because a recycled
        // holder may still carry the state of the row it showed before.
        if(visitEntity.tipo_registro_id.contentEquals("03") || visitEntity.tipo_registro_id.contentEquals("04")) {
            holder.text_fecha.setText("Fecha de visita: ");
            holder.ll_situacion_llamada.setVisibility(View.VISIBLE);
            holder.ll_duracion_llamada.setVisibility(View.VISIBLE);
            holder.situacion_llamada.setText(visitEntity.situacion_llamada);
            // The duration is parsed as a number only when it is present, not blank and not the
            // text "false" in any letter case; those cases show an empty duration.
            if(visitEntity.duracion_llamada!=null && !(visitEntity.duracion_llamada.trim().equalsIgnoreCase("false") || visitEntity.duracion_llamada.trim().length()==0))
                holder.duracion_llamada.setText(getCallDuration(Long.valueOf(visitEntity.duracion_llamada)));
            else
                holder.duracion_llamada.setText("");
        } else {
            holder.text_fecha.setText(holder.text_fecha_default);
            holder.ll_situacion_llamada.setVisibility(View.GONE);
            holder.ll_duracion_llamada.setVisibility(View.GONE);
        }

    }


    /**Duración en horas, minutos y segundos desde segundos**/
    public String getCallDuration(long duracion) {
        // Worked example: 3725 gives horas = 1 with 125 seconds left, then minutos = 2 with 5
        // seconds left, so the result is "1 horas, 2 minutos, 5 segundos"; the plural words are
        // used even for 1.
        int segundos = (int) duracion;
        int horas = segundos/3600;
        int restosegundos = segundos - (horas*3600);
        int minutos = restosegundos/60;
        restosegundos = restosegundos - (minutos*60);
        String horastxt = Integer.toString(horas);
        String minutostxt = Integer.toString(minutos);
        String segundotxt = Integer.toString(restosegundos);
        String strduracion = horastxt + " horas, " + minutostxt + " minutos, " + segundotxt +" segundos";
        return strduracion;
    }

    @Override
    public int getItemCount() {
        return visits.size();
    }
}
