/*
 * Finds and installs firmware upgrades for one endpoint at a time. Each device call goes straight
 * to the endpoint when its gateway id is empty, and otherwise goes through the gateway as a
 * sub-device. queryNewFwVersion reads the device's version and asks the cloud service for versions
 * matching the product, that version and the current family's country. It returns the highest one
 * only when it is numerically greater. The two update methods send an upgrade URL and then block,
 * polling the version every 3 seconds until it matches, the timeout passes, the thread is
 * interrupted or exitUpdate sets the shared volatile flag, which each update resets on entry.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLUrlUtils;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.IEndpointFwVersionService;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataFwUpgrade;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetFirmware;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BLEndpointFwVersionHelper {

    /**
     * Read on every poll pass. It is volatile so that a value set from another thread is seen by
     * the blocking update loop.
     */
    public volatile boolean mExitUpdate = false;

    public void exitUpdate() {
        mExitUpdate = true;
    }

    /**
     * Keeps the entries whose hv, parsed as an int, passes isSameHardwareVersion against hVison.
     * Entries with an empty hv are dropped, and a non-numeric hv throws NumberFormatException.
     */
    public List<BLFwVersionInfo> filterVersionList(int hVison, List<BLFwVersionInfo> data)
            throws NumberFormatException {
        List<BLFwVersionInfo> hmlist = new ArrayList<>();
        for (BLFwVersionInfo info : data) {
            String strHv = info.getHv();
            if (!TextUtils.isEmpty(strHv)) {
                int hv = Integer.parseInt(strHv);
                if (isSameHardwareVersion(hVison, hv)) {
                    hmlist.add(info);
                }
            }
        }
        return hmlist;
    }

    /**
     * Linear scan for the numerically largest version; on a tie the earlier entry stays because
     * the test is strict. The list must be non-empty and every version numeric, or get(0) or
     * parseInt throws.
     */
    public BLFwVersionInfo isCloudMaxNewFwVersion(List<BLFwVersionInfo> data) {
        BLFwVersionInfo maxVersionInfo = data.get(0);
        for (BLFwVersionInfo info : data) {
            if (Integer.parseInt(info.getVersion()) > Integer.parseInt(maxVersionInfo.getVersion())) {
                maxVersionInfo = info;
            }
        }
        return maxVersionInfo;
    }

    /**
     * Matches when the cloud hardware version equals the current one with its last three or four
     * digits dropped. For example, current 12345 matches cloud 12 (12345/1000) or 1 (12345/10000),
     * but not 123.
     */
    public boolean isSameHardwareVersion(int currentHVision, int cfwHvision) {
        if (currentHVision / 1000 == cfwHvision || currentHVision / 10000 == cfwHvision) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the last three or four decimal digits agree. For example, 10045 and 20045 match on
     * 45 (mod 1000), while 10045 and 10046 do not.
     */
    public boolean isUpdateNewFwVersion(int newFwVersion, int currentFwVersion) {
        if (newFwVersion % 1000 == currentFwVersion % 1000 || newFwVersion % 10000 == currentFwVersion
                % 10000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param info
     * @return 查询固件版本号
     */
    public BLFirmwareVersionResult queryFwVersion(BLEndpointInfo info) {
        // An empty gateway id means the endpoint is reached directly; otherwise the gateway is
        // asked about its sub-device.
        return TextUtils.isEmpty(info.getGatewayId()) ? BLLet.Controller.queryFirmwareVersion(info.getEndpointId())
                :
                BLLet.Controller.devSubDevVersion(info.getGatewayId(), info.getEndpointId(), null);
    }

    /**
     * @param deviceInfo
     * @return 查询最新的固件版本号，可能会有网络问题
     */
    public BLFwVersionInfo queryNewFwVersion(BLEndpointInfo deviceInfo) {
        BLFirmwareVersionResult firmwareVersionResult = queryFwVersion(deviceInfo);
        return queryNewFwVersion(deviceInfo, firmwareVersionResult);
    }

    /**
     * @param deviceInfo
     * @param firmwareVersionResult
     * @return 查询最新的固件版本号，可能会有网络问题
     */
    public BLFwVersionInfo queryNewFwVersion(BLEndpointInfo deviceInfo,
            BLFirmwareVersionResult firmwareVersionResult) {

        // A missing or failed device query ends here, before any network request is made.
        if (firmwareVersionResult == null || !firmwareVersionResult.succeed()) {
            return null;
        }

        ParamGetFirmware paramGetFirmware = new ParamGetFirmware();
        paramGetFirmware.pid = deviceInfo.getProductId();
        paramGetFirmware.version = firmwareVersionResult.getVersion();
        // The country comes from the cached current family info, not from the device.
        paramGetFirmware.country = BLFamilyCacheHelper.curtFamilyInfo().getCountryCode();

        try {
            IEndpointFwVersionService service = IEndpointFwVersionService.Creator.newService(Boolean.FALSE);
            // execute() runs the Retrofit call synchronously, so this method has to run off the
            // Android main thread.
            Response<DataFwUpgrade> response = service.getFirmWareUpgradeInfo(paramGetFirmware).execute();
            if (response != null && response.isSuccessful()) {
                DataFwUpgrade rtdata = response.body();
                if (rtdata != null && rtdata.isSuccess() && !rtdata.getData().isEmpty()) {
                    List<BLFwVersionInfo> hmlist = rtdata.getData();
                    BLFwVersionInfo maxVersionInfo = isCloudMaxNewFwVersion(hmlist);
                    // Returns the cloud entry only when it is strictly newer. For example, device
                    // 10045 with cloud max 10046 returns the cloud entry. Non-numeric versions
                    // throw NumberFormatException, which is not caught here.
                    if (!maxVersionInfo.getVersion().equals(firmwareVersionResult.getVersion()) &&
                            Integer.parseInt(maxVersionInfo.getVersion()) > Integer
                                    .parseInt(firmwareVersionResult.getVersion())) {
                        return maxVersionInfo;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param deviceInfo
     * @param fwUrl
     * @return 更新固件版本号
     */
    public BLBaseResult updateFirmware(BLEndpointInfo deviceInfo, String fwUrl) {
        return TextUtils.isEmpty(deviceInfo.getGatewayId()) ? BLLet.Controller.updateFirmware(
                deviceInfo.getEndpointId(), fwUrl)
                : BLLet.Controller
                        .devSubDevUpgradeFirmware(deviceInfo.getGatewayId(), deviceInfo.getEndpointId(), fwUrl, null);
    }

    public BLFirmwareVersionResult updateFwVersion(BLEndpointInfo deviceInfo, BLFwVersionInfo mFwVersionInfo,
            long timeout) {

        // The start time is taken before the upgrade request, so the timeout also counts the time
        // that request takes.
        long time = System.currentTimeMillis();
        // Clears any earlier exit request, so a stale flag does not end this update at once.
        mExitUpdate = false;
        String fwUrl = AppServiceFactory.urlCorrect(mFwVersionInfo.getUrl());
        // The URL is switched to http. When hostInetAddress returns a non-empty string, every
        // occurrence of the host text is replaced with it.
        fwUrl = fwUrl.replace("https://", "http://");
        String host = BLUrlUtils.host(fwUrl);
        String hostAddress = BLUrlUtils.hostInetAddress(host);
        if(!TextUtils.isEmpty(hostAddress)){
            fwUrl = fwUrl.replace(host,hostAddress);
        }
        BLBaseResult systemUpgradeResult = updateFirmware(deviceInfo, fwUrl);
        // A null SDK result yields null. A failed one is copied into a version result that carries
        // only its status and message.
        if (systemUpgradeResult == null) {
            return null;
        }
        if (!systemUpgradeResult.succeed()) {
            BLFirmwareVersionResult result = new BLFirmwareVersionResult();
            result.setStatus(systemUpgradeResult.getStatus());
            result.setMsg(systemUpgradeResult.getMsg());
            return result;
        }
        while ((System.currentTimeMillis() - time) < timeout) {
            if (mExitUpdate) {
                break;
            }
            try {
                // Because the loop sleeps first, the first version check comes 3 seconds after the
                // request. An interrupt restores the interrupt flag and ends polling with null.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            BLFirmwareVersionResult firmwareVersionResult = queryFwVersion(deviceInfo);
            if (firmwareVersionResult == null) {
                continue;
            }
            // Success means the reported version shares its low three or four digits with the
            // target, per isUpdateNewFwVersion. A null query result is simply retried on the next
            // pass.
            if (firmwareVersionResult.succeed() && firmwareVersionResult.getVersion() != null &&
                    isUpdateNewFwVersion(Integer.parseInt(firmwareVersionResult.getVersion()),
                    Integer.parseInt(mFwVersionInfo.getVersion()))) {
                return firmwareVersionResult;
            }
        }
        return null;
    }

    /**
     * Same flow as updateFwVersion, but it uses the URL as given without urlCorrect, and treats
     * any reported version that differs from oldVersion as success.
     */
    public BLFirmwareVersionResult updateFwVersionByUrl(BLEndpointInfo deviceInfo, String fwUrl, String oldVersion,
                                                        long timeout) {

        long time = System.currentTimeMillis();
        mExitUpdate = false;

        fwUrl = fwUrl.replace("https://", "http://");
        String host = BLUrlUtils.host(fwUrl);
        String hostAddress = BLUrlUtils.hostInetAddress(host);
        if(!TextUtils.isEmpty(hostAddress)){
            fwUrl = fwUrl.replace(host,hostAddress);
        }

        BLBaseResult systemUpgradeResult = updateFirmware(deviceInfo, fwUrl);
        if (systemUpgradeResult == null) {
            return null;
        }
        if (!systemUpgradeResult.succeed()) {
            BLFirmwareVersionResult result = new BLFirmwareVersionResult();
            result.setStatus(systemUpgradeResult.getStatus());
            result.setMsg(systemUpgradeResult.getMsg());
            return result;
        }
        while ((System.currentTimeMillis() - time) < timeout) {
            if (mExitUpdate) {
                break;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            BLFirmwareVersionResult firmwareVersionResult = queryFwVersion(deviceInfo);
            if (firmwareVersionResult == null) {
                continue;
            }
            if (firmwareVersionResult.succeed() && firmwareVersionResult.getVersion() != null) {
                if (!firmwareVersionResult.getVersion().equals(oldVersion)) {
                    return firmwareVersionResult;
                }
            }
        }
        return null;
    }

}
