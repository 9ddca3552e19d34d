/*
 * Holds one page of the order-list reply: the rows in list plus totalCount. Each ListBeanX row is
 * an IGroupItem whose identity and header both return monthTime, so grouping and header text use
 * the same month string. The list fragment appends the list through addGroupItemList and later
 * reads a row back through getSubItem to get its consumptionId.
 */
package com.garrerix.myfunc.ordermanager;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

import java.util.List;

//订单管理响应数据

public class OrderManageRespenseBean {
    @Expose
    public List<ListBeanX> list;
    @Expose
    public int totalCount;

    public static class ListBeanX implements IGroupItem<String, ListBeanX> {
        @Expose
        public long consumptionId;
        @Expose
        public String monthTime; // 月份时间字符串，用于分组
        @Expose
        public String realName; // 会员真实姓名
        @Expose
        public double totalAmount; // 交易金额
        @Expose
        public String consumptionTime; // 交易时间
        @Expose
        public int status; // 订单状态

        /**
         * Only getSubItem calls this constructor.
         */
        private ListBeanX(long consumptionId,
                         String monthTime,
                         String realName,
                         double totalAmount,
                         String consumptionTime,
                         int status) {
            this.consumptionId = consumptionId;
            this.monthTime = monthTime;
            this.realName = realName;
            this.totalAmount = totalAmount;
            this.consumptionTime = consumptionTime;
            this.status = status;
        }

        @Override
        public String getIdentity() {
            return monthTime;
        }

        @Override
        public String getHeader() {
            return monthTime;
        }

        /**
         * Builds a new ListBeanX from this row's fields on every call, so changes to the returned
         * object do not reach this row.
         */
        @Override
        public ListBeanX getSubItem() {
            return new ListBeanX(consumptionId, monthTime, realName, totalAmount, consumptionTime, status);
        }
    }
}
