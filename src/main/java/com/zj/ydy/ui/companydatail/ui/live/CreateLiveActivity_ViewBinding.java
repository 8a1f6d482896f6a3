/*
 * Wires the create-live screen's layout to a CreateLiveActivity. The constructor looks up each
 * required view in the source hierarchy and stores it in the activity's field. Clickable views
 * also get a listener that forwards to the activity's single onViewClicked handler, and the binder
 * keeps its own reference to each of them so unbind can detach those listeners later. Construction
 * runs on the UI thread once the layout exists. unbind may run once: it clears the activity's view
 * fields and the listeners, and a second call throws.
 */
package com.zj.ydy.ui.companydatail.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zj.ydy.R;

/**
 * Typed on T so subclasses of CreateLiveActivity can reuse this binding; target stays non-null
 * from construction until unbind.
 */
public class CreateLiveActivity_ViewBinding<T extends CreateLiveActivity> implements Unbinder {
  protected T target;

  /**
   * Each private View field holds a view that received a click listener and exists only so unbind
   * can remove it; views bound without a listener have no field here.
   */
  private View llBackView;

  private View flCoverView;

  private View ivNowLiveView;

  private View tvEndView;

  private View endTimeLlView;

  private View tvTime12View;

  private View tvDay1View;

  private View tvDay3View;

  private View tvDay5View;

  private View tvDay7View;

  private View tvDay9View;

  private View commitTvView;

  @UiThread
  public CreateLiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPublicBackIv = Utils.findRequiredViewAsType(source, R.id.public_back_iv, "field 'mPublicBackIv'", ImageView.class);
    // Clickable views take two steps: findRequiredView fetches the plain View for the listener,
    // and castView narrows the same object to the activity field's type.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onViewClicked'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    this.llBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps and passes the rest to doClick. Every
    // clickable view here forwards to the same onViewClicked, which receives the tapped view so it
    // can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cover, "field 'mFlCover' and method 'onViewClicked'");
    target.mFlCover = Utils.castView(view, R.id.fl_cover, "field 'mFlCover'", FrameLayout.class);
    this.flCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title input gets no listener, so it has no binder-side field and unbind only clears the
    // activity's reference to it.
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_now_live, "field 'mIvNowLive' and method 'onViewClicked'");
    target.mIvNowLive = Utils.castView(view, R.id.iv_now_live, "field 'mIvNowLive'", ImageView.class);
    this.ivNowLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The start-time text is display only, while the end-time text and the endTime_ll row below
    // both take clicks, so a tap on either reaches onViewClicked.
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'mTvEnd' and method 'onViewClicked'");
    target.mTvEnd = Utils.castView(view, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    this.tvEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.endTime_ll, "field 'endTime_ll' and method 'onViewClicked'");
    target.endTime_ll = Utils.castView(view, R.id.endTime_ll, "field 'endTime_ll'", LinearLayout.class);
    this.endTimeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The CheckedTextView options tv_time12 and tv_day1, 3, 5, 7 and 9 are each wired to the same
    // handler; this binding does not touch their checked state.
    view = Utils.findRequiredView(source, R.id.tv_time12, "field 'mTvTime12' and method 'onViewClicked'");
    target.mTvTime12 = Utils.castView(view, R.id.tv_time12, "field 'mTvTime12'", CheckedTextView.class);
    this.tvTime12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day1, "field 'mTvDay1' and method 'onViewClicked'");
    target.mTvDay1 = Utils.castView(view, R.id.tv_day1, "field 'mTvDay1'", CheckedTextView.class);
    this.tvDay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day3, "field 'mTvDay3' and method 'onViewClicked'");
    target.mTvDay3 = Utils.castView(view, R.id.tv_day3, "field 'mTvDay3'", CheckedTextView.class);
    this.tvDay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day5, "field 'mTvDay5' and method 'onViewClicked'");
    target.mTvDay5 = Utils.castView(view, R.id.tv_day5, "field 'mTvDay5'", CheckedTextView.class);
    this.tvDay5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day7, "field 'mTvDay7' and method 'onViewClicked'");
    target.mTvDay7 = Utils.castView(view, R.id.tv_day7, "field 'mTvDay7'", CheckedTextView.class);
    this.tvDay7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day9, "field 'mTvDay9' and method 'onViewClicked'");
    target.mTvDay9 = Utils.castView(view, R.id.tv_day9, "field 'mTvDay9'", CheckedTextView.class);
    this.tvDay9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Container layouts are looked up with a type check but get no listener.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.commit_tv, "field 'mCommitTv' and method 'onViewClicked'");
    target.mCommitTv = Utils.castView(view, R.id.commit_tv, "field 'mCommitTv'", TextView.class);
    this.commitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mIvCover is bound separately from the clickable fl_cover frame; lookup order does not matter
    // because each call searches source on its own.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of dereferencing
    // the nulled listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPublicBackIv = null;
    target.mLlBack = null;
    target.mFlCover = null;
    target.mEtTitle = null;
    target.mIvNowLive = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.endTime_ll = null;
    target.mTvTime12 = null;
    target.mTvDay1 = null;
    target.mTvDay3 = null;
    target.mTvDay5 = null;
    target.mTvDay7 = null;
    target.mTvDay9 = null;
    target.mRootLayout = null;
    target.mLlTime = null;
    target.mCommitTv = null;
    target.mIvCover = null;

    // Removing each listener drops the anonymous class that captured target, so a view kept alive
    // elsewhere cannot keep the activity reachable.
    this.llBackView.setOnClickListener(null);
    this.llBackView = null;
    this.flCoverView.setOnClickListener(null);
    this.flCoverView = null;
    this.ivNowLiveView.setOnClickListener(null);
    this.ivNowLiveView = null;
    this.tvEndView.setOnClickListener(null);
    this.tvEndView = null;
    this.endTimeLlView.setOnClickListener(null);
    this.endTimeLlView = null;
    this.tvTime12View.setOnClickListener(null);
    this.tvTime12View = null;
    this.tvDay1View.setOnClickListener(null);
    this.tvDay1View = null;
    this.tvDay3View.setOnClickListener(null);
    this.tvDay3View = null;
    this.tvDay5View.setOnClickListener(null);
    this.tvDay5View = null;
    this.tvDay7View.setOnClickListener(null);
    this.tvDay7View = null;
    this.tvDay9View.setOnClickListener(null);
    this.tvDay9View = null;
    this.commitTvView.setOnClickListener(null);
    this.commitTvView = null;

    // Cleared last so the check above trips on any later call.
    this.target = null;
  }
}
