/*
 * Adapter for a report of intervention counts per stage, one row per InterventionCount showing its
 * stage name and each count as text. The interventionType given at construction picks the layout
 * variant. For MADRES_GESTANTES it hides the vd_web, st_web and st_movil sections and relabels the
 * two remaining totals. Any other type leaves the row layout as inflated.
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
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;

public class AdapterInterventionCountReport extends RecyclerView.Adapter<AdapterInterventionCountReport.InterventionViewHolder> {
    public List<InterventionCount> interventions;
    /**
     * Checked on every bind against Constants.InterventionCountReport; it holds one value for the
     * whole list, so all rows share the same layout variant.
     */
    public int interventionType;

    public AdapterInterventionCountReport(List<InterventionCount> interventions, int interventionType) {
        this.interventions = interventions;
        this.interventionType = interventionType;
    }

    @Override
    public InterventionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_intervention_count_row, parent, false);
        return new InterventionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InterventionViewHolder holder, int position) {
        InterventionCount ic = this.interventions.get(position);

        holder.etapa.setText(ic.stage_name);
        // String.valueOf turns each count into text; an int passed straight to setText would
        // instead be looked up as a string resource ID.
        holder.ninios_asignados.setText(String.valueOf(ic.patients_number));
        holder.vce.setText(String.valueOf(ic.vce));
        holder.vd_web.setText(String.valueOf(ic.vd_web));
        holder.vd_movil.setText(String.valueOf(ic.vd_movil));
        holder.st_web.setText(String.valueOf(ic.st_web));
        holder.st_movil.setText(String.valueOf(ic.st_movil));

        // There is no else branch: for other types nothing is reset, so visibility and labels come
        // from the inflated layout. While interventionType stays the same, recycled holders never
        // need restoring.
        if (this.interventionType == Constants.InterventionCountReport.MADRES_GESTANTES) {
            holder.ll_vd_web.setVisibility(View.GONE);
            holder.ll_st_web.setVisibility(View.GONE);
            holder.ll_st_movil.setVisibility(View.GONE);
            // With only the mobile visit section left, its label becomes a total, and the assigned
            // count is labelled as mothers.
            holder.vd_movil_description.setText("Total de VD:");
            holder.ninios_asignados_description.setText("Total de madres asignadas:");
        }
    }

    @Override
    public int getItemCount() {
        return this.interventions.size();
    }

    public class InterventionViewHolder extends RecyclerView.ViewHolder{
        private TextView etapa;
        private TextView ninios_asignados_description;
        private TextView ninios_asignados;
        private TextView vce;
        private TextView vd_web;
        private TextView vd_movil_description;
        private TextView vd_movil;
        private TextView st_web;
        private TextView st_movil;
        private LinearLayout ll_vd_web;
        private LinearLayout ll_st_web;
        private LinearLayout ll_st_movil;

        /**
         * Looks up all twelve views once per inflated row, so bind only sets values and
         * visibility.
         */
        public InterventionViewHolder(View itemView) {
            super(itemView);
            etapa = (TextView) itemView.findViewById(R.id.tv_etapa);
            ninios_asignados_description = itemView.findViewById(R.id.tv_ninios_asignados_description);
            ninios_asignados = itemView.findViewById(R.id.tv_ninios_asignados);
            vce = (TextView) itemView.findViewById(R.id.tv_vce);
            vd_web = (TextView) itemView.findViewById(R.id.tv_vd_web);
            vd_movil_description = itemView.findViewById(R.id.tv_vd_movil_description);
            vd_movil = (TextView) itemView.findViewById(R.id.tv_vd_movil);
            st_web = (TextView) itemView.findViewById(R.id.tv_st_web);
            st_movil = (TextView) itemView.findViewById(R.id.tv_st_movil);
            ll_vd_web = itemView.findViewById(R.id.ll_vd_web);
            ll_st_web = itemView.findViewById(R.id.ll_st_web);
            ll_st_movil = itemView.findViewById(R.id.ll_st_movil);
        }
    }
}
