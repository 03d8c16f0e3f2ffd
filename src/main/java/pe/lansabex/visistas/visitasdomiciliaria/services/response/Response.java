/*
 * Mutable outcome holder for service calls: a success flag, affected and failed payloads, spare
 * values, a request code, an IException and a timeout flag that starts false.
 */
package pe.lansabex.visistas.visitasdomiciliaria.services.response;

import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;

public class Response<T> {
    public boolean result;

    public Object affected;

    public Object failed;

    public int iValue;
    public String sValue;
    public Object args;
    public IException exception;

    public int requestCode;

    public boolean timeout = false;
}
