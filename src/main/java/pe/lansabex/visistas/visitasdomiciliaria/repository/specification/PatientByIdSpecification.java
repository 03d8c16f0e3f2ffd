/*
 * Matches a patient whose id equals the given id; contentEquals throws a NullPointerException when
 * the predicate runs if that id is null, rather than when it is built.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;

public class PatientByIdSpecification implements DiskSpecification<PatientEntity> {

    private String _id;

    public PatientByIdSpecification(String id) {
        _id = id;
    }

    @Override
    public Predicate<PatientEntity> toLambdaQuery() {
        return entity -> entity.id.contentEquals(_id);
    }

}
