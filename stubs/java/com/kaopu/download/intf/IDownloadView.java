// Stand-in for the kaopu download library (the real one is not available), written from the app's calls.
package com.kaopu.download.intf;

import com.kaopu.download.BaseDownloadStateFactory;
import com.kaopu.download.kernel.BaseDownloadInfo;

public interface IDownloadView<T extends BaseDownloadInfo> {
    T getDownloadInfo();
    void setDownloadInfo(T info);

    /** True when this view shows the given info (updates for other infos are ignored). */
    boolean checkDownloadState(T info);
    void cancel();
    void pause();
    BaseDownloadStateFactory.State getState();
}
