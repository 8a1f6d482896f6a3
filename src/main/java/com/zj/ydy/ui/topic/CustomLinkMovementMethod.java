/*
 * Link movement for text with topic, mention and link spans. It hit-tests down and up touches
 * against ClickableSpans and raises the static MaxlineTextView.linkHit flag when a span is under
 * the finger. It then always hands the event to LinkMovementMethod.
 */
package com.zj.ydy.ui.topic;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zj.ydy.view.MaxlineTextView;

/**
 * 话题、@、链接的点击处理；点中链接时置 MaxlineTextView.linkHit，没点中的触摸交给父控件
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    /**
     * Created on the first getInstance() call and reused afterwards; it keeps no per-view state,
     * so one instance serves every TextView.
     */
    private static CustomLinkMovementMethod sInstance;

    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Only down and up are hit-tested; moves and cancels go straight to super. Touch
        // coordinates are shifted by padding and scroll into layout space, then mapped to a line
        // and a character offset. For example, a tap at x=50 with 10 px of left padding and no
        // scroll probes x=40.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                // This class only ever sets the shared flag to true; clearing it is left to
                // MaxlineTextView.
                MaxlineTextView.linkHit = true;
            }
        }
        // Runs for every action, hit or not, so the span's own click handling in
        // LinkMovementMethod still takes place.
        return super.onTouchEvent(widget, buffer, event);
    }
}
