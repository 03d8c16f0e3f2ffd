/*
 * Describes one question with its answer options, its groups and its relations to other questions.
 * The constructor gives it a random UUID id, sets visibility and type_selected to true and starts
 * the three lists empty. The three id arrays stay null until filled.
 */
package pe.lansabex.visistas.visitasdomiciliaria.models.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Questionary extends BaseEntity {
    public String key;
    public String name;
    /**
     * These id arrays sit beside the object lists below; nothing in this class keeps the two in
     * step.
     */
    public Integer[] options_ids,relations_ids,groups_ids;
    public List<QuestionaryOption> options;
    public List<QuestionaryGroup> groups;
    public List<RelationQuestionary> relations;
    public Boolean visibility,type_selected;

    public Questionary() {
        this.id          = UUID.randomUUID().toString();
        this.visibility  = true;
        this.type_selected  = true;
        this.options     = new ArrayList<>();
        this.groups      = new ArrayList<>();
        this.relations   = new ArrayList<>();
    }
}
