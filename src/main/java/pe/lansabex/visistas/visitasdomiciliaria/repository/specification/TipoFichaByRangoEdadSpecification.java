/*
 * Selects TipoFicha entries whose rango_edad_id, turned into a String, equals the given text, so a
 * value 3 matches "3" but not "03" or " 3".
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoFicha;

public class TipoFichaByRangoEdadSpecification implements DiskSpecification<TipoFicha> {
    private String _id;

    public TipoFichaByRangoEdadSpecification(String id) {
        this._id = id;
    }

    @Override
    public Predicate<TipoFicha> toLambdaQuery() {
        return ficha -> String.valueOf(ficha.rango_edad_id).equals(_id);
    }
}
