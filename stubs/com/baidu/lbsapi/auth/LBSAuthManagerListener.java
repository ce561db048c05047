/* Stand-in for the Baidu navigation SDK's key check: receives the result. */
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String msg);
}
