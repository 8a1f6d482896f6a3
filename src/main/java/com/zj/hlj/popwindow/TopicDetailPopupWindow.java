/*
 * Builds the bottom action menu for a topic post and sends the chosen action to the server.
 * setUpView picks which rows to show by comparing the post author with the signed-in user and by
 * the isPublisher flag. Clicks go through onClick, which acts only when the user is logged in and
 * then always dismisses the menu. Delete uses this class's own onGetResult as its callback, while
 * shield and pin use inline callbacks. A successful delete or shield calls CardMenuCallBack.delete
 * so the host can remove the post.
 */
package com.zj.hlj.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.http.circle.CircleApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.http.TopicApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 话题详情的更多pop
 */
public class TopicDetailPopupWindow extends PopupWindow implements
        View.OnClickListener,IApiCallBack {

    private View mMenuView, cardReportTv, cardShieldDynamicTv, cardDeleteTv;
    private Button btn_cancel, totopTv;
    private Context context;
    private NeighborCircleBean object;
    private int heightDP = 0;
    private CardMenuCallBack callBack;
    /**
     * Called after the server confirms a delete or a shield, never after a pin.
     */
    public  interface  CardMenuCallBack{
        void  delete();
    }

    /**
     * A value of 1 shows the pin button for this viewer.
     */
    private int isPublisher;
    public  TopicDetailPopupWindow(Activity context,NeighborCircleBean object,int isPublisher,CardMenuCallBack callBack){
        super(context);
        this.object = object;
        this.context = context;
        this.callBack = callBack;
        this.isPublisher = isPublisher;
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 获取布局文件
        mMenuView = inflater.inflate(R.layout.select_action_dialog, null);
        // setUpView and initEvent below use these four views, so they must be looked up before
        // those two calls run.
        cardReportTv = mMenuView.findViewById(R.id.cardReportTv);
        cardShieldDynamicTv = mMenuView.findViewById(R.id.cardShieldDynamicTv);
        cardDeleteTv = mMenuView.findViewById(R.id.cardDeleteTv);
        totopTv = (Button) mMenuView.findViewById(R.id.totopTv);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮监听
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

        setUpView();
        initEvent();

        // 设置布局内容
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置Pop窗口的高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置动画出现效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 0xb0000000 is black at alpha 0xb0 (176 of 255), so the screen around the menu is dimmed.
        this.setBackgroundDrawable(dw);
        // 点击pop_layout上方的区域时关闭弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top edge and the touch point are both in mMenuView coordinates. For example,
                // with pop_layout at top 600, a release at y 400 dismisses the menu and a release
                // at 700 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, so the release check above
                // always sees the whole gesture.
                return true;
            }
        });
    }

    /**
     * Receives the delete response only. On success it notifies the host. On failure it shows the
     * server message, or fail_access when nothing could be parsed. A null response throws inside
     * the try and shows client_abnormal. The progress dialog opened by delete is closed after the
     * try/catch, so it closes on every path.
     */
    @Override
    public void onGetResult(String requestUrl,
                            JSONObject response, int errorCode) {
        try {

            ResponseBean responseBean = JSON.parseObject(response.toString(), ResponseBean.class);
            if (responseBean != null && responseBean.isSuccess()) {
                if(callBack!= null){
                    callBack.delete();
                }
            }else {
                ToastUtil.showToast(context,responseBean != null ? responseBean.getMsg():context.getString(R.string.fail_access));
            }
        } catch (Exception e) {
            ToastUtil.showToast(context,context.getString(R.string.client_abnormal) );
            e.printStackTrace();
        }
        DialogUtil.closeProgressDialog();
    }

    private void initEvent() {

        cardReportTv.setOnClickListener(this);
        cardShieldDynamicTv.setOnClickListener(this);
        cardDeleteTv.setOnClickListener(this);
        totopTv.setOnClickListener(this);
    }

    /**
     * Makes any child of the menu visible by id, including a row that setUpView hid.
     */
    public void showView(int id) {
        mMenuView.findViewById(id).setVisibility(View.VISIBLE);
    }

    /**
     * Hides all four rows first, so only the rules below decide what is shown.
     */
    private void setUpView() {
        cardReportTv.setVisibility(View.GONE);
        cardShieldDynamicTv.setVisibility(View.GONE);
        cardDeleteTv.setVisibility(View.GONE);
        totopTv.setVisibility(View.GONE);
        heightDP = 0;
        if (object != null) {

            // The post's wkId must not be null, because equals is called on it.
            final boolean isSelf = object.getWkId().equals(
                    BaseApplication.getAuser().getWkId());
            if (isSelf) {

                cardDeleteTv.setVisibility(View.VISIBLE);
                heightDP++;
            } else {

                cardReportTv.setVisibility(View.VISIBLE);
                heightDP++;
               //不是自己发布的
                if (object instanceof NeighborCircleBean) {
                    cardShieldDynamicTv.setVisibility(View.VISIBLE);
                    heightDP++;
                }
            }

            heightDP++;
            //楼主
            if(isPublisher == 1){
                totopTv.setVisibility(View.VISIBLE);
                if(object.getIsTop() == 1){
                    totopTv.setText("取消置顶");
                }else {
                    totopTv.setText("置顶");
                }

            }


            //自己不是楼主，楼主可以删除评论
            if(object.getIsPublisher()== 1 && !isSelf){
                cardDeleteTv.setVisibility(View.VISIBLE);
                heightDP++;
            }

        }
    }

    @Override
    public void onClick(View v) {

        // When the user is not logged in, the click does nothing, but the menu still closes below.
        if (BaseApplication.getHasLogin()) {
            if (v == cardReportTv) {
                report();
            } else if (v == cardShieldDynamicTv) {

                // Shields the post author, with type 1 selecting the shield action.
                pullCircleBlack(object.getWkId(), 1);
            } else if (v == cardDeleteTv) {
                delete();
            }else if (v == totopTv) {
                totop();
            }
        }
        dismiss();
    }

    /**
     * 举报
     */
    public void report() {
        ToastUtil.showToast(context, "举报成功！");
    }

    /**
     * 删除我的动态
     */
    private void delete() {
        if (object != null) {
            // The dialog is left cancelable while the request runs, and onGetResult closes it. The
            // 0 is passed through to the API as it stands.
            DialogUtil.setPogressDialogCancelable();
            DialogUtil.showProgressDialog(context, "删除中...");
            if (object instanceof NeighborCircleBean) {
                CircleApi.deleteAction(context, BaseApplication.getAuser()
                        .getWkId(), object.getId(), 0, this);
            } else {
                ToastUtil.showToast(context, "该类型不支持删除功能！");
            }
        }
    }

    /**
     * 屏蔽动态
     */
    private void pullCircleBlack(final String userId,final int type) {
        DialogUtil.showProgressDialog(context, "请稍候...");
        DialogUtil.setDialogCancelable(false);
        List<String> userIds = new ArrayList<String>();
        userIds.add(userId);
        // The batch API takes a list, so the single author id is wrapped in one.
        CircleApi.batchPullCircleBlack(context, BaseApplication.getAuser()
                .getWkId(), userIds, type,new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl,
                                    JSONObject response, int errorCode) {
                // Closes the dialog before parsing, so a failed parse cannot leave it open.
                if (DialogUtil.isProgressDialogShowing())
                    DialogUtil.closeProgressDialog();
                try {


                    ResponseBean responseBean = FastJsonUtil.parseObject(
                            response.toString(), ResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {

                        // Only type 1 marks the author as shielded in the local circle database.
                        if(type == 1){
                            CircleDBHelper.getInstance(context).updateIsShield(
                                    userId, true);
                        }
                        if(callBack!= null){
                            callBack.delete();
                        }

                        ToastUtil.showToast(context, context
                                .getString(R.string.setting_success));
                    } else {
                        ToastUtil.showToast(context, context
                                .getString(R.string.setting_failure));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, context
                            .getString(R.string.client_abnormal));
                }
            }
        });
    }

    private void totop(){
        TopicApi.toTop(context,object.getId(),new IApiCallBack(){
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {                   //获取数据
                // An errorCode of -1 is treated as a network failure, and any other code means the
                // body is parsed.
                if (errorCode != -1) {
                    try {
                        ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // 通知置顶状态已变更
                            EventBus.getDefault().post(296);
                            ToastUtil.showToast(context,responseBean.getMsg());

                        } else
                            ToastUtil.showToast(context,"获取数据失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ToastUtil.showToast(context,"网络异常，请检查您的网络！");
            }
        });

    }
}
