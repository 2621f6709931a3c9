/*
 * Generic result callback with three outcomes: a failure value, an exception message, or a success
 * value.
 */
package cn.com.broadlink.unify.libs.notification.interfaces;

public interface Callback<T> {

    void onFail(T t);

    void onException(String msg);

    void onSuccess(T t);

}
