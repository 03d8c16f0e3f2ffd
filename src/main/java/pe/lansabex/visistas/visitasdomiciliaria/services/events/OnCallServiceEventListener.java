/*
 * Callbacks for asynchronous service calls: an untyped success result, or an IException through
 * two separate error paths.
 */
package pe.lansabex.visistas.visitasdomiciliaria.services.events;

import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;

public interface OnCallServiceEventListener {
    void onResponse(Object response);

    void onError(IException e);

    void onServerError(IException e);
}
