// Stand-in for the Volley helper library's RequestManager: init only (the app makes its own Volley queue).
package com.android.http;

import android.content.Context;

public class RequestManager {
    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() { return instance; }

    public void init(Context context) { }
}
