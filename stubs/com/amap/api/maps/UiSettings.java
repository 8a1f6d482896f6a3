// Stand-in for the AMap map SDK's UiSettings: the stand-in map has no controls to switch.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) { }
    public void setMyLocationButtonEnabled(boolean enabled) { }
}
