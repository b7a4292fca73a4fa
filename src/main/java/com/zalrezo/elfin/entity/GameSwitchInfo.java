/*
 * Switch details: Type selects the content, with Name and Path as strings.
 */
package com.zalrezo.elfin.entity;

/**
 * Type 1:游戏列表，2:网页
 */
public class GameSwitchInfo {

    public String Type;
    public String Name;
    public String Path;
}
