/*
 * Abstract callback base that keeps a Context for subclasses; a request reports either a success
 * response string or an error string.
 */
package com.zalrezo.elfin.net.volley;

import android.content.Context;

/**
 * 请求回调
 */
public abstract class VolleyRequestManager {

    protected Context mContext;

    public VolleyRequestManager(Context context) {
        mContext = context;
    }

    public abstract void onRequestSuccessRes(String res);

    public abstract void onRequestErrorRes(String err);
}
