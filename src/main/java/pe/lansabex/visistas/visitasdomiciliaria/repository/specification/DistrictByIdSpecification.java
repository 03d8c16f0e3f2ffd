/*
 * Selects the District whose id has the same string content as the id given to the constructor,
 * compared each time the predicate is evaluated.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.District;

public class DistrictByIdSpecification implements DiskSpecification<District> {

    private String _id;

    public DistrictByIdSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<District> toLambdaQuery() {

        return district -> district.id.contentEquals(_id);
    }
}
