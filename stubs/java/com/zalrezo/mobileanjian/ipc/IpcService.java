// Plain stand-in for the script engine's IPC service (the maker's engine is not rebuilt here).
package com.zalrezo.mobileanjian.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IpcService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
