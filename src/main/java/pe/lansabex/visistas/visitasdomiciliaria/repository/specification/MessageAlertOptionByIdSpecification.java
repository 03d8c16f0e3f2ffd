/*
 * Selects the MessageAlertOption whose id has the same string content as the id passed to the
 * constructor, compared each time the predicate runs.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.specification;

import br.com.zbra.androidlinq.delegate.Predicate;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MessageAlertOption;

public class MessageAlertOptionByIdSpecification implements DiskSpecification<MessageAlertOption> {

    private String _id;

    public MessageAlertOptionByIdSpecification(String id) {

        _id = id;
    }

    @Override
    public Predicate<MessageAlertOption> toLambdaQuery() {

        return msg -> msg.id.contentEquals(_id);
    }
}
