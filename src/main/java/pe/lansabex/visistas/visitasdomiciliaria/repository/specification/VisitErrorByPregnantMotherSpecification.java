/*
 * Accepts a pregnant mother's visit records that carry either a non-empty error or a non-empty
 * questionary message.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class VisitErrorByPregnantMotherSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private PregnantMotherEntity _patient;
    public VisitErrorByPregnantMotherSpecification(PregnantMotherEntity patient) {
        _patient = patient;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        // String.valueOf turns the record's patient id into text, so that equals can compare it
        // with the mother's id. questionary_message has no null guard, so it must be non-null.
        return data -> String.valueOf(data.patient.id).equals( _patient.id) &&
                ( ( data.error != null && !data.error.isEmpty() ) ||
                        !data.questionary_message.isEmpty() );
    }
}
