/*
 * Settings screen. It inflates activity_setting and sets up the shared title bar: a back image
 * that finishes the activity, the settings title, and a hidden right image. Nothing else is wired
 * here.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.view.View;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setleftImage(R.drawable.ic_back);
        titleView.setTitleText(getString(R.string.setting_title));
        titleView.setVisibilityRightImage(View.GONE);
        titleView.setOnLeftImageViewListener(new TitleView.OnLeftImageViewListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
