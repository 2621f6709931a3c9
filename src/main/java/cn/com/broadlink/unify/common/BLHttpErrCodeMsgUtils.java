/*
 * Turns a server status code into a message for the user, and can also show it as a toast. Both
 * result overloads treat a null result as a general network failure and otherwise pass the status
 * to errorMsg(int), which looks up a localized string keyed by the code.
 */
package cn.com.broadlink.unify.common;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class BLHttpErrCodeMsgUtils {

    public static String errorMsg(BaseResult result) {
        if (result == null) {
            return BLMultiResourceFactory.text(R.string.common_general_network_failure);
        }

        return errorMsg(result.getStatus());
    }

    public static void errorMsgShow(BaseResult result) {
        BLToastUtils.show(errorMsg(result));
    }

    public static void errorMsgShow(BLBaseResult result) {
        BLToastUtils.show(errorMsg(result));
    }

    public static String errorMsg(BLBaseResult result) {
        if (result == null) {
            return BLMultiResourceFactory.text(R.string.common_general_network_failure);
        }

        return errorMsg(result.getStatus());
    }

    /**
     * Status 0 returns null. Otherwise the key is "common_error" plus the code with '-' changed to
     * '_', so -3001 gives common_error_3001 and 12 gives common_error12. Text that is found gets
     * the code appended, as in "text(-3001)"; otherwise the bare code is returned.
     */
    public static String errorMsg(int errorCode) {
        if (errorCode == 0) {
            return null;
        }

        String errorPath = new StringBuilder("common_error")
                .append(String.valueOf(errorCode).replace("-","_"))
                .toString();

        String errorMsg = AppI18NResourceServicer.getInstance().multiLangStr(errorPath);
        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg + "(" + errorCode + ")";
        }
        return String.valueOf(errorCode);
    }

}
