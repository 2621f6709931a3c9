/*
 * Limits the base endpoint snapshot query helper to products that have a dashboard, and widens its
 * change test to cover the dashboard's own values. Listeners are registered, and changes reported,
 * only for pids that DashboardDelegate supports and that are not RM devices. A status counts as
 * changed when the base class says so or when any dashboard interface value differs from the
 * cached snapshot. The class also keeps a list of endpoints marked as timed out and reads integer
 * values such as pwr from the cached status.
 */
package cn.com.broadlink.unify.app.main.common;

import android.content.Context;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.main.common.dashboard.DashboardDelegate;
import cn.com.broadlink.unify.app.main.common.dashboard.DashboardProviderPwr;
import cn.com.broadlink.unify.app.main.common.dashboard.DashboardShowStatus;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.IEndpointSnapshotModel;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.snapshot.BLEndpointSnapshotQueryHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;

import java.util.ArrayList;
import java.util.List;

public class EndpointPwrStatusQueryHelper extends BLEndpointSnapshotQueryHelper {

    /**
     * Created on first use through double-checked locking; volatile so other threads see a fully
     * built instance.
     */
    public static volatile EndpointPwrStatusQueryHelper mInstance;
    /**
     * Endpoint ids passed to addTimeoutEndpoint; nothing in this class removes them, and the same
     * id can be added twice.
     */
    public List<String> mTimeoutEndpoints = new ArrayList<String>();
    public DashboardDelegate mDashboardDelegate = new DashboardDelegate();

    public EndpointPwrStatusQueryHelper() {
    }

    public static EndpointPwrStatusQueryHelper getInstance() {
        if (mInstance == null) {
            synchronized (EndpointPwrStatusQueryHelper.class) {
                if (mInstance == null) {
                    mInstance = new EndpointPwrStatusQueryHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void registerEndpointStatusListener(BLEndpointInfo endpointInfo,
            IEndpointSnapshotModel.IEndpointStatusChangerListener listener) {
        BLLogUtils.i("registerEndpointStatusListener:" + endpointInfo.getFriendlyName() + ":"
                     + supportShowStatus(endpointInfo.getProductId()));
        // For unsupported products the listener is not passed on to the base class, so the call
        // has no effect.
        if (supportShowStatus(endpointInfo.getProductId())) {
            super.registerEndpointStatusListener(endpointInfo, listener);
        }
    }

    @Override
    public void queryDeviceStatus() {
        super.queryDeviceStatus();
    }

    private boolean isRMDevice(String pid) {
        return EndpointProfileTools.isRMDevice(EndpointProfileTools.profileInfoByPid(pid));
    }

    @Override
    public boolean endpointStatusChange(BLEndpointInfo endpointInfo, BLStdData newStdData) {
        // Unsupported pids return false before the base class sees the data.
        String pid = endpointInfo.getProductId();
        if (!supportShowStatus(pid)) {
            return false;
        }

        // The base check runs first. Only when it reports no change are the dashboard interfaces
        // compared one by one, stopping at the first difference.
        boolean statusChange = super.endpointStatusChange(endpointInfo, newStdData);
        if (!statusChange) {
            List<String> itfList = mDashboardDelegate.dashboardFunc(pid);
            BLStdData cacheStatus = getCacheStatus(endpointInfo.getEndpointId());

            for (String itf : itfList) {
                if (valChange(newStdData, cacheStatus, itf)) {
                    statusChange = true;
                    break;
                }
            }
        }

        return statusChange;
    }

    /**
     * A value that appears where none was cached counts as a change, and two non-null values count
     * when they are not equal. A value that disappears does not count: cached pwr 1 with new pwr 0
     * is a change, but cached 1 with no new value is not.
     */
    private boolean valChange(BLStdData newStdData, BLStdData cacheStatus, String itf) {
        Object cacheStatusVal = EndpointControlDataUtils.checkOutItfValue(cacheStatus, itf);
        Object newStdDataVal = EndpointControlDataUtils.checkOutItfValue(newStdData, itf);

        if (cacheStatusVal == null && newStdDataVal != null) {
            return true;
        }

        if (cacheStatusVal != null && newStdDataVal != null) {
            if (!cacheStatusVal.equals(newStdDataVal)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Cached value of the pwr interface, or null when absent.
     */
    public Integer cacheStatusPwr(String endpointId) {
        return cacheStatus(endpointId, "pwr");
    }

    /**
     * Casts the cached value to Integer, so the key must hold an integer value; returns null when
     * the snapshot lacks the key.
     */
    public Integer cacheStatus(String endpointId, String key) {
        BLStdData cacheStatus = super.getCacheStatus(endpointId);
        Object itfValue = EndpointControlDataUtils.checkOutItfValue(cacheStatus, key);
        if (itfValue != null) {
            return (Integer) itfValue;
        }
        return null;
    }

    public void addTimeoutEndpoint(String endpointId) {
        mTimeoutEndpoints.add(endpointId);
    }

    public boolean isEndpointStatusTimeout(String endpointId) {
        return mTimeoutEndpoints.contains(endpointId);
    }

    /**
     * Checks only the power dashboard provider, unlike supportShowStatus, which asks the delegate
     * and excludes RM devices.
     */
    public boolean supportPwr(String pid) {
        return DashboardProviderPwr.getInstance().supportDashboard(pid);
    }

    public boolean supportShowStatus(String pid) {
        // RM devices are excluded first, whatever the delegate reports.
        if (isRMDevice(pid)) {
            return false;
        }
        return mDashboardDelegate.supportDashboard(pid);
    }

    public DashboardShowStatus getDashboardStatus(Context context, BLEndpointInfo endpointInfo) {
        String pid = endpointInfo.getProductId();
        // Turns this endpoint's cached snapshot into display state through the delegate for its
        // product.
        return mDashboardDelegate.parseStatus(context, pid, super.getCacheStatus(endpointInfo.getEndpointId()));
    }
}
