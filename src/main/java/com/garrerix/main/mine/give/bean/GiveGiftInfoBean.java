/*
 * Holds the give-info reply read through Gson-exposed public fields: the givable balance as text,
 * an HTML notice, and love amounts per type.
 */
package com.garrerix.main.mine.give.bean;

import com.google.gson.annotations.Expose;
import com.meldavel.net.BaseNetRequest;

import java.util.List;

public class GiveGiftInfoBean extends BaseNetRequest{
    @Expose
    public String toGiveBeans;
    @Expose
    public String notice;
    @Expose
    public List<ListBeanLiveBean> list;

    public static class ListBeanLiveBean {
        @Expose
        public int loveType;
        @Expose
        public int toGiveLove;
    }
}
