/*
 * Loads the URL passed through the arguments into a JavaScript-enabled WebView, records it in
 * shared preferences under recommend_games_link, and reloads the page when an EventBus MsgItem of
 * type 1004 arrives. It stays subscribed from onCreate until onDestroy.
 */
package com.zalrezo.elfin.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.entity.MsgItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐游戏网页
 */
public class RecommendGamesFragment extends BaseFragement {

    private WebView mWebView;

    public static RecommendGamesFragment newInstance(String url) {
        RecommendGamesFragment fragment = new RecommendGamesFragment();
        Bundle bundle = new Bundle();
        // Stored under the canonical class name, the same key onViewCreated reads back.
        bundle.putString(RecommendGamesFragment.class.getCanonicalName(), url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_recommend_games;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments().getString(RecommendGamesFragment.class.getCanonicalName());
        mWebView = (WebView) view.findViewById(R.id.wv_recommend_games);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
        // 记录已打开的链接，闪屏页不再重复打开
        appContext.mSharePre.edit().putString("recommend_games_link", url).apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem msgItem) {
        // Only type 1004 reloads; this relies on the view existing, since mWebView is assigned in
        // onViewCreated.
        if (msgItem.getMsgType() == 1004) {
            mWebView.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
