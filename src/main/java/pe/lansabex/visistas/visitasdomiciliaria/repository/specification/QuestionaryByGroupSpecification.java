/*
 * Selects questionaries that belong to a group with the given numeric key by scanning each
 * questionary's groups list.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryGroup;

public class QuestionaryByGroupSpecification implements DiskSpecification<Questionary> {

    private int group;

    public QuestionaryByGroupSpecification(int group) {
        this.group = group;
    }

    /**
     * Returns true at the first item whose key equals group, e.g. 2 against keys 1, 2, 5 stops at
     * the second; an empty list gives false, a null one throws.
     */
    public Boolean isGroup(List<QuestionaryGroup> list) {

        for (QuestionaryGroup item:list) {
            if(this.group == item.key) {
                return true;
            }
        }
        return false;
    }


    @Override
    public Predicate<Questionary> toLambdaQuery() {
        return questionary -> this.isGroup(questionary.groups);
    }
}
