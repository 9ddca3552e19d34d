/*
 * Holds the reply to a second-password check: whether the customer already has one and whether the
 * submitted password repeats it. Both flags are read-only.
 */
package com.garrerix.user.model.pojo;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

public class CheckSecondPasswordResponse extends Business {

    // 该客户是否已经设置二级密码
    @Expose
    private boolean hasSecondPassword;

    // 检查密码跟客户已有二级密码是否重复
    @Expose
    private boolean duplicatePassword;

    public boolean isDuplicatePassword() {
        return duplicatePassword;
    }

    public boolean isHasSecondPassword() {
        return hasSecondPassword;
    }
}
