/*
 * Selects the MotivoVerificacion whose id has the same string content as the id passed in; the id
 * is kept as given and compared on every evaluation.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MotivoVerificacion;

public class MotivoVerificacionByIdSpecification implements DiskSpecification<MotivoVerificacion> {

    private String _id;

    public MotivoVerificacionByIdSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<MotivoVerificacion> toLambdaQuery() {

        return verificacion -> verificacion.id.contentEquals(_id);
    }
}
