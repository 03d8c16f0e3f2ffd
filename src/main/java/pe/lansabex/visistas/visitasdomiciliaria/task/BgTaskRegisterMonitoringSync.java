/*
 * Sends one monitoring visit to the XML-RPC service on a worker thread, then stores the visit
 * through VisitMonitoringDiskRepository whether or not the send worked. The service's Response
 * goes to the ICallbackAsyncTask with the request code set. If anything throws, a failure Response
 * is built and returned instead. The callback hooks run on the main thread before and after the
 * background work.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskRegisterMonitoringSync extends AsyncTask<Void, Void, Response> {

    private ICallbackAsyncTask _callback;
    private PatientEntity _patient;
    private int _requestCode;
    PatientEntity patientEntity = new PatientEntity();
    VisitEntity visit;
    UserEntity user;

    public BgTaskRegisterMonitoringSync(ICallbackAsyncTask callback, UserEntity user, PatientEntity
            patientvalue, VisitEntity visitvalue, int requestCode) {
        patientEntity = patientvalue;
        visit = visitvalue;
        this.user = user;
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
        // Replaced by the service's Response once sendMonitoring returns; it stays the result only
        // if the send itself throws.
        Response resp = new Response();
        try {
            // get data
           resp = ServiceDomainXMLRPC.getService().sendMonitoring(visit, user, patientEntity);
            resp.requestCode = _requestCode;
            resp.args = _patient;
            // The visit is saved only after the send returns. If this save throws, the catch marks
            // the service's Response as failed and saves the visit again with its sync date
            // cleared.
            VisitMonitoringDiskRepository.getInstance().save(visit);
            return resp;
        }
        catch (Exception e) {
            resp.exception = new ApplicationException(e.getMessage());
            e.printStackTrace();
            resp.result = false;
            resp.requestCode = _requestCode;

            // Clears the sync date before the local save, so the stored visit does not keep a sync
            // date after a failed send.
            visit.fecha_sincronizacion = "";
            VisitMonitoringDiskRepository.getInstance().save(visit);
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
        // Reached instead of onPostExecute when the task is cancelled; the local save in
        // doInBackground may already have run by then.
        if (_callback != null) {
            _callback.onCancelled(response);
        }
    }
}
