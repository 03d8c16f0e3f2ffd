/*
 * Matches the RangoEdad entry whose id equals the given text, using equals so a null id matches
 * nothing rather than throwing.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RangoEdad;

public class RangoEdadByIdSpecification implements DiskSpecification<RangoEdad> {
    private String _id;

    public RangoEdadByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<RangoEdad> toLambdaQuery() {
        return edad -> edad.id.equals(_id);
    }
}
