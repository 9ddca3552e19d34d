/*
 * Response of a personal-info change. Gson fills only the exposed avatar field, which stays null
 * when absent.
 */
package com.garrerix.user.model.pojo;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

public class ModPersonalInfoResponse extends Business {
    /**
     * URL of the stored avatar.
     */
    @Expose
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
