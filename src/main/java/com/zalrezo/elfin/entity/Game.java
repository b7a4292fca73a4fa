/*
 * One page of the game list response, with the games in Data.
 */
package com.zalrezo.elfin.entity;

import java.util.List;

/**
 * 游戏列表一页
 */
public class Game {

    public List<GameInfo> Data;
}
