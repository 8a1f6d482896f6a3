/*
 * Keep-alive service built on hellodaemon's AbsWorkService whose work only logs. The static flag
 * tells the base class whether the service should stop.
 */
package com.zj.hlj.ui;

import android.content.Intent;
import android.util.Log;

import com.xdandroid.hellodaemon.AbsWorkService;
import com.xdandroid.hellodaemon.DaemonEnv;

/**
 * APP保活服务：登录后开启，退出登录时停止
 */
public class YdyAbsWorkService extends AbsWorkService {

    /**
     * 是否停止服务；退出登录时置为 true
     */
    public static boolean sShouldStopService;

    /**
     * 停止服务
     */
    public static void stopService() {
        // The flag is set before stopService, so any later restart attempt sees true through
        // shouldStopService.
        sShouldStopService = true;
        // When DaemonEnv.sApp is null, only the flag is set.
        if (DaemonEnv.sApp != null) {
            DaemonEnv.sApp.stopService(new Intent(DaemonEnv.sApp, YdyAbsWorkService.class));
        }
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        Log.i("YdyAbsWorkService", "保活服务运行中");
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        Log.i("YdyAbsWorkService", "保活服务已停止");
    }
}
