// Stand-in for the AMap location SDK's AMapLocationClient: reports the location set in the system property
// "amap.location" ("lat,lon,province,city,cityCode,street") or in the field location, else "no location" (error 12).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** The location every client reports; null means no location. */
    public static AMapLocation location = fromProperty(System.getProperty("amap.location"));

    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) { }

    /**
     * The option is ignored, unlike the real client, which keeps reporting at intervals unless it
     * is set to locate once; here each startLocation gives exactly one report.
     */
    public void setLocationOption(AMapLocationClientOption option) { }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) return;
                AMapLocation l = location;
                if (l == null) {
                    l = new AMapLocation("stub");
                    l.setErrorCode(12);
                    l.setErrorInfo("no location");
                }
                listener.onLocationChanged(l);
            }
        });
    }

    public void stopLocation() { started = false; }

    public void onDestroy() { started = false; listener = null; }

    private static AMapLocation fromProperty(String value) {
        if (value == null || value.isEmpty()) return null;
        String[] p = value.split(",", -1);
        AMapLocation l = new AMapLocation("stub");
        l.setLatitude(Double.parseDouble(p[0]));
        l.setLongitude(Double.parseDouble(p[1]));
        if (p.length > 2) l.setProvince(p[2]);
        if (p.length > 3) l.setCity(p[3]);
        if (p.length > 4) l.setCityCode(p[4]);
        if (p.length > 5) l.setStreet(p[5]);
        return l;
    }
}
