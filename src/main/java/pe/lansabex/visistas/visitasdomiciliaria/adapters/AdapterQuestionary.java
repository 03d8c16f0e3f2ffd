/*
 * Renders each questionnaire item of a home visit as a list row: the question text plus either
 * radio buttons (single choice) or checkboxes (multiple choice), with optional date,
 * facility-spinner and free-text fields. On every bind it rebuilds the row's controls, restores
 * the answers saved in the visit, and enables the controls only when the item's visibility flag is
 * set. The check-change listeners do nothing until finishloaditems() is called, so the setChecked
 * calls made while restoring answers neither report alerts nor touch other rows. After that, each
 * user change looks up alert options on disk by group, question and option and hands them to the
 * listener. A radio change also shows, hides and resets the rows of dependent questions through
 * the attached RecyclerView. The listener is called without a null check, so
 * setAdapterQuestionaryListener must run before finishloaditems.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Answer;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.EESSEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RelationQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.AlertsQuestionaryOptionDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.AlertQuestionaryOptionByGroupQuestionOption;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.CheckboxOption;
import pe.lansabex.visistas.visitasdomiciliaria.utils.RadioButtonOption;

public class AdapterQuestionary extends RecyclerView.Adapter<AdapterQuestionary.QuestionaryViewHolder>
{
   /**
    * The displayed items; an index in this list is the adapter position used to find the row of a
    * dependent question.
    */
   public List<Questionary> questionaries;
   /**
    * Source of the saved answers read on every bind and by hideQuestions.
    */
   private VisitEntity visit;
   /**
    * Passed together with the question and option to every alert lookup.
    */
   private int group;
   /**
    * Gate for all check-change listeners; false until finishloaditems() is called, and nothing in
    * this class sets it back to false.
    */
   private Boolean loadfinishquestionary;
   private Activity activity;
   private AdapterQuestionaryListener listener;
   /**
    * Facilities of the logged-in user, read once in the constructor and used to fill the facility
    * spinners.
    */
   private List<EESSEntity>eess_comiteial;
   /**
    * Set in onAttachedToRecyclerView and used to reach the rows of dependent questions, so it is
    * null until the adapter is attached.
    */
   private RecyclerView rv;
   public AdapterQuestionary(List<Questionary> questionaries, VisitEntity visit, int group, Activity activity)
   {
      this.questionaries = questionaries;
      this.visit = visit;
      this.group = group;
      loadfinishquestionary = false;
      this.activity = activity;
      // Looks up the stored user whose username matches the current session credential and keeps
      // that user's facility list.
      eess_comiteial = UserDiskRepository.getInstance().get(new UserByUsernameSpecification(UserCredential.getInstance().username)).eess_comiteial;
   }

   /**
    * Call this once the initial binding and answer restoring are done; from then on, toggling a
    * radio or checkbox reports alerts and updates dependent rows.
    */
   public void finishloaditems()
   {
      loadfinishquestionary = true;
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView)
   {
      super.onAttachedToRecyclerView(recyclerView);
      this.rv = recyclerView;
   }

   @Override
   public QuestionaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
   {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_list_questionary_row, viewGroup, false);
      return new QuestionaryViewHolder(view);
   }

   /**
    * Returns the chosen options of every answer whose question key equals key_questionary, or an
    * empty list when none match. Before adding an option, it copies the answer's other text, date
    * and facility onto that option instance in place, so callers can read the saved extras
    * straight from the option.
    */
   public List<QuestionaryOption> getAnswersByKeyQuestionary(String key_questionary, List<Answer> answers)
   {
      List<QuestionaryOption> qo = new ArrayList<>();
      for (Answer item : answers)
      {
         if (item.questionary.key.contentEquals(key_questionary))
         {
            item.option.other = item.other;
            item.option.fecha = item.fecha;
            item.option.eess = item.eess;
            qo.add(item.option);
         }
      }
      return qo;
   }

   @Override
   public void onBindViewHolder(final QuestionaryViewHolder holder, final int position)
   {
      // Holders are recycled, so both groups are emptied before the controls for this question are
      // rebuilt; otherwise the previous row's buttons would stay and be duplicated.
      Questionary questionary = questionaries.get(position);
      // Final copies so the anonymous listener below can read the list and group.
      final List<Questionary> questionaries_temp = this.questionaries;
      final int grupo = this.group;
      holder.question.setText(questionary.name);
      holder.radiogroup.removeAllViews();
      holder.checkgroup.removeAllViews();
      // Dropdown entries in eess_comiteial order; the restore step below selects the saved
      // facility by its index in this list.
      final ArrayList<DropDown> lista_eess = new ArrayList<>();
      if(lista_eess.size() == 0)
      {
         for(EESSEntity e :eess_comiteial)
         {
            lista_eess.add(new DropDown(e.id, e.name));
         }
      }

      // type_selected picks the single-choice layout; otherwise the options are shown as
      // checkboxes.
      if (questionary.type_selected)
      {
         for (final QuestionaryOption questionaryOption : questionary.options)
         {
            // Each radio carries its option key and the option object, which the listener and the
            // restore step read back.
            final RadioButtonOption radiobtn = new RadioButtonOption(holder.itemView.getContext());
            radiobtn.setText(questionaryOption.name);
            radiobtn.setKey(questionaryOption.key);
            radiobtn.setOption(questionaryOption);
            radiobtn.setTextColor(Color.BLACK);
            holder.radiogroup.addView(radiobtn);
            // A hidden date field is inserted right after a radio whose option needs a date,
            // tagged "other" so the listener can find it.
            if (questionaryOption.requiere_fecha)
            {
               final EditText txtfecha = new EditText(holder.itemView.getContext());
               txtfecha.setVisibility(View.GONE);
               txtfecha.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT));
               txtfecha.setTag("other");
               holder.radiogroup.addView(txtfecha);
            }
            // A hidden facility spinner is inserted after a radio whose option needs a facility,
            // tagged "other_spinner".
            if(questionaryOption.requiere_eess)
            {
               final Spinner lista = new Spinner(holder.itemView.getContext());
               lista.setVisibility(View.GONE);
               lista.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT));
               lista.setTag("other_spinner");
               holder.radiogroup.addView(lista);
            }
         }
         // Inside the anonymous listener "this" means the listener, so the adapter is captured
         // here.
         final AdapterQuestionary adapter = this;
         holder.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
         {
            // Index of the first item whose key equals key_option in the given list, or -1 if none
            // does.
            public int getPositionByKeyOption(String key_option, List<Questionary> questionaries_t){
               int cont = 0;
               for(Questionary quest : questionaries_t)
               {
                  if(quest.key.contentEquals(key_option))
                  {
                     return cont;
                  }
                  ++cont;
               }
               return -1;
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

               // Ignores the checks made while binding and restoring answers.
               if (adapter.loadfinishquestionary)
               {

                  // Visits every radio in the group on each change, so one change reports alerts
                  // for all options. Example: with options A, B, C in that order and B picked, the
                  // listener receives A's alerts with false, B's with true, then C's with false.
                  for (int i = 0; i < group.getChildCount(); ++i)
                  {
                     View option_b = group.getChildAt(i);
                     if (option_b instanceof RadioButtonOption)
                     {
                        RadioButtonOption radio = (RadioButtonOption)option_b;
                        QuestionaryOption questionary_option = radio.getOption();
                        Boolean checked = false;
                        // findViewWithTag returns the first matching descendant, so with several
                        // date or facility options this works on the first such field in the
                        // group.
                        final EditText txtfecha = (EditText)holder.radiogroup.findViewWithTag("other");
                        final Spinner txtEESS = (Spinner)holder.radiogroup.findViewWithTag("other_spinner");
                        AlertsQuestionaryOptionDiskRepository alertsQuestionaryOptionRepository = AlertsQuestionaryOptionDiskRepository.getInstance();
                        // Disk lookup made for every option on every change, checked or not.
                        List<AlertOption> lista_alertas = alertsQuestionaryOptionRepository.read(new AlertQuestionaryOptionByGroupQuestionOption(grupo, questionary, questionary_option));
                        if (  checkedId == option_b.getId()  )
                        {
                           checked = true;
                           listener.onAlert(lista_alertas, true);
                           // && binds tighter than ||, so this is true for a "si_fecha" option
                           // that needs a date, or for any option that needs a facility.
                           if(radio.getKey().contentEquals("si_fecha") && questionary_option.requiere_fecha || questionary_option.requiere_eess)
                           {
                              if (txtfecha != null)
                              {
                                 if(questionary_option.requiere_fecha)
                                 {
                                    // The date field opens the picker on click and is made
                                    // non-focusable, so the keyboard never opens and its text is
                                    // only set by the picker.
                                    txtfecha.setVisibility(View.VISIBLE);
                                    txtfecha.setHint("dd/MM/yyyy");
                                    txtfecha.setOnClickListener(new View.OnClickListener()
                                    {
                                       @Override
                                       public void onClick(View view)
                                       {
                                          calendario(txtfecha);
                                       }
                                    });
                                    txtfecha.setClickable(true);
                                    txtfecha.setFocusable(false);
                                    txtfecha.setLongClickable(false);
                                 }else
                                 {
                                    txtfecha.setVisibility(View.GONE);
                                 }

                              }

                              if (txtEESS != null){
                                 if(questionary_option.requiere_eess){
                                    txtEESS.setVisibility(View.VISIBLE);

                                    // Refills the entries only if the list is empty, then gives
                                    // the spinner an adapter just once, so picking this option
                                    // again keeps the earlier selection.
                                    if(lista_eess.size() == 0)
                                    {
                                       for(EESSEntity e :eess_comiteial)
                                       {
                                          lista_eess.add(new DropDown(e.id, e.name));
                                       }
                                    }
                                    if(txtEESS.getAdapter() == null)
                                    {
                                       txtEESS.setAdapter(new AdapterDropDown(adapter.activity.getApplicationContext(), lista_eess));
                                       txtEESS.setSelection(0);
                                    }
                                 }else{
                                    txtEESS.setVisibility(View.GONE);
                                 }
                              }

                           }else
                           {
                              // Any other checked option hides the extra date and facility fields.
                              if (txtfecha != null)
                              {
                                 txtfecha.setVisibility(View.GONE);
                              }
                              if(txtEESS != null)
                              {
                                 txtEESS.setVisibility(View.GONE);
                              }
                           }
                        } if (checkedId != option_b.getId())
                        {
                           listener.onAlert(lista_alertas, false);
                        }
                        // Finds the dependent questions tied to this option; if several relations
                        // share the option key, the last one wins.
                        if(questionary.relations.size() >0)
                        {
                           List<Questionary> relations = new ArrayList<>();
                           for(RelationQuestionary quest_relation : questionary.relations)
                           {
                              if(questionary_option.key.contentEquals(quest_relation.option.key))
                              {
                                 relations = quest_relation.questionarys;
                              }
                           }
                           if(relations.size() >0){
                              for(Questionary sub_question : relations)
                              {
                                 // Adapter position of the dependent question, or -1 when it is
                                 // not in the displayed list.
                                 int position_question = getPositionByKeyOption(sub_question.key, questionaries_temp);
                                 if(position_question > 0)
                                 {
                                    View itemView;
                                    // Returns null for rows that are not laid out, so off-screen
                                    // dependents are skipped here and get their state from their
                                    // own bind.
                                    final RecyclerView.ViewHolder holder_t = rv.findViewHolderForAdapterPosition(position_question);
                                    if(holder_t != null){
                                       itemView = holder_t.itemView;
                                       RadioGroup radiogroup = (RadioGroup) itemView.findViewById(R.id.radiogroup);
                                       LinearLayout checkgroup = (LinearLayout) itemView.findViewById(R.id.checkgroup);
                                       RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                                       // A dependent row is shown only while the option that owns
                                       // it is checked. Because every option is visited, picking B
                                       // also hides the rows tied to A and C.
                                       if(checked){
                                          rl.setVisibility(View.VISIBLE);
                                       }else{
                                          rl.setVisibility(View.GONE);
                                       }
                                       // Enables or disables every control of the dependent row.
                                       // When the parent option is unchecked, a checked radio is
                                       // cleared.
                                       for(int k = 0; k < radiogroup.getChildCount(); k++)
                                       {
                                          radiogroup.getChildAt(k).setEnabled(checked);
                                          View chhild = radiogroup.getChildAt(k);
                                          if(chhild instanceof RadioButtonOption)
                                          {
                                             RadioButtonOption radio_button = (RadioButtonOption) chhild;
                                             if(radio_button.isChecked() == true && checked == false)
                                             {
                                                radio_button.setChecked(false);
                                                radiogroup.clearCheck();
                                             }
                                          }
                                          // Date fields in a dependent row are emptied and hidden
                                          // whenever the parent question changes, whether the
                                          // option is checked or not.
                                          if(chhild instanceof EditText)
                                          {
                                             EditText e = (EditText) chhild;
                                             e.setText("");
                                             e.setVisibility(View.GONE);
                                          }
                                       }

                                       // Same rule for a checkbox dependent: enable or disable,
                                       // and uncheck boxes when the parent option is not checked.
                                       for(int k = 0; k < checkgroup.getChildCount(); k++)
                                       {
                                          checkgroup.getChildAt(k).setEnabled(checked);
                                          View checkhild = checkgroup.getChildAt(k);

                                          if(checkhild instanceof CheckboxOption)
                                          {
                                             CheckboxOption check = (CheckboxOption) checkhild;
                                             if(check.isChecked() == true && checked == false)
                                             {
                                                check.setChecked(false);
                                             }
                                          }

                                          // The free-text field of a checkbox dependent is emptied
                                          // but keeps its visibility.
                                          if(checkhild instanceof EditText)
                                          {
                                             EditText e = (EditText) checkhild;
                                             e.setText("");
                                          }
                                       }
                                    }
                                 }

                              }
                           }
                        }
                     }
                  }

               }
            }
         });
      } else
      {
         // Multiple choice: one checkbox per option, each with its own listener.
         for (final QuestionaryOption questionaryOption : questionary.options)
         {
            final CheckboxOption checkbox = new CheckboxOption(holder.itemView.getContext());
            checkbox.setText(questionaryOption.name);
            checkbox.setOption(questionaryOption);
            checkbox.setKey(questionaryOption.key);
            checkbox.setTextColor(Color.BLACK);
            checkbox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
               @Override
               public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
               {
                  // Skips checks made while restoring saved answers.
                  if (loadfinishquestionary)
                  {
                     CheckboxOption checkbox = (CheckboxOption) buttonView;
                     // The shared "other" field that is appended after all the checkboxes.
                     final EditText txtotro = (EditText) holder.checkgroup.findViewWithTag("other");
                     if (txtotro != null)
                     {
                        // Both "otro" and "Otro" reveal the field, but only "Otro" switches it to
                        // decimal number input of at most 4 characters and moves focus to it.
                        if (isChecked && (checkbox.getKey().contentEquals("otro") || checkbox.getKey().contentEquals("Otro")))
                        {
                           txtotro.setVisibility(View.VISIBLE);
                           if (checkbox.getKey().contentEquals("Otro"))
                           {
                              txtotro.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                              txtotro.setFilters(new InputFilter[]
                                      {
                                              new InputFilter.LengthFilter(4)
                                      });
                              txtotro.requestFocus();
                           }
                        } else
                        {
                           // INVISIBLE keeps the field's space in the layout. The scan stops at
                           // the first "otro" or "Otro" checkbox and shows the field only if that
                           // box is checked.
                           txtotro.setVisibility(View.INVISIBLE);
                           for (int i = 0; i < holder.checkgroup.getChildCount(); ++i)
                           {
                              View v = holder.checkgroup.getChildAt(i);
                              if (v instanceof CheckboxOption)
                              {
                                 CheckboxOption chk = (CheckboxOption) v;
                                 if (chk.isChecked() && (chk.getKey().contentEquals("otro") || chk.getKey().contentEquals("Otro")))
                                 {
                                    txtotro.setVisibility(View.VISIBLE);
                                    break;
                                 }
                                 if (!chk.isChecked() && (chk.getKey().contentEquals("otro") || chk.getKey().contentEquals("Otro")))
                                 {
                                    txtotro.setVisibility(View.INVISIBLE);
                                    break;
                                 }
                              }
                           }
                        }
                     }
                     // Unlike the radio case, only the toggled option's alerts are looked up and
                     // reported, with true when it is checked and false when it is unchecked.
                     AlertsQuestionaryOptionDiskRepository alertsQuestionaryOptionRepository = AlertsQuestionaryOptionDiskRepository.getInstance();
                     List<AlertOption> lista_alertas = alertsQuestionaryOptionRepository.read(new AlertQuestionaryOptionByGroupQuestionOption(grupo, questionary, checkbox.getOption()));

                     if (isChecked)
                     {
                        listener.onAlert(lista_alertas, true);

                     } else
                     {
                        listener.onAlert(lista_alertas, false);
                     }
                  }
               }
            });
            // Checkboxes go into the group in option order, before the "other" field added below.
            holder.checkgroup.addView(checkbox);
         }
         // One "other" field per checkbox question, kept INVISIBLE so it holds its space until an
         // "otro" or "Otro" box is checked.
         EditText txtotro = new EditText(holder.itemView.getContext());
         txtotro.setVisibility(View.INVISIBLE);
         txtotro.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                 LinearLayout.LayoutParams.WRAP_CONTENT));
         txtotro.setTag("other");
         holder.checkgroup.addView(txtotro);
      }

      // Restores the saved answers for this question into the freshly built controls.
      List<QuestionaryOption> lista_pregunta = getAnswersByKeyQuestionary(questionary.key, visit.answers);

      if (lista_pregunta.size() > 0)
      {
         // Checks each radio whose key matches a saved option and marks the item visible; the gate
         // keeps these setChecked calls from firing alerts before finishloaditems.
         for (int i = 0; i < holder.radiogroup.getChildCount(); i++)
         {
            if (holder.radiogroup.getChildAt(i) instanceof RadioButtonOption)
            {
               RadioButtonOption radio = (RadioButtonOption) holder.radiogroup.getChildAt(i);
               for (QuestionaryOption option : lista_pregunta)
               {
                  if (radio.getKey().contentEquals(option.key))
                  {
                     radio.setChecked(true);
                     questionary.visibility = true;
                  }
               }
            }

            // Each date field in the group receives the date of the saved options that need one;
            // with several such options, the last one's date is the one left.
            if (holder.radiogroup.getChildAt(i) instanceof EditText)
            {
               EditText txtfecha = (EditText) holder.radiogroup.getChildAt(i);
               for (QuestionaryOption option : lista_pregunta)
               {
                  if (option.requiere_fecha)
                  {
                     txtfecha.setText(option.fecha);
                     txtfecha.setVisibility(View.VISIBLE);
                     txtfecha.setHint("dd/MM/yyyy");
                        // Same click-to-pick setup as in the radio listener, so a restored date
                        // can be edited.
                        txtfecha.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                              calendario(txtfecha);
                           }
                        });
                     txtfecha.setClickable(true);
                     txtfecha.setFocusable(false);
                     txtfecha.setLongClickable(false);

                  }
               }
            }

            // Gives the spinner a fresh adapter and selects the entry whose key equals the saved
            // facility. If nothing matches, the spinner keeps its default position, which is the
            // first entry.
            if (holder.radiogroup.getChildAt(i) instanceof Spinner)
            {
               Spinner lista = (Spinner) holder.radiogroup.getChildAt(i);
               for(QuestionaryOption option : lista_pregunta)
               {
                  if (option.requiere_eess)
                  {
                     int cont = 0;
                     lista.setAdapter(new AdapterDropDown(activity.getApplicationContext(), lista_eess));
                     for(DropDown item : lista_eess)
                     {
                        if(item.key.equals(option.eess))
                        {
                           lista.setSelection(cont);
                        }
                        ++cont;
                     }
                     lista.setVisibility(View.VISIBLE);
                  }
               }
            }
         }

         // Checkboxes whose key matches a saved option are checked, and the item is marked
         // visible.
         for (int i = 0; i < holder.checkgroup.getChildCount(); i++)
         {
            if (holder.checkgroup.getChildAt(i) instanceof CheckboxOption)
            {
               CheckboxOption checkbox = (CheckboxOption) holder.checkgroup.getChildAt(i);
               for (QuestionaryOption option : lista_pregunta)
               {
                  if(checkbox.getKey().contentEquals(option.key))
                  {
                     questionary.visibility = true;
                     checkbox.setChecked(true);
                  }
               }
            }
            // A saved "otro" or "Otro" answer refills and shows the "other" field; "Otro" also
            // restores the numeric, 4-character input rules.
            if (holder.checkgroup.getChildAt(i) instanceof EditText)
            {
               EditText txtotro = (EditText) holder.checkgroup.getChildAt(i);
               for (QuestionaryOption option: lista_pregunta)
               {
                  if (option.key.contentEquals("otro") || option.key.contentEquals("Otro"))
                  {
                     txtotro.setText(option.other);
                     txtotro.setVisibility(View.VISIBLE);
                     if (option.key.contentEquals("Otro"))
                     {
                        txtotro.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        txtotro.setFilters(new InputFilter[]
                                {
                                        new InputFilter.LengthFilter(4)
                                });
                     }
                  }
               }
            }
         }

      }

      // Controls are enabled only when visibility is true. It is set true above when a saved
      // answer matches; otherwise the value already held by the model is kept.
      for(int k = 0; k < holder.radiogroup.getChildCount(); k++)
      {
         holder.radiogroup.getChildAt(k).setEnabled(questionary.visibility);
      }
      for(int k = 0; k < holder.checkgroup.getChildCount(); k++)
      {
         holder.checkgroup.getChildAt(k).setEnabled(questionary.visibility);
      }
   }

   @Override
   public int getItemCount()
   {
      // One row per item in the displayed list.
      return this.questionaries.size();
   }

   /**
    * Opens the date picker for the given field through the activity's framework fragment manager;
    * the chosen date is written back into that field.
    */
   public void calendario(EditText mtexto)
   {
      DialogFragment newFragment = new SelectDateFragment(mtexto);
      newFragment.show(activity.getFragmentManager(), "DatePicker");
   }

   /**
    * Holds the question label and the two containers that onBindViewHolder empties and refills.
    */
   public class QuestionaryViewHolder extends RecyclerView.ViewHolder
   {
      private TextView question;
      private RadioGroup radiogroup;
      private LinearLayout checkgroup;

      public QuestionaryViewHolder(View itemView)
      {
         super(itemView);
         question = (TextView) itemView.findViewById(R.id.question);
         radiogroup = (RadioGroup) itemView.findViewById(R.id.radiogroup);
         checkgroup = (LinearLayout) itemView.findViewById(R.id.checkgroup);
      }
   }

   /**
    * Replays the saved radio answers and shows the rows of the questions tied to each saved
    * option, hiding the rows tied to unselected options. It dereferences the holder at every
    * position directly, so every row must be laid out when this is called. Dependent rows are
    * looked up through the attached rv and skipped when they are not laid out.
    */
   public void hideQuestions(RecyclerView recyclerView){
      int cont = 0;
      for(Questionary questionary : questionaries)
      {
         RadioGroup radiogroup;
         View item = recyclerView.findViewHolderForAdapterPosition(cont).itemView;
         radiogroup = (RadioGroup) item.findViewById(R.id.radiogroup);
         cont++;
         List<QuestionaryOption> lista_pregunta = getAnswersByKeyQuestionary(questionary.key, visit.answers);
         if (lista_pregunta.size() > 0)
         {
            for (int i = 0; i < radiogroup.getChildCount(); i++)
            {
               if (radiogroup.getChildAt(i) instanceof RadioButtonOption)
               {
                  RadioButtonOption radio = (RadioButtonOption) radiogroup.getChildAt(i);
                  // True only when this radio's key matches a saved option; it decides whether its
                  // dependent rows are shown or hidden.
                  Boolean checked = false;
                  for (QuestionaryOption option : lista_pregunta)
                  {
                     if (radio.getKey().contentEquals(option.key))
                     {
                        radio.setChecked(true);
                        questionary.visibility = true;
                        checked = true;
                     }
                  }

                  if(questionary.relations.size() > 0)
                  {
                     List<Questionary> relations = new ArrayList<>();
                     // Picks the dependent questions tied to this radio's option; the last
                     // matching relation wins.
                     for(RelationQuestionary relation : questionary.relations)
                     {
                        if(radio.getKey().contentEquals(relation.option.key))
                        {
                           relations = relation.questionarys;
                        }
                     }
                     if(relations.size() > 0)
                     {
                        for(Questionary subrelation : relations)
                        {
                           // Adapter position of the dependent question, or -1 when it is not in
                           // the list.
                           int position = getPositionBykeyOption(subrelation.key,questionaries);
                           if(position > 0)
                           {
                              RecyclerView.ViewHolder holder_question = rv.findViewHolderForAdapterPosition(position);
                              if(holder_question != null)
                              {
                                 RelativeLayout rl = (RelativeLayout) holder_question.itemView.findViewById(R.id.rl);
                                 if(checked)
                                 {
                                    rl.setVisibility(View.VISIBLE);
                                 }else{
                                    rl.setVisibility(View.GONE);
                                 }
                              }

                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Linear scan for the first item whose key equals key_option. Example: keys a, b, c with "c"
    * gives 2; with "z" the loop ends without a match and the method returns -1.
    */
   public int getPositionBykeyOption (String key_option, List<Questionary> tableroData)
   {
      int contador = 0;
      boolean band = false;
      for (Questionary table : tableroData)
      {
         if (table.key.contentEquals(key_option))
         {
            band = true;
            break;
         }
         contador = contador + 1;
      }

      if (!band)
         return -1;
      else
         return contador;
   }

   /**
    * Date picker dialog that starts at the date already in the target field, or at today, and
    * writes the chosen date back as dd/MM/yyyy.
    */
   public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
   {
      /**
       * Zero means no date was parsed; month follows Calendar's zero-based numbering.
       */
      int year = 0, month = 0, day = 0;
      EditText mtexto;
      String previousDate;

      /**
       * The no-argument constructor lets the framework recreate the fragment; in that case mtexto
       * stays null and populateSetDate writes nothing.
       */
      public SelectDateFragment()
      {
      }

      /**
       * Reads the field's text by fixed offsets of the dd/MM/yyyy format: characters 0–1 are the
       * day, 3–4 the month and 6–9 the year. One is subtracted from the month because Calendar
       * months start at 0, so a text month of 01 becomes 0.
       */
      public SelectDateFragment(EditText mtexto)
      {
         previousDate = mtexto.getText().toString();
         this.mtexto = mtexto;
         if (mtexto.getText().length() != 0)
         {
            day = Integer.valueOf(this.mtexto.getText().toString().substring(0, 2));
            month = Integer.valueOf(this.mtexto.getText().toString().substring(3, 5)) - 1;
            year = Integer.valueOf(this.mtexto.getText().toString().substring(6, 10));
         }
      }

      @Override
      public Dialog onCreateDialog(Bundle savedInstanceState)
      {

         Calendar cal = Calendar.getInstance();
         cal.add(Calendar.DATE, 0);

         cal.add(Calendar.DATE, 0);
         final Calendar c = Calendar.getInstance();
         int year, month, day;
         // year 0 means no date has been entered yet; month 0 is a valid January
         if (this.year == 0)
         {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
         } else
         {
            year = this.year;
            month = this.month;
            day = this.day;
         }
         // The fragment itself is the date-set callback, and the dialog uses the app's datepicker
         // style.
         DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);
         return dpd;
      }

      @Override
      public void onDateSet(DatePicker view, int year, int month, int day)
      {
         populateSetDate(year, month, day);
      }

      /**
       * Builds a calendar from the picked values and formats it with the same dd/MM/yyyy pattern
       * the constructor parses, so the next picker opens at the stored date.
       */
      public void populateSetDate(int year, int month, int day)
      {
         final Calendar c = new GregorianCalendar();
         c.set(year, month, day);
         Date fecha = c.getTime();
         SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
         String strFecha = formato.format(fecha);
         if (this.mtexto != null)
         {
            this.mtexto.setText(strFecha);
         }
      }

      /**
       * Starts from the current time and steps back one day until the day of month is 1, keeping
       * the time of day; on the 15th it takes 14 steps.
       */
      private Calendar getFirstDayFromMonth()
      {
         Calendar cal = Calendar.getInstance();
         cal.clear();
         cal.setTimeInMillis(Calendar.getInstance().getTimeInMillis());

         while (cal.get(Calendar.DAY_OF_MONTH) > 1)
         {
            cal.add(Calendar.DAY_OF_MONTH, -1);
         }
         return cal;
      }
   }

   /**
    * Must be set before finishloaditems(), since every listener path calls onAlert without a null
    * check.
    */
   public void setAdapterQuestionaryListener(AdapterQuestionaryListener listener)
   {
      this.listener = listener;
   }

   /**
    * Receives the alert options of one questionnaire option, and true when that option became
    * selected or false when it is not selected.
    */
   public interface AdapterQuestionaryListener
   {
      void onAlert(List<AlertOption> alert, boolean type);
   }
}
