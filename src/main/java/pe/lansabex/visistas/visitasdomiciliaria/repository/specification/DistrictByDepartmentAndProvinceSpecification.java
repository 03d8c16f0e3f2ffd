/*
 * Selects districts that lie in one department and one province, matching both codes passed to the
 * constructor.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.District;

public class DistrictByDepartmentAndProvinceSpecification implements DiskSpecification<District> {

    private String _department_code;
    private String _province_code;

    public DistrictByDepartmentAndProvinceSpecification(String departmentCode, String provinceCode) {

        _department_code = departmentCode;
        _province_code = provinceCode;
    }

    @Override
    public Predicate<District> toLambdaQuery() {

        // Both codes must be equal under String.equals; a district with the right department but
        // another province is rejected.
        return item -> item.department_code.equals(_department_code) && item.province_code.equals(_province_code);
    }
}
