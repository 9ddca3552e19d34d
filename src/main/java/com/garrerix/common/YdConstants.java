/*
 * Holds app-wide settings and keys: server address selection, intent extra names, request and
 * result codes, filter and status values, and the preference keys that the push classes share. The
 * two URL methods read the server setting and the DEV flag on every call, so changing either at
 * runtime sends later requests to another host.
 */
package com.garrerix.common;

import com.meldavel.common.Constants;
import com.garrerix.R;

public final class YdConstants extends Constants {
    /**
     * Can change at runtime. Besides choosing the URL, it sets the push SDK's debug mode when
     * JPushHelper is first created and turns on debug logging in both push receivers.
     */
    public static boolean DEV = false;
    /**
     * Setting that points the app at another server: the root URL of the backend, e.g.
     * -Dgarrerix.server=http://127.0.0.1:8080/ (the API is under "api/"). Unset, the given hosts stay.
     */
    public static final String SERVER_SETTING = "garrerix.server";
    /**
     * The server setting wins, then DEV picks the debug host, and otherwise the production host is
     * used. The setting is joined to "api/" with no separator, so its value must end with a slash:
     * a value ending in ":8080" with no slash would become ":8080api/".
     */
    public static String getBaseUrl() {
        if (System.getProperty(SERVER_SETTING) != null) {
            return System.getProperty(SERVER_SETTING) + "api/";
        }
        if(DEV) {
            return "https://debug.service.example/api/";
        } else {
            return "https://www.service.example/api/";
        }
    }
    /**
     * Uses the same order as getBaseUrl, but returns the server setting as given, without the
     * "api/" suffix.
     */
    public static String getBaseServerUrl() {
        if (System.getProperty(SERVER_SETTING) != null) {
            return System.getProperty(SERVER_SETTING);
        }
        if(DEV) {
            return "https://debug.service.example/api/";
        } else {
            return "https://www.service.example/";
        }
    }
    public static final long EXIT_TIME = 2000;
    public static final int DEFAULT_NUM = -1;
    public static final int LIST_LIMIT = 10;

    /**
     * Name of the request header that carries the token.
     */
    public static final String NET_REQUEST_HEADER_KEY_TOKEN = "token";

    //Activity标题栏
    public static final int TITLE_LAYOUT_ID = R.id.title;
    /**
     * Resource ids of the back button, title text and text menu inside the title bar layout.
     */
    public static final int TITLE_BACK_ID = R.id.iv_myactivity_back;
    public static final int TITLE_TEXTVIEW_ID = R.id.tv_myactivity_title;
    public static final int TITLE_TEXT_MENU_ID = R.id.tvMenu;

    /**
     * Intent extra keys: the receiving screen must read each extra with the same constant, because
     * a key that does not match just yields no value.
     */
    public static final String EXTRA_MERCHANT_ID = "merchantId";
    public static final String EXTRA_ROLE_TYPE = "roleType";
    public static final String EXTRA_MERCHANT_ITEM = "merchantItem";
    public static final String EXTRA_MERCHANT_ITEM_LIST = "merchantItemList";
    public static final String EXTRA_MERCHANT_CUR_LOCATION = "curLocation";
    public static final String EXTRA_MERCHANT_DST_LOCATION = "desLocation";
    public static final String EXTRA_MERCHANT_SHOW_CUR_LOCATION = "showCurLocation";
    public static final String EXTRA_USER_NAME = "userName";
    public static final String EXTRA_RANK_TYPE = "rankType";
    public static final String EXTRA_RANK_TYPE_COUNTRY = "unit";
    public static final String EXTRA_RANK_TYPE_CITY = "city";

    /**
     * 入账记录
     */
    public static final String EXTRA_TRANSFER_RECORD_DETAIL_RECORD_ID = "recordId";
    public static final String EXTRA_TRANSFER_RECORD_DETAIL_AMOUNT = "transferRecordAmount";
    public static final String EXTRA_TRANSFER_RECORD_DETAIL_ADD = "transferRecordAdd";
    /**
     * Same string as EXTRA_DAYLI_SETTLE_ID, so both constants address the same extra.
     */
    public static final String EXTRA_TRANSFER_RECORD_DETAIL_DAILY_SETTLE_ID = "dailySettleId";
    public static final String EXTRA_TRANSFER_RECORD_DETAIL_BANK_ACCOUNT = "bankAccount";
    public static final String EXTRA_TRANSFER_RECORD_DETAIL_BANK_ACCOUNT_NAME = "bankAccountName";
    public static final String EXTRA_TRANSFER_RECORD_DETAIL_BANK_NAME = "bankName";
    public static final String EXTRA_TRANSFER_RECORD_DETAIL_SUB_BANK_NAME = "subBankName";

    /**
     *日结记录
     */
    public static final String EXTRA_DAYLI_SETTLE_ID = "dailySettleId";
    public static final String EXTRA_DAYLI_SETTLE_DATE = "dailySettleDate";
    public static final String EXTRA_DAYLI_SETTLE_STATUS = "dailySettleStatus";

    /**
     * 小票信息
     */
    public static final String EXTRA_RECEIPT_TOTAL = "receiptTotal";
    public static final String EXTRA_RECEIPT_DENOMINATION = "receiptDenomination";
    public static final String EXTRA_RECEIPT_NUM = "receiptNum";
    /**
     *  交易记录
     */
    public static final String EXTRA_BEAN_TYPE = "beanType";


    public static final int RESULT_CODE_OP_SECONDPWD = 4;
    public static final int RESULT_CODE_OP_BEAN = 10;

    public static final int RESULT_CODE_TRANSFER_RECORD_SAVE = 10;
    public static final int RESULT_CODE_TRANSFER_RECORD_DELETE = 20;
    public static final int RESULT_CODE_TRANSFER_RECORD_ADD_BANK_ACCOUNT = 30;

    public static final int RESULT_CODE_DAILY_SETTLE_REVOKE = 40;



    //请求拍照
    public static final int CODE_CAMERA_REQUEST = 8;
    //请求相册
    public static final int CODE_GALLERY_REQUEST = 4;
    //请求截取
    public static final int CODE_CROP_REQUEST = 12;


    //倒计时(60秒)
    public static final int CODE_COUNTDOWN = 60 * 1000;
    //倒计时间隔(1秒)
    public static final int CODE_COUNTDOWN_INTERVAL = 1 * 1000;

    /**
     * Module ids are all distinct: 1 through 9, then 16 and 17.
     */
    public static final int MODULE_ID_REG = 1;
    public static final int MODULE_ID_REG_MERCHANT = 2;
    public static final int MODULE_ID_MOD_SECOND_PWD = 3;
    public static final int MODULE_ID_FIND_PWD = 4;
    public static final int MODULE_ID_UNBIND_PHONE = 5;
    public static final int MODULE_ID_BIND_PHONE = 6;
    public static final int MODULE_ID_FIND_SECOND_PWD = 7;
    public static final int MODULE_ID_ADD_BANK_CARD = 8;
    public static final int MODULE_ID_MERCHANT_VERIFY = 9;
    public static final int MODULE_ID_GIVE_BEAN = 16;
    public static final int MODULE_ID_GIVE_LOVE = 17;

    /**
     * Request codes for the operation screens; all five values are distinct.
     */
    public static final int REQUEST_CODE_OP_TRANSFORM = 11;
    public static final int REQUEST_CODE_OP_BEAN = 20;
    public static final int REQUEST_CODE_OP_GIVE = 22;
    public static final int REQUEST_CODE_OP_DONATIONDIRECT = 33;
    public static final int REQUEST_CODE_OP_BUYBACK = 44;



    /**
     * Time-range filter choices numbered 0 to 5: all records first, then ranges from today up to
     * half a year.
     */
    public static final int FILTER_TYPE_ALL = 0;
    public static final int FILTER_TYPE_TODAY = 1;
    public static final int FILTER_TYPE_7DAYS = 2;
    public static final int FILTER_TYPE_1MONTH = 3;
    public static final int FILTER_TYPE_3MONTH = 4;
    public static final int FILTER_TYPE_HALF_YEAS = 5;

    //下拉框筛选项
    public static final int FILTER_TIME_TYPE_ALL = 0;




    //IsFirst
    public static final String IS_FIRST_USE = "is_first_use";

    //红点大小
    public static final int DOT_MARGIN = 10;
    public final static int TRANS_BEAN_RECORDS_TYPE_APPLYING = 0;
    public final static int TRANS_BEAN_RECORDS_TYPE_DONE = 1;
    public final static int TRANS_BEAN_RECORDS_TYPE_FAIL = 2;


    //角色类型
    public static final int SERVICE_PROVIDER_TYPE_COMP = 0;
    public static final int SERVICE_PROVIDER_TYPE_PERSON = 1;

    public static final int SERVICE_PROVIDER_MERCHANT_MINE = 1;
    public static final int SERVICE_PROVIDER_MERCHANT_SALESMAN = 2;


    public static final String AVATAR_AVATAR_DIRFILR = "/img";
    //头像名称
    public static final String AVATAR_FILE_NAME = "head_image.jpg";

    //list item type
    public static final int LIST_ITEM_TYPE_DEFAULT = 0;

    public static final String ACTION_TOKEN_INVALID = "com.garrerix.ACTION.TOKEN_INVALID";

    /**
     * Key in the default shared preferences: JPushReceiver writes the registration id here and
     * JPushHelper.addTags reads it.
     */
    public static final String SP_JPUSH_REGISTRATION_ID = "jpushRegistrationId";
    /**
     * Last tag-operation sequence in the default preferences. JPushHelper reads it, and deleteTags
     * and JPushMsgReceiver (for the merchant tag) write it.
     */
    public static final String SP_JPUSH_SET_TAG_SEQUENCE = "jpushSetTagSequence";
    /**
     * JPushMsgReceiver writes this key into a preferences file named after the alias, not into the
     * default preferences.
     */
    public static final String SP_JPUSH_SET_ALIAS_SEQUENCE = "jpushSetAliasSequence";


}
