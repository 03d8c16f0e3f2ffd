/*
 * Sends a list of patients to the XML-RPC service in one call on a worker thread. Its Response,
 * tagged with the request code, goes to the ICallbackAsyncTask's onPostExecute. Nothing returned
 * is written to the local repositories, and progress and cancellation are not passed on to the
 * callback.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskSendPatientDataSync extends AsyncTask<Void, Void, Response> {
    // interaface of callback
    private ICallbackAsyncTask _callback;
    // list patient
    private List<PatientEntity> _patients;
    private int _requestCode;

    public BgTaskSendPatientDataSync(ICallbackAsyncTask callback, List<PatientEntity> patients, int requestCode) {
        _callback = callback;
        _patients = patients;
        _requestCode = requestCode;
    }

    @Override
    protected void onPreExecute() {
        if (_callback != null) {
            _callback.onPreExecute();
        }
    }

    @Override
    protected Response doInBackground(Void... voids) {
        Response resp = new Response();
        try {
            // get data
           resp = ServiceDomainXMLRPC.getService().sendPatients(_patients);
            // The service's Response is returned as it is, apart from the request code.
            resp.requestCode = _requestCode;
            return resp;
        }
        catch (Exception e) {
            resp.exception = new ApplicationException(e.getMessage());
            e.printStackTrace();
            // On any exception, affected becomes an empty list and result false, and the message
            // is wrapped in an ApplicationException.
            resp.affected = new ArrayList<>();
            resp.result = false;
            resp.requestCode = _requestCode;
            return resp;
        }
    }

    @Override
    protected void onPostExecute(Response result) {
        if (_callback != null) {
            _callback.onPostExecute(result);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    /**
     * Empty, so when the task is cancelled onPostExecute is skipped and the callback hears
     * nothing.
     */
    @Override
    protected void onCancelled(Response response) {
    }
}
