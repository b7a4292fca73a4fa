/*
 * Shows a paged, pull-to-refresh list of games whose IsShow is "1", fed by AbnormalGamePresenter
 * through the FindBasicInf callbacks, and opens a detail screen when a row is tapped. The fragment
 * is subscribed to EventBus from onCreate to onDestroy. A download-dialog event records the
 * GameDownloadView and GameInfo it carries, and the dialog's confirm button comes back through
 * rightBtnOpera to start that download. Install and remove events update the same recorded view.
 * The presenter is only created in initDataAfterView, so the refresh, paging and retry paths all
 * depend on that having run first.
 */
package com.zalrezo.elfin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.adpter.AbnormalGameAdapter;
import com.zalrezo.elfin.customview.DialogFactory;
import com.zalrezo.elfin.customview.GameDownloadView;
import com.zalrezo.elfin.customview.loadstate.LoadstatueViewFactory;
import com.zalrezo.elfin.customview.loadwidget.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.elfin.download.DownloadCountOpera;
import com.zalrezo.elfin.entity.AbNormalGameEvent;
import com.zalrezo.elfin.entity.ActionBarOperaEnum;
import com.zalrezo.elfin.entity.FloatEditBean;
import com.zalrezo.elfin.entity.Game;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.fragment.content.BasicLoadStateHttpFragment;
import com.zalrezo.elfin.inf.RightBtnOpera;
import com.zalrezo.elfin.mvp.presenters.AbnormalGamePresenter;
import com.zalrezo.elfin.mvp.views.loadstate.FindBasicInf;
import com.zalrezo.elfin.mvp.views.loadstate.IListViewLoadCallBack;
import com.zalrezo.elfin.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 异形游戏列表Fragment
 */
public class AbnormalGameListFragment extends BasicLoadStateHttpFragment implements RightBtnOpera, FindBasicInf {

    /**
     * Created in initView and returned by getContentView; the list inside it holds the adapter,
     * the paging footer and the scroll-load switch.
     */
    protected FindSwipeRefreshLayout findSwipeRefreshLayout;
    private AbnormalGamePresenter abnormalGamePresenter;
    // 下载控件
    private GameDownloadView gameDownloadView;
    // 游戏信息
    private GameInfo gameInfo;

    private AbnormalGameAdapter mAdapter;

    public static AbnormalGameListFragment getInstance() {
        return new AbnormalGameListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    // 安装应用成功接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(AbNormalGameEvent.InstallAppSuccessEvent event) {
        // The event's name carries a "package:" prefix, so for PackageName "com.a.b" it must equal
        // "package:com.a.b". Only the game last recorded by the dialog event is matched, and its
        // button switches to the open-app label.
        if (gameInfo != null && ("package:" + gameInfo.PackageName).equals(event.getPackageName()))
            if (gameDownloadView != null) gameDownloadView.showUnDownload(R.string.open_app);
    }

    // 卸载应用成功接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(AbNormalGameEvent.RemoveAppSuccessEvent event) {
        if (gameInfo != null && ("package:" + gameInfo.PackageName).equals(event.getPackageName()))
            if (gameDownloadView != null)
                gameDownloadView.removeAppUpdateView(gameInfo.PackageName);
    }

    // 下载确认弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(AbNormalGameEvent.PopDownloadDialogEvent event) {
        // Both fields are replaced even when the url is null, so later install, remove and confirm
        // events refer to this game.
        gameDownloadView = event.getGameDownloadView();
        gameInfo = event.getGameInfo();
        String url = event.getDownloadUrl();
        // The fragment passes itself as the dialog's button handler, which is how the confirm tap
        // reaches rightBtnOpera.
        if (url != null)
            DialogFactory.showStartDownloadDialog(getChildFragmentManager(), this, FloatEditBean
                    .getStartDownloadFlloatBean(getActivity(), getString(R.string.down_apk_tips, gameInfo.Name)), url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        abnormalGamePresenter.StopNetCallBack();
    }

    @Override
    public void rightBtnOpera(ActionBarOperaEnum type, Object param) {
        switch (type) {
            case START_DOWNLOAD:
                String url = (String) param;
                if (gameDownloadView != null) {
                    // The download starts only if the confirmed url is still that of the last
                    // recorded game; a dialog whose url no longer matches does nothing.
                    if (url.equals(gameInfo.DownLoadUrl))
                        gameDownloadView.startDownload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 实例化View
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_abgames_list, container, false);
        findSwipeRefreshLayout = (FindSwipeRefreshLayout) layout.findViewById(R.id.comm_swipe_refresh_ly);
        findSwipeRefreshLayout.init();
        return layout;
    }

    /**
     * 界面创建完成，在此初始化数据
     */
    @Override
    public void initDataAfterView() {
        DownloadCountOpera.requestEntranceGameCount(getActivity());
        abnormalGamePresenter = new AbnormalGamePresenter(this, getActivity(), this);
        // Uses the same argument as firstLoadData(), which every retry button calls.
        abnormalGamePresenter.firstLoadData(1);
    }

    /**
     * 在此初始化事件监听器数据
     */
    @Override
    public void initListener() {
        findSwipeRefreshLayout.setUpAndDownRefresh(new IListViewLoadCallBack() {
            @Override
            public void loadNextPage() {
                loadDataNextPage();
            }
        }, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRepeatRefresh();
            }
        });
    }

    /**
     * 获取真实显示内容面板
     *
     * @return 真实显示内容面板
     */
    @Override
    public View getContentView() {
        return findSwipeRefreshLayout;
    }

    /**
     * 加载更多
     */
    protected void loadDataNextPage() {
        abnormalGamePresenter.loadData(2);
    }

    /**
     * 重复加载
     */
    protected void onRepeatRefresh() {
        abnormalGamePresenter.repeatLoadData(3);
    }

    /**
     * 初次加载
     */
    protected void firstLoadData() {
        abnormalGamePresenter.firstLoadData(1);
    }

    /**
     * 找游戏模块初次加载数据成功
     */
    @Override
    public void firstLoadDataSuccess(Object object) {
        // Paging is switched back on here because loadDataSuccessAndLast turns it off once the
        // last page arrives.
        findSwipeRefreshLayout.getListView().setScrollLoad(true);
        onLoadSuccess();
        setAdapterData((Game) object);
    }

    @Override
    public void firstLoadDataSuccessAndEmpty() {
        onLoadEmpty();
    }

    @Override
    public void firstLoadDataError(VolleyError err) {
        onLoadFailed();
    }

    @Override
    public void repeatLoadDataSuccess(Object object) {
        // Unlike a first load, a repeat load does not call onLoadSuccess, so the load-state panel
        // is left as it was.
        findSwipeRefreshLayout.getListView().setScrollLoad(true);
        setAdapterData((Game) object);
    }

    /**
     * Rebuilds the visible rows from one page, keeping only entries with IsShow "1"; a page with
     * IsShow "1", "0", "1" yields two rows. The first call creates the adapter, hands it to the
     * layout and drops the list divider, and later calls replace the adapter's data.
     */
    private void setAdapterData(Game game) {
        List<GameInfo> gameInfoList = new ArrayList<GameInfo>();
        gameInfoList.clear();
        for (GameInfo gameInfo : game.Data) {
            if ("1".equals(gameInfo.IsShow)) {
                gameInfoList.add(gameInfo);
            }
        }

        if (mAdapter == null) {
            mAdapter = new AbnormalGameAdapter(getActivity(), gameInfoList);
            findSwipeRefreshLayout.setAdapter(mAdapter);
            //去掉 Listview 自带的分隔线
            findSwipeRefreshLayout.getListView().setDivider(null);
        } else {
            mAdapter.notifyDataSetChanged(gameInfoList);
        }

        // The listener is replaced on each call, so the tapped position indexes the list filtered
        // by the latest first or repeat load.
        findSwipeRefreshLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentUtils.toAbGamesDetailsActivity(getActivity(),gameInfoList.get(position));
            }
        });
    }

    @Override
    public void repeatLoadDataSuccessAndEmpty() {
        onLoadEmpty();
    }

    @Override
    public void repeatLoadDataError(VolleyError err) {
        onLoadFailed();
    }

    @Override
    public void moreLoadDataSuccess(Object object) {
        // The footer reports success before the page is checked, so a null page or one with empty
        // Data ends the load without adding rows.
        findSwipeRefreshLayout.getListView().onLoadSuccess();
        List<GameInfo> gameInfoList = new ArrayList<GameInfo>();
        gameInfoList.clear();
        Game game = (Game) object;
        if (game != null && game.Data.size() > 0) {
            for (GameInfo gameInfo : game.Data) {
                if ("1".equals(gameInfo.IsShow)) {
                    gameInfoList.add(gameInfo);
                }
            }
            // The filtered entries go after the existing rows; if none has IsShow "1", an empty
            // list is appended.
            mAdapter.addBatchDataNotifyDataSetChanged(gameInfoList);
        }
    }

    @Override
    public void moreLoadDataSuccessAndEmpty() {
        findSwipeRefreshLayout.getListView().onLoadEmpty();
    }

    @Override
    public void moreLoadDataError(VolleyError err) {
        findSwipeRefreshLayout.getListView().onLoadFailed();
    }

    @Override
    public void loadDataSuccessAndLast() {
        // After the final page, scrolling no longer triggers loadNextPage and the footer is
        // removed until a first or repeat load succeeds and turns paging back on.
        findSwipeRefreshLayout.getListView().setScrollLoad(false);
        findSwipeRefreshLayout.getListView().removeFooterView();
    }

    @Override
    public void loadDataButNotNetwork() {
    }

    @Override
    public void showLoading() {
        // Posted to the layout's message queue, so setRefreshing runs on the UI thread after the
        // current call returns rather than inside the presenter's call.
        findSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                findSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void hideLoading() {
        findSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                findSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public View getLoadingView() {
        // Each load-state view is built around mContentView with the application context. The
        // failed, empty and no-network panels below all retry through firstLoadData.
        return LoadstatueViewFactory.getLoadingView(getActivity().getApplicationContext(), mContentView);
    }

    @Override
    public View getLoadFailedView() {
        return LoadstatueViewFactory.getLoadFailed(getActivity().getApplicationContext(), mContentView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoadData();
            }
        });
    }

    @Override
    public View getEmptyView() {
        return LoadstatueViewFactory.getLoadEmpty(getActivity().getApplicationContext(), mContentView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoadData();
            }
        });
    }

    @Override
    public View getNotNetworkView() {
        return LoadstatueViewFactory.getLoadNotNetwork(getActivity().getApplicationContext(), mContentView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoadData();
            }
        });
    }
}
