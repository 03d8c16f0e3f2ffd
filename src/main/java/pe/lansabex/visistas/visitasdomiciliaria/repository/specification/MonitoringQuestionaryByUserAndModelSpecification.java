/*
 * Selects monitoring questionaries that belong to one user id and carry one flag_model value.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;

public class MonitoringQuestionaryByUserAndModelSpecification implements DiskSpecification<MonitoringQuestionary> {

    private String _id;
    private String _model;

    public MonitoringQuestionaryByUserAndModelSpecification(String id, String model) {

        _id = id;
        _model = model;
    }

    @Override
    public Predicate<MonitoringQuestionary> toLambdaQuery() {

        // Both conditions must hold; the user id is compared by content and flag_model with
        // equals, so a matching user with another model is rejected.
        return m -> m.user.id.contentEquals(_id) && m.flag_model.equals(_model);
    }
}
