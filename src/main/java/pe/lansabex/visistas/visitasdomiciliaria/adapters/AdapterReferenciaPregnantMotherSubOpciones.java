/*
 * Shows each Motivo as one checkbox row and keeps its chkmarcado flag equal to the box, editing
 * the caller's Motivo objects in place. After each change it tells the AdapterSubOptionsListener
 * whether the detail field must show, which holds while any checked Motivo has requiere_detallar
 * set. isSelected and unchecked read and reset the same flags. The listener must be set before
 * rows bind or change, since it is called without a null check.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.CheckboxOption;

public class AdapterReferenciaPregnantMotherSubOpciones extends RecyclerView.Adapter<AdapterReferenciaPregnantMotherSubOpciones.SubOptionsViewHolder>{

    public List<Motivo> sub_opciones;
    private PregnantMotherVisitEntity visit;
    private RecyclerView rv;
    private AdapterSubOptionsListener listener;

    public class SubOptionsViewHolder extends RecyclerView.ViewHolder {

        private TextView question;
        private RadioGroup radiogroup;
        private LinearLayout checkgroup;

        public SubOptionsViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            radiogroup = itemView.findViewById(R.id.radiogroup);
            checkgroup = itemView.findViewById(R.id.checkgroup);
        }
    }

    public AdapterReferenciaPregnantMotherSubOpciones(List<Motivo> sub_opciones, PregnantMotherVisitEntity visit) {
        this.sub_opciones = sub_opciones;
        this.visit = visit;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    @NonNull
    @Override
    public SubOptionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_list_referencia_sub_opciones_row, parent, false);
        return new SubOptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubOptionsViewHolder holder, int position) {
        Motivo motivo = sub_opciones.get(position);
        holder.question.setText("Sub Opciones");

        // Holders are recycled, so both containers are emptied first; otherwise a reused row would
        // keep its old checkbox next to the new one.
        holder.radiogroup.removeAllViews();
        holder.checkgroup.removeAllViews();

        CheckboxOption option = new CheckboxOption(holder.itemView.getContext());
        option.setText(motivo.name);
        option.setKey(motivo.id);
        option.setTextColor(Color.BLACK);
        option.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The stored state is applied before the change listener is attached, so restoring it runs
        // no toggle logic; a checked Motivo that requires detail still reports VISIBLE, so the
        // field reappears when the row is bound again.
        if (motivo.chkmarcado) {
            option.setChecked(true);
            if (motivo.requiere_detallar) {
                listener.onRequiereDetalle(View.VISIBLE, true);
            }
        }

        option.setOnCheckedChangeListener((compoundButton, b) -> {

            // Stores the new checked state in the model flag, so it always matches the checkbox.
            motivo.chkmarcado = b;

            if (motivo.requiere_detallar && motivo.chkmarcado) {
                listener.onRequiereDetalle(View.VISIBLE, true);
            } else {
                // Only hide the detail field when no other checked option still requires it
                boolean isRequired = false;
                // The Motivo just changed is already false here, so only the others can count.
                // Example: A and B require detail and both are checked; unchecking B finds A,
                // sends nothing, and the field stays visible; unchecking A then finds none and
                // sends GONE.
                for (Motivo opcion : sub_opciones) {
                    if (opcion.chkmarcado && opcion.requiere_detallar) {
                        isRequired = true;
                    }
                }

                if (!isRequired) {
                    listener.onRequiereDetalle(View.GONE, false);
                }
            }

        });
        holder.checkgroup.addView(option);

    }


    @Override
    public int getItemCount() {
        return sub_opciones.size();
    }

    /**
     * Returns a new list of the checked Motivo objects in list order, empty rather than null when
     * none is checked.
     */
    public List<Motivo> isSelected() {
        List<Motivo> respuestas = new ArrayList<>();
        for (int i = 0; i < sub_opciones.size(); i++) {
            if (sub_opciones.get(i).chkmarcado) {
                if (respuestas == null) {
                    respuestas = new ArrayList<>();
                }
                respuestas.add(sub_opciones.get(i));
            }
        }
        return respuestas;
    }

    /**
     * Resets only the flags, without notifying the RecyclerView or the listener; rows already on
     * screen keep their boxes until they are bound again.
     */
    public void unchecked()
    {
        for (int i = 0; i < sub_opciones.size(); i++) {
            sub_opciones.get(i).chkmarcado = false;
        }
    }

    public interface AdapterSubOptionsListener {
        void onRequiereDetalle(int visibility, boolean enable);
    }

    public void setAdapterSubOptionsListener(AdapterSubOptionsListener listener) {
        this.listener = listener;
    }
}
