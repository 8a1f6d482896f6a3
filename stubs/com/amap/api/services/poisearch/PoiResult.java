// Stand-in for the AMap search SDK's PoiResult: the query asked and the places found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final PoiSearch.Query query;

    PoiResult(PoiSearch.Query query) { this.query = query; }

    public PoiSearch.Query getQuery() { return query; }
    private final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();

    public ArrayList<PoiItem> getPois() { return pois; }
}
