/*
 * Receives the GetBlackList Data text, empty when Data is absent or null.
 */
package com.zalrezo.elfin.mvp.views;

public interface BlackListView {

    void setBlackListResult(String result);
}
