/*
 * Uploads a patient verification visit with photography to the XML-RPC service on a worker thread.
 * It then saves the visit through VisitVerificationWithPhotographyDiskRepository on both success
 * and failure. The ICallbackAsyncTask receives the service's Response with the request code
 * attached. If anything throws, it receives a failure Response built here.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskRegisterPatientVerificationWithPhotographySync extends AsyncTask<Void, Void, Response> {

    private ICallbackAsyncTask _callback;
    private PatientEntity _patient;
    private int _requestCode;
    PatientEntity patientEntity = new PatientEntity();
    VisitEntity visit;
    UserEntity user;

    public BgTaskRegisterPatientVerificationWithPhotographySync(ICallbackAsyncTask callback, UserEntity user,
                                                                PatientEntity patientvalue, VisitEntity visitvalue, int requestCode) {
        this.patientEntity = patientvalue;
        this.visit = visitvalue;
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
        // Stands in only when sendPatientVerificationWithPhotography throws; otherwise the
        // service's Response replaces it.
        Response resp = new Response();
        try {
            // get data
           resp = ServiceDomainXMLRPC.getService().sendPatientVerificationWithPhotography(visit, user, patientEntity);
            resp.requestCode = _requestCode;
            resp.args = _patient;
            // The local save follows the upload. If the save throws, the service's Response is
            // reused by the catch, marked failed, and the visit is saved a second time without a
            // sync date.
            VisitVerificationWithPhotographyDiskRepository.getInstance().save(visit);
            return resp;
        }
        catch (Exception e) {
            resp.exception = new ApplicationException(e.getMessage());
            e.printStackTrace();
            resp.result = false;
            resp.requestCode = _requestCode;

            // On failure the visit's sync date is cleared before it is written, so the stored copy
            // shows no completed sync.
            visit.fecha_sincronizacion = "";
            VisitVerificationWithPhotographyDiskRepository.getInstance().save(visit);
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
        // Called in place of onPostExecute after a cancellation, so the callback sees cancelled
        // work only through this hook.
        if (_callback != null) {
            _callback.onCancelled(response);
        }
    }
}
