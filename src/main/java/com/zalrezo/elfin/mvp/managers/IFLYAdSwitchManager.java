/*
 * Asks GetAdSwitch for one ad type's switch and posts a MsgItem.CheckedSwitchAdEvent carrying the
 * Data object's Status string and IsShow flag. Unparseable replies and replies without Data take
 * the error path, which posts Status "0" with IsShow false, so each request that completes yields
 * one event.
 */
package com.zalrezo.elfin.mvp.managers;

import android.content.Context;

import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 讯飞广告开关，失败时按关闭处理(加载后台广告)
 */
public class IFLYAdSwitchManager {

    public void checkedSwitchAd(Context context, int type) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetAdSwitch")
                .appendQueryParameter("type", String.valueOf(type))
                .build().toString();
        VolleyManager.requestStringGet(url, IFLYAdSwitchManager.class.getCanonicalName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                JSONObject data = null;
                try {
                    data = new JSONObject(res).optJSONObject("Data");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // data stays null both after a JSON exception and when Data is missing or not an
                // object, so both reuse the error branch.
                if (data == null) {
                    onRequestErrorRes(res);
                    return;
                }
                // optString gives "" and optBoolean false for missing keys.
                EventBus.getDefault().post(new MsgItem.CheckedSwitchAdEvent(data.optString("Status"), data.optBoolean("IsShow")));
            }

            @Override
            public void onRequestErrorRes(String err) {
                EventBus.getDefault().post(new MsgItem.CheckedSwitchAdEvent("0", false));
            }
        });
    }
}
