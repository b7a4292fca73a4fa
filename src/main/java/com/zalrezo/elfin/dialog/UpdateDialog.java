/*
 * Update prompt that shows the update text. Confirm starts DownloadApkService with the download
 * URL, and both buttons then dismiss the dialog.
 */
package com.zalrezo.elfin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.entity.UpdateInfo;
import com.zalrezo.elfin.services.DownloadApkService;

/**
 * 更新提示，isForce为true时不能取消
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private UpdateInfo mUpdateInfo;

    public UpdateDialog(Context context, UpdateInfo updateInfo, boolean isForce) {
        super(context, R.style.Theme_Dialog);
        mUpdateInfo = updateInfo;
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_update_content)).setText(updateInfo.Content);
        findViewById(R.id.tv_update_ok).setOnClickListener(this);
        View cancel = findViewById(R.id.tv_update_cancel);
        cancel.setOnClickListener(this);
        // A forced update hides the cancel button and turns off back-key and outside-touch
        // cancelling, so confirm is the only way out.
        cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        setCancelable(!isForce);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_ok) {
            Intent intent = new Intent(getContext(), DownloadApkService.class);
            // The extra's key is the service's canonical class name, so DownloadApkService must
            // read it with that same key.
            intent.putExtra(DownloadApkService.class.getCanonicalName(), mUpdateInfo.DownLoadUrl);
            getContext().startService(intent);
        }
        dismiss();
    }
}
