/*
 * IException with no constructor argument, so its message is always null.
 */
package pe.lansabex.visistas.visitasdomiciliaria.services.exceptions;

public class PatientException implements IException {

    @Override
    public String getMessageException() {
        return null;
    }
}
