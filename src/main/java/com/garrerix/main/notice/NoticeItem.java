package com.garrerix.main.notice;

import com.google.gson.annotations.Expose;

/**
 * Display row of the operation-notice list: HTML content and its date.
 */
public class NoticeItem {
    public String date;
    public String content;

    public NoticeItem() {
    }

    /**
     * One notice as main/operationNotice sends it.
     */
    public static class NoticesItem {
        @Expose
        private String date;
        @Expose
        private String content;

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }
}
