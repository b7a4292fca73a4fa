/*
 * View side of AbnormalGamePresenter's paging: success, empty and error callbacks for the first
 * load, refresh and next-page paths, plus last-page and loading hooks. loadDataSuccessAndLast
 * follows a success callback when the page is short.
 */
package com.zalrezo.elfin.mvp.views.loadstate;

import com.android.volley.VolleyError;

/**
 * 分页加载的回调：初次加载、重新加载、加载更多
 */
public interface FindBasicInf {

    void firstLoadDataSuccess(Object object);

    void firstLoadDataSuccessAndEmpty();

    void firstLoadDataError(VolleyError err);

    void repeatLoadDataSuccess(Object object);

    void repeatLoadDataSuccessAndEmpty();

    void repeatLoadDataError(VolleyError err);

    void moreLoadDataSuccess(Object object);

    void moreLoadDataSuccessAndEmpty();

    void moreLoadDataError(VolleyError err);

    void loadDataSuccessAndLast();

    void loadDataButNotNetwork();

    void showLoading();

    void hideLoading();
}
