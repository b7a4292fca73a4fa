/*
 * Builds a download confirmation dialog. The static helper places the callback, the text bean and
 * the URL into a ConfirmDialogFragment's fields and shows it. The fragment's positive button calls
 * rightBtnOpera with START_DOWNLOAD and that URL, and the negative button has no listener, so it
 * just closes. The values live in plain fields, not in fragment arguments, so a fragment built by
 * the framework starts with them null.
 */
package com.zalrezo.elfin.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.zalrezo.elfin.entity.ActionBarOperaEnum;
import com.zalrezo.elfin.entity.FloatEditBean;
import com.zalrezo.elfin.inf.RightBtnOpera;

public class DialogFactory {

    /**
     * 开始下载确认弹窗，确认后回调rightBtnOpera(START_DOWNLOAD, url)
     */
    public static void showStartDownloadDialog(FragmentManager fm, RightBtnOpera opera, FloatEditBean bean, String url) {
        // Can assign the fragment's private fields directly because the fragment is nested in this
        // class.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.mOpera = opera;
        dialog.mBean = bean;
        dialog.mParam = url;
        dialog.show(fm, ConfirmDialogFragment.class.getSimpleName());
    }

    public static class ConfirmDialogFragment extends DialogFragment {
        private RightBtnOpera mOpera;
        private FloatEditBean mBean;
        private Object mParam;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A null mBean means the helper above did not set up this instance.
            // setShowsDialog(false) stops the fragment from trying to display the placeholder
            // dialog it returns.
            if (mBean == null) {
                // 重建后没有回调，直接关闭
                setShowsDialog(false);
                dismiss();
                return super.onCreateDialog(savedInstanceState);
            }
            return new AlertDialog.Builder(getActivity())
                    .setTitle(mBean.title)
                    .setMessage(mBean.content)
                    .setNegativeButton(mBean.cancelText, null)
                    .setPositiveButton(mBean.okText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mParam is the URL given to showStartDownloadDialog, passed on
                            // unchanged as an Object.
                            mOpera.rightBtnOpera(ActionBarOperaEnum.START_DOWNLOAD, mParam);
                        }
                    }).create();
        }
    }
}
