/*
 * Selects the InterventionCount whose id has the same string content as the id passed in; the id
 * is held as given and compared on each evaluation.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;

public class InterventionCountReportByIdSpecification implements DiskSpecification<InterventionCount> {

    private String _id;

    public InterventionCountReportByIdSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<InterventionCount> toLambdaQuery() {

        return count -> count.id.contentEquals(_id);
    }
}
