/*
 * Custom wheel picker that draws five rows of text around a selected center item and changes the
 * selection with vertical drags. onTouchEvent turns drag distance into whole-row steps. move
 * applies those steps with wrap-around or clamping. onDraw redraws from centerIndex alone, so no
 * partial scroll offset is ever drawn. Items are only appended through addData, and getCenterIndex
 * and getCenterItem read the current selection.
 */
package com.velnetor.walletlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动切换中间项，中间项上下画两条线
 */
public class WheelView extends View {

    /**
     * Rows visible at once. The selected row is drawn at position SHOW_COUNT / 2 = 2.
     */
    private static final int SHOW_COUNT = 5;

    private List<String> dataList = new ArrayList<>();
    private int centerIndex = 0;
    /**
     * When true, indexes wrap past either end instead of stopping there.
     */
    private boolean isCircle = false;
    private int lineColor = Color.GRAY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * Drag distance in pixels that has not yet become a step. A positive value means the finger
     * moved up.
     */
    private float moveY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Converts 16sp to pixels with the screen's scaledDensity, so the text follows the user's
        // font size setting.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void addData(String data) {
        dataList.add(data);
        invalidate();
    }

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * 是否循环滚动
     */
    public void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setCenterItem(int index) {
        // Out-of-range indexes are ignored, and so is any index while the list is empty.
        if (index >= 0 && index < dataList.size()) {
            centerIndex = index;
            invalidate();
        }
    }

    public int getCenterIndex() {
        // Returns -1 for an empty list; otherwise the selection, which starts at 0.
        return dataList.isEmpty() ? -1 : centerIndex;
    }

    public Object getCenterItem() {
        return dataList.isEmpty() ? null : dataList.get(centerIndex);
    }

    private int itemHeight() {
        // Each row gets a fifth of the view height, e.g. 250px gives 50px. The minimum of 1 keeps
        // the divisions in onTouchEvent from dividing by zero before layout.
        return Math.max(1, getHeight() / SHOW_COUNT);
    }

    /**
     * 中间项向上或向下移动step项，不循环时停在两端
     */
    private void move(int step) {
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        int index = centerIndex + step;
        if (isCircle) {
            // The double modulo keeps negatives in range. With size 5, index -1 becomes 4 and
            // index 6 becomes 1.
            index = ((index % size) + size) % size;
        } else {
            // Clamps to the ends. With size 5, center 3 and step 4, the selection stops at 4.
            index = Math.max(0, Math.min(size - 1, index));
        }
        centerIndex = index;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moveY = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the distance moved since the last event. Dragging up gives a positive value
                // and selects later items.
                moveY += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero, so only full rows count. With 50px rows, 120px
                // gives step 2 and leaves 20px for the next event.
                int step = (int) (moveY / itemHeight());
                if (step != 0) {
                    moveY -= step * itemHeight();
                    move(step);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        int itemHeight = itemHeight();
        int half = SHOW_COUNT / 2;
        // Draws rows -2 to 2 relative to the center. Without circle mode, rows beyond either end
        // of the list are left blank.
        for (int i = -half; i <= half; i++) {
            int index = centerIndex + i;
            if (isCircle) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Row top plus half a row, shifted by the midpoint of the text's ascent and descent so
            // the glyphs sit vertically centered in the row.
            float y = (half + i) * itemHeight + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(dataList.get(index), getWidth() / 2f, y, paint);
        }
        paint.setColor(lineColor);
        // The two lines bound the center row, at 2 and 3 row heights from the top.
        canvas.drawLine(0, half * itemHeight, getWidth(), half * itemHeight, paint);
        canvas.drawLine(0, (half + 1) * itemHeight, getWidth(), (half + 1) * itemHeight, paint);
    }
}
