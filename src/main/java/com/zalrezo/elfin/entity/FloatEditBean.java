/*
 * Text holder for the confirm dialog. The factory fills the title, ok and cancel labels from
 * string resources and takes the message body from the caller.
 */
package com.zalrezo.elfin.entity;

import android.content.Context;

import com.zalrezo.elfin.R;

/**
 * 确认弹窗的文字
 */
public class FloatEditBean {

    public String title;
    public String content;
    public String okText;
    public String cancelText;

    public static FloatEditBean getStartDownloadFlloatBean(Context context, String content) {
        FloatEditBean bean = new FloatEditBean();
        bean.title = context.getString(R.string.tips);
        bean.content = content;
        bean.okText = context.getString(R.string.download);
        bean.cancelText = context.getString(R.string.cancel);
        return bean;
    }
}
