/*
 * Queries GetBlackList with the device identifier from AppContext and passes the Data field as a
 * string to BlackListView. Unparseable replies and network errors produce no callback.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.mvp.views.BlackListView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单，返回Data不为空即黑名单用户
 */
public class BlackListPresenter {

    private BlackListView mView;

    public BlackListPresenter(BlackListView view) {
        mView = view;
    }

    public void isSetBlackList(Context context) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetBlackList")
                .appendQueryParameter("imie", AppContext.getInstance().getMobileIMIE())
                .build().toString();
        VolleyManager.requestStringGet(url, BlackListPresenter.class.getCanonicalName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    // isNull is true for both a missing Data key and an explicit JSON null; both
                    // give an empty string.
                    mView.setBlackListResult(json.isNull("Data") ? "" : json.optString("Data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestErrorRes(String err) {
            }
        });
    }
}
