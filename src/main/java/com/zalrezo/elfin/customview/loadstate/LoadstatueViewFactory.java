/*
 * Creates a list screen's state views from the single view_load_state layout, changing only the
 * text, the click handler and, for loading, the progress bar's visibility. The three non-loading
 * states take a retry listener, which is attached to the whole view.
 */
package com.zalrezo.elfin.customview.loadstate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.elfin.R;

/**
 * 加载中、加载失败、空数据、无网络的状态界面，后三个点击重试
 */
public class LoadstatueViewFactory {

    public static View getLoadingView(Context context, ViewGroup parent) {
        // Loading passes no listener, so tapping it does nothing. Only this state sets the
        // progress bar visible; the others leave it as the layout declares.
        View view = create(context, parent, R.string.load_loading, null);
        view.findViewById(R.id.pb_load_state).setVisibility(View.VISIBLE);
        return view;
    }

    public static View getLoadFailed(Context context, ViewGroup parent, View.OnClickListener retry) {
        return create(context, parent, R.string.load_failed, retry);
    }

    public static View getLoadEmpty(Context context, ViewGroup parent, View.OnClickListener retry) {
        return create(context, parent, R.string.load_empty, retry);
    }

    public static View getLoadNotNetwork(Context context, ViewGroup parent, View.OnClickListener retry) {
        return create(context, parent, R.string.load_not_network, retry);
    }

    private static View create(Context context, ViewGroup parent, int textRes, View.OnClickListener retry) {
        // Inflated with attachToRoot false, so the parent only supplies layout parameters and the
        // caller adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_load_state, parent, false);
        ((TextView) view.findViewById(R.id.tv_load_state)).setText(textRes);
        view.setOnClickListener(retry);
        return view;
    }
}
