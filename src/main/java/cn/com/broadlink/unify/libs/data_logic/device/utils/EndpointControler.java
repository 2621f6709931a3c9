/*
 * Sends key-value control commands to an endpoint through a remote service call and waits for the
 * result. execute resolves the endpoint from the local database into a directive endpoint, then
 * attaches a fresh header and the caller's control parameters. It posts the assembled directive
 * and retries on exceptions. When the endpoint sits behind a gateway, the routing device fields
 * come from the gateway record, while the paired-device fields keep the endpoint's own identity.
 * One shared instance is obtained through getInstance.
 */
package cn.com.broadlink.unify.libs.data_logic.device.utils;

import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.unify.libs.data_logic.device.data.control.DirectiveDevice;
import cn.com.broadlink.unify.libs.data_logic.device.data.control.DirectiveEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.data.control.DirectiveHeader;
import cn.com.broadlink.unify.libs.data_logic.device.data.control.ParamDeviceControlDirective;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.IEndpointService;

public class EndpointControler {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    public static volatile EndpointControler mInstance;

    public static EndpointControler getInstance() {

        if (mInstance == null) {
            synchronized (EndpointControler.class) {
                if (mInstance == null) {
                    mInstance = new EndpointControler();
                }
            }
        }

        return mInstance;
    }

    private DirectiveHeader directiveHeader() {
        // The same millisecond value serves as both timestamp and message id, so two headers made
        // within one millisecond share an id.
        String messageId = String.valueOf(System.currentTimeMillis());
        DirectiveHeader header = new DirectiveHeader();
        header.setNamespace("DNA.KeyValueControl");
        header.setName("KeyValueControl");
        header.setTimstamp(messageId);
        header.setSenderId("sdk");
        header.setInterfaceVersion("2");
        header.setMessageId(messageId);
        return header;
    }

    /**
     * Returns null when the endpoint is not in the local database, or when it names a gateway that
     * is not there either. A new helper is created on each call.
     */
    public DirectiveEndpoint directiveEndpoint(String endpointId) {
        DBEndpointHelper endpointHelper = new DBEndpointHelper(AppDBHelper.class);
        BLEndpointInfo info = endpointHelper.endpointInfo(endpointId);
        DirectiveEndpoint directiveEndpoint = null;

        if (info != null) {
            BLDNADevice dnaDevice = EndpointUtils.endpointInfo2Device(info);

            DirectiveDevice directiveDevice = new DirectiveDevice();
            directiveDevice.setDid(dnaDevice.getDid());
            directiveDevice.setPid(dnaDevice.getPid());
            directiveDevice.setMac(dnaDevice.getMac());
            directiveDevice.setId(dnaDevice.getId());
            directiveDevice.setAeskey(dnaDevice.getKey());

            // A non-empty gateway id overwrites every routing field set above with the gateway's
            // values. dnaDevice is still used below for the paired info.
            if (!TextUtils.isEmpty(info.getGatewayId())) {
                BLEndpointInfo gatewayInfo =  endpointHelper.endpointInfo(info.getGatewayId());
                if (gatewayInfo == null) return null;
                BLDNADevice gatewayDevice = EndpointUtils.endpointInfo2Device(gatewayInfo);

                directiveDevice.setDid(gatewayDevice.getDid());
                directiveDevice.setPid(gatewayDevice.getPid());
                directiveDevice.setMac(gatewayDevice.getMac());
                directiveDevice.setId(gatewayDevice.getId());
                directiveDevice.setAeskey(gatewayDevice.getKey());
            }

            DirectiveEndpoint.CookieInfo cookieInfo = new DirectiveEndpoint.CookieInfo();
            cookieInfo.setDevice(directiveDevice);

            // Paired info always describes the endpoint itself, even when the cookie device is its
            // gateway.
            DirectiveEndpoint.PairedInfo pairedInfo = new DirectiveEndpoint.PairedInfo();
            pairedInfo.setDid(dnaDevice.getDid());
            pairedInfo.setPid(dnaDevice.getPid());
            pairedInfo.setMac(dnaDevice.getMac());
            pairedInfo.setCookieInfo(cookieInfo);

            directiveEndpoint = new DirectiveEndpoint();
            directiveEndpoint.setEndpointId(endpointId);
            directiveEndpoint.setDevicePairedInfo(pairedInfo);
        }

        return directiveEndpoint;
    }

    /**
     * Returns null if the endpoint cannot be resolved or if all three attempts throw.
     */
    public BaseDataResult execute(String endpointId, BLStdControlParam controlParam) {
        DirectiveEndpoint directiveEndpoint = directiveEndpoint(endpointId);
        if (directiveEndpoint != null) {
            ParamDeviceControlDirective.Directive directive = new ParamDeviceControlDirective.Directive();
            directive.setEndpoint(directiveEndpoint);
            directive.setHeader(directiveHeader());
            directive.setPayload(controlParam);

            ParamDeviceControlDirective controlDirective = new ParamDeviceControlDirective();
            controlDirective.setDirective(directive);
            int count = 0;
            // Makes up to three attempts. Each creates a new service and blocks on the first
            // emitted result. Any exception only advances the counter, with no delay between
            // tries.
            while (count < 3) {
                try {
                    IEndpointService   mService = IEndpointService.Creater.newService(false);
                    return  mService.dnaControl(BLLet.getLicense(), controlDirective).blockingFirst();
                } catch (Exception e) {
                    count++;
                }
            }
        }
        return null;
    }
}
