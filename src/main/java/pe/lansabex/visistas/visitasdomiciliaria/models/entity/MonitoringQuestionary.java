/*
 * Describes one monitoring question with its options, row options, validation limits and
 * conditions. flag_model and triggering_question_id are held as Object because each may be a
 * Boolean or some other value. The helper methods check the runtime class before reading those
 * fields, so callers should use the helpers rather than casting the fields directly.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MonitoringQuestionary extends BaseEntity {
    public String modelo;
    public String question;

    public String display_mode;
    public String type;

    public List<MonitoringQuestionaryOption> options;
    /**
     * row_options is kept separate from options, and the constructor creates both as empty lists.
     */
    public List<MonitoringQuestionaryOption> row_options;

    public String validation_error_msg;
    public Boolean constr_mandatory;
    public String comments_message;
    public String constr_error_msg;
    public String validation_min_date;
    public String validation_max_date;
    public String matrix_subtype;
    public String rango_edad;

    public Boolean is_conditional;
    public Boolean optional;
    public Boolean validation_required;
    public Boolean comments_allowed;
    public Boolean comment_count_as_answer;

    public Float validation_min_float_value;
    public Float validation_max_float_value;

    /**
     * Read through get_condition_questionary_triggering, which treats a Boolean and a list
     * differently.
     */
    public Object triggering_answer_id;
    public Object triggering_question_id;
    public Integer[] labels_ids;
    public Integer[] labels_ids_2;

    public Object flag_model;
    public String[] page_id;
    public String[] survey_id;

    public Integer validation_length_min;
    public Integer validation_length_max;

    public UserEntity user;

    public MonitoringQuestionary() {
        id = UUID.randomUUID().toString();
        options = new ArrayList<>();
        row_options = new ArrayList<>();
        // Starts as Boolean false, which has_flag_model reads as false.
        flag_model  = false;
    }

    /**
     * Checks the runtime class: a Boolean flag_model gives false, and any other type, such as a
     * String, gives true. A null flag_model throws NullPointerException.
     */
    public Boolean has_flag_model() {
        Boolean result;
        if(flag_model.getClass() == Boolean.class) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Unchecked cast. Call it only when has_flag_model is true, or a Boolean value throws
     * ClassCastException.
     */
    public String get_flag_model() {
        String _flag_model = (String) flag_model;
        return _flag_model;
    }

    /**
     * A Boolean triggering_question_id gives true. Any other value must be an ArrayList whose
     * first element is a Double, and the result is true when that Double differs from num. For
     * example, the list [12.0] gives false for num 12.0 and true for 5.0. A null value, an empty
     * list or a non-Double first element throws.
     */
    public Boolean get_condition_questionary_triggering(Double num) {
        Boolean result;
        if(triggering_question_id.getClass() == Boolean.class) {
            result = true;
        } else {
            Double triggering_val = (Double) (((ArrayList) triggering_question_id).get(0));
            result = !(triggering_val.equals(num));
        }
        return result;
    }
}
