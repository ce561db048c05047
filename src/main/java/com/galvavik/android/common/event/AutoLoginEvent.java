/*
 * Event that carries a failed request and the logic to renew the session. doAutoLogin posts the
 * stored rtoken to the given action. On success it saves the returned LoginUser and puts the
 * carried request back on the queue; on failure it posts LogoutEvent.
 */
package com.galvavik.android.common.event;

import com.galvavik.android.common.entity.LoginUser;
import com.galvavik.android.common.http.InnerSPDRequest;
import com.galvavik.android.common.http.SPDRequest;
import com.galvavik.android.common.http.SPDResponse;
import com.galvavik.android.common.sharepreference.LoginUserPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoLoginEvent {

    private final InnerSPDRequest currentRequest;

    public AutoLoginEvent(InnerSPDRequest currentRequest) {
        this.currentRequest = currentRequest;
    }

    public InnerSPDRequest getRequest() {
        return currentRequest;
    }

    /**
     * 自动登录
     * @param action
     */
    public void doAutoLogin(String action) {
         // A user must already be stored, because getRtoken is called on the result without a null
         // check.
         LoginUser loginUser = LoginUserPreference.getInstance().getLoginUser();

         Map<String, String> params = new HashMap<String, String>();
         params.put("rtoken",loginUser.getRtoken());

         SPDRequest.post(action, params,LoginUser.class , new SPDResponse.CommonSuccess<LoginUser>() {
             @Override
             public void listener(LoginUser loginUser) {
                 LoginUserPreference.getInstance().saveUser(loginUser);

                 // 重新发起之前的失败请求
                 if (currentRequest != null) {
                     // The same request object, with its own listeners, goes straight onto the
                     // queue rather than being rebuilt through SPDRequest.post.
                     SPDRequest.getRequestQueue().add(currentRequest);
                 }
             }
         }, new SPDResponse.Failed() {
              @Override
              public void listener(List<Integer> errorCode, List<String> msgs) {
                  // Any failure ends the session, whatever the error codes, and the carried
                  // request is not sent again.
                  BusProvider.getInstance().post(new LogoutEvent());

              }
          });
      }
}
