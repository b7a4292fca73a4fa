/*
 * Base for the app's fragments: each subclass supplies a layout id that onCreateView inflates
 * without attaching to the container, and onAttach caches the application context as AppContext
 * for subclasses.
 */
package com.zalrezo.elfin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.log.CommonLog;

public abstract class BaseFragement extends Fragment {

    protected AppContext appContext;
    protected CommonLog commonLog = new CommonLog();

    public abstract int getFragmentLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the application class is AppContext.
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }
}
