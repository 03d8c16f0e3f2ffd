/*
 * Binds each TechnicalAssistanceEntity to a row showing its place as department, province and
 * district, its scheduled date, a status label and any stored error. Row clicks go from the holder
 * to the single ClickListener with the clicked adapter position, so setOnItemClickListener must
 * run before the first click.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;

/**
 * Clase adaptador que permite listar las asistencias técnicas registradas
 */
public class AdapterTechnicalAssistance extends RecyclerView.Adapter<AdapterTechnicalAssistance.TechnicalAssistanceViewHolder>{

    /**
     * Read at every bind and count; whoever changes it must notify the adapter so rows match the
     * list.
     */
    public List<TechnicalAssistanceEntity> visits;
    /**
     * Listener of this adapter instance. The last call to setOnItemClickListener
     * on this instance applies.
     */
    private AdapterTechnicalAssistance.ClickListener clickListener;

    public class TechnicalAssistanceViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        private TextView tvUbigeo;
        private TextView tvFechaProgramada;
        private TextView error;
        private TextView estado;
        private TextView lblerror;

        public TechnicalAssistanceViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvUbigeo = itemView.findViewById(R.id.tvUbigeo);
            tvFechaProgramada = itemView.findViewById(R.id.tvFechaProgramada);
            error = itemView.findViewById(R.id.error);
            estado = itemView.findViewById(R.id.tvEstado);
            lblerror = itemView.findViewById(R.id.lblerror);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
            // removed or the data awaits layout, so a listener that indexes visits has to handle
            // it.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public AdapterTechnicalAssistance(List<TechnicalAssistanceEntity> visits) {
        this.visits = visits;
    }

    @NonNull
    @Override
    public AdapterTechnicalAssistance.TechnicalAssistanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_technical_assistance_registration_list_row, parent, false);
        return new AdapterTechnicalAssistance.TechnicalAssistanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterTechnicalAssistance.TechnicalAssistanceViewHolder holder, int position) {
        TechnicalAssistanceEntity visit = visits.get(position);

        // Every nested ubigeo object must be non-null here; the text reads "A - B - C" for
        // department A, province B and district C.
        holder.tvUbigeo.setText(visit.datos_ubigeo.departamento.nombre +" - "+visit.datos_ubigeo.provincia.nombre +" - "+visit.datos_ubigeo.distrito.nombre);
        holder.tvFechaProgramada.setText(visit.fecha_programada);
        // Only 0 and 1 have their own labels; any other value, such as 2 or 7, shows
        // "Sincronizado".
        holder.estado.setText(visit.estado == 0 ? "Registrado"
                : ( visit.estado == 1 ? "Por enviar" : "Sincronizado"));


        // Both branches set visibility because holders are reused: a row that showed an error must
        // hide it for the next entity. INVISIBLE keeps the labels' space, so rows keep the same
        // height.
        if (visit.error != null && !visit.error.isEmpty()) {
            holder.lblerror.setVisibility(View.VISIBLE);
            holder.error.setVisibility(View.VISIBLE);
            holder.error.setText(visit.error);
        } else {
            holder.lblerror.setVisibility(View.INVISIBLE);
            holder.error.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return visits.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
