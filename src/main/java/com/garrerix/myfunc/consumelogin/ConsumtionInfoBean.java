/*
 * Holds the consumption-registration payload: the member uid, the consumption and profit amounts,
 * and the product lines. Every field is marked @Expose for Gson.
 */
package com.garrerix.myfunc.consumelogin;

import com.google.gson.annotations.Expose;
import com.meldavel.net.IBusiness;

import java.util.List;

public class ConsumtionInfoBean implements IBusiness {
    @Expose
    public String memberUid;

    @Expose
    public double consumptionAmount;

    @Expose
    public double profitAmount;

    @Expose
    public List<productBean> productList;

    /**
     * One product line: the product id and its integer amount.
     */
    public static  class productBean {
        @Expose
        public long productId;

        @Expose
        public int amount;
    }
}
