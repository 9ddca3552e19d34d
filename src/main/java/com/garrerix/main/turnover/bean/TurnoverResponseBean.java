/*
 * Carries one page of turnover rows: a total count and a list of ListBeanX entries. Each entry
 * implements IGroupItem so that the flat-group list can place rows under a header. Both the
 * identity and the header come from monthTime, so rows of the same month share one key.
 */
package com.garrerix.main.turnover.bean;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

import java.util.List;

public class TurnoverResponseBean {

    @Expose
    public int totalCount;
    @Expose
    public List<ListBeanX> list;

    public static class ListBeanX implements IGroupItem<String, ListBeanX> {

        @Expose
        public String dayTime;
        @Expose
        public double turnover;
        @Expose
        public int status;
        @Expose
        public double profit;
        @Expose
        public long merchantDailySaleId;
        @Expose
        public String monthTime;

        /**
         * Private, so other classes cannot call it; only getSubItem in this class builds instances
         * this way.
         */
        private ListBeanX(String monthTime, long merchantDailySaleId, String dayTime, double turnover, int status, double profit) {
            this.monthTime = monthTime;
            this.merchantDailySaleId = merchantDailySaleId;
            this.dayTime = dayTime;
            this.turnover = turnover;
            this.status = status;
            this.profit = profit;
        }

        /**
         * The month string doubles as the group key, so two rows with the same monthTime are
         * treated as one group identity.
         */
        @Override
        public String getIdentity() {
            return monthTime;
        }

        @Override
        public String getHeader() {
            return monthTime;
        }

        @Override
        public ListBeanX getSubItem() {
            // Returns a new ListBeanX with every field copied rather than this instance. The list
            // click handler reads merchantDailySaleId from this copy.
            ListBeanX listBeanX = new ListBeanX(monthTime, merchantDailySaleId, dayTime, turnover, status, profit);
            return listBeanX;
        }
    }
}
