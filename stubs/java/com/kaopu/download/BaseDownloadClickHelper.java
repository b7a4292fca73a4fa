// Stand-in for the kaopu download library (the real one is not available), written from the app's calls.
package com.kaopu.download;

import android.content.Context;
import android.view.View;

import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;

public class BaseDownloadClickHelper<T extends BaseDownloadInfo> {
    protected T mDownloadInfo;
    protected Context mContext;
    protected final IDownloadView<T> mDownloadView;

    public BaseDownloadClickHelper(IDownloadView<T> view) {
        mDownloadView = view;
        if (view instanceof View) {
            mContext = ((View) view).getContext();
        }
    }

    public void setDownloadInfo(T info) {
        mDownloadInfo = info;
    }

    public void onDownloadNewClick() { }
    public void onDownloadPausingClick() { }
    public void onDownloadCancelingClick() { }
    public void onDownloadedClick() { }
    public void onDownloadFailedClick() { }
    public void onDownloadNoneClick() { }

    public void onDownloadWaitClick() { BaseDownloadOperate.pauseDownloadTask(mContext, mDownloadInfo); }
    public void onDownloadConnectingClick() { BaseDownloadOperate.pauseDownloadTask(mContext, mDownloadInfo); }
    public void onDownloadingClick() { BaseDownloadOperate.pauseDownloadTask(mContext, mDownloadInfo); }

    /** Resumes from saveName + ".temp". */
    public void onDownloadPausedClick() { BaseDownloadOperate.addNewDownloadTask(mContext, mDownloadInfo); }
}
