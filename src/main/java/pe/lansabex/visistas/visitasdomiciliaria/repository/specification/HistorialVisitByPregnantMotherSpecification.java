/*
 * Picks visits of one pregnant mother outside the "Borrador" state by comparing the visit's
 * patient id with the mother's id through equals.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class HistorialVisitByPregnantMotherSpecification implements DiskSpecification<PregnantMotherVisitEntity> {

    private PregnantMotherEntity _patient;

    public HistorialVisitByPregnantMotherSpecification(PregnantMotherEntity entity) {

        _patient = entity;
    }

    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {

        // Here the ids go through equals with no String.valueOf conversion, so they must be equal
        // as objects, unlike the NotReference variant.
        return e ->
                e.patient.id.equals(_patient.id) &&
                        !e.estado.contentEquals("Borrador");
    }
}
