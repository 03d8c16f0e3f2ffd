/*
 * Looks up a person's data through the XML-RPC service on a worker thread for
 * RegisterChildToLocateActivity. That activity supplies the document type and number and also
 * receives the result. The period sent is taken from the user and chosen by periodoUbicacion. The
 * task's pre-execute, post-execute, progress and cancel hooks are passed on to the matching
 * methods of the activity.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import pe.lansabex.visistas.visitasdomiciliaria.activitys.RegisterChildToLocateActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PersonDataEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;

public class BgTaskPersonDataDataSync extends AsyncTask<Void, Void, PersonDataEntity> {
	PersonDataEntity personData = new PersonDataEntity();
	private RegisterChildToLocateActivity _callback;
	private PatientEntity _patient;
	private int _requestCode;


	String periodoUbicacion;
	UserEntity user = new UserEntity();
	UserEntity userEntity;

	public BgTaskPersonDataDataSync (String periodoUbicacion, UserEntity user, RegisterChildToLocateActivity callback, PatientEntity patient,
									int requestCode) {
		this.periodoUbicacion = periodoUbicacion;
		this.userEntity = user;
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
	protected PersonDataEntity doInBackground(Void... soids) {
		PersonDataEntity obj = new PersonDataEntity();

		try {
			// periodoUbicacion "1" selects the user's period and any other value selects
			// periodClosed. For example, "1" sends period.month as it is and period.year through
			// String.valueOf, while "2" sends the same two fields of periodClosed.
			personData = ServiceDomainXMLRPC.getService()
					.getPersonData(userEntity
							, (periodoUbicacion.equals("1"))
					? userEntity.period.month
					: userEntity.periodClosed.month
							, String.valueOf((periodoUbicacion.equals
					("1"))
							? userEntity.period.year
					: userEntity.periodClosed.year)
							, _callback.getTipoDocumento().key, _callback.getNumeroDocumento());
			return personData;
		}catch (Exception e) {
			e.printStackTrace();
			
			return obj;
		}
	}

	@Override
	protected void onPostExecute(PersonDataEntity result) {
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
	protected void onCancelled(PersonDataEntity response) {
		if (_callback != null) {
			_callback.onCancelled(response);
		}
	}
}
