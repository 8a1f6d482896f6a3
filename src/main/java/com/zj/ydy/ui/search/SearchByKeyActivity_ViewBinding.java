/*
 * Binds five ad views from a source view onto a SearchByKeyActivity's fields when constructed, and
 * unbind later sets those fields back to null; unbind works only once per binding.
 */
package com.zj.ydy.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zj.ydy.R;

public class SearchByKeyActivity_ViewBinding<T extends SearchByKeyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchByKeyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, and the quoted string names the field in
    // that error, so the layout must hold all five views.
    target.mIvAdLogo = Utils.findRequiredViewAsType(source, R.id.iv_ad_logo, "field 'mIvAdLogo'", ImageView.class);
    target.mTvAdName = Utils.findRequiredViewAsType(source, R.id.tv_ad_name, "field 'mTvAdName'", TextView.class);
    target.mIvAdPic = Utils.findRequiredViewAsType(source, R.id.iv_ad_pic, "field 'mIvAdPic'", ImageView.class);
    target.mTvAdContent = Utils.findRequiredViewAsType(source, R.id.tv_ad_content, "field 'mTvAdContent'", TextView.class);
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAdLogo = null;
    target.mTvAdName = null;
    target.mIvAdPic = null;
    target.mTvAdContent = null;
    target.mLlAd = null;

    this.target = null;
  }
}
