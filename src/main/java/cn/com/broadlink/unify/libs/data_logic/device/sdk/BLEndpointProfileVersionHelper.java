/*
 * Polls the SDK until an endpoint's profile version changes after a profile update from a URL. A
 * single update request is sent, and then the server-side version is queried every 3 seconds.
 * Polling ends when a query reports a version different from the old one, when the time limit
 * passes, when the thread is interrupted, or when exitUpdate sets the shared flag. The flag is
 * checked once per loop pass.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionOnServerResult;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

public class BLEndpointProfileVersionHelper {

    /**
     * Cleared at the start of each updateVersionByUrl call, so an exitUpdate made before a call
     * does not cancel that call.
     */
    public boolean mExitUpdate = false;

    /**
     * 退出升级
     */
    public void exitUpdate() {
        // The loop only sees this at its next check, so polling can run for up to one more
        // 3-second sleep and query.
        mExitUpdate = true;
    }

    /**
     * 更新profile 版本
     *
     * @param endpointDetailInfo 控制使用的设备信息
     * @param url profile 文件地址
     * @param oldVer 当前 profile 版本
     * @param updateOverTimeDelay 更新超时
     * @return 版本号变化后的查询结果，读取 {@code profileversion} 获取新版本；
     *
     * 更新失败 status 获取失败信息；超时或退出返回 null
     */
    public BLFirmwareVersionOnServerResult updateVersionByUrl(BLEndpointInfo endpointDetailInfo,
            String url, String oldVer, long updateOverTimeDelay) {
        // The start time is taken before the update request, so the time that request takes counts
        // against updateOverTimeDelay.
        long startTime = System.currentTimeMillis();
        mExitUpdate = false;

        BLBaseResult updateResult =
                BLLet.Controller.updateFirmwareOrProfileOnServer(endpointDetailInfo.getEndpointId(), url,
                        "PROFILE", null);

        // A null update result gives the same null that a timeout gives.
        if (updateResult == null) {
            return null;
        }

        if (!updateResult.succeed()) {
            BLFirmwareVersionOnServerResult error = new BLFirmwareVersionOnServerResult();
            error.setStatus(updateResult.getStatus());
            error.setMsg(updateResult.getMsg());
            return error;
        }

        // The query comes after each sleep. For example, a 30000 ms limit allows about ten
        // queries, the first about 3 s after the update succeeded.
        while ((System.currentTimeMillis() - startTime < updateOverTimeDelay) && !mExitUpdate) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag for the caller before giving up with null.
                Thread.currentThread().interrupt();
                return null;
            }
            BLFirmwareVersionOnServerResult result =
                    BLLet.Controller.queryFirmwareVersionOnServer(endpointDetailInfo.getEndpointId(), null);

            // Failed or empty queries are ignored and polling simply continues until the time
            // limit.
            if (result == null || !result.succeed()) {
                continue;
            }

            // A null profileversion does not count as a change.
            if (result.profileversion != null && !result.profileversion.equals(oldVer)) {
                return result;
            }
        }
        return null;
    }
}
