/*
 * Adapter listing frequent questions, each row holding a nested RecyclerView of sub-questions
 * driven by AdapterFrequentQuestionSubItem. All nested lists share one RecycledViewPool, so
 * sub-item views can move between rows. Tapping the row's icon toggles its answer area, which each
 * bind resets to hidden.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FrequentQuestion;

public class AdapterFrequentQuestion extends RecyclerView.Adapter<AdapterFrequentQuestion.FrequentQuestionViewHolder> {
    public List<FrequentQuestion> frequentQuestions;
    /**
     * Shared by every nested RecyclerView this adapter binds; the sub-item adapters all use the
     * same default view type, so pooled views fit any row.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    private Context _context;

    public AdapterFrequentQuestion(List<FrequentQuestion> frequentQuestions, Context context) {
        this.frequentQuestions = frequentQuestions;
        this._context = context;
    }

    @Override
    public FrequentQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_frequent_question_row, parent, false);
        return new FrequentQuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FrequentQuestionViewHolder holder, int position) {
        FrequentQuestion fq = this.frequentQuestions.get(position);
        holder.tvQuestion.setText(fq.question);

        // A new layout manager and sub-adapter are created on every bind and replace any set on
        // the recycled holder.
        LinearLayoutManager subItemsLayoutManager =
                new LinearLayoutManager(holder.rvSubItem.getContext(), LinearLayoutManager.VERTICAL, false);
        // Tells the nested list to prepare as many sub-item views as there are sub-items, for
        // example 4 for a question with 4, when the outer list prefetches this row.
        subItemsLayoutManager.setInitialPrefetchItemCount(fq.subItems.size());

        AdapterFrequentQuestionSubItem subItemAdapter = new AdapterFrequentQuestionSubItem(fq.subItems);
        holder.rvSubItem.setLayoutManager(subItemsLayoutManager);
        holder.rvSubItem.setAdapter(subItemAdapter);
        holder.rvSubItem.setRecycledViewPool(viewPool);

        FrequentQuestion frequentQuestion = frequentQuestions.get(position);
        holder.tvQuestion.setText(frequentQuestion.question);

        // Reset to hidden so a recycled holder does not keep the previous row's expanded state.
        holder.llAnswer.setVisibility(View.GONE);
        // The listener reads the holder's current visibility on each tap, so taps alternate
        // between hidden and shown.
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

    public class FrequentQuestionViewHolder extends RecyclerView.ViewHolder{
        private TextView tvQuestion;
        private LinearLayout llAnswer;
        private ImageView ivQuestion;
        private RecyclerView rvSubItem;

        public FrequentQuestionViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            llAnswer = (LinearLayout) itemView.findViewById(R.id.llAnswer);
            ivQuestion = (ImageView) itemView.findViewById(R.id.ivQuestion);
            rvSubItem = (RecyclerView) itemView.findViewById(R.id.rvSubItem);
        }
    }
}
