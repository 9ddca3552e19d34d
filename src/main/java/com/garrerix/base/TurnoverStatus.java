/*
 * Maps numeric turnover payment status codes 0 to 7 to constants. Each constant holds its code and
 * a string resource id for its display text. getTurnoverStatus converts a raw status into a
 * constant, and getString resolves the text through the app context.
 */
package com.garrerix.base;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

/**
 * Description :
 * 支付状态
 * (0:未支付;1:复审不通过;2:复审通过;3:被作废;4:初次审核通过;5:初次审核不通过;6:流水单号不完整;7:流水单号重复)
 */
public enum TurnoverStatus {
    NotPaid              (0,R.string.noPaire                ),
    ReCheckNotPass       (1,R.string.reExamineUnPass        ),
    ReCheckPassed        (2,R.string.reExaminePass          ),
    Invalid              (3,R.string.invalid                ),
    CheckPassed          (4,R.string.firstExaminePass       ),
    CheckNotPass         (5,R.string.firstExamineUnPass     ),
    SerialNumEmpty       (6,R.string.noSerialNumber         ),
    SerialNumDuplicate   (7,R.string.SerialNumberRepeated   ),
    ;
    private int code;
    private int stringRes;
    public String TurnoverStatus;
    /**
     * Each code here mirrors a case in getTurnoverStatus, so both must change together when a
     * status is added.
     */
    TurnoverStatus(int code,int showStrRes) {
        this.code = code;
        this.stringRes=showStrRes;
    }

    public int getCode() {
        return code;
    }

    public String getString() {
        // The text is resolved from resources on every call rather than cached.
        return SystemUtils.getAppContext().getString(stringRes);
    }

    /**
     * 根据流水单状态 获取支付状态
     */
    public static TurnoverStatus getTurnoverStatus(int status) {
        // The default is NotPaid, so any status outside 0 to 7, such as -1 or 8, is reported as
        // not paid rather than failing.
        TurnoverStatus ret = NotPaid;
        switch (status) {
            case 0:
                ret = NotPaid;
                break;
            case 1:
                ret = ReCheckNotPass;
                break;
            case 2:
                ret = ReCheckPassed;
                break;
            case 3:
                ret = Invalid;
                break;
            case 4:
                ret = CheckPassed;
                break;
            case 5:
                ret = CheckNotPass;
                break;
            case 6:
                ret = SerialNumEmpty;
                break;
            case 7:
                ret = SerialNumDuplicate;
                break;
        }
        return ret;
    }

}
