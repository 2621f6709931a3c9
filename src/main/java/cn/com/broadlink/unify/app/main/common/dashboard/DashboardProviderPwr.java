/*
 * Shows a device's on/off state on the dashboard for products whose profile lists the "pwr"
 * interface. supportDashboard checks the first suid's interface list, dashboardFunc reports just
 * "pwr", and parseStatus turns the pwr value of a status reply into a power icon, the raw value
 * and a child lock flag read from params whose name contains "childlock". The instance is a lazily
 * created process-wide singleton.
 */
package cn.com.broadlink.unify.app.main.common.dashboard;

import android.content.Context;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

import java.util.ArrayList;
import java.util.List;

public class DashboardProviderPwr extends IDashboardProvider {

    public static final String FUNC_PWR        = "pwr";

    public static volatile DashboardProviderPwr mInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static DashboardProviderPwr getInstance() {
        if (mInstance == null) {
            synchronized (DashboardProviderPwr.class) {
                if (mInstance == null) {
                    mInstance = new DashboardProviderPwr();
                }
            }
        }
        return mInstance;
    }

    @Override
    public List<String> dashboardFunc(String pid) {
        ArrayList<String> list = new ArrayList<>();
        list.add(FUNC_PWR);
        return list;
    }

    @Override
    public BLStdControlParam getQueryStatusParam(String pid) {
        return EndpointControlDataUtils.queryDeviceStatus();
    }

    @Override
    public DashboardShowStatus parseStatus(Context context, String pid, BLStdData data) {

        // A reply without a pwr value yields null, so the caller gets no status; the cast expects
        // the value to be an Integer.
        Integer val = (Integer) EndpointControlDataUtils.checkOutItfValue(data, FUNC_PWR);

        if (val != null) {
            DashboardShowStatus status = new DashboardShowStatus();
            status.setIcon("drawable://" + (val == 1 ?
                    R.drawable.selector_main_device_power_on_icon :
                    R.drawable.selector_main_device_power_off_icon));
            status.setChildlock(isChildLock(data));
            status.setFuncVal(val);
            return status;
        } else {
            return null;
        }
    }

    @Override
    public boolean supportDashboard(String pid) {
        return supportFunction(pid, FUNC_PWR);
    }

    private boolean supportFunction(String pid, String intfName) {
        BLProductProfileInfo productProfile = EndpointProfileTools.profileInfoByPid(pid);
        // Only the first suid is inspected; a missing profile or an empty suid list means
        // unsupported.
        return productProfile != null && productProfile.getSuids() != null && productProfile.getSuids().size() > 0 &&
                productProfile.getSuids().get(0).getIntfsList().contains(intfName);
    }

    // True as soon as any child lock parameter reports the value 1
    private boolean isChildLock(BLStdData status) {
        boolean isChildLock = false;
        if (status != null) {
            for (int i = 0; i < status.getParams().size(); i++) {
                String param = status.getParams().get(i);
                if (param.contains("childlock")) {
                    // Values are matched to params by index, so getVals must line up with
                    // getParams.
                    List<BLStdData.Value> vals = status.getVals().get(i);
                    if (vals != null && !vals.isEmpty() && ((Integer) vals.get(0).getVal()).equals(1)) {
                        isChildLock = true;
                        break;
                    }
                }
            }
        }
        return isChildLock;
    }

}
