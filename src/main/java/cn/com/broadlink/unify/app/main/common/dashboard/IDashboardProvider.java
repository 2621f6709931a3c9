/*
 * Contract shared by the dashboard providers and by the delegate that routes between them: decide
 * whether a pid is supported, list its functions, give the status query to send, and parse a reply
 * into a DashboardShowStatus.
 */
package cn.com.broadlink.unify.app.main.common.dashboard;

import android.content.Context;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;

import java.util.HashMap;
import java.util.List;

abstract public class IDashboardProvider {

    public HashMap<String, DashboardShowStatus> mDidDashboardStatus  = new HashMap<>();

    abstract public DashboardShowStatus parseStatus(Context context, String pid, BLStdData data);

    abstract public boolean supportDashboard(String pid);

    abstract public List<String> dashboardFunc(String pid);

    abstract public BLStdControlParam getQueryStatusParam(String pid);

}
