// Stand-in for the AMap map SDK's MarkerOptions.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    /**
     * Ignored here, whereas AMap keeps the icon.
     */
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
    public MarkerOptions draggable(boolean draggable) { return this; }
    public LatLng getPosition() { return position; }
}
