/*
 * Matches the questionary group whose id equals the given id, compared with contentEquals, so the
 * id passed in must not be null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryGroup;

public class QuestionaryGroupByIdSpecification implements DiskSpecification<QuestionaryGroup> {

    private String _id;

    public QuestionaryGroupByIdSpecification(String id) {
        _id = id;

    }


    @Override
    public Predicate<QuestionaryGroup> toLambdaQuery() {
        return group -> group.id.contentEquals(_id);
    }
}
