// Stand-in for the emoji SDK's BQMM entry: keeps its settings, loads nothing.
package com.ixdetec.bqmmsdk.sdk;

import android.content.Context;

public class BQMM {
    private static final BQMM instance = new BQMM();

    public static BQMM getInstance() { return instance; }

    /**
     * Ignores its arguments here; the emoji SDK's initConfig sets itself up with them.
     */
    public void initConfig(Context context, String appId, String appSecret) { }
}
