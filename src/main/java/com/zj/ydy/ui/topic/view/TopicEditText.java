/*
 * An EditText that colours #…# topic tags typed into it and can hold a fixed topic title at the
 * start of its text. A TextWatcher installed during construction repaints the text after each edit
 * and records every tag it finds in topicList, which getTopicList exposes as a yes/no. The same
 * watcher forwards raw changes to an optional listener. Once setTopicTitle is called, the title
 * length becomes a floor for the caret on touch and click, and the delete key is swallowed when
 * the caret sits right after the title. An input filter also limits how many '#' characters may be
 * typed.
 */
package com.zj.ydy.ui.topic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zj.ydy.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicEditText extends EditText {
    private static final int DEFAULT_LINK_HIGHLIGHT_COLOR = Color.BLUE;
    /**
     * Matches a '#' followed by one or more non-'#' characters and a closing '#', e.g. "#travel#";
     * "##" does not match.
     */
    private static final String TOPIC = "#[^#]+#";

    private Pattern pattern;

    private int mLinkHighlightColor = DEFAULT_LINK_HIGHLIGHT_COLOR;
    private ArrayList<String> topicList = new ArrayList<String>();
    private String topic;

    public TopicEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // The pattern must be compiled before applyHighlightColor installs the watcher that uses
        // it.
        pattern = Pattern.compile(TOPIC);
        applyAttributes(attrs);
        applyHighlightColor();
    }

    /**
     * Starts at 0, so one '#' may be typed before any deletion; getTopicNum sets it back to 0.
     */
    private int filterPosition;
    // Allows a single '#' to be typed after the last deleted '#'; further ones are dropped
    private InputFilter filter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Runs on every edit before the source check. A deletion that removes exactly one '#'
            // (the dest slice dstart..dend is "#") re-arms the counter; for a plain insertion the
            // slice is empty.
            getTopicNum(dest.toString(), dstart, dend);

            // Returning null keeps the typed text as is; returning "" discards it.
            if (source.equals("#")) {
                if (filterPosition == 0) {
                    filterPosition++;
                    return null;
                }
                return "";

            } else {
                return null;
            }
        }
    };

    /**
     * Looks only at the range of the current text being replaced. When that range is a single '#',
     * as when a '#' is deleted or overwritten, the filter counter goes back to 0.
     */
    private void getTopicNum(String source, int dstart, int dend){

        String result = source.substring(dstart, dend);

        if (result.equals("#")) {
            filterPosition = 0;
        }
    }

    private onTextChangedListener listener;
    /**
     * Receives the full text from the watcher's onTextChanged on each change.
     */
    public interface onTextChangedListener{
        void onTextChanged(CharSequence text);
    }

    public void setonTextChangedListener(onTextChangedListener listener){
        this.listener = listener;
    }

    private void applyHighlightColor() {
            addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(listener != null) {
                        listener.onTextChanged(s);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The tag list is rebuilt from scratch after each edit.
                    topicList.clear();

                    Matcher matcher = pattern.matcher(s);

                    // The text after the title is painted in the normal colour first, or the whole
                    // text when there is no title. Math.min keeps the span start inside the text:
                    // a 6-char title with 4 chars of text gives the span 4..4.
                    ForegroundColorSpan nomrColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_app_0));
                    if (TextUtils.isEmpty(topic)) {
                        getText().setSpan(nomrColorSpan, 0, getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        getText().setSpan(nomrColorSpan, Math.min(topic.length(), getText().toString().length()), getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // find() advances the matcher, so reset makes the loop below start again from
                    // the first tag.
                    if (matcher.find()) {
                        matcher.reset();
                    }
                    while (matcher.find()) {
                        String content = matcher.group();
                        if (content!=null) {
                            // end equals matcher.end(), since the group is the whole match; in "go
                            // #sea# now" the tag spans 3..8.
                            int start = matcher.start();
                            int end = start + content.length();
                            ForegroundColorSpan preColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.home_text_1));
                            getText().setSpan(preColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            topicList.add(content);
                        }
                    }
                }
            });
            setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    requestFocus();
                    if (!TextUtils.isEmpty(topic)) {
                        // Keeps the caret out of the title: a tap at position 2 with a 6-char
                        // title moves it to 6.
                        if(getSelectionEnd() < topic.length()) {
                            setSelection(topic.length());
                        }
                    }

                }
            });

        setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                requestFocus();
                if (!TextUtils.isEmpty(topic)) {
                    if(getSelectionEnd() < topic.length()) {
                        setSelection(topic.length());
                    }
                }
                // Returning false lets normal touch handling go on after the caret is moved.
                return false;
            }

        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isDel = false;
                if(keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!TextUtils.isEmpty(topic)) {
                        int s = topic.length();
                        int end = getSelectionEnd();

                        // The key is consumed only when the caret sits exactly at the end of the
                        // title, so backspace cannot delete into it; in every other position the
                        // key is passed on.
                        if (s == end) {
                            isDel =  true;
                        }
                    }
                }
                return isDel;
            }
        });

    }

    /**
     * True when the last scan of the text found at least one #…# tag.
     */
    public boolean getTopicList(){
        if (topicList.size() == 0) {
            return false;
        }else {
            return true;
        }
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WeiboTextView);
            // Reads index 0 of the WeiboTextView styleable and defaults to blue; a colour of 0
            // leaves the current value in place.
            int highlightColor = a.getColor(0, DEFAULT_LINK_HIGHLIGHT_COLOR);
            if (highlightColor != 0) {
                setLinkHighlightColor(highlightColor);
            }
            // A TypedArray must be recycled once its values are read.
            a.recycle();
        }
    }

    public void setLinkHighlightColor(int hexColor) {
        mLinkHighlightColor = hexColor;
    }

    public void setTopicTitle(String topic){
        this.topic = topic;
        // setFilters replaces any filters set earlier on this view, such as a length limit, with
        // the '#' filter alone.
        setFilters(new InputFilter[] { filter });

    }

    public int getLinkHightlightColor() {
        return mLinkHighlightColor;
    }

}
