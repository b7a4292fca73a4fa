/*
 * Receives TemplatePresenter's result: a parsed status, or a code-prefixed error message with the
 * method name.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.TemplateStatus;

public interface TemplateView {

    void apkCheckedResult(TemplateStatus templateStatus);

    /**
     * @param message   "10"(模板)或"11"(单插件)开头，后面是错误信息
     * @param authority 请求的接口名
     */
    void onErrorMsg(String message, String authority);
}
