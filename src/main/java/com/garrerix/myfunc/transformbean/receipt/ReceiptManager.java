package com.garrerix.myfunc.transformbean.receipt;

/**
 * Shared receipt state of the conversion screens (TransformBeanActivity/1 → ReceiptActivity →
 * ReceiptAddActivity). The ReceiptInfo is created with the manager and never replaced, so every
 * screen edits the same object in place.
 */
public class ReceiptManager {
    private static ReceiptManager instance = null;
    private final ReceiptInfo receiptInfo = new ReceiptInfo();
    /** HTML receipt rules from bean/convert/info; null until that call has answered. */
    private String notice;

    private ReceiptManager() {}

    public static ReceiptManager getInstance() {
        if (instance == null) {
            synchronized (ReceiptManager.class) {
                if (instance == null) {
                    instance = new ReceiptManager();
                }
            }
        }
        return instance;
    }

    public ReceiptInfo getReceipInfo() {
        return receiptInfo;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
