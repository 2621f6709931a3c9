/*
 * A request that runs blocking via exec or asynchronously via execAsync.
 */
package cn.com.broadlink.unify.libs.notification.http;

public interface HttpBaseInterface {
    String exec();

    void execAsync(HttpRequestCallBack callBack);
}
