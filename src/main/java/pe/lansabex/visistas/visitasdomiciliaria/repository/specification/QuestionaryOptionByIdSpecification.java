/*
 * Matches the questionary option whose id equals the given id; a null id throws from contentEquals
 * when the predicate is applied, not when it is built.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;

public class QuestionaryOptionByIdSpecification implements DiskSpecification<QuestionaryOption> {

    private String _id;

    public QuestionaryOptionByIdSpecification(String id) {
        _id = id;

    }


    @Override
    public Predicate<QuestionaryOption> toLambdaQuery() {
        return option -> option.id.contentEquals(_id);
    }
}
