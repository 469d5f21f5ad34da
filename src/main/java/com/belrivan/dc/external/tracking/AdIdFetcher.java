/*
 * Fetches the Google Play services advertising ID inside an AsyncTask, since getAdvertisingIdInfo
 * blocks and must not run on the main thread. Any failure leaves adId at its initial value. No
 * onPostExecute is defined, so callers get the result only through the AsyncTask API.
 */
package com.belrivan.dc.external.tracking;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdFetcher extends AsyncTask<Void, Void, String> {
    Context context;

    public AdIdFetcher(Context context) {
        this.context = context;
    }

    protected String fetchAdId(Void... params) {
        String adId = "";
        try {
            // Every Exception and Throwable is swallowed, so the task never fails and returns
            // whatever adId held.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            adId = adInfo.getId();
        } catch (Exception e) {
        } catch (Throwable th) {
        }
        return adId;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchAdId(params);
    }
}
