// Stand-in for the AMap search SDK's input Tip (the stand-in gives none).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private LatLonPoint point;
    private String name, address, adcode;

    public LatLonPoint getPoint() { return point; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getAdcode() { return adcode; }
}
