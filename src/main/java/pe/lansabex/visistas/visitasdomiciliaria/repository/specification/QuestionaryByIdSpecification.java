/*
 * Matches the questionary whose id equals the given id; because contentEquals is used, a null id
 * throws once filtering starts instead of matching nothing.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;

public class QuestionaryByIdSpecification implements DiskSpecification<Questionary> {
    private String _id;

    public QuestionaryByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<Questionary> toLambdaQuery() {
        return questionary -> questionary.id.contentEquals(_id);
    }
}
