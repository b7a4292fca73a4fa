/*
 * Alert dialog with the app_noroot message and a single positive button; its null listener means a
 * tap just closes the dialog.
 */
package com.zalrezo.elfin.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.zalrezo.elfin.R;

/**
 * 未ROOT提示
 */
public class NoRootDialog extends AlertDialog {

    public NoRootDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.app_noroot));
        setButton(BUTTON_POSITIVE, context.getString(R.string.known), (OnClickListener) null);
    }
}
