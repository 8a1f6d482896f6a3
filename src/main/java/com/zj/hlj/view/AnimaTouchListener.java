/*
 * Touch listener that scales the view to 90% on press and back on release or cancel, over 100 ms
 * each way. Subclasses supply myActionOnUp, which runs only when the finger lifts inside the view.
 */
package com.zj.hlj.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下缩小、抬起还原的触摸动画，抬起在控件内时执行 myActionOnUp
 */
public abstract class AnimaTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                break;
            case MotionEvent.ACTION_UP:
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                // Event coordinates are relative to the view, so this is a hit test. Dragging off
                // the view before release restores the scale without running the action.
                if (event.getX() >= 0 && event.getX() <= v.getWidth() && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                    myActionOnUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                break;
        }
        // Returning true consumes every event, which is needed to receive the later UP. It also
        // means the view's own click listener never fires.
        return true;
    }

    protected abstract void myActionOnUp();
}
