/*
 * Selects monitoring questionnaire entries whose flag_model equals the given model, without
 * filtering on user or age range.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;

public class VisitQuestionaryByUserAndModelSpecification implements DiskSpecification<MonitoringQuestionary> {
    private String _model;
    private boolean _isFirstVisit;
    /**
     * The constructor only stores its arguments. A null model matches no entry, because
     * flag_model.equals(null) is false.
     */
    public VisitQuestionaryByUserAndModelSpecification(String model, boolean isFirstVisit) {
        _model = model;
        _isFirstVisit = isFirstVisit;
    }

    @Override
    public Predicate<MonitoringQuestionary> toLambdaQuery() {
        // Both branches filter on flag_model alone, so isFirstVisit does not change the result.
        if(_isFirstVisit) {
            return data -> data.flag_model.equals(_model);
        }else {
            return data -> data.flag_model.equals(_model);
        }
    }
}
