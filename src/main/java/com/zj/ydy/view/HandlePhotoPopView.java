/*
 * Popup window offering three photo actions: view the large image, change the image and delete the
 * image. Each action shows a toast naming it and then dismisses the popup. The layout is inflated
 * once in the constructor, sized to wrap its content and made focusable, and the caller is left to
 * show it.
 */
package com.zj.ydy.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

public class HandlePhotoPopView extends PopupWindow {

    /**
     * Kept so the click handlers can show their toasts.
     */
    private Activity mActivity;//上下文

    public HandlePhotoPopView(Activity context){
        super(context);
        mActivity = context;
        initView(mActivity);
    }

    private void initView(final Context context){
        //1.初始化布局文件
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.handle_pic_popview_bg, null);
        setContentView(view);
        // 2.初始化窗口大小
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 3.初始化动画效果
        setFocusable(true);
        setAnimationStyle(R.style.Animation_AppCompat_Dialog);
        // An alpha of 0 makes the popup's own background fully transparent, so only the inflated
        // layout is visible.
        getBackground().setAlpha(00); // 设置背景为全透明

        // Every handler dismisses the popup after its toast, so a single tap closes it.
        view.findViewById(R.id.check_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mActivity,"查看大图");
                dismiss();
            }
        });

        //换图按钮
        view.findViewById(R.id.change_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mActivity,"换图");
                dismiss();
            }
        });

        //删除图片按钮
        view.findViewById(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mActivity,"删除图片");
                dismiss();
            }
        });
    }

}
