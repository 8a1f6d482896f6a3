/*
 * For a broadcast receiver or a main-thread task that took over 500, builds a pipe-separated line
 * of its kind, name and time.
 */
package com.zj.hlj.threadpool;

import java.util.Locale;

/**
 * 对耗时超过 500ms 的广播和主线程任务生成预警描述
 */
public class RecordAnrTask {


    private static final String FILE_NAME = "to_be_anr.txt";

    public static void asyncRecordBroadcast(String name, long time) {
        // Only times strictly above 500 are formatted; exactly 500 is ignored.
        if (time > 500) {
            String.format(Locale.CHINESE, "BroadcastReceiver|%s|%d", name, time);
        }
    }

    public static void asyncRecordMainThread(String name, long time) {
        if (time > 500) {
            String.format(Locale.CHINESE, "PostTaskMainThread|%s|%d", name, time);
        }
    }
}
