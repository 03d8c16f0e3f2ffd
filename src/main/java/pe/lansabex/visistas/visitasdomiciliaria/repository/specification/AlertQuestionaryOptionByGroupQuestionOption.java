/*
 * Matches AlertOption records against a group number, a questionary and an option given to the
 * constructor; a record passes only when all three agree.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;

public class AlertQuestionaryOptionByGroupQuestionOption implements DiskSpecification<AlertOption> {

    private int group;
    private QuestionaryOption option;
    private Questionary quest;

    public AlertQuestionaryOptionByGroupQuestionOption(int group, Questionary quest, QuestionaryOption option) {
        this.group = group;
        this.option = option;
        this.quest = quest;
    }

    @Override
    public Predicate<AlertOption> toLambdaQuery() {
        // The group is compared as a number with ==, while option and questionary keys are
        // compared by string content; option and quest are read each time the predicate runs, so
        // later changes to those objects change what matches.
        return alertOption -> alertOption.group.key == group && alertOption.option.key.contentEquals(option.key) && alertOption.questionary.key.contentEquals(quest.key);
    }
}
