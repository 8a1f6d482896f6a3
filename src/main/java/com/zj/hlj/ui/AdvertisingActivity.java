/*
 * Shows a full-screen ad image whose address and optional link come from the launching intent,
 * then moves on to the next screen. getBundle reads the extras, and initView starts the image
 * load. Once the image is ready, a one-second timer ticks on the UI thread to count down, reveal
 * the skip box and, at zero, call _doSkip. A failed load skips at once. A tap on the skip box
 * skips at once, and a tap on a linked image opens the web page instead. The mIsSkip flag lets
 * toMainActivity run only once, whichever of these paths fires first.
 */
package com.zj.hlj.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.me.myinfo.EditPersonMsgActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisingActivity extends Activity{
    ImageView mIvAd;
    TextView mTvSkipNum;
    RelativeLayout mRlSkip;
    private String mBitmap;
    private boolean mIsSkip = false;
    Timer timer = new Timer();
    private int mTime = 4;// 广告的等待时间
    private int recLen = 4;// 停留的时间，4则从3开始显示倒计时
    private String url = ""; // 广告链接

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertising_activity);
        ButterKnife.bind(this);
        getBundle();
        initView();
    }

    /**
     * Returning true consumes every key press, back included, so the user leaves this screen only
     * by countdown, skip or ad tap.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * A missing bundle or key leaves mBitmap null and url empty; an empty url makes the image tap
     * do nothing.
     */
    public void getBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("bitmapUrl")) {
            this.mBitmap = bundle.getString("bitmapUrl");
        }
        if (bundle != null && bundle.containsKey("url")) {
            this.url = bundle.getString("url");
        }
    }


    private void initView() {
        mIvAd = (ImageView)findViewById(R.id.iv_ad);
        mTvSkipNum = (TextView)findViewById(R.id.tv_skip_num);
        mRlSkip = (RelativeLayout)findViewById(R.id.rl_skip);
        Glide.with(this).load(mBitmap).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideDrawableImageViewTarget(mIvAd) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                // timer is set to null only in onDestroy, so a load that finishes after the screen
                // is destroyed goes straight to navigation instead of scheduling.
                if(timer != null){
                    timer.schedule(task, 1000, 1000);
                }else{
                    _doSkip();
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                _doSkip();
            }
        });
        // This path finishes the screen without going through _doSkip; onDestroy then stops the
        // timer.
        mIvAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(!TextUtils.isEmpty(url)){
                   Bundle mBundle = new Bundle();
                   mBundle.putString("url",url);
                   mBundle.putString("sign","indexAd");
                   IntentUtil.startActivity(AdvertisingActivity.this,PublicWebViewActivity.class,mBundle);
                   finish();
               }
            }
        });
    }



    /**
     * Skip taps, countdown end and load failure can all reach here, and the flag keeps the next
     * screen from being started twice.
     */
    private void _doSkip() {
        if (!this.mIsSkip) {
            this.mIsSkip = true;
            toMainActivity();
        }
    }

    /**
     * No user or an unverified user goes to MainActivity without extras. A verified user whose
     * first company relation lacks a position, or who lacks a name, goes to EditPersonMsgActivity
     * with isTop. Every other verified user goes to MainActivity with a boolean flag extra. This
     * screen is finished in every case.
     */
    private void toMainActivity() {
        if (null != BaseApplication.getAuser()) { // 登录后检查是否需要完善信息
            if (BaseApplication.isVerif()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("setUmengName", true);
                if (BaseApplication.getAuser().getRelationship4ComUsers() != null && BaseApplication.getAuser().getRelationship4ComUsers().size() > 0) {
                    String position = BaseApplication.getAuser().getRelationship4ComUsers().get(0).getPosition();
                    if (TextUtils.isEmpty(position) || TextUtils.isEmpty(BaseApplication.getAuser().getName())) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isTop", true);
                        IntentUtil.startActivity(AdvertisingActivity.this, EditPersonMsgActivity.class, bundle1);
                    } else {
                        IntentUtil.startActivity(AdvertisingActivity.this, MainActivity.class, bundle);
                    }
                } else {
                    IntentUtil.startActivity(AdvertisingActivity.this, MainActivity.class, bundle);
                }
            } else {
                IntentUtil.startActivity(AdvertisingActivity.this, MainActivity.class);
            }
        } else {
            IntentUtil.startActivity(AdvertisingActivity.this, MainActivity.class);
        }
        AdvertisingActivity.this.finish();
    }


    /**
     * iv_ad falls through the switch; image taps are handled by the listener set in initView.
     */
    @OnClick({R.id.rl_skip, R.id.iv_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_skip:
                // Cancelling first stops further ticks from reaching _doSkip after the user has
                // skipped.
                timer.cancel();
                _doSkip();
                break;
        }
    }

    /**
     * With recLen 4, the ticks after load show 3, 2 and 1. The fourth tick brings recLen to 0,
     * sets no text, cancels the timer and skips, about four seconds after the image appears.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    recLen--;
                    if (recLen >= 1) {
                        mTvSkipNum.setText(recLen + "");
                    }
                    // 判断显示跳过按钮
                    if (mTime > 3) {// 设置的等待时间如果大于3
                        // With mTime 4, the first tick gives recLen 3, and 3 <= 3, so the skip box
                        // appears on that first tick.
                        if (recLen <= mTime - 1) {// 减去1秒后显示
                            mRlSkip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mRlSkip.setVisibility(View.VISIBLE);
                    }
                    if (recLen < 1) {
                        timer.cancel();
                        _doSkip();
                    }
                }
            });
        }
    };

    /**
     * The timer is nulled as well as cancelled so a late image callback takes the skip path
     * instead of scheduling on a dead timer.
     */
    @Override
    protected void onDestroy() {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
