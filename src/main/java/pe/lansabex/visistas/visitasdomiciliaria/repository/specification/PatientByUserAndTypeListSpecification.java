/*
 * Selects the patients of one user that have a given list type and an empty monitoring_type
 * string; the user and list type are stored once and read each time the predicate runs.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;

public class PatientByUserAndTypeListSpecification implements DiskSpecification<PatientEntity> {

    private UserEntity _user;
    private String _tipo_listado;

    public PatientByUserAndTypeListSpecification(UserEntity user, String tipo_listado) {
        _user         = user;
        _tipo_listado = tipo_listado;
    }

    @Override
    public Predicate<PatientEntity> toLambdaQuery() {
        // Tests run left to right and stop at the first false; a null list type throws from
        // contentEquals.
        return entity -> entity.user.id.contentEquals(_user.id) &&
                                                 entity.getTipo_listado().contentEquals(_tipo_listado) &&
                                               entity.monitoring_type.equals("");
    }

}
