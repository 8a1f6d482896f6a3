/*
 * Checks that a tap on a #…# topic at the start of a post's text reaches the topic listener. The
 * test builds a MaxlineTextView in a bare activity with a 6-line fold, sets text that begins with
 * a topic and lets two layout passes run. It then sends a down and an up touch at the text's left
 * edge, straight to onTouchEvent, and expects the topic with its # marks and position 0.
 */
package com.zj.ydy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.ydy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxlineTextViewTest {

    /** A tap on "#topic#" in a post's text reaches the topic listener (link movement method). */
    @Test
    public void tapOnTopicOpensTopic() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // list cards fold after 6 lines (the feed's post text)
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.wtvMaxLines, "6").build();
        MaxlineTextView textView = new MaxlineTextView(activity, attrs);
        // A one-element array lets the anonymous listener store a result that the test reads
        // afterwards.
        final String[] clicked = new String[1];
        textView.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
            @Override
            public void onTopicClick(String topic, int position) {
                clicked[0] = topic + "@" + position;
            }
        });
        // A fixed 1000-pixel width gives the text a real line layout to map the touch to
        // characters.
        activity.setContentView(textView, new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("#工程招标# 今天开标", TextView.BufferType.NORMAL);
        // two layout passes: the first one styles the topic and asks for another
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout request, run by the next idle, completes the second pass.
        textView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        // y is half the view's height, and x = 2 is at the left edge, where the text starts with
        // the topic.
        float y = textView.getHeight() / 2f;
        textView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, y, 0));
        // Only the up event's return value is asserted; the down event just starts the gesture.
        boolean consumed = textView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, y, 0));

        assertTrue(consumed);
        assertEquals("#工程招标#@0", clicked[0]);
    }
}
