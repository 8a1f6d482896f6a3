/*
 * Styles part of the text in a TextView or SpannableString. A shared singleton keeps default size
 * 16 (dp) and a green text colour. The instance overloads fill in those defaults and pass
 * everything to setSpanStr, which colours and resizes the first occurrence of spanStr. The static
 * matcherSearchTitle methods colour every regex match of one or more keywords.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtil {

    /**
     * Lazily created without locking; the default fields live on this shared instance.
     */
    private static TextSpanUtil util;
    private Context context;
    /**
     * Size in dp; it is converted to pixels with DensityUtils.dip2px before use.
     */
    private int size = 16;
    private int textColor = Color.parseColor("#60C48E");
    private int backgroundColor = Color.parseColor("#ffffff");

    public static TextSpanUtil getTextSpanUtil() {
        if (util == null) {
            util = new TextSpanUtil();
        }
        return util;
    }

    public void setTextSizeAndColorSpan(Context context, TextView textView, String str, String spanStr) {
        setSpanStr(context, textView, str, spanStr, backgroundColor, textColor, size);
    }

    /**
     * Each overload swaps in only the values it receives and keeps the stored defaults for the
     * rest.
     */
    public void setTextSizeAndColorSpan(Context context, TextView textView, String str, String spanStr, int textColor) {
        setSpanStr(context, textView, str, spanStr, backgroundColor, textColor, size);
    }

    public void setTextSizeAndColorSpan(Context context, TextView textView, String str, String spanStr, int textColor, int size) {
        setSpanStr(context, textView, str, spanStr, backgroundColor, textColor, size);
    }

    public void setTextSizeAndColorSpan(Context context, TextView textView, String str, String spanStr, int backgroundColor, int textColor, int size) {
        setSpanStr(context, textView, str, spanStr, backgroundColor, textColor, size);
    }

    private void setSpanStr(Context context, TextView textView, final String str, String spanStr, int backgroundColor, final int textColor, int size) {
        int index = -1;
        // An empty str clears the view. An empty or missing spanStr leaves str unstyled.
        if (TextUtils.isEmpty(str)) {
            Log.i("TextSpanUtil", "str为空");
            textView.setText("");
        } else if (TextUtils.isEmpty(spanStr)) {
            Log.i("TextSpanUtil", "spanStr为空，返回原str");
            textView.setText(str);
        } else if ((index = str.indexOf(spanStr)) == -1) {
            Log.i("TextSpanUtil", "str中没有找到字符串spanStr");
            textView.setText(str);
        } else {
            Log.i("TextSpanUtil", "开始在str中处理字符串spanStr");
            final TextView tv = textView;
            final int start = index;
            final int end = index + spanStr.length();

            final Spannable span = new SpannableString(str);
            span.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, size)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(textColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(span);
        }
    }

    public static SpannableString matcherSearchTitle(int color, String text, String keyword){
        SpannableString s = new SpannableString(text);
        // keyword is compiled as a regular expression, so characters such as "." or "(" have regex
        // meaning rather than matching themselves.
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(s);
        while(m.find()){
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static SpannableString matcherSearchTitle(int color, String text, String[] keyword){
        SpannableString s = new SpannableString(text);
        // Each keyword is matched separately; overlapping matches get stacked colour spans of the
        // same colour.
        for(int i =0; i <keyword.length; i ++) {
            Pattern p = Pattern.compile(keyword[i]);
            Matcher m = p.matcher(s);
            while(m.find()){
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

}
