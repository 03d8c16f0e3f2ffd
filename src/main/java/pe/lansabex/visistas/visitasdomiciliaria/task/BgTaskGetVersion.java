package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

/**
 * Looks up the newest published version for Common.hasAppUpdate. The version is published only
 * on the app's store page (Constants.AppPlayStore), and this build has no store to read it from,
 * so the task answers at once with a failed Response: sValue stays "" and no update is offered,
 * so login is never held up.
 */
public class BgTaskGetVersion extends AsyncTask<Void, Void, Response<String>> {

    @Override
    protected Response<String> doInBackground(Void... voids) {
        Response<String> resp = new Response<>();
        resp.result = false;
        resp.sValue = "";
        resp.exception = new ApplicationException("No se pudo obtener la versión publicada de la aplicación.");
        return resp;
    }
}
