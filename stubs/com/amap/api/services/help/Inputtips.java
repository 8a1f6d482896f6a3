// Stand-in for the AMap search SDK's Inputtips: every request answers (code 1000) with no tips.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private InputtipsListener listener;

    /**
     * The query is ignored, unlike the real Inputtips, which suggests places for its keyword.
     */
    public Inputtips(Context context, InputtipsQuery query) { }

    public void setInputtipsListener(InputtipsListener listener) { this.listener = listener; }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(new ArrayList<Tip>(), 1000);
            }
        });
    }
}
