/*
 * Shows exactly one of the content, loading, failed, empty or no-network views inside a single
 * FrameLayout. onCreateView inflates the frame and adds the subclass's initView result;
 * onActivityCreated wires listeners, shows loading and then calls initDataAfterView, after which
 * the subclass reports the outcome through onLoadSuccess, onLoadEmpty or onLoadFailed. Each state
 * view is requested from the subclass on first use and then cached.
 */
package com.zalrezo.elfin.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.fragment.BaseFragement;
import com.zalrezo.elfin.util.NetworkUtils;

/**
 * 带加载状态的Fragment：加载中 / 内容 / 失败 / 空 / 无网络 切换显示
 */
public abstract class BasicLoadStateHttpFragment extends BaseFragement {

    protected FrameLayout mContentView;
    private View mLoadingView;
    private View mFailedView;
    private View mEmptyView;
    private View mNotNetworkView;

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initDataAfterView();

    public abstract void initListener();

    public abstract View getContentView();

    public abstract View getLoadingView();

    public abstract View getLoadFailedView();

    public abstract View getEmptyView();

    public abstract View getNotNetworkView();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_load_state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs fragment_load_state to have a FrameLayout root.
        mContentView = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        mContentView.addView(initView(inflater, mContentView, savedInstanceState));
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        if (mLoadingView == null) {
            mLoadingView = getLoadingView();
        }
        // Loading is shown before initDataAfterView, so a request started there runs behind the
        // loading view.
        show(mLoadingView);
        initDataAfterView();
    }

    public void onLoadSuccess() {
        // getContentView is called on every success rather than cached in a field.
        show(getContentView());
    }

    public void onLoadEmpty() {
        if (mEmptyView == null) {
            mEmptyView = getEmptyView();
        }
        show(mEmptyView);
    }

    /**
     * 失败时没有网络显示无网络界面
     */
    public void onLoadFailed() {
        if (NetworkUtils.isAvailable(getActivity())) {
            if (mFailedView == null) {
                mFailedView = getLoadFailedView();
            }
            show(mFailedView);
        } else {
            if (mNotNetworkView == null) {
                mNotNetworkView = getNotNetworkView();
            }
            show(mNotNetworkView);
        }
    }

    private void show(View view) {
        // A view without a parent is added once; one already in the frame, such as the initView
        // content, is only toggled.
        if (view.getParent() == null) {
            mContentView.addView(view);
        }
        for (int i = 0; i < mContentView.getChildCount(); i++) {
            View child = mContentView.getChildAt(i);
            // Every other child becomes GONE, so hidden states take no space.
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }
}
