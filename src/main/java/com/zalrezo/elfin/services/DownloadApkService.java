/*
 * Background worker that downloads an update APK from the URL in its start intent to a fixed file,
 * then hands the file to the system installer. A download failure is only logged, and the
 * installer is not started.
 */
package com.zalrezo.elfin.services;

import android.app.IntentService;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 下载更新包并安装
 */
public class DownloadApkService extends IntentService {

    public DownloadApkService() {
        super("DownloadApkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The URL extra is keyed by this class's canonical name, so callers must use the same key.
        String url = intent.getStringExtra(DownloadApkService.class.getCanonicalName());
        File apk = new File(Constants.getApkPath(this), "update.apk");
        try {
            FileUtils.downloadFile(url, apk);
            AppDeviceUtils.installApplicationNormal(this, apk);
        } catch (IOException e) {
            Logger.e("更新下载失败:" + e);
        }
    }
}
