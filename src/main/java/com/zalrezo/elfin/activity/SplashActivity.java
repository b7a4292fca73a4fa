/*
 * Hosts the splash screen by inflating activity_ad and putting a new SplashFragment into
 * id_fl_splash.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.fragment.SplashFragment;

/**
 * 启动页，承载SplashFragment
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // Runs on every onCreate, including recreation, so any restored fragment is replaced by a
        // fresh instance.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_fl_splash, SplashFragment.newInstance()).commit();
    }
}
