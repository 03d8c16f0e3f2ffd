/*
 * Links an option to the questions tied to it. The constructor starts option as a fresh
 * QuestionaryOption and questionarys as an empty list, while option_id and questionary_ids stay
 * null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;

public class RelationQuestionary extends BaseEntity{
    public Object option_id;
    public Integer[] questionary_ids;
    public QuestionaryOption option;
    public List<Questionary> questionarys;

    public RelationQuestionary() {
        this.option = new QuestionaryOption();
        this.questionarys  = new ArrayList<>();
    }
}
