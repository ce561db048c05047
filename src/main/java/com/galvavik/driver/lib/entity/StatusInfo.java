/*
 * Carries the bare outcome of a request: its state, a message and the list of error codes.
 * getErrorList hands back the same list object it was given, null until set.
 */
package com.galvavik.driver.lib.entity;

import java.util.ArrayList;

/**
 * 一次请求的结果: its state, message and error codes.
 */
public class StatusInfo implements GalvavikType {

    private int state;
    private String msg;
    private ArrayList<Integer> errorList;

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

    public ArrayList<Integer> getErrorList() {
        return errorList;
    }

    public void setErrorList(ArrayList<Integer> errorList) {
        this.errorList = errorList;
    }
}
