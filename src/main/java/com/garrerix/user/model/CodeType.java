/*
 * Lists the moduleId values sent with validation-code requests, which tell the server which
 * operation a code is for.
 */
package com.garrerix.user.model;

public enum CodeType {
    MODULE_ID_REG(1),//注册或登录的操作
    MODULE_ID_REG_MERCHANT(2),
    MODULE_ID_MOD_SECOND_PWD(3),//修改二级密码
    MODULE_ID_FIND_PWD(4),//找回密码
    MODULE_ID_UNBIND_PHONE(5),//解绑旧手机号
    MODULE_ID_BIND_PHONE(6),//绑定新手机号
    MODULE_ID_FIND_SECOND_PWD(7),//找回二级密码
    MODULE_ID_ADD_BANK_CARD(8),//添加银行卡
    MODULE_ID_MERCHANT_VERIFY(9),//商家提交认证
    MODULE_ID_GIVE_BEAN(16),
    MODULE_ID_GIVE_LOVE(17);

    /**
     * The integer that ObtainCode passes to ObtainCodeRequest as moduleId; the values jump from 9
     * to 16.
     */
    private int code;

    CodeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
