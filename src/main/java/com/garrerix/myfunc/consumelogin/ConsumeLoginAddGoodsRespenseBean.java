/*
 * Holds the parsed goods list response; ListBeanX is one product that also carries selection state
 * and is passed between activities by Java serialization.
 */
package com.garrerix.myfunc.consumelogin;

import android.text.SpannableString;

import com.google.gson.annotations.Expose;
import com.meldavel.net.BaseNetRequest;

import java.io.Serializable;
import java.util.List;

public class ConsumeLoginAddGoodsRespenseBean extends BaseNetRequest {

    @Expose
    public int totalCount;
    @Expose
    public List<ListBeanX> list;

    public static class ListBeanX  implements Serializable {
        @Expose
        public long id;
        @Expose
        public double price;
        @Expose
        public String name;
        @Expose
        public String picture;
        @Expose
        public double profitRatio;
        @Expose
        public boolean isCheck;
        /**
         * Defaults to 1, so a newly selected item's line total equals its price.
         */
        @Expose
        public  int count = 1;
        /**
         * Transient, so Java serialization drops it; it only holds search highlighting.
         */
        @Expose
        public transient SpannableString hightLightString;
    }
}
