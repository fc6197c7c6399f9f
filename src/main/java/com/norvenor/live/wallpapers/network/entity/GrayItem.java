/*
 * Holds a response list of tag and status pairs. There are no setters, so values come only from
 * how the response object is built.
 */
package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

public class GrayItem {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tag;
        private boolean status;

        public String getTag() {
            return tag;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
