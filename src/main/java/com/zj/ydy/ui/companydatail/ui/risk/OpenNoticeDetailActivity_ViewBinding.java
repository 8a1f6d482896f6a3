/*
 * Binds an OpenNoticeDetailActivity to its layout. Text fields, a LoadingLayout and two
 * NoScrollListView lists are looked up with a type check and stored on the activity. Only the back
 * row gets a click listener, which forwards to onViewClicked. unbind clears every stored reference
 * and detaches that one listener, and it throws if the bindings were already cleared.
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

import com.weavey.loading.lib.LoadingLayout;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;

public class OpenNoticeDetailActivity_ViewBinding<T extends OpenNoticeDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The only view this binder holds, kept so unbind can remove its listener.
   */
  private View llBackView;

  @UiThread
  public OpenNoticeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back row's plain View gets the listener, while castView stores a LinearLayout-typed
    // reference to the same object on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onViewClicked'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    this.llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These display-only fields need no binder-side reference; a missing id or a view of another
    // class makes the constructor throw IllegalStateException naming the field.
    target.mTvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'mTvPageTitle'", TextView.class);
    target.mTvAnyou = Utils.findRequiredViewAsType(source, R.id.tv_anyou, "field 'mTvAnyou'", TextView.class);
    target.mTvAnno = Utils.findRequiredViewAsType(source, R.id.tv_anno, "field 'mTvAnno'", TextView.class);
    target.mTvOpDate = Utils.findRequiredViewAsType(source, R.id.tv_op_date, "field 'mTvOpDate'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvPqDate = Utils.findRequiredViewAsType(source, R.id.tv_pq_date, "field 'mTvPqDate'", TextView.class);
    target.mTvDept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'mTvDept'", TextView.class);
    target.mTextView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'mTextView7'", TextView.class);
    target.mTvBoss = Utils.findRequiredViewAsType(source, R.id.tv_boss, "field 'mTvBoss'", TextView.class);
    target.mTvFating = Utils.findRequiredViewAsType(source, R.id.tv_fating, "field 'mTvFating'", TextView.class);
    // mLoadingLayout and the two lists are typed as LoadingLayout and NoScrollListView, so the
    // layout must declare those classes, or subclasses of them, for these ids or binding fails.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mLvAppellee = Utils.findRequiredViewAsType(source, R.id.lv_appellee, "field 'mLvAppellee'", NoScrollListView.class);
    target.mTvCourt = Utils.findRequiredViewAsType(source, R.id.tv_court, "field 'mTvCourt'", TextView.class);
    target.mLvAppellor = Utils.findRequiredViewAsType(source, R.id.lv_appellor, "field 'mLvAppellor'", NoScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlBack = null;
    target.mTvPageTitle = null;
    target.mTvAnyou = null;
    target.mTvAnno = null;
    target.mTvOpDate = null;
    target.mTvArea = null;
    target.mTvPqDate = null;
    target.mTvDept = null;
    target.mTextView7 = null;
    target.mTvBoss = null;
    target.mTvFating = null;
    target.mLoadingLayout = null;
    target.mLvAppellee = null;
    target.mTvCourt = null;
    target.mLvAppellor = null;

    // Clearing the listener drops the anonymous class that captured target.
    this.llBackView.setOnClickListener(null);
    this.llBackView = null;

    this.target = null;
  }
}
