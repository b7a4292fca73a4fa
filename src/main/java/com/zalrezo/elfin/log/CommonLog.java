/*
 * Writes messages to Logcat at error level under tag elfin, only when MyBuildConfig.isOutputLog()
 * is true.
 */
package com.zalrezo.elfin.log;

import android.util.Log;

import com.zalrezo.elfin.constant.MyBuildConfig;

public class CommonLog {

    private static final String TAG = "elfin";

    public void e(String msg) {
        if (MyBuildConfig.isOutputLog()) {
            Log.e(TAG, msg);
        }
    }
}
