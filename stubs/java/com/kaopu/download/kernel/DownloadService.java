// Stand-in for the kaopu download library (the real one is not available), written from the app's calls.
package com.kaopu.download.kernel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kaopu.download.BaseDownloadOperate;

/** Tasks run in in-process threads; this service only pauses them when it is destroyed. */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        BaseDownloadOperate.pauseAllDownloadTasks(this);
        super.onDestroy();
    }
}
