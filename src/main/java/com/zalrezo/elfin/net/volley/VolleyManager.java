/*
 * Wraps one lazily created, process-wide Volley RequestQueue built on the AppContext instance.
 * requestStringGet issues tagged GET string requests and forwards the body or the error's toString
 * to a VolleyRequestManager; the cancel methods drop requests by tag or all at once.
 */
package com.zalrezo.elfin.net.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalrezo.elfin.AppContext;

public class VolleyManager {

    private static RequestQueue mQueue;

    /**
     * synchronized so concurrent first calls build only one queue.
     */
    private static synchronized RequestQueue getQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(AppContext.getInstance());
        }
        return mQueue;
    }

    public static void requestStringGet(String url, String tag, final VolleyRequestManager manager) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                manager.onRequestSuccessRes(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only error.toString() is passed on, not the status code or response body.
                manager.onRequestErrorRes(error.toString());
            }
        });
        request.setTag(tag);
        getQueue().add(request);
    }

    public static void cancelReq(String tag) {
        // Cancelled requests get neither callback from Volley.
        getQueue().cancelAll(tag);
    }

    public static void cancelAllReq() {
        getQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Accepts every request, so the queue is cleared regardless of tag.
                return true;
            }
        });
    }
}
