/*
 * Single callback asking the implementer to load a list's next page.
 */
package com.zalrezo.elfin.mvp.views.loadstate;

public interface IListViewLoadCallBack {

    void loadNextPage();
}
