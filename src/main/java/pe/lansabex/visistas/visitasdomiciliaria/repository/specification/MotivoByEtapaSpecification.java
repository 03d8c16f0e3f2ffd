/*
 * Selects Motivo records whose etapa matches the stage given to the constructor, compared with ==
 * against the stored Integer.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;

public class MotivoByEtapaSpecification implements DiskSpecification<Motivo> {

    private Integer _etapa;

    public MotivoByEtapaSpecification(Integer etapa) {

        _etapa = etapa;
    }

    @Override
    public Predicate<Motivo> toLambdaQuery() {

        return motivo -> motivo.etapa == _etapa;
    }
}
