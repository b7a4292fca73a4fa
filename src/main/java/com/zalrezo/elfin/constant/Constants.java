/*
 * Static app settings: the root state flag, plus helpers that build the cached splash image file
 * and the download directory path.
 */
package com.zalrezo.elfin.constant;

import android.content.Context;

import java.io.File;

public class Constants {

    // ROOT状态：0未ROOT，1已ROOT，2已获取ROOT地址
    public static int ROOT_TYPE = 0;

    /**
     * 缓存的闪屏广告图片
     */
    public static File getCacheImg(Context context) {
        return new File(context.getFilesDir(), "splash_ad.img");
    }

    /**
     * 下载目录
     */
    public static String getApkPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null, for example when
        // shared storage is unavailable.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
