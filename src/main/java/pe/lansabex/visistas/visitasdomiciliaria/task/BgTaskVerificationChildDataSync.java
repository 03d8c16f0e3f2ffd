/*
 * Asks the remote service to add a child to a verification on a worker thread. The child is
 * identified by a verification id and a document number, and the request is sent with a user
 * entity. Unlike the send tasks, the callback is a VerificationAddChildActivity rather than an
 * ICallbackAsyncTask. All four lifecycle hooks forward to it, including progress and cancellation.
 * The Response holds the request code; on failure it also holds the wrapped exception and result
 * false.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.VerificationAddChildActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PersonDataEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskVerificationChildDataSync
extends AsyncTask<Void,Void, Response> {

    /**
     * Null-checked before every forward, so the task may run without a screen attached.
     */
    private VerificationAddChildActivity _callback;
    private PatientEntity _patient;
    private int _requestCode;
    int id_verificacion;
    String numeroDocumento;
    UserEntity userEntity= new UserEntity();
    PersonDataEntity personData = new PersonDataEntity();

    public BgTaskVerificationChildDataSync(int id_verificacion, String numeroDocumento, UserEntity userEntity, VerificationAddChildActivity callback, PatientEntity patient, int requestCode) {
        this.id_verificacion = id_verificacion;
        this.numeroDocumento = numeroDocumento;
        this.userEntity = userEntity;
        _callback      = callback;
        _patient       = patient;
        _requestCode   = requestCode;
    }

    @Override
    protected void onPreExecute() {
        if (_callback != null) {
            _callback.onPreExecute();
        }
    }

    @Override
    protected Response doInBackground(Void... voids) {
        Response __response = new Response();

        try {
            // Only the id, the document number and the user reach the service, and args is not set
            // on the returned Response.
            __response = ServiceDomainXMLRPC.getService().addChildForVerification(id_verificacion, numeroDocumento, userEntity);
            __response.requestCode    = _requestCode;

            return __response;
        } catch (Exception e) {
            // Unlike the send tasks, this failure path leaves affected as a new Response has it.
            __response.exception    = new ApplicationException(e.getMessage());
            e.printStackTrace();
            __response.result     = false;
            __response.requestCode    = _requestCode;
            return __response;
        }
    }

    @Override
    protected void onPostExecute(Response Response) {
        if (_callback != null) {
            _callback.onPostExecute(Response);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (_callback != null) {
            _callback.onProgressUpdate();
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute when the task was cancelled, so the activity
     * learns of cancellation only through this hook.
     */
    @Override
    protected void onCancelled(Response Response) {
        if (_callback != null) {
            _callback.onCancelled(Response);
        }
    }
}
