/*
 * Sends counting requests to a stats endpoint and ignores the answers. Each static method builds a
 * URL with MyBuildConfig.getBuilder, logs it and sends a GET through VolleyManager, tagged with
 * this class's name. A successful response is only logged, and error callbacks do nothing, so
 * callers get no result or failure signal.
 */
package com.zalrezo.elfin.download;

import android.content.Context;

import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;
import com.orhanobut.logger.Logger;

/**
 * 下载相关接口
 */
public class DownloadCountOpera {
    /**
     * 下载完成接口
     * @param gameId
     * @param context
     */
    public static void requestDownloadCompleteCount(String gameId, final Context context ) {
        // Same endpoint and id as the click count; only the type value differs, "2" here and "1"
        // there.
        String url = MyBuildConfig
                .getBuilder("api.stats-counter.example", "SetElfAbnormalGameDownLoadCount")
                .appendQueryParameter("id", gameId)
                .appendQueryParameter("type", "2")
                .build()
                .toString();
       Logger.e("requestDownloadCompleteCount:"+url);
        // The tag is this class's name; getCanonicalName and getName give the same text for a
        // top-level class like this one.
        VolleyManager.requestStringGet(url, DownloadCountOpera.class.getCanonicalName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                Logger.e("下载完成返回数据res:"+res);
            }

            @Override
            public void onRequestErrorRes(String err) {

            }
        });
       }

    /**
     * 点击下载
     * @param gameId
     * @param context
     */
    public static void requestClickerDownloadCount(String gameId, final Context context ) {
        String url = MyBuildConfig
                .getBuilder("api.stats-counter.example", "SetElfAbnormalGameDownLoadCount")
                .appendQueryParameter("id", gameId)
                .appendQueryParameter("type", "1")
                .build()
                .toString();
        Logger.e("requestClickerDownloadCount:"+url);
        VolleyManager.requestStringGet(url, DownloadCountOpera.class.getCanonicalName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                Logger.e("点击下载按钮res:"+res);
            }

            @Override
            public void onRequestErrorRes(String err) {

            }
        });
       }

    /**
     * 精彩游戏推荐区域，点击进入次数
     * @param context
     */
    public static void requestEntranceGameCount(final Context context ) {
        // Takes no parameters beyond the endpoint name and counts entrances rather than a specific
        // game.
        String url = MyBuildConfig
                .getBuilder("api.stats-counter.example", "SetElfEntranceOpenCount")
                .build()
                .toString();
        Logger.e("requestEntranceGameCout:"+url);
        VolleyManager.requestStringGet(url, DownloadCountOpera.class.getName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                Logger.e("requestEntranceGameCoutn:"+res);
            }

            @Override
            public void onRequestErrorRes(String err) {

            }
        });
       }

    }
