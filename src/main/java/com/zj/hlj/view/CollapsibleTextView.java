/*
 * Text block with a toggle link under it. setDesc shows the text uncapped and requests layout. The
 * next unflagged layout counts lines and, above six, caps the text at six and shows "全文". Tapping
 * the link switches between all lines ("收起") and six lines ("全文").
 */
package com.zj.hlj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的正文：超过 MAX_LINES 行时收起并显示“全文”，点击展开/收起
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 6;
    private TextView descTv;
    private TextView opTv;
    /**
     * 记录是否已按行数判断过收起/展开；列表复用时设为false重新判断
     */
    private boolean flag;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        descTv = new TextView(context);
        descTv.setTextColor(Color.parseColor("#333333"));
        opTv = new TextView(context);
        opTv.setTextColor(Color.parseColor("#576B95"));
        opTv.setVisibility(GONE);
        opTv.setOnClickListener(this);
        addView(descTv);
        addView(opTv);
    }

    public void setDesc(CharSequence text, TextView.BufferType bufferType) {
        // Removing the cap first lets the next layout report the real line count instead of one
        // already limited to six.
        descTv.setMaxLines(Integer.MAX_VALUE);
        if (bufferType == null) {
            descTv.setText(text);
        } else {
            descTv.setText(text, bufferType);
        }
        // Reset so that the first tap after new text expands it.
        expanded = false;
        requestLayout();
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (flag) {
            return;
        }
        flag = true;
        // 行数在布局后才知道，折叠与按钮留到下一帧生效
        final boolean tooLong = descTv.getLineCount() > MAX_LINES;
        post(new Runnable() {
            @Override
            public void run() {
                if (tooLong) {
                    descTv.setMaxLines(MAX_LINES);
                    opTv.setText("全文");
                    opTv.setVisibility(VISIBLE);
                } else {
                    opTv.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Since setDesc leaves expanded false, the first tap shows all lines and changes the link
        // to "收起".
        expanded = !expanded;
        descTv.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        opTv.setText(expanded ? "收起" : "全文");
    }
}
