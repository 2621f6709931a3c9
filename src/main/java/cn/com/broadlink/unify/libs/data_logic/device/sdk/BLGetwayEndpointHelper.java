/*
 * Drives a gateway's sub-device management through BLLet.Controller. It starts and stops the
 * gateway's add mode, adds a sub-device with retries and then polls for the add result, deletes
 * sub-devices, and reads sub-device lists in pages of 5. The usual adding order is intoAddSubDev,
 * then one of the add methods; the polling add methods stop add mode themselves once the result
 * succeeds. The class holds no state besides its lazily created singleton.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.os.SystemClock;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLSubDevAddResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.sdk.result.controller.BLSubdevResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import java.util.List;

public class BLGetwayEndpointHelper {

    /**
     * Read by getInstance with double-checked locking; volatile so a fully built instance is seen
     * across threads.
     */
    public static volatile BLGetwayEndpointHelper mInstance;

    public static BLGetwayEndpointHelper getInstance() {
        if (mInstance == null) {
            synchronized (BLGetwayEndpointHelper.class) {
                if (mInstance == null) {
                    mInstance = new BLGetwayEndpointHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 进入添加子设备模式
     */
    public BLBaseResult intoAddSubDev(String gateway_id, String time) {

        BLBaseResult result = null;

        for (int i = 0; i < 3; i++) {
            result = BLLet.Controller.subDevScanStart(gateway_id, time);
            if (result.succeed()) {
                break;
            }
        }
        return result;
    }

    /**
     * 退出添加子设备模式
     */
    public BLBaseResult exitAddSubDev(String gateway_id) {
        return BLLet.Controller.subDevScanStop(gateway_id);
    }

    /**
     * 设置 添加 子设备给网关
     */
    public BLBaseResult addSubDevToGetway(String gateway_id, BLDNADevice endpoint) {

        BLSubdevResult Blbaseresult = null;

        for (int i = 0; i < 5; i++) {
            Blbaseresult = BLLet.Controller.subDevAdd(gateway_id, endpoint);

            BLLogUtils.i("addsubdevicestatus:" + Blbaseresult.getSubdevStatus());
            if (Blbaseresult.succeed() && Blbaseresult.getSubdevStatus() == 0) {
                break;
            }
        }

        // If the SDK call succeeded but the sub-device status is nonzero, that status is copied
        // into status, so callers see a nonzero status either way.
        if (Blbaseresult == null || !Blbaseresult.succeed() || Blbaseresult.getSubdevStatus() != 0) {
            if (Blbaseresult.succeed()) {
                Blbaseresult.setStatus(Blbaseresult.getSubdevStatus());
            }
            return Blbaseresult;
        }

        // Polls 40 times, 800 ms apart (about 32 s), sleeping before each query. Success requires
        // both sub-device status and download status to be 0. After the 40th poll, the result is
        // null.
        for (int i = 0; i < 40; i++) {
            SystemClock.sleep(800);
            BLSubDevAddResult subDevAddResult =
                    BLLet.Controller.devSubDevAddResultQuery(gateway_id, endpoint.getDid());
            if (subDevAddResult != null && subDevAddResult.succeed() &&
                    subDevAddResult.getSubdevStatus() == 0 && subDevAddResult.getDownload_status() == 0) {

                // Add mode is stopped only on success, before the query result is returned.
                BLLet.Controller.subDevScanStop(gateway_id);
                return subDevAddResult;
            }
        }

        return null;
    }

    /**
     * 设置 添加 子设备给网关
     *
     * @param timeout 超时时间 单位秒
     */
    public BLBaseResult addSubDevToGetway(String gateway_id, BLDNADevice endpoint, int timeout) {

        BLSubdevResult Blbaseresult = null;

        for (int i = 0; i < 5; i++) {
            Blbaseresult = BLLet.Controller.subDevAdd(gateway_id, endpoint);

            BLLogUtils.i("addsubdevicestatus:" + Blbaseresult.getSubdevStatus());
            if (Blbaseresult.succeed() && Blbaseresult.getSubdevStatus() == 0) {
                break;
            }
        }

        if (Blbaseresult != null && Blbaseresult.succeed() && Blbaseresult.getSubdevStatus() == 0) {

            long startTime = System.currentTimeMillis();

            while (System.currentTimeMillis() - startTime < timeout * 1000) {
                BLSubDevAddResult subDevAddResult =
                        BLLet.Controller.devSubDevAddResultQuery(gateway_id, endpoint.getDid());
                if (subDevAddResult != null && subDevAddResult.succeed() &&
                        subDevAddResult.getSubdevStatus() == 0 && subDevAddResult.getDownload_status() == 0) {
                    BLLet.Controller.subDevScanStop(gateway_id);
                    return subDevAddResult;
                }
                SystemClock.sleep(1000);
            }

            // If the time limit passes, a new result with status -4000 is returned instead of
            // null.
            BLBaseResult errorResult = new BLBaseResult();
            errorResult.setStatus(-4000);
            return errorResult;
        }

        // This is the same status copy as in the polling variant, for an add that the gateway
        // rejected.
        if (Blbaseresult.succeed()) {
            Blbaseresult.setStatus(Blbaseresult.getSubdevStatus());
        }
        return Blbaseresult;
    }

    /**
     * 设置添加子设备给网关，不等SDK广播子设备是否成功
     */
    public BLBaseResult addSubDevToGatewayNotQuery(String gateway_id, BLDNADevice endpoint) {

        BLSubdevResult Blbaseresult = null;

        for (int i = 0; i < 5; i++) {
            Blbaseresult = BLLet.Controller.subDevAdd(gateway_id, endpoint);

            BLLogUtils.i("addsubdevicestatus:" + Blbaseresult.getSubdevStatus());
            if (Blbaseresult.succeed() && Blbaseresult.getSubdevStatus() == 0) {
                break;
            }
        }

        if (Blbaseresult == null || !Blbaseresult.succeed() || Blbaseresult.getSubdevStatus() != 0) {
            if (Blbaseresult.succeed()) {
                Blbaseresult.setStatus(Blbaseresult.getSubdevStatus());
            }
        }

        return Blbaseresult;
    }

    /**
     * 从网关删除子设备
     */
    public BLBaseResult deleteSubDev(String gateway_id, String endpoint_id) {
        return BLLet.Controller.subDevDel(gateway_id, endpoint_id);
    }

    /**
     * 网关查询子设备列表
     */
    public BLSubDevListResult querySubDevList(String gateway_id) {
        // Any exception during paging gives null.
        try {
            BLSubDevListResult result = BLLet.Controller.devSubDevListQuery(gateway_id, 0, 5);

            // A failed, empty or missing first page is returned as it is, without paging.
            if(result == null || !result.succeed() || result.getData() == null ||
                    result.getData().getList() == null || result.getData().getList().isEmpty()){
                return result;
            }

            int totalCount = result.getData().getTotal();
            // If the first page already holds the total, no more requests are sent.
            if(result.getData().getList().size() >= totalCount) {
                return result;
            }

            do {
                // The next offset is the count already gathered. For example, with a total of 12,
                // requests go to offsets 5 and then 10.
                int begin = result.getData().getList().size();

                BLSubDevListResult tmpResult = null;
                // Each page gets up to three attempts.
                for (int i = 0; i < 3; i++) {
                    tmpResult = BLLet.Controller.devSubDevListQuery(gateway_id, begin, 5);

                    if (tmpResult == null || !tmpResult.succeed()) {
                        continue;
                    }

                    break;
                }

                // A page that fails or is empty ends paging, and the entries already gathered are
                // returned.
                if (tmpResult == null || !tmpResult.succeed() || tmpResult.getData() == null ||
                        tmpResult.getData().getList() == null || tmpResult.getData().getList().isEmpty()) {
                    BLLogUtils.i("querySubDevList stopped at:" + begin);
                    break;
                } else {
                    result.getData().getList().addAll(tmpResult.getData().getList());
                    result.getData().setIndex(tmpResult.getData().getIndex());
                }
            } while (result.getData().getList().size() < totalCount);

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 对外接口
     */
    public List<BLDNADevice> subDevList(String gateway_id) {
        // Returns null when the query fails or has no data; otherwise it returns the gathered
        // list.
        BLSubDevListResult result = querySubDevList(gateway_id);
        if (result != null && result.succeed() && result.getData() != null) {
            return result.getData().getList();
        }
        return null;
    }

    /**
     * Pages through the new-sub-device list for nid, 5 per page, at fixed offsets rather than at
     * the count gathered so far.
     */
    public BLSubDevListResult queryNewSubDevList(String gateway_id, String nid) {
        BLSubDevListResult result = BLLet.Controller.devSubDevNewListQuery(gateway_id, nid, 0, 5);

        if(result == null || !result.succeed() || result.getData() == null ||
                result.getData().getList() == null) {
            return result;
        }

        int totalCount = result.getData().getTotal();
        // A total of 5 or fewer needs only the first page.
        if (totalCount <= 5){
            return result;
        }
        // This counts the pages after the first. For a total of 12: 12/5 = 2 with remainder 2, so
        // offsets 5 and 10. For a total of 10: 2 with remainder 0, reduced to 1, so only offset 5.
        int pageCount = totalCount / 5;
        int remainder = totalCount % 5;
        if(remainder == 0){
            pageCount -= 1;
        }

        for (int i = 0; i < pageCount; i++) {
            BLSubDevListResult subResult = BLLet.Controller.devSubDevNewListQuery(gateway_id, nid, (i + 1) * 5, 5);
            // A failed page is skipped without a retry, so its entries are absent from the merged
            // list while later pages are still added.
            if(subResult == null || !subResult.succeed() || subResult.getData() == null ||
                    subResult.getData().getList() == null) {
                continue;
            }
            result.getData().getList().addAll(subResult.getData().getList());
        }

        return result;
    }
}
