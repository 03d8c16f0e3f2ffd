/*
 * Reads one pregnant mother's stored visits from the on-device repository and uploads them to the
 * remote service on a worker thread. The outcome is reported back through an optional
 * ICallbackAsyncTask. The disk read and the upload both run inside doInBackground, so a failure in
 * either ends in the same catch block. On success the Response carries the caller's request code
 * and the patient in args, so the callback knows whose visits were sent.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import java.util.ArrayList;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherVisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPregnantMotherSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public class BgTaskSendPregnantMotherVisitDataSync
extends AsyncTask<Void,Void, Response> {

    /**
     * Null-checked before every forward, so the task may run without a listener.
     */
    private ICallbackAsyncTask _callback;
    private PregnantMotherEntity _patient;
    private int _requestCode;

    public BgTaskSendPregnantMotherVisitDataSync(ICallbackAsyncTask callback, PregnantMotherEntity patient, int requestCode) {
        _callback   = callback;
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
            // The specification built from _patient selects which disk records are read, and that
            // list goes straight to sendPregnantMotherVisits.
            __response = ServiceDomainXMLRPC.getService().sendPregnantMotherVisits(PregnantMotherVisitDiskRepository.getInstance().read(new VisitByPregnantMotherSpecification(_patient)));
            __response.requestCode    = _requestCode;
            __response.args     = _patient;
            return __response;
        } catch (Exception e) {
            // __response is still the new Response from the start here, because the throwing call
            // never returned. args stays unset on this path, unlike on success.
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
