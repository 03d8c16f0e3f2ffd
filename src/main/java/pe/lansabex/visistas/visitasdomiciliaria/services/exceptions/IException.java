/*
 * Error contract whose implementations each expose a single message string.
 */
package pe.lansabex.visistas.visitasdomiciliaria.services.exceptions;

public interface IException {

    String getMessageException();

}
