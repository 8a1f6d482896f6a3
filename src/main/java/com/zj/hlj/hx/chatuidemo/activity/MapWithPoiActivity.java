/*
 * Lets the user pick a place on an AMap map and hands its latitude, longitude and address back to
 * the calling activity as an OK result. At start it locates the device, centers the map and a
 * marker there, and runs a paged keyword POI search for the street within the city. A user drag
 * reverse-geocodes the new center and lists the nearby POIs, while typed text fetches input tips
 * whose selection moves the camera and searches around that point. Boolean flags tell the
 * camera-finish callback which moves came from the code, so only free drags start a
 * reverse-geocode. The shared poiItems list backs the RecyclerView, and the chosen row fills lat,
 * lon and address for the send button.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.base.android.dialog.SweetAlertDialog;
import com.zj.hlj.hx.chatuidemo.EndlessRecyclerOnScrollListener;
import com.zj.hlj.hx.chatuidemo.adapter.MapPoiListAdapter;
import com.zj.hlj.util.GooleMapUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

public class MapWithPoiActivity extends BaseActivity {

    /**
     * Fetched once from mMapView in initView; every camera move, marker and listener in this
     * activity goes through it.
     */
    private AMap aMap;
    private MapView mMapView;
    private UiSettings mUiSettings;

    private RecyclerView recyclerView;
    private TextView searchNullTv;

    //搜索框
    private AutoCompleteTextView searchText;
    /**
     * Latest tip list from the input-tips callback; its order matches the drop-down rows, so a row
     * position indexes straight into it.
     */
    private List<Tip> autoTips;
    //记录滚动的索引
    private int searchPage = 0;//搜索页
    /**
     * Set by searchPoi from the chosen tip; searchList runs one extra search bounded around it and
     * then nulls it, so later pages do not repeat that bounded search.
     */
    private LatLonPoint searchLatlonPoint;
    /**
     * Created on the first successful location and then only repositioned; onCameraChange keeps it
     * at the camera target so it stays at screen center.
     */
    private Marker marker;

    /**
     * Each flag marks a camera move made by the code; onCameraChangeFinish skips the
     * reverse-geocode while any is true and then clears all four.
     */
    private boolean isReBackLocation = false;//是否点击重新定位
    /**
     * Also tells onPoiSearched whether to put firstItem ahead of the keyword results.
     */
    private boolean isInputKeySearch = false;//是否是输入提示搜索
    /**
     * Only the first successful tips result forces the drop-down open.
     */
    private boolean isfirstinput = true;//检测到第一个字符输入
    /**
     * Starts true so the camera move made by the first location fix does not trigger a
     * reverse-geocode.
     */
    private boolean islocation = true;//是否定位标示

    /**
     * Set on a list-row tap so the camera move it causes keeps the current list instead of
     * replacing it.
     */
    private boolean isItemClick = false;

    private InputMethodManager inputMethodManager;
    //发送地址
    private String address = "";
    /**
     * Both stay 0.0, and address stays empty, until initSendAddress runs for some POI; the send
     * button returns whatever they hold.
     */
    private double lat = 0.0;//纬度
    private double lon = 0.0;//经度

    /**
     * Shown on create and for every page-0 keyword search; dismissed by the location callback and
     * by every POI search result.
     */
    private SweetAlertDialog dialog;

    /**
     * Keyword and city of the last searchList call, reused by the load-more handler to fetch
     * further pages; a reverse-geocode sets them to the township and city code found there.
     */
    private String road = "";//街道地址

    private String cityCode = "";//城市编码

    private MapPoiListAdapter adapter;
    /**
     * Passed to the adapter's constructor; the code changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * A PoiItem made from the chosen tip; onPoiSearched puts it first when the first keyword
     * result has a different title.
     */
    private PoiItem firstItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_poi_layout);
        changeStatusBarColor();

        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before initView calls getMap; the
        // other lifecycle overrides forward their events the same way.
        mMapView.onCreate(savedInstanceState);

        dialog = new SweetAlertDialog(this);
        dialog.setMessage("请稍候...");
        dialog.setCanceledOnTouchOutside(true);
        // Stays up until the first location callback dismisses it.
        dialog.show();

        // initView must run first, since initListener uses aMap, mUiSettings and the adapter that
        // it creates.
        initView();
        initListener();
    }

    /**
     * 初始化AMap对象
     */
    private void initView() {
        // Guard so the map and its UI settings are obtained only once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        //关闭路况
        aMap.setTrafficEnabled(false);
        //普通地图模式
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        searchNullTv = (TextView) findViewById(R.id.searchNullTv);

        searchText = (AutoCompleteTextView) findViewById(R.id.searchText);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //获取系统服务，提供对事件输入系统的访问。
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //创建布局管理
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        adapter = new MapPoiListAdapter(poiItems);
        recyclerView.setAdapter(adapter);
        // Each load-more asks for the next page of the last keyword and city; since searchPage is
        // then non-zero, onPoiSearched appends instead of replacing.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                searchPage++;
                searchList(road, searchPage, cityCode);
            }
        });
        // Started only after the adapter exists, because the location callback uses it and the
        // list views.
        location();
    }

    private void location() {
        // The same callback handles the first fix and every tap on the re-locate button.
        GooleMapUtils.getInstence().init(this, new GooleMapUtils.GetGooleMapListener() {
            @Override
            public void onMapListener(String location, AMapLocation loctionInfo, boolean isSuccess) {
                if (isSuccess) {
                    //定位成功
                    if (TextUtils.isEmpty(loctionInfo.getCityCode()) || TextUtils.isEmpty(loctionInfo.getStreet())) {
                        poiItems.clear();
                        searchNullTv.setVisibility(View.VISIBLE);
                        searchNullTv.setText("定位失败，数据异常!");
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        searchNullTv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Reset so the street search replaces the list instead of appending to it.
                        searchPage = 0;
                        searchList(loctionInfo.getStreet(), searchPage, loctionInfo.getCityCode());
                        //重新定位 移动到指定位置
                        moveMapCamera(loctionInfo.getLatitude(), loctionInfo.getLongitude());
                        //设置地点标记
                        addmark(loctionInfo.getLatitude(), loctionInfo.getLongitude());
                        road = loctionInfo.getStreet();
                        cityCode = loctionInfo.getCityCode();
                        // Resets adapter.post, the same field the row-tap handler sets to the
                        // tapped row's position.
                        adapter.post = 0;
                    }
                } else {
                    poiItems.clear();
                    searchNullTv.setVisibility(View.VISIBLE);
                    searchNullTv.setText("定位失败,请先确认是否已经开启权限！");
                    recyclerView.setVisibility(View.GONE);
                    ToastUtil.showToast(MapWithPoiActivity.this, "定位失败");
                }
                // Runs on success and on failure, so the start-up dialog never stays open after a
                // location answer.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置地图监听器
     */
    private void initListener() {
        //设置可视范围改变事件的监听器
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                hideSoftKeyboard(); //如果输入法键盘存在，则隐藏
                /**
                 * item滑动后加载数据，item的点击，输入查询，定位不获取目标中心点的位置作为查询目标
                 */
                if (!isItemClick && !isInputKeySearch && !islocation && !isReBackLocation) {
                    // Clears an old keyword so the box does not show text unrelated to the
                    // drag-based list; onPoiSearched also reads this text.
                    if (!TextUtils.isEmpty(searchText.getText().toString())) {//输入框重置
                        searchText.getText().clear();
                    }
                    //地图移动后，发起目标坐标周围查询
                    searchPage = 0;//重置查询页数
                    latSearchList(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
                // Cleared after every finish, so each flag suppresses only the next camera finish.
                isReBackLocation = false;
                isItemClick = false;
                isInputKeySearch = false;
                islocation = false;
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //地图可视范围改变过程一直调用，使标记（marker）具备固定在屏幕中心一直不移动的效果
                if (marker != null) {
                    marker.setPosition(cameraPosition.target);
                }
            }
        });
        //设置地图的缩放控件可用性
        mUiSettings.setZoomControlsEnabled(false);
        //设置“我的位置”按钮可用性
        mUiSettings.setMyLocationButtonEnabled(false);
        //启用或禁用地图的“我的位置”功能
        aMap.setMyLocationEnabled(false);
        //设置地图的点击事件侦听器
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        //设置recyclerView item的事件监听器
        adapter.setOnItemClickListener(new MapPoiListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, PoiItem poiItem) {
                // Records the tapped row and sets the flag before moving the camera, so the camera
                // finish does not reverse-geocode and overwrite the list.
                adapter.post = recyclerView.getChildAdapterPosition(view);
                isItemClick = true;
                adapter.notifyDataSetChanged();
                moveMapCamera(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                // The tapped POI becomes what the send button returns.
                initSendAddress(poiItem);
            }
        });
        /**
         * 点击重新定位事件监听器
         */
        findViewById(R.id.reBackLoc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag keeps the camera move from the new fix from also reverse-geocoding; the
                // location callback rebuilds the list itself.
                adapter.post = 0;
                isReBackLocation = true;
                location();
            }
        });
        /**
         * 点击左上角的返回
         */
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                finish();
            }
        });
        /**
         * 点击发送地址信息
         */
        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns lat, lon and address as they stand, 0.0 and empty if no POI was ever
                // chosen.
                Intent sendIntent = new Intent();
                sendIntent.putExtra("latitude", lat);
                sendIntent.putExtra("longitude", lon);
                sendIntent.putExtra("address", address);
                setResult(RESULT_OK, sendIntent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });
        /**
         * 搜索框输入监听
         */
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tips are requested for each change whose trimmed text is non-empty; clearing the
                // box makes no request and leaves the old tips.
                String newText = s.toString().trim();

                if (newText.length() > 0) {
                    // 第二个参数传入null或者“”代表在全国进行检索，否则按照传入的city进行检索
                    InputtipsQuery inputquery = new InputtipsQuery(newText, "");
                    Inputtips inputTips = new Inputtips(MapWithPoiActivity.this, inputquery);
                    inputquery.setCityLimit(true);
                    inputTips.setInputtipsListener(inputtipsListener);
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 列表Item的监听事件
         */
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("MY", "setOnItemClickListener");
                // The bounds check guards a position that is no longer valid after a newer tips
                // result replaced autoTips.
                if (autoTips != null && autoTips.size() > position) {
                    Tip newtip = autoTips.get(position);
                    searchPoi(newtip);
                    hideSoftKey(searchText);
                }
            }
        });
        /**
         * 软键盘事件
         */
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // On key-down of key code 66 it starts a fresh keyword search over the whole typed
                // text with an empty city code; handled is true only then, so other keys keep
                // their default handling.
                if (66 == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftKeyboard();
                    searchPage = 0;
                    adapter.post = 0;
                    searchList(searchText.getText().toString(), searchPage, "");
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * POI搜索
     */
    private void searchPoi(Tip result) {
        // Set before the camera move below so its camera finish does not reverse-geocode;
        // onPoiSearched reads it to decide whether to put firstItem first.
        isInputKeySearch = true;
        searchLatlonPoint = result.getPoint();
        // A tip without a point is searched by its name and area code only; the flag is cleared
        // because no camera move follows.
        if (searchLatlonPoint == null) {
            // A tip without a point is searched by its name, without moving the camera.
            isInputKeySearch = false;
            searchPage = 0;
            hideSoftKey(searchText);
            searchList(result.getName(), searchPage, result.getAdcode());
            return;
        }
        firstItem = null;
        // City and area names are blanked so initSendAddress leaves them out of the region text
        // for this item.
        firstItem = new PoiItem("tip", searchLatlonPoint, result.getName(), result.getAddress());
        firstItem.setCityName("");
        firstItem.setAdName("");
        searchPage = 0;
        hideSoftKey(searchText);
        // Zoom 16 is closer than the 14 used by moveMapCamera.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchLatlonPoint.getLatitude(), searchLatlonPoint.getLongitude()), 16));
        // searchLatlonPoint is still set here, so searchList also runs a search bounded around the
        // tip's point.
        searchList(result.getAddress(), searchPage, result.getAdcode());
    }

    //隐藏键盘，搜索
    private void hideSoftKey(View view) {
        // Shows the keyboard with SHOW_FORCED and then hides it for the view's window; the net
        // effect is a closed keyboard.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * 移动Camera
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void moveMapCamera(double latitude, double longitude) {
        //moveCamera改变了地图容器的显示范围
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    }

    /**
     * 设置改变首次标记
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void addmark(double latitude, double longitude) {
        // A single marker is reused, so repeated location fixes move it instead of adding more.
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .draggable(true));
        } else {
            marker.setPosition(new LatLng(latitude, longitude));
        }
    }

    /**
     * 使用PoiSearch.Query类初始化查询条件
     * 再调用PoiSearch类的searchPOIAsyn异步方法查询PoiResult和PoiItem
     *
     * @param road     要搜索的内容（例：学校等）
     * @param page     查询页码（例：0）
     * @param cityCode 城市代码（例：0571）
     */
    private void searchList(String road, int page, String cityCode) {
        // Only page 0 shows the dialog, so load-more pages fetch without blocking the screen.
        if (dialog != null && page == 0) {
            dialog.show();
        }
        hideSoftKeyboard();//隐藏键盘
        // Stored for the load-more handler, which calls back with the same keyword and city.
        this.road = road;
        this.cityCode = cityCode;
        //使用PoiSearch.Query类初始化查询条件
        PoiSearch.Query poiquery = new PoiSearch.Query(road, "", cityCode);  //第一个参数表示搜索内容（例“科技大学”），第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
        // At 15 per page, page 2 asks for results 31 to 45.
        poiquery.setPageSize(15);// 设置每页最多返回多少条数据
        poiquery.setCityLimit(true); //是否将搜索限制在当前城市
        poiquery.setPageNum(page);//设置查询页码   初始化时，默认为0
        //再调用PoiSearch类的searchPOIAsyn异步方法查询PoiResult和PoiItem
        PoiSearch poiSearch = new PoiSearch(this, poiquery);
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        // Keyword search within the city, with no distance limit.
        poiSearch.searchPOIAsyn();
        // With a tip point set, the same query also runs limited to a 1000 m circle around it;
        // both answers reach the same listener and, on page 0, each replaces the list, so the
        // later one decides what is shown.
        if (searchLatlonPoint != null) {
            PoiSearch poiSearch1 = new PoiSearch(this, poiquery);
            poiSearch1.setOnPoiSearchListener(onPoiSearchListener);
            poiSearch1.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 1000, true));
            poiSearch1.searchPOIAsyn();
            searchLatlonPoint = null;
        }
    }

    /**
     * 坐标搜索
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void latSearchList(double latitude, double longitude) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        // Radius 500 around the map center, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude),
                500, GeocodeSearch.AMAP);// 第一个参数表示坐标点，第二个参数表示逆地理查询范围，第三个参数表示坐标类型
        geocodeSearch.getFromLocationAsyn(query);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // 1000 is the success code, the same one the POI and tips callbacks check.
                if (i == 1000) {//成功返回
                    // An address with no nearby POIs counts as no result, since the list would
                    // have nothing to select.
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getPois().size() > 0) {
                        searchNullTv.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        poiItems.clear();
                        poiItems.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                        adapter.post = 0;
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                        // The first nearby POI becomes the selection, matching the post reset to
                        // 0.
                        initSendAddress(poiItems.get(0));
                        // Load-more pages after a drag then run a keyword search for the township
                        // in this city.
                        road = regeocodeResult.getRegeocodeAddress().getTownship();
                        cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                    } else {
                        poiItems.clear();
                        searchNullTv.setVisibility(View.VISIBLE);
                        searchNullTv.setText("无搜索结果");
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {//失败返回
                    poiItems.clear();
                    searchNullTv.setVisibility(View.VISIBLE);
                    searchNullTv.setText("获取数据失败，请稍后重试！");
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * 初始化发送的地址信息
     *
     * @param poiItem
     */
    private void initSendAddress(PoiItem poiItem) {
        lat = poiItem.getLatLonPoint().getLatitude();
        lon = poiItem.getLatLonPoint().getLongitude();
        //判断建筑物的名称、省、城市等信息是否为空
        String provinceName = TextUtils.isEmpty(poiItem.getProvinceName()) ? "" : poiItem.getProvinceName();
        String cityName = TextUtils.isEmpty(poiItem.getCityName()) ? "" : poiItem.getCityName();
        String adName = TextUtils.isEmpty(poiItem.getAdName()) ? "" : poiItem.getAdName();
        String snippet = TextUtils.isEmpty(poiItem.getSnippet()) ? "" : poiItem.getSnippet();
        // Example: province P, city C, area A and snippet S give PCAS; if the snippet equals A it
        // is dropped, giving PCA, and address becomes the title, a slash, then PCA.
        String region = provinceName + cityName + adName + (snippet.equals(adName) ? "" : snippet);
        address = poiItem.getTitle() + "/" + region;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs each lifecycle event forwarded to manage its map resources.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 隐藏软键盘
     */
    void hideSoftKeyboard() {
        // Acts only when the window is not set to keep the keyboard hidden and some view has
        // focus, whose window token the hide call needs.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 输入提示监听回调方法
     */
    Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {

        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == 1000) {// 正确返回
                // Kept so the drop-down click can map a row position back to its Tip.
                autoTips = tipList;
                List<String> listName = new ArrayList<String>();
                for (int i = 0; i < tipList.size(); i++) {
                    listName.add(tipList.get(i).getName());
                }
                ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.route_inputs, listName);
                // A new adapter is set for each result, so the drop-down shows only the latest
                // names.
                searchText.setAdapter(aAdapter);
                aAdapter.notifyDataSetChanged();
                // Only the first result opens the drop-down explicitly; later ones rely on the
                // text view showing it as the user types.
                if (isfirstinput) {
                    isfirstinput = false;
                    searchText.showDropDown();
                }
            } else {
                // Any non-success code is shown to the user as a raw number.
                Toast.makeText(MapWithPoiActivity.this, "erroCode " + rCode, Toast.LENGTH_SHORT).show();
            }
        }
    };

    PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int resultCode) {
            if (resultCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null && poiResult.getPois().size() > 0) {
                    searchNullTv.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Page 0 replaces the list and scrolls to the top; other pages append.
                    if (searchPage == 0) {
                        Log.i("test", poiResult.getPois().get(0).getTitle());
                        // Text in the box means a typed or tip search: with a tip search and a
                        // first result titled differently from the tip, the list becomes the tip
                        // then the results, and the tip is selected.
                        if (!TextUtils.isEmpty(searchText.getText().toString())) {
                            poiItems.clear();
                            if (isInputKeySearch && !firstItem.getTitle().equals(poiResult.getPois().get(0).getTitle())) {
                                poiItems.add(firstItem);
                            }
                            poiItems.addAll(poiResult.getPois());
                            initSendAddress(poiItems.get(0));
                        } else {
                            // With an empty box, as after locating, the first result is the
                            // selection.
                            initSendAddress(poiResult.getPois().get(0));
                            poiItems.clear();
                            poiItems.addAll(poiResult.getPois());
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else {// 按照滚动到底部加载数据
                        // Load-more results are appended without changing the selection.
                        poiItems.addAll(poiResult.getPois());
                        adapter.notifyDataSetChanged();
                    }
                } else {// 如果resultCode == 1000 但是 poiResult == null
                    // 一般是指没有搜索到与之关键字对应的地点数据
                    if (searchPage == 0) {
                        poiItems.clear();
                        searchNullTv.setText("无搜索结果");
                        searchNullTv.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            } else {//非正常返回点，清空资源，提示错误信息
                // A failed search clears the list whatever the page.
                poiItems.clear();
                searchNullTv.setVisibility(View.VISIBLE);
                searchNullTv.setText("获取数据失败，请稍后重试！");
                recyclerView.setVisibility(View.GONE);
            }
            // Dismissed on every outcome, including the second answer of a bounded search.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A 1-pixel bottom offset on every row leaves a thin gap that serves as a divider.
            outRect.set(0, 0, 0, 1);
        }

    }

}
