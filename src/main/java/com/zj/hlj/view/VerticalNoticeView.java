/*
 * Cycles a list of strings through two copies of one notice row stacked in this layout, sliding
 * one up and out while the other slides in from below. A self-reposting runnable flips isShow on
 * each tick, swaps which row leaves, animates both rows by offsetY pixels over 1.5 seconds and
 * runs again 3 seconds later. When the entering row's animation ends, the listener loads the next
 * entry into the row that just left, so it is ready for the following tick.
 */
package com.zj.hlj.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zj.ydy.R;

import java.util.List;
import java.util.Random;

public class VerticalNoticeView extends RelativeLayout {
    private View v1;
    private View v2;
    private TextView t1;
    private TextView t2;
    private Runnable runnable;
    private Handler handler;
    private int startY1;
    private int endY1;
    private int startY2;
    private int endY2;
    /**
     * True while v2 is the shown row and v1 is parked above it; false while v1 is shown.
     */
    private boolean isShow;
    /**
     * Index of the next entry to show; startScroll needs at least one entry, or list.get fails.
     */
    private int position = 0;
    /**
     * Slide distance in pixels for translationY: an entering row moves from +offsetY to 0, and a
     * leaving row moves from 0 to -offsetY.
     */
    private int offsetY = 100;
    private List<String> list;


    private Random random;

    public void setList(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }

    public VerticalNoticeView(Context context) {
        super(context);
        init();
    }

    public VerticalNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalNoticeView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        v1 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_live_home_notice, null);
        t1 = (TextView) v1.findViewById(R.id.textview);
        v1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(v1);

        v2 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_live_home_notice, null);
        t2 = (TextView) v2.findViewById(R.id.textview);
        v2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(v2);


        random = new Random();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick wraps position back to 0 at the end of the list, so onAnimationEnd can
                // read it, and then reverses the roles of the two rows.
                isShow = !isShow;
                if (position == list.size()) position = 0;
                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? 0 - offsetY : 0;
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(v1, "translationY", startY1, endY1).setDuration(1500);
                animator1.start();
                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0 : 0 - offsetY;
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(v2, "translationY", startY2, endY2).setDuration(1500);
                animator2.addListener(listener);
                animator2.start();
                // The 3-second period leaves each row at rest for about 1.5 seconds after its
                // 1.5-second slide.
                handler.postDelayed(runnable, 3000);
            }
        };
    }

    /**
     * Fills both rows with the next two entries. For example, with three entries t1 gets index 0,
     * t2 gets index 1 and position ends at 2. The runnable is posted without delay, so the first
     * slide starts at once.
     */
    public void startScroll() {
        if (position == list.size()) position = 0;
        t1.setText(list.get(position++));
        if (position == list.size()) position = 0;
        t2.setText(list.get(position++));
        handler.post(runnable);
    }

    /**
     * Only the pending tick is removed; an animation already running still ends and still advances
     * position.
     */
    public void stopScroll() {
        handler.removeCallbacks(runnable);
    }

    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isShow) {
                t1.setText(list.get(position++));
            } else {
                t2.setText(list.get(position++));
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
}
