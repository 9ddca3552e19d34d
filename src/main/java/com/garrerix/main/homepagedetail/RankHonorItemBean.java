/*
 * Holder for one rank row: id, name and donated amount as text.
 */
package com.garrerix.main.homepagedetail;

public class RankHonorItemBean {

    public long id;

    /**
     * 义仓名称
     */
    public String rankName;

    /**
     * 捐赠额
     */
    public String amount;
}
