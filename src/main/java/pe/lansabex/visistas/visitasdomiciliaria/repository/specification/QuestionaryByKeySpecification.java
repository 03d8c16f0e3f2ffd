/*
 * Matches questionaries by their key field rather than their id; every questionary with that key
 * matches, and a null key throws from contentEquals.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;

public class QuestionaryByKeySpecification implements DiskSpecification<Questionary> {

    private String _key;

    public QuestionaryByKeySpecification(String key) {
        _key = key;
    }

    @Override
    public Predicate<Questionary> toLambdaQuery() {
        return questionary -> questionary.key.contentEquals(_key);
    }
}
