// Stand-in for the AMap search SDK's RegeocodeAddress: the stand-in's answer is an address with no parts and no places.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    public String getFormatAddress() { return null; }
    public String getTownship() { return null; }
    public String getCityCode() { return null; }
    public List<PoiItem> getPois() { return new ArrayList<PoiItem>(); }
}
