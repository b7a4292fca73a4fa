/*
 * Singleton that wraps an AlertDialog builder around an inflated layout and a theme style, and
 * returns the dialog without showing it.
 */
package com.zalrezo.elfin.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * 用布局创建对话框，由调用者show
     */
    public AlertDialog showMessageDialog(Context context, int layoutId, int style) {
        // The layout is inflated with a null parent, so layout parameters declared on its root
        // element are dropped.
        return new AlertDialog.Builder(context, style)
                .setView(LayoutInflater.from(context).inflate(layoutId, null))
                .create();
    }
}
