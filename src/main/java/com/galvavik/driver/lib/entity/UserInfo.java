/*
 * Keeps the logged-in user of the older API as one shared instance, alongside the fields of the
 * login reply: state, message, error numbers, the access and refresh tokens and the user's
 * identity. getInstances creates the instance lazily while holding the class lock. dispose drops
 * it, so the next call builds a fresh one. logout clears the session fields on whichever object it
 * is called on.
 */
package com.galvavik.driver.lib.entity;

/**
 * 用户信息 of the older version: the one logged-in user and the reply that logged it in.
 */
public class UserInfo implements GalvavikType {

    private static UserInfo sInstance;

    private int state;
    private String msg;
    private Integer[] errorNo;
    private String token;
    private String rtoken;
    private String uid;
    /**
     * type starts at 2 rather than 0, so a fresh instance, including one built after dispose,
     * reports 2 until setType changes it.
     */
    private int type = 2;
    private String mobile;
    private String carNo;
    private int gender;
    private String nick;
    private String name;

    public static synchronized UserInfo getInstances() {
        if (sInstance == null) {
            sInstance = new UserInfo();
        }
        return sInstance;
    }

    /** Forgets the user: the next getInstances() starts empty. */
    public void dispose() {
        sInstance = null;
    }

    /** Ends the session: the token and the user's identity are dropped. */
    public void logout() {
        // Only the tokens and identity fields are cleared; state, msg, errorNo, type and gender
        // keep their values, so a later getType still returns the last one.
        token = null;
        rtoken = null;
        uid = null;
        mobile = null;
        carNo = null;
        nick = null;
        name = null;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer[] getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(Integer[] errorNo) {
        this.errorNo = errorNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRtoken() {
        return rtoken;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
