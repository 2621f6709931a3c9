/*
 * Receives an asynchronous request's body text, or the exception that stopped it.
 */
package cn.com.broadlink.unify.libs.notification.http;

public interface HttpRequestCallBack {
    void onCallBack(String response);

    void onException(Exception e);
}
