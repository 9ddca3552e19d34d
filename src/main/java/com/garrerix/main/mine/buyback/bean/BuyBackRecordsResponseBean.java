/*
 * Gson-mapped page of buy-back records: a total count and a list of entries. Through IGroupItem
 * each entry groups under its month, which serves as both the group identity and the header text.
 */
package com.garrerix.main.mine.buyback.bean;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

import java.util.List;

public class BuyBackRecordsResponseBean {

    @Expose
    public int            totalCount;
    @Expose
    public List<ListBeanX> list;

    public static class ListBeanX implements IGroupItem<String, ListBeanX>{

        @Expose
        public String month;
        @Expose
        public String beanType;
        @Expose
        public String dateTime;
        @Expose
        public String withdrawNo;
        @Expose
        public  String reason;
        @Expose
        public float withdreaBeans;
        /**
         * Within this class only getSubItem calls it. It copies every field except reason, so
         * sub-items carry a null reason.
         */
        private    ListBeanX(String month,String beanType,String  dateTime,String withdrawNo,float  withdreaBeans){
            this.month=month;
            this.beanType=beanType;
            this.dateTime=dateTime;
            this.withdrawNo=withdrawNo;
            this.withdreaBeans=withdreaBeans;

        }

        @Override public  String getIdentity        ()         { return month; }
        @Override public  String getHeader          ()         { return month; }
        /**
         * Builds a fresh copy instead of returning this, so changes to the sub-item do not reach
         * the grouped entry.
         */
        @Override public  ListBeanX getSubItem        () { return  new ListBeanX(month,beanType,dateTime,withdrawNo,withdreaBeans); }


    }
}
