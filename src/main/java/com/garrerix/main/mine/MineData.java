/*
 * Carries what IMineView.show renders: the tile list fixed when Mine is built, and the latest
 * fortune, which is null when the request failed, returned nothing or was skipped for a producer
 * merchant.
 */
package com.garrerix.main.mine;

import java.util.List;

public class MineData{
    /**
     * Replaced on every load, including with null.
     */
    private MineFortune mineFortune;
    private List<MineFuncItem> funcItemList;

    public MineFortune getMineFortune() {
        return mineFortune;
    }

    public void setMineFortune(MineFortune mineFortune) {
        this.mineFortune = mineFortune;
    }

    public List<MineFuncItem> getFuncItemList() {
        return funcItemList;
    }

    public void setFuncItemList(List<MineFuncItem> funcItemList) {
        this.funcItemList = funcItemList;
    }
}
