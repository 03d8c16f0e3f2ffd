/*
 * Fetches a patient's visit history from the XML-RPC service on a worker thread and hands it to an
 * ICallbackAsyncTask. The callback is told before the work starts and gets a Response when it
 * ends. doInBackground fills result, affected and requestCode on that Response, so the callback
 * can tell which request finished and whether it worked.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskGetVisitHistory extends AsyncTask<Void, Void, Response> {

    private ICallbackAsyncTask _callback;
    private PatientEntity _patient;
    private int _requestCode;

    public BgTaskGetVisitHistory(ICallbackAsyncTask callback, PatientEntity patient, int requestCode) {
        _callback = callback;
        _patient = patient;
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
            List<VisitEntity> visits = ServiceDomainXMLRPC.getService().getVisits(_patient);
            // Points each returned visit at the requested patient before the list goes out as
            // affected; if getVisits returns null, this loop throws and the catch reports a
            // failure.
            for (VisitEntity visit : visits) {
                visit.patient = _patient;
            }
            resp.result = true;
            resp.affected = visits;
            resp.requestCode = _requestCode;
            return resp;
        }
        catch (Exception e) {
            // Any exception becomes result false, with its message wrapped in an
            // ApplicationException; affected is not assigned on this path.
            resp.exception = new ApplicationException(e.getMessage());
            e.printStackTrace();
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
        if (_callback != null) {
            _callback.onProgressUpdate();
        }
    }

    @Override
    protected void onCancelled(Response response) {
        if (_callback != null) {
            _callback.onCancelled(response);
        }
    }
}
