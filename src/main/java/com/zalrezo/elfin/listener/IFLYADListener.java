/*
 * Supplies empty onConfirm and onCancel so subclasses implement only the other IFLYNativeListener
 * callbacks.
 */
package com.zalrezo.elfin.listener;

import com.iflytek.voiceads.IFLYNativeListener;

/**
 * 讯飞原生广告监听，空实现不需要的回调
 */
public abstract class IFLYADListener implements IFLYNativeListener {

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
