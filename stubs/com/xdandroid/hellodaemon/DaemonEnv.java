// Stand-in for the HelloDaemon library's DaemonEnv: keeps the context and starts the service
// (no keep-alive tricks, no timed wake-ups).
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class DaemonEnv {
    public static Context sApp;

    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        sApp = app;
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        // Only starts it; the library also binds to it.
        if (sApp != null) sApp.startService(new Intent(sApp, serviceClass));
    }
}
