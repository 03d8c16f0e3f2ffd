/*
 * Lifecycle hooks that the background tasks forward to on the UI thread, with results delivered as
 * a Response.
 */
package pe.lansabex.visistas.visitasdomiciliaria.task;

import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public interface ICallbackAsyncTask {

    void onPreExecute();

    void onPostExecute(Response Response);

    void onProgressUpdate();

    void onCancelled(Response Response);
}
