/*
 * Holds one page of recommendation records parsed from a network response: a total count and a
 * list of records that also act as grouped list items.
 */
package com.garrerix.main.mine.recommend.bean;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

import java.util.List;

public class RecommendRecordsResponseBean {

    @Expose
    public int totalCount;
    @Expose
    public List<ListBeanX> list;

    public static class ListBeanX implements IGroupItem<String,ListBeanX>{

        @Expose
        public String month;
        @Expose
        public long recommendedId;
        @Expose
        public String realName;
        @Expose
        public String recommendTime;
        @Expose
        public String status;
        @Expose
        public String userType;
        @Expose
        public String photo;


        private ListBeanX(String month, long recommendedId, String realName, String recommendTime, String status, String userType,String photo) {
            this.month = month;
            this.recommendedId = recommendedId;
            this.realName = realName;
            this.recommendTime = recommendTime;
            this.status = status;
            this.userType = userType;
            this.photo = photo;
        }

        /**
         * The month string serves as both the identity and the header text, so records with the
         * same month return equal keys and the same header.
         */
        @Override
        public String getIdentity() {
            return month;
        }

        @Override
        public String getHeader() {
            return month;
        }

        @Override
        public ListBeanX getSubItem() {
            // Each call builds a new ListBeanX with the same field values, so changes to the
            // returned object do not reach this one; the string fields are copied by reference.
            return new ListBeanX(month,recommendedId,realName,recommendTime,status,userType,photo);
        }
    }

}
