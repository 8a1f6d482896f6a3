// Stand-in for the AMap location SDK's AMapLocationClientOption: the stand-in client always reports once,
// with the address parts it has, so the settings change nothing.
package com.amap.api.location;

public class AMapLocationClientOption {
    public void setOnceLocation(boolean once) { }
    public void setNeedAddress(boolean needAddress) { }
}
