// Plain stand-in for the script engine's UI helper (the maker's engine is not rebuilt here).
package com.zalrezo.mobileanjian.ipc.uip;

import android.content.Context;

public class UipHelper {

    public UipHelper(Context context) {
    }
}
