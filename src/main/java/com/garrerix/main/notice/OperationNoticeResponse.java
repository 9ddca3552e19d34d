/*
 * Gson fills only the exposed fields: the total count of notices and this page's notices. The list
 * stays null when the key is absent.
 */
package com.garrerix.main.notice;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.List;

/**
 * One page of operation notices (main/operationNotice).
 */
public class OperationNoticeResponse extends Business {
    @Expose
    private int totalCount;
    @Expose
    private List<NoticeItem.NoticesItem> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<NoticeItem.NoticesItem> getList() {
        return list;
    }
}
