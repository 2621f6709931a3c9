/*
 * Sorts devices into display groups defined by the asset main/group_config.json and builds the
 * grouped lists a device screen can show. A single lazily created instance holds a
 * product-id-to-group map, while the parsed group list is static and loaded on first use.
 * deviceGroupInfo decides one device's group; the map and list methods call it for each device and
 * keep groups in the order their first device appears.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceGroupHelper {
    /**
     * Parsed once and then shared by every lookup; it stays null if the asset text is empty, and
     * deviceGroupInfo needs it non-null and non-empty.
     */
    public static List<DeviceGroupInfo> mGroupList;
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    public static volatile DeviceGroupHelper mInstance;

    /**
     * Records the latest group chosen for each product id; a later lookup for the same id
     * overwrites the entry.
     */
    public HashMap<String, DeviceGroupInfo> mPidGroupMap = new HashMap<>();

    public static DeviceGroupHelper getInstance() {
        if(mInstance == null){
            synchronized (DeviceGroupHelper.class){
                if(mInstance == null){
                    mInstance = new DeviceGroupHelper();
                }
            }
        }
        return mInstance;
    }

    private void initDefaultGroups(){
        // Only the first call reads and parses the asset; later calls reuse the static list.
        if (mGroupList == null) {
            String groupConfig = BLFileUtils.readAssetsFile(BLAppUtils.getApp(), "main/group_config.json");

            if (!TextUtils.isEmpty(groupConfig)) {
                mGroupList = JSON.parseArray(groupConfig, DeviceGroupInfo.class);
            }
        }
    }

    public DeviceGroupInfo deviceGroupInfo(BLEndpointInfo deviceInfo){
        initDefaultGroups();

        BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(deviceInfo.getProductId());
        boolean naSaId = false;
        String srv = null;
        // Without a product profile, srv stays null and naSaId stays false, so the gateway rule
        // cannot match this device.
        if (productProfileInfo != null) {
            srv = EndpointProfileTools.getDevCategory(productProfileInfo.getSrvs());
            // Any product whose profile has a non-empty protocol satisfies the gateway rule.
            naSaId = (productProfileInfo.getProtocol() != null && !productProfileInfo.getProtocol().isEmpty());
        }
        // Groups are tried in file order and the first match wins, e.g. a product matched by both
        // a gateway group and a later pid group lands in whichever comes first in the file.
        for(DeviceGroupInfo groupinfo: mGroupList){
            if ((groupinfo.isGateway() && naSaId) || groupinfo.getPids().contains(deviceInfo.getProductId()) || groupinfo.getSrvs().contains(srv)) {
                mPidGroupMap.put(deviceInfo.getProductId(), groupinfo);
                return groupinfo;
            }
        }
        // Devices matching no group fall into the last configured group
        DeviceGroupInfo defaultGroupInfo = mGroupList.get(mGroupList.size() - 1);
        mPidGroupMap.put(deviceInfo.getProductId(), defaultGroupInfo);

        return defaultGroupInfo;
    }

    public LinkedHashMap<String, DeviceGroupInfo> deviceGroupMap(List<BLEndpointInfo> devicesList){
        // Keyed by group name in a LinkedHashMap: the first device of each group fixes its
        // position and later ones only replace the value, e.g. devices in groups A, B, A give A
        // then B.
        LinkedHashMap<String, DeviceGroupInfo> groupList = new LinkedHashMap<>();

        for(int i = 0; i < devicesList.size(); i ++){
            BLEndpointInfo deviceInfo = devicesList.get(i);
            DeviceGroupInfo groupInfo = deviceGroupInfo(deviceInfo);
            groupList.put(groupInfo.getName(), groupInfo);
        }

        return groupList;
    }

    public List<DeviceGroupInfo> deviceGroupList(List<BLEndpointInfo> devicesList){

        // Sorts the caller's list in place by ascending extend-info order, which also changes the
        // order later calls see; every device needs non-null extend info.
        Collections.sort(devicesList, new Comparator<BLEndpointInfo>() {
            @Override
            public int compare(BLEndpointInfo o1, BLEndpointInfo o2) {
                BLEndpointExtendInfo infoo1 = o1.getExtendInfo();
                BLEndpointExtendInfo infoo2 = o2.getExtendInfo();
                return Integer.compare(infoo1.getOrder(), infoo2.getOrder());
            }
        });

        List<DeviceGroupInfo> groupList = new ArrayList<DeviceGroupInfo>();

        LinkedHashMap<String, DeviceGroupInfo> groupMap = deviceGroupMap(devicesList);

        Iterator<Map.Entry<String, DeviceGroupInfo>> it = groupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DeviceGroupInfo> entry = it.next();
            groupList.add(entry.getValue());
        }

        return groupList;
    }
    /**
     * Matches by group name rather than object identity, and re-runs the group lookup for every
     * device.
     */
    public List<BLEndpointInfo> groupDeviceList(List<BLEndpointInfo> devicesList, DeviceGroupInfo info){
        List<BLEndpointInfo> list = new ArrayList<BLEndpointInfo>();

        if(devicesList == null){
            return list;
        }

        for(int i = 0; i < devicesList.size(); i++){
            BLEndpointInfo deviceInfo = devicesList.get(i);
            DeviceGroupInfo groupInfo = deviceGroupInfo(deviceInfo);
            if(groupInfo.getName().equals(info.getName())){
                list.add(deviceInfo);
            }
        }

        return list;
    }
    /**
     * Flattens into one list of group headers each followed by its devices, e.g. d1 in A, d2 in B,
     * d3 in A give [A, d1, d3, B, d2]; unlike deviceGroupList, the input is not sorted here.
     */
    public List<Object> groupDeviceList(List<BLEndpointInfo> devicesList){
        List<Object> list = new ArrayList<Object>();

        if(devicesList == null){
            return list;
        }

        LinkedHashMap<String, DeviceGroupInfo> groupMap = deviceGroupMap(devicesList);

        Iterator<Map.Entry<String, DeviceGroupInfo>> it = groupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DeviceGroupInfo> entry = it.next();
            DeviceGroupInfo groupinfo = entry.getValue();
            // Scans the full device list once per group, so the work grows with groups times
            // devices.
            List<BLEndpointInfo> subList = groupDeviceList(devicesList, groupinfo);
            list.add(groupinfo);
            list.addAll(subList);
        }

        return list;
    }

}
