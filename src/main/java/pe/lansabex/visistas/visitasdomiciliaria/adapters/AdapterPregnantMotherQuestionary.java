/*
 * Shows the monitoring questions of a pregnant-mother visit as a RecyclerView list, building each
 * row's input widgets at bind time from the question type: text, number and date boxes, a matrix
 * of radio groups, a single choice as radio buttons or a spinner, or a multiple choice as
 * checkboxes. After building a row, onBindViewHolder pre-fills it from the visit's stored answers
 * and shows the question's error message for missing, incomplete or out-of-range answers.
 * Conditional rows are collapsed to zero size or expanded again by the single-choice radio
 * listener and by hideQuestions, both reaching other rows through the RecyclerView captured on
 * attach. The radio and checkbox listeners do nothing until finishloaditems has been called, so
 * pre-filling does not fire them. Date boxes open SelectDateFragment, which writes the picked day
 * back as dd/MM/yyyy.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringAnswer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.utils.CheckboxMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.RadioButtonMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.TextViewOption;

/**
 * Each row's widgets are rebuilt from scratch on every bind, so any state a row shows comes either
 * from the visit's stored answers or from listeners acting after the flag set by finishloaditems.
 */
public class AdapterPregnantMotherQuestionary extends RecyclerView.Adapter<AdapterPregnantMotherQuestionary.QuestionaryViewHolder> {
    /**
     * Set in onAttachedToRecyclerView and null before that; the single-choice listener uses it to
     * look up the holders of other, currently bound rows by adapter position.
     */
    private RecyclerView rv;
    /**
     * Read by getItemCount and by binding; binding a multiple_choice question may append the
     * synthetic "-1" comment option to that question's options list.
     */
    public List<MonitoringQuestionary> questionaries;
    private PregnantMotherVisitEntity visit;
    /**
     * Starts false; while false, the radio-group and checkbox listeners ignore the setChecked
     * calls that pre-filling makes during binding.
     */
    private Boolean loadfinishquestionary;
    private Activity activity;

    public AdapterPregnantMotherQuestionary(List<MonitoringQuestionary> questionaries, PregnantMotherVisitEntity visit, Activity activity) {
        this.questionaries = questionaries;
        this.visit = visit;
        loadfinishquestionary = false;
        this.activity = activity;
    }

    /**
     * Call once the initial binding and pre-filling are done; from then on user selections show,
     * hide and clear dependent rows and comment boxes.
     */
    public void finishloaditems()
    {
        this.loadfinishquestionary = true;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so listeners created in onBindViewHolder can reach holders of other positions.
        rv = recyclerView;
    }

    @NonNull
    @Override
    public QuestionaryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_list_monitoring_questionary_row,
                viewGroup, false);
        return new AdapterPregnantMotherQuestionary.QuestionaryViewHolder(view);
    }

    /**
     * Collects the answers stored for one question as option objects, returning an empty list when
     * none match. For "matrix", each matching answer becomes a new option carrying the comment
     * text, fecha, the row id and the column option_id; for any other type the answer's own option
     * object is returned after its other and fecha are overwritten from the answer. Example: two
     * matrix answers for the same question give options whose ids end in "-1" and "-2".
     */
    public List<MonitoringQuestionaryOption> getAnswersByKeyQuestionary(String questionary_id , List<MonitoringAnswer> monitoringAnswers,String type) {
        List<MonitoringQuestionaryOption> options = new ArrayList<>();
        if(type.equals("matrix")){
            int counter = 0;
            for(MonitoringAnswer answer : monitoringAnswers) {
                if (answer.questionary.id.equals(questionary_id)) {
                    counter++;
                    MonitoringQuestionaryOption opt = new MonitoringQuestionaryOption();
                    opt.other = answer.other;
                    opt.fecha = answer.fecha;
                    opt.option_row_id = answer.option_row.id;
                    opt.option_id = answer.option.option_id;
                    // The id is a random UUID plus the counter, so matrix answers never match a
                    // widget by id; they are matched only by option_id and option_row_id in the
                    // matrix pre-fill loop.
                    opt.id = UUID.randomUUID().toString()+"-"+String.valueOf(counter);
                    options.add(opt);
                }
            }

        }else{
            for (MonitoringAnswer answer : monitoringAnswers) {
                if (answer.questionary.id.equals(questionary_id)) {
                    // This writes into the option objects held by visit.monitoringAnswers, so the
                    // same objects are changed and returned on every call.
                    answer.option.other = answer.other;
                    answer.option.fecha = answer.fecha;
                    options.add(answer.option);
                }
            }
        }
        return options;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionaryViewHolder questionaryViewHolder, int position) {
        List<MonitoringQuestionary> quests = questionaries;
        MonitoringQuestionary questionary = quests.get(position);
        ArrayList<MonitoringQuestionary> questionaries_copy;
        // Throws NumberFormatException when the question id is not numeric, for example "7" parses
        // to 7.0 but "q7" fails.
        Double questionary_id = Double.parseDouble(questionary.id);
        questionaries_copy = new ArrayList<>(questionaries);

        // The copy keeps only the questions for which get_condition_questionary_triggering returns
        // false for this question's id; those are the rows the single-choice listener shows or
        // hides, and each of them must have a first triggering_answer_id element.
        questionaries_copy.removeIf(questionary1 -> questionary1.get_condition_questionary_triggering(questionary_id));
        String html = "";
        // Mandatory questions get a red asterisk prefix; the text is parsed as HTML, so markup
        // inside question is rendered too.
        if(questionary.constr_mandatory){
            html = "<font color=\"red\">"+"* "+"</font>";
        }
        String text = html + questionary.question;

        questionaryViewHolder.question.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        // Holders are recycled, so everything a previous bind or a collapse changed is undone
        // here: error hidden, size back to wrap/match, row visible, and all dynamically added
        // children removed.
        questionaryViewHolder.error_message.setVisibility(View.GONE);
        RecyclerView.LayoutParams row_params = (RecyclerView.LayoutParams) questionaryViewHolder.itemView.getLayoutParams();
        row_params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        row_params.width = RecyclerView.LayoutParams.MATCH_PARENT;
        questionaryViewHolder.itemView.setLayoutParams(row_params);
        questionaryViewHolder.itemView.setVisibility(View.VISIBLE);
        questionaryViewHolder.radiogroup.removeAllViews();
        questionaryViewHolder.checkgroup.removeAllViews();
        questionaryViewHolder.ll_row_option_text.removeAllViews();
        // Dropdown items for this row; captured by the spinner listener and reused by the pre-fill
        // to rebuild the spinner adapter, so their order defines spinner positions.
        ArrayList<DropDown> lista = new ArrayList<>();
        switch (questionary.type){
            case "datetime": {
                // When validation_length_max is 0 the default is 20 here and 150 for the other
                // text types; for datetime getEditText ignores the length and sets no filter.
                int len = questionary.validation_length_max != 0?questionary.validation_length_max:20;
                EditText editText = setEditText(questionary,questionaryViewHolder,len,"datetime");
                // Text-type boxes go into checkgroup, which is where the pre-fill loop looks to
                // fill them and run the range checks.
                questionaryViewHolder.checkgroup.addView(editText);
                break;
            }
            case "free_text": {
                int len = questionary.validation_length_max != 0?questionary.validation_length_max:150;
                EditText editText = setEditText(questionary,questionaryViewHolder,len,"free_text");
                questionaryViewHolder.checkgroup.addView(editText);
                break;
            }
            case "textbox": {
                int len = questionary.validation_length_max != 0?questionary.validation_length_max:150;
                EditText editText = setEditText(questionary,questionaryViewHolder,len,"textbox");
                questionaryViewHolder.checkgroup.addView(editText);
                break;
            }
            case "numerical_box": {
                int len = questionary.validation_length_max != 0?questionary.validation_length_max:150;
                EditText editText = setEditText(questionary,questionaryViewHolder,len,"numerical_box");
                questionaryViewHolder.checkgroup.addView(editText);
                break;
            }
            // Each row option becomes a horizontal line with a label and its own RadioGroup
            // holding one button per column option, so exactly one column can be picked per row.
            case "matrix": {
                questionaryViewHolder.ll_row_text.setVisibility(View.VISIBLE);
                questionaryViewHolder.ll_row_option_text.setVisibility(View.VISIBLE);

                int Index = 0;
                // Index counts matrix rows; only the first row (Index 0) gets column labels.
                for (MonitoringQuestionaryOption option : questionary.row_options){
                    LinearLayout layout = new LinearLayout(questionaryViewHolder.itemView.getContext());
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.BOTTOM);
                    TextViewOption text_view = new TextViewOption(questionaryViewHolder.itemView.getContext());
                    // A fixed width of 100 with weight 1.0 so the labels share space with the
                    // radio group rather than pushing it off screen.
                    text_view.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                    text_view.setKey(option.id);
                    text_view.setText(option.value);
                    text_view.setTextColor(Color.BLACK);
                    text_view.setPadding(0, 0, 0, 15);
                    layout.addView(text_view);
                    RadioGroup group_option = new RadioGroup(questionaryViewHolder.itemView.getContext());
                    group_option.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                    group_option.setOrientation(LinearLayout.HORIZONTAL);
                    for (MonitoringQuestionaryOption option_row : questionary.options) {
                        RadioButtonMonitoringOption radiobutton = new RadioButtonMonitoringOption(questionaryViewHolder.itemView.getContext());
                        radiobutton.setLayoutParams(new LinearLayout.LayoutParams(40, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                        // The theme's single-choice indicator is drawn below the text as a
                        // gray-tinted compound drawable and the normal button drawable is removed,
                        // so the circle sits under the column label.
                        int[] attrs = new int[]{android.R.attr.listChoiceIndicatorSingle};
                        TypedArray a = questionaryViewHolder.itemView.getContext().getTheme().obtainStyledAttributes(attrs);
                        int indicatorResource = a.getResourceId(0, 0);
                        Drawable dw = questionaryViewHolder.itemView.getContext().getResources().getDrawable(indicatorResource);
                        DrawableCompat.setTint(dw, Color.GRAY);
                        radiobutton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dw);
                        radiobutton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        radiobutton.setButtonDrawable(null);
                        // Only the first row's buttons show the column text, making that row
                        // double as the column header.
                        if(Index == 0) {
                            radiobutton.setText(option_row.value);
                        }
                        // The key is the column option_id and the row option is kept on the
                        // button; the matrix pre-fill needs both to match a stored answer.
                        radiobutton.setKey(option_row.option_id);
                        radiobutton.setOptionRow(option);
                        radiobutton.setOption(option_row);
                        radiobutton.setTextColor(Color.BLACK);
                        group_option.addView(radiobutton);
                    }
                    layout.addView(group_option);
                    questionaryViewHolder.ll_row_option_text.addView(layout);
                    Index++;
                }
                break;
            }
            case "simple_choice": {
                // In "columns" mode each option is a radio button keyed by option.id inside the
                // holder's radiogroup.
                if(questionary.display_mode.equals("columns")) {
                    for (MonitoringQuestionaryOption option : questionary.options) {
                        RadioButtonMonitoringOption radiobutton = new RadioButtonMonitoringOption(questionaryViewHolder.itemView.getContext());
                        radiobutton.setText(option.value);
                        radiobutton.setKey(option.id);
                        radiobutton.setOption(option);
                        radiobutton.setTextColor(Color.BLACK);
                        questionaryViewHolder.radiogroup.addView(radiobutton);
                    }
                    // When the comment counts as an answer, an extra radio button for the
                    // synthetic "-1" option is added, labelled with comments_message.
                    if(questionary.comment_count_as_answer)
                    {
                        MonitoringQuestionaryOption comment_option = setCommentAsQuestionaryOption(questionary);
                        RadioButtonMonitoringOption radiobutton = new RadioButtonMonitoringOption(questionaryViewHolder.itemView.getContext());
                        radiobutton.setText(comment_option.value);
                        radiobutton.setKey(comment_option.id);
                        radiobutton.setOption(comment_option);
                        radiobutton.setTextColor(Color.BLACK);
                        questionaryViewHolder.radiogroup.addView(radiobutton);
                    }
                    // Does nothing until finishloaditems. For the checked button, its option_id is
                    // compared with the first triggering_answer_id of every question kept in
                    // questionaries_copy; matching rows are expanded and other rows collapsed to
                    // 0x0, hidden and emptied. Example: picking option_id "3" shows a row whose
                    // trigger is 3.0 and empties one whose trigger is 5.0.
                    questionaryViewHolder.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (loadfinishquestionary) {
                                int count_radio = group.getChildCount();
                                for (int i = 0; i < count_radio; i++) {
                                    View getView = group.getChildAt(i);
                                    if (getView instanceof RadioButtonMonitoringOption) {
                                        RadioButtonMonitoringOption radiobutton = (RadioButtonMonitoringOption) getView;
                                        MonitoringQuestionaryOption option = radiobutton.getOption();
                                        Boolean has_other_optional = false;
                                        String key_other = "other";
                                        // The comment box tagged "other" inside this radiogroup;
                                        // null when the question allows no comments.
                                        EditText edittext = (EditText) questionaryViewHolder.radiogroup.findViewWithTag(key_other);
                                        if (checkedId == getView.getId()) {
                                            // The synthetic comment option gets no option_id in
                                            // setCommentAsQuestionaryOption; if it is null,
                                            // answer_id is null, no trigger matches and every
                                            // bound dependent row is collapsed.
                                            Integer answer_id = option.option_id != null ? Integer.parseInt(option.option_id) : null;
                                            for (MonitoringQuestionary questionary1 : questionaries_copy) {
                                                // triggering_answer_id is held untyped; its first
                                                // element must be a Double, which is converted to an
                                                // int for the comparison.
                                                Integer triggering_answer_id = ((Double) ((ArrayList) questionary1.triggering_answer_id).get(0)).intValue();
                                                int position = getPositionByKeyOption(questionary1.id,quests);
                                                boolean exists = triggering_answer_id.equals(answer_id);
                                                // Only rows that are in the list and currently bound
                                                // (non-null holder) are changed; rows without a
                                                // holder are left as they are.
                                                if(position != -1){
                                                    QuestionaryViewHolder holder = (QuestionaryViewHolder)rv.findViewHolderForAdapterPosition(position);
                                                    if(holder != null) {
                                                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                                                        if (exists) {
                                                            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                                                            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                                                            holder.itemView.setLayoutParams(params);
                                                            holder.itemView.setVisibility(View.VISIBLE);
                                                        } else {
                                                            // Collapsing also clears radio checks, checkbox
                                                            // checks and text in the hidden row, so no answer
                                                            // stays behind in a row the user can no longer see.
                                                            params.height = 0;
                                                            params.width = 0;
                                                            holder.radiogroup.clearCheck();
                                                            for(int z = 0; z < holder.checkgroup.getChildCount(); z++){
                                                                View getViewChild = holder.checkgroup.getChildAt(z);
                                                                if(getViewChild instanceof CheckboxMonitoringOption){
                                                                    CheckboxMonitoringOption option_view = ((CheckboxMonitoringOption) getViewChild);
                                                                    option_view.setChecked(false);
                                                                }
                                                                if(getViewChild instanceof EditText){
                                                                    EditText edittext_child = (EditText) getViewChild;
                                                                    edittext_child.setText("");
                                                                }
                                                            }
                                                            holder.itemView.setVisibility(View.GONE);
                                                            holder.itemView.setLayoutParams(params);
                                                        }
                                                    }
                                                }
                                            }
                                            has_other_optional = true;
                                            // "-1" is the key of the synthetic comment option:
                                            // choosing it reveals the comment box, any other
                                            // choice empties and hides it.
                                            if (radiobutton.getKey().equals("-1")) {
                                                if (edittext != null) {
                                                    edittext.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (edittext != null) {
                                                    edittext.setText("");
                                                    edittext.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }else if(questionary.display_mode.equals("dropdown")) {
                    // Dropdown mode puts a Spinner tagged "spinner" into the radiogroup; its items
                    // are the options followed by the synthetic "-1" option when the comment
                    // counts as an answer.
                    Spinner spinner = new Spinner(questionaryViewHolder.itemView.getContext());
                    spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    spinner.setTag("spinner");
                    questionaryViewHolder.radiogroup.addView(spinner);
                    for (MonitoringQuestionaryOption option : questionary.options) {
                        DropDown item = new DropDown(option.id, option.value);
                        lista.add(item);
                    }
                    if(questionary.comment_count_as_answer)
                    {
                        MonitoringQuestionaryOption comment_option = setCommentAsQuestionaryOption(questionary);
                        DropDown item = new DropDown(comment_option.id, comment_option.value);
                        lista.add(item);
                    }
                    AdapterDropDown adapter_category = new AdapterDropDown(activity.getApplicationContext(), lista);
                    spinner.setAdapter(adapter_category);
                    // Position 0 is selected first; the pre-fill below may replace the adapter and
                    // select the stored answer.
                    spinner.setSelection(0);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            DropDown item = lista.get(i);
                            String key_other = "other";
                            EditText edittext = (EditText) questionaryViewHolder.radiogroup.findViewWithTag(key_other);
                            if (item.key.equals("-1")) {
                                if (edittext != null) {
                                    edittext.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The box is emptied and hidden only when the comment counts as an
                                // answer; otherwise it stays as a separate comment field.
                                if (!item.key.equals("-1") && questionary.comment_count_as_answer) {
                                    if (edittext != null) {
                                        edittext.setText("");
                                        edittext.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
                // Adds a comment box tagged "other" to the radiogroup; it starts hidden when it is
                // revealed only by the "-1" option, and visible otherwise.
                if(questionary.comments_allowed) {
                    int len = questionary.validation_length_max != 0?questionary.validation_length_max:150;
                    EditText editText = setEditText(questionary,questionaryViewHolder,len,"free_text");
                    editText.setVisibility(questionary.comment_count_as_answer?View.GONE:View.VISIBLE);
                    questionaryViewHolder.radiogroup.addView(editText);
                }
                break;
            }
            // The synthetic "-1" option is appended to questionary.options itself, changing the
            // model list that later binds iterate.
            case "multiple_choice": {
                if(questionary.comment_count_as_answer)
                {
                    MonitoringQuestionaryOption comment_option = setCommentAsQuestionaryOption(questionary);
                    // Stays true until an option with id "-1" is found, so the option is appended
                    // only on the first bind and not again when the row is rebound.
                    Boolean exists_other = true;
                    for(MonitoringQuestionaryOption option : questionary.options){
                        if(option.id.equals(comment_option.id)){
                            exists_other = false;
                        }
                    }
                    if(exists_other){
                        questionary.options.add(comment_option);
                    }
                }
                for (MonitoringQuestionaryOption option : questionary.options) {
                    CheckboxMonitoringOption radiobutton = new CheckboxMonitoringOption(questionaryViewHolder.itemView.getContext());
                    radiobutton.setText(option.value);
                    radiobutton.setKey(option.id);
                    radiobutton.setOption(option);
                    radiobutton.setTextColor(Color.BLACK);
                    radiobutton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Does nothing until finishloaditems or when there is no comment box. Checking
                    // "-1" shows the box; any other change hides it and rescans the checkboxes.
                    // Example: with "-1" already checked, checking option "4" hides the box, then
                    // the scan finds "-1" checked and shows it again; if "-1" is unchecked the box
                    // is emptied and hidden.
                    radiobutton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (loadfinishquestionary) {
                            CheckboxMonitoringOption option1 = (CheckboxMonitoringOption) buttonView;
                            String key_other = "other";
                            EditText editText = (EditText) questionaryViewHolder.checkgroup.findViewWithTag(key_other);
                            if (editText != null) {
                                if (isChecked && option1.getKey().equals("-1")) {
                                    editText.setVisibility(View.VISIBLE);
                                } else {
                                    editText.setVisibility(View.GONE);
                                    int count_option = questionaryViewHolder.checkgroup.getChildCount();
                                    for (int i3 = 0; i3 < count_option; i3++) {
                                        View gettView = questionaryViewHolder.checkgroup.getChildAt(i3);
                                        if (gettView instanceof CheckboxMonitoringOption) {
                                            CheckboxMonitoringOption basicTitleView = (CheckboxMonitoringOption) gettView;
                                            if (basicTitleView.isChecked()) {
                                                if (basicTitleView.getKey().equals("-1")) {
                                                    editText.setVisibility(View.VISIBLE);
                                                    break;
                                                }
                                            } else if (basicTitleView.getKey().equals("-1")) {
                                                editText.setText("");
                                                editText.setVisibility(View.GONE);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    questionaryViewHolder.checkgroup.addView(radiobutton);
                }
                // Same comment box as single choice, but placed in checkgroup so the checkbox
                // listener can find it by tag.
                if(questionary.comments_allowed) {
                    int len = questionary.validation_length_max != 0?questionary.validation_length_max:150;
                    EditText editText = setEditText(questionary,questionaryViewHolder,len,"free_text");
                    editText.setVisibility(questionary.comment_count_as_answer?View.GONE:View.VISIBLE);
                    questionaryViewHolder.checkgroup.addView(editText);
                }
                break;
            }
            default: {
                break;
            }
        }

        // Pre-fill: stored answers are applied to whatever widgets the switch created for this
        // row.
        List<MonitoringQuestionaryOption> answers = getAnswersByKeyQuestionary(questionary.id,visit.monitoringAnswers,questionary.type);
        if(answers.size() > 0){
            // The radiogroup holds single-choice widgets: radio buttons checked by option id, the
            // comment box, and the spinner.
            for (int i = 0; i < questionaryViewHolder.radiogroup.getChildCount(); i++) {
                if(questionaryViewHolder.radiogroup.getChildAt(i) instanceof RadioButtonMonitoringOption){
                    RadioButtonMonitoringOption radioButtonMonitoringOption =  (RadioButtonMonitoringOption) questionaryViewHolder.radiogroup.getChildAt(i);
                    for (MonitoringQuestionaryOption answer: answers) {
                        // A RadioGroup fires its checked-change listener here; the
                        // loadfinishquestionary gate keeps this from collapsing other rows during
                        // the first load.
                        if(radioButtonMonitoringOption.getKey().contentEquals(answer.id)) {
                            radioButtonMonitoringOption.setChecked(true);
                        }
                    }
                }
                if(questionaryViewHolder.radiogroup.getChildAt(i) instanceof EditText){
                    EditText editText =  (EditText) questionaryViewHolder.radiogroup.getChildAt(i);
                    for (MonitoringQuestionaryOption answer: answers) {
                        // Every answer overwrites the text in turn, so the last answer's other
                        // value is the one shown.
                        editText.setText(answer.other);
                        if(!answer.other.isEmpty() || answer.id.equals("-1")){
                            editText.setVisibility(View.VISIBLE);
                        }
                        // A mandatory question whose chosen option is the "-1" comment but whose
                        // comment is empty shows constr_error_msg.
                        if(questionary.constr_mandatory && answer.id.equals("-1") && answer.other.isEmpty()){
                            questionaryViewHolder.error_message.setVisibility(View.VISIBLE);
                            questionaryViewHolder.error_message.setText(questionary.constr_error_msg);
                        }
                    }
                }
                if(questionaryViewHolder.radiogroup.getChildAt(i) instanceof Spinner) {
                    Spinner spinner =  (Spinner)questionaryViewHolder.radiogroup.getChildAt(i);
                    // The adapter is rebuilt from lista and the spinner moved to the item whose
                    // key equals the answer id. Example: keys "11", "12", "-1" with answer id "-1"
                    // select position 2.
                    AdapterDropDown adapter_category = new AdapterDropDown(activity.getApplicationContext(),lista);
                    spinner.setAdapter(adapter_category);
                    for (MonitoringQuestionaryOption answer: answers) {
                        int spinner_position = 0;
                        for(DropDown dropdown : lista){
                            if(dropdown.key.equals(answer.id)){
                                spinner.setSelection(spinner_position);
                            }
                            spinner_position++;
                        }
                        spinner.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Matrix pre-fill: a button is checked when its key equals the answer's option_id and
            // its row option id equals option_row_id; the inner break stops at the first match for
            // that button.
            int count_option_text = questionaryViewHolder.ll_row_option_text.getChildCount();
            int count_row_option_text = answers.size();
            for (int i1 = 0; i1 < count_option_text; i1++) {
                View getViewLinearLayout  = questionaryViewHolder.ll_row_option_text.getChildAt(i1);
                if(getViewLinearLayout instanceof LinearLayout){
                    for (int i2 = 0; i2 < ((LinearLayout) getViewLinearLayout).getChildCount(); i2++) {
                        View getViewLinearLayoutChild = ((LinearLayout) getViewLinearLayout).getChildAt(i2);
                        if(getViewLinearLayoutChild instanceof RadioGroup){
                            RadioGroup radioGroup = (RadioGroup) ((LinearLayout) getViewLinearLayout).getChildAt(i2);
                            for (int i3 = 0; i3 < radioGroup.getChildCount(); i3++) {
                                if(radioGroup.getChildAt(i3) instanceof RadioButtonMonitoringOption){
                                    RadioButtonMonitoringOption radioButtonMonitoringOption =  (RadioButtonMonitoringOption) radioGroup.getChildAt(i3);
                                    for (MonitoringQuestionaryOption monitoringQuestionaryOption: answers) {
                                        String key = radioButtonMonitoringOption.getKey();
                                        if(key.contentEquals(monitoringQuestionaryOption.option_id) && radioButtonMonitoringOption.getOptionRow().id.equals(monitoringQuestionaryOption.option_row_id)) {
                                            radioButtonMonitoringOption.setChecked(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // count_option_text is nonzero only for matrix rows, since ll_row_option_text is
            // emptied on every bind. One answer per row is expected: 3 rows with 2 stored answers
            // show constr_error_msg.
            if(count_option_text > 0 && count_option_text != count_row_option_text){
                questionaryViewHolder.error_message.setVisibility(View.VISIBLE);
                questionaryViewHolder.error_message.setText(questionary.constr_error_msg);

            }

            // The checkgroup holds the checkboxes and every text, number and date box, so stored
            // text and the range checks are applied here.
            for (int i = 0; i < questionaryViewHolder.checkgroup.getChildCount(); i++) {
                if(questionaryViewHolder.checkgroup.getChildAt(i) instanceof CheckboxMonitoringOption){
                    CheckboxMonitoringOption checkboxMonitoringOption = (CheckboxMonitoringOption) questionaryViewHolder.checkgroup.getChildAt(i);
                    for (MonitoringQuestionaryOption answer: answers) {
                        if(checkboxMonitoringOption.getKey().contentEquals(answer.id)) {
                            checkboxMonitoringOption.setChecked(true);
                        }
                    }
                }
                if(questionaryViewHolder.checkgroup.getChildAt(i) instanceof EditText){
                    EditText editText =  (EditText) questionaryViewHolder.checkgroup.getChildAt(i);
                    for (MonitoringQuestionaryOption answer: answers) {
                        editText.setText(answer.other);
                        if(!answer.other.isEmpty() || answer.id.equals("-1")){
                            editText.setVisibility(View.VISIBLE);
                        }
                        if(questionary.constr_mandatory && answer.id.equals("-1") && answer.other.isEmpty()){
                            questionaryViewHolder.error_message.setVisibility(View.VISIBLE);
                            questionaryViewHolder.error_message.setText(questionary.constr_error_msg);
                        }
                        // Range checks run only on non-empty text when validation_required is set.
                        // A non-numeric value for numerical_box fails the check.
                        if(!answer.other.isEmpty() && questionary.validation_required) {
                            switch (questionary.type) {
                                // The range is checked only when a minimum or maximum above zero
                                // is set; with min 0 and max 10, "12" shows validation_error_msg
                                // when Common.validateBetweenNumberValue returns false.
                                case "numerical_box": {
                                    try {
                                        if ((questionary.validation_min_float_value > 0 || questionary.validation_max_float_value > 0) && !Common.validateBetweenNumberValue(Float.valueOf(answer.other), questionary.validation_min_float_value, questionary.validation_max_float_value)) {
                                            questionaryViewHolder.error_message.setVisibility(View.VISIBLE);
                                            questionaryViewHolder.error_message.setText(questionary.validation_error_msg);
                                        }
                                    } catch (NumberFormatException e) {
                                        questionaryViewHolder.error_message.setVisibility(View.VISIBLE);
                                        questionaryViewHolder.error_message.setText(questionary.validation_error_msg);
                                    }
                                    break;
                                }
                                case "textbox": {
                                    // A zero maximum falls back to 150, so min 3 with max 0 checks
                                    // the length against 3 and 150.
                                    int len_max = questionary.validation_length_max != 0?questionary.validation_length_max:150;
                                    if ((questionary.validation_length_min != 0 || questionary.validation_length_max != 0) && !Common.validateBetweenTextLength(answer.other.length(), questionary.validation_length_min, len_max)) {
                                        questionaryViewHolder.error_message.setVisibility(View.VISIBLE);
                                        questionaryViewHolder.error_message.setText(questionary.validation_error_msg);
                                    }
                                    break;
                                }
                                case "datetime": {
                                    // The text "false" marks a missing bound; the check runs only
                                    // when at least one date bound is set.
                                    if ((!questionary.validation_min_date.equals("false") || !questionary.validation_max_date.equals("false")) && !Common.validateBetweenDateRange(answer.other, questionary.validation_min_date, questionary.validation_max_date)) {
                                        questionaryViewHolder.error_message.setVisibility(View.VISIBLE);
                                        questionaryViewHolder.error_message.setText(questionary.validation_error_msg);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }else{
            // Without stored answers, a mandatory question shows its error only once the visit has
            // a non-empty fecha_visita, so a visit without that value shows no missing-answer
            // errors.
            if(questionary.constr_mandatory){
                if(visit.fecha_visita != null && visit.fecha_visita.length() != 0){
                    questionaryViewHolder.error_message.setVisibility(View.VISIBLE);
                    questionaryViewHolder.error_message.setText(questionary.constr_error_msg);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return questionaries.size();
    }

    /**
     * Holds the row's fixed views: radiogroup receives single-choice widgets, checkgroup receives
     * checkboxes and text boxes, ll_row_option_text receives the matrix rows, and error_message
     * shows validation text.
     */
    public class QuestionaryViewHolder extends RecyclerView.ViewHolder{
        private TextView question;
        private LinearLayout checkgroup;
        private RadioGroup radiogroup;
        private LinearLayout ll_row_text;
        private LinearLayout ll_row_option_text;
        private TextView error_message;
        public QuestionaryViewHolder(@NonNull View itemView) {
            super(itemView);
            error_message = (TextView) itemView.findViewById(R.id.error_message);
            question = (TextView) itemView.findViewById(R.id.question);
            radiogroup = (RadioGroup) itemView.findViewById(R.id.radiogroup);
            checkgroup = (LinearLayout) itemView.findViewById(R.id.checkgroup);
            ll_row_text = itemView.findViewById(R.id.ll_row_text);
            ll_row_option_text = itemView.findViewById(R.id.ll_row_option_text);
        }
    }

    /**
     * Opens the date picker with the legacy fragment manager; the bounds are yyyy-MM-dd strings or
     * the text "false" for no bound.
     */
    public void calendario(EditText mTexto,String minDate,String maxDate){
        DialogFragment newFragment = new AdapterPregnantMotherQuestionary.SelectDateFragment(mTexto,minDate,maxDate);
        newFragment.show(activity.getFragmentManager(), "DatePicker");
    }


    /**
     * All boxes from here carry the tag "other", which the listeners and findViewWithTag use to
     * find the comment box; findViewWithTag returns the first view with that tag in the group.
     */
    public EditText setEditText(MonitoringQuestionary questionary, QuestionaryViewHolder questionaryViewHolder,int len,String type){
        EditText editText = new EditText(questionaryViewHolder.itemView.getContext());
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        editText.setTag("other");
        return getEditText(questionary, editText, len,type);
    }

    public EditText getEditText(MonitoringQuestionary questionary,EditText editText,int len,String type) {
        // Date boxes are not focusable, so the keyboard does not open; a click opens the picker
        // instead, and the length limit is not applied.
        if(type.equals("datetime")){
            editText.setHint("dd/MM/yyyy");
            editText.setOnClickListener(view -> {
                calendario(editText,questionary.validation_min_date,questionary.validation_max_date);
            });
            editText.setClickable(true);
            editText.setFocusable(false);
            editText.setLongClickable(false);
        }else{
            // The length filter caps typed characters at len; numerical_box also restricts input
            // to decimal numbers.
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(len)
            });
            if(type.equals("numerical_box")){
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }
        return editText;
    }

    /**
     * Builds the synthetic comment option with key and id "-1"; that value is how every listener
     * and pre-fill loop recognises the comment choice.
     */
    public MonitoringQuestionaryOption setCommentAsQuestionaryOption(MonitoringQuestionary questionary){
        MonitoringQuestionaryOption comment_option = new MonitoringQuestionaryOption();
        comment_option.key = "-1";
        comment_option.id = "-1";
        comment_option.value = questionary.comments_message;
        comment_option.user = questionary.user;
        comment_option.modelo = questionary.modelo;
        return comment_option;
    }

    /**
     * Linear search by exact id; returns the list index, or -1 when no question has that id.
     */
    public int getPositionByKeyOption(String questionary_id,List<MonitoringQuestionary> questionaries){
        int index = 0;
        for(MonitoringQuestionary questionary : questionaries){
            if(questionary.id.contentEquals(questionary_id)){
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Walks the questions by adapter position, stopping entirely when the RecyclerView has no
     * child views and skipping positions without a bound holder. An unanswered conditional
     * question is collapsed unless its trigger question has an answer whose option_id equals its
     * first triggering_answer_id; it is also collapsed when the trigger question has no answers.
     */
    public void hideQuestions(RecyclerView rv){
        int index = 0;
        for (MonitoringQuestionary questionary : questionaries) {
            // Verifica si el recicler tiene datos
            if(rv.getChildCount() != 0){
                QuestionaryViewHolder holder = (QuestionaryViewHolder)rv.findViewHolderForAdapterPosition(index);
                if(holder == null){
                    index++;
                    continue;
                }
                View view = holder.itemView;
                List<MonitoringQuestionaryOption> answers =getAnswersByKeyQuestionary(questionary.id, visit.monitoringAnswers,questionary.type);
                if(answers.size() == 0){
                    if(questionary.is_conditional){
                        // The trigger id is stored as a Double and turned into an integer string,
                        // for example 12.0 becomes "12", to match question ids.
                        String question_id = Integer.toString((int) ((Double) ((ArrayList) questionary.triggering_question_id).get(0)).doubleValue());
                        ArrayList<MonitoringQuestionary> question_trigger = new ArrayList<>(questionaries);
                        // Keeps only the question with that id; if none is found the row is left
                        // as it is.
                        question_trigger.removeIf(question -> !question.id.equals(question_id));
                        if(question_trigger.size() > 0){
                            MonitoringQuestionary question_trigger_one = question_trigger.get(0);
                            List<MonitoringQuestionaryOption> answers_trigger = getAnswersByKeyQuestionary(question_trigger_one.id,visit.monitoringAnswers,question_trigger_one.type);
                            if(answers_trigger.size() > 0){
                                // Each trigger answer's option_id must be a numeric string, or
                                // parseInt throws.
                                int answer_id = (int) ((Double) ((ArrayList) questionary.triggering_answer_id).get(0)).doubleValue();
                                Boolean exists_answer = false;
                                for(MonitoringQuestionaryOption option : answers_trigger){
                                    // exists_answer becomes true once any answer of the trigger
                                    // question matches.
                                    exists_answer = exists_answer || Integer.valueOf(Integer.parseInt(option.option_id)).equals(answer_id);
                                }
                                if(exists_answer) {
                                    index++;
                                    continue;
                                }
                            }
                            view.setVisibility(View.GONE);
                            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                            params.height = 0;
                            params.width = 0;
                            view.setLayoutParams(params);
                        }
                    }
                }
                index++;
            }else{
                break;
            }
        }
    }

    /**
     * Date-picker dialog bound to one EditText: it starts from the date already in the box, or
     * from today, limits the range to the given bounds and writes the picked date back as
     * dd/MM/yyyy.
     */
    public static class SelectDateFragment extends DialogFragment implements
            android.app.DatePickerDialog.OnDateSetListener {
        EditText mtexto;
        /**
         * Zero means the box held no date, so onCreateDialog falls back to today's values.
         */
        int year=0;
        int month=0;
        int day=0;
        String previousDate;
        String minDate,maxDate;
        // Used when the framework recreates the dialog; a date picked then is not written back.
        public SelectDateFragment(){
            this.minDate = "false";
            this.maxDate = "false";
        }
        /**
         * A non-empty box must hold text in dd/MM/yyyy form: characters 0-1 are the day, 3-4 the
         * month and 6-9 the year. Example: month text "01" is stored as 0, the picker's zero-based
         * January.
         */
        public SelectDateFragment(EditText mtexto,String minDate,String maxDate){
            this.previousDate= mtexto.getText().toString();
            this.minDate = minDate;
            this.maxDate = maxDate;
            this.mtexto=mtexto;

            if(mtexto.getText().length()!=0){
                this.day=Integer.valueOf(this.mtexto.getText().toString().substring(0,2));
                this.month=Integer.valueOf(this.mtexto.getText().toString().substring(3,5))-1;
                this.year=Integer.valueOf(this.mtexto.getText().toString().substring(6,10));
            }


        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker

            int nowAdd1Day=0;
            final Calendar oneDayAfter = Calendar.getInstance();
            nowAdd1Day = oneDayAfter.get(Calendar.DAY_OF_MONTH) + 0;
            oneDayAfter.set(Calendar.DAY_OF_MONTH, nowAdd1Day);
            Calendar c = Calendar.getInstance();
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);
            int year2,month2,day2;
            // Each part falls back to today's value when nothing was parsed from the box.
            year2=this.year==0?year:this.year;
            // January is stored as 0, so the parsed year tells whether a date was given
            month2=this.year==0?month:this.month;
            day2=this.day==0?day:this.day;
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(),R.style.datepicker,this, year2,month2, day2);
            // Bounds are applied only when they are not the text "false", ignoring case;
            // getDateInMillis turns them into midnight in the device time zone.
            if(!minDate.equalsIgnoreCase("false")){
                datePickerDialog.getDatePicker().setMinDate(getDateInMillis(minDate));
            }
            if(!maxDate.equalsIgnoreCase("false")){
                datePickerDialog.getDatePicker().setMaxDate(getDateInMillis(maxDate));
            }
            return datePickerDialog;
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        public void populateSetDate(int year, int month, int day) {
            // The picker already passes a zero-based month, so it goes straight into
            // GregorianCalendar.
            GregorianCalendar date = new GregorianCalendar(year, month, day);
            Date selectedDate = date.getTime(); // get a date to represent the date selected
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = dateFormat.format(selectedDate);
            // mtexto is null when the framework rebuilt the dialog through the no-argument
            // constructor; the picked date is then dropped.
            if(mtexto != null){
                mtexto.setText(formattedDate);
            }
        }

        /**
         * Parses a yyyy-MM-dd string in the device's default time zone and returns epoch
         * milliseconds for midnight of that day.
         */
        public long getDateInMillis(String srtdate) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(srtdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date.getTime();
        }

    }
}
