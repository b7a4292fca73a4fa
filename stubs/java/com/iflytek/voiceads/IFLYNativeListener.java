// Plain stand-in for the iFLYTEK ad SDK's native ad listener (an ad service is not rebuilt here).
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {

    void onADLoaded(List<NativeADDataRef> list);

    void onAdFailed(AdError error);

    void onConfirm();

    void onCancel();
}
