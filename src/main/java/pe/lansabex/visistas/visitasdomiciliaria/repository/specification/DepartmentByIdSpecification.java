/*
 * Selects the Department whose id has the same character content as the id passed to the
 * constructor.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Department;

public class DepartmentByIdSpecification implements DiskSpecification<Department> {

    private String _id;

    public DepartmentByIdSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<Department> toLambdaQuery() {

        // The id is read from _id on every evaluation, so one instance can be applied to many
        // records.
        return department -> department.id.contentEquals(_id);
    }
}
