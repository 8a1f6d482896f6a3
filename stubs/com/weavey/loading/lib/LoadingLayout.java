// Stand-in for the LoadingLayout library: a frame that shows its content (Success), a tip for Empty, Error or
// No_Network (the last two with a reload button), or a spinner (Loading). Texts not set on it are getConfig()'s.
package com.weavey.loading.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds each tip from text and a reload button only; the library's tip pages also show an image
 * above the text, set with calls such as setErrorImage, which this stub does not offer.
 */
public class LoadingLayout extends FrameLayout {
    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** Texts, colours (colour resource ids) and sizes (sp, dp) for every LoadingLayout. */
    public static class Config {
        String errorText = "", emptyText = "", noNetworkText = "", reloadText = "";
        int tipColor, tipSize = 14, reloadColor, reloadSize = 14, reloadWidth, reloadHeight;

        public Config setErrorText(String text) { errorText = text; return this; }
        public Config setEmptyText(String text) { emptyText = text; return this; }
        public Config setNoNetworkText(String text) { noNetworkText = text; return this; }
        public Config setAllTipTextColor(int colorRes) { tipColor = colorRes; return this; }
        public Config setAllTipTextSize(int sp) { tipSize = sp; return this; }
        public Config setReloadButtonText(String text) { reloadText = text; return this; }
        public Config setReloadButtonTextSize(int sp) { reloadSize = sp; return this; }
        public Config setReloadButtonTextColor(int colorRes) { reloadColor = colorRes; return this; }
        public Config setReloadButtonWidthAndHeight(int widthDp, int heightDp) {
            reloadWidth = widthDp;
            reloadHeight = heightDp;
            return this;
        }
    }

    private static final Config config = new Config();

    public static Config getConfig() { return config; }

    private String emptyText, errorText, noNetworkText;
    private OnReloadListener onReloadListener;
    private LinearLayout tipView;
    private TextView tipText;
    private Button reloadButton;
    private ProgressBar progress;

    public LoadingLayout(Context context) { this(context, null); }

    public LoadingLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public LoadingLayout setEmptyText(String text) { emptyText = text; return this; }
    public LoadingLayout setErrorText(String text) { errorText = text; return this; }
    public LoadingLayout setNoNetworkText(String text) { noNetworkText = text; return this; }
    public LoadingLayout setOnReloadListener(OnReloadListener listener) { onReloadListener = listener; return this; }

    public void setStatus(int status) {
        if (tipView == null) addStatusViews();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = child == tipView ? status == Empty || status == Error || status == No_Network
                    : child == progress ? status == Loading : status == Success;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
        String text = status == Empty ? emptyText : status == Error ? errorText : noNetworkText;
        tipText.setText(text != null ? text
                : status == Empty ? config.emptyText : status == Error ? config.errorText : config.noNetworkText);
        reloadButton.setVisibility(status == Error || status == No_Network ? VISIBLE : GONE);
    }

    private void addStatusViews() {
        Context context = getContext();
        tipView = new LinearLayout(context);
        tipView.setOrientation(LinearLayout.VERTICAL);
        tipView.setGravity(Gravity.CENTER);
        tipText = new TextView(context);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.tipSize);
        if (config.tipColor != 0) tipText.setTextColor(getResources().getColor(config.tipColor));
        tipView.addView(tipText);
        reloadButton = new Button(context);
        reloadButton.setText(config.reloadText);
        reloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.reloadSize);
        if (config.reloadColor != 0) reloadButton.setTextColor(getResources().getColor(config.reloadColor));
        float dp = getResources().getDisplayMetrics().density;
        tipView.addView(reloadButton, new LinearLayout.LayoutParams(
                config.reloadWidth > 0 ? (int) (config.reloadWidth * dp) : LayoutParams.WRAP_CONTENT,
                config.reloadHeight > 0 ? (int) (config.reloadHeight * dp) : LayoutParams.WRAP_CONTENT));
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) onReloadListener.onReload(v);
            }
        });
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
