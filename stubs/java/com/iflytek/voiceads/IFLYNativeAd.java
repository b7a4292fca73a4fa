// Plain stand-in for the iFLYTEK ad SDK's native ad loader (an ad service is not rebuilt here):
// it delivers one ad whose image URL the system property "iflytek.ad.image" names, else onAdFailed.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class IFLYNativeAd {

    public static final String IMAGE_PROPERTY = "iflytek.ad.image";

    private final IFLYNativeListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        mListener = listener;
    }

    public void loadAd(int count) {
        final String image = System.getProperty(IMAGE_PROPERTY);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (image == null) {
                    mListener.onAdFailed(new AdError(70200, "no ad"));
                } else {
                    mListener.onADLoaded(Collections.singletonList(new NativeADDataRef(image)));
                }
            }
        });
    }
}
