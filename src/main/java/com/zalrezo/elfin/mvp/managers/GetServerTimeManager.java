/*
 * Requests GetServerTime and posts the raw reply as a MsgItem.GetServerTime on the default
 * EventBus.
 */
package com.zalrezo.elfin.mvp.managers;

import android.content.Context;

import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取服务器时间，结果(失败时为错误信息)通过EventBus发出
 */
public class GetServerTimeManager {

    public void getServerTime(Context context) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetServerTime").build().toString();
        // Tagged with the canonical class name, which VolleyManager.cancelReq can use.
        VolleyManager.requestStringGet(url, GetServerTimeManager.class.getCanonicalName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                EventBus.getDefault().post(new MsgItem.GetServerTime(res));
            }

            @Override
            public void onRequestErrorRes(String err) {
                // The failure text, error.toString() from VolleyManager, is posted in the same
                // event type, so subscribers must tell success from failure by the content.
                EventBus.getDefault().post(new MsgItem.GetServerTime(err));
            }
        });
    }
}
