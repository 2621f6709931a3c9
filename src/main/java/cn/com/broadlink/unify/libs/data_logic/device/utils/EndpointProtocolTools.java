/*
 * Answers which connection protocols a product profile declares, and whether it is a gateway
 * supporting given protocols. protocols collects the middle part of every service string that
 * splits on dots into exactly three parts, and the other checks test that list. The gateway checks
 * use the profile's own protocol list instead.
 */
package cn.com.broadlink.unify.libs.data_logic.device.utils;

import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备支持的协议类型处理类
 */
public class EndpointProtocolTools {

    /**
     * Protocol codes matched against the extracted service parts or a gateway's protocol list.
     * FIELD is a field name rather than a code.
     */
    public static class Protocol {
        public static final String WIFI = "1";
        public static final String BLE = "2";
        public static final String ZIGBEE = "3";
        public static final String SC_433 = "4";
        public static final String DC_433 = "5";
        public static final String VIRTUAL_UN_APPLY = "7";
        public static final String VIRTUAL_APPLY_DID = "8";
        public static final String IHG_VIRTUAL = "15";
        public static final String IHG_SERVE = "17";
        public static final String FASTCON = "16";
        public static final String ETHRNET = "101";
        public static final String RM_IR = "10";
        public static final String RM_315 = "11";
        public static final String RM_433 = "12";
        public static final String RM_CLOUD_IRCODE_PRODUCT = "14";
        public static final String GROUP_DEVICE = "18";
        public static final String IBG_SUB_DEV1 = "26";
        public static final String IBG_SUB_DEV2 = "27";


        //其它字段
        public static final String FIELD = "protocol";
    }

    /**
     * 判断设备有哪些连接方式
     */
    public static List<String> protocols(BLProductProfileInfo profileInfo) {
        // Always returns a list, empty for a null profile, so the checks below can call contains
        // directly. Service strings not made of three parts are skipped, so [a.1.5, bad] gives
        // [1].
        List<String> protocols = new ArrayList<>();
        if (profileInfo == null) return protocols;
        List<String> p = profileInfo.getSrvs();
        for (String srv : p) {
            String[] parts = srv.split("\\.");
            if (parts.length == 3) {
                protocols.add(parts[1]);
            }
        }
        return protocols;
    }

    /**
     * True when any service, not just the first, declares Wi-Fi or Ethernet.
     */
    public static boolean supportLock(BLProductProfileInfo profileInfo) {
        List<String> strings = protocols(profileInfo);
        if (strings.contains(Protocol.WIFI) || strings.contains(Protocol.ETHRNET)) {
            return true;
        }
        return false;
    }

    public static boolean containsProtocols(BLProductProfileInfo profileInfo, String protocols) {
        List<String> strings = protocols(profileInfo);
        if (strings.contains(protocols)) {
            return true;
        }
        return false;
    }

    /**
     * True only when every requested code appears among the service protocols. An empty request
     * list gives true; a null one gives false.
     */
    public static boolean containsProtocols(BLProductProfileInfo profileInfo, List<String> protocols) {
        List<String> strings = protocols(profileInfo);
        if (strings == null || protocols == null)
            return false;

        return strings.containsAll(protocols);
    }

    public static boolean isGateway(BLProductProfileInfo profileInfo) {
        return profileInfo != null
                && profileInfo.getProtocol() != null
                && !profileInfo.getProtocol().isEmpty();
    }


    /**
     * 判断该设备是否为网关且支持指定协议
     */
    public static boolean gatewayContainsProtocols(BLProductProfileInfo profileInfo, String protocols) {
        // Wraps the single code in a one-element list and defers to the list overload.
        List<String> protocolsList = new ArrayList<>();
        protocolsList.add(protocols);
        return gatewayContainsProtocols(profileInfo, protocolsList);

    }

    /**
     * 判断该设备是否为网关且支持指定协议
     */
    public static boolean gatewayContainsProtocols(BLProductProfileInfo profileInfo, List<String> protocols) {
        // The profile must be a gateway first, then every requested code must appear in its
        // gateway protocol list. An empty request list passes for any gateway.
        return isGateway(profileInfo) && profileInfo.getProtocol().containsAll(protocols);
    }

}
