/*
 * Deploys and inspects services on an endpoint by writing and reading its private data through a
 * new EndpointServiceAPI per call, each under a fixed key: subservice_scan, package_list,
 * bwp_devlist and package_status. Payloads are built as fastjson objects and sent as JSON text.
 * Only the package version query goes to the cloud instead, through BWPService. No state is kept
 * between calls.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.service;

import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGInstallPackageInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultQueryIBGDeviceList;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultQueryIBGPackageVersion;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultDevicePrivateData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;

/**
 * Describe: 部署设备接口
 */
public class IBGService {

    public Observable<ResultAddDevicePrivateData> installDevice(BLEndpointInfo deviceInterface, String ipaddress, String servicename, HashMap<String, String> ext) {
        JSONObject param = new JSONObject();
        param.put("ipaddress", ipaddress);
        param.put("servicename", servicename);
        // ext entries are put after ipaddress and servicename, so an ext key with either name
        // replaces that argument; ext {"port":"80"} adds a port field. A null ext adds nothing.
        if (ext != null) {
            for (String key: ext.keySet()) {
                param.put(key,ext.get(key));
            }
        }
        return new EndpointServiceAPI().addDevicePrivateData("subservice_scan", deviceInterface, param.toJSONString());
    }

    /**
     * Builds a one-entry package list naming the service and version from packageInfo, with
     * createtype kit, restart true and an empty url; packageInfo must not be null.
     */
    public Observable<ResultAddDevicePrivateData> installServer(BLEndpointInfo deviceInterface, String pid, IBGInstallPackageInfo packageInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pid", pid);
        jsonObject.put("name", packageInfo.getServicename());
        jsonObject.put("ver", packageInfo.getVersion());
        jsonObject.put("createtype", "kit");
        jsonObject.put("restart", "true");
        jsonObject.put("url", "");

        JSONArray packageList = new JSONArray();
        packageList.add(jsonObject);

        JSONObject param = new JSONObject();
        param.put("package", packageList);
        return new EndpointServiceAPI().addDevicePrivateData("package_list", deviceInterface, param.toJSONString());
    }

    public Observable<ResultDevicePrivateData<ResultQueryIBGDeviceList>> queryDeviceList(BLEndpointInfo deviceInterface) {
        return new EndpointServiceAPI().queryDevicePrivateData("bwp_devlist", deviceInterface, ResultQueryIBGDeviceList.class);
    }

    public Observable<ResultQueryIBGPackageVersion> queryIBGServerVersion(String pid) {
        // Error toasts are off, and the kit create type matches what installServer sends.
        return BWPService.Creater.newService(false).ibgServerVersion(pid, "kit");
    }

    public Observable<ResultDevicePrivateData<JSONObject>> queryInstallServerList(BLEndpointInfo deviceInterface) {
        return new EndpointServiceAPI().queryDevicePrivateData("package_status", deviceInterface, JSONObject.class)
                .onErrorReturn(new Function<Throwable, ResultDevicePrivateData<JSONObject>>() {
                    @Override
                    @NonNull
                    public ResultDevicePrivateData<JSONObject> apply(@NonNull Throwable throwable) throws Exception {
                        ResultDevicePrivateData<JSONObject> data = new ResultDevicePrivateData<>();
                        data.setStatus(-4000);
                        return data;
                    }
                });

    }

    public Observable<ResultAddDevicePrivateData> setDeviceList(BLEndpointInfo deviceInterface, ResultQueryIBGDeviceList data) {
        // Serialises the whole object with fastjson under the same bwp_devlist key that
        // queryDeviceList reads.
        return new EndpointServiceAPI().addDevicePrivateData("bwp_devlist", deviceInterface, JSON.toJSONString(data));
    }
}
