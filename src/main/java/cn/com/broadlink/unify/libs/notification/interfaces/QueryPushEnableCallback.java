/*
 * Callback for the push-enable query: a plain boolean on success, or the raw response object on
 * failure.
 */
package cn.com.broadlink.unify.libs.notification.interfaces;

import cn.com.broadlink.unify.libs.notification.model.response.QueryPushEnableResponse;

public interface QueryPushEnableCallback {

    void onEnableResult(boolean enabled);

    void onFail(QueryPushEnableResponse response);
}
