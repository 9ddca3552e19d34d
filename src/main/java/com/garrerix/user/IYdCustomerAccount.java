package com.garrerix.user;

import com.meldavel.account.IRole;
import com.meldavel.common.CustomBitmap;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.YdCustomerAccountInfo;

/**
 * Account operations return nothing; results arrive through the registered listeners below.
 */
public interface IYdCustomerAccount {

    /**
     * Each result listener reports one of these through getType.
     */
    enum ListenerType {
        PersonData,//个人数据
        Login,//登录
        Reg,//注册
        ModPwd,//修改密码
        ForgetPwd,//忘记密码
        /**
         * Forget2Pwd and Mod2Pwd concern the second-level password, which is separate from the
         * login password.
         */
        Forget2Pwd,//忘记二级密码
        Mod2Pwd,//修改二级密码
        Perfect,//完善个人资料
        ModPersonalInfo,//修改个人资料
        Logout,//退出登录
        Unbind,//解除手机号码绑定
        BindPhone//绑定手机号码
    }

    /**
     * 添加角色变化监听
     *
     * @param listener
     */
    void addRoleListener(IRoleListener listener);

    /**
     * 移除角色变化监听
     *
     * @param listener
     */
    void removeRoleListener(IRoleListener listener);

    /**
     * 添加登录/注册监听
     *
     * @param listener
     */
    void addYdLoginRegListener(IYdLoginRegListener listener);

    /**
     * Counterpart of addYdLoginRegListener; pass the same instance that was added.
     */
    void removeYdLoginRegListener(IYdLoginRegListener listener);

    /**
     * 添加获取数据监听
     *
     * @param listener
     */
    void addYdCustomerListener(IYdCustomerListener listener);

    /**
     * Counterpart of addYdCustomerListener; pass the same instance that was added.
     */
    void removeYdCustomerListener(IYdCustomerListener listener);
    /**
     * 获取角色对象，返回IRole对象
     */
    IRole getRole();

    /**
     * 获取个人数据
     */
    void personalData();

    /**
     * 设置角色
     *
     * @param role
     */
    void setRole(RoleType role);

    /**
     * 用户名密码登录
     */
    void login(String user, String pwd, RoleType roleType);

    /**
     * 注册
     */
    void register(IRole role, String user, String strCode, String pwd, String pwd2, String inviteCode);

    /**
     * 修改登陆密码
     */
    void modifyLoginPwd(String oldPwd, String newPwd);

    /**
     * 忘记登陆密码
     */
    void forgetPwd(int userType, String cellPhone, String newPassword, String code);

    /**
     * 忘记二级密码
     *
     * @param newPassword    新的二级密码
     * @param cellPhone      电话号码
     * @param validationCode 验证码
     */
    void forgetSecondPwd(String validationCode, String newPassword, String cellPhone);

    /**
     * 修改二级密码
     *
     * @param newPassword    新的二级密码
     * @param oldPassword    老的二级密码
     * @param validationCode 验证码
     */
    void modifySecondPwd(String validationCode, String newPassword, String oldPassword);
    /**
     * 完善个人数据
     *  @param cityId       由市Id和省Id组成
     * @param realName     真实姓名
     * @param idCard       身份证号码
     * @param idCardType   身份证类型：1身份证2护照
     * @param gender       性别
     * @param password     二级密码
     * @param strEmail     邮箱
     */
    void perfectPersonalInfo(RoleType role,String realName, long cityId, int idCardType, String idCard, int gender, String password, String strEmail);

    /**
     * 修改个人数据
     *
     * @param avatar       头像
     */
    void modifyPersonalInfo(CustomBitmap avatar);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 角色变化接口
     */
    interface IRoleListener {

        /**
         * Receives both the previous role and the new role.
         */
        void onRoleChanged(IRole oldRole, IRole newRole);
    }

    /**
     * 获取登录注册数据回调
     */
    interface IYdLoginRegListener {

        /**
         * The type tells which operation this listener expects results for.
         */
        ListenerType getType();

        /**
         * Login and registration results also carry a RoleType, beyond the success and error
         * fields.
         */
        void onDataReceived(boolean isSuccess, int errorCode, String errorMsg, RoleType role);
    }

    /**
     * 获取数据接口
     */
    interface IYdCustomerListener {

        ListenerType getType();

        /**
         * errorCode and errorMsg come with isSuccess.
         */
        void onDataReceived(boolean isSuccess, int errorCode, String errorMsg);
    }

    /**
     * 获取用户数据
     */
    YdCustomerAccountInfo getAccountInfo();

    /**
     * Takes the new phone number together with its validation code.
     */
    void bindPhone(String phone, String code);

    /**
     * Only a validation code is passed; no phone number is given.
     */
    void unBindPhone(String code);

}
