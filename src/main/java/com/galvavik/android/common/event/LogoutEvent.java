/*
 * Holds no data; bus subscribers act on its type alone.
 */
package com.galvavik.android.common.event;

/**
 * 退出登陆
 */
public class LogoutEvent {

    public LogoutEvent() {}
}
