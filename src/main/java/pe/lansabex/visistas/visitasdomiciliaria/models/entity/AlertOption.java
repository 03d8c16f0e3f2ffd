/*
 * Links a questionary group, a questionary and an option, keeping both an object and an id field
 * for each, and lists the messages tied to that link.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AlertOption extends BaseEntity {
    public Object group_id;
    public QuestionaryGroup group;
    public Questionary questionary;
    public Object questionary_id;
    public QuestionaryOption option;
    public Object option_id;
    public Boolean ready;
    public Integer[] messages_ids;
    public List<MessageAlertOption> messages;

    /**
     * Each new instance gets a random UUID as its inherited id and empty nested objects. The three
     * id fields and messages_ids start null.
     */
    public AlertOption() {
        id = UUID.randomUUID().toString();
        group = new QuestionaryGroup();
        questionary = new Questionary();
        option = new QuestionaryOption();
        ready = false;
        messages = new ArrayList<>();
    }
}
