/*
 * Uploads a pregnant mother's verification visit with photography to the XML-RPC service on a
 * worker thread. It stores the visit through
 * PregnantMotherVisitVerificationWithPhotographyDiskRepository after success and after failure.
 * The ICallbackAsyncTask gets the service's Response tagged with the request code. If any
 * exception occurs, it gets a failure Response built in the catch instead. Callback hooks run on
 * the main thread.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitVerificationWithPhotographyDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskRegisterPregnantMotherVerificationWithPhotographySync extends AsyncTask<Void, Void, Response> {

    private ICallbackAsyncTask _callback;
    private PatientEntity _patient;
    private int _requestCode;
    PatientEntity patientEntity = new PatientEntity();
    VisitEntity visit;
    UserEntity user;

    public BgTaskRegisterPregnantMotherVerificationWithPhotographySync(ICallbackAsyncTask callback, UserEntity user,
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
        // Kept as the returned Response only when the upload throws; otherwise it is replaced by
        // the service's own Response.
        Response resp = new Response();
        try {
            // get data
           resp = ServiceDomainXMLRPC.getService().sendPregnantMotherVerificationWithPhotography(visit, user, patientEntity);
            resp.requestCode = _requestCode;
            resp.args = _patient;
            // Saving comes after the upload. A throw here sends control to the catch, which marks
            // the service's Response failed and saves the visit once more with the sync date
            // cleared.
            PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().save(visit);
            return resp;
        }
        catch (Exception e) {
            resp.exception = new ApplicationException(e.getMessage());
            e.printStackTrace();
            resp.result = false;
            resp.requestCode = _requestCode;
            // The sync date is cleared before the failure-path save, so the stored visit does not
            // carry one.
            visit.fecha_sincronizacion = "";
            PregnantMotherVisitVerificationWithPhotographyDiskRepository.getInstance().save(visit);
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
        // Invoked instead of onPostExecute when the task is cancelled; the callback then gets the
        // cancelled task's Response here.
        if (_callback != null) {
            _callback.onCancelled(response);
        }
    }
}
