/*
 * Base class for the app's activities. After the framework onCreate it caches the application
 * object, cast to AppContext, in appContext for subclasses.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalrezo.elfin.AppContext;

public class BaseActivity extends FragmentActivity {

    protected AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) getApplicationContext();
    }
}
