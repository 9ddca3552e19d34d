/*
 * Gson model for the notice list reply: a list of notices, each with a title, content, start and
 * end date strings, and an integer popup field.
 */
package com.garrerix.main.main;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MainNoticeResponseBean {
    @Expose
    public List<MainNotice> list;

    public static class MainNotice {
        @Expose
        public String content;
        @Expose
        public String endDate;
        @Expose
        public int popup;
        @Expose
        public String startDate;
        @Expose
        public String title;
    }
}
