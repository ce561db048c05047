/*
 * Keeps the logged-in user as a LoginUser object through the SPDPreference store named
 * spdloginUser, and caches it in memory after the first read. saveUser carries the previously
 * stored client id onto the new user before storing it. logout replaces the user with an empty one
 * that keeps only the client id. isLogin treats a positive uid as logged in.
 */
package com.galvavik.android.common.sharepreference;

import com.galvavik.android.common.entity.LoginUser;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 登录用户信息SharePreference存储类
 *
 */
public class LoginUserPreference extends SPDPreference {
    private LoginUser loginUser;
    private Set<String> userFields;//用户字段
    // 单例对象
    private static LoginUserPreference ins = new LoginUserPreference();

    protected LoginUserPreference() {
        super("spdloginUser");
        userFields = new HashSet<String>();//设置用户字段
        //获取登录用户字段信息
        Field[] flds = LoginUser.class.getDeclaredFields();
        for (Field f : flds) {
            userFields.add(f.getName());
        }
    }

    public static LoginUserPreference getInstance() {
        return ins;
    }

    //保存用户信息
    public LoginUser saveUser(LoginUser user) {
        //获取之前保存的用户信息
        LoginUser preUser = getLoginUser();
        //如果之前保存的cliendId不为null并且不为empty
        if (preUser.getClientId() != null && !preUser.getClientId().isEmpty()) {
            //保存ClientId
            user.setClientId(preUser.getClientId());
        }
        // If saveObject fails, the cached user stays as it was and is returned instead of the
        // argument.
        if (saveObject(user)) {
            this.loginUser = user;
        }
        return this.loginUser;
    }

    public LoginUser getLoginUser() {
        if (loginUser != null) {
            return loginUser;
        } else {
            // Falls back to a new LoginUser when nothing is stored, so this method never returns
            // null.
            LoginUser user = getObject(LoginUser.class);
            if (user == null) {
                user = new LoginUser();
            }
            loginUser = user;
            return this.loginUser;
        }
    }

    public LoginUser logout() {
        LoginUser user = getLoginUser();
        // Copies the client id so the cleared user keeps it.
        LoginUser nuser = new LoginUser();
        nuser.setClientId(user.getClientId());
        saveUser(nuser);
        loginUser = nuser;
        // Returns the user as it was before logout, so the caller can still read its fields.
        return user;
    }

    public boolean isLogin() {
        LoginUser user = getLoginUser();
        if (user.getUid() > 0) {
            return true;
        }
        return false;
    }

    public String getClientId() {
        LoginUser user = getLoginUser();
        return user.getClientId();
    }

    public LoginUser setClientId(String clientId) {
        // Changes the cached object in place before saving, so the cache holds the new id even if
        // the save fails.
        LoginUser user = getLoginUser();
        user.setClientId(clientId);
        return saveUser(user);
    }
}
