/*
 * Gson model of a give-record reply: a total count and a flat list of records. Each record is also
 * an IGroupItem keyed by its month.
 */
package com.garrerix.main.mine.give.bean;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

import java.util.List;

public class GiveGiftRecordsResponseBean {

    @Expose
    public int totalCount;
    @Expose
    public List<ListBeanX> list;

    /**
     * getIdentity and getHeader both return month, so month is the only key that ties records to a
     * group.
     */
    public static class ListBeanX implements IGroupItem<String, ListBeanX> {

        @Expose
        public String month;
        @Expose
        public String type;
        @Expose
        public String name;
        @Expose
        public String dateTime;
        @Expose
        public float transferBeans;
        @Expose
        public float transferLove;
        @Expose
        public boolean mark;
        @Expose
        public String industryType;

        /**
         * Private, so within this class it is reached only through getSubItem.
         */
        private ListBeanX(String month, String type, String name, String dateTime, float transferBeans, float transferLove, boolean mark, String industryType) {
            this.month = month;
            this.type = type;
            this.name = name;
            this.dateTime = dateTime;
            this.transferBeans = transferBeans;
            this.transferLove = transferLove;
            this.mark = mark;
            this.industryType = industryType;
        }

        @Override
        public String getIdentity() {
            return month;
        }

        @Override
        public String getHeader() {
            return month;
        }

        /**
         * Builds a new instance with every field carried over instead of returning this one, so
         * field changes on the sub item leave the grouped record as it was.
         */
        @Override
        public ListBeanX getSubItem() {
            return new ListBeanX(month, type, name, dateTime, transferBeans, transferLove, mark, industryType);
        }
    }

}
