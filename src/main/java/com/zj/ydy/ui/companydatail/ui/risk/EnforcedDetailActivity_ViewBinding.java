/*
 * Binds an EnforcedDetailActivity to its layout. The title and six text fields are looked up with
 * a type check. The back row and the ll_enforced row get listeners that forward taps to the
 * activity's onViewClicked. The binder keeps those two views so that unbind, which may run only
 * once, can detach their listeners after nulling the activity's fields.
 */
package com.zj.ydy.ui.companydatail.ui.risk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zj.ydy.R;

public class EnforcedDetailActivity_ViewBinding<T extends EnforcedDetailActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  private View llEnforcedView;

  @UiThread
  public EnforcedDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing from source or the
    // view is not of the requested class.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onViewClicked'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    this.llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'mTvPageTitle'", TextView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
    // The ll_enforced row shares the back row's handler, and onViewClicked is handed the tapped
    // view so it can tell the two apart.
    view = Utils.findRequiredView(source, R.id.ll_enforced, "field 'mLlEnforced' and method 'onViewClicked'");
    target.mLlEnforced = Utils.castView(view, R.id.ll_enforced, "field 'mLlEnforced'", LinearLayout.class);
    this.llEnforcedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mTv2'", TextView.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mTv3'", TextView.class);
    target.mTv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'mTv4'", TextView.class);
    target.mTv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'mTv5'", TextView.class);
    target.mTv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'mTv6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, by which time the listener fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlBack = null;
    target.mTvPageTitle = null;
    target.mTv1 = null;
    target.mLlEnforced = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mTv4 = null;
    target.mTv5 = null;
    target.mTv6 = null;

    // Detaching the listeners drops the anonymous classes that captured target.
    this.llBackView.setOnClickListener(null);
    this.llBackView = null;
    this.llEnforcedView.setOnClickListener(null);
    this.llEnforcedView = null;

    this.target = null;
  }
}
