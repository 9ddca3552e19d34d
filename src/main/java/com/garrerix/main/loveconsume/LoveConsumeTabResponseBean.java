/*
 * Gson model with a list of industries, each with a name, a type code and a love count, plus a
 * list of industryInfoList entries, which declare no fields.
 */
package com.garrerix.main.loveconsume;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LoveConsumeTabResponseBean {
    @Expose
    public List<industryInfoList> inFolist;
    @Expose
    public List<industryList> list;

    public static class industryList {
        @Expose
        public String industryName;
        @Expose
        public int industryType;
        @Expose
        public double loveCount;
    }
    public static class industryInfoList {

    }
}
