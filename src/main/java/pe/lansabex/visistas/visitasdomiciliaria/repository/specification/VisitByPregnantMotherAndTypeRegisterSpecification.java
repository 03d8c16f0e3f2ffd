/*
 * Builds a filter over pregnant-mother visits that are drafts (estado "Borrador") for a given
 * mother and of a given register type. The mother and type are matched by turning the visit's
 * id_padron_madre and tipo_registro into text with String.valueOf and comparing with equals, so
 * the given values must have exactly that text.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;

public class VisitByPregnantMotherAndTypeRegisterSpecification implements DiskSpecification<PregnantMotherVisitEntity> {
    private PregnantMotherEntity _patient;

    private String _tipo_registro_id;

    public VisitByPregnantMotherAndTypeRegisterSpecification(PregnantMotherEntity egr,
                                                             String tipo_registro_id) {
        this._patient = egr;
        this._tipo_registro_id = tipo_registro_id;
    }


    @Override
    public Predicate<PregnantMotherVisitEntity> toLambdaQuery() {
        return new Predicate<PregnantMotherVisitEntity>() {
            @Override
            public boolean apply(PregnantMotherVisitEntity entity) {
                // Because the comparison is on text, a tipo_registro whose text is "3" does not
                // match "03". String.valueOf does not throw on a null reference; it returns "null"
                // instead.
                return String.valueOf(entity.id_padron_madre).equals(_patient.id) &&
                        entity.estado.contentEquals("Borrador") &&
                        String.valueOf(entity.tipo_registro).equals(_tipo_registro_id);
            }
        };
    }
}
