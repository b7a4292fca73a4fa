// Stand-in for the kaopu download library (the real one is not available), written from the app's calls.
package com.kaopu.download.abst;

import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;

public abstract class ADownloadDisplayHelper<T extends BaseDownloadInfo> {
    protected final IDownloadView<T> mDownloadView;

    public ADownloadDisplayHelper(IDownloadView<T> downloadView) {
        mDownloadView = downloadView;
    }

    public abstract void setDownloadInfo(T info);
    public abstract T getDownloadInfo();
    public abstract void onDownloadNewDisplay();
    public abstract void onDownloadWaitDisplay();
    public abstract void onDownloadConnectDisplay();
    public abstract void onDownloadingDisplay();
    public abstract void onDownloadPausingDisplay();
    public abstract void onDownloadPausedDisplay();
    public abstract void onDownloadCancelingDisplay();
    public abstract void onDownloadedDisplay();
    public abstract void onDownloadFailedDisplay();
    public abstract void onDownloadNoneDisplay();

    /** Subscribes to BaseDownloadOperate's updates (delivered on the main thread). */
    public void registerDownloadReceiver() {
        BaseDownloadOperate.registerDisplayHelper(this);
    }

    public void unregisterDownloadReceiver() {
        BaseDownloadOperate.unregisterDisplayHelper(this);
    }

    /** Called by BaseDownloadOperate on the main thread for every update. */
    @SuppressWarnings("unchecked")
    public void onDownloadUpdate(BaseDownloadInfo info) {
        if (mDownloadView != null && mDownloadView.checkDownloadState((T) info)) {
            info.display(this);
        }
    }
}
