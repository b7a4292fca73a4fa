/*
 * Sends a SetThirdAdCount GET carrying the given type, logs the reply and ignores failures;
 * cancelReqCountStatistics cancels any of these still pending.
 */
package com.zalrezo.elfin.mvp.managers;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 讯飞广告展示次数统计
 */
public class IFLYAdCountStatistics {

    /**
     * All count requests share this tag, so one cancel stops every pending one.
     */
    private static final String TAG = IFLYAdCountStatistics.class.getCanonicalName();

    public static void requestCountStatistics(Context context, int type) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "SetThirdAdCount")
                .appendQueryParameter("type", String.valueOf(type))
                .build().toString();
        VolleyManager.requestStringGet(url, TAG, new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                Logger.e("讯飞广告统计:" + res);
            }

            @Override
            public void onRequestErrorRes(String err) {
            }
        });
    }

    public static void cancelReqCountStatistics() {
        VolleyManager.cancelReq(TAG);
    }
}
