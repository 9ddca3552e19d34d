/*
 * A Gson-exposed holder that pairs a real name with a numeric id.
 */
package com.garrerix.myfunc.consumelogin;

import com.google.gson.annotations.Expose;

public class ConsumtionLoginInfoRequestBean{
    @Expose
    public String realName;

    @Expose
    public long id;
}
