/*
 * Uploads a list of pregnant-mother records to the remote service off the UI thread and reports
 * the outcome to an ICallbackAsyncTask. AsyncTask first runs onPreExecute on the UI thread. It
 * then runs doInBackground on a worker thread, and finally runs onPostExecute on the UI thread
 * with the Response the background step returned. Both success and failure arrive as a Response
 * tagged with the caller's request code, so one callback can tell several tasks apart.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskSendPregnantMotherDataSync
extends AsyncTask<Void,Void, Response> {

    /**
     * May be null; each forwarding hook checks it first, so the task can run with nobody
     * listening.
     */
    private ICallbackAsyncTask _callback;
    private List<PregnantMotherEntity> _patients;
    private int _requestCode;

    public BgTaskSendPregnantMotherDataSync(ICallbackAsyncTask callback, List<PregnantMotherEntity> patients, int requestCode) {
        _callback      = callback;
        _patients      = patients;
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
        // Kept for the failure path: if sendPregnantMother throws, the assignment below never
        // completes and the catch block fills in this fresh object instead.
        Response __response = new Response();
        try {
            __response = ServiceDomainXMLRPC.getService().sendPregnantMother(_patients);
            __response.requestCode    = _requestCode;
            return __response;
        } catch (Exception e) {
            // Failure is reported in the Response rather than thrown. The message is wrapped in
            // ApplicationException, with an empty affected list, result false, and the same
            // request code as on success.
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
