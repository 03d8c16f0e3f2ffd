/*
 * Selects every province whose department_code equals the given code, so one department can yield
 * many provinces; a null code matches none.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Province;

public class ProvinceByDepartmentSpecification implements DiskSpecification<Province> {

    private String _department_code;
    public ProvinceByDepartmentSpecification(String department_code) {
        _department_code = department_code;
    }

    @Override
    public Predicate<Province> toLambdaQuery() {
        return province -> province.department_code.equals(_department_code);
    }

}
