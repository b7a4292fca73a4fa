/*
 * Downloads a splash ad image from the URL in its start intent into the cache image file. Only
 * after a successful download does it set "ad_is_first" to false, which lets later launches use
 * the cached ad.
 */
package com.zalrezo.elfin.services;

import android.app.IntentService;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.util.FileUtils;

import java.io.IOException;

/**
 * 下载闪屏广告图片到缓存，之后启动进入广告页
 */
public class SavePicService extends IntentService {

    public SavePicService() {
        super("SavePicService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The URL extra is keyed by this class's canonical name.
        String url = intent.getStringExtra(SavePicService.class.getCanonicalName());
        try {
            FileUtils.downloadFile(url, Constants.getCacheImg(this));
            AppContext.getInstance().mSharePre.edit().putBoolean("ad_is_first", false).apply();
        } catch (IOException e) {
            // On failure the flag is not written and keeps its earlier value.
            Logger.e("广告图片下载失败:" + e);
        }
    }
}
