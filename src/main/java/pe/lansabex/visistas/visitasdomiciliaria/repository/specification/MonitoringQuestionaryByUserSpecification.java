/*
 * Selects monitoring questionaries whose user id has the same string content as the plain id
 * string given, with no model condition.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;

public class MonitoringQuestionaryByUserSpecification implements DiskSpecification<MonitoringQuestionary> {

    private String _id;

    public MonitoringQuestionaryByUserSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<MonitoringQuestionary> toLambdaQuery() {

        return m -> m.user.id.contentEquals(_id);
    }
}
