/*
 * Shows one business news item, chosen by the "id" extra of the launching intent, and lets the
 * user share it. onCreate reads the id, builds the views and adapter, then starts the detail
 * request. Its callback moves the LoadingLayout to a final status and, on success, passes the
 * first returned item to refreshUi. refreshUi fills the header views and refills the list the
 * adapter renders as paragraphs. Tapping the share icon requests share data for the same id and
 * passes it to ShareUtils. Red-packet fields from the item are kept in public fields and can add
 * one extra list entry.
 */
package com.zj.ydy.ui.companydatail.ui.news;

import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.MatcherUtil;
import com.zj.hlj.util.ShareUtils;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.BusinessDetailAdapter;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsInfos;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;
import com.zj.ydy.ui.conscribe.bean.share.ShareBean;
import com.zj.ydy.ui.conscribe.bean.share.ShareResponseBean;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.view.MaxlineTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BusinessNewsDetailActivity extends BaseActivity {

    private BusinessDetailAdapter mAdapter;
    private SweetAlertDialog mDialog;
    private ShareResponseBean mShareBean;

    /**
     * Stays empty when the intent has no "id" extra. Both the detail request and the share request
     * send it unchanged.
     */
    public String id = "";
    /**
     * Like createId and isReceiveRed, this is only set by refreshUi, so it keeps its default until
     * a detail load succeeds with at least one item.
     */
    public String redPackId = "";
    public String createId = "";
    public int isReceiveRed = 0;
    private LoadingLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this line must stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_detail_layout);
        changeStatusBarColor();
        // getBundle has to run before initData because the request sends id. initView has to run
        // before it too, because the callback uses linearLayout and mAdapter.
        getBundle();
        initView();
        initData();
    }

    /**
     * 接收值
     */
    private void getBundle() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
            }
        }
    }

    /**
     * The adapter is built on this list. refreshUi refills this same object in place and then
     * calls notifyDataSetChanged.
     */
    private List<BusinessNewsInfos> mList = new ArrayList<>();

    private void initView() {
        mDialog = new SweetAlertDialog(BusinessNewsDetailActivity.this);
        linearLayout = (LoadingLayout) findViewById(R.id.linearLayout);
        mAdapter = new BusinessDetailAdapter(context, mList);
        NoScrollListView listView = (NoScrollListView) findViewById(R.id.content_lv);
        listView.setAdapter(mAdapter);

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareBean();
            }
        });

        MaxlineTextView name_tv = (MaxlineTextView) findViewById(R.id.name_tv);
        name_tv.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
            @Override
            public void onTopicClick(String topic, int position) {
                // Tapping a topic inside the title opens that topic's detail screen.
                TopicDetailActivity.start(context, topic);
            }
        });
    }

    /**
     * initData 数据请求
     */
    private void initData() {
        // The Loading status stays until the callback sets Success, Empty, Error or No_Network.
        linearLayout.setStatus(LoadingLayout.Loading);
        CompanyApi.getAppNewsDetail(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // An errorCode of -1 is shown as no network. Any other code goes on to parse the
                // body.
                if (errorCode != -1) {
                    try {
                        BusinessNewsResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), BusinessNewsResponseBean.class);
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                // Only the first item of the returned list is shown. A null or
                                // empty list gives the Empty status.
                                if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                    refreshUi(responseBean.getResponse().getItem().get(0));
                                    linearLayout.setStatus(LoadingLayout.Success);
                                } else {
                                    linearLayout.setStatus(LoadingLayout.Empty);
                                }
                            } else {
                                linearLayout.setStatus(LoadingLayout.Error);
                            }
                        } else {
                            linearLayout.setStatus(LoadingLayout.Error);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        linearLayout.setStatus(LoadingLayout.Error);
                    }
                } else {
                    linearLayout.setStatus(LoadingLayout.No_Network);
                }
            }
        });


    }

    /**
     * 更新UI
     *
     * @param item
     */
    private void refreshUi(BusinessNewsBean item) {
        createId = item.getWkid();
        redPackId = item.getNewRedPacketId();
        isReceiveRed = item.getIsReceiveRed();
        TextView time_tv = (TextView) findViewById(R.id.time_tv);
        // An empty date leaves the label blank instead of showing the prefix alone. A date string
        // D is shown as the prefix followed by D.
        time_tv.setText(TextUtils.isEmpty(item.getPostedDate()) ? "" : "发布时间：" + item.getPostedDate());

        MaxlineTextView name_tv = (MaxlineTextView) findViewById(R.id.name_tv);
        name_tv.setText(item.getTitle());
        // The plain title is set first. Then the emoji-converted version of the same title is
        // passed to setTopicColor.
        name_tv.setTopicColor(SmallSmileUtils.getSmiledText(context, item.getTitle()));

        // When the company is empty, the label keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(item.getAuserCompany())) {
            ((TextView) findViewById(R.id.postion_tv)).setText(item.getAuserCompany());
        }

        // Clearing before addAll keeps a repeated refresh from adding the paragraphs a second
        // time.
        mList.clear();
        mList.addAll(item.getBusinessNewsInfos());

        // When a red packet id is present, one entry is added after all article paragraphs. It has
        // paragraph type "4" and no other fields set.
        if (!TextUtils.isEmpty(redPackId)) {
            BusinessNewsInfos infos = new BusinessNewsInfos();
            infos.setParagraphType("4");
            mList.add(infos);
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * 获取分享信息
     */
    private void getShareBean() {
        mDialog.setMessage("正在获取分享数据");
        mDialog.setCanceledOnTouchOutside(true);
        // The dialog stays up until the share callback dismisses it.
        mDialog.show();

        CompanyApi.getAppNewsShare(context, id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

                // The try wraps the whole body. If the response has no "msg" field, getString
                // throws, and the exception is only printed.
                try {
                    if (errorCode != -1) {
                        ShareBean mShareData = FastJsonUtil.parseObject(response.toString(), ShareBean.class);
                        if (mShareData != null) {
                            if (mShareData.isSuccess()) {
                                if (mShareData.getResponse() != null) {

                                    mShareBean = mShareData.getResponse();

                                    // Passes the returned title, memo, picture URL and link, the
                                    // news id and the type "news" to the share helper.
                                    ShareUtils.getShareInstance().postInsurePayShareUrl(context, mShareBean.getTitle(), mShareBean.getMemo(), mShareBean.getPic_url(), mShareBean.getLink(), id + "", "news", false);

                                } else {
                                    ToastUtil.showToast(context, response.getString("msg"));
                                }
                            } else {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }

                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs after the try/catch, so the dialog closes on every path, including one
                // that throws.
                mDialog.dismiss();

            }
        });


    }

    /*****************************正则 重新定义 TextView事件**********************************/
    private void filterNumber(Spannable s, String mStr, String idCode) {
        Pattern p = Pattern.compile(MatcherUtil.formatRegexPattern(mStr));
        Matcher m = p.matcher(s.toString());
        if (m.find()) {
            String str = m.group();
            TextClickableSpan clickableSpan = new TextClickableSpan(str, idCode);
            s.setSpan(clickableSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class TextClickableSpan extends ClickableSpan {

        private String text;
        private String idCode = "";

        TextClickableSpan(String str, String idCode) {
            text = str;
            this.idCode = idCode;

        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

}
