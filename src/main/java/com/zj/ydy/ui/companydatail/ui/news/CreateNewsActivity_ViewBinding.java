/*
 * Connects a CreateNewsActivity to its layout. The constructor finds each required view and
 * assigns it to the activity's field, then routes clicks on the back row, the commit text and the
 * pick image to the activity's onViewClicked. unbind, allowed once, nulls those fields and
 * detaches the three listeners held here.
 */
package com.zj.ydy.ui.companydatail.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zj.ydy.R;

public class CreateNewsActivity_ViewBinding<T extends CreateNewsActivity> implements Unbinder {
  protected T target;

  /**
   * Binder-side references to the three clickable views, kept only so unbind can remove their
   * listeners.
   */
  private View llBackView;

  private View commitTvView;

  private View ivPickView;

  @UiThread
  public CreateNewsActivity_ViewBinding(final T target, View source) {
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
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit_tv, "field 'mCommitTv' and method 'onViewClicked'");
    target.mCommitTv = Utils.castView(view, R.id.commit_tv, "field 'mCommitTv'", TextView.class);
    this.commitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pick, "field 'mIvPick' and method 'onViewClicked'");
    target.mIvPick = Utils.castView(view, R.id.iv_pick, "field 'mIvPick'", ImageView.class);
    this.ivPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mLvEdit is checked as a RecyclerView. bottom_ll and ll_root use the untyped lookup and are
    // stored as plain Views, so no cast can fail for them.
    target.mLvEdit = Utils.findRequiredViewAsType(source, R.id.lv_edit, "field 'mLvEdit'", RecyclerView.class);
    target.bottom_ll = Utils.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'");
    target.ll_root = Utils.findRequiredView(source, R.id.ll_root, "field 'll_root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when the bindings were already cleared, which keeps the listener fields below from
    // being dereferenced after they are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlBack = null;
    target.mTitleTv = null;
    target.mCommitTv = null;
    target.mIvPick = null;
    target.mLvEdit = null;
    target.bottom_ll = null;
    target.ll_root = null;

    this.llBackView.setOnClickListener(null);
    this.llBackView = null;
    this.commitTvView.setOnClickListener(null);
    this.commitTvView = null;
    this.ivPickView.setOnClickListener(null);
    this.ivPickView = null;

    // Nulling target last marks this binder as spent.
    this.target = null;
  }
}
