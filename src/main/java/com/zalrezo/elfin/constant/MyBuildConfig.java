package com.zalrezo.elfin.constant;

import android.net.Uri;

public class MyBuildConfig {

    public static final String AUTHORITY = "api.vendor.example";

    public static final String LOG_AUTHORITY = "logapi.vendor.example";
    public static final String API = "api";
    private static final String SCHEME = "https";

    public static Uri.Builder getBuilder(String authority, String subdir) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .encodedAuthority(authority)
                .appendPath(API)
                .appendPath(subdir);
    }
    /**
     * Constant false, so any logging gated on this stays off.
     */
    public static boolean isOutputLog() {
        return false;
    }
}
