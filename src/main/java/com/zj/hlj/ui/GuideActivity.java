/*
 * Runs a three-page introduction pager. Each page is a full-size ImageView built from the pics
 * array. The dot images are taken from existing children of the ll container in the layout, so
 * that container must hold at least pics.length children. currentIndex is shared by setCurDot and
 * ShowButton, which keeps the selected dot and the button container in step with the page. The
 * button on the last page restores a saved session when a user ID is stored, then opens
 * MainActivity and finishes this screen.
 */
package com.zj.hlj.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.android.utils.other.SharePreferencUtils;
import com.zj.hlj.adapter.guid.GuideAdapter;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.LoginCallBack;
import com.zj.hlj.util.LoginUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 引导页面 逻辑： viewpager 左滑右滑
 */

public class GuideActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private GuideAdapter vpAdapter;
    private List<View> views;
    private Button button;
    // 底部小点图片
    private ImageView[] dots;
    // 记录当前选中位置
    private int currentIndex;

    // 引导页图片
    private static final int[] pics = {R.drawable.guide_one,
            R.drawable.guide_two, R.drawable.guide_three};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide_layout);
        views = new ArrayList<View>();
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The saved name and password are read here so the callback below can use them for
                // the chat login.
                final String useName = SharePreferencUtils.getString(context,
                        Constants.LOGIN_USER_NAME);
                final String passWord = SharePreferencUtils.getString(context,
                        Constants.LOGIN_USER_PSW);
                String wkid = SharePreferencUtils.getString(context,
                        Constants.LOGIN_USER_WKID);
                final String chatRegist = SharePreferencUtils.getString(context,
                        Constants.LOGIN_CHAT_KEY);
                // With a stored user ID, the user is fetched first. Success with the chat flag
                // "yes" also logs into the chat server, and failure shows the returned message.
                // Either way MainActivity opens, and without an ID it opens at once.
                if (!TextUtils.isEmpty(wkid)) {
                    LoginUtil.getInstance(context).getAuser(wkid, new LoginCallBack() {

                        @Override
                        public void onGetResult(Boolean result, String msg) {
                            if (result) {
                                if ("yes".equals(chatRegist)) {
                                    LoginUtil.getInstance(context).loginChatServer(
                                            useName, passWord);
                                }
                            } else {
                                ToastUtil.showToast(context, msg);
                            }
                            IntentUtil.startActivity(context,
                                    MainActivity.class);
                            finish();
                        }
                    });
                } else {
                    IntentUtil.startActivity(context,
                            MainActivity.class);
                    finish();
                }
            }
        });
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // One ImageView per drawable, so views.size() equals pics.length.
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setBackgroundResource(pics[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            views.add(iv);
        }
        vp = (ViewPager) findViewById(R.id.viewpager);
        vpAdapter = new GuideAdapter(views);
        vp.setAdapter(vpAdapter);
        // Page swipes reach setCurDot through onPageSelected.
        vp.setOnPageChangeListener(this);
        initDots();
    }

    /**
     * 在最后一页时显示按钮，否则隐藏
     */
    private void ShowButton() {
        // With three pictures the last index is 2. The fl_bt container is toggled, not the button
        // alone.
        if (currentIndex == views.size() - 1) {
            findViewById(R.id.fl_bt).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fl_bt).setVisibility(View.GONE);
        }

    }

    /**
     * Each dot is tagged with its index so onClick can read the position back.
     */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中状态
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设为选中状态
        // currentIndex is 0 here, so the button stays hidden unless there is only one picture.
        ShowButton();
    }

    /**
     * Out-of-range positions are ignored. ShowButton runs before the index changes, and the pager
     * move then calls onPageSelected, which updates the dot and button for the new page.
     */
    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }
        ShowButton();
        vp.setCurrentItem(position);
    }

    /**
     * Moving from 1 to 2 disables dot 2, re-enables dot 1, sets currentIndex to 2 and shows the
     * button. The same index or one out of range changes nothing.
     */
    private void setCurDot(int positon) {
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = positon;
        ShowButton();
    }

    /**
     * Required by the page listener; scroll state needs no handling.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Required by the page listener; only the final selection matters.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
    }

    /**
     * The view's tag must be an Integer, as set on the dots in initDots. The second call returns
     * early once the page change has already updated currentIndex.
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }
}
