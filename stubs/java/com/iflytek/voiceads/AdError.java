// Plain stand-in for the iFLYTEK ad SDK's AdError (an ad service is not rebuilt here).
package com.iflytek.voiceads;

public class AdError {

    private final int mCode;
    private final String mDescription;

    public AdError(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorDescription() {
        return mDescription;
    }
}
