/*
 * The application object for the whole process. onCreate stores itself in a static field so
 * getInstance can reach it from code that has no Context, opens the private "elfin_config"
 * preferences and sets up the logger. It also resolves a device identifier, records the root state
 * into Constants.ROOT_TYPE, forwards process shutdown to the analytics agent and shows short
 * toasts. getInstance returns null until onCreate has run.
 */
package com.zalrezo.elfin;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalrezo.elfin.constant.BuildConfig;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.util.RootUtil;
import com.zalrezo.elfin.util.ToastUtils;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class AppContext extends Application {

    /**
     * Set once in onCreate. Android creates the Application before any activity, service or
     * receiver, so code running in those components gets a non-null value.
     */
    private static AppContext instance;

    public SharedPreferences mSharePre;
    // 验证状态
    public int isVerifyPass;
    // 脚本运行时间，黑名单用户为30~89
    public int runTime;
    public UipHelper mUipHelper;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mSharePre = getSharedPreferences("elfin_config", MODE_PRIVATE);
        // The package name becomes the log tag, and the log level comes from
        // BuildConfig.getLogLevelByLog.
        Logger.init(getPackageName()).logLevel(BuildConfig.getLogLevelByLog());
    }

    /**
     * 设备号，没有权限时用ANDROID_ID
     */
    @SuppressWarnings("deprecation")
    public String getMobileIMIE() {
        // The telephony device id is used only when READ_PHONE_STATE is granted and the id is
        // non-null. Without the permission, or when the id is null, it falls back to the Secure
        // ANDROID_ID.
        if (checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId != null) {
                return deviceId;
            }
        }
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 初始化运行参数
     */
    public void initParams() {
        // Writes only 0 or 1, so this method never produces the third ROOT_TYPE value.
        Constants.ROOT_TYPE = RootUtil.isRoot() ? 1 : 0;
    }

    public void onKillProcess() {
        MobclickAgent.onKillProcess(this);
    }

    public void showToast(int resId) {
        ToastUtils.showToastShort(this, resId);
    }
}
