/*
 * Builds request URIs, using the host named by the elfin.api system property over http when it is
 * set, and otherwise https with the caller's authority.
 */
package com.zalrezo.elfin.constant;

import android.net.Uri;

public class MyBuildConfig {

    public static final String AUTHORITY = "api.vendor.example";

    public static final String LOG_AUTHORITY = "logapi.vendor.example";
    public static final String API = "api";
    private static final String SCHEME = "https";
    // 设置：系统属性elfin.api（如127.0.0.1:8080）把所有接口指向该地址，走http
    public static final String API_HOST_PROPERTY = "elfin.api";

    public static Uri.Builder getBuilder(String authority, String subdir) {
        String host = System.getProperty(MyBuildConfig.API_HOST_PROPERTY);
        return new Uri.Builder()
                .scheme(host == null ? SCHEME : "http")
                .encodedAuthority(host == null ? authority : host)
                .appendPath(API)
                .appendPath(subdir);
    }
    public static boolean isOutputLog() {
        // Always false, so callers that check it never output logs.
        return false;
    }
}
