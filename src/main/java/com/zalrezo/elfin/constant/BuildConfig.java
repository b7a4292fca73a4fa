package com.zalrezo.elfin.constant;

import android.net.Uri;

import com.orhanobut.logger.LogLevel;

public class BuildConfig {

    public static final String AUTHORITY = "api.vendor.example";

    public static final String LOG_AUTHORITY = "logapi.vendor.example";
    public static final String API = "api";
    private static final String SCHEME = "https";

    public static Uri.Builder getBuilder(String authority, String subdir) {
        String host = System.getProperty(MyBuildConfig.API_HOST_PROPERTY);
        return new Uri.Builder()
                .scheme(host == null ? SCHEME : "http")
                .encodedAuthority(host == null ? authority : host)
                .appendPath(API)
                .appendPath(subdir);
    }

    public static LogLevel getLogLevelByLog() {
        return LogLevel.NONE;
    }
}
