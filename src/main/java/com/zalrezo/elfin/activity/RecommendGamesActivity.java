/*
 * Hosts a recommended-games fragment under a title bar whose text and fragment URL come from the
 * launching intent. A stored preference flag decides what leaving does: when it is true, both the
 * title's back icon and the back key open ElfinFreeActivity and clear the flag before finishing,
 * so the redirect happens once. The right text button posts an EventBus message rather than
 * talking to the fragment directly.
 */
package com.zalrezo.elfin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.fragment.RecommendGamesFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐游戏
 *
 */
public class RecommendGamesActivity extends BaseActivity {

    private TitleView mTitleView;

    private boolean isFirstEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before super.onCreate and setContentView, so the screen
        // stays awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_games);
        Intent intent = getIntent();
        String titleText = intent.getStringExtra(RecommendGamesActivity.class.getCanonicalName());
        String fragmentUrl = intent.getStringExtra(RecommendGamesActivity.class.getSimpleName());
        // Read once here; isStartActivity uses this cached value, not the live preference.
        isFirstEntry = appContext.mSharePre.getBoolean("default_entry_games", false);
        initView(titleText);
        replaceFragment(fragmentUrl);

    }

    /**
     * 加入框架
     */
    private void replaceFragment(String url) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_recommend_game, RecommendGamesFragment.newInstance(url))
                .commit();
    }

    private void initView(String titleText) {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setTitleText(titleText);
        mTitleView.setRightTvText(getString(R.string.btn_refresh));
        mTitleView.setleftImage(R.drawable.ic_back);
        mTitleView.setVisibilityRightImage(View.GONE);
        mTitleView.setVisibilityTvRight(View.VISIBLE);
        mTitleView.setOnRightTextViewListener(new OnRightTextViewOnClicker());
        mTitleView.setOnLeftImageViewListener(new OnLeftBackListener());
    }

    /**
     * Shared exit path for the back icon and the back key; it writes false so that later entries
     * skip the redirect, and it finishes in both cases.
     */
    private void isStartActivity() {
        if (isFirstEntry) {
            ElfinFreeActivity.toCallActivity(RecommendGamesActivity.this);
            appContext.mSharePre.edit().putBoolean("default_entry_games", false).apply();
        }
        finish();
    }

    private class OnRightTextViewOnClicker implements TitleView.OnRightTextViewListener {
        @Override
        public void onClicker(View view) {
            // Any subscriber for MsgItem code 1004 receives this; nothing is called on the
            // fragment directly.
            EventBus.getDefault().post(new MsgItem(1004));
        }
    }

    private class OnLeftBackListener implements TitleView.OnLeftImageViewListener{
        @Override
        public void onClick(View view) {
            isStartActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; held-key repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            isStartActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
