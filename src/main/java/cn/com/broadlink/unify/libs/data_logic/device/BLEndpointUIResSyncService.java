/*
 * Downloads the UI script for each distinct product ID among the cached own and shared endpoints.
 * Once every download in the set has completed, it posts one MessageEndpointUiResInfo if the app
 * is in the foreground. mPidSet and mDownloadFinishCount are shared by both check methods and the
 * completion callback.
 */
package cn.com.broadlink.unify.libs.data_logic.device;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointUiResInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述: 同步设备UI资源的类
 */
public class BLEndpointUIResSyncService {

    public BLEndpointDataManager mEndpointDataManager;

    public HashSet<String>       mPidSet = new HashSet<>();

    public int                   mDownloadFinishCount;

    public BLEndpointUIResSyncService() {
        mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());
    }

    private void downLoadDevUiScript(final String pid) {
        ProductUIScriptManager.getInstance().downLoadDevUiScript(pid, new ProductUIScriptManager.DownLoadProgressListener() {
            @Override
            public void onProgress(String pid, float progress) {

            }

            @Override
            public void onCompleted(String pid, Boolean aBoolean) {
                // The Boolean passed in is ignored, so every completion counts toward the total.
                notifyResDownloadFinish();
            }
        });
    }

    private synchronized void notifyResDownloadFinish() {
        mDownloadFinishCount++;
        if (mDownloadFinishCount == mPidSet.size()) {
            if (BLAppUtils.isAppForeground()) {
                MessageEndpointUiResInfo messageEndpointUiRes = new MessageEndpointUiResInfo();
                EventBus.getDefault().post(messageEndpointUiRes);
            }
        }
    }

    public void checkEndpointResVersion(String pid) {
        // Example: with 3 IDs all done the count is 3. Re-checking a known ID drops the count to
        // 2, and its completion returns it to 3, so a post fires again. A new ID instead grows the
        // set to 4, and its completion brings the count to 4, which also posts.
        if (!mPidSet.add(pid)) {
            synchronized (this) {
                mDownloadFinishCount--;
            }
        }
        downLoadDevUiScript(pid);
    }

    public void checkEndpointResVersion() {
        // Only the counter is reset; mPidSet keeps IDs from earlier calls, so those are downloaded
        // again too. With no IDs at all, nothing is downloaded and nothing is posted.
        mDownloadFinishCount = 0;
        List<BLEndpointInfo> endpointInfos = mEndpointDataManager.endpointCacheList();
        for (BLEndpointInfo endpointInfo : endpointInfos) {
            mPidSet.add(endpointInfo.getProductId());
        }


        List<BLEndpointInfo> shareDevices = mEndpointDataManager.getCacheShareDeviceList(BLAccountCacheHelper.userInfo().getUserId());
        for (BLEndpointInfo shareDevice : shareDevices) {
            mPidSet.add(shareDevice.getProductId());
        }

        for (final String pid : mPidSet) {
            downLoadDevUiScript(pid);
        }
    }
}
