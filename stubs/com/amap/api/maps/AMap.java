// Stand-in for the AMap map SDK's AMap: keeps the camera and markers; a camera move is reported to the listener.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private OnCameraChangeListener cameraListener;

    public UiSettings getUiSettings() { return uiSettings; }
    public void setTrafficEnabled(boolean enabled) { }
    public void setMapType(int type) { }
    public void setMyLocationEnabled(boolean enabled) { }
    /**
     * The listener is dropped, so no map tap is ever reported, unlike the real map, which reports
     * each tap on it.
     */
    public void setOnMapClickListener(OnMapClickListener listener) { }
    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraListener = listener; }

    public void moveCamera(CameraUpdate update) {
        final CameraPosition moved = update.position;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) { return new Marker(options.getPosition()); }
}
