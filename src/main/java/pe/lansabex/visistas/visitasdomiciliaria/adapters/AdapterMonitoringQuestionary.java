/*
 * Renders each monitoring question of a visit as a RecyclerView row and builds the row's input
 * widgets at bind time from the question type: radio buttons or a spinner, checkboxes, text boxes,
 * a matrix of radio groups, or a date box. After building the widgets it checks the answers
 * already saved in the visit and shows the question's error message when a mandatory or validation
 * rule fails. The radio and checkbox listeners do nothing until finishloaditems is called, so
 * checks restored during the first binds have no side effects. Once those listeners are active, a
 * simple-choice selection shows or collapses the rows of the questions that depend on it. It finds
 * those rows through the RecyclerView captured when the adapter is attached. The option id "-1"
 * marks the comment option, whose EditText is tagged "other" and is shown only while that option
 * is chosen.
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
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.utils.CheckboxMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.RadioButtonMonitoringOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.TextViewOption;

public class AdapterMonitoringQuestionary extends RecyclerView.Adapter<AdapterMonitoringQuestionary.QuestionaryViewHolder> {

    /**
     * Row data. A question's index in this list is its adapter position, and
     * getPositionByKeyOption relies on that when it maps a question id to a row. The
     * multiple_choice branch adds the comment option to an element's options, so the elements
     * change while binding.
     */
    public List<MonitoringQuestionary> questionaries;
    /**
     * Supplies the saved answers (monitoringAnswers) that every bind and hideQuestions read back.
     * It also supplies fecha_visita, which decides whether an unanswered mandatory question shows
     * its error.
     */
    private VisitEntity visit;
    /**
     * Set only in onAttachedToRecyclerView. The simple-choice listener uses it to reach the view
     * holders of dependent rows, so the adapter must be attached before a user selection arrives.
     */
    private RecyclerView rv;
    /**
     * False from construction until finishloaditems is called; nothing sets it back to false.
     * While it is false, the radio and checkbox listeners return at once, so the setChecked calls
     * that restore saved answers during binding do not hide rows or clear text.
     */
    private Boolean loadfinishquestionary;

    /**
     * Used for the application context given to the spinner adapters and for the fragment manager
     * that shows the date dialog.
     */
    private Activity activity;

    public AdapterMonitoringQuestionary(List<MonitoringQuestionary> questionaries, VisitEntity visit, Activity activity) {
        this.questionaries = questionaries;
        this.visit = visit;
        this.loadfinishquestionary = false;
        this.activity = activity;
    }

    /**
     * Call once the first rows are bound and their answers restored. After this, rows bound again
     * also run the listeners when their saved answers are checked.
     */
    public void finishloaditems(){ this.loadfinishquestionary = true; }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the RecyclerView so listeners can look up other rows with
        // findViewHolderForAdapterPosition.
        this.rv = recyclerView;
    }
    @NonNull
    @Override
    public QuestionaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_monitoring_questionary_row, parent, false);
        return new QuestionaryViewHolder(view);
    }

    /** Se crea una lista de las respuestas mediante el id pregunta **/
    public List<MonitoringQuestionaryOption> getAnswersByKeyQuestionary(String key, List<MonitoringAnswer> answers, String type) {
        // Picks the saved answers whose questionary.id equals key and returns an empty list when
        // none match. For "matrix" it builds fresh options that carry the row id and option_id;
        // their id is a random UUID followed by a running count, so three matches end in -1, -2
        // and -3 and the ids differ on every call. Matrix restoring therefore matches on option_id
        // and option_row_id, not on id. For every other type it returns the answers' own option
        // objects. type must not be null.
        int posmatrix = 0;
        List<MonitoringQuestionaryOption> respuestas = new ArrayList<>();
        if (type.equals("matrix")){
            for (MonitoringAnswer answer : answers) {
                if (answer.questionary.id.equals(key)) {
                    posmatrix++;
                    MonitoringQuestionaryOption aux = new MonitoringQuestionaryOption();
                    aux.other = answer.other;
                    aux.fecha = answer.fecha;
                    aux.option_row_id = answer.option_row.id;
                    aux.option_id = answer.option.option_id;
                    aux.id = UUID.randomUUID().toString() + "-" + String.valueOf(posmatrix) ;
                    respuestas.add(aux);
                }
            }
        }else{
            for (MonitoringAnswer answer : answers) {
                if (answer.questionary.id.equals(key)) {
                    // Copies the free text and the date onto the shared option object itself, so
                    // every holder of that option sees the last answer's values.
                    answer.option.other = answer.other;
                    answer.option.fecha = answer.fecha;
                    respuestas.add(answer.option);
                }
            }
        }

        return respuestas;
    }


    @Override
    public void onBindViewHolder(@NonNull QuestionaryViewHolder holder, int position) {

        final MonitoringQuestionary questionary = questionaries.get(position);
        // The question id must be a numeric string, or parseDouble throws. The numeric form is
        // what get_condition_questionary_triggering receives below.
        final Double keyquestionary = Double.parseDouble(questionary.id);

        /**Se crea una copia de las preguntas condicionales*/
        final ArrayList<MonitoringQuestionary> questionarycopylist = new ArrayList<>(questionaries);
        // Keeps only the questions for which get_condition_questionary_triggering returns false
        // for this question's numeric id. The simple-choice listener walks this filtered copy, so
        // the shared list itself is never filtered.
        questionarycopylist.removeIf(questionarycondition -> questionarycondition.get_condition_questionary_triggering(keyquestionary));

        /**Agregar mensaje de campo obligatorio*/
        String message = (questionary.constr_mandatory ? "<font color=\"red\">* </font>" : "") + questionary.question;
        // Html.fromHtml turns the font tag into a red asterisk in front of the text of mandatory
        // questions.
        holder.question.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);

        /**Limpiar los contenedores (Simple_choice, Multiple_choice, Matrix)*/
        holder.radiogroup.removeAllViews();
        // View holders are recycled, so the containers, the error message and the row size are
        // reset. A recycled holder may come from a row that a listener or hideQuestions collapsed
        // to 0x0 and GONE; without this reset that collapsed state would carry over to an
        // unrelated question.
        holder.checkgroup.removeAllViews();
        holder.ll_row_option_text.removeAllViews();
        holder.error_message.setVisibility(View.GONE);
        holder.itemView.setVisibility(View.VISIBLE);
        RecyclerView.LayoutParams rowparams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        rowparams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        rowparams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        holder.itemView.setLayoutParams(rowparams);

        //spinnner en simple_choice
        final ArrayList<DropDown> lista = new ArrayList<>();

        /**Recorrer las opciones, dependiendo del tipo de pregunta*/
        switch (questionary.type){

            // Both display modes put their widgets in radiogroup; any other display_mode adds no
            // options, only the comment box when comments_allowed.
            case "simple_choice":{

                /**Agregar los registros como radiobutton dependiendo si tiene la propierdad de comment_count_answer
                 * o no tiene respuestas*/

                if (questionary.display_mode.equals("columns")){
                    // Each option becomes a radio button keyed by option.id, which is the key that
                    // saved answers are matched against later.
                    for (final MonitoringQuestionaryOption option : questionary.options){

                        final RadioButtonMonitoringOption rb = new RadioButtonMonitoringOption(holder.itemView.getContext());
                        rb.setText(option.value);
                        rb.setKey(option.id);
                        rb.setOption(option);
                        rb.setTextColor(Color.BLACK);
                        holder.radiogroup.addView(rb);
                    }

                    //Agregar la opción de agregar texto como una opción mas
                    if (questionary.comment_count_as_answer){
                        // The comment option, with id "-1", is always added as the last radio
                        // button.
                        MonitoringQuestionaryOption option = setCommentAsQuestionaryOption(questionary);
                        final RadioButtonMonitoringOption rb = new RadioButtonMonitoringOption(holder.itemView.getContext());
                        rb.setText(option.value);
                        rb.setKey(option.id);
                        rb.setOption(option);
                        rb.setTextColor(Color.BLACK);
                        holder.radiogroup.addView(rb);
                    }

                    /**Escuchar por el evento del radiobutton cuando es seleccionado*/
                    holder.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int idcheck) {
                            // Gated so that restoring saved answers during binding does not hide
                            // dependent rows.
                            if (loadfinishquestionary) {
                                // Walks every child but acts only on the button whose view id
                                // equals idcheck. When clearCheck passes -1, no button matches and
                                // nothing happens.
                                int optioncount = group.getChildCount();
                                for (int i = 0; i < optioncount; i++) {
                                    View o = group.getChildAt(i);
                                    if (o instanceof RadioButtonMonitoringOption) {
                                        RadioButtonMonitoringOption aux = (RadioButtonMonitoringOption)o;
                                        MonitoringQuestionaryOption questionaryOption = aux.getOption();
                                        Boolean simpleconditional = false;
                                        // Present only when comments_allowed added the comment box
                                        // to this group; otherwise null, and the comment handling
                                        // below is skipped.
                                        EditText other = holder.radiogroup.findViewWithTag("other");

                                        if (idcheck == o.getId()) {
                                            //Recorrer las preguntas, para saber cual está condicionado
                                            final Integer key_analyze = questionaryOption.option_id != null ? Integer.valueOf(Integer.parseInt(questionaryOption.option_id)) : null;
                                            for (MonitoringQuestionary questionarycondition : questionarycopylist) {
                                                // Reads the first element of triggering_answer_id as
                                                // a Double and truncates it; 12.0 becomes 12. The
                                                // list must be non-empty and hold a Double, or the
                                                // cast throws.
                                                Integer key_trigger_question = ((Double) ((ArrayList) questionarycondition.triggering_answer_id).get(0)).intValue(); //id de la respuesta que activa la condición
                                                Integer currentposition = getPositionByKeyOption(questionarycondition.id, questionaries);
                                                Boolean is_question_conditional = key_trigger_question.equals(key_analyze);

                                                // -1 means the question id was not found in
                                                // questionaries.
                                                if (currentposition != -1 ){
                                                    // Returns null for rows that are not laid out now.
                                                    // Those rows are skipped here, and when they are
                                                    // bound later onBindViewHolder resets them to full
                                                    // size and visible.
                                                    QuestionaryViewHolder vistas = (QuestionaryViewHolder)rv.findViewHolderForAdapterPosition(currentposition);
                                                    if (vistas != null) {
                                                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vistas.itemView.getLayoutParams();
                                                        // A match restores the wrap-content height and full
                                                        // width that a collapse set to zero.
                                                        if (is_question_conditional) {
                                                            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                                                            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                                                            vistas.itemView.setLayoutParams(params);
                                                            vistas.itemView.setVisibility(View.VISIBLE);

                                                        }else{
                                                            // A non-match collapses the row to 0x0 and GONE and
                                                            // clears its widgets, so hidden questions keep no
                                                            // visible checks or text. Only the views change;
                                                            // visit.monitoringAnswers is not touched here.
                                                            params.height = 0;
                                                            params.width = 0;

                                                            /**Recorrer las vistas anexas para limpiar sus respuestas*/
                                                            vistas.radiogroup.clearCheck();
                                                            for (int j = 0; j < vistas.checkgroup.getChildCount(); j++) {
                                                                View p = vistas.checkgroup.getChildAt(j);
                                                                if (p instanceof CheckboxMonitoringOption) {
                                                                    CheckboxMonitoringOption auxpregunta = (CheckboxMonitoringOption)p;
                                                                    auxpregunta.setChecked(false);
                                                                }
                                                                if (p instanceof EditText) {
                                                                    EditText textvista = ((EditText)p);
                                                                    textvista.setText("");
                                                                }
                                                            }
                                                            vistas.itemView.setVisibility(View.GONE);
                                                            vistas.itemView.setLayoutParams(params);
                                                        }
                                                    }
                                                }
                                            }
                                            /**
                                             * Analisis para atacar la opción: Varios
                                             */
                                            final Boolean visible =  true;
                                            // Choosing the comment option shows the comment box;
                                            // any other choice empties and hides it.
                                            if (aux.getKey().equals("-1")) {
                                                if (visible && other != null) {
                                                    other.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (other != null) {
                                                    other.setText("");
                                                    other.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }else if (questionary.display_mode.equals("dropdown")) {

                    // The spinner is tagged and placed in radiogroup, so the restore loop below
                    // finds it as a child of that group.
                    final Spinner spinner = new Spinner(holder.itemView.getContext());
                    spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    spinner.setTag("spinner");
                    holder.radiogroup.addView(spinner);

                    for (final MonitoringQuestionaryOption option : questionary.options){
                        lista.add(new DropDown(option.id, option.value));
                    }

                    //Agregar la opción de agregar texto como una opción mas
                    if (questionary.comment_count_as_answer){
                        MonitoringQuestionaryOption option = setCommentAsQuestionaryOption(questionary);
                        lista.add(new DropDown(option.id, option.value));
                    }

                    // The adapter gets the application context, not the row's context.
                    spinner.setAdapter(new AdapterDropDown(activity.getApplicationContext(), lista));
                    // This listener is not gated by loadfinishquestionary, so the first selection
                    // also runs it.
                    spinner.setSelection(0);

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            DropDown drop = lista.get(pos);
                            EditText other = holder.radiogroup.findViewWithTag("other");

                            // "-1" exists in lista only when comment_count_as_answer is set.
                            // Without it the comment box keeps the visibility given at creation.
                            if (drop.key.equals("-1")) {
                                if (other != null) {
                                    other.setVisibility(View.VISIBLE);
                                }
                            } else if (!drop.key.equals("-1")) {
                                if (questionary.comment_count_as_answer) {
                                    if (other != null) {
                                        other.setText("");
                                        other.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });

                }
                //Agregar el edittext Varios cuando tiene respuestas es visible dependiendo del valor de la propierdad de comment_count_answer
                if (questionary.comments_allowed){
                    // A maximum length of 0 means unset, so the box falls back to 150 characters.
                    int lengthother = questionary.validation_length_max != 0 ? questionary.validation_length_max : 150;
                    EditText textbox = setEditText(questionary, holder, lengthother, "free_text");
                    // When the comment counts as an answer, the box starts hidden and is shown by
                    // choosing "-1". Otherwise it is a comment field that is always visible.
                    textbox.setVisibility(questionary.comment_count_as_answer ? View.GONE : View.VISIBLE);
                    holder.radiogroup.addView(textbox);
                }
                break;


            }

            case "multiple_choice":{
                //Agregar la opción de agregar texto como una opción mas
                if (questionary.comment_count_as_answer){
                    // The comment option is added to questionary.options itself, so it stays there
                    // across binds. The id check stops a second bind from adding it twice: the
                    // first bind adds "-1", and later binds find it and skip.
                    MonitoringQuestionaryOption questionaryOption = setCommentAsQuestionaryOption(questionary);

                    boolean isnotindex = true;
                    for (MonitoringQuestionaryOption obj : questionary.options){
                        if (obj.id.equals(questionaryOption.id)){ isnotindex = false; }
                    }
                    if (isnotindex) {
                        questionary.options.add(questionaryOption);
                    }
                }

                /**Agregar los registros como checkbox*/
                for (final MonitoringQuestionaryOption option : questionary.options){
                    /**Agregar las opciones*/
                    CheckboxMonitoringOption cb = new CheckboxMonitoringOption(holder.itemView.getContext());
                    cb.setText(option.value);
                    cb.setKey(option.id);
                    cb.setOption(option);
                    cb.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    cb.setLayoutParams(lp1);
                    // The comment box is added to checkgroup after this listener is attached;
                    // findViewWithTag runs when a box is toggled, so it still finds the box.
                    cb.setOnCheckedChangeListener((buttonView, isChecked) -> {

                        if (loadfinishquestionary) {
                            CheckboxMonitoringOption aux = (CheckboxMonitoringOption) buttonView;

                            EditText other = holder.checkgroup.findViewWithTag("other");
                            if (other != null) {
                                // Checking the comment option shows the box; any other toggle
                                // hides it and then looks at the comment checkbox.
                                if (isChecked && aux.getKey().equals("-1")) {
                                    other.setVisibility(View.VISIBLE);
                                } else {
                                    other.setVisibility(View.GONE);


                                    /**Recorrer las opciones escuchadas, para saber si están checked, la primera encontrada se interrumpe*/
                                    for (int i = 0; i < holder.checkgroup.getChildCount(); i++) {
                                        View o = holder.checkgroup.getChildAt(i);
                                        if (o instanceof CheckboxMonitoringOption) {
                                            CheckboxMonitoringOption checkbox = (CheckboxMonitoringOption) o;

                                            if (checkbox.isChecked() && checkbox.getKey().equals("-1")) {
                                                other.setVisibility(View.VISIBLE);
                                                break;
                                            }


                                            /**Si no está checked, se limpia los input del varios*/
                                            if (!checkbox.isChecked() && checkbox.getKey().equals("-1")) {
                                                other.setText("");
                                                other.setVisibility(View.GONE);
                                                break;
                                            }


                                        }
                                    }//Termina recorrer checboxs
                                }
                            } //END IF OTHER != null
                        }
                    });
                    holder.checkgroup.addView(cb);
                }

                /**Agregar el edittext Varios cuando tiene respuestas es visible dependiendo del valor de la propierdad de comment_count_answer*/
                if (questionary.comments_allowed){

                    // Same default of 150 as for simple choice, and the same hidden-until-chosen
                    // rule.
                    int lengthother = questionary.validation_length_max != 0 ? questionary.validation_length_max : 150;
                    EditText textbox = setEditText(questionary, holder, lengthother, "free_text");
                    textbox.setVisibility(questionary.comment_count_as_answer ? View.GONE : View.VISIBLE);
                    holder.checkgroup.addView(textbox);
                }

                break;
            }

            // The three text types share setEditText. Only numerical_box changes the input type.
            // Each box is placed in checkgroup, so the checkgroup restore and validation loop
            // below fills and checks it.
            case "free_text":{
                int lengthtext = questionary.validation_length_max != 0 ? questionary.validation_length_max : 150;
                EditText textbox = setEditText(questionary, holder, lengthtext, "free_text");
                holder.checkgroup.addView(textbox);
                break;
            }

            case "numerical_box":{
                int lengthtext = questionary.validation_length_max != 0 ? questionary.validation_length_max : 150;
                EditText textbox = setEditText(questionary, holder, lengthtext, "numerical_box");
                holder.checkgroup.addView(textbox);
                break;
            }

            case "textbox":{
                int lengthtext = questionary.validation_length_max != 0 ? questionary.validation_length_max : 150;
                EditText textbox = setEditText(questionary, holder, lengthtext, "textbox");
                holder.checkgroup.addView(textbox);
                break;
            }

            // Each row option becomes one horizontal line holding its label and a RadioGroup with
            // one button per column option. Every line has its own group, so there is one choice
            // per row.
            case "matrix":{
                holder.ll_row_text.setVisibility(View.VISIBLE);
                holder.ll_row_option_text.setVisibility(View.VISIBLE);

                int row_index = 0;
                for (MonitoringQuestionaryOption row_option : questionary.row_options){

                    LinearLayout rowLayout = new LinearLayout(holder.itemView.getContext());
                    rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setGravity(Gravity.BOTTOM);


                    TextViewOption text = new TextViewOption(holder.itemView.getContext());
                    // Width 100 with weight 1 shares the line with the radio group, which also has
                    // weight 1.
                    text.setLayoutParams(new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    text.setKey(row_option.id);
                    text.setText(row_option.value);
                    text.setTextColor(Color.BLACK);
                    text.setPadding(0, 0, 0, 15);

                    rowLayout.addView(text);

                    RadioGroup rg = new RadioGroup(holder.itemView.getContext());
                    rg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    rg.setOrientation(LinearLayout.HORIZONTAL);

                    for (MonitoringQuestionaryOption option : questionary.options){
                        /**Agregar los columnas*/
                        RadioButtonMonitoringOption rb = new RadioButtonMonitoringOption(holder.itemView.getContext());
                        rb.setLayoutParams(new LinearLayout.LayoutParams(40, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                        // Looks up the theme's single-choice indicator and draws it under the
                        // button text, tinted gray. The default button is removed, so each column
                        // shows its caption above a radio circle.
                        TypedArray a = holder.itemView.getContext().getTheme().obtainStyledAttributes(new int[] {android.R.attr.listChoiceIndicatorSingle});
                        int resourceId = a.getResourceId(0, 0);
                        a.recycle();

                        Drawable d = holder.itemView.getContext().getResources().getDrawable(resourceId);

                        DrawableCompat.setTint(d, Color.GRAY);
                        rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
                        rb.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        rb.setButtonDrawable(null);
                        // Only the first row shows column captions, so the first row serves as the
                        // table header.
                        if (row_index == 0){
                            rb.setText(option.value);
                        }
                        // Matrix buttons are keyed by option_id, not id, and carry their row
                        // option. The restore step needs both to check the right cell.
                        rb.setKey(option.option_id);
                        rb.setOptionRow(row_option);
                        rb.setOption(option);
                        rb.setTextColor(Color.BLACK);
                        rg.addView(rb);
                    }

                    rowLayout.addView(rg);
                    holder.ll_row_option_text.addView(rowLayout);
                    row_index++;
                }
                break;
            }
            case "datetime":{
                // Date boxes default to 20 characters, but getEditText applies no length filter to
                // the datetime type.
                int lengthtext = questionary.validation_length_max != 0 ? questionary.validation_length_max : 20;
                EditText textbox = setEditText(questionary, holder, lengthtext, "datetime");
                holder.checkgroup.addView(textbox);
                break;
            }

        }

        /**Obtener respuestas mediante la clave de la pregunta*/
        List<MonitoringQuestionaryOption> localanswers = getAnswersByKeyQuestionary(questionary.id, visit.monitoringAnswers, questionary.type);
        /**Si hubo respuestas, se marcan en las vistas y se validan */
        if (localanswers.size() >0 ){

            /**Método para clicar las respuestas del simplechoice*/
            for (int i = 0; i < holder.radiogroup.getChildCount(); i++) {

                if (holder.radiogroup.getChildAt(i) instanceof RadioButtonMonitoringOption){
                    RadioButtonMonitoringOption radiobutton = (RadioButtonMonitoringOption)holder.radiogroup.getChildAt(i);
                    for (MonitoringQuestionaryOption localanswer : localanswers) {
                        // A button is checked when its key equals a saved option id; a saved "-1"
                        // checks the comment option.
                        if (radiobutton.getKey().contentEquals(localanswer.id)){
                            radiobutton.setChecked(true);
                        }
                    }
                }
                if (holder.radiogroup.getChildAt(i) instanceof EditText){
                    EditText other = (EditText)holder.radiogroup.getChildAt(i);
                    for (MonitoringQuestionaryOption localanswer : localanswers) {
                        // The box is filled once per saved answer, so the last answer's text
                        // remains. other must not be null, since isEmpty is called on it.
                        other.setText(localanswer.other);
                        if (!localanswer.other.isEmpty() || localanswer.id.equals("-1")){
                            other.setVisibility(View.VISIBLE);
                        }

                        /** Mostrar el mensaje de error si la opción Varios no tiene texto*/
                        if(questionary.constr_mandatory && localanswer.id.equals("-1") && localanswer.other.isEmpty()){
                            holder.error_message.setVisibility(View.VISIBLE);
                            holder.error_message.setText(questionary.constr_error_msg);
                        }
                    }
                }
                if (holder.radiogroup.getChildAt(i) instanceof Spinner){
                    Spinner spinnerother = (Spinner)holder.radiogroup.getChildAt(i);
                    // Resets the adapter and then selects the position whose key matches a saved
                    // id. With keys "4", "7" and "-1" and saved id "7", index 1 is selected. With
                    // no match the spinner stays at its first item.
                    spinnerother.setAdapter(new AdapterDropDown(activity.getApplicationContext(), lista));
                    for (MonitoringQuestionaryOption localanswer : localanswers) {
                        int indexposition = 0;
                        for (DropDown dropdown : lista){
                            if (dropdown.key.equals(localanswer.id)){
                                spinnerother.setSelection(indexposition);
                            }
                            indexposition++;
                        }
                        spinnerother.setVisibility(View.VISIBLE);
                    }
                }
            }

            /**Método para clicar las respuestas del matrix*/
            int child_matrixgroup = holder.ll_row_option_text.getChildCount();
            int child_matrixanswers = localanswers.size();
            for (int j = 0; j < child_matrixgroup ; j++) {
                View vistamatrixgroup = holder.ll_row_option_text.getChildAt(j);
                if (vistamatrixgroup instanceof LinearLayout) {
                    for (int k = 0; k < ((LinearLayout)vistamatrixgroup).getChildCount(); k++) {
                        View vistaradiogroup = ((LinearLayout)vistamatrixgroup).getChildAt(k);
                        if (vistaradiogroup instanceof RadioGroup) {
                            for (int p = 0; p < ((RadioGroup) vistaradiogroup).getChildCount(); p++) {
                                if (((RadioGroup) vistaradiogroup).getChildAt(p) instanceof RadioButtonMonitoringOption){
                                    RadioButtonMonitoringOption radiobutton = (RadioButtonMonitoringOption)((RadioGroup) vistaradiogroup).getChildAt(p);
                                    for (MonitoringQuestionaryOption localanswer : localanswers) {
                                        if (radiobutton.getKey().contentEquals(localanswer.option_id)){
                                            if(radiobutton.getOptionRow().id.equals(localanswer.option_row_id)){
                                                radiobutton.setChecked(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // ll_row_option_text is cleared on every bind, so only matrix questions have rows
            // here. With 3 rows and 2 saved answers, the counts differ and the error is shown.
            if (child_matrixgroup > 0) {
                if (child_matrixgroup != child_matrixanswers) {
                    holder.error_message.setVisibility(View.VISIBLE);
                    holder.error_message.setText(questionary.constr_error_msg);
                }
            }
            /**Método para clicar las respuestas del multiplechoice*/
            for (int i = 0; i < holder.checkgroup.getChildCount(); i++) {
                if (holder.checkgroup.getChildAt(i) instanceof CheckboxMonitoringOption){
                    CheckboxMonitoringOption check = (CheckboxMonitoringOption)holder.checkgroup.getChildAt(i);
                    for (MonitoringQuestionaryOption localanswer : localanswers) {
                        if (check.getKey().contentEquals(localanswer.id)){
                            check.setChecked(true);
                        }
                    }
                }
                if (holder.checkgroup.getChildAt(i) instanceof EditText){
                    EditText other = (EditText)holder.checkgroup.getChildAt(i);
                    for (MonitoringQuestionaryOption localanswer : localanswers) {
                        other.setText(localanswer.other);
                        if (!localanswer.other.isEmpty() || localanswer.id.equals("-1")){
                            other.setVisibility(View.VISIBLE);
                        }

                        /** Mostrar el mensaje de error si la opción Varios no tiene texto*/
                        if(questionary.constr_mandatory && localanswer.id.equals("-1") && localanswer.other.isEmpty()){
                            holder.error_message.setVisibility(View.VISIBLE);
                            holder.error_message.setText(questionary.constr_error_msg);
                        }

                        //Validar las cajas de texto
                        if (!localanswer.other.isEmpty() && questionary.validation_required) {
                            switch (questionary.type) {
                                case "textbox": {
                                    // Skipped when both bounds are 0. A maximum of 0 falls back to
                                    // 150, so with a minimum of 5 the text length must fall
                                    // between 5 and 150.
                                    if (questionary.validation_length_min != 0 || questionary.validation_length_max != 0) {
                                        boolean result = Common.validateBetweenTextLength(localanswer.other.length(), questionary.validation_length_min, questionary.validation_length_max != 0 ? questionary.validation_length_max : 150);
                                        if (!result) {
                                            holder.error_message.setVisibility(View.VISIBLE);
                                            holder.error_message.setText(questionary.validation_error_msg);
                                        }
                                    }
                                    break;
                                }
                                case "numerical_box": {
                                    // A bound of 0 means unset, so the range is checked only when
                                    // at least one bound is positive. Text that does not parse
                                    // as a float fails the check.
                                    if (questionary.validation_min_float_value > 0 || questionary.validation_max_float_value > 0) {
                                        boolean result;
                                        try {
                                            result = Common.validateBetweenNumberValue((Float.valueOf(localanswer.other)), questionary.validation_min_float_value, questionary.validation_max_float_value);
                                        } catch (NumberFormatException e) {
                                            result = false;
                                        }
                                        if (!result) {
                                            holder.error_message.setVisibility(View.VISIBLE);
                                            holder.error_message.setText(questionary.validation_error_msg);
                                        }
                                    }
                                    break;
                                }
                                case "datetime": {
                                    // The string "false" means no bound; the range is checked only
                                    // when at least one bound is set.
                                    if (!questionary.validation_min_date.equals("false") || !questionary.validation_max_date.equals("false")) {
                                        Boolean result = Common.validateBetweenDateRange(localanswer.other, questionary.validation_min_date, questionary.validation_max_date);
                                        if (!result) {
                                            holder.error_message.setVisibility(View.VISIBLE);
                                            holder.error_message.setText(questionary.validation_error_msg);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        } else {
            // An unanswered mandatory question is flagged only once the visit has a non-empty
            // fecha_visita, so a visit without that date shows no errors.
            if (questionary.constr_mandatory && visit.fecha_visita != null && visit.fecha_visita.length() != 0){
                holder.error_message.setVisibility(View.VISIBLE);
                holder.error_message.setText(questionary.constr_error_msg);
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.questionaries.size();
    }

    /**Calendario*/
    public void calendario(EditText i, String mindate, String maxdate){
        // Opens the picker bound to the given box through the activity's android.app fragment
        // manager; the dialog writes the chosen date into that box.
        SelectDateFragment newFragment = new SelectDateFragment(i, mindate, maxdate);
        newFragment.show(activity.getFragmentManager(), "DatePicker");
    }

    /**Método para crear un objeto dinamico de EditText*/
    public EditText setEditText(final MonitoringQuestionary question, QuestionaryViewHolder holder, final int length, String qtype){
        // Every generated box is full width and tagged "other". The listeners find the comment box
        // by that tag, and each container gets at most one such box.
        EditText textbox = new EditText(holder.itemView.getContext());
        textbox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textbox.setTag("other");
        return getEditText(question, textbox, length, qtype);
    }

    public EditText getEditText(MonitoringQuestionary question, EditText textbox, int length, String qtype){
        // A date box cannot take focus, so no keyboard opens. A tap opens the picker limited to
        // the question's date bounds, and the hint shows the format that the picker writes.
        if (qtype.equals("datetime")) {
            textbox.setHint("dd/MM/yyyy");
            textbox.setOnClickListener(view -> calendario(textbox, question.validation_min_date, question.validation_max_date));
            textbox.setClickable(true);
            textbox.setFocusable(false);
            textbox.setLongClickable(false);
        } else {
            // The length filter caps the number of characters typed; a numerical box also takes
            // decimal digits only, without the sign flag.
            textbox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
            if (qtype.equals("numerical_box")) {
                textbox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }
        return textbox;
    }

    public MonitoringQuestionaryOption setCommentAsQuestionaryOption(final MonitoringQuestionary questionary){
        // Builds the synthetic comment option. key and id are "-1", the label is comments_message,
        // and option_id is never set, which is why the simple-choice listener reads a null key for
        // it.
        MonitoringQuestionaryOption questionaryOption = new MonitoringQuestionaryOption();
        questionaryOption.key = "-1";
        questionaryOption.id = "-1";
        questionaryOption.value = questionary.comments_message;
        questionaryOption.user = questionary.user;
        questionaryOption.modelo = questionary.modelo;
        return questionaryOption;
    }

    /**
     * Linear search by id that returns the index of the first match, or -1. Since a question's
     * index equals its adapter position, the result can be passed to
     * findViewHolderForAdapterPosition.
     */
    public int getPositionByKeyOption(String key, List<MonitoringQuestionary> questionaries){
        int index = 0;
        for(MonitoringQuestionary item : questionaries){
            if (item.id.contentEquals(key)){
                return index;
            }
            index = index + 1;
        }
        return -1;
    }


    /**
     * Date dialog that holds the target EditText and the optional bounds, and formats the chosen
     * date back into that box.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        EditText mtexto;
        String previousDate;
        String minDate;
        String maxDate;
        /**
         * A value of 0 means no date was read from the box, so the dialog opens on today's date.
         */
        int year = 0;
        int month = 0;
        int day = 0;

        /** Used when the framework recreates the dialog; a date picked then is not written back. */
        public SelectDateFragment() {
            this.minDate = "false";
            this.maxDate = "false";
        }

        /**
         * Reads the current text as dd/MM/yyyy by fixed positions: characters 0-1 are the day, 3-4
         * the month and 6-9 the year. The month is lowered by one because Calendar months start at
         * 0. Non-empty text shorter than 10 characters or with non-digits in those places throws.
         */
        public SelectDateFragment(EditText editText, String mindate, String maxdate){
            this.previousDate = editText.getText().toString();
            this.minDate = mindate;
            this.maxDate = maxdate;
            this.mtexto = editText;

            if (mtexto.getText().length() != 0){
                this.day =  Integer.valueOf(mtexto.getText().toString().substring(0, 2));
                this.month = Integer.valueOf(mtexto.getText().toString().substring(3, 5)) - 1;
                this.year = Integer.valueOf(mtexto.getText().toString().substring(6, 10)) ;

            }
        }

        /**Devuelve un dialog con fecha*/
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            /**Crea una instancia principal del calendario con su fecha actual del sistema*/
            Calendar calendarmindate = Calendar.getInstance();
            calendarmindate.add(Calendar.DATE, 0);
            Calendar newCalendar = Calendar.getInstance();
            // The saved year decides both year and month, while the day is checked on its own.
            int ayear = (this.year == 0 ? newCalendar.get(Calendar.YEAR) : this.year);
            // Enero es el mes 0: solo se usa el mes actual si no hay fecha cargada
            int amonth = (this.year == 0 ? newCalendar.get(Calendar.MONTH) : this.month);
            int aday = (this.day == 0 ? newCalendar.get(Calendar.DAY_OF_MONTH) : this.day);

            // The picker opens on the saved date or on today and uses the app's datepicker style.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.datepicker, this, ayear, amonth, aday);

            //Antes de devolver el calendario se le personaliza su rango de dias que pueden ser seleccionables
            if (!this.minDate.equalsIgnoreCase("false")) {
                /** se convierte la cadena a milisegundos*/
                datePickerDialog.getDatePicker().setMinDate( getDateInMillis( this.minDate ) );
            }

            // Bounds arrive as yyyy-MM-dd strings and are turned into milliseconds by
            // getDateInMillis; "false" in any letter case means no bound.
            if (!this.maxDate.equalsIgnoreCase("false")) {
                /** se convierte la cadena a milisegundos*/
                datePickerDialog.getDatePicker().setMaxDate( getDateInMillis( this.maxDate ) );
            }

            return datePickerDialog;
        }
        /**Cuando acepte la fecha, lo envia aqui, entonces procede a asignarle año, mes y dia */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker reports a 0-based month, which Calendar.set expects as it is.
            populateSetDate(year, month, day);
        }

        /**Si acepta la fecha*/
        public void populateSetDate(int year, int month, int day) {
            // The calendar keeps the current time of day, but only the date part is formatted. The
            // dd/MM/yyyy output is the layout the constructor parses when the dialog is opened
            // again.
            Calendar calendar = new GregorianCalendar();
            calendar.set(year, month, day);
            Date date = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            if (mtexto != null) {
                mtexto.setText(simpleDateFormat.format(date));
            }
        }


        /**
         * Parses yyyy-MM-dd in the default time zone, giving midnight local time in epoch
         * milliseconds for setMinDate and setMaxDate.
         */
        public long getDateInMillis( String strDate ) {
            SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = dfDate.parse( strDate );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date.getTime();
        }

    }

    /**
     * Caches the row's views. radiogroup holds simple-choice widgets, checkgroup holds checkboxes
     * and text boxes, and ll_row_option_text holds the matrix rows.
     */
    public class QuestionaryViewHolder extends RecyclerView.ViewHolder {

        private TextView question;
        private TextView error_message;
        private RadioGroup radiogroup;
        private LinearLayout checkgroup;
        //matrix
        private LinearLayout ll_row_text;
        private LinearLayout ll_row_option_text;

        public QuestionaryViewHolder(View itemView) {
            super(itemView);
            error_message = (TextView) itemView.findViewById(R.id.error_message);
            question = (TextView) itemView.findViewById(R.id.question);
            radiogroup = (RadioGroup) itemView.findViewById(R.id.radiogroup);
            checkgroup = (LinearLayout) itemView.findViewById(R.id.checkgroup);

            // Both matrix containers are made visible only by the matrix branch of
            // onBindViewHolder.
            ll_row_text = (LinearLayout) itemView.findViewById(R.id.ll_row_text);
            ll_row_option_text = (LinearLayout) itemView.findViewById(R.id.ll_row_option_text);


        }
    }
    /**Ocultar los condicionales que la opción no tiene seleccionado*/
    public void hideQuestions(RecyclerView rv) {
        // i follows the adapter position alongside questionaries, so it must advance for every
        // question, including rows that are skipped. Rows not currently bound are skipped, and an
        // empty RecyclerView makes the whole pass do nothing. This method works on the
        // RecyclerView passed in, not on the stored field.
        int i = 0;
        for (MonitoringQuestionary questionary : questionaries) {
            if (rv.getChildCount() != 0) {
                RecyclerView.ViewHolder holderAt = rv.findViewHolderForAdapterPosition(i);
                if (holderAt == null) {
                    i++;
                    continue;
                }
                View itemView = holderAt.itemView;
                List<MonitoringQuestionaryOption> localanswers = getAnswersByKeyQuestionary(questionary.id, visit.monitoringAnswers, questionary.type);
                // Only unanswered conditional questions can be hidden here, so a question that
                // already has saved answers stays visible.
                if (localanswers.size() == 0) {
                    if (questionary.is_conditional == true) {
                        // The first element of triggering_question_id is a Double turned into the
                        // id string, so 15.0 becomes "15"; the triggering question is the element
                        // of questionaries with that id.
                        String qid = Integer.toString((int) ((Double) ((ArrayList) questionary.triggering_question_id).get(0)).doubleValue());
                        ArrayList<MonitoringQuestionary> questionarycondition = new ArrayList<>(questionaries);
                        questionarycondition.removeIf(condicionalQuestionary -> !condicionalQuestionary.id.equals(qid));
                        //Pregunta que activa la condición
                        if (questionarycondition.size() > 0) {
                            MonitoringQuestionary questionarycurrent = questionarycondition.get(0);
                            List<MonitoringQuestionaryOption> answers = getAnswersByKeyQuestionary(questionarycurrent.id, visit.monitoringAnswers,questionarycurrent.type);

                            //Poder saber que opción esta checked
                            Boolean isatleastacheckedanswer = false;
                            if (answers.size() > 0) {
                                // The triggering answer is read the same way, from a Double to an
                                // int.
                                Integer answercondition = (int) ((Double) ((ArrayList) questionary.triggering_answer_id).get(0)).doubleValue();
                                // Existe respuesta del condicionante
                                for (MonitoringQuestionaryOption item : answers) {
                                    // The row stays visible when any saved answer of the
                                    // triggering question has an option_id equal to the triggering
                                    // answer; option_id must parse as an int.
                                    isatleastacheckedanswer = isatleastacheckedanswer || Integer.valueOf(Integer.parseInt(item.option_id)).equals(answercondition);
                                }
                            }

                            if (!isatleastacheckedanswer) {
                                // The collapse matches the one the simple-choice listener uses:
                                // GONE plus a 0x0 layout, which onBindViewHolder undoes when the
                                // holder is bound again.
                                itemView.setVisibility(View.GONE);
                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
                                params.height = 0;
                                params.width = 0;
                                itemView.setLayoutParams(params);

                            }
                        }
                    }
                }
                i++;
            }
        }
    }
}
