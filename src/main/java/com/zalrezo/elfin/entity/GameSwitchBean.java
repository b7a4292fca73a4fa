/*
 * Switch response with a Code string and Data describing what to show.
 */
package com.zalrezo.elfin.entity;

/**
 * 推荐游戏开关
 */
public class GameSwitchBean {

    public String Code;
    public GameSwitchInfo Data;
}
