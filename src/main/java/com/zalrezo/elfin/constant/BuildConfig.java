package com.zalrezo.elfin.constant;

import android.net.Uri;

import com.orhanobut.logger.LogLevel;

public class BuildConfig {

    public static final String AUTHORITY = "api.vendor.example";

    public static final String LOG_AUTHORITY = "logapi.vendor.example";
    public static final String API = "api";
    private static final String SCHEME = "https";

    public static Uri.Builder getBuilder(String authority, String subdir) {
        return MyBuildConfig.getBuilder(authority, subdir);
    }

    public static LogLevel getLogLevelByLog() {
        return LogLevel.NONE;
    }
}
