/*
 * Plain data holder for one area code and name, shaped the same as CityInfo.
 */
package com.velnetor.walletlib.http.model;

public class ProvinceInfo {
    public String areacode;
    public String areaname;
}
