/*
 * Describes one option of a monitoring question, along with its selection state.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.UUID;

public class MonitoringQuestionaryOption extends BaseEntity {
    public String key;
    public String value;
    public String name;

    public String[] question_id;
    public String option_id;
    public String option_row_id;

    public String modelo;
    public String other;
    public String fecha;
    public boolean is_selected;
    public UserEntity user;

    /**
     * Sets a random UUID id, empty other and fecha, and is_selected false. key, value, name and
     * the id fields start null.
     */
    public MonitoringQuestionaryOption() {
        id = UUID.randomUUID().toString();
        other = "";
        fecha = "";
        is_selected = false;
    }
}
