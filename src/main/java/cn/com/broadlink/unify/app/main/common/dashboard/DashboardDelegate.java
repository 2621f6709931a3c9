/*
 * Routes dashboard calls for a product pid to one of two singleton providers: the power provider
 * when the product profile lists a "pwr" interface, otherwise the sensor provider. dashboardFunc
 * and parseStatus make the same choice, so a pid with both a power interface and a sensor config
 * is shown as a power device, while supportDashboard accepts either. Every pid gets the same
 * device status query.
 */
package cn.com.broadlink.unify.app.main.common.dashboard;

import android.content.Context;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;

import java.util.List;

public class DashboardDelegate extends IDashboardProvider {

    public DashboardProviderPwr mDashboardProviderPwr;

    public DashboardProviderSensor mDashboardProviderSensor;

    public DashboardDelegate() {
        mDashboardProviderPwr = DashboardProviderPwr.getInstance();
        mDashboardProviderSensor = DashboardProviderSensor.getInstance();
    }

    @Override
    public List<String> dashboardFunc(String pid) {
        // A pid that neither provider supports falls through to the sensor provider, which returns
        // an empty list for it.
        if (mDashboardProviderPwr.supportDashboard(pid)) {
            return mDashboardProviderPwr.dashboardFunc(pid);
        } else {
            return mDashboardProviderSensor.dashboardFunc(pid);
        }
    }

    @Override
    public BLStdControlParam getQueryStatusParam(String pid) {
        return EndpointControlDataUtils.queryDeviceStatus();
    }

    @Override
    public DashboardShowStatus parseStatus(Context context, String pid, BLStdData data) {
        if (mDashboardProviderPwr.supportDashboard(pid)) {
            return mDashboardProviderPwr.parseStatus(context, pid, data);
        } else {
            return mDashboardProviderSensor.parseStatus(context, pid, data);
        }
    }

    @Override
    public boolean supportDashboard(String pid) {
        return mDashboardProviderPwr.supportDashboard(pid) || mDashboardProviderSensor.supportDashboard(pid);
    }
}
