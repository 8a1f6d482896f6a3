// Stand-in for the AMap search SDK's PoiSearch: every search answers (code 1000) with no places.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    public static class Query {
        public Query(String keyword, String type, String city) { }

        public void setPageSize(int size) { }
        public void setPageNum(int num) { }
        public void setCityLimit(boolean cityLimit) { }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) { }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);
        void onPoiItemSearched(PoiItem item, int code);
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) { this.query = query; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void setBound(SearchBound bound) { }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(new PoiResult(query), 1000);
            }
        });
    }
}
