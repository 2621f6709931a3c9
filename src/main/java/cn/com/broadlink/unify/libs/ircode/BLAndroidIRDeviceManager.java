package cn.com.broadlink.unify.libs.ircode;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.private_data.IPrivateDataService;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.unify.libs.private_data.data.ParamQueryPrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ParamUpdatePrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the phone's remotes (IR appliances and Roku devices) of each family in the cloud and in
 * the local store. Each device is one entry of the family's private data (tag "ir-device", key
 * familyId/deviceId) whose content holds the device with its key codes and channels; the local
 * store is written only after the cloud accepted a change.
 */
public class BLAndroidIRDeviceManager {

    public static final String MTAG_IR_DEVICE = "ir-device";

    private final DBIRCodeHelper mIrDBHelper = new DBIRCodeHelper();

    public DBIRCodeHelper getIrDBHelper() {
        return mIrDBHelper;
    }

    /**
     * Loads the family's devices from the cloud and replaces the family's local devices with them.
     * A failed request gives a result with status -3004 instead of an error.
     */
    public Observable<ResultPrivateDataInfo> irDeviceList(final String familyId, boolean showToastError) {
        ParamQueryPrivateData param = new ParamQueryPrivateData();
        param.setFamilyid(familyId);
        param.setMkeyid(familyId + "/");
        param.setMtag(MTAG_IR_DEVICE);
        return IPrivateDataService.Creater.newService(showToastError).privateDataQuery(familyId, param)
                .onErrorReturn(throwable -> {
                    ResultPrivateDataInfo result = new ResultPrivateDataInfo();
                    result.setStatus(-3004);
                    return result;
                }).map(result -> {
                    if (result.isSuccess()) {
                        List<IRDeviceInfo> devices = new ArrayList<>();
                        List<List<IRCodeFunctionInfo>> codes = new ArrayList<>();
                        List<List<IRChannelInfo>> channels = new ArrayList<>();
                        if (result.getData() != null) {
                            for (DataPrivateDataInfo data : result.getData()) {
                                JSONObject content = JSON.parseObject(data.getContent());
                                if (content == null || content.getJSONObject("device") == null) {
                                    continue;
                                }
                                IRDeviceInfo device = content.getObject("device", IRDeviceInfo.class);
                                device.setFamilyId(familyId);
                                devices.add(device);
                                codes.add(listOf(content, "codes", IRCodeFunctionInfo.class));
                                channels.add(listOf(content, "channels", IRChannelInfo.class));
                            }
                        }
                        mIrDBHelper.replaceFamilyDevices(familyId, devices, codes, channels);
                    }
                    return result;
                });
    }

    /**
     * Removes the device from the cloud, then from the local store.
     */
    public Observable<BaseResult> deleteDevice(final String deviceId) {
        IRDeviceInfo device = mIrDBHelper.getIrDeviceInfo(deviceId);
        String familyId = device != null ? device.getFamilyId() : null;
        ParamUpdatePrivateData param = new ParamUpdatePrivateData();
        param.setFamilyid(familyId);
        DataPrivateDataInfo data = new DataPrivateDataInfo();
        data.setMkeyid(familyId + "/" + deviceId);
        data.setMtag(MTAG_IR_DEVICE);
        param.getDatalist().add(data);
        return IPrivateDataService.Creater.newService(Boolean.TRUE).privateDataDelete(param).map(result -> {
            if (result.isSuccess()) {
                mIrDBHelper.deleteIrDevice(deviceId);
            }
            return result;
        });
    }

    /**
     * Saves a changed device (name, icon, order ...) keeping its codes and channels.
     */
    public Observable<Boolean> deviceInfoUpdate(IRDeviceInfo device) {
        return save(device, mIrDBHelper.queryCodeByDeviceId(device.getId()),
                mIrDBHelper.queryChannelInfoByDeviceId(device.getId()));
    }

    /**
     * Saves a device together with its codes and channels, as when it is added.
     */
    public Observable<Boolean> irDeviceUpdate(IRDeviceInfo device, List<IRCodeFunctionInfo> codeList,
                                              List<IRChannelInfo> channelList) {
        return save(device, codeList != null ? codeList : new ArrayList<>(),
                channelList != null ? channelList : new ArrayList<>());
    }

    /**
     * Adds the channel to the device or replaces the channel of the same id.
     */
    public Observable<Boolean> channelUpdate(IRDeviceInfo device, IRChannelInfo channel) {
        List<IRChannelInfo> channels = mIrDBHelper.queryChannelInfoByDeviceId(device.getId());
        int index = channels.indexOf(channel);
        if (index >= 0) {
            channels.set(index, channel);
        } else {
            channels.add(channel);
        }
        return save(device, mIrDBHelper.queryCodeByDeviceId(device.getId()), channels);
    }

    /**
     * Removes the channels from the device.
     */
    public Observable<Boolean> channelListDelete(IRDeviceInfo device, List<IRChannelInfo> deleteList) {
        List<IRChannelInfo> channels = mIrDBHelper.queryChannelInfoByDeviceId(device.getId());
        channels.removeAll(deleteList);
        return save(device, mIrDBHelper.queryCodeByDeviceId(device.getId()), channels);
    }

    /**
     * Gives the device a new channel list, as after choosing another provider (the device carries
     * the new provider).
     */
    public Observable<Boolean> changeDeviceChannel(IRDeviceInfo device, List<IRChannelInfo> channelList) {
        return save(device, mIrDBHelper.queryCodeByDeviceId(device.getId()),
                channelList != null ? channelList : new ArrayList<>());
    }

    private Observable<Boolean> save(final IRDeviceInfo device, final List<IRCodeFunctionInfo> codes,
                                     final List<IRChannelInfo> channels) {
        for (IRChannelInfo channel : channels) {
            channel.setDeviceId(device.getId());
        }
        for (IRCodeFunctionInfo code : codes) {
            code.setDeviceId(device.getId());
        }
        JSONObject content = new JSONObject();
        content.put("device", device);
        content.put("codes", codes);
        content.put("channels", channels);

        ParamUpdatePrivateData param = new ParamUpdatePrivateData();
        param.setFamilyid(device.getFamilyId());
        DataPrivateDataInfo data = new DataPrivateDataInfo();
        data.setMkeyid(device.getFamilyId() + "/" + device.getId());
        data.setMtag(MTAG_IR_DEVICE);
        data.setContent(JSON.toJSONString(content));
        param.getDatalist().add(data);
        return IPrivateDataService.Creater.newService(Boolean.TRUE).privateDataUpdate(param)
                .map(new Function<BaseResult, Boolean>() {
                    @Override
                    public Boolean apply(BaseResult result) {
                        return result.isSuccess() && mIrDBHelper.saveIrDevice(device, codes, channels);
                    }
                });
    }

    private static <T> List<T> listOf(JSONObject content, String key, Class<T> clazz) {
        List<T> list = content.getJSONArray(key) != null ? content.getJSONArray(key).toJavaList(clazz) : null;
        return list != null ? list : new ArrayList<T>();
    }
}
