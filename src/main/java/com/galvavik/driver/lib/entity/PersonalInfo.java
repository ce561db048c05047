/*
 * Holds the driver's profile from one reply. The reply's state and message sit next to the uid,
 * driver type, picture, mobile, gender, nickname and name. A parser fills it through the setters.
 * Only the picture, mobile, gender and name can be read back here, plus the state through
 * GalvavikType.
 */
package com.galvavik.driver.lib.entity;

/**
 * 个人信息 of the driver.
 */
public class PersonalInfo implements GalvavikType {

    private int state;
    private String msg;
    private String uid;
    private int driverType;
    private String pic;
    private String mobile;
    private int gender;
    private String nickName;
    private String name;

    /**
     * state is the reply's result code that every GalvavikType carries, kept apart from the
     * profile fields.
     */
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
