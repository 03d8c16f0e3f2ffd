/*
 * Adapter for the sub-questions inside a frequent-question row, each showing a question with a
 * collapsible answer. Each bind fills both texts, hides the answer and installs a listener on the
 * icon that toggles it.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FrequentQuestionSubItem;

public class AdapterFrequentQuestionSubItem extends RecyclerView.Adapter<AdapterFrequentQuestionSubItem.FrequentQuestionViewHolder> {
    public List<FrequentQuestionSubItem> frequentQuestions;
    private Context _context;

    public AdapterFrequentQuestionSubItem(List<FrequentQuestionSubItem> frequentQuestions) {
        this.frequentQuestions = frequentQuestions;
    }

    @Override
    public AdapterFrequentQuestionSubItem.FrequentQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_sub_list_frequent_question, parent, false);
        return new AdapterFrequentQuestionSubItem.FrequentQuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FrequentQuestionViewHolder holder, int position) {
        FrequentQuestionSubItem fq = this.frequentQuestions.get(position);
        holder.tvQuestion.setText(fq.question);
        holder.tvAnswer.setText(fq.answer);
        // Hidden on every bind, so a recycled holder starts collapsed whatever the last tap left.
        holder.llAnswer.setVisibility(View.GONE);

        // Replaces the listener from any earlier bind; each tap flips llAnswer between GONE and
        // VISIBLE based on its state at that moment.
        holder.ivQuestion.setOnClickListener(view -> {
            if (holder.llAnswer.getVisibility() == View.GONE){
                holder.llAnswer.setVisibility(View.VISIBLE);
            }else {
                holder.llAnswer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.frequentQuestions.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. Looks up the question, answer,
     * answer container and icon once per inflated row.
     */
    public class FrequentQuestionViewHolder extends RecyclerView.ViewHolder{
        private TextView tvQuestion;
        private TextView tvAnswer;
        private LinearLayout llAnswer;
        private ImageView ivQuestion;

        public FrequentQuestionViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
            llAnswer = (LinearLayout) itemView.findViewById(R.id.llAnswer);
            ivQuestion = (ImageView) itemView.findViewById(R.id.ivQuestion);
        }
    }
}
