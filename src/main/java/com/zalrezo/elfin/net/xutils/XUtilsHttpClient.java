/*
 * Lazily creates one HttpUtils shared by the whole process; the synchronized getter keeps two
 * first calls that run at once from each building one.
 */
package com.zalrezo.elfin.net.xutils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

public class XUtilsHttpClient {

    private static HttpUtils mHttpUtils;

    public static synchronized HttpUtils getInstence(Context context) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
        }
        return mHttpUtils;
    }
}
