/*
 * Matches the TemaTrabajo entry whose id equals the given id; with contentEquals a null id throws
 * when filtering runs instead of matching nothing.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TemaTrabajo;

public class TemaTrabajoByIdSpecification implements DiskSpecification<TemaTrabajo> {

    private String _id;

    public TemaTrabajoByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<TemaTrabajo> toLambdaQuery() {
        return trabajo -> trabajo.id.contentEquals(_id);
    }
}
