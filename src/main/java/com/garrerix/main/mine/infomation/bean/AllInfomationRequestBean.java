/*
 * Models one page of information results: a total count and the list of entries. @Expose marks the
 * fields Gson uses when it only reads exposed fields.
 */
package com.garrerix.main.mine.infomation.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AllInfomationRequestBean {

    @Expose
    public int totalCount;
    @Expose
    public List<ListBean> list;

    public static class ListBean {
        @Expose
        public String content;
        @Expose
        public String type;
        @Expose
        public String time;
        @Expose
        public long id;
    }
}
