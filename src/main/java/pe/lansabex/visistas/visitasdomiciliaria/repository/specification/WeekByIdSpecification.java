/*
 * Builds a WeekEntity filter matching any week whose id has the same characters as the given id,
 * compared by content via contentEquals.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.WeekEntity;

public class WeekByIdSpecification implements DiskSpecification<WeekEntity>
{
    private String _id;

    public WeekByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<WeekEntity> toLambdaQuery() {
        return week -> week.id.contentEquals(_id);
    }
}
