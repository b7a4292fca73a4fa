/*
 * Service that does no work and returns a null binder, so clients cannot bind to it.
 */
package com.zalrezo.elfin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PhoneStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
