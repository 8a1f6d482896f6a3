/*
 * Plain data holder for one area, holding a code and a name string.
 */
package com.velnetor.walletlib.http.model;

public class CityInfo {
    public String areacode;
    public String areaname;
}
