/*
 * Receives RecommendGamesPresenter's parsed recommendation switch, null on any failure.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.GameSwitchBean;

public interface RecommendGamesView {

    // 请求失败时为null
    void gamesSwitch(GameSwitchBean gameSwitchBean);
}
