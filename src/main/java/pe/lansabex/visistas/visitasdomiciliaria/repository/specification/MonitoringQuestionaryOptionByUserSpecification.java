/*
 * Selects monitoring questionary options whose user id has the same string content as the id
 * given, taking a plain string rather than a UserEntity.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionaryOption;

public class MonitoringQuestionaryOptionByUserSpecification implements DiskSpecification<MonitoringQuestionaryOption> {

    private String _id;

    public MonitoringQuestionaryOptionByUserSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<MonitoringQuestionaryOption> toLambdaQuery() {

        return opt -> opt.user.id.contentEquals(_id);
    }
}
