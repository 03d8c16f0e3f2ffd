/*
 * Registers one patient with the XML-RPC service on a worker thread. It sends the patient together
 * with the first visit of the given list and passes the service's Response to an
 * ICallbackAsyncTask. Nothing is stored on the device here. The request code is set on the
 * Response on both the success and the failure path.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskRegisterPatientSync extends AsyncTask<Void, Void, Response> {

    private ICallbackAsyncTask _callback;
    private PatientEntity _patient;
    private int _requestCode;
    PatientEntity patientEntity = new PatientEntity();
    List<VisitEntity> visit;

    /**
     * Only the first element of visit is ever sent. The list must be non-null and non-empty, or
     * the send fails before it reaches the service.
     */
    public BgTaskRegisterPatientSync (ICallbackAsyncTask callback, PatientEntity patientvalue,
                                      List<VisitEntity> visit, int requestCode) {
        patientEntity = patientvalue;
        this.visit = visit;
        _callback = callback;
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
            resp = ServiceDomainXMLRPC.getService().savePatient(patientEntity, visit.get(0));
            // The service's Response is passed on unchanged except for requestCode and args.
            resp.requestCode = _requestCode;
            resp.args = _patient;
            return resp;
        }
        catch (Exception e) {
            // Covers an empty or null visit list as well as service errors: the local Response
            // comes back with result false and the message wrapped in an ApplicationException.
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
