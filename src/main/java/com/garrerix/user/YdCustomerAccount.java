/*
 * Keeps the single app-wide account state: the current role, the signed-in user's record stored in
 * Realm, and the token header placed on the shared NetRequestContext. Each remote action builds a
 * request object, sends it through NetData with an anonymous NetDataListener, updates Realm or the
 * role on success, then reports the outcome by ListenerType to registered listeners. Login and
 * registration results go to IYdLoginRegListener together with a RoleType, and the other actions
 * report to IYdCustomerListener. The user id kept in default SharedPreferences links app restarts
 * to the Realm record: the constructor reads it back, a login or completed profile writes it, and
 * logout sets it to 0.
 */
package com.garrerix.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meldavel.account.IRole;
import com.meldavel.common.ActivityManager;
import com.meldavel.common.CustomBitmap;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.Business;
import com.meldavel.net.INetData;
import com.meldavel.net.NetData;
import com.meldavel.util.StringUtils;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.QrcodeHelper;
import com.garrerix.common.push.JPushHelper;
import com.garrerix.loginReg.LoginActivity;
import com.garrerix.main.MainActivity;
import com.garrerix.user.model.BindPhoneRequest;
import com.garrerix.user.model.ForgetPasswordRequest;
import com.garrerix.user.model.ForgetSecondPwdRequest;
import com.garrerix.user.model.Guest;
import com.garrerix.user.model.LoginRequest;
import com.garrerix.user.model.LogoutRequest;
import com.garrerix.user.model.Merchant;
import com.garrerix.user.model.Messenger;
import com.garrerix.user.model.ModPersonalInfoRequest;
import com.garrerix.user.model.ModifyLoginPwdRequest;
import com.garrerix.user.model.ModifySecondPwdRequest;
import com.garrerix.user.model.PerfectPersonalInfoRequest;
import com.garrerix.user.model.PersonDataRequest;
import com.garrerix.user.model.RegisterRequest;
import com.garrerix.user.model.RoleType;
import com.garrerix.user.model.ServiceProvicer;
import com.garrerix.user.model.UnbindPhoneRequest;
import com.garrerix.user.model.YdCustomerAccountInfo;
import com.garrerix.user.model.pojo.LoginResponse;
import com.garrerix.user.model.pojo.ModPersonalInfoResponse;
import com.garrerix.user.model.pojo.PersonDataResponse;
import com.garrerix.user.model.pojo.RegisterResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 注册用户的相关信息，比如名字，电话等
public class YdCustomerAccount implements IYdCustomerAccount {
    /**
     * Built lazily by getInstance and reused for every later call.
     */
    private static YdCustomerAccount mInstance;

    // 当前角色，访客，信使，还是服务商
    private IRole role;
    /**
     * Context from SystemUtils, used to open default SharedPreferences, passed to every
     * NetDataListener, and used to load error strings.
     */
    private Context mContext;

    /**
     * Notified by setRole with the old and new role objects on every role change.
     */
    private List<IRoleListener> roleListenerList;
    /**
     * Receives login and registration outcomes, filtered by ListenerType, together with the
     * RoleType involved.
     */
    private List<IYdLoginRegListener> loginResList;
    /**
     * Receives the outcomes of all other remote actions, filtered by ListenerType.
     */
    private List<IYdCustomerListener> listenerList;
    /**
     * Push registration id cache, filled from JPushHelper on a read while empty, or set directly
     * by setJpushRegId.
     */
    private String jpushRegId;

    /**
     * Current user's record. Starts as an empty unmanaged object, becomes a managed Realm object
     * after restore, login, registration or a personal-data refresh, and is replaced by an empty
     * unmanaged object on logout. After release() it is null, which getAccountInfo treats as the
     * signal to reopen Realm and reload.
     */
    private YdCustomerAccountInfo accountInfo;
    /**
     * Id of the signed-in user, mirrored from SharedPreferences; 0 means nobody is signed in. The
     * personal-data update compares the record's id against it.
     */
    private long curUserId;
    /**
     * Default Realm instance opened in the constructor. All transactions in this class run on it,
     * so Realm requires these calls to come from the thread that opened it.
     */
    private Realm realm;

    /**
     * SharedPreferences key for the signed-in user id. onRoleChangeAvailable and logoutLocal write
     * it, and initAccountFromPo reads it.
     */
    private static final String SP_CUR_USER_ID	= "currentUserId";

    /**
     * Order matters: the lists, the empty record and realm must exist before initAccountFromPo,
     * which may call setRole (walking roleListenerList) and query realm.
     */
    private YdCustomerAccount() {
        mContext = SystemUtils.getAppContext();
        role = new Guest();
        roleListenerList = new ArrayList<>();
        loginResList = new ArrayList<>();
        listenerList = new ArrayList<>();
        accountInfo = new YdCustomerAccountInfo();
        realm = Realm.getDefaultInstance();
        initAccountFromPo();
    }

    /**
     * Restores the signed-in state at startup. It reads the stored id and, if it is non-zero,
     * looks up the Realm record with that userId. With a record it adopts it, maps its stored user
     * type to a role (for example 2 becomes Merchant) and re-adds its token header. An id of 0
     * leaves the Guest role and empty record from the constructor untouched.
     */
    private void initAccountFromPo() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        curUserId = sp.getLong(SP_CUR_USER_ID, 0);
        if (curUserId != 0) {
            YdCustomerAccountInfo accountInfoLocal = realm.where(YdCustomerAccountInfo.class)
                    .equalTo("userId", curUserId).findFirst();
            if (accountInfoLocal == null) {
                // The id is stored but no record matches it: the role becomes Guest, while
                // curUserId keeps the stored value.
                setRole(RoleType.Guest);
            } else {
                accountInfo = accountInfoLocal;

                int userType = accountInfoLocal.getUserType();
                setRole(getRoleType(userType));

                // 添加token到请求到请求头
                addToken(accountInfoLocal.getToken());
            }
        }
    }

    /**
     * Closes realm, with isClosed guarding a second call, drops every listener and clears the
     * account fields. The role and the token header are left as they are. A later getAccountInfo
     * reopens Realm because accountInfo is now null.
     */
    public void release() {
        if(!realm.isClosed()) {
            realm.close();
        }
        roleListenerList.clear();
        listenerList.clear();
        loginResList.clear();
        accountInfo = null;
        curUserId = 0;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building it twice.
     */
    public static YdCustomerAccount getInstance() {
        if (mInstance == null){
            synchronized (YdCustomerAccount.class) {
                if (mInstance == null) {
                    mInstance = new YdCustomerAccount();
                }
            }
        }

        return mInstance;
    }

    /**
     * Returns the cached id and asks JPushHelper only while StringUtils.isEmpty reports the cache
     * empty, so an empty answer is asked for again on the next call.
     */
    public String getJpushRegId()
    {
        if (StringUtils.isEmpty(jpushRegId))
        {
            jpushRegId = JPushHelper.getInstance().getRegistrationId();
        }

        return jpushRegId;
    }

    public void setJpushRegId(String regId)
    {
        jpushRegId = regId;
    }

    // 登录
    @Override
    public void login(final String loginAccount, final String pwd,final RoleType roleType) {
        // The RoleType code is sent as the user type, and on success it decides whether the
        // merchant push tag is added.
        final int userType = roleType.getCode();
        LoginRequest loginRequest = new LoginRequest(loginAccount, pwd,userType);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<LoginResponse> netDataListener = new NetDataListener<LoginResponse>(mContext) {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                super.onSuccess(loginResponse);
                // A null reply counts as failure, reported with code 0 and an empty message, the
                // same as a network error.
                if (loginResponse == null) {
                    onLoginRegDataReceived(ListenerType.Login, false, 0, "", roleType);
                } else {
                    // The QR codes are generated from the returned UID before any local state
                    // changes.
                    QrcodeHelper.getInstance().genPersonalDataQrcode(loginResponse.getUID());
                    QrcodeHelper.getInstance().genPromotionQrcode(loginResponse.getUID(), loginResponse.getUserId(), userType);

                    // The token header is set first, so requests made from this point on carry the
                    // new user's token.
                    addToken(loginResponse.getToken());

                    // 注册极光推送
                    String uId = loginResponse.getUID();
                    // The push alias is the UID, so pushes are aimed at this user.
                    JPushHelper.getInstance().setAlias(uId);
                    // 商家订阅
                    if (userType == RoleType.Merchant.getCode())
                        JPushHelper.getInstance().addTags(StringUtils.convertToString(RoleType.Merchant.getCode()));
                    // 绑定别名的时候会判断是否打开推送开关，如果没有打开则需要打开
                    JPushHelper.getInstance().changeJPushStatus(true);

                    // The record must be written before onRoleChangeAvailable, because
                    // saveLocalRole there stores the user type on accountInfo, which by then has
                    // to be this user's managed record.
                    createOrUpdateAccountInfo(loginResponse);

                    // Persists the user id and switches the role, so role listeners hear of the
                    // change before login listeners hear of the success.
                    onRoleChangeAvailable(loginResponse.getUserId(), roleType);
                    onLoginRegDataReceived(ListenerType.Login, true, 0, "", roleType);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Errors are reduced to code 0 and an empty message; login listeners do not
                // receive the server's code or message.
                onLoginRegDataReceived(ListenerType.Login, false, 0, "", roleType);
            }
        };
        // The outcome reaches callers only through the listener above, never as a return value.
        netData.getRemoteData(loginRequest, netDataListener);
    }

    // 登录成功后根据是否是已有用户，来决定是创建新用户Po类或更新已有用户Po类
    private void createOrUpdateAccountInfo(LoginResponse loginResponse) {
        // Looks up the Realm record by the returned userId and keeps it in accountInfo. If none
        // exists, a new managed record with that id is created inside the same transaction. Both
        // branches copy every login field through setLocalData.
        long userId = loginResponse.getUserId();
        accountInfo = realm.where(YdCustomerAccountInfo.class)
                .equalTo("userId", userId).findFirst();
        YdCustomerAccountInfo accountInfoLocal = accountInfo;

        // createObject, and setters on managed objects, are only allowed inside a Realm write
        // transaction.
        realm.beginTransaction();
        if (accountInfoLocal == null || userId != accountInfoLocal.getUserId()) {
            // 创建一个新账户对于的po类
            YdCustomerAccountInfo newAccountInfo = realm.createObject(YdCustomerAccountInfo.class);
            newAccountInfo.setUserId(userId);
            setLocalData(newAccountInfo, loginResponse);
            accountInfo = newAccountInfo;
            realm.copyToRealm(newAccountInfo);
        } else {
            setLocalData(accountInfoLocal, loginResponse);
        }
        realm.commitTransaction();
    }

    // 获取个人数据后根据是否是已有用户，来决定是创建新用户Po类或更新已有用户Po类
    private void createOrUpdateAccountInfo(PersonDataResponse response) {
        // Unlike the login variant, it does not query Realm. It reuses accountInfo and creates a
        // record keyed by curUserId only when accountInfo is null or holds another id. For
        // example, if curUserId is 7 and accountInfo holds user 7, that record is updated in
        // place; if it holds user 5, a new record for user 7 is created and becomes accountInfo.
        YdCustomerAccountInfo accountInfoLocal = accountInfo;

        realm.beginTransaction();
        if (accountInfoLocal == null || curUserId != accountInfoLocal.getUserId()) {
            // 创建一个新账户对于的po类
            YdCustomerAccountInfo newAccountInfo = realm.createObject(YdCustomerAccountInfo.class);
            newAccountInfo.setUserId(curUserId);
            setLocalData(newAccountInfo, response);
            accountInfo = newAccountInfo;
            realm.copyToRealm(newAccountInfo);
        } else {
            setLocalData(accountInfoLocal, response);
        }
        realm.commitTransaction();
    }

    // 将当前从服务器取到的数据更新到accountPo
    private void setLocalData(YdCustomerAccountInfo accountInfoLocal, LoginResponse loginResponse) {
        accountInfoLocal.setRealName(loginResponse.getRealName());
        accountInfoLocal.setIdCard(loginResponse.getIdCard());
        accountInfoLocal.setNickName(loginResponse.getNickName());
        accountInfoLocal.setInformationCompleted(loginResponse.isInfoCompleted());
        accountInfoLocal.setAvatar(loginResponse.getAvatar());
        accountInfoLocal.setUserName(loginResponse.getUserName());
        accountInfoLocal.setPhone(loginResponse.getCellPhone());
        accountInfoLocal.setUID(loginResponse.getUID());
        accountInfoLocal.setToken(loginResponse.getToken());
        accountInfoLocal.setInviterCellPhone(loginResponse.getInviterCellPhone());
        accountInfoLocal.setInviterUid(loginResponse.getInviterUid());
        accountInfoLocal.setInviterName(loginResponse.getInviterName());
        accountInfoLocal.setCompanyName(loginResponse.getCompanyName());
        accountInfoLocal.setCompanySize(loginResponse.getCompanySize());
        accountInfoLocal.setPrincipal(loginResponse.getPrincipal());
        accountInfoLocal.setCityId(loginResponse.getCityId());
        accountInfoLocal.setIndustryType(loginResponse.getIndustryType());
        accountInfoLocal.setMerchantAddress(loginResponse.getMerchantAddress());
        accountInfoLocal.setAgentType(loginResponse.getAgentType());
        accountInfoLocal.setEntityType(loginResponse.getEntityType());
        accountInfoLocal.setEntityTypeName(loginResponse.getEntityTypeName());
        accountInfoLocal.setShowRole(loginResponse.getShowRole());
        accountInfoLocal.setMerchantType(loginResponse.getMerchantType());
        accountInfoLocal.setLegalRepresentative(loginResponse.getLegalRepresentative());
    }

    // 将当前从服务器取到的数据更新到accountPo
    private void setLocalData(YdCustomerAccountInfo accountInfoLocal, PersonDataResponse response) {
        accountInfoLocal.setShowRole(response.getShowRole());
        accountInfoLocal.setMerchantType(response.getMerchantType());
        accountInfoLocal.setRealName(response.getRealName());
        accountInfoLocal.setIdCard(response.getIdCard());
        accountInfoLocal.setAvatar(response.getAvatar());
        accountInfoLocal.setUserName(response.getUserName());
        accountInfoLocal.setPhone(response.getCellPhone());
        accountInfoLocal.setUID(response.getUID());
        accountInfoLocal.setPrincipal(response.getPrincipal());
        accountInfoLocal.setInviterCellPhone(response.getInviterCellPhone());
        accountInfoLocal.setInviterUid(response.getInviterUid());
        accountInfoLocal.setInviterName(response.getInviterName());
        accountInfoLocal.setCompanyName(response.getCompanyName());
        accountInfoLocal.setCompanySize(response.getCompanySize());
        accountInfoLocal.setPrincipal(response.getPrincipal());
        accountInfoLocal.setCityId(response.getCityId());
        accountInfoLocal.setIndustryType(response.getIndustryType());
        accountInfoLocal.setMerchantAddress(response.getMerchantAddress());
        accountInfoLocal.setAgentType(response.getAgentType());
        accountInfoLocal.setEntityType(response.getEntityType());
        accountInfoLocal.setEntityTypeName(response.getEntityTypeName());
        accountInfoLocal.setLegalRepresentative(response.getLegalRepresentative());
    }

    // 注册成功后创建本地用户类
    private void createAccountInfo(RegisterResponse regResponse, IRole role, String refereeId,
                                   String phoneNum) {
        // Builds an unmanaged record from the registration inputs and reply: phone and referee as
        // entered, the user name fixed to "default", and UID and token from the server. It then
        // stores the record in Realm.
        long userId = regResponse.getUserId();

        realm.beginTransaction();
        YdCustomerAccountInfo accountInfoLocal = new YdCustomerAccountInfo();
        accountInfoLocal.setPhone(phoneNum);
        accountInfoLocal.setInviterUid(refereeId);
        accountInfoLocal.setUserId(userId);

        accountInfoLocal.setUserName("default");
        accountInfoLocal.setUID(regResponse.getUID());
        accountInfoLocal.setToken(regResponse.getToken());

        // copyToRealm returns the managed copy. Keeping that copy, not the local object, is what
        // makes later setters on accountInfo persist.
        accountInfo = realm.copyToRealm(accountInfoLocal);
        realm.commitTransaction();
    }

    // 注册
    @Override
    public void register(final IRole role,  final String account, final String refereeId,
                         final String phoneNum,final String password , final String checkNum) {
        // The role's numeric type goes into the request. Replies are reported through getRoleType,
        // which maps it back; for example, type 1 is reported as Messenger.
        int userType = role.getType();
        RegisterRequest registerRequest = new RegisterRequest(userType, account, refereeId, phoneNum,
                password, checkNum);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<RegisterResponse> netDataListener = new NetDataListener<RegisterResponse>(mContext) {
            @Override
            public void onSuccess(RegisterResponse regResponse) {
                super.onSuccess(regResponse);
                // A null reply counts as failure, reported with code 0 and an empty message.
                if (regResponse == null) {
                    onLoginRegDataReceived(ListenerType.Reg, false, 0, "", getRoleType(role.getType()));
                } else {
                    // 注册成功并登陆
                    addToken(regResponse.getToken());

                    String uid = regResponse.getUID();
                    // Registration stores the record but does not call onRoleChangeAvailable as
                    // login does, so the stored current id and the role stay as they were.
                    createAccountInfo(regResponse, role, refereeId, phoneNum);
                    onLoginRegDataReceived(ListenerType.Reg, true, 0, "", getRoleType(role.getType()));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // As with login, the server's code and message are replaced by 0 and an empty
                // string.
                onLoginRegDataReceived(ListenerType.Reg, false, 0, "", getRoleType(role.getType()));
            }
        };
        netData.getRemoteData(registerRequest, netDataListener);
    }

    // 完善个人信息
    @Override
    public void perfectPersonalInfo(final RoleType type, final String realName, final long city,
                                    final int idCardtype, final String idCard, final int genderId,
                                    final String password, final String email) {
        // Sends every entered field. On success it stores some of them locally, switches the
        // current user to the given role, and then tells Perfect listeners.
        PerfectPersonalInfoRequest perfectPiRequest = new PerfectPersonalInfoRequest(realName, city, idCardtype, idCard, genderId,
                password, email);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<Business> netDataListener = new NetDataListener<Business>(mContext) {
            @Override
            public void onSuccess(Business response) {
                super.onSuccess(response);
                // accountInfo is updated first, because onRoleChangeAvailable then writes the user
                // type onto that same record.
                perfectAccountInfo(realName, city, idCardtype, idCard, genderId, email);
                // accountInfo must be non-null here; its user id becomes the stored current id.
                onRoleChangeAvailable(accountInfo.getUserId(), type);
                onLoginRegDataReceived(ListenerType.Perfect, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Unlike login, the server's error code and message are passed on to listeners.
                onLoginRegDataReceived(ListenerType.Perfect, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(perfectPiRequest, netDataListener);
    }

    // 完善个人信息后更新本地状态
    private void perfectAccountInfo(final String realName, final long city, final int idCardtype,
                                    final String idCard, final int genderId,
                                    final String email) {
        // Writes the real name, city and ID card onto accountInfo in one transaction. accountInfo
        // must not be null.
        realm.beginTransaction();
        YdCustomerAccountInfo accountInfoLocal = accountInfo;
        accountInfoLocal.setRealName(realName);
        accountInfoLocal.setCityId(city);
        accountInfoLocal.setIdCard(idCard);
        realm.commitTransaction();
    }

    // 在用户登录成功或者完善信息成功的时候才有机会切换用户
    private void onRoleChangeAvailable(long userId, RoleType type) {
        // 存储用于本地读取的用户账户ID
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // commit() writes synchronously, so the id is already saved before the role switch is
        // announced.
        sp.edit().putLong(SP_CUR_USER_ID, userId).commit();

        curUserId = userId;

        // setRole must run before saveLocalRole, because saveLocalRole is handed the role field
        // and stores its type on accountInfo.
        setRole(type);
        saveLocalRole(role);

    }

    // 忘记密码
    @Override
    public void forgetPwd(final int useType, final String phoneNum, final String password,
                          final String checkNum) {
        // Passes the server outcome, with its code and message, to ForgetPwd listeners and changes
        // no local state.
        ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest(useType, phoneNum, password, checkNum);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<Business> netDataListener = new NetDataListener<Business>(mContext) {
            @Override
            public void onSuccess(Business response) {
                super.onSuccess(response);
                onLoginRegDataReceived(ListenerType.ForgetPwd, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoginRegDataReceived(ListenerType.ForgetPwd, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(forgetPasswordRequest, netDataListener);
    }

    @Override
    public void unBindPhone(String code) {
        // Same pattern as forgetPwd for Unbind listeners; the phone stored on accountInfo is not
        // changed here.
        UnbindPhoneRequest request = new UnbindPhoneRequest(code);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<Business> netDataListener = new NetDataListener<Business>(mContext) {
            @Override
            public void onSuccess(Business response) {
                super.onSuccess(response);
                onLoginRegDataReceived(ListenerType.Unbind, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoginRegDataReceived(ListenerType.Unbind, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(request, netDataListener);
    }

    @Override
    public void bindPhone(String code, String phone) {
        // Same pattern for BindPhone listeners; the new phone is not written to accountInfo here.
        BindPhoneRequest request = new BindPhoneRequest(code, phone);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<Business> netDataListener = new NetDataListener<Business>(mContext) {
            @Override
            public void onSuccess(Business response) {
                super.onSuccess(response);
                onLoginRegDataReceived(ListenerType.BindPhone, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoginRegDataReceived(ListenerType.BindPhone, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(request, netDataListener);
    }

    //忘记二级密码
    @Override
    public void forgetSecondPwd(String code, String newPassword, String cellPhone) {
        // Same pattern for Forget2Pwd listeners, with no local state change.
        ForgetSecondPwdRequest secondPwdRequest = new ForgetSecondPwdRequest(code, newPassword, cellPhone);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<Business> netDataListener = new NetDataListener<Business>(mContext) {
            @Override
            public void onSuccess(Business response) {
                super.onSuccess(response);
                onLoginRegDataReceived(ListenerType.Forget2Pwd, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoginRegDataReceived(ListenerType.Forget2Pwd, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(secondPwdRequest, netDataListener);
    }

    // 用户的基本信息
    @Override
    public YdCustomerAccountInfo getAccountInfo() {
        // accountInfo is null only after release(). In that case the method reopens the default
        // Realm and repeats the startup restore, so the caller gets the stored user again or an
        // empty record.
        if (accountInfo == null)
        {
            realm = Realm.getDefaultInstance();
            accountInfo = new YdCustomerAccountInfo();
            initAccountFromPo();
        }

        return accountInfo;
    }

    // 账户注销
    @Override
    public void logout() {
        // Local state is cleared whether the server accepts the request or fails, so the device
        // ends up signed out either way; only the success flag reported to listeners differs.
        LogoutRequest request = new LogoutRequest();
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<Business> netDataListener = new NetDataListener<Business>(mContext) {
            @Override
            public void onSuccess(Business response) {
                super.onSuccess(response);
                // logoutLocal runs before listeners are told, so they already see the Guest role
                // and no token.
                logoutLocal();
                onLoginRegDataReceived(ListenerType.Logout, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                logoutLocal();
                onLoginRegDataReceived(ListenerType.Logout, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(request, netDataListener);
    }

    // 获取用户的详细信息
    @Override
    public void personalData() {
        // On success it refreshes the stored record from the server and tells PersonData
        // listeners. A null reply is reported as failure and leaves the record unchanged.
        PersonDataRequest request = new PersonDataRequest();
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<PersonDataResponse> netDataListener = new NetDataListener<PersonDataResponse>(mContext) {
            @Override
            public void onSuccess(PersonDataResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    onLoginRegDataReceived(ListenerType.PersonData, false, 0, "");
                    return;
                }
                // Re-adds the header from the stored token before the update, because the fields
                // copied from this reply include no token.
                addToken(getAccountInfo().getToken());
                // Copies the server's personal data into accountInfo, or into a new record for
                // curUserId when accountInfo does not belong to that user.
                createOrUpdateAccountInfo(response);
                onLoginRegDataReceived(ListenerType.PersonData, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoginRegDataReceived(ListenerType.PersonData, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(request, netDataListener);
    }

    /**
     * Clears local state without any server call, then finishes the screens tracked by
     * ActivityManager and opens the login screen.
     */
    public void logoutLocalSync(Context context) {
        // 清除本地数据
        logoutLocal();
        // 关闭所有界面, 并且跳转到登录界面
        List<Class> activityList = new ArrayList<>();
        activityList.add(MainActivity.class);
        ActivityManager.getInstance().finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the start comes from a context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 删除本地存储信息
    private void logoutLocal() {
        role.getType();

        // The record is deleted only if it is a live managed Realm object. An empty unmanaged
        // record, or one already deleted, is skipped, but the transaction is still opened and
        // committed.
        realm.beginTransaction();
        if (accountInfo.isValid()) {
            if (accountInfo.isManaged())
                accountInfo.deleteFromRealm();
        }
        realm.commitTransaction();
        // A fresh unmanaged object keeps accountInfo non-null after logout, so later reads and
        // setters do not meet null.
        accountInfo = new YdCustomerAccountInfo();

        // 清除token
        NetRequestContext.getInstance().getAppendedHeaders().clear();
        // curUserId and the stored preference are both set to 0, so the next startup restore finds
        // nobody signed in.
        curUserId = 0;
        // Role listeners are told of the switch to Guest.
        setRole(RoleType.Guest);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        sp.edit().putLong(SP_CUR_USER_ID, 0).commit();

        // Removes the push alias and the merchant tag added at login, whatever role was active.
        JPushHelper.getInstance().deleteAlias();
        JPushHelper.getInstance().deleteTags(StringUtils.convertToString(RoleType.Merchant.getCode()));
    }

    //修改二级密码
    @Override
    public void modifySecondPwd(String newPassword, String oldPassword, String code) {
        // Same pattern as forgetPwd for Mod2Pwd listeners, with no local state change.
        ModifySecondPwdRequest modifySecondPwdRequest = new ModifySecondPwdRequest(newPassword,
                oldPassword, code);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<Business> netDataListener = new NetDataListener<Business>(mContext) {
            @Override
            public void onSuccess(Business response) {
                super.onSuccess(response);
                onLoginRegDataReceived(ListenerType.Mod2Pwd, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoginRegDataReceived(ListenerType.Mod2Pwd, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(modifySecondPwdRequest, netDataListener);
    }

    // 修改登录密码
    @Override
    public void modifyLoginPwd(String oldPassword, String newPassword) {
        // The request takes the new password first and the old one second, the reverse of this
        // method's parameter order.
        ModifyLoginPwdRequest modifyLoginPwdRequest = new ModifyLoginPwdRequest(newPassword, oldPassword);
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<ModifyLoginPwdRequest> netDataListener = new NetDataListener<ModifyLoginPwdRequest>(mContext) {
            @Override
            public void onSuccess(ModifyLoginPwdRequest request) {
                super.onSuccess(request);
                onLoginRegDataReceived(ListenerType.ModPwd, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                onLoginRegDataReceived(ListenerType.ModPwd, false, errorCode, errorMsg);
            }
        };
        netData.getRemoteData(modifyLoginPwdRequest, netDataListener);
    }

    // 修改个人信息（用户名和头像）
    @Override
    public void modifyPersonalInfo(CustomBitmap avatarContainer) {
        // The avatar counts as changed only when a container is given and its file path is not
        // empty.
        boolean hasAvatar = (avatarContainer != null && !StringUtils.isEmpty(avatarContainer.getFileAbsolutePath()));
        // The name sent is the one already held in accountInfo at call time, and the same value is
        // written back on success.
        final String userName = accountInfo.getUserName();
        ModPersonalInfoRequest request = new ModPersonalInfoRequest(userName, avatarContainer);
        final boolean avatarModified = hasAvatar;

        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        NetDataListener<ModPersonalInfoResponse> listener = new NetDataListener<ModPersonalInfoResponse>(mContext) {
            @Override
            public void onSuccess(ModPersonalInfoResponse response) {
                super.onSuccess(response);
                // With an avatar, the reply must carry a non-empty avatar. A missing reply or an
                // empty avatar is reported as failure with the response-data error string, and
                // nothing is saved.
                if (avatarModified) {
                    if (response == null) {
                        onLoginRegDataReceived(ListenerType.ModPersonalInfo, false, -2147483645,
                                mContext.getString(R.string.error_response_data));
                        return;
                    }

                    String avatar = response.getAvatar();
                    if (StringUtils.isEmpty(avatar)) {
                        onLoginRegDataReceived(ListenerType.ModPersonalInfo, false, -2147483645,
                                mContext.getString(R.string.error_response_data));
                        return;
                    }

                    // The returned avatar is saved only after both checks pass, inside its own
                    // transaction.
                    realm.beginTransaction();
                    accountInfo.setAvatar(avatar);
                    accountInfo.setUserName(userName);
                    realm.commitTransaction();

                } else {
                    // Without an avatar, the reply is not inspected, so even a null reply counts
                    // as success.
                    realm.beginTransaction();
                    accountInfo.setUserName(userName);
                    realm.commitTransaction();
                }

                onLoginRegDataReceived(ListenerType.ModPersonalInfo, true, 0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Every error is reported with the network error string, in place of the server's
                // code and message.
                onLoginRegDataReceived(ListenerType.ModPersonalInfo, false, -2147483647,
                        mContext.getString(R.string.error_net));
            }
        };

        // Sent with postRemoteData, whereas every other action here uses getRemoteData.
        netData.postRemoteData(request, listener);
    }

    // 更新请求的相关头信息
    private void addToken(String token) {
        // The token travels as the "token" header. A null token (the empty account after a logout,
        // which a late personal-data reply reads) adds none: OkHttp refuses a null header.
        if (token == null) {
            return;
        }
        // The map holds only the token entry and is handed to NetRequestContext as its appended
        // header.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        NetRequestContext.getInstance().setAppendedHeader(headerMap);
    }

    // 角色
    @Override
    public IRole getRole() {
        return role;
    }

    @Override
    public void setRole(RoleType type) {
        // Always builds a new role object, even when the type is unchanged, so listeners are
        // notified on every call with distinct old and new instances. Any type other than the
        // three named cases, Guest included, produces a Guest.
        IRole oldRole = role;

        IRole newRole = null;
        switch (type) {
            case Messenger:
                newRole = new Messenger();
                break;

            case Merchant:
                newRole = new Merchant();
                break;

            case ServiceProvider:
                newRole = new ServiceProvicer();
                break;

            default:
                newRole = new Guest();
                break;
        }

        role = newRole;

        // Listeners run on the caller's thread after role has been replaced, so getRole called
        // inside a callback returns the new role.
        for(IRoleListener listener : roleListenerList) {
            if(listener != null) {
                listener.onRoleChanged(oldRole, newRole);
            }
        }
    }

    // 更新角色
    private void saveLocalRole(IRole role) {
        // Stores the numeric role type on accountInfo so the next startup restore chooses the same
        // role. accountInfo must not be null.
        realm.beginTransaction();
        accountInfo.setUserType(role.getType());
        realm.commitTransaction();
    }

    @Override
    public void addRoleListener(IRoleListener listener) {
        // Null is ignored. Adding the same listener twice makes it be notified twice.
        if(listener != null) {
            roleListenerList.add(listener);
        }
    }

    @Override
    public void removeRoleListener(IRoleListener listener) {
        if(listener != null) {
            // ArrayList.remove drops only the first matching entry per call.
            roleListenerList.remove(listener);
        }
    }

    @Override
    public void addYdLoginRegListener(IYdLoginRegListener listener)
    {
        if(listener != null) {
            // Null is ignored, and duplicates are kept.
            loginResList.add(listener);
        }
    }

    @Override
    public void addYdCustomerListener(IYdCustomerListener listener) {
        if(listener != null) {
            // Null is ignored, and duplicates are kept.
            listenerList.add(listener);
        }
    }

    @Override
    public void removeYdCustomerListener(IYdCustomerListener listener) {
        if(listener != null) {
            listenerList.remove(listener);
        }
    }

    @Override
    public void removeYdLoginRegListener(IYdLoginRegListener listener)
    {
        if(listener != null) {
            loginResList.remove(listener);
        }
    }

    /**
     * Only IYdCustomerListener instances whose getType equals type are notified. Login and
     * registration results use the overload below instead. A copy is iterated: a listener may
     * remove listeners (Settings' logout listener finishes the screens, whose finish() does).
     */
    private void onLoginRegDataReceived(ListenerType type, boolean success, int errorCode, String msg) {
        for(IYdCustomerListener listener : new ArrayList<>(listenerList)) {
            if(listener != null && type == listener.getType()) {
                listener.onDataReceived(success, errorCode, msg);
            }
        }
    }

    private void onLoginRegDataReceived(ListenerType type, boolean success,
                                        int errorCode, String msg, RoleType roleType)
    {
        // Walks the live list rather than a copy, unlike the overload above.
        for(IYdLoginRegListener listener : loginResList) {
            if(listener != null && type == listener.getType()) {
                listener.onDataReceived(success, errorCode, msg, roleType);
            }
        }
    }

    /**
     * Maps codes 0 to 3 to Guest, Messenger, Merchant and ServiceProvider; any other code, for
     * example 9 or -1, falls back to Guest. initAccountFromPo and register use it to turn stored
     * or sent numbers back into a RoleType.
     */
    public RoleType getRoleType(int code) {
        RoleType type;
        switch (code) {
            case 0:
                type = RoleType.Guest;
                break;
            case 1:
                type = RoleType.Messenger;
                break;
            case 2:
                type = RoleType.Merchant;
                break;
            case 3:
                type = RoleType.ServiceProvider;
                break;
            default:
                type = RoleType.Guest;
                break;
        }
        return type;
    }
}
