/*
 * Selects monitoring questionnaire entries for one user id, one model flag and one age range code,
 * and drops entries marked optional when the visit is not the first. The age range is rewritten
 * once in the constructor, and toLambdaQuery picks one of two lambdas from the stored flag.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonitoringQuestionary;

public class VisitQuestionaryByUserAndModelAndRangoEdadSpecification implements DiskSpecification<MonitoringQuestionary> {
    private String _id;
    private String _model;
    private String _rango_edad;
    private boolean _isFirstVisit;
    public VisitQuestionaryByUserAndModelAndRangoEdadSpecification(String id, String rango_edad,
                                                                   String model, boolean isFirstVisit) {
        _id = id;
        _model = model;
        // A zero is put in front of the value, so "3" becomes "03", while "6" becomes "00" instead
        // of "06". A null rango_edad throws here.
        _rango_edad = rango_edad.contentEquals("6") ? "00":"0"+ rango_edad;
        _isFirstVisit = isFirstVisit;
    }

    @Override
    public Predicate<MonitoringQuestionary> toLambdaQuery() {
        if(_isFirstVisit) {
            return data -> data.user.id.contentEquals(_id)
                    && data.flag_model.equals(_model) && (data.rango_edad.contentEquals(_rango_edad));
        }else{
            // This branch adds only the !data.optional test to the first-visit branch.
            return data -> data.user.id.contentEquals(_id)
                    && data.flag_model.equals(_model) && (data.rango_edad.contentEquals(_rango_edad)) && !data.optional;
        }
    }
}
