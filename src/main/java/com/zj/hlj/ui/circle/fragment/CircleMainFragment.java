package com.zj.hlj.ui.circle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.circle.TestCircleDymaincAdapter;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleMsgBean;
import com.zj.hlj.bean.circle.NeighborCircleResponseBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.db.circle.CircleMsgDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.Constant;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.zj.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.zj.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zj.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.circle.CircleMsgActivity;
import com.zj.hlj.ui.circle.CreateDynamicActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.KeyboardUtility;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.CircleCommentsEditView1;
import com.zj.hlj.view.CirclePageIndicator;
import com.zj.hlj.view.MessagePicturesLayout;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyFirstActivity;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleMainFragment extends Fragment implements MessagePicturesLayout.Callback,ImageWatcher.OnPictureLongPressListener{

    private Toolbar mTitleBar;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private final int CREATE_SUCCESS_CODE = 1000;
    private LinearLayout createLl;

    private Context context;

    private LinearLayout msgLl,msgTLl;
    private TextView msgCount;
    private ImageView faceIv;
    private int unreadCount;

    private TextView sendTv;
    private CheckBox emotionCb;
    private LinearLayout ll_face_container, bottomLl;
    private EditText mEditTextContent;
    private List<String> reslist;


    private int screenHeight;
    private int keyHeight;
    private View view;

    List<NeighborCircleBean> objects = new ArrayList<NeighborCircleBean>();
    private FragmentManager mManager;

    private boolean viewFlag = false;
    private TestCircleDymaincAdapter circleDymanicAdapter;
    private CircleCommentsEditView1 mCommentsDialogFragment;
    private BroadcastReceiver receiver = null, receiver_msg = null;
    private TextView login_tv;
    private boolean hidden;
    public static int test = 0;

    private int mY2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view==null){
            view = inflater.inflate(R.layout.circle_main_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        mManager = getActivity().getSupportFragmentManager();

        initView(view);
        initEmotion();
        initOnClickListener();
        init();
        initOnTouchEvent();
        getBroacast();
        if (BaseApplication.getHasLogin()){
            initData();
        }
        return view;
    }

    public void refresh(){
        try{
            if(getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (circleDymanicAdapter!=null){
                            getFreshItem();
                            circleDymanicAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.getHasLogin()){
            createLl.setVisibility(View.VISIBLE);
            view.findViewById(R.id.no_login_ll).setVisibility(View.GONE);
            view.findViewById(R.id.body_ll).setVisibility(View.VISIBLE);
            if (objects!=null && objects.size()<=0){
                Log.i("CircleMainFragment", "onResume 执行了getFreshItem()");
                getFreshItem();
            }
            initUnreadCount();
            if (viewFlag){
                long time = 0;
                try {
                    if (objects!=null && objects.size()>0){
                        time = objects.get(objects.size()-1).getCreateTime();
                        objects.clear();
                    }
                    objects.addAll(0, CircleDBHelper.getInstance(context).getCirlceListByTime(0, time));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                circleDymanicAdapter.notifyDataSetChanged();

            }
            viewFlag = true;
            if (msgCount!=null){
                initUnreadCount();
            }

        }else {
            createLl.setVisibility(View.GONE);
            view.findViewById(R.id.no_login_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.login_tv).setVisibility(View.VISIBLE);
            view.findViewById(R.id.body_ll).setVisibility(View.GONE);
        }
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private void initView(View rootView) {
        context = getActivity();
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;

        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = pullToRefreshListView.getRefreshableView();
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        login_tv = (TextView) view.findViewById(R.id.login_tv);
        createLl = (LinearLayout) rootView.findViewById(R.id.ll_items_add);
        msgLl=(LinearLayout) rootView.findViewById(R.id.ll_msg_list);
        msgTLl=(LinearLayout) rootView.findViewById(R.id.ll_msg);
        msgCount=(TextView) rootView.findViewById(R.id.tv_msg_count);
        faceIv = (ImageView) rootView.findViewById(R.id.iv_face);

        mTitleBar = (Toolbar) rootView.findViewById(R.id.open_business_input_name_top_layout);

        getViewByMainActivity();

    }

    private void getViewByMainActivity() {
        mEditTextContent = ((MainActivity) getActivity()).commentEditView;
        bottomLl = ((MainActivity) getActivity()).mainBottomLl;
        sendTv=((MainActivity) getActivity()).mainSendTv;
        emotionCb = ((MainActivity) getActivity()).mainEmotionCb;
        ll_face_container = ((MainActivity) getActivity()).mainFaceContainer;
    }

    private void initData() {
        if(BaseApplication.getAuser()!=null) {
            int count = getRefreshItem(0, 0);
            if (count < 1) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        getFreshItem();
                    }
                });
            }
        }
    }

    private void initOnClickListener() {
        view.findViewById(R.id.register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(getActivity(), ApplyFirstActivity.class);
            }
        });
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivityForResult(getActivity(), PhoneCodeLoginActivity.class, 10002);
            }
        });

        //列表滑到顶部时才允许下拉刷新
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount!=0){
                    if (firstVisibleItem == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
        emotionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_face_container.setVisibility(View.VISIBLE);
                    KeyboardUtility.closeKeyboard(getActivity());
                } else {
                    ll_face_container.setVisibility(View.GONE);
                }

            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomBar();
                KeyboardUtility.closeKeyboard(getActivity());
                bottomLl.setVisibility(View.GONE);
            }
        });
        createLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.isVerif()) {
                    IntentUtil.startActivityForResult(context, CreateDynamicActivity.class, CREATE_SUCCESS_CODE);
                } else {
                    ToastUtil.showToast(getActivity(), "没有该权限");
                }
            }
        });

        msgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(context, CircleMsgActivity.class);
            }
        });

        mEditTextContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emotionCb.isChecked()) {
                    emotionCb.setChecked(false);
                    ll_face_container.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    private void initEmotion() {
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<View>();

        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);

        ViewPager expressionViewpager = ((MainActivity) getActivity()).vPager;
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        ((CirclePageIndicator) getActivity().findViewById(R.id.pageindicator)).setViewPager(expressionViewpager);
    }

    /**
     * 获取表情的gridview的子view
     */
    private View getGridChildView(int i) {
        View view = View.inflate(context, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // 表情面板打开时才可输入表情
                    if (emotionCb.isChecked()) {

                        if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class<?> clz = Class.forName("com.zj.hlj.hx.chatuidemo.utils.SmileUtils");
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(context,
                                    (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            mEditTextContent.getEditableText().delete(i, selectionStart);
                                        else
                                            mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        });
        return view;
    }
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;

    }

    private void hideBottomBar() {
        ((MainActivity) getActivity()).mBottomR1.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        ((MainActivity) getActivity()).mBottomR1.setVisibility(View.VISIBLE);
    }

    private void init() {
        circleDymanicAdapter = new TestCircleDymaincAdapter(context, R.layout.test_circle_dymainc_item_layout, objects) {
            @Override
            public void commentAction(String dynamicId, int y) {
                super.commentAction(dynamicId, y);
                mY2 = y;
                mCommentsDialogFragment = new CircleCommentsEditView1(getActivity(), dynamicId, "", "", new CircleCommentsEditView1.ComCallBack() {
                    @Override
                    public void nComCallBack(NeighborCircleCom com) {
                        updateCircleCom(com);
                        circleDymanicAdapter.notifyDataSetChanged();
                    }
                });
                mCommentsDialogFragment.show(mManager, "custom");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    listView.scrollListBy(mY2 - screenHeight / 2);
                }
            }

            @Override
            public void praiseAction(String dynamicId, int type) {
                super.praiseAction(dynamicId, type);
                if(type == 0) {
                    DialogUtil.showProgressDialog(context, "点赞中...");
                    CircleApi.CirclePraise(context, dynamicId, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    String errorcode = response.getString("errorcode");
                                    if ("00".equals(errorcode)) {
                                        ToastUtil.showToast(context, "点赞成功！");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(context, context.getString(R.string.fail_access));
                            }

                            DialogUtil.closeProgressDialog();
                        }
                    });
                }else{
                    DialogUtil.showProgressDialog(context,"取消点赞中...");
                    CircleApi.CircleDel(context, dynamicId, 2, "", new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    String errorcode = response.getString("errorcode");
                                    if ("00".equals(errorcode)){
                                        ToastUtil.showToast(context, "取消点赞成功！");
                                    }else{
                                        ToastUtil.showToast(context, response.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(context, context.getString(R.string.fail_access));
                            }

                            DialogUtil.closeProgressDialog();
                        }
                    });
                }
            }

            @Override
            public void replayCommentAction(String dynamicId, String replayId, String replayName, int y) {
                super.replayCommentAction(dynamicId,replayId,replayName,y);
                mY2 = y;
                mCommentsDialogFragment = new CircleCommentsEditView1(getActivity(), dynamicId, replayId, replayName, new CircleCommentsEditView1.ComCallBack() {
                    @Override
                    public void nComCallBack(NeighborCircleCom com) {
                        updateCircleCom(com);
                        circleDymanicAdapter.notifyDataSetChanged();
                    }
                });
                mCommentsDialogFragment.show(mManager, "custom");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    listView.scrollListBy(mY2 - screenHeight / 2);
                }

            }
        };
        listView.setAdapter(circleDymanicAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFreshItem();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                swipeRefreshLayout.setRefreshing(false);
                if(objects.size()>0) {
                    getMoreItem(objects.get(objects.size() - 1).getCreateTime());
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getFreshItem();
            }
        });
    }

    /**
     * 获取最新的数据
     */
    private void getFreshItem() {
        CircleApi.getAllCircleList(context, "0", "", 0, "0", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    if(response != null){
                        NeighborCircleResponseBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleResponseBean.class);
                        if(circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())){
                            // 刷新成功
                            if(circleResponseBean.getResponse() != null && circleResponseBean.getResponse().getItem() != null && circleResponseBean.getResponse().getItem().size() > 0) {
                                List<NeighborCircleBean> beans = circleResponseBean.getResponse().getItem();
                                for (int i = 0; i < beans.size(); i++) {
                                    beans.get(i).setType(0);
                                    beans.get(i).setUnreadCircle(1);
                                }
                                try {
                                    long startTime = beans.get(beans.size() - 1).getCreateTime();
                                    long endTime = beans.get(0).getCreateTime();
                                    CircleDBHelper.getInstance(context).inserList(beans);
                                    CircleDBHelper.getInstance(context).deleteLocalDataWhichNoInServer(startTime, endTime, beans);
                                    getRefreshItem(startTime, endTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else{
                            // 刷新失败
                            ToastUtil.showToast(context, circleResponseBean != null ? circleResponseBean.getMsg() : context.getString(R.string.fail_access));
                        }
                    }else{
                        ToastUtil.showToast(context, context.getString(R.string.fail_access));
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.fail_access));
                }
                swipeRefreshLayout.setRefreshing(false);
                pullToRefreshListView.onRefreshComplete();

            }
        });
    }

    //加载指定时间之前的数据
    private void getMoreItem(final long time) {
        CircleApi.getAllCircleList(context, "0", "", time, "1", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode != -1) {
                    if (response != null) {
                        NeighborCircleResponseBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleResponseBean.class);
                        if (circleResponseBean != null && "00".equals(circleResponseBean.getErrorcode())) {
                            // 刷新成功
                            if (circleResponseBean.getResponse() != null && circleResponseBean.getResponse().getItem() != null && circleResponseBean.getResponse().getItem().size() > 0) {
                                List<NeighborCircleBean> beans = circleResponseBean.getResponse().getItem();
                                for (int i = 0; i < beans.size(); i++) {
                                    beans.get(i).setType(0);
                                    beans.get(i).setUnreadCircle(1);
                                }
                                try {
                                    long startTime = beans.get(beans.size() - 1).getCreateTime();
                                    CircleDBHelper.getInstance(context).inserList(beans);
                                    CircleDBHelper.getInstance(context).deleteLocalDataWhichNoInServer(startTime, time, beans);
                                    List<NeighborCircleBean> lsit = CircleDBHelper.getInstance(context).getCirlceListByTime2(startTime, time);
                                    objects.addAll(lsit);
                                    circleDymanicAdapter.notifyDataSetChanged();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // 刷新失败
                            ToastUtil.showToast(context, circleResponseBean != null ? circleResponseBean.getMsg() : context.getString(R.string.fail_access));
                        }
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.fail_access));
                }

                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    //从本地数据库读取该时间段的数据刷新列表，返回条数
    private int getRefreshItem(final long startTime, final long endTime) {
        List<NeighborCircleBean> circleList = new ArrayList<NeighborCircleBean>();
        try {
            circleList = CircleDBHelper.getInstance(context).getCirlceListByTime2(startTime, endTime);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        objects.clear();
        objects.addAll(circleList);

        circleDymanicAdapter.notifyDataSetChanged();
        int count = 0;
        if (circleList.size() > 0) {
            count = circleList.size();
        }
        return count;
    }

    private void initOnTouchEvent() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bottomLl.getVisibility() == View.VISIBLE) {
                    showBottomBar();
                    KeyboardUtility.closeKeyboard(getActivity());
                    bottomLl.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    private void initUnreadCount(){
        try {
            unreadCount=CircleMsgDBHelper.getInstance(context).getUnreadCount();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (unreadCount>0){
            msgTLl.setVisibility(View.VISIBLE);
            msgCount.setText(String.format(getString(R.string.new_msg_count), unreadCount));
            NeighborCircleMsgBean bean=null;
            try {
                bean=CircleMsgDBHelper.getInstance(context).getCircleNew();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (bean!=null){
                imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getFaceUrl()), faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context,faceIv));
            }
        }else{
            msgTLl.setVisibility(View.GONE);
        }
    }

    private void getBroacast() {
        final IntentFilter cmdFilter = new IntentFilter("com.zj.ydy.cmd.toast.broadcast");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context contetxt,
                                  Intent intent) {
                try {
                    String action = intent.getStringExtra("action");
                    if ("0".equals(action)) {
                        NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent.getSerializableExtra("neighborCircleBean");
                        for (int i = 0; i < objects.size(); i++) {
                            if (!StringUtil.isEmpty(neighborCircleBean.getSign())&&neighborCircleBean.getSign().equals(objects.get(i).getSign())) {
                                List<NeighborCircleContent> objPicList = objects.get(i).getNeighborCircleContents();
                                neighborCircleBean.setNeighborCircleContents(objPicList);
                                objects.remove(i);
                            }
                        }
                        objects.add(0, neighborCircleBean);

                    } else if ("1".equals(action)||"2".equals(action)) {
                        NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                        updateCircleCom(com);
                    } else if ("3".equals(action)) {
                        NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
                        for (int i = 0; i < objects.size(); i++) {
                            if (objects.get(i).getId().equals(circlePraise.getWId())) {
                                List<NeighborCirclePraise> praises = objects.get(i).getNeighborCirclePraises();
                                if (praises == null) {
                                    List<NeighborCirclePraise> p = new ArrayList<NeighborCirclePraise>();
                                    p.add(circlePraise);
                                    objects.get(i).setNeighborCirclePraises(p);
                                    break;
                                }
                                Boolean isExist = false;
                                for (int j = 0; j < praises.size(); j++) {
                                    if (praises.get(j).getZId().equals(circlePraise.getZId())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    praises.add(circlePraise);
                                    objects.get(i).setNeighborCirclePraises(praises);
                                }
                                break;
                            }
                        }

                    }else if("4".equals(action)) {
                        NeighborCircleBean neighborCircleBean = (NeighborCircleBean) intent.getSerializableExtra("neighborCircleBean");
                        int postionIndex = -1;
                        for (int i = 0; i < objects.size(); i++) {
                            if (objects.get(i).getId().equals(neighborCircleBean.getId())) {
                                postionIndex = i;
                            }
                        }
                        if (postionIndex!=-1){
                            objects.remove(postionIndex);
                        }
                    }else if("5".equals(action)) {
                        NeighborCircleCom com = (NeighborCircleCom) intent.getSerializableExtra("com");
                        for (int i = 0; i < objects.size(); i++) {
                            if (objects.get(i).getId().equals(com.getWId())) {
                                List<NeighborCircleCom> coms = objects.get(i).getNeighborCircleComs();
                                int postionIndex = -1;
                                if(coms != null) {
                                    for (int j = 0; j < coms.size(); j++) {
                                        if(coms.get(j).getId().equals(com.getId())){
                                            postionIndex = j;
                                        }
                                    }
                                    if (postionIndex!=-1){
                                        coms.remove(postionIndex);
                                        objects.get(i).setNeighborCircleComs(coms);
                                    }
                                }
                            }
                        }
                    }else if("6".equals(action)) {
                        NeighborCirclePraise circlePraise = (NeighborCirclePraise) intent.getSerializableExtra("circlePraise");
                        for (int i = 0; i < objects.size(); i++) {
                            if (objects.get(i).getId().equals(circlePraise.getWId())) {
                                List<NeighborCirclePraise> praises = objects.get(i).getNeighborCirclePraises();
                                int postionIndex = -1;
                                if(praises != null) {
                                    for (int j = 0; j < praises.size(); j++) {
                                        if (praises.get(j).getId().equals(circlePraise.getId())||praises.get(j).getZId().equals(circlePraise.getZId())) {
                                            postionIndex = j;
                                        }
                                    }
                                    if (postionIndex >= 0 && postionIndex < praises.size())
                                        praises.remove(postionIndex);
                                    objects.get(i).setNeighborCirclePraises(praises);
                                }
                            }
                        }
                    }
                    else if("updateCirlceSend".equals(action)) {
                        String sign = intent.getStringExtra("sign");
                        int send = intent.getIntExtra("send", -1);
                        int power = intent.getIntExtra("power", -1);
                        if (send != -1 && sign != null) {
                            for (int i = 0; i < objects.size(); i++) {
                                if (objects.get(i).getPower()!=power) {
                                    continue;
                                }
                                if (objects.get(i).getSign().equals(sign)) {
                                    objects.get(i).setSend(send);
                                    break;
                                }
                            }
                        }
                    }
                      circleDymanicAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        };
        getActivity().registerReceiver(receiver, cmdFilter, Constant.CMD_TOAST_PERMISSION, null);

        final IntentFilter cmdMsgFilter=new IntentFilter("com.zj.ydy.cmd.toast.broadcast");
        receiver_msg = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context,
                                  Intent intent) {
                String action=intent.getStringExtra("action");
                if (!("0".equals(action))){
                    initUnreadCount();
                }
            }
        };
        getActivity().registerReceiver(receiver_msg, cmdMsgFilter, Constant.CMD_TOAST_PERMISSION, null);
    }

    private void updateCircleCom(NeighborCircleCom com) {
        boolean hasIn;
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).getId().equals(com.getWId())) {
                List<NeighborCircleCom> coms=objects.get(i).getNeighborCircleComs();
                if(coms!= null) {
                    hasIn=false;
                    for(int i1=0;i1<coms.size();i1++){
                        if(coms.get(i1).getId().equals(com.getId())){
                            hasIn=true;
                            break;
                        }
                    }
                    if(!hasIn){
                        coms.add(com);
                        objects.get(i).setNeighborCircleComs(coms);
                    }
                } else {
                    List<NeighborCircleCom> c = new ArrayList<NeighborCircleCom>();
                    c.add(com);
                    objects.get(i).setNeighborCircleComs(c);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver!=null){
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if(receiver_msg!=null){
            getActivity().unregisterReceiver(receiver_msg);
            receiver_msg = null;
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, String url, int pos) {}

    @Override
    public void onThumbPictureClick(ImageView i, List<ImageView> imageGroupList, List<String> urlList) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_SUCCESS_CODE) {
            if (resultCode==getActivity().RESULT_OK) {
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    if(bundle.containsKey("bean")){
                        NeighborCircleBean bean = (NeighborCircleBean)bundle.getSerializable("bean");
                        if(bean != null){
                            try {
                                CircleDBHelper.getInstance(getActivity()).updateSendAndIDBySign(bean, bean.getSign(), 0, bean.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        circleDymanicAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
