// Stand-in for xUtils 2's RequestParams (the library is not served): query string parameters only.
package com.lidroid.xutils.http;

import android.net.Uri;

public class RequestParams {

    private final Uri.Builder mQuery = new Uri.Builder();

    public void addQueryStringParameter(String name, String value) {
        mQuery.appendQueryParameter(name, value);
    }

    public String getQueryString() {
        String query = mQuery.build().getEncodedQuery();
        return query == null ? "" : query;
    }
}
