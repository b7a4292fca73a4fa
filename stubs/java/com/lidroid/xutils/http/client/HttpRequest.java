// Stand-in for xUtils 2's HttpRequest (the library is not served): the method enum only.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
