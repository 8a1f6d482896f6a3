/*
 * Shows the wallet screen's top-right menu: one row whose icon and label depend on whether
 * MyWalletActivity already has a password bound. The caller supplies the click listener for that
 * row. The popup covers the whole screen, and any release outside pop_layout dismisses it.
 * backgroundAlpha changes the host activity window's alpha, and nothing in this class restores it
 * on dismiss.
 */
package com.zj.hlj.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.wallet.MyWalletActivity;

/**
 * 钱包界面右上角的pop
 */

public class WalletMorePopupWindow extends PopupWindow {
    private Activity mActivity;
    private View mMenuView;
    private LinearLayout ll_wallet;


    /**
     * The activity passed in must be a MyWalletActivity, because it is cast to read
     * is_password_binding.
     */
    public WalletMorePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity=context;
        mMenuView = inflater.
                inflate(R.layout.wallet_more_pop, null);
        ll_wallet = (LinearLayout) mMenuView.findViewById(R.id.ll_wallet);
        ImageView iv_wallet= (ImageView) mMenuView.findViewById(R.id.iv_wallet_more);
        TextView tv_wallet= (TextView) mMenuView.findViewById(R.id.tv_wallet);
        // A value of 1 means a password exists, so the row offers changing it; any other value
        // offers setting one.
        if (((MyWalletActivity)mActivity).is_password_binding==1){
            iv_wallet.setImageResource(R.drawable.wallet_alter_password);
            tv_wallet.setText("修改密码");
        }else {
            tv_wallet.setText("设置密码");
            iv_wallet.setImageResource(R.drawable.wallet_set_password);
        }

        ll_wallet.setOnClickListener(itemsOnClick);

        // 设置布局内容
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置Pop窗口的高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation_AppCompat_Dialog);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击面板以外的地方可以消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果点击位置在面板以外，则消失
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
                int right = mMenuView.findViewById(R.id.pop_layout).getRight();
                // All four edges are in mMenuView coordinates. For example, with pop_layout
                // spanning x 40 to 680, a release at x 20 dismisses the menu.
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                    if (y > bottom) {
                        dismiss();
                    }
                    if (x < left) {
                        dismiss();
                    }
                    if (x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    //弹出后背景变暗
    public void backgroundAlpha(float bgAlpha) {
        // Passing 0.5 dims the whole activity window, and the caller must pass 1.0 later to undo
        // it.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();

        lp.alpha = bgAlpha; // 0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }


}
