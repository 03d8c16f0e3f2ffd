/*
 * Builds a parameterless filter over AlertOption records that keeps every record whose id is
 * non-empty; nothing is captured, so one instance can serve any query.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;

public class AlertQuestionaryOptionByAllRecord implements DiskSpecification<AlertOption> {

    @Override
    public Predicate<AlertOption> toLambdaQuery() {

        return record -> !record.id.isEmpty();
    }
}
