/*
 * Matches the TipoRegistroVD whose id equals the given text using equals, so a null id matches
 * nothing and no exception is raised.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoRegistroVD;

public class TipoRegistroVDByIdSpecification implements DiskSpecification<TipoRegistroVD> {

    private String _id;

    public TipoRegistroVDByIdSpecification(String id) {
        this._id = id;
    }

    @Override
    public Predicate<TipoRegistroVD> toLambdaQuery() {
        return vd -> vd.id.equals(_id);
    }
}
