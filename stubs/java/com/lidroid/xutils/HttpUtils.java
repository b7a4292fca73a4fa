// Stand-in for xUtils 2's HttpUtils (the library is not served): a real GET in a background thread,
// the callback on the main thread. Only the members the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        new Thread("xutils-http") {
            @Override
            public void run() {
                try {
                    String query = params == null ? "" : params.getQueryString();
                    String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                    HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                    conn.setRequestMethod(method.name());
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code, conn.getResponseMessage());
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    final ResponseInfo<T> info = new ResponseInfo<>((T) out.toString("UTF-8"));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(0, e.toString());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
}
