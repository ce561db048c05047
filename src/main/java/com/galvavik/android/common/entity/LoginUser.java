package com.galvavik.android.common.entity;

/**
 * 登录用户 (the new-generation session): what login and refreshToken return; uid above zero means
 * logged in. The client id is the device's push id, kept across logins.
 */
public class LoginUser {

    /**
     * The only setter in this class is for clientId, so every other field is whatever the login or
     * refreshToken reply held.
     */
    private long uid;
    private String token;
    private String rtoken;
    private String city;
    private String cityName;
    private String clientId;

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRtoken() {
        return rtoken;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
