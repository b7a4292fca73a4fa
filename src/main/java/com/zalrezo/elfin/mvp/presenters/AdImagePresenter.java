/*
 * Fetches the back-end configured ads for a site through GetAdList and hands them to an
 * AdImageView, and reports ad clicks through SetAdClickCount. Both requests carry the caller's
 * tag, so the caller can cancel them with VolleyManager.cancelReq.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 后台配置的广告
 */
public class AdImagePresenter {

    /**
     * Both result callbacks reach this view with no null or lifecycle check.
     */
    private AdImageView mView;

    public AdImagePresenter(AdImageView view) {
        mView = view;
    }

    public void adShow(Context context, int site, String tag) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetAdList")
                .appendQueryParameter("site", String.valueOf(site))
                .build().toString();
        VolleyManager.requestStringGet(url, tag, new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                Ad ad = null;
                try {
                    ad = new Gson().fromJson(res, Ad.class);
                } catch (JsonSyntaxException e) {
                    // Logs the raw reply and continues with ad still null.
                    Logger.e("广告数据错误:" + res);
                }
                // A parse error, empty body or missing Data all give null, like a network failure;
                // only an Ad with Data passes through.
                mView.imgAdResult(ad != null && ad.Data != null ? ad : null);
            }

            @Override
            public void onRequestErrorRes(String err) {
                mView.imgAdResult(null);
            }
        });
    }

    /**
     * 上报广告点击
     */
    public void adClicker(String id, String tag, Context context) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "SetAdClickCount")
                .appendQueryParameter("id", id)
                .build().toString();
        VolleyManager.requestStringGet(url, tag, new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                Logger.e("广告点击上报:" + res);
            }

            @Override
            public void onRequestErrorRes(String err) {
            }
        });
    }
}
