/*
 * Reports root access when an su binary exists at any of three fixed paths, returning true at the
 * first one found.
 */
package com.zalrezo.elfin.util;

import java.io.File;

public class RootUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
