/*
 * Loads the game list page by page for a FindBasicInf view: type 1 is the first load of page 1
 * behind a loading indicator, type 2 asks for the page after mPage, type 3 reloads page 1. request
 * builds the GetElfAbnormalGameList URL, parses the reply with Gson and calls the view's success,
 * empty or error callback for that type. mPage moves only after a non-empty success.
 * StopNetCallBack cancels pending requests and drops the view so late replies are ignored.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.Game;
import com.zalrezo.elfin.mvp.views.loadstate.FindBasicInf;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 异形游戏列表分页加载，1:初次加载 2:下一页 3:下拉刷新
 */
public class AbnormalGamePresenter {

    public static final int PAGE_SIZE = 10;
    private static final String TAG = AbnormalGamePresenter.class.getCanonicalName();

    private Fragment mFragment;
    private Context mContext;
    private FindBasicInf mView;
    /**
     * Last page shown with data; loadData asks for mPage + 1.
     */
    private int mPage = 1;

    public AbnormalGamePresenter(Fragment fragment, Context context, FindBasicInf view) {
        mFragment = fragment;
        mContext = context;
        mView = view;
    }

    public void firstLoadData(int type) {
        mView.showLoading();
        request(1, type);
    }

    public void loadData(int type) {
        // mPage is not advanced here, so a failed request leaves it unchanged and the next call
        // retries the same page.
        request(mPage + 1, type);
    }

    public void repeatLoadData(int type) {
        request(1, type);
    }

    /**
     * After this mView is null, so every callback returns early.
     */
    public void StopNetCallBack() {
        VolleyManager.cancelReq(TAG);
        mView = null;
    }

    private void request(final int page, final int type) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetElfAbnormalGameList")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pagesize", String.valueOf(PAGE_SIZE))
                .build().toString();
        VolleyManager.requestStringGet(url, TAG, new VolleyRequestManager(mContext) {
            @Override
            public void onRequestSuccessRes(String res) {
                Game game;
                try {
                    game = new Gson().fromJson(res, Game.class);
                } catch (JsonSyntaxException e) {
                    onRequestErrorRes(e.getMessage());
                    return;
                }
                // Checked after parsing so a dropped view or a detached fragment gets no
                // callbacks.
                if (mView == null || !mFragment.isAdded()) {
                    return;
                }
                mView.hideLoading();
                // A null body, null Data or an empty list all count as empty.
                boolean empty = game == null || game.Data == null || game.Data.isEmpty();
                if (type == 2) {
                    if (empty) {
                        mView.moreLoadDataSuccessAndEmpty();
                        return;
                    }
                    mView.moreLoadDataSuccess(game);
                } else if (empty) {
                    if (type == 1) {
                        mView.firstLoadDataSuccessAndEmpty();
                    } else {
                        mView.repeatLoadDataSuccessAndEmpty();
                    }
                    // Empty first loads and refreshes return before mPage is updated, so it keeps
                    // its previous value.
                    return;
                } else if (type == 1) {
                    mView.firstLoadDataSuccess(game);
                } else {
                    mView.repeatLoadDataSuccess(game);
                }
                // Example: after reaching page 4, a non-empty refresh (type 3) sets mPage back to
                // 1.
                mPage = page;
                // 不足一页即最后一页
                if (game.Data.size() < PAGE_SIZE) {
                    // Example: 7 items with PAGE_SIZE 10 mark the last page; exactly 10 do not, so
                    // the next loadData may come back empty.
                    mView.loadDataSuccessAndLast();
                }
            }

            @Override
            public void onRequestErrorRes(String err) {
                if (mView == null || !mFragment.isAdded()) {
                    return;
                }
                mView.hideLoading();
                // Only the error text survives, wrapped in a new VolleyError.
                VolleyError error = new VolleyError(err);
                if (type == 1) {
                    mView.firstLoadDataError(error);
                } else if (type == 2) {
                    mView.moreLoadDataError(error);
                } else {
                    mView.repeatLoadDataError(error);
                }
            }
        });
    }
}
