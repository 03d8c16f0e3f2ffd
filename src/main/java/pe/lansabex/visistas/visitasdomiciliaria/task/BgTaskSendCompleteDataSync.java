/*
 * Uploads a batch of patients to the XML-RPC service on a worker thread and records accepted ones
 * in the local disk repositories. The role of the first patient's user decides the path.
 * Coordinators and nominal-register managers register patients one by one, each with its first
 * stored visit. Every other role sends the whole list in one call. The Response, tagged with the
 * request code, goes only to the callback's onPostExecute; progress and cancellation are not
 * passed on.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.VisitDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientCoordinadorSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;

public class BgTaskSendCompleteDataSync extends AsyncTask<Void, Void, Response> {
    // interaface of callback
    private ICallbackAsyncTask _callback;
    // list patient
    private List<PatientEntity> _patients;
    private int _requestCode;

    public BgTaskSendCompleteDataSync(ICallbackAsyncTask callback, List<PatientEntity> patients, int requestCode) {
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
        // Holds the result handed back. On the per-patient path each service call overwrites it,
        // so an exception mid-loop leaves the last call's Response to be marked failed in the
        // catch.
        Response resp = new Response();
        // An empty patient list makes get(0) throw and ends in the catch as a failure with an
        // empty affected list.
        try {
            //Validar si es coordinador
            //coordinador o responsable de padron nominal
            if (_patients.get(0).user.coRol.equals(Common.ROL_COORDINADOR) || _patients.get(0).user.coRol.equals(Common.ROL_RESPONSABLE_PADRON_NOMINAL)){

                        // Patients are sent one at a time. After the loop resp holds the first
                        // rejected patient's result, or the last result when none was rejected.
                        // A throw stops the loop, and patients already handled stay saved.
                        Response failed = null;
                        for(PatientEntity patientEntity : _patients){

                            // Reads the visits stored for this patient and sends the first one
                            // with the patient; an empty list throws and stops the whole batch in
                            // the catch.
                            List<VisitEntity> visit = VisitDiskRepository.getInstance().read(new VisitByPatientCoordinadorSpecification(patientEntity));
                            resp = ServiceDomainXMLRPC.getService().savePatient(patientEntity, visit.get(0));
                            // Acceptance needs both result true and an empty failed list. For
                            // example, result true with one entry in failed counts as a rejection,
                            // and nothing is saved for that patient.
                            if(resp.result && ((List) resp.failed).size() == 0){
                                // The id assigned by the server arrives in iValue and replaces the
                                // local id before the patient is saved.
                                patientEntity.id = String.valueOf(resp.iValue);
                                patientEntity.created = (patientEntity.modified);
                                patientEntity.estado_coordinador = "1";
                                PatientDiskRepository.getInstance().save(patientEntity);

                                // The first visit is linked to the patient that now carries the
                                // server id and is marked "Registrado". Then the whole visit list
                                // is saved.
                                visit.get(0).patient = patientEntity;
                                visit.get(0).estado = "Registrado";
                                VisitDiskRepository.getInstance().save(visit);
                            } else if (failed == null) {
                                failed = resp;
                            }
                        }
                        if (failed != null) {
                            resp = failed;
                        }
            }else{
                // Other roles send all patients in one call, and only the patients the service
                // returns in affected are saved on the device.
                resp = ServiceDomainXMLRPC.getService().sendPatients(_patients);

                //save in the BD
                if (resp.result) {
                    if (((List<PatientEntity>) resp.affected).size() > 0) {
                        for (PatientEntity patient : (List<PatientEntity>) resp.affected) {
                            // created is set to modified before each save, as on the per-patient
                            // path.
                            patient.created = (patient.modified);
                            PatientDiskRepository.getInstance().save(patient);
                        }
                    }
                }
            }

            // The request code is set last, so it lands on whichever Response the branch above
            // left in resp.
            resp.requestCode = _requestCode;

            return resp;
        }
        catch (Exception e) {
            resp.exception = new ApplicationException(e.getMessage());
            e.printStackTrace();
            // affected is replaced with an empty list, so a failure Response never carries results
            // from a partly finished batch.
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
     * Left empty, and AsyncTask calls this instead of onPostExecute, so a cancelled task notifies
     * the callback of nothing.
     */
    @Override
    protected void onCancelled(Response response) {
    }
}
