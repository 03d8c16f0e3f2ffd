/*
 * Selects the MonthEntity whose id has the same string content as the id passed to the
 * constructor, compared on each evaluation.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;

public class MonthByIdSpecification implements DiskSpecification<MonthEntity> {

    private String _id;

    public MonthByIdSpecification(String id) {


        _id = id;
    }

    @Override
    public Predicate<MonthEntity> toLambdaQuery() {

        return month -> month.id.contentEquals(_id);
    }
}
