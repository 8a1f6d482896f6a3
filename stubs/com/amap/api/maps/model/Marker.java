// Stand-in for the AMap map SDK's Marker: a position on the stand-in map.
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;

    public Marker(LatLng position) { this.position = position; }

    public void setPosition(LatLng position) { this.position = position; }
}
