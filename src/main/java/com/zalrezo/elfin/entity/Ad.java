/*
 * Advert response: a Data list of entries, each with Url, Id and Link.
 */
package com.zalrezo.elfin.entity;

import java.util.List;

/**
 * 后台广告
 */
public class Ad {

    public List<DataBean> Data;

    public static class DataBean {
        public String Url;
        public String Id;
        public String Link;
    }
}
