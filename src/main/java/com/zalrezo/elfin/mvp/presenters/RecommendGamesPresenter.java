/*
 * Calls GetFreeElfGameRecommended_New and passes the Gson-parsed GameSwitchBean to
 * RecommendGamesView.gamesSwitch.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 推荐游戏入口开关
 */
public class RecommendGamesPresenter {

    private RecommendGamesView mView;

    public RecommendGamesPresenter(RecommendGamesView view) {
        mView = view;
    }

    public void gameJumpSwitch(Context context) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetFreeElfGameRecommended_New")
                .build().toString();
        // Tagged with the canonical class name, which VolleyManager.cancelReq can use.
        VolleyManager.requestStringGet(url, RecommendGamesPresenter.class.getCanonicalName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                GameSwitchBean bean = null;
                try {
                    bean = new Gson().fromJson(res, GameSwitchBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A parse error leaves bean null, and Gson gives null for an empty body, so the
                // view must treat null as no result, as on a network error.
                mView.gamesSwitch(bean);
            }

            @Override
            public void onRequestErrorRes(String err) {
                mView.gamesSwitch(null);
            }
        });
    }
}
