/*
 * Response model wrapping a list of CityInfo entries and nothing else.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

public class CityListResult extends BaseModel{
    public List<CityInfo> cityList;
}
