/*
 * Pull-to-refresh container. After init, it holds a ListView that loads the next page when the
 * footer scrolls into view or is tapped. setUpAndDownRefresh wires both directions: the swipe goes
 * to the refresh listener and paging goes to IListViewLoadCallBack.loadNextPage. The caller then
 * reports each page's outcome through onLoadSuccess, onLoadEmpty or onLoadFailed, which clear the
 * loading flag and set the footer text. init must run before the other methods, since they all use
 * the list it creates.
 */
package com.zalrezo.elfin.customview.loadwidget.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.mvp.views.loadstate.IListViewLoadCallBack;

/**
 * 下拉刷新，内含滑到底部加载下一页的ListView
 */
public class FindSwipeRefreshLayout extends SwipeRefreshLayout {

    private LoadMoreListView mListView;

    public FindSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        mListView = new LoadMoreListView(getContext());
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUpAndDownRefresh(IListViewLoadCallBack loadCallBack, OnRefreshListener refreshListener) {
        mListView.mLoadCallBack = loadCallBack;
        setOnRefreshListener(refreshListener);
    }

    public LoadMoreListView getListView() {
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public static class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
        private TextView mFooter;
        private IListViewLoadCallBack mLoadCallBack;
        /**
         * When false, neither scrolling nor tapping the footer requests another page.
         */
        private boolean mScrollLoad = true;
        /**
         * Prevents duplicate requests: onScroll fires repeatedly while the footer stays visible,
         * but only one loadNextPage goes out until the caller reports a result.
         */
        private boolean mLoading;

        public LoadMoreListView(Context context) {
            super(context);
            mFooter = (TextView) LayoutInflater.from(context).inflate(R.layout.view_list_footer, this, false);
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    loadNextPage();
                }
            });
            // Added as a non-selectable footer with no data, so it counts in totalItemCount and
            // getFooterViewsCount but not in the adapter.
            addFooterView(mFooter, null, false);
            setOnScrollListener(this);
        }

        public void setScrollLoad(boolean scrollLoad) {
            mScrollLoad = scrollLoad;
        }

        public void onLoadSuccess() {
            // Every result method resets mLoading; if none of them is called after a request, no
            // further page is requested.
            mLoading = false;
            mFooter.setText(R.string.load_more);
        }

        public void onLoadEmpty() {
            mLoading = false;
            mFooter.setText(R.string.load_no_more);
        }

        public void onLoadFailed() {
            mLoading = false;
            mFooter.setText(R.string.load_more_failed);
        }

        /**
         * Once the footer is removed it can no longer be tapped, but scrolling to the last row
         * still calls loadNextPage.
         */
        public void removeFooterView() {
            removeFooterView(mFooter);
        }

        private void loadNextPage() {
            if (mScrollLoad && !mLoading && mLoadCallBack != null) {
                mLoading = true;
                mFooter.setText(R.string.load_loading);
                mLoadCallBack.loadNextPage();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Example with no headers, the footer and 10 rows: totalItemCount is 11, so when
         * firstVisibleItem is 4 and 7 items are visible, 4 + 7 = 11 triggers a load. With no rows
         * the total is 1, which fails the middle check, so an empty list never loads on its own.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 最后一项(页脚)可见时加载下一页
            if (visibleItemCount > 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadNextPage();
            }
        }
    }
}
