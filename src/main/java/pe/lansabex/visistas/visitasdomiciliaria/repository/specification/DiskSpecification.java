/*
 * Declares the contract for every filter in this package: a Specification that turns its stored
 * criteria into a Predicate over records of type T.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;

public interface DiskSpecification<T> extends Specification {

    Predicate<T> toLambdaQuery();
}
