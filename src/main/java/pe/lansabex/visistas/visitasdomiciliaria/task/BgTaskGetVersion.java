package pe.lansabex.visistas.visitasdomiciliaria.task;

import android.os.AsyncTask;

import org.jsoup.Jsoup;

import pe.lansabex.visistas.visitasdomiciliaria.BuildConfig;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.ApplicationException;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Constants;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Globals;

/**
 * Looks up the newest published version for Common.hasAppUpdate: the text of the element at
 * Constants.AppPlayStore.SELECT on the app's store page (Globals.playStoreUrl). When the page or
 * the element can't be had, sValue stays "" and no update is offered, so login is never held up.
 */
public class BgTaskGetVersion extends AsyncTask<Void, Void, Response<String>> {

    @Override
    protected Response<String> doInBackground(Void... voids) {
        Response<String> resp = new Response<>();
        try {
            resp.sValue = Jsoup.connect(Globals.playStoreUrl + BuildConfig.APPLICATION_ID + Constants.AppPlayStore.PLAY_GOOGLE_HL)
                    .timeout(Constants.AppPlayStore.TIMEOUT)
                    .userAgent(Constants.AppPlayStore.USER_AGENT)
                    .referrer(Constants.AppPlayStore.REFERRER)
                    .get()
                    .expectFirst(Constants.AppPlayStore.SELECT)
                    .text();
            resp.result = true;
        } catch (Exception e) {
            resp.result = false;
            resp.sValue = "";
            resp.exception = new ApplicationException(e.getMessage());
        }
        return resp;
    }
}
