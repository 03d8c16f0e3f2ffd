/*
 * Shows pregnant-mother visits as RecyclerView rows. Each row shows the patient name, the EESS
 * name, the record type name from TipoFichaDiskRepository, the visit date in dd/MM/yyyy, a status
 * text and an error block. The error block joins visit.error and questionary_message. Row taps go
 * to a static ClickListener with the adapter position.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TipoFichaDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TipoFichaByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class AdapterPregnantMotherVisit extends RecyclerView.Adapter<AdapterPregnantMotherVisit.VisitViewHolder> {

    /**
     * Static, so every instance shares one listener, and the last call to setOnItemClickListener
     * wins.
     */
    private static ClickListener clickListener;
    public List<PregnantMotherVisitEntity> visits;

    public AdapterPregnantMotherVisit(List<PregnantMotherVisitEntity> visits){
        this.visits = visits;

    }

    @Override
    public VisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_pregnant_mother_visit_row, parent, false);
        return new VisitViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VisitViewHolder holder, int position) {

        PregnantMotherVisitEntity visit = visits.get(position);
        holder.name.setText(visit.patient.data_paciente.name);
        holder.eess.setText(visit.patient.user.getEESS().name);
        // Looks up the record type by the visit's ficha id on every bind and shows its name as the
        // stage.
        holder.etapa.setText(TipoFichaDiskRepository.getInstance().get(new TipoFichaByIdSpecification(visit.ficha)).name);
        holder.lleess.setVisibility(View.VISIBLE);
        holder.lletapa.setVisibility(View.VISIBLE);

        // The stored date in yyyy-MM-dd is displayed as dd/MM/yyyy.
        holder.visitdate.setText(Common.getConvertDateFormatByOtherDateFormat(new SimpleDateFormat("yyyy-MM-dd"),new SimpleDateFormat("dd/MM/yyyy"),visit.fecha_visita));
        holder.estado.setText(visit.getEstadoNoValido());
        // && binds tighter than ||, so the block shows when error is non-null and non-empty, or
        // when questionary_message is non-empty. questionary_message is dereferenced without a
        // null check, so it must be non-null.
        if(visit.error != null && !visit.error.isEmpty() || !visit.questionary_message.isEmpty()){
            holder.lblerror.setVisibility(View.VISIBLE);
            holder.error.setVisibility(View.VISIBLE);

            String questionary_message = "";
            if(!visit.questionary_message.isEmpty()){
                questionary_message = visit.questionary_message;
            }
            String error="";
            // With both texts present they are joined by a newline, e.g. "E1\nQ1". With only an
            // error the text is the error followed by a newline. With only a questionary message,
            // that message is used alone.
            if (visit.error != null && !visit.error.isEmpty() ) {
                error= visit.error+'\n'+questionary_message;
            }else{
                error = questionary_message;
            }
            holder.error.setText(error);
        }else {
            // INVISIBLE keeps the error rows' space in the layout instead of collapsing it.
            holder.lblerror.setVisibility(View.INVISIBLE);
            holder.error.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return this.visits.size();
    }

    public class VisitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView device;
        private TextView name;
        private TextView eess;
        private TextView etapa;
        private TextView visitdate;
        private TextView error;
        private TextView estado;
        private TextView lblerror;
        private LinearLayout lleess, lletapa, lldevice;

        public VisitViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            device = (TextView) itemView.findViewById(R.id.device);
            name = (TextView) itemView.findViewById(R.id.name);
            eess = (TextView) itemView.findViewById(R.id.eess);
            etapa = (TextView) itemView.findViewById(R.id.etapa);
            visitdate = (TextView) itemView.findViewById(R.id.visitdate);
            error = (TextView) itemView.findViewById(R.id.error);
            estado = (TextView) itemView.findViewById(R.id.estado);
            lblerror = (TextView) itemView.findViewById(R.id.lblerror);
            lleess = (LinearLayout)  itemView.findViewById(R.id.llEess);
            lletapa = (LinearLayout)itemView.findViewById(R.id.llEtapa);
            lldevice = (LinearLayout) itemView.findViewById(R.id.llDevice);

        }

        @Override
        public void onClick(View v) {

            // Requires setOnItemClickListener to have been called before any row is tapped.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(ClickListener clickListener){
        AdapterPregnantMotherVisit.clickListener = clickListener;
    }
}
