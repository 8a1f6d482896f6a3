/*
 * Shows a promotion image for keywords and a button that opens the purchase screen. onCreate binds
 * the views with ButterKnife, then asks IndexPageApi for a banner list. It loads the first item's
 * image with Glide, and a bundled drawable is shown if that load fails. Clicks on back and add are
 * routed through one ButterKnife handler.
 */
package com.zj.ydy.ui.keyword;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.bumptech.glide.Glide;
import com.zj.hlj.bean.index.ImageBannerBean;
import com.zj.hlj.bean.index.ImageBannerItemBean;
import com.zj.hlj.http.index.IndexPageApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 关键字的优势
 */

public class KeyAdvantageActivity extends BaseActivity {

    @BindView(R.id.iv_bigImg)
    ImageView mIvBigImg;
    @BindView(R.id.add_tv)
    TextView mAddTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_keyword_advantage);
        ButterKnife.bind(this);
        changeStatusBarColor();
        getHotImg();
    }
    private void getHotImg() {
        // The arguments 7 and "" are passed to the banner API as they stand.
        IndexPageApi.getBannerList(context, 7, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int clientErrorCode) {
                if (clientErrorCode != -1) {
                    try {
                        ImageBannerBean responseBean = FastJsonUtil.parseObject(response.toString(), ImageBannerBean.class);
                        if (responseBean != null && responseBean.isSuccess()) {
                            // Only the first item is used; an empty list throws inside the try,
                            // and the catch leaves the image view unchanged.
                            List<ImageBannerItemBean> mList = responseBean.getResponse().getItem();
                            //得到图片
                            String imgurl=mList.get(0).getImgurl();
                            // context is cast to Activity for Glide; keyword_ad appears if the URL
                            // fails to load.
                            Glide.with((Activity) context).load(imgurl).error(R.drawable.keyword_ad).into(mIvBigImg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * ButterKnife routes clicks on both views here, keyed by view id.
     */
    @OnClick({R.id.ll_back, R.id.add_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.add_tv:
                // No extras are passed, so BugKeyWordActivity opens as a new purchase: renewFeeKey
                // is empty and isAdd is false, so a successful payment leads to
                // MineKeyWordActivity.
                IntentUtil.startActivity(context,BugKeyWordActivity.class);
                break;
        }
    }

}
