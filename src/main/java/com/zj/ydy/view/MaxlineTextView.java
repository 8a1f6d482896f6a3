/*
 * TextView for post content that highlights @mentions, #topics# and http links as clickable spans,
 * and cuts text that runs over the allowed lines, appending a colored "全文" ending. setText stores
 * the raw text and clears isDo. The next onMeasure then runs the cut once, trying shorter and
 * shorter prefixes through setSpan until prefix plus ending fits, or else sets the full
 * highlighted text. maxLines comes from the WeiboTextView attributes, and a value of 6 switches to
 * list mode, where the limit becomes 7 lines. Topic taps reach OnTopicTextClickListener with the
 * position given to setTextPosition.
 */
package com.zj.ydy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.topic.CustomLinkMovementMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description：动态详情中可以设置全文、话题等字样的自定义TextView控件
 */
public class MaxlineTextView extends TextView {
    /*微博话题匹配正则表达式*/
    private static final String TOPIC = "#[^#]+#";
    /*网络地址匹配正则表达式*/
    private static final String URL = "http://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
    /*@谁匹配正则表达式*/
    private static final String AT = "@[\u4e00-\u9fa5\\w]+";
    /*表情匹配正则表达式*/
    private static final String EMOJI = "\\[[\u4e00-\u9fa5\\w]+\\]";
    /*以上所有正则表达式合起来一起使用，每项为一个分组*/
    private static final String REGEX = "(@[\u4e00-\u9fa5\\w]+)|(#[^#]+#)|(\\[[\u4e00-\u9fa5\\w]+\\])|(http://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])";
    /*话题文字的颜色*/
    private static final int DEFAULT_TOPIC_HIGHLIGHT_COLOR = Color.parseColor("#7d99d1");// 话题
    /**
     * Color for mention, topic and link spans, set from attribute index 0; mForegroundColor colors
     * only the ending text.
     */
    private int mTopicHighlightColor = DEFAULT_TOPIC_HIGHLIGHT_COLOR;
    private int mForegroundColor = DEFAULT_TOPIC_HIGHLIGHT_COLOR;

    /*设置超过XX行的Text显示*/
    private int maxLines;
    /*设置展示全文的文字*/
    private String mEndingText = "全文";
    private String expandedText;
    /**
     * Mirrors maxLines through setMaxLines; setSpan copies it back into maxLines when a prefix
     * fits.
     */
    private int line;
    private SpannableStringBuilder mSpannableStringBuilder;
    private CharSequence mCharSequence;
    private boolean isHide = false;
    /**
     * Set by the first onMeasure after setText, so later measure passes keep the text already cut;
     * setText clears it.
     */
    private boolean isDo;
    /*是否在动态详情中预览方式*/
    boolean  isDynamicDetails = true;

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    /**
     * 当前点击的控件在ListView中的Position
     */
    private int currentPosition;

    /**
     * 封装定位需要的参数
     *
     * @param text       Spannable
     * @param bufferType BufferType
     * @param position   当前点击控件的位置
     */
    public void setTextPosition(Spannable text, BufferType bufferType, int position) {
        // Only the plain string is passed on, so any spans in text are dropped; onMeasure rebuilds
        // the topic spans. The position is read when a topic is tapped, not now.
        setText(text.toString(), bufferType);
        currentPosition = position;
    }

    private OnTopicTextClickListener onTopicTextClickListener;
    public void setonTopicTextClickListener(OnTopicTextClickListener onTopicTextClickListener) {
        this.onTopicTextClickListener = onTopicTextClickListener;
    }
    public interface OnTopicTextClickListener {
        void onTopicClick(String topic, int position);
    }

    public MaxlineTextView(Context context) {
        this(context, null);
    }

    public MaxlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (TextUtils.isEmpty(mCharSequence) || mCharSequence.length() <= 0) {
            return;
        }
        if (isDo) {
            return;
        }
        isDo = true;
        CharSequence mText = mCharSequence;

        int lineCount = getLineCount();

        Layout mLayout = getLayout();
        int mLayoutWidth = mLayout.getWidth();
        TextPaint mPaint = getPaint();

        // getMaxShowLiens returns maxLines only when maxLines is not -1 and does not exceed the
        // layout's line count. This branch therefore runs only when the text has more lines than a
        // set limit.
        if (lineCount > getMaxShowLiens()) {

            if (lineCount > 6) {
                setMaxLines(7);
                isHide = true;
                float savedWidth = mLayoutWidth - mLayoutWidth;
                int lineEnd = mLayout.getOffsetForHorizontal(getMaxShowLiens() - 1, savedWidth);
                for (int i = lineEnd; i >= 0; --i) {
                    if (setSpan(mText, i, widthMeasureSpec, heightMeasureSpec)) break;
                }
            } else {
                isHide = false;

                // For a smaller overflow, the cut point on the last allowed line leaves room for
                // the ending text and "...", both measured with the view's paint. "..." itself is
                // appended only when maxLines is 1.
                float savedWidth = mLayoutWidth - mPaint.measureText(expandedText) - mPaint.measureText("...");
                int lineEnd = mLayout.getOffsetForHorizontal(getMaxShowLiens() - 1, savedWidth);
                for (int i = lineEnd; i >= 0; --i) {
                    if (setSpan(mText, i, widthMeasureSpec, heightMeasureSpec)) break;
                }

            }
        } else if(lineCount == 7 && !isDynamicDetails){
            setMaxLines(7);

            isHide = true;

            float savedWidth = mLayoutWidth - mLayoutWidth;
            int lineEnd = mLayout.getOffsetForHorizontal(getMaxShowLiens() - 1, savedWidth);
            for (int i = lineEnd; i >= 0; --i) {
                if (setSpan(mText, i, widthMeasureSpec, heightMeasureSpec)) break;
            }
        }else {
            isHide = false;
            // Text within the limit is shown whole, with only the mention, topic and link spans
            // added.
            super.setText(getTopicContent(mText, this), BufferType.SPANNABLE);
        }
    }


    @SuppressLint("WrongCall")
    private boolean setSpan(CharSequence mText, int i, int widthMeasureSpec, int heightMeasureSpec) {
        mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(getTopicContent(mText.subSequence(0, i), this));

        if (maxLines == 1) {
            mSpannableStringBuilder.append("...");
        }

        mSpannableStringBuilder.append(expandedText);
        //展示全文颜色
        mSpannableStringBuilder.setSpan(createForegroundSpan(), mSpannableStringBuilder.length() - expandedText.length(), mSpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(mSpannableStringBuilder, BufferType.SPANNABLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = getLayout().getLineCount();
        int maxShowLiens = getMaxShowLiens();

        if ((lineCount <= maxShowLiens)) {
            maxLines = line;
            return true;
        } else {
            return false;
        }
    }
    //为true时只在点中链接时才消费触摸事件
    boolean dontConsumeNonUrlClicks = true;

    public static boolean linkHit;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // linkHit is static and cleared before each event, so the result reflects only this
        // dispatch. With dontConsumeNonUrlClicks true, the event counts as handled only if linkHit
        // was set to true while super.onTouchEvent ran.
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        if (dontConsumeNonUrlClicks)
            return linkHit;
        return res;
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by index in the WeiboTextView styleable: 0 is link color, 1 is max
        // lines, 3 is ending text and 4 is ending color. An empty ending falls back to "全文".
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WeiboTextView);

        // 高亮颜色
        int mLinkHighlightColor = typedArray.getColor(0, DEFAULT_TOPIC_HIGHLIGHT_COLOR);
        if (mLinkHighlightColor != 0) {
            setLinkHighlightColor(mLinkHighlightColor);
        }
        // 展示全文文字的颜色
        mForegroundColor = typedArray.getColor(4, DEFAULT_TOPIC_HIGHLIGHT_COLOR);
        //最大显示行数，默认值是-1
        maxLines = typedArray.getInt(1, -1);
        // 展示全文的文字
        mEndingText = typedArray.getString(3);
        if (TextUtils.isEmpty(mEndingText)) mEndingText = "全文";
        typedArray.recycle();
        setEllipsize(null);

        // A maxLines of 6 is raised to 7 and marks list mode; any other value, including the
        // default -1, goes to setMaxLines unchanged.
        if(maxLines == 6){
            setMaxLines(maxLines + 1);
            isDynamicDetails = false;
        }else {
            setMaxLines(maxLines);
        }

        mSpannableStringBuilder = new SpannableStringBuilder();
        expandedText = getExpandedText();
    }

    public void setLinkHighlightColor(int color) {
        mTopicHighlightColor = color;
    }

    protected int getMaxShowLiens() {
        // Returns maxLines when it is set and not above the current line count, otherwise the line
        // count. For example, maxLines 7 gives 7 for a ten-line text and 4 for a four-line text.
        return maxLines != -1&& maxLines <= getLineCount() ? maxLines :  getLineCount();

    }

    protected String getExpandedText() {
        return mEndingText;
    }

    protected Object createForegroundSpan() {
        return new ForegroundColorSpan(mForegroundColor);
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Keeps maxLines, line and the base TextView limit equal.
        this.maxLines = maxlines;
        line = maxlines;
        super.setMaxLines(maxlines);
    }

    @Override
    @Deprecated
    public void setText(CharSequence cyText, BufferType type) {
        // Every new text clears isDo so the next onMeasure cuts it again. The raw text is saved in
        // mCharSequence because onMeasure later replaces the shown text with a spanned or cut
        // version.
        mSpannableStringBuilder = new SpannableStringBuilder();
        if (getMaxLines() == getMaxShowLiens()) {
            setMaxLines(maxLines);
            isHide = true;
        }
        isDo = false;
        mCharSequence = cyText;
        super.setText(cyText, type);
    }

    /**
     * 为cyText正则匹配处理是否需要添加高亮或者其他的字体的颜色
     */

    public void setTopicColor(CharSequence cyText) {
        super.setText(getTopicContent(cyText, this), BufferType.SPANNABLE);
    }

    /**
     * Compiles REGEX, whose groups are 1 mention, 2 topic, 3 bracketed emoji and 4 link. Any match
     * switches the view to CustomLinkMovementMethod so the spans can be clicked, and reset makes
     * the loop start again from the first match. Each span ends at its group start plus the group
     * length, e.g. "hi #abc#" gives a topic span from 3 to 8.
     */
    public SpannableString getTopicContent(CharSequence charSequence, TextView cyTextView) {
        SpannableString spannableString = new SpannableString(charSequence);
        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(spannableString);
        if (matcher.find()) {
            cyTextView.setMovementMethod(CustomLinkMovementMethod.getInstance());
            matcher.reset();
        }
        while (matcher.find()) {
            String at = matcher.group(1);
            String topic = matcher.group(2);
            matcher.group(3);// 表情不做处理
            String url = matcher.group(4);
            if (at != null) {
                final int mStart = matcher.start(1);
                int mEnd = mStart + at.length();
                MyClickableSpan what = new MyClickableSpan() {
                };
                spannableString.setSpan(what, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (topic != null) {
                final int mStart = matcher.start(2);
                int mEnd = mStart + topic.length();
                //话题点击
                MyClickableSpan what = new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        if (onTopicTextClickListener != null) {
                            // The topic string passed on includes both # marks.
                            onTopicTextClickListener.onTopicClick(topic, currentPosition);
                        }
                    }
                };
                spannableString.setSpan(what, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (url != null) {
                final int mStart = matcher.start(4);
                int mEnd = mStart + url.length();

                MyClickableSpan what = new MyClickableSpan() {
                };
                spannableString.setSpan(what, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Base span for every highlight: a click does nothing unless overridden, as the topic span
     * does. Text is drawn in mTopicHighlightColor with no underline.
     */
    public class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            //默认不处理点击
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mTopicHighlightColor);
            //这里去除下划线
            ds.setUnderlineText(false);
        }
    }
}
