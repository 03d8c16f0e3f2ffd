/*
 * Adapter listing configuration entries by role, each row showing the role name followed by a
 * description/value pair of text views for each of its descriptions. The holder remembers how many
 * children the row layout starts with. Each bind trims the container back to that count before
 * adding the new pairs.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.ConfigurationDescription;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.ConfigurationDetail;

public class AdapterConfigurationDetail extends RecyclerView.Adapter<AdapterConfigurationDetail.ConfigurationViewHolder> {
    public List<ConfigurationDetail> configurations;
    private Context _context;

    public AdapterConfigurationDetail(List<ConfigurationDetail> configurations, Context context) {
        this.configurations = configurations;
        this._context = context;
    }

    @Override
    public ConfigurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_configuration_detail_row, parent, false);
        return new ConfigurationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ConfigurationViewHolder holder, int position) {
        ConfigurationDetail cd = this.configurations.get(position);

        holder.role_name.setText(cd.role_name);
        // Removes only views added by an earlier bind of this holder. Example: with 2 layout
        // children and a previous item of 3 descriptions, the count is 8, so removeViews(2, 6)
        // runs; on a fresh holder the count removed is 0.
        holder.ll_item.removeViews(holder.base_children, holder.ll_item.getChildCount() - holder.base_children);

        // A 1-based counter used to spot the last pair.
        int c = 0;
        // An empty descriptions list adds nothing, leaving only the layout's own views.
        for (ConfigurationDescription cdd : cd.descriptions){
            c++;
            // Descripcion
            TextView title = new TextView(holder.itemView.getContext());
            title.setText(cdd.description);
            title.setTextColor(this._context.getResources().getColor(R.color.nice_blue));
            title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            holder.ll_item.addView(title);

            //Valor
            TextView value = new TextView(holder.itemView.getContext());
            value.setText(cdd.value);
            value.setTextColor(Color.BLACK);
            value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            // Bottom padding is 30 px between pairs and 10 px after the last one; with 3
            // descriptions the values get 30, 30 and 10.
            value.setPadding(20, 0, 0, c == cd.descriptions.size() ? 10 : 30);
            holder.ll_item.addView(value);
        }
    }

    @Override
    public int getItemCount() {
        return this.configurations.size();
    }

    public class ConfigurationViewHolder extends RecyclerView.ViewHolder{
        private TextView role_name;
        private LinearLayout ll_item;
        /**
         * Child count of ll_item right after inflation, before any bind adds views.
         */
        private int base_children;

        public ConfigurationViewHolder(View itemView) {
            super(itemView);
            role_name = (TextView) itemView.findViewById(R.id.tv_role);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            base_children = ll_item.getChildCount();
        }
    }
}
