// Plain stand-in for the iFLYTEK ad SDK's native ad data (an ad service is not rebuilt here).
package com.iflytek.voiceads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class NativeADDataRef {

    private final String mImage;
    private boolean mExposured;

    NativeADDataRef(String image) {
        mImage = image;
    }

    public String getImage() {
        return mImage;
    }

    public String getAdSourceMark() {
        return "ad";
    }

    public boolean onExposured(View view) {
        boolean first = !mExposured;
        mExposured = true;
        return first;
    }

    /**
     * 点击：打开广告落地页(这里用广告图片地址代替)
     */
    public boolean onClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mImage));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
        return true;
    }
}
