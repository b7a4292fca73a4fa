/*
 * Receives AdImagePresenter's ad list, null on any request or parse failure.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.Ad;

public interface AdImageView {

    // 请求失败时ad为null
    void imgAdResult(Ad ad);
}
