/*
 * Matches the TipoFicha whose id equals the given text; equals returns false for a null id, so
 * none match then.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoFicha;

public class TipoFichaByIdSpecification implements DiskSpecification<TipoFicha> {

    private String _id;

    public TipoFichaByIdSpecification(String id) {
        this._id = id;
    }

    @Override
    public Predicate<TipoFicha> toLambdaQuery() {
        return ficha -> ficha.id.equals(_id);
    }

}
