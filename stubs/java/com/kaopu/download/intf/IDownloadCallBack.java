// Stand-in for the kaopu download library (the real one is not available), written from the app's calls.
package com.kaopu.download.intf;

import com.kaopu.download.kernel.BaseDownloadInfo;

public interface IDownloadCallBack {
    /** Called on the main thread once the file is complete (renamed to saveDir/saveName). */
    void onDownloadSuccess(BaseDownloadInfo info);
}
