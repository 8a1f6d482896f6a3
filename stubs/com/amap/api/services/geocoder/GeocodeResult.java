// Stand-in for the AMap search SDK's GeocodeResult (the stand-in geocoder finds nothing).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
