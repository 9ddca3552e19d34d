package com.garrerix.user.model.pojo;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

public class RegisterResponse extends Business {
    @Expose
    private long userId;

    /**
     * Read from the JSON key "uID" exactly as spelled, as in LoginResponse.
     */
    @Expose
    private String uID;

    @Expose
    private String token;

    public long getUserId() {
        return userId;
    }

    public String getUID() {
        return uID;
    }

    public String getToken() {
        return token;
    }
}
