/*
 * Selects the MonitoringQuestionary whose id equals the given id under String.equals, so a record
 * only matches when the id strings are identical in content.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;

public class MonitoringQuestionaryByIdSpecification implements DiskSpecification<MonitoringQuestionary> {

    private String _id;

    public MonitoringQuestionaryByIdSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<MonitoringQuestionary> toLambdaQuery() {

        return m -> m.id.equals(_id);
    }
}
