// Stands in for the Alibaba Cloud push SDK's VivoRegister (the SDK is not served).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Registers the Vivo vendor channel beside the push channel. No vendor service is reachable here:
 * it answers whether the channel could be asked, i.e. whether a context was given.
 */
public class VivoRegister {

    public static boolean register(Context context) {
        return context != null;
    }
}
