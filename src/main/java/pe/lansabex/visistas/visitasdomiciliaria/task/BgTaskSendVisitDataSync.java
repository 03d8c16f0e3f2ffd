/*
 * Uploads a caller-supplied list of server visit records for one patient on a worker thread and
 * delivers the outcome to an optional ICallbackAsyncTask. The visits and the patient are both
 * passed to sendVisits. On success the patient also goes back in args, so the callback can link
 * the reply to its owner. Errors are caught and turned into a Response with result false and the
 * same request code, so doInBackground returns a Response rather than throwing.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisit;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskSendVisitDataSync
extends AsyncTask<Void,Void, Response> {

    private ICallbackAsyncTask _callback;
    /**
     * Passed to the service as given; this task does not build, filter or change them.
     */
    private List<StructRecordServerVisit> _visits;
    private PatientEntity _patient;
    private int _requestCode;

    public BgTaskSendVisitDataSync(ICallbackAsyncTask callback, List<StructRecordServerVisit> visits, PatientEntity patient, int requestCode) {
        _callback   = callback;
        _visits     = visits;
        _patient    = patient;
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
        Response __response = new Response();
        try {
            __response = ServiceDomainXMLRPC.getService().sendVisits(_visits, _patient);
            __response.requestCode    = _requestCode;
            __response.args     = _patient;
            return __response;
        } catch (Exception e) {
            // The failure path mirrors the other send tasks: wrapped message, empty affected list,
            // result false and the request code. No patient is put in args here.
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
