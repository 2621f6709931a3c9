/*
 * Callback for fetching a push token: the token string on success, or a message on failure.
 */
package cn.com.broadlink.unify.libs.notification.interfaces;

public interface TokenCallback {

    void onFail(String msg);

    void getTokenSuccess(String token);
}
