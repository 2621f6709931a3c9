/*
 * Picks the family's endpoints whose product id is in SUPPORT_PID and caches them, newest first,
 * in mSupportDeviceList. initDevice rebuilds that cache from HomeFamilyDataModel and reports
 * whether any supported device was found, while getDeviceList returns the same list object, not a
 * copy.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TvGuideDeviceManger {

    public static final String[] SUPPORT_PID = {
            "000000000000000000000000b8090100",
            "000000000000000000000000b9090100"
    };


    public static volatile TvGuideDeviceManger mInstance;

    public static TvGuideDeviceManger getInstance() {
        if (mInstance == null) {
            synchronized (TvGuideDeviceManger.class) {
                if (mInstance == null) {
                    mInstance = new TvGuideDeviceManger();
                }
            }
        }
        return mInstance;
    }

    /**
     * Exact string match; a null pid matches nothing, since equals with null returns false.
     */
    public static boolean supportDevice(String pid) {
        for (String id : SUPPORT_PID) {
            if(id.equals(pid)) return true;
        }
        return false;
    }

    public List<BLEndpointInfo> mSupportDeviceList = new ArrayList<>();

    public List<BLEndpointInfo> getDeviceList() {
        return mSupportDeviceList;
    }

    public boolean initDevice() {

        List<BLEndpointInfo> supportList = new ArrayList<>();
        List<BLEndpointInfo> familyDevices = HomeFamilyDataModel.getInstance().getEndpointList();
        for (BLEndpointInfo ifttDevice : familyDevices) {
            if (supportDevice(ifttDevice.getProductId())) {
                supportList.add(ifttDevice);
            }
        }
        // newest devices first
        Collections.sort(supportList, (o1, o2) -> {
            // Create times are parsed as yyyy-MM-dd HH:mm:ss, and comparing o2 to o1 puts later
            // times first. If either string fails to parse, the pair is treated as equal.
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date o1Time = dfs.parse(o1.getCreateTime());
                Date o2Time = dfs.parse(o2.getCreateTime());
                return Long.compare(o2Time.getTime(), o1Time.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
        // The list object is cleared and refilled rather than replaced, so anyone holding the list
        // from getDeviceList sees the new contents.
        mSupportDeviceList.clear();
        mSupportDeviceList.addAll(supportList);

        return !mSupportDeviceList.isEmpty();
    }
}
