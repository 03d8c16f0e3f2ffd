/*
 * Matches every questionary whose id is a non-empty string; it holds no state, so one instance can
 * be reused for any query.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;

public class QuestionaryByAllRecord implements DiskSpecification<Questionary> {

    public QuestionaryByAllRecord() {
    }

    @Override
    public Predicate<Questionary> toLambdaQuery() {
        return questionary -> questionary.id.isEmpty() == false;
    }
}
