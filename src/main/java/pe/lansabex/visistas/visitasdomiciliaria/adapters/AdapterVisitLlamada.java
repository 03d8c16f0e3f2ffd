/*
 * Fills rows of activity_list_visit_row from a list of VisitEntity records with the patient's full
 * name, the visit date and a status text. The establishment name and the stage taken from ficha
 * are shown only when the patient's user has neither of the two roles checked against Common. The
 * error label and text appear only for a non-empty error on a visit whose idRef is 0. Non-draft
 * visits show Móvil or Web depending on whether they have coordinates. Taps on any row reach a
 * single static listener.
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

public class AdapterVisitLlamada extends RecyclerView.Adapter<AdapterVisitLlamada.VisitViewHolder> {

    /**
     * This field is static, so every AdapterVisitLlamada shares the last listener set. It has to
     * be assigned before any row is tapped, because onClick calls it without a check.
     */
    private static ClickListener clickListener;
    public List<VisitEntity> visits;

    public AdapterVisitLlamada(List<VisitEntity> _visits) {
        this.visits = _visits;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(ClickListener mclickListener) {
        AdapterVisitLlamada.clickListener = mclickListener;
    }

    @Override
    public VisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_visit_row, parent, false);
        VisitViewHolder vh = new VisitViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(VisitViewHolder holder, int position) {
        final VisitEntity visit = visits.get(position);
        holder.name.setText(visit.patient.getFullName());

        // For users without the two checked roles, the stage is read from ficha[1], so ficha must
        // hold at least two elements.
        if (!visit.patient.user.coRol.equals(Common.ROL_COORDINADOR) && !visit.patient.user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){
            holder.eess.setText(visit.patient.user.getEESS().name);
            holder.etapa.setText(visit.ficha[1]);
            holder.lleess.setVisibility(View.VISIBLE);
            holder.lletapa.setVisibility(View.VISIBLE);
        }
        holder.visitdate.setText(visit.getFecha_visita());
        holder.estado.setText(visit.getEstadoNoValido());

        // The error is shown only when it is non-empty and idRef is 0. Visits with any other idRef
        // hide it.
        if(visit.error != null && !visit.error.isEmpty() && visit.idRef == 0){
            holder.lblerror.setVisibility(View.VISIBLE);
            holder.error.setVisibility(View.VISIBLE);
            holder.error.setText(visit.error);
        } else {
            holder.lblerror.setVisibility(View.INVISIBLE);
            holder.error.setVisibility(View.INVISIBLE);
        }
        // The device row uses GONE for drafts (estado "Borrador") so it takes no space. Otherwise,
        // Common.visitHasCoordinates chooses between the Móvil and Web labels.
        if(!visit.estado.equals("Borrador")) {
            holder.lldevice.setVisibility(View.VISIBLE);
            if(Common.visitHasCoordinates(visit)) {
                holder.device.setText("Móvil");
            } else {
                holder.device.setText("Web");
            }
        } else {
            holder.lldevice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return visits.size();
    }

    public class VisitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private TextView eess;
        private TextView etapa;
        private TextView visitdate;
        private TextView estado;
        private TextView lblerror;
        private TextView error;
        private TextView device;
        private LinearLayout lleess;
        private LinearLayout lletapa;
        private LinearLayout lldevice;


        public VisitViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            device = (TextView) v.findViewById(R.id.device);
            name = (TextView) v.findViewById(R.id.name);
            eess = (TextView) v.findViewById(R.id.eess);
            etapa = (TextView) v.findViewById(R.id.etapa);
            visitdate = (TextView) v.findViewById(R.id.visitdate);
            error = (TextView) v.findViewById(R.id.error);
            estado = (TextView) v.findViewById(R.id.estado);
            lblerror = (TextView) v.findViewById(R.id.lblerror);
            lleess = (LinearLayout) v.findViewById(R.id.llEess);
            lletapa = (LinearLayout) v.findViewById(R.id.llEtapa);
            lldevice = (LinearLayout) v.findViewById(R.id.llDevice);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row being removed,
            // and that value reaches the listener as is.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

}
