/*
 * Animates a TextView's text from ￥0.00 up to num over one second.
 */
package com.zj.hlj.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * 金额数字从0滚动到目标值
 */
public class NumAnim {

	public static void startAnim(final TextView textView, float num) {
		ValueAnimator animator = ValueAnimator.ofFloat(0, num);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Every frame shows two decimals, so 12.3 ends as "￥12.30", and the text keeps
				// that last value after the animation.
				textView.setText(String.format("￥%.2f", (Float) animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
