/*
 * Holds the update-check URL, built once when the class is first loaded.
 */
package com.zalrezo.elfin.constant;

public class URLConstant {

    // 检查更新
    public static String UPDATE_URL = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetUpdateInfo").build().toString();
}
