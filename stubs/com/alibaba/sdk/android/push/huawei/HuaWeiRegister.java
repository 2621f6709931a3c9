// Stands in for the Alibaba Cloud push SDK's HuaWeiRegister (the SDK is not served).
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;

/**
 * Registers the Huawei vendor channel beside the push channel. No vendor service is reachable here:
 * it answers whether the channel could be asked, i.e. whether a context was given.
 */
public class HuaWeiRegister {

    public static boolean register(Context context) {
        return context != null;
    }
}
