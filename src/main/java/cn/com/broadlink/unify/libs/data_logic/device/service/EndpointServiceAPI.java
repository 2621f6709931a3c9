/*
 * Builds request bodies for the endpoint cloud service and returns the service's Observables. The
 * calls cover virtual ids, adding, deleting, listing and editing endpoints, and reading or writing
 * per-device private data. Each call gets a service from IEndpointService.Creater: true by
 * default, the caller's flag for endpointList, false for private-data writes and the token-taking
 * query, and no flag for the generic query. Attribute edits all go through modifyEndpointInfo with
 * named attributes. The cookie-based private-data calls need a token that getToken derives from
 * the endpoint id and the cookie's AES key and terminal id.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointCookieInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataGetVirtualId;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamAddDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamAddEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamDeleteEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetVirtualId;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamModifyEndpointAttrs;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQueryDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQueryEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamUpdateEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.QueryDevicePrivateDataResult;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class EndpointServiceAPI {

    /**
     * Shorthand used by most calls; the true flag is passed straight to
     * IEndpointService.Creater.newService.
     */
    private IEndpointService endpointService () {
        return endpointService(true);
    }

    private IEndpointService endpointService (boolean isTry) {
        return IEndpointService.Creater.newService(isTry);
    }

    /**
     * 获取虚拟设备id
     *
     * @param type      设备类型标志
     * @param productId 产品id
     */
    public Observable<BaseDataResult<DataGetVirtualId>> getVirtualid (int type, String productId) {
        ParamGetVirtualId param = new ParamGetVirtualId();
        param.setDevicetypeFlag(type);
        param.setProductId(productId);
        return endpointService().getVirtualid(param);
    }

    /**
     * 向服务端添加设备
     *
     * @param familyId
     * @param infoList
     *
     * @return
     */
    public Observable<ResultAddEndpoint> addEndpointList (String familyId, List<BLEndpointInfo> infoList) {
        ParamAddEndpoint param = new ParamAddEndpoint();
        // A null infoList fails here with a NullPointerException; an empty one sends a request
        // with no endpoints.
        param.getEndpoints().addAll(infoList);
        return endpointService().addEndpointList(familyId, param);
    }

    /**
     * 向服务端删除设备
     *
     * @param familyId
     * @param deviceId 删除的设备id
     *
     * @return
     */
    public Observable<BaseDataResult> deleteEndpoint (String familyId, String deviceId) {
        // The delete request wraps a single endpoint id, so removing several endpoints takes one
        // call each.
        ParamDeleteEndpoint.DeleteEndpointInfo endpoint = new ParamDeleteEndpoint.DeleteEndpointInfo();
        endpoint.setEndpointId(deviceId);
        ParamDeleteEndpoint param = new ParamDeleteEndpoint();
        param.setEndpoint(endpoint);
        return endpointService().deleteEndpoint(familyId, param);
    }

    /**
     * 根据家庭id获取设备列表
     *
     * @param familyId 家庭id
     *
     * @return
     */
    public Observable<BaseDataResult<DataEndpointList>> endpointList (String familyId, ParamQueryEndpointList param, boolean isTryy) {
        // The caller chooses the flag here, unlike the other calls, which fix it.
        return endpointService(isTryy).endpointList(familyId, param);
    }

    /**
     * 修改设备全部属性
     *
     * @param familyId 家庭id
     * @param endpoint 设备信息
     *
     * @return
     */
    public Observable<BaseDataResult> modifyEndpointAllAttributeInfo (String familyId, BLEndpointInfo endpoint) {
        // Sends the whole BLEndpointInfo through the same modifyEndpointInfo call that the
        // single-attribute edits below use, only with a different param type.
        ParamUpdateEndpoint param = new ParamUpdateEndpoint();
        param.setEndpoint(endpoint);
        IEndpointService service = endpointService();
        return service.modifyEndpointInfo(familyId, param);
    }

    /**
     * 修改设备分组
     *
     * @param familyId 家庭id
     * @param vGroup   组id
     *
     * @return
     */
    public Observable<BaseDataResult> modifyEndpointGroup (String familyId, String deviceId, String vGroup) {
        ParamModifyEndpointAttrs param = new ParamModifyEndpointAttrs();
        ParamModifyEndpointAttrs.EndpointInfo  endpoint  = new ParamModifyEndpointAttrs.EndpointInfo();
        endpoint.setEndpointId(deviceId);
        // The change goes up as one attribute named vGroup on one endpoint; the room and name
        // edits below follow the same shape.
        ParamModifyEndpointAttrs.EndpointInfo.Attribute<String> idAttribute = new ParamModifyEndpointAttrs.EndpointInfo.Attribute<>();
        idAttribute.setAttributeName("vGroup");
        idAttribute.setAttributeValue(vGroup);
        endpoint.getAttributes().add(idAttribute);
        param.getEndpoints().add(endpoint);
        return endpointService().modifyEndpointInfo(familyId, param);
    }

    /**
     * 修改设备房间
     *
     * @param familyId 家庭id
     * @param roomId   房间id
     *
     * @return
     */
    public Observable<BaseDataResult> modifyEndpointRoom (String familyId, String deviceId, String roomId) {
        ParamModifyEndpointAttrs param = new ParamModifyEndpointAttrs();
        ParamModifyEndpointAttrs.EndpointInfo  endpoint  = new ParamModifyEndpointAttrs.EndpointInfo();
        endpoint.setEndpointId(deviceId);
        ParamModifyEndpointAttrs.EndpointInfo.Attribute<String> idAttribute = new ParamModifyEndpointAttrs.EndpointInfo.Attribute<>();
        // Same one-attribute request as modifyEndpointGroup, with the attribute named roomId.
        idAttribute.setAttributeName("roomId");
        idAttribute.setAttributeValue(roomId);
        endpoint.getAttributes().add(idAttribute);
        param.getEndpoints().add(endpoint);
        return endpointService().modifyEndpointInfo(familyId, param);
    }

    /**
     * 修改设备名称
     *
     * @param familyId 家庭id
     * @param name     设备名称
     *
     * @return
     */
    public Observable<BaseDataResult> modifyEndpointName (String familyId, String deviceId, String name) {
        ParamModifyEndpointAttrs param = new ParamModifyEndpointAttrs();
        ParamModifyEndpointAttrs.EndpointInfo endpoint = new ParamModifyEndpointAttrs.EndpointInfo();
        endpoint.setEndpointId(deviceId);
        ParamModifyEndpointAttrs.EndpointInfo.Attribute<String> idAttribute = new ParamModifyEndpointAttrs.EndpointInfo.Attribute<>();
        // The new name travels as the friendlyName attribute.
        idAttribute.setAttributeName("friendlyName");
        idAttribute.setAttributeValue(name);
        endpoint.getAttributes().add(idAttribute);
        param.getEndpoints().add(endpoint);
        return endpointService().modifyEndpointInfo(familyId, param);
    }

    /**
     * 修改设备排序
     *
     * @param familyId 家庭id
     *
     * @return
     */
    public Observable<BaseDataResult> modifyEndpointOrder (String familyId, List<BLEndpointInfo> endpoints) {
        ParamModifyEndpointAttrs param = new ParamModifyEndpointAttrs();
        // Each endpoint adds its own entry with two attributes, order and extend, so all positions
        // are saved in one request; an empty list sends no entries.
        for (BLEndpointInfo endpointInfo : endpoints) {
            ParamModifyEndpointAttrs.EndpointInfo              info           = new ParamModifyEndpointAttrs.EndpointInfo();
            info.setEndpointId(endpointInfo.getEndpointId());
            ParamModifyEndpointAttrs.EndpointInfo.Attribute<Integer> orderAttribute = new ParamModifyEndpointAttrs.EndpointInfo.Attribute<>();
            orderAttribute.setAttributeName("order");
            // The order value is sent as an Integer attribute, while extend goes as a String.
            orderAttribute.setAttributeValue(endpointInfo.getOrder());
            ParamModifyEndpointAttrs.EndpointInfo.Attribute<String> extendAttribute = new ParamModifyEndpointAttrs.EndpointInfo.Attribute<>();
            extendAttribute.setAttributeName("extend");
            extendAttribute.setAttributeValue(endpointInfo.getExtend());
            info.getAttributes().add(orderAttribute);
            info.getAttributes().add(extendAttribute);
            param.getEndpoints().add(info);
        }
        return endpointService().modifyEndpointInfo(familyId, param);
    }

    public <T> Observable<ResultDevicePrivateData<T>> queryDevicePrivateData (String mtag, BLEndpointInfo endpoint, Class<T> clazz) {
        // Parses the cookie string into the AES key and terminal id that getToken needs.
        BLEndpointCookieInfo cookie = EndpointUtils.endpointCookieInfo(endpoint.getCookie());
        ParamQueryDevicePrivateData param = new ParamQueryDevicePrivateData();
        ArrayList<ParamQueryDevicePrivateData.DeviceInfo> devList    = new ArrayList<>();
        ParamQueryDevicePrivateData.DeviceInfo            deviceInfo = new ParamQueryDevicePrivateData.DeviceInfo();
        List<String>                                      mtagList   = new ArrayList<>();
        // Only one tag and one device are queried, which is why the mapping below reads just the
        // first device and its first data item.
        mtagList.add(mtag);
        deviceInfo.setMtagList(mtagList);
        deviceInfo.setDid(endpoint.getEndpointId());
        deviceInfo.setPid(endpoint.getProductId());
        deviceInfo.setToken(getToken(endpoint.getEndpointId(), cookie.getAeskey(), cookie.getTerminalid()));
        devList.add(deviceInfo);
        param.setDevList(devList);
        // Uses the no-argument newService, unlike the other calls, which pass a flag.
        IEndpointService service = IEndpointService.Creater.newService();
        return service.queryDevicePrivateData(endpoint.getEndpointId(), param).map(new Function<QueryDevicePrivateDataResult, ResultDevicePrivateData<T>>() {

            @NonNull
            @Override
            public ResultDevicePrivateData<T> apply (@NonNull QueryDevicePrivateDataResult result) throws Exception {
                ResultDevicePrivateData<T> privateData = new ResultDevicePrivateData<>();
                // Status is copied whatever the outcome; data is set only when the first device's
                // first item has non-empty content.
                privateData.setStatus(result.getStatus());
                // A failed result, null data or an empty list each yield a result carrying only
                // the status.
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    List<QueryDevicePrivateDataResult.DevicePrivateData> list = result.getData();
                    QueryDevicePrivateDataResult.DevicePrivateData       data = list.get(0);
                    if (data.getDataList() != null && data.getDataList().size() > 0) {
                        List<QueryDevicePrivateDataResult.DeviceData> dataList = data.getDataList();
                        QueryDevicePrivateDataResult.DeviceData       deviceData  = dataList.get(0);
                        if (!TextUtils.isEmpty(deviceData.getData())) {
                            try {
                                // The stored content is Base64 text of JSON, matching what
                                // addDevicePrivateData writes. A decode or parse failure is
                                // printed and leaves data unset rather than failing the stream.
                                privateData.setData(JSON.parseObject(BLEncryptUtils.base64decode(deviceData.getData()), clazz));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return privateData;
            }
        });
    }

    /**
     * 获取加密token
     *
     * @param did
     * @param aesKey
     * @param terminalid
     *
     * @return
     */
    private String getToken (String did, String aesKey, int terminalid) {
        // Returns null when aesKey is empty or did is null, and that null is then sent as the
        // token.
        String token = null;
        if (!TextUtils.isEmpty(aesKey) && did != null) {
            // did is read as hex and hashed with MD5, giving the 16 bytes used for the second part
            // of the token.
            byte[] HashDid  = BLEncryptUtils.md5(BLConvertUtils.hexStr2Bytes(did));
            byte[] HashKey  = BLConvertUtils.hexStr2Bytes(aesKey);
            // The terminal id is written as at least two decimal digits and that text is read as
            // hex; for terminalid 1 this gives "01", one byte 0x01, so head becomes 01 00 00 00.
            byte[] tidBytes = BLConvertUtils.hexStr2Bytes(String.format("%02d", terminalid));
            byte[] head     = new byte[4];
            // Copies the terminal-id bytes to the front of head; unused positions stay zero.
            for (int i = 0; i < tidBytes.length; i++) {
                head[i] = tidBytes[i];
            }
            // Token layout is 4 head bytes then 16 bytes of MD5(did) XOR key, 20 bytes in all;
            // aesKey must decode to at least 16 bytes for the loop below.
            byte[] tokenBytes = new byte[4 + 16];
            int    i;
            for (i = 0; i < head.length; i++) {
                tokenBytes[i] = head[i];
            }
            // Continues from i = 4, so tokenBytes[4] = HashDid[0] ^ HashKey[0] through
            // tokenBytes[19] = HashDid[15] ^ HashKey[15].
            while (i < 4 + 16) {
                tokenBytes[i] = (byte) (HashDid[(i - 4)] ^ HashKey[(i - 4)]);
                i++;
            }
            // Hex-encoded so the token fits in the request body.
            token = BLConvertUtils.bytes2HexStr(tokenBytes);
        }

        return token;
    }

    public Observable<ResultAddDevicePrivateData> addDevicePrivateData (String cid, BLEndpointInfo endpoint, String content) {
        // Same cookie-to-token path as the generic query, so both send the same token for one
        // endpoint.
        BLEndpointCookieInfo cookie = EndpointUtils.endpointCookieInfo(endpoint.getCookie());
        List<ParamAddDevicePrivateData> paramList = new ArrayList<>(); //设备列表
        ParamAddDevicePrivateData       param     = new ParamAddDevicePrivateData();
        param.setDid(endpoint.getEndpointId());
        param.setPid(endpoint.getProductId());
        param.setToken(getToken(endpoint.getEndpointId(), cookie.getAeskey(), cookie.getTerminalid()));
        List<ParamAddDevicePrivateData.DeviceData> dataList   = new ArrayList<>();
        ParamAddDevicePrivateData.DeviceData       deviceData = new ParamAddDevicePrivateData.DeviceData();
        // Content goes up as Base64 under the caller's tag cid, the encoding the generic
        // queryDevicePrivateData decodes.
        deviceData.setData(BLEncryptUtils.base64Encode(content));
        deviceData.setMtag(cid);
        deviceData.setValidTime(-1);
        dataList.add(deviceData);
        param.setDataList(dataList);
        paramList.add(param);
        // Unlike the generic query, this write uses the false flag and sends a list holding the
        // one device.
        return endpointService(false).addDevicePrivateData(endpoint.getEndpointId(), paramList);
    }

    /**
     * Overload for callers that already hold a token; it always asks for the dev_whitelist tag and
     * returns the raw result without decoding.
     */
    public Observable<QueryDevicePrivateDataResult> queryDevicePrivateData (String endpointId, String productId, String token) {
        ParamQueryDevicePrivateData param = new ParamQueryDevicePrivateData();
        ArrayList<ParamQueryDevicePrivateData.DeviceInfo> devList    = new ArrayList<>();
        ParamQueryDevicePrivateData.DeviceInfo            deviceInfo = new ParamQueryDevicePrivateData.DeviceInfo();
        List<String>                                      mtagList   = new ArrayList<>();
        mtagList.add("dev_whitelist");
        deviceInfo.setMtagList(mtagList);
        deviceInfo.setDid(endpointId);
        deviceInfo.setPid(productId);
        deviceInfo.setToken(token);
        devList.add(deviceInfo);
        param.setDevList(devList);
        return endpointService(false).queryDevicePrivateData(endpointId, param);
    }

    /**
     * Writes content under the dev_whitelist tag with a caller-supplied token, Base64-encoded like
     * the cookie-based overload.
     */
    public Observable<ResultAddDevicePrivateData> addDevicePrivateData (String endpointId, String productId, String token, String content) {
        List<ParamAddDevicePrivateData> paramList = new ArrayList<>(); //设备列表
        ParamAddDevicePrivateData       param     = new ParamAddDevicePrivateData();
        param.setDid(endpointId);
        param.setPid(productId);
        param.setToken(token);
        List<ParamAddDevicePrivateData.DeviceData> dataList   = new ArrayList<>();
        ParamAddDevicePrivateData.DeviceData       deviceData = new ParamAddDevicePrivateData.DeviceData();
        deviceData.setData(BLEncryptUtils.base64Encode(content));
        deviceData.setMtag("dev_whitelist");
        deviceData.setValidTime(-1);
        dataList.add(deviceData);
        param.setDataList(dataList);
        paramList.add(param);
        return endpointService(false).addDevicePrivateData(endpointId, paramList);
    }
}
