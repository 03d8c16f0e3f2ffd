/*
 * Shows a list of visit records in a RecyclerView, one inflated row per VisitEntity. Each row
 * shows the visit date reformatted from yyyy-MM-dd to dd/MM/yyyy, the device and stage, and, when
 * a photo reference exists, the photo's load timestamp. Tapping that photo opens a ZoomFragment
 * dialog through the stored activity's support fragment manager. The adapter keeps the list and
 * activity references it was given, so the item count follows that list's current size.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.content.Context;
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
import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterPregnantMotherVerificationWithPhotographyFormActivity;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterPregnantMotherVisitForVerificationWithPhotography extends RecyclerView.Adapter<AdapterPregnantMotherVisitForVerificationWithPhotography.VisitViewHolder>{
    public List<VisitEntity> visits;
    public RegisterPregnantMotherVerificationWithPhotographyFormActivity activity;

    public AdapterPregnantMotherVisitForVerificationWithPhotography(List<VisitEntity> visits, RegisterPregnantMotherVerificationWithPhotographyFormActivity activity){
        this.visits = visits;
        this.activity = activity;
    }

    @Override
    public VisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.activity_list_visit_verification_with_photography_row, parent, false);
        VisitViewHolder viewHolder = new VisitViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VisitViewHolder holder, int position) {
        VisitEntity visit = visits.get(position);

        // A null or blank date shows empty text and is never passed to changeDateFormat.
        holder.fecha.setText(visit.fecha_visita != null && visit.fecha_visita.trim().length() != 0 ? Common.changeDateFormat(visit.fecha_visita, "yyyy-MM-dd", "dd/MM/yyyy") : "");

        // device must be non-null because isEmpty is called on it directly; an empty string hides
        // the whole registration-type row.
        if (!visit.device.isEmpty()){
            holder.ll_tipo_registro.setVisibility(View.VISIBLE);
            holder.tipo_registro.setText(visit.device);
        } else {
            holder.ll_tipo_registro.setVisibility(View.GONE);
        }

        holder.etapa.setText(visit.etapa);

        // Both branches set visibility, date text and click listener because holders are recycled;
        // without the else branch a reused row would keep the previous visit's photo date and
        // click handler.
        if (!visit.img_evidencia_md.isEmpty()) {
            holder.evidencia_fotografica.setVisibility(View.VISIBLE);
            // date_load_evidencia is parsed with a seconds-precision pattern, so it must be in
            // yyyy-MM-dd HH:mm:ss form.
            holder.fecha_fotografia.setText(Common.changeDateFormat(visit.date_load_evidencia, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
            // The lambda captures this row's visit, so each tap zooms the image bound at that
            // position.
            holder.evidencia_fotografica.setOnClickListener(view -> {
                showZoomDialog(visit.img_evidencia_md);
            });
        } else {
            holder.evidencia_fotografica.setVisibility(View.GONE);
            holder.fecha_fotografia.setText("");
            holder.evidencia_fotografica.setOnClickListener(null);
        }
    }

    /**
     * Opens a dialog fragment under the tag "zoom_fragment", using the adapter's activity rather
     * than the row's context.
     */
    private void showZoomDialog(String imagenUrl) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ZoomFragment fragment = ZoomFragment.newInstance(imagenUrl);
        fragment.show(fragmentManager, "zoom_fragment");
    }

    /**
     * Splits a second count by integer division, e.g. 3725 gives 1 hour (3600), then 2 minutes
     * (120), leaving 5 seconds: "1 horas, 2 minutos, 5 segundos". The long is cast to int first,
     * so values beyond the int range wrap. Unit words stay plural regardless of the count.
     */
    public String getCallDuration(long segundosTotales) {
        int segundos = (int) segundosTotales;
        int horas = segundos / 3600;
        segundos -= horas * 3600;
        int minutos = segundos / 60;
        segundos -= minutos * 60;

        String tiempoTranscurrido;

        tiempoTranscurrido = horas + " horas, " + minutos + " minutos, " + segundos + " segundos";

        return tiempoTranscurrido;
    }

    @Override
    public int getItemCount() {
        return this.visits.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding a recycled row never calls
     * findViewById again.
     */
    public class VisitViewHolder extends RecyclerView.ViewHolder{
        private TextView text_fecha;
        private TextView fecha;
        private TextView tipo_registro;
        private TextView etapa;
        private TextView fecha_fotografia;
        private ImageView evidencia_fotografica;
        private LinearLayout ll_tipo_registro;
        private TextView situacion_llamada;
        private TextView duracion_llamada;

        private LinearLayout ll_situacion_llamada;
        private LinearLayout ll_duracion_llamada;

        public VisitViewHolder(View itemView) {
            super(itemView);
            this.text_fecha = itemView.findViewById(R.id.text_fecha);
            this.fecha = itemView.findViewById(R.id.fecha);
            this.tipo_registro = itemView.findViewById(R.id.tipo_registro);
            this.etapa = itemView.findViewById(R.id.etapa);
            this.fecha_fotografia = itemView.findViewById(R.id.fecha_fotografia);
            this.evidencia_fotografica = itemView.findViewById(R.id.evidencia_fotografica);
            this.ll_tipo_registro = itemView.findViewById(R.id.ll_tipo_registro);

            this.situacion_llamada = itemView.findViewById(R.id.situacion_llamada);
            this.duracion_llamada = itemView.findViewById(R.id.duracion_llamada);

            this.ll_situacion_llamada = itemView.findViewById(R.id.ll_situacion_llamada);
            this.ll_duracion_llamada = itemView.findViewById(R.id.ll_duracion_llamada);
        }
    }
}
