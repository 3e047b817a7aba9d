/*
 * Wraps Android logging with a fixed tag, measures the gap between calls, and appends timestamped
 * lines to a file on external storage. Only the file writer is gated by the switch set through
 * setDebug, while the logcat methods print unconditionally.
 */
package com.dorrobex.bdtts.utils;

import android.util.Log;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志打印类
 */

public class LogUtil {

    private static final boolean DEBUG = true;
    private static final String TAG = "uz_baiduCloud";

    static long sLastTimeCamp = System.currentTimeMillis();

    private static DateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH-mm-ss", Locale.getDefault());

    public static void log(String tag, String msg) {
        Log.i(tag, msg + "");
    }

    /**
     * Appending "" turns a null message into the text null instead of passing null to Log.
     */
    public static void logi(String msg) {
        Log.i(TAG, msg + "");
    }

    public static void logd(String msg) {
        Log.d(TAG, msg + "");
    }

    public static void logw(String msg) {
        Log.w(TAG, msg + "");
    }

    public static void loge(String msg) {
        Log.e(TAG, msg + "");
    }

    public static void logv(String msg) {
        Log.v(TAG, msg + "");
    }

    /**
     * Reports whole seconds since the previous call, or since class load on the first call,
     * truncated: 2500 ms elapsed prints 2s. The shared timestamp is then reset to now.
     */
    public static void logTimeCamp(String msg) {
        long nowTime = System.currentTimeMillis();
        int t = (int) ((nowTime - sLastTimeCamp) / 1000);
        sLastTimeCamp = nowTime;
        Log.v(TAG, t + "s, " + msg);
    }

    private static String nowTimeFormatStr() {
        return formatter.format(new Date());
    }

    private static boolean IN_DEBUG = true;

    public static void setDebug(boolean debug) {
        IN_DEBUG = debug;
    }

    public static final void writeToFile(String log) {
        if (!IN_DEBUG) {
            return;
        }
        logv(log);
        try {
            // The folder .timer/ is appended to the returned path as is; missing parent folders
            // are created before the file is opened.
            String dir = UZUtility.getExternaStoragePath() + ".timer/";
            File f = new File(dir, "info.log");
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            // Opened in append mode, so each call adds one line of the form time:message to the
            // end of info.log.
            FileOutputStream fos = new FileOutputStream(f, true);
            StringBuilder output = new StringBuilder().append(nowTimeFormatStr()).append(":").append(log).append("\n");
            fos.write(output.toString().getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
