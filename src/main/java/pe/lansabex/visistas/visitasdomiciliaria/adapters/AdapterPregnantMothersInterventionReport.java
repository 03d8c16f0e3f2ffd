/*
 * Fills a RecyclerView with one row per InterventionCount, showing the stage name next to four
 * counts: patients_number, vce, vd_web and vd_movil. Each count is turned into text with
 * String.valueOf before it is set on its TextView. The adapter keeps the list reference it was
 * given, and getItemCount reads that list's size.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;

public class AdapterPregnantMothersInterventionReport extends RecyclerView.Adapter<AdapterPregnantMothersInterventionReport.InterventionViewHolder>{
    public List<InterventionCount> interventions;

    public AdapterPregnantMothersInterventionReport(List<InterventionCount> interventions){
        this.interventions = interventions;
    }

    @Override
    public InterventionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.activity_pregnant_mothers_intervention_report_row, parent, false);
        InterventionViewHolder viewHolder = new InterventionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InterventionViewHolder holder, int position) {
        InterventionCount intervention = interventions.get(position);
        holder.etapa.setText(intervention.stage_name);
        // If a count is an int, passing it straight to setText would make Android treat it as a
        // string resource id, so String.valueOf is needed here.
        holder.ninios_asignados.setText(String.valueOf(intervention.patients_number));
        holder.vce.setText(String.valueOf(intervention.vce));
        holder.vd_web.setText(String.valueOf(intervention.vd_web));
        holder.vd_movil.setText(String.valueOf(intervention.vd_movil));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read with no check.
        return this.interventions.size();
    }

    /**
     * Caches the five TextViews by their tv_ ids so binding only assigns text.
     */
    public class InterventionViewHolder extends RecyclerView.ViewHolder{
        private TextView etapa;
        private TextView ninios_asignados;
        private TextView vce;
        private TextView vd_web;
        private TextView vd_movil;

        public InterventionViewHolder(View itemView) {
            super(itemView);
            this.etapa = itemView.findViewById(R.id.tv_etapa);
            this.ninios_asignados = itemView.findViewById(R.id.tv_ninios_asignados);
            this.vce = itemView.findViewById(R.id.tv_vce);
            this.vd_web = itemView.findViewById(R.id.tv_vd_web);
            this.vd_movil = itemView.findViewById(R.id.tv_vd_movil);
        }
    }
}
