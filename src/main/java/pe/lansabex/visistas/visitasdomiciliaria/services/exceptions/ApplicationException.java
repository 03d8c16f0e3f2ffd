/*
 * IException that stores the message given at construction and returns it unchanged from
 * getMessageException.
 */
package pe.lansabex.visistas.visitasdomiciliaria.services.exceptions;

public class ApplicationException implements IException {

    private String _error;

    public ApplicationException(String error) {
        _error = error;
    }

    @Override
    public String getMessageException() {
        return _error;
    }
}
