/*
 * Holds one page of donation records as parsed by Gson, with the page's entries in list and the
 * overall count in totalCount. Each ListBeanX acts as its own group item: month is both its
 * identity and its header, so records with the same month string share a header value.
 */
package com.garrerix.main.mine.directdonation.bean;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

import java.util.List;

public class DirectDonationRecordsResponse {
    @Expose
    public List<ListBeanX> list;
    @Expose
    public int totalCount;
    
    
    public static class ListBeanX implements IGroupItem<String, ListBeanX> {
        @Expose
        public String month;
        @Expose
        public String beanType;
        @Expose
        public double donateBeans;
        @Expose
        public String dateTime;
        
        private ListBeanX(String month, String beanType, double donateBeans, String dateTime) {
            this.month = month;
            this.beanType = beanType;
            this.donateBeans = donateBeans;
            this.dateTime = dateTime;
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
         * Each call builds a new ListBeanX with the same four values, so callers never get this
         * instance itself.
         */
        @Override
        public ListBeanX getSubItem() {
            return new ListBeanX(month, beanType, donateBeans, dateTime);
        }
    }
}
