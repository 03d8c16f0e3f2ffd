/*
 * Picks visits of one pregnant mother that are not in the "Borrador" state, applying no ficha or
 * register-type condition.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class HistorialVisitByPregnantMotherNotReferenceSpecification implements DiskSpecification<PregnantMotherVisitEntity> {

    private PregnantMotherEntity _patient;

    public HistorialVisitByPregnantMotherNotReferenceSpecification(PregnantMotherEntity entity) {

        _patient = entity;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {

        // The visit's patient id goes through String.valueOf first, so whatever its type it is
        // compared with the mother's id by its text form.
        return e ->
                String.valueOf(e.patient.id).equals(_patient.id) &&
                        !e.estado.contentEquals("Borrador");
    }
}
