/*
 * Matches the province whose id equals the given id; contentEquals makes a null id throw when the
 * predicate is first applied.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Province;

public class ProvinceByIdSpecification implements DiskSpecification<Province> {

    private String _id;

    public ProvinceByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<Province> toLambdaQuery() {
        return province -> province.id.contentEquals(_id);
    }

}
