/*
 * Grouped profit rows plus the toProfit and profited totals, which MainProfit overwrites from each
 * response's total fields.
 */
package com.garrerix.main.profit;

import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;

public class ProfitBo extends BaseGroupFlatBo {
    private double toProfit;
    private double profited;

    public double getToProfit() {
        return toProfit;
    }

    public void setToProfit(double toProfit) {
        this.toProfit = toProfit;
    }

    public double getProfited() {
        return profited;
    }

    public void setProfited(double profited) {
        this.profited = profited;
    }
}
