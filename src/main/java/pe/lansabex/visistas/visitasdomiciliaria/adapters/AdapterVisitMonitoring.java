/*
 * Shows a list of VisitEntity records as RecyclerView rows with location, patient document and
 * name, health facility, visit date, status and any error text. onCreateViewHolder inflates a row
 * and its holder looks up the row's views once. onBindViewHolder then fills those views from the
 * list entry at each position. getItemCount reads the same list, so changes to visits need the
 * usual RecyclerView notify calls to show. A tap on a row goes to the one listener set through
 * setOnItemClickListener, which must be set before any row is tapped.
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

public class AdapterVisitMonitoring extends RecyclerView.Adapter<AdapterVisitMonitoring.VisitViewHolder> {
    /**
     * The list passed to the constructor is kept as given and read live for both the count and
     * binding.
     */
    public List<VisitEntity> visits;
    /**
     * Static, so the listener set through any instance of this adapter replaces it for every
     * instance.
     */
    private static ClickListener clickListener;

    public AdapterVisitMonitoring(List<VisitEntity> records) {
        this.visits = records;
    }

    @Override
    public AdapterVisitMonitoring.VisitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_monitoring_row, parent, false);
        return new VisitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterVisitMonitoring.VisitViewHolder holder, int position) {
        final VisitEntity visitEntity = visits.get(position);
        // The location line is built only when the trimmed ubigeo is non-empty, for example "X -
        // D/P/T". Otherwise the text is set to empty, so a recycled row does not keep an old
        // value. ubigeo must be non-null here.
        holder.ubigeo.setText( visitEntity.patient.ubigeo.trim().length() != 0 ? visitEntity.patient.ubigeo + " - " + visitEntity.patient.departamento + "/" + visitEntity.patient.provincia + "/" + visitEntity.patient.distrito  : "");
        holder.documento_nombre.setText("(" + visitEntity.patient.documento_numero.toString() + ") " + visitEntity.patient.nombres + " " + visitEntity.patient.paterno + " " + visitEntity.patient.materno);

        // The facility row is hidden with GONE so it takes no space. Its text is also cleared
        // because holders are reused for other positions.
        if(visitEntity.patient.eess != null && visitEntity.patient.eess.trim().length() != 0) {
            holder.eess.setText(visitEntity.patient.eess);
            holder.lleess.setVisibility(View.VISIBLE);
        } else {
            holder.eess.setText("");
            holder.lleess.setVisibility(View.GONE);
        }

        holder.visitdate.setText(visitEntity.getFecha_visita());
        holder.estado.setText(visitEntity.estado);

        // The error area shows when either error or questionary_message has text.
        // questionary_message is called without a null check, so it must be non-null.
        if((visitEntity.error != null && !visitEntity.error.isEmpty()) || !visitEntity.questionary_message.isEmpty()) {
            holder.lblerror.setVisibility(View.VISIBLE);
            holder.error.setVisibility(View.VISIBLE);

                String message_error = "";
                if(!visitEntity.questionary_message.isEmpty())
                    message_error = visitEntity.questionary_message;

                // The error comes first and the questionary message goes on the next line. Error
                // "E" with message "M" gives "E\nM", and error "E" alone gives "E\n".
                if(visitEntity.error != null && !visitEntity.error.isEmpty())
                    message_error = visitEntity.error + "\n" + message_error;


                holder.error.setText(message_error);

        } else {
            // INVISIBLE keeps the space of both views, so rows with and without errors keep the
            // same layout height. The old text stays but is hidden.
            holder.lblerror.setVisibility(View.INVISIBLE);
            holder.error.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return visits.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        AdapterVisitMonitoring.clickListener = clickListener;
    }


    public class VisitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView ubigeo;
        private TextView documento_nombre;
        private TextView eess;
        private TextView etapa;
        private TextView visitdate;
        private TextView error;
        private TextView estado;
        private TextView lblerror;

        private LinearLayout lleess;
        private LinearLayout lletapa;

        public VisitViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.ubigeo = (TextView) itemView.findViewById(R.id.ubigeo);
            this.documento_nombre = (TextView) itemView.findViewById(R.id.documento_nombre);
            this.eess = (TextView) itemView.findViewById(R.id.eess);
            this.etapa = (TextView) itemView.findViewById(R.id.etapa);
            this.visitdate = (TextView) itemView.findViewById(R.id.visitdate);
            this.error = (TextView) itemView.findViewById(R.id.error);
            this.estado = (TextView) itemView.findViewById(R.id.estado);
            this.lblerror = (TextView) itemView.findViewById(R.id.lblerror);

            this.lleess = (LinearLayout) itemView.findViewById(R.id.llEess);
            this.lletapa = (LinearLayout) itemView.findViewById(R.id.llEtapa);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed or a layout is pending. The listener receives that value unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

}
