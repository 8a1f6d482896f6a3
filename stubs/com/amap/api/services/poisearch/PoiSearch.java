// Stand-in for the AMap search SDK's PoiSearch: every search answers (code 1000); the first page of a search for the
// street of the location that AMapLocationClient reports finds that place, any other search finds nothing.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    public static class Query {
        final String keyword;
        int pageNum;

        public Query(String keyword, String type, String city) { this.keyword = keyword; }

        public void setPageSize(int size) { }
        public void setPageNum(int num) { pageNum = num; }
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

    /**
     * The bound is ignored, so no search here is limited to an area around a point as it is in the
     * real SDK.
     */
    public void setBound(SearchBound bound) { }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = new PoiResult(query);
                AMapLocation here = AMapLocationClient.location;
                if (here != null && query.pageNum == 0 && query.keyword != null && query.keyword.equals(here.getStreet())) {
                    PoiItem place = new PoiItem("here", new LatLonPoint(here.getLatitude(), here.getLongitude()), here.getStreet(), "");
                    place.setCityName(here.getCity());
                    place.setAdName("");
                    result.getPois().add(place);
                }
                if (listener != null) listener.onPoiSearched(result, 1000);
            }
        });
    }
}
