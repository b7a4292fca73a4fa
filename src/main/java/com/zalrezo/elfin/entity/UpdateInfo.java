/*
 * Plain holder of three public strings, Version, Content and DownLoadUrl, with no behaviour.
 */
package com.zalrezo.elfin.entity;

/**
 * 更新信息
 */
public class UpdateInfo {

    public String Version;
    public String Content;
    public String DownLoadUrl;
}
