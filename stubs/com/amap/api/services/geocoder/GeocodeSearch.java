// Stand-in for the AMap search SDK's GeocodeSearch: every reverse geocode answers (code 1000) with an empty address.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);
        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) { }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Answered later on the main thread, to the listener set by then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The query is never read, so every point gets the same empty address, unlike the
                // real search, which looks up the point it is given.
                if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(), 1000);
            }
        });
    }
}
