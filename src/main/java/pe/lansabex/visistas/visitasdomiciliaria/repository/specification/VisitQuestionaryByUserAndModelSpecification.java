package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;

public class VisitQuestionaryByUserAndModelSpecification implements DiskSpecification<MonitoringQuestionary> {
    private String _model;
    private boolean _isFirtsVisit;
    public VisitQuestionaryByUserAndModelSpecification(String model, boolean isFirtsVisit) {
        _model = model;
        _isFirtsVisit = isFirtsVisit;
    }

    @Override
    public Predicate<MonitoringQuestionary> toLambdaQuery() {
        // Both branches filter on flag_model alone, so isFirtsVisit does not change the result.
        if(_isFirtsVisit) {
            return data -> data.flag_model.equals(_model);
        }else {
            return data -> data.flag_model.equals(_model);
        }
    }
}
