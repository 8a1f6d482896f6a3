/*
 * Drives a home screen that lists tender and project items under a header with an image carousel,
 * a scrolling hot-news ticker, four category shortcuts and a promotional bar. Items come from the
 * home-list API, filtered by province and category, and from a local database cache that is read
 * at start and rewritten after each fetch for verified users. Filters chosen in separate picker
 * screens come back through filterRebackHandle, which the host must call with the activity result;
 * both that path and removeFilter rebuild the filter chips and then reload the list. The user
 * status held by BaseApplication decides which search bar, search hint, add action and promotional
 * target are shown. A broadcast action is both received, to scroll up and refresh, and sent after
 * each list load.
 */
package com.zj.hlj.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zj.hlj.bean.index.BannerBean;
import com.zj.hlj.bean.index.BannerResponBean;
import com.zj.hlj.bean.index.HotNewsBean;
import com.zj.hlj.bean.index.HotNewsItemBean;
import com.zj.hlj.bean.index.ImageBannerBean;
import com.zj.hlj.bean.index.ImageBannerItemBean;
import com.zj.hlj.bean.index.IndexItemBean;
import com.zj.hlj.bean.index.IndexListBean;
import com.zj.hlj.db.IndexItemBeanDBHelper;
import com.zj.hlj.http.index.IndexPageApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.popwindow.IndexAddPopupWindow;
import com.zj.hlj.util.BannerImageLoader;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.AnimaTouchListener;
import com.zj.hlj.view.HorizontalListView;
import com.zj.hlj.view.MarqueeView;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyCommitBankMsgActivity;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.apply.CompleteAreaMsgActivity;
import com.zj.ydy.ui.conscribe.ConscribeDetailActivity;
import com.zj.ydy.ui.conscribe.CreateConscribeActivity;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.adapter.MainTenderListFilterAdapter;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;
import com.zj.ydy.ui.enterprise.bean.TenderFilterBean;
import com.zj.ydy.ui.search.IndexByTypeActivity;
import com.zj.ydy.ui.search.IndexSearchActivity;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.CreateTenderActivity;
import com.zj.ydy.ui.tender.HotNewsListActivity;
import com.zj.ydy.ui.tender.MainToTenderDetailActivity2;
import com.zj.ydy.ui.tender.adapter.IndexListAdapter;
import com.zj.ydy.view.ObservableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment that also listens to the list's scroll offset so the search bar's background can fade
 * in as the header scrolls out of view.
 */
public class TrickTenderFragment extends Fragment implements
        ObservableListView.OnObservableScrollViewListener {

    /**
     * Root view, kept across onCreateView calls so the inflated layout and its state are reused.
     */
    private View view;
    private ObservableListView listView;
    /**
     * List header holding the carousel, ticker and shortcut icons; created once so it is never
     * added to the list twice.
     */
    private View mHeaderView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Request codes for the two picker screens, matched again in filterRebackHandle.
     */
    public final int GOTO_CHOOSE_AREA = 100;
    public final int GOTO_CHILD_LIST = 102;

    private String key = "";


    /**
     * Receiver for the refresh broadcast; kept so it can be unregistered before a new one is
     * registered and in onDestroy.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Province and category names sent with every home-list request; rebuilt from mFilter in
     * doAreaTypeSearch.
     */
    private List<String> province = new ArrayList<>();
    private List<String> categary = new ArrayList<>();

    /**
     * showList backs the list adapter and is changed in place; localList holds the rows last read
     * from the database.
     */
    private List<IndexItemBean> showList = new ArrayList<>();
    private List<IndexItemBean> localList = new ArrayList<>();
    private IndexListAdapter mAdapter;

    /**
     * mFilter is the chip list shown in filter_lv and is always areaFilter followed by typeFilter;
     * each chip's index points into areaChooseList or typeChooseList.
     */
    private List<TenderFilterBean> mFilter = new ArrayList<>();
    private List<TenderFilterBean> areaFilter = new ArrayList<>();
    private List<TenderFilterBean> typeFilter = new ArrayList<>();

    /**
     * Selected areas and categories, plus the full trees the pickers mark as selected; passed to
     * and returned from the picker screens.
     */
    public List<ServerAreaBean> areaChooseList = new ArrayList<>();
    public List<ServerAreaLocalBean> areaList = new ArrayList<>();
    public List<HttpServerTypeBean> typeChooseList = new ArrayList<>();
    public List<HttpServerTypeBean> typeList = new ArrayList<>();

    private MainTenderListFilterAdapter mFilterAdapter;

    private HorizontalListView filter_lv;
    private TextView area_tv, industry_tv;

    /**
     * User status cached from BaseApplication; values 3 to 8 show the search bar and 7 opens a
     * two-choice add menu.
     */
    private int mUseStatus = 0;
    /**
     * Set from outside to suppress the refresh broadcast once after the next list load.
     */
    public boolean isLoginBack = false;

    private ImageView mIv_add, mIv_search, mBannerDelete;
    private View mSearch_bar;

    private RelativeLayout mLl_banner;
    private TextView mTv_business_banner;

    /**
     * Image URLs handed to the carousel, in the same order as mBannerList.
     */
    private List<String> bannerImgList = new ArrayList<>();
    private List<HotNewsItemBean> marqueeList = new ArrayList<>();
    private MarqueeView marqueeView;
    private List<View> marqueeViews = new ArrayList<>();
    private View mTenderView;
    private View mConsrcibeView;
    private View mDevelopView;
    private View mApplyView;
    private InputMethodManager inputMethodManager;

    private Banner mBanner;
    private TextView mTop_news_tv;
    private View ll_hot_news;

    /**
     * Scroll distance over which the search bar fades from transparent to opaque white; measured
     * after the first layout.
     */
    private int mHeight = 0;

    /**
     * Remembers that the search bar should be visible so getList can bring it back after hiding it
     * during a load.
     */
    private boolean isSearchShow = false;

    private IndexAddPopupWindow mAddPopupWindow;

    /**
     * Carousel items in page order; click and page-change handlers index into it with the carousel
     * position.
     */
    private List<ImageBannerItemBean> mBannerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Re-reads the status each time the fragment resumes so the search bar and hint follow changes
     * made in other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mUseStatus != BaseApplication.getUseStatus()) {
            mUseStatus = BaseApplication.getUseStatus();
        }
        // Statuses 3 through 8 show the search bar; any other value hides it.
        if (mUseStatus == 3
                || mUseStatus == 4
                || mUseStatus == 5
                || mUseStatus == 6
                || mUseStatus == 7
                || mUseStatus == 8) {
            mSearch_bar.setVisibility(View.VISIBLE);
            isSearchShow = true;
        } else {
            mSearch_bar.setVisibility(View.GONE);
        }
        // Statuses 6 to 8 get a supplier-only search hint, the rest a project and supplier hint.
        if (mUseStatus == 6
                || mUseStatus == 7
                || mUseStatus == 8) {
            ((EditText) view.findViewById(R.id.query)).setHint("搜索优质供应商");
        } else {
            ((EditText) view.findViewById(R.id.query)).setHint("搜索项目名称、供应商名称");
        }
    }

    /**
     * Inflates the layout only the first time and detaches it from any previous parent, since a
     * view that still has a parent cannot be returned again. Views, receiver, listeners and data
     * are set up on every call, in that order, because listeners and data loading use the views
     * found in initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.trick_tender_fragment_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        mUseStatus = BaseApplication.getUseStatus();
        initView(view);
        getCommentsBroacast();
        initListener();
        initData();

        return view;
    }

    /**
     * Carousel auto-play runs only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * Shows the promotional bar, then for statuses above 1 tries the database cache first. A
     * non-empty cache is shown at once and only the carousel and news are fetched; an empty cache,
     * a lower status or any read error falls back to a full refresh.
     */
    private void initData() {
        getAd();
        if (BaseApplication.getUseStatus() > 1) {
            try {
                List<IndexItemBean> dbList = IndexItemBeanDBHelper.getInstance(getActivity()).getAllData();
                if (dbList.size() > 0) {
                    localList.clear();
                    localList.addAll(dbList);
                    showList.clear();
                    showList.addAll(dbList);

                    for (int i = 0; i < showList.size(); i++) {
                        // Rebuilds each cached item's area array from its stored string, split on
                        // the "、" separator, e.g. "A、B" gives {"A", "B"}.
                        showList.get(i).setArea(showList.get(i).getAreaStr().split("、"));
                    }
                    mAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);

                    getBannerList();
                    getHotNewsList();
                } else {
                    setSwipeRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
                setSwipeRefresh();
            }
        } else {
            setSwipeRefresh();
        }
    }

    /**
     * Requests the promotional text for the current status. Status values up to 8 are sent as they
     * are; larger ones are sent as 2.
     */
    private void getAd() {
        int i;
        if (BaseApplication.getUseStatus() > 8) {
            i = BaseApplication.getUseStatus() == 8 ? 6 : 2;
        } else {
            i = BaseApplication.getUseStatus();
        }
        IndexPageApi.getBannerMsg(getActivity(), i, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // errorCode -1 marks a failed request; then, like a parse error, the bar is
                    // hidden.
                    if (errorCode != -1) {
                        BannerBean responseBean = FastJsonUtil.parseObject(response.toString(), BannerBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            mLl_banner.setVisibility(View.VISIBLE);

                            BannerResponBean bean = responseBean.getResponse();
                            mTv_business_banner.setText(bean.getContent());
                        } else {
                            // A non-success reply hides the bar only when its errorcode field is
                            // "00"; other codes leave the bar as it was.
                            if ("00".equals(response.getString("errorcode").trim())) {
                                mLl_banner.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mLl_banner.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLl_banner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posted to the refresh layout's queue so the spinner is turned on after the view is laid out,
     * then loads the list, carousel and news together.
     */
    private void setSwipeRefresh() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getList();
                getBannerList();
                getHotNewsList();
            }
        });
    }

    /**
     * Looks up all views, builds the list adapter over showList and the chip adapter over mFilter,
     * and defers the scroll listener until sizes are known.
     */
    private void initView(View view) {
        mIv_search = (ImageView) view.findViewById(R.id.iv_business_search);
        mIv_add = (ImageView) view.findViewById(R.id.iv_business_add);
        mSearch_bar = view.findViewById(R.id.search_bar);
        mLl_banner = (RelativeLayout) view.findViewById(R.id.ll_banner);
        mTv_business_banner = (TextView) view.findViewById(R.id.tv_business_banner);
        mBannerDelete = (ImageView) view.findViewById(R.id.iv_banner_delete);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mAdapter = new IndexListAdapter(getActivity(), true, showList);

        area_tv = (TextView) view.findViewById(R.id.area_tv);

        industry_tv = (TextView) view.findViewById(R.id.industry_tv);

        listView = (ObservableListView) view.findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh stays disabled except while getList is loading, when it is enabled so
        // the spinner can show.
        swipeRefreshLayout.setEnabled(false);

        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.index_header_view, null);
            listView.addHeaderView(mHeaderView);
        }
        listView.setAdapter(mAdapter);

        mBanner = (Banner) mHeaderView.findViewById(R.id.banner);
        mTop_news_tv = (TextView) mHeaderView.findViewById(R.id.tv_top_news);
        ll_hot_news = mHeaderView.findViewById(R.id.ll_hot_news);
        initBanner();

        marqueeView = (MarqueeView) mHeaderView.findViewById(R.id.marqueeView);

        mTenderView = mHeaderView.findViewById(R.id.iv_tender);
        mConsrcibeView = mHeaderView.findViewById(R.id.iv_conscribe);
        mDevelopView = mHeaderView.findViewById(R.id.iv_develop);
        mApplyView = mHeaderView.findViewById(R.id.iv_apply);

        filter_lv = (HorizontalListView) view.findViewById(R.id.filter_lv);
        mFilterAdapter = new MainTenderListFilterAdapter(getActivity(), mFilter);
        filter_lv.setAdapter(mFilterAdapter);

        // Runs once after the first layout: removing the listener first keeps it from firing on
        // every later layout pass.
        ViewTreeObserver viewTreeObserver = mBanner.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Fade range is the carousel height minus the search bar height, e.g. 480 - 120 =
                // 360 px of scroll.
                mHeight = mBanner.getHeight() - mSearch_bar.getHeight();
                listView.setOnObservableScrollViewListener(TrickTenderFragment.this);
            }
        });
    }

    /**
     * Working copy of the news list so the top item can be taken out without changing marqueeList.
     */
    private List<HotNewsItemBean> mCopyMarqueeList = new ArrayList<>();

    /**
     * Builds the ticker pages from marqueeList. If the first item is flagged top ("1") it is shown
     * in its own line and dropped from rotation, and every ticker page then holds one title.
     * Otherwise pages hold two titles each, e.g. five items give pages (0,1), (2,3) and (4) with
     * the last second line hidden.
     */
    private void setMarqueeView() {
        mCopyMarqueeList.clear();
        mCopyMarqueeList.addAll(marqueeList);
        marqueeViews.clear();
        boolean isTop;
        if (mCopyMarqueeList.size() > 0 && "1".equals(mCopyMarqueeList.get(0).getIstop())) {
            isTop = true;
        } else {
            isTop = false;
        }
        if (isTop) {
            mTop_news_tv.setVisibility(View.VISIBLE);
            mTop_news_tv.setText(mCopyMarqueeList.get(0).getTitle());
            // A top item with nothing else leaves no ticker content, so the ticker is hidden.
            if (mCopyMarqueeList.size() == 1) {
                marqueeView.setVisibility(View.GONE);
            } else {
                mCopyMarqueeList.remove(0);
            }
        } else {
            marqueeView.setVisibility(View.VISIBLE);
            mTop_news_tv.setVisibility(View.GONE);
        }
        // Steps by two because each page shows items i and i+1.
        for (int i = 0; i < mCopyMarqueeList.size(); i = i + 2) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.marquee_item_view, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
            tv1.setText(mCopyMarqueeList.get(i).getTitle());
            if (isTop) {
                tv2.setVisibility(View.GONE);
            } else {
                if (mCopyMarqueeList.size() > i + 1) {
                    tv2.setText(mCopyMarqueeList.get(i + 1).getTitle());
                } else {
                    tv2.setVisibility(View.GONE);
                }
            }
            marqueeViews.add(moreView);
        }
    }

    /**
     * Carousel defaults: custom image loader, depth-page animation and a 5000 ms delay, which
     * onPageSelected later overrides per item.
     */
    private void initBanner() {
        mBanner.setIndicatorGravity(6);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.setDelayTime(5000);
    }

    /**
     * Registers for the refresh action, unregistering any earlier receiver first so repeated
     * onCreateView calls never leave two receivers active. Only an is_time_to_refresh extra of
     * true scrolls to the top and refreshes; the broadcast sent by getList carries is_OK instead,
     * so it does not trigger another load here.
     */
    private void getCommentsBroacast() {
        // 注册广播
        IntentFilter cmdFilter = new IntentFilter("com.yq.yh.travel.adapter.toast.broadcast");
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Boolean is_time_to_refresh = false;
                try {
                    is_time_to_refresh = intent.getBooleanExtra("is_time_to_refresh", false);
                } catch (Exception e) {
                    Log.i("is_time_to_refresh", "catch");
                }
                if (is_time_to_refresh) {
                    listView.setSelection(0);
                    setSwipeRefresh();
                }
            }
        };
        getActivity().registerReceiver(receiver, cmdFilter);


    }

    /**
     * Unregisters the last receiver registered by getCommentsBroacast.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }


    /**
     * Wires every click and scroll action; must run after initView since it uses the views found
     * there.
     */
    private void initListener() {
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only items whose isclick is "0" open their jump URL in the web view; others do
                // nothing.
                if ("0".equals(mBannerList.get(position).getIsclick())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mBannerList.get(position).getJumpurl());
                    IntentUtil.startActivity(getActivity(), PublicWebViewActivity.class, bundle);
                }
            }
        });

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page sets the delay for the next one from its playtime in seconds, e.g. "3"
                // gives 3000 ms.
                mBanner.setDelayTime(Integer.parseInt(mBannerList.get(position).getPlaytime()) * 1000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The four shortcuts open the same typed list screen with type "0", "2", "4" and "1"; the
        // action fires on touch release.
        mTenderView.setOnTouchListener(new AnimaTouchListener() {
            @Override
            protected void myActionOnUp() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                IntentUtil.startActivity(getActivity(), IndexByTypeActivity.class, bundle);
            }
        });
        mConsrcibeView.setOnTouchListener(new AnimaTouchListener() {
            @Override
            protected void myActionOnUp() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                IntentUtil.startActivity(getActivity(), IndexByTypeActivity.class, bundle);
            }
        });
        mDevelopView.setOnTouchListener(new AnimaTouchListener() {
            @Override
            protected void myActionOnUp() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "4");
                IntentUtil.startActivity(getActivity(), IndexByTypeActivity.class, bundle);
            }
        });
        mApplyView.setOnTouchListener(new AnimaTouchListener() {
            @Override
            protected void myActionOnUp() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                IntentUtil.startActivity(getActivity(), IndexByTypeActivity.class, bundle);
            }
        });
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("needMar", 1);
                IntentUtil.startActivity(getActivity(), HotNewsListActivity.class, bundle);
            }
        });
        ll_hot_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("needMar", 1);
                IntentUtil.startActivity(getActivity(), HotNewsListActivity.class, bundle);
            }
        });
        // Status 7 offers a menu to create either a tender or a conscribe entry; every other
        // status goes straight to creating a tender.
        mIv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUseStatus == 7) {
                    mAddPopupWindow = new IndexAddPopupWindow(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.ll_tender:
                                    IntentUtil.startActivity(getActivity(), CreateTenderActivity.class);
                                    mAddPopupWindow.dismiss();
                                    break;
                                case R.id.ll_conscribe:
                                    IntentUtil.startActivity(getActivity(), CreateConscribeActivity.class);
                                    mAddPopupWindow.dismiss();
                                    break;
                            }
                        }
                    });
                    mAddPopupWindow.showAsDropDown(mIv_add, 20, 0);
                } else {
                    IntentUtil.startActivity(getActivity(), CreateTenderActivity.class);
                }
            }
        });
        mIv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startActivity(getActivity(), IndexSearchActivity.class);
            }
        });
        mLl_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adSkip();
            }
        });
        mBannerDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLl_banner.setVisibility(View.GONE);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        view.findViewById(R.id.query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startActivity(getActivity(), IndexSearchActivity.class);
            }
        });
        // Passes copies of the selected areas and the area tree to the picker, each wrapped as the
        // single element of an outer list; filterRebackHandle unwraps element 0 the same way.
        area_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<ServerAreaBean> cList = new ArrayList<ServerAreaBean>();
                cList.addAll(areaChooseList);
                ArrayList hasChooseWrapper = new ArrayList<>();
                hasChooseWrapper.add(cList);

                List<ServerAreaLocalBean> lList = new ArrayList<ServerAreaLocalBean>();
                lList.addAll(areaList);
                ArrayList areaListWrapper = new ArrayList<>();
                areaListWrapper.add(lList);

                Bundle aBundle = new Bundle();
                aBundle.putParcelableArrayList("hasChooseList", hasChooseWrapper);
                aBundle.putParcelableArrayList("areaList", areaListWrapper);
                IntentUtil.startActivityForResult(getActivity(), ChooseServerAreaActivity.class,
                        GOTO_CHOOSE_AREA, aBundle);
            }
        });
        // Same wrapping as the area picker, for the selected categories and the category tree.
        industry_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<HttpServerTypeBean> dList = new ArrayList<HttpServerTypeBean>();
                dList.addAll(typeChooseList);
                ArrayList hasSelectWrapper = new ArrayList<>();
                hasSelectWrapper.add(dList);

                List<HttpServerTypeBean> eList = new ArrayList<HttpServerTypeBean>();
                eList.addAll(typeList);
                ArrayList typeListWrapper = new ArrayList<>();
                typeListWrapper.add(eList);

                Bundle bBundle = new Bundle();
                bBundle.putParcelableArrayList("hasSelectList", hasSelectWrapper);
                bBundle.putParcelableArrayList("typeList", typeListWrapper);
                IntentUtil.startActivityForResult(getActivity(), ChooseServerTypeActivity.class,
                        GOTO_CHILD_LIST, bBundle);
            }
        });

        // A pull reloads the list, carousel and news, as setSwipeRefresh does but without posting.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
                getBannerList();
                getHotNewsList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The header takes list position 0, so adapter positions are one less, e.g. the
                // first item at position 1 is adapter item 0.
                int type = mAdapter.getItemViewType(position - 1);//获取到的是listview的position、要处理添加headerview的问题，做修正
                Bundle bundle = new Bundle();
                switch (type) {
                    // Types 0 and 3 open the same detail screen; type 3 also passes a fixed title.
                    case 0:
                    case 3:
                        bundle.putInt("id", mAdapter.getItem(position - 1).getId());
                        bundle.putString("projectName", mAdapter.getItem(position - 1).getTitle());
                        bundle.putString("companyName", mAdapter.getItem(position - 1).getComName());
                        if (type == 3) {
                            bundle.putString("title", "项目详情");
                        }
                        IntentUtil.startActivity(getActivity(), MainToTenderDetailActivity2.class, bundle);
                        break;
                    case 1:
                        bundle.putString("companyName", mAdapter.getItem(position - 1).getComName());
                        bundle.putString("time", mAdapter.getItem(position - 1).getTime());
                        IntentUtil.startActivity(getActivity(), CompanyMsgActivity.class, bundle);
                        break;
                    case 2:
                        bundle.putInt("id", mAdapter.getItem(position - 1).getId());
                        bundle.putString("projectName", mAdapter.getItem(position - 1).getTitle());
                        bundle.putString("companyName", mAdapter.getItem(position - 1).getComName());
                        IntentUtil.startActivity(getActivity(), ConscribeDetailActivity.class, bundle);
                        break;
                }
            }
        });
        // Tapping a chip removes that filter and reloads the list.
        filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                removeFilter(mFilter.get(position));
            }
        });
    }

    /**
     * Sends the promotional bar tap to a screen chosen by user status. Status -1 shows a toast and
     * hides the bar; 4, 5 and 7 do nothing; any status not listed hides the bar.
     */
    private void adSkip() {

        switch (mUseStatus) {
            case -1:
                ToastUtil.showToast(getActivity(), "未知用户类型");
                mLl_banner.setVisibility(View.GONE);
                break;
            case 1:
                IntentUtil.startActivity(getActivity(), ApplyFirstActivity.class);
                break;
            case 2:
                IntentUtil.startActivity(getActivity(), ApplyCommitBankMsgActivity.class);
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putString("idCode", BaseApplication.getIdCode());
                IntentUtil.startActivity(getActivity(), CompleteAreaMsgActivity.class, bundle);
                break;
            case 4:
            case 5:
                break;
            case 6:
                IntentUtil.startActivity(getActivity(), ApplyCommitBankMsgActivity.class);
                break;
            case 7:
                break;
            default:
                mLl_banner.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Splits the chips into province names (type 0) and category names (type 1) for the next
     * request, then reloads from an empty list.
     */
    private void doAreaTypeSearch() {
        province.clear();
        categary.clear();
        for (int i = 0; i < mFilter.size(); i++) {
            if (mFilter.get(i).getType() == 0)
                province.add(mFilter.get(i).getText());
            if (mFilter.get(i).getType() == 1)
                categary.add(mFilter.get(i).getText());
        }
        hideSoftKeyboard();
        // a new filter replaces what is shown instead of adding to it
        showList.clear();
        getList();
    }

    /**
     * Forgets the cached rows and reloads; public so the host can call it after a login returns.
     */
    public void loginReBackHandle() {
        localList.clear();
        getList();
    }

    /**
     * Loads the home list for the current province and category filters, hiding the search bar and
     * showing the spinner until the reply arrives. Verified users get the fresh items followed by
     * the database rows, and the merged list is then written back to the database. Others get
     * fresh items put in front of what is already shown.
     */
    public void getList() {
        mSearch_bar.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
        IndexPageApi.homeList(getActivity(), province, categary, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The search bar returns only for statuses that showed it in onResume.
                if (isSearchShow)
                    mSearch_bar.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(false);
                try {
                    if (errorCode != -1) {
                        IndexListBean responseBean = FastJsonUtil.parseObject(response.toString(), IndexListBean.class);
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse().getItem() != null) {
                            List<IndexItemBean> httpList = responseBean.getResponse().getItem();
                            if (httpList.size() > 0) {
                                // Verified path: the first cached row is tagged as the read marker
                                // in setLocalReadTag.
                                if (BaseApplication.isVerif()) {
                                    List<IndexItemBean> dbList = IndexItemBeanDBHelper.getInstance(getActivity()).getAllData();
                                    localList.clear();
                                    localList.addAll(dbList);
                                    showList.clear();
                                    showList.addAll(httpList);
                                    showList.addAll(localList);
                                    setLocalReadTag(localList, 0);
                                } else {
                                    // Unverified path: prepending keeps older rows below; the
                                    // first old row, at index httpList.size(), gets the read tag,
                                    // e.g. 3 new items before 5 old ones tag index 3.
                                    if (showList.size() > 0) {
                                        showList.addAll(0, httpList);
                                        setLocalReadTag(showList, httpList.size());
                                    } else {
                                        showList.addAll(httpList);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();

                                swipeRefreshLayout.setRefreshing(false);
                                // Rewrites the cache off the main thread: all rows are deleted and
                                // each shown item is inserted with the signed-in user's wkid.
                                if (BaseApplication.isVerif()) {
                                    // 在子线程中把列表写入本地数据库
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                IndexItemBeanDBHelper.getInstance(getActivity()).deleteAllData();
                                                for (IndexItemBean bean : showList) {
                                                    bean.setWkid(BaseApplication.getAuser().getWkId());

                                                    IndexItemBeanDBHelper.getInstance(getActivity()).insertData(bean);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), response.getString("msg"));
                        }

                    } else {
                        ToastUtil.showToast(getActivity(), getString(R.string.fail_access));
                    }

                    // isLoginBack skips the broadcast once and is then cleared; otherwise
                    // listeners are told the load finished.
                    if (isLoginBack) {
                        isLoginBack = false;
                    } else {
                        Intent broadcastIntent = new Intent("com.yq.yh.travel.adapter.toast.broadcast");
                        broadcastIntent.putExtra("is_OK", true);
                        getActivity().sendBroadcast(broadcastIntent);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(getActivity(), "解析异常");
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reloads the carousel; mBannerList and bannerImgList are refilled together so positions
     * match, and the carousel is released and started again so it picks up the new images.
     */
    private void getBannerList() {
        IndexPageApi.getBannerList(getActivity(), 2, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        ImageBannerBean responseBean = FastJsonUtil.parseObject(response.toString(), ImageBannerBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            List<ImageBannerItemBean> beanList = responseBean.getResponse().getItem();
                            mBannerList.clear();
                            mBannerList.addAll(beanList);
                            bannerImgList.clear();
                            for (ImageBannerItemBean bean : beanList) {
                                bannerImgList.add(bean.getImgurl());
                            }
                            mBanner.setImages(bannerImgList);
                            mBanner.releaseBanner();
                            mBanner.start();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reloads hot news, rebuilds the ticker pages and hands them to the ticker.
     */
    private void getHotNewsList() {
        IndexPageApi.getHotNewsList(getActivity(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    try {
                        HotNewsBean responseBean = FastJsonUtil.parseObject(response.toString(), HotNewsBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            marqueeList.clear();
                            marqueeList.addAll(responseBean.getResponse().getItem());
                            setMarqueeView();
                            marqueeView.setViews(marqueeViews);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置显示本地数据的哪一条处于可读状态
     *
     * @param list
     * @param index
     */
    private void setLocalReadTag(List<IndexItemBean> list, int index) {
        for (int i = 0; i < list.size(); i++) {
            if (i == index) {
                list.get(i).setReadTag(1);
            } else {
                list.get(i).setReadTag(0);
            }
        }
    }

    /**
     * Removes one chip: clears its selected flag in the matching picker tree, drops it from the
     * chosen list and its own filter list at the same index, then renumbers the rest. Renumbering
     * keeps each chip's index equal to its position, e.g. removing index 1 of 0,1,2 leaves indexes
     * 0,1.
     */
    public void removeFilter(TenderFilterBean bean) {
        if (bean.getType() == 0) {
            ServerAreaBean areaBean = areaChooseList.get(bean.getIndex());
            // parentIndex and thisIndex locate the province in the area tree, so the picker no
            // longer shows it as selected.
            areaList.get(areaBean.getParentIndex()).getProvinces().get(areaBean.getThisIndex()).setIsSelect(0);
            areaChooseList.remove(bean.getIndex());
            areaFilter.remove(bean.getIndex());
        }
        if (bean.getType() == 1) {
            HttpServerTypeBean typeBean = typeChooseList.get(bean.getIndex());
            // Categories sit three levels deep: firstParent, parentIndex, then thisIndex.
            typeList.get(typeBean.getFirstParent()).getChildren().get(typeBean.getParentIndex()).getChildren().get(typeBean.getThisIndex()).setIsSelect(0);
            typeChooseList.remove(bean.getIndex());
            typeFilter.remove(bean.getIndex());
        }

        List<TenderFilterBean> aFilter = new ArrayList<>();
        for (int i = 0; i < areaFilter.size(); i++) {
            TenderFilterBean f = areaFilter.get(i);
            f.setIndex(i);
            aFilter.add(f);
        }
        areaFilter.clear();
        areaFilter.addAll(aFilter);
        List<TenderFilterBean> bFilter = new ArrayList<>();
        for (int i = 0; i < typeFilter.size(); i++) {
            TenderFilterBean f = typeFilter.get(i);
            f.setIndex(i);
            bFilter.add(f);
        }
        typeFilter.clear();
        typeFilter.addAll(bFilter);

        // Chips are always areas first, then categories.
        mFilter.clear();
        mFilter.addAll(areaFilter);
        mFilter.addAll(typeFilter);
        mFilterAdapter.notifyDataSetChanged();

        doAreaTypeSearch();
    }

    /**
     * Applies a picker result: rebuilds the selected list and its chips for the request code,
     * replaces the picker tree if one came back, then rebuilds mFilter and reloads. data must not
     * be null since getExtras is called on it.
     */
    public void filterRebackHandle(int requestCode, Intent data) {
        if (requestCode == GOTO_CHOOSE_AREA) {
            if (data.getExtras() != null && data.getExtras().containsKey("hasChooseList")) {
                @SuppressWarnings("unchecked")
                ArrayList hasChooseWrapper = data.getExtras().getParcelableArrayList("hasChooseList");
                areaChooseList.clear();
                areaChooseList.addAll((List) hasChooseWrapper.get(0));
                areaFilter.clear();
                for (int i = 0; i < areaChooseList.size(); i++) {
                    // Each chip gets the province text, its position in areaChooseList and type 0.
                    TenderFilterBean bean = new TenderFilterBean();
                    bean.setText(areaChooseList.get(i).getProvince());
                    bean.setIndex(i);
                    bean.setType(0);
                    areaFilter.add(bean);
                }
            }
            if (data.getExtras() != null && data.getExtras().containsKey("areaList")) {
                @SuppressWarnings("unchecked")
                ArrayList areaListWrapper = data.getExtras().getParcelableArrayList("areaList");
                areaList.clear();
                areaList.addAll((List) areaListWrapper.get(0));
            }
        }
        if (requestCode == GOTO_CHILD_LIST) {
            if (data.getExtras() != null && data.getExtras().containsKey("hasSelectList")) {
                @SuppressWarnings("unchecked")
                ArrayList hasSelectWrapper = data.getExtras().getParcelableArrayList("hasSelectList");
                typeChooseList.clear();
                typeChooseList.addAll((List) hasSelectWrapper.get(0));
                typeFilter.clear();
                for (int i = 0; i < typeChooseList.size(); i++) {
                    // Each category chip gets the category name, its position in typeChooseList
                    // and type 1.
                    TenderFilterBean bean = new TenderFilterBean();
                    bean.setText(typeChooseList.get(i).getCategoryName());
                    bean.setIndex(i);
                    bean.setType(1);
                    typeFilter.add(bean);
                }
            }
            // The category tree is read from the arrayTypeList key.
            if (data.getExtras() != null && data.getExtras().containsKey("arrayTypeList")) {
                @SuppressWarnings("unchecked")
                ArrayList typeListWrapper = data.getExtras().getParcelableArrayList("arrayTypeList");
                typeList.clear();
                typeList.addAll((List) typeListWrapper.get(0));
            }
        }
        mFilter.clear();
        mFilter.addAll(areaFilter);
        mFilter.addAll(typeFilter);
        mFilterAdapter.notifyDataSetChanged();

        doAreaTypeSearch();
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }


    }

    /**
     * Fades the search bar by how far the header has scrolled up. At 0 the bar is transparent;
     * within mHeight its alpha grows linearly, e.g. 90 px of 360 gives 255 × 0.25 = 63; beyond
     * that it is opaque white and the status bar is switched to light mode over a full-screen
     * layout.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        int h = Math.abs(mHeaderView.getTop());
        if (h <= 0) {
            mSearch_bar.setBackgroundColor(Color.argb(0, 0x30, 0x3f, 0x9f));
        } else if (h > 0 && h < mHeight) {
            float scale = h / (float) mHeight;
            float alpha = (255 * scale);
            mSearch_bar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            mSearch_bar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }
}
