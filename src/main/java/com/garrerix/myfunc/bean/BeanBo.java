/*
 * Group model that adds a float total of beans to the flat-group base class, read and written by
 * plain accessors.
 */
package com.garrerix.myfunc.bean;

import com.garrerix.common.ui.flatgroup.BaseGroupFlatBo;

public class BeanBo extends BaseGroupFlatBo {
    private float totalBeans;

    public float getTotalBeans() {
        return totalBeans;
    }

    public void setTotalBeans(float totalBeans) {
        this.totalBeans = totalBeans;
    }
}
