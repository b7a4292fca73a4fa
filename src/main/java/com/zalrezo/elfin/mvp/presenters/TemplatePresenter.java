/*
 * Verifies a template or single plugin by calling the server method named by the caller, with
 * appid and version read from string resources. Success delivers a Gson-parsed TemplateStatus;
 * failures deliver a message with a two-character code prefix plus the method name.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.TemplateStatus;
import com.zalrezo.elfin.mvp.views.TemplateView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 模板(GetTemplateManager)和单插件(GetMonomerInstallationPackage)验证
 */
public class TemplatePresenter {

    private TemplateView mView;

    public TemplatePresenter(TemplateView view) {
        mView = view;
    }

    public void singleApkOrTemplateChecked(String tag, Context context, final String method) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, method)
                .appendQueryParameter("appid", context.getString(R.string.pay_appid))
                .appendQueryParameter("version", context.getString(R.string.pay_vsersion))
                .build().toString();
        // 错误信息前两位：10模板，11单插件
        final String errorCode = "GetTemplateManager".equals(method) ? "10" : "11";
        // The caller's tag lets it cancel this request.
        VolleyManager.requestStringGet(url, tag, new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                try {
                    // Gson gives null for an empty body, and apkCheckedResult then receives null.
                    mView.apkCheckedResult(new Gson().fromJson(res, TemplateStatus.class));
                } catch (JsonSyntaxException e) {
                    // Any method other than GetTemplateManager gets "11"; e.g. a parse failure
                    // under GetMonomerInstallationPackage yields "11" followed by the exception
                    // message.
                    mView.onErrorMsg(errorCode + e.getMessage(), method);
                }
            }

            @Override
            public void onRequestErrorRes(String err) {
                mView.onErrorMsg(errorCode + err, method);
            }
        });
    }
}
