/*
 * Singleton home service that owns the discoverers and runs them on each timer tick. onCreate
 * rebuilds the list with six discoverers. timerSchedule runs the ones enabled for the current
 * DiscoveryType, but only when a family is selected and the user is an admin, and it records each
 * one it ran. onDestroy destroys every discoverer that is enabled now or was run earlier. isStop
 * and DiscoveryPeriod gate the ticks: ONCE drops to SLEEP after one tick, and a tick within
 * DISCOVERY_PERIOD ms of the last run reports stopped.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.main.service.IHomeService;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;

import java.util.ArrayList;
import java.util.List;

public class DeviceDiscoveryService implements IHomeService {

    public static final String TAG = "DeviceDiscoveryService";

    public static volatile DeviceDiscoveryService mInstance;

    /**
     * SLEEP makes isStop return true, ONCE allows one tick and then switches to SLEEP, and PERIOD
     * stays active.
     */
    public enum DiscoveryPeriod {
        SLEEP, ONCE, PERIOD
    }

    /**
     * Minimum gap in milliseconds between runs, enforced by isStop.
     */
    public static final int DISCOVERY_PERIOD = 3000;

    /**
     * Double-checked locking on the volatile field gives callers of getInstance one shared
     * instance.
     */
    public static DeviceDiscoveryService getInstance() {
        if (mInstance == null) {
            synchronized (DeviceDiscoveryService.class) {
                if (mInstance == null) {
                    mInstance = new DeviceDiscoveryService();
                }
            }
        }

        return mInstance;
    }

    public List<IDiscoverDevice> mDiscoveryScheduleList;

    /**
     * Holds the discoverers run since the last onDestroy, so they are still destroyed after
     * mDiscoveryType changes and their enable check returns false.
     */
    private final List<IDiscoverDevice> mStartedList = new ArrayList<>();

    /**
     * A value of 0 means discovery has never run, and isStop then skips the time check.
     */
    public long mLastDiscoveryTime = 0;
    public DiscoveryPeriod mDiscoveryPeriod = DiscoveryPeriod.ONCE;
    public IDiscoverDevice.DiscoveryType mDiscoveryType = IDiscoverDevice.DiscoveryType.AUTO;

    public DeviceDiscoveryService() {
        mDiscoveryScheduleList = new ArrayList<>();
    }

    public void setDiscoveryPeriod(DiscoveryPeriod discoveryPeriod) {
        setDiscoveryPeriod(discoveryPeriod, null);
    }

    /**
     * A null type keeps the current one, so the single-argument overload changes only the period.
     */
    public void setDiscoveryPeriod(DiscoveryPeriod discoveryPeriod, IDiscoverDevice.DiscoveryType discoveryType) {
        this.mDiscoveryPeriod = discoveryPeriod;

        if (discoveryType != null) {
            this.mDiscoveryType = discoveryType;
        }
        BLLogUtils.d(TAG, "DiscoveryType -> " + this.mDiscoveryType + " , DiscoveryPeriod -> " + mDiscoveryPeriod.name());
    }

    /**
     * Example: with the last run at t=10000 and the clock at 11500, the gap of 1500 is less than
     * 3000, so isStop reports stopped. At 13500 it reports running unless the period is SLEEP.
     */
    @Override
    public boolean isStop() {
        boolean isStop = false;

        if (mLastDiscoveryTime != 0) {
            isStop |= System.currentTimeMillis() - mLastDiscoveryTime < DISCOVERY_PERIOD;
        }

        isStop |= mDiscoveryPeriod == DiscoveryPeriod.SLEEP;

        return isStop;
    }

    @Override
    public void onCreate(Context context) {
        BLLogUtils.d(TAG, "onCreate...");
        // Clearing first keeps a repeated onCreate from doubling the list.
        mDiscoveryScheduleList.clear();

        IDiscoverDevice discoverDevice = new DiscoverDeviceWiFi();
        mDiscoveryScheduleList.add(discoverDevice);

        discoverDevice = new DiscoverDeviceAp(context);
        mDiscoveryScheduleList.add(discoverDevice);

        discoverDevice = new DiscoverDeviceFastcon();
        mDiscoveryScheduleList.add(discoverDevice);

        discoverDevice = new DiscoverDeviceWhiteList();
        mDiscoveryScheduleList.add(discoverDevice);

        discoverDevice = new DiscoverDevice3rd();
        mDiscoveryScheduleList.add(discoverDevice);

        discoverDevice = new DiscoverDeviceBLE(context);
        mDiscoveryScheduleList.add(discoverDevice);
    }

    @Override
    public void onDestroy(Context context) {
        BLLogUtils.d(TAG, "onDestroy...");
        ProbeDeviceContainer.instance().clear();

        // Discoverers enabled for the current type, or run under any earlier type, are destroyed;
        // the others are left as they are.
        for (IDiscoverDevice discoverDevice : mDiscoveryScheduleList) {
            if (discoverDevice.enable(mDiscoveryType) || mStartedList.contains(discoverDevice)) {
                discoverDevice.destroy(context);
            }
        }
        mStartedList.clear();
    }

    @Override
    public void timerSchedule() {
        BLLogUtils.d(TAG, "setDiscoveryPeriod -> " + this.mDiscoveryPeriod.toString() + " " + "DiscoveryType ->" + mDiscoveryType.toString());

        // Without a current family nothing runs, and neither the timestamp nor the period changes,
        // so a pending ONCE request waits until a family is set.
        if (TextUtils.isEmpty(BLFamilyCacheHelper.curtFamilyID())){
            return;
        }

        // The timestamp is set before the admin check, so non-admins are throttled too.
        mLastDiscoveryTime = System.currentTimeMillis();

        if (BLUserPermissions.isAdmin()) {
            for (IDiscoverDevice discoverDevice : mDiscoveryScheduleList) {
                if (discoverDevice.enable(mDiscoveryType)) {
                    discoverDevice.discover();
                    if (!mStartedList.contains(discoverDevice)) {
                        mStartedList.add(discoverDevice);
                    }
                }
            }
        }

        // ONCE is used up on any tick that gets past the family check, even when a non-admin ran
        // nothing.
        if (mDiscoveryPeriod == DiscoveryPeriod.ONCE) {
            setDiscoveryPeriod(DiscoveryPeriod.SLEEP, mDiscoveryType);
        }
    }
}
