/*
 * Shows each MonthEntity's monthName in a row and reports row clicks, with their adapter position,
 * to one ClickListener; a click before setOnItemClickListener fails, since the holder calls it
 * without a null check.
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
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;

/**
 * Clase adaptador que permite listar los meses del año
 */
public class AdapterTechnicalAssistanceMonth extends RecyclerView.Adapter<AdapterTechnicalAssistanceMonth.MonthViewHolder>{

    /**
     * Bound by adapter position, so a click at position p refers to months.get(p) as long as the
     * list has not changed since the last layout.
     */
    public List<MonthEntity> months;
    /**
     * Listener of this instance, set by setOnItemClickListener.
     */
    private ClickListener clickListener;

    public class MonthViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        private TextView tvMonthName;

        public MonthViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvMonthName = itemView.findViewById(R.id.tvMonthName);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed, so
            // the listener has to check it before calling months.get.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    public AdapterTechnicalAssistanceMonth(List<MonthEntity> months) {
        this.months = months;
    }

    @NonNull
    @Override
    public AdapterTechnicalAssistanceMonth.MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_technical_assistance_month_row, parent, false);
        return new AdapterTechnicalAssistanceMonth.MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterTechnicalAssistanceMonth.MonthViewHolder holder, int position) {
        MonthEntity month = months.get(position);
        // Only the name is bound, so a holder reused from another month simply gets its text
        // overwritten.
        holder.tvMonthName.setText(month.monthName);

    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    /**
     * Replaces the listener of this adapter instance.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
