/*
 * Adapter listing alert options, each row showing the questionnaire name, the chosen option name
 * and the option's alert messages. Bind looks up the full questionnaire from the disk repository
 * by the alert's questionnaire key, then resolves the option within it by key. Rows that are not
 * ready get the celeste card colour; the others get white.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MessageAlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.QuestionaryDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.QuestionaryByKeySpecification;

public class AdapterAlertQuestionaryOption extends RecyclerView.Adapter<AdapterAlertQuestionaryOption.AlertQuestionaryOptionViewHolder> {
    public List<AlertOption> alert_questionaries;

    public AdapterAlertQuestionaryOption(List<AlertOption> alert_questionaries) {
        this.alert_questionaries = alert_questionaries;
    }

    @Override
    public AlertQuestionaryOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activiry_list_message_alert_questionary_row, parent, false);
        return new AlertQuestionaryOptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlertQuestionaryOptionViewHolder holder, int position) {
        AlertOption aq = this.alert_questionaries.get(position);

        // One repository lookup per bind, on the calling thread; the result's options are then
        // scanned, so a questionnaire must exist for every key in the list, or questionary.options
        // fails.
        Questionary questionary =
                QuestionaryDiskRepository.getInstance()
                        .get(new QuestionaryByKeySpecification(aq.questionary.key));

        QuestionaryOption option = new QuestionaryOption();

        // The loop has no break, so if several options share the key the last one wins; with no
        // match, the empty QuestionaryOption created above is kept.
        for (QuestionaryOption item : questionary.options)
            if (item.key.contentEquals(aq.option.key)) option = item;

        holder.questionoption.setText(questionary.name + " / " + option.name );

        // Recycled holders still contain the previous item's message views, so they are cleared
        // before one TextView per message is added.
        holder.alerts.removeAllViews();
        for (MessageAlertOption mao : aq.messages){
            TextView tv = new TextView(holder.itemView.getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // setPadding takes pixels, not dp.
            tv.setPadding(8, 8, 0, 0);
            tv.setText(">> " + mao.name);
            tv.setTextColor(Color.BLACK);
            holder.alerts.addView(tv);
        }

        // Both branches set a colour, so a recycled card never keeps the previous row's colour.
        if (!aq.ready)
            holder.card.setCardBackgroundColor(holder.itemView.getResources().getColor(R.color.celeste));
        else holder.card.setCardBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return this.alert_questionaries.size();
    }

    /**
     * Caches the card, title and message container, found once per inflated row.
     */
    public class AlertQuestionaryOptionViewHolder extends RecyclerView.ViewHolder{
        private CardView card;
        private TextView questionoption;
        private LinearLayout alerts;

        public AlertQuestionaryOptionViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view_quest);
            questionoption = (TextView) itemView.findViewById(R.id.questionoption);
            alerts = (LinearLayout) itemView.findViewById(R.id.alerts);
        }
    }
}
