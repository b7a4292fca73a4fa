/*
 * Turns package install and removal broadcasts into EventBus events. The intent's data string,
 * such as "package:com.example.game1", is passed on unchanged so subscribers can match the
 * package.
 */
package com.zalrezo.elfin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrezo.elfin.entity.AbNormalGameEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用安装、卸载广播，数据为"package:包名"
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and no event is posted.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            EventBus.getDefault().post(new AbNormalGameEvent.InstallAppSuccessEvent(intent.getDataString()));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            EventBus.getDefault().post(new AbNormalGameEvent.RemoveAppSuccessEvent(intent.getDataString()));
        }
    }
}
