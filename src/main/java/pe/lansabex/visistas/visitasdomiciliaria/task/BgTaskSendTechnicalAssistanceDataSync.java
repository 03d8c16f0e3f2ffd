/*
 * Sends a list of technical-assistance records to the remote service on a worker thread. It
 * reports the result to an optional ICallbackAsyncTask on the UI thread. The success Response
 * carries the request code and the same list in args, so the callback can act on exactly the
 * records that were sent. Any exception becomes a failed Response instead of escaping
 * doInBackground.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskSendTechnicalAssistanceDataSync
extends AsyncTask<Void,Void, Response> {

    private ICallbackAsyncTask _callback;
    /**
     * Held by reference; the same list is handed to the service and returned in args.
     */
    private List<TechnicalAssistanceEntity> _technicalAssistances;
    private int _requestCode;

    public BgTaskSendTechnicalAssistanceDataSync(ICallbackAsyncTask callback, List<TechnicalAssistanceEntity> assistances, int requestCode) {
        _callback           = callback;
        _technicalAssistances  = assistances;
        _requestCode        = requestCode;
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
            __response = ServiceDomainXMLRPC.getService().sendTechnicalAssistances(_technicalAssistances);
            __response.requestCode    = _requestCode;
            __response.args     = _technicalAssistances;
            return __response;
        } catch (Exception e) {
            // The failure Response gets the wrapped message, an empty affected list, result false
            // and the request code. args is left as a new Response has it.
            __response.exception    = new ApplicationException(e.getMessage());
            e.printStackTrace();
            __response.affected   = new ArrayList<>();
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
    protected void onProgressUpdate(Void... values) { }

    @Override
    protected void onCancelled(Response Response) { }
}
