/*
 * IException holding a login error message, returned exactly as it was passed to the constructor.
 */
package pe.lansabex.visistas.visitasdomiciliaria.services.exceptions;

public class LoginException implements IException {

    private String _error;

    public LoginException(String error) {
        _error = error;
    }

    @Override
    public String getMessageException() {
        return _error;
    }
}
