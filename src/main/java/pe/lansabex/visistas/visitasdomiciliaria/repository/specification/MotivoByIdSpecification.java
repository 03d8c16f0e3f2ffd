/*
 * Selects the Motivo whose id has the same string content as the id passed to the constructor,
 * compared each time the predicate runs.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;

public class MotivoByIdSpecification implements DiskSpecification<Motivo> {

    private String _id;

    public MotivoByIdSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<Motivo> toLambdaQuery() {

        return motivo -> motivo.id.contentEquals(_id);
    }
}
