/*
 * Reads product profiles and classifies devices by the service strings, gateway protocol list and
 * interface lists those profiles carry. A profile is fetched as text from the SDK by device id or
 * product id, then parsed into a profile object. Most checks look only at the first service
 * string, splitting it on dots and taking the second of three parts as the protocol and the third
 * as the category. Gateway status means the profile's own protocol list is non-empty. Several
 * checks combine that with the protocol or category codes defined in the nested constant classes.
 */
package cn.com.broadlink.unify.libs.data_logic.device.utils;

import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

import java.util.ArrayList;
import java.util.List;

public class EndpointProfileTools {

    /**
     * Category codes compared against the third dot-separated part of a service string.
     */
    public static class Category {
        public static final String SMART_ELECTRICIAN = "305";
        public static final String SMART_RM = "5";
        public static final String SMART_PLUG = "50";
        public static final String SMART_MS1 = "136";

        public static final String RM_CLOUD_COUSTOM = "304";
        public static final String RM_CLOUD_AC = "40";
        public static final String RM_CLOUD_STB = "52";
        public static final String RM_CLOUD_TV = "53";
        public static final String RM_CLOUD_LAMP = "102";
    }

    /**
     * Protocol codes compared against the second dot-separated part of a service string, or
     * against a gateway's protocol list.
     */
    public static class Protocol {
        public static final String WIFI = "1";
        public static final String VIRTUAL_UN_APPLY = "7";
        public static final String VIRTUAL_APPLY_DID = "8";
        public static final String IHG_VIRTUAL = "15";
        public static final String ETHRNET = "101";
        public static final String RM_IR = "10";
        public static final String RM_315 = "11";
        public static final String RM_433 = "12";
        public static final String RM_CLOUD_IRCODE_PRODUCT = "14";
        public static final String VIRTUAL_GROUP = "18";
    }

    public static class ParamType {
        public static final int ENUM = 1;
        public static final int CONTINUOUS = 2;
        public static final int SIMPLE = 3;
    }

    /**
     * Returns the first group whose parameter list holds the same names as params, checked in both
     * directions and ignoring order. Duplicates do not count, so [a, a, b] matches [b, a]. Null
     * inputs or no match give null.
     */
    public static BLProductProfileInfo.GroupInfo queryGroupInfo(List<BLProductProfileInfo.GroupInfo> devMcolList, List<String> params) {
        if (devMcolList != null && params != null) {
            for (BLProductProfileInfo.GroupInfo  groupInfo: devMcolList) {
                if (groupInfo.getParams().containsAll(params) && params.containsAll(groupInfo.getParams())) {
                    return groupInfo;
                }
            }

        }
        return null;
    }

    /**
     * Interfaces come from the first suid only. A missing profile or an empty suid list gives null
     * rather than an empty list.
     */
    public static List<String> getIntfs(String pid) {
        BLProductProfileInfo info = profileInfoByPid(pid);
        if (info != null) {
            List<BLProductProfileInfo.SuidInfo> suids = info.getSuids();
            if (suids != null && suids.size() > 0) {
                return  suids.get(0).getIntfsList();
            }
        }
        return null;
    }

    /**
     * The list must not be null. An empty list, or a first service string without exactly three
     * parts, gives false.
     */
    public static boolean isMS1Category(List<String> srvs) {
        if (srvs.isEmpty()) return false;
        String srv = srvs.get(0);
        String category = getDevCategory(srv);
        if (category != null) {
            return category.equals(Category.SMART_MS1);
        }
        return false;
    }

    public static String getDevCategory(List<String> srvs) {
        if (srvs == null || srvs.isEmpty()) return null;
        String srv = srvs.get(0);
        return getDevCategory(srv);
    }

    public static boolean isRMCategory(List<String> srvs) {
        if (srvs == null || srvs.isEmpty()) return false;
        String srv = srvs.get(0);
        String cattegory = getDevCategory(srv);
        if (cattegory != null) {
            return cattegory.equals(Category.SMART_RM);
        }
        return false;
    }


    /**
     * Example: the service string x.1.5 yields category 5, which isRMCategory treats as RM. Any
     * string that does not split into exactly three parts yields null.
     */
    public static String getDevCategory(String srv) {
        String[] parts = srv.split("\\.");
        if (parts.length == 3) {
            return parts[2];
        }
        return null;
    }

    /**
     * True only for the cloud IR-code sub-categories listed in Category; null gives false.
     */
    public static boolean isRMSubCategory(String cattegory) {
        if (cattegory == null) return false;
        if (cattegory.equals(Category.RM_CLOUD_AC)
                || cattegory.equals(Category.RM_CLOUD_STB)
                || cattegory.equals(Category.RM_CLOUD_TV)
                || cattegory.equals(Category.RM_CLOUD_COUSTOM)
                || cattegory.equals(Category.RM_CLOUD_LAMP)) {
            return true;
        }
        return false;
    }

    public static boolean isSPCategory(List<String> srvs) {
        if (srvs.isEmpty()) return false;
        String srv = srvs.get(0);
        String category = getDevCategory(srv);
        if (category != null) {
            return category.equals(Category.SMART_PLUG);
        }
        return false;
    }


    /**
     * Requires a non-empty service list, since the first entry is read directly. True only when
     * the first service's protocol is the cloud IR-code product code and its category is one of
     * the RM sub-categories.
     */
    public static boolean isRMColudIRCodeDeviceCategory(BLProductProfileInfo profileInfo) {

        if (profileInfo == null) return false;
        String devProtocol = EndpointProfileTools.getDevProtocol(profileInfo.getSrvs());
        String devCategory = EndpointProfileTools.getDevCategory(profileInfo.getSrvs().get(0));
        return (devProtocol != null
                && devProtocol.equals(Protocol.RM_CLOUD_IRCODE_PRODUCT)
                && isRMSubCategory(devCategory));
    }

    public static String getDevProtocol(List<String> srvs) {
        if (srvs.isEmpty()) return null;
        String srv = srvs.get(0);
        return getDevProtocol(srv);
    }

    /**
     * Keeps one entry per service string in order, with null for any string not made of three
     * parts. An empty list gives null rather than an empty list.
     */
    public static List<String> getDevProtocols(List<String> srvs) {
        if (srvs.isEmpty()) return null;

        List<String> protocolList = new ArrayList<>();
        for (String srv : srvs) {
            protocolList.add(getDevProtocol(srv));
        }

        return protocolList;
    }

    /**
     * Reads the first suid without checks, so the profile must have at least one. Returns the
     * getIn list of the first entry found for intf, or null when there is none.
     */
    public static List<Integer> checkOutIn(BLProductProfileInfo profileInfo, String intf) {
        List<BLProductProfileInfo.SuidInfo.InftsInfo> intfValue = profileInfo.getSuids().get(0).getIntfValue(intf);
        if (intfValue != null && !intfValue.isEmpty()) {
            return intfValue.get(0).getIn();
        } else {
            return null;
        }
    }

    public static String getDevProtocol(String srv) {
        String[] parts = srv.split("\\.");
        if (parts.length == 3) {
            return parts[1];
        }
        return null;
    }


    /**
     * True when the first service is in the RM category and the profile either has no gateway
     * protocol list or is a gateway whose list includes the IR, 315 or 433 RM code. For example,
     * category 5 with protocol list [10] passes, while category 5 with [3] does not.
     */
    public static boolean isRMDevice(BLProductProfileInfo profileInfo) {
        if (profileInfo != null) {
            return isRMCategory(profileInfo.getSrvs())
                    && (profileInfo.getProtocol() == null
                    || profileInfo.getProtocol().isEmpty()
                    || (EndpointProfileTools.isGetway(profileInfo)
                    && (profileInfo.getProtocol().contains(EndpointProfileTools.Protocol.RM_433)
                    || profileInfo.getProtocol().contains(EndpointProfileTools.Protocol.RM_315)
                    || profileInfo.getProtocol().contains(EndpointProfileTools.Protocol.RM_IR)
            )));
        }

        return false;
    }

    /**
     * Only the first service's protocol is checked, so a device listing Wi-Fi only in a later
     * service is not counted.
     */
    public static boolean isWiFi(BLProductProfileInfo profileInfo) {
        if (profileInfo != null) {
            String protocol = EndpointProfileTools.getDevProtocol(profileInfo.getSrvs());
            //wifi
            if (EndpointProfileTools.Protocol.WIFI.equals(protocol)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVT(BLProductProfileInfo profileInfo) {
        if (profileInfo == null) return false;
        String protocol = EndpointProfileTools.getDevProtocol(profileInfo.getSrvs());
        return EndpointProfileTools.Protocol.VIRTUAL_UN_APPLY.equals(protocol)
                || EndpointProfileTools.Protocol.VIRTUAL_APPLY_DID.equals(protocol);
    }


    /**
     * A non-null, non-empty protocol list in the profile is what marks a gateway here.
     */
    public static boolean isGetway(BLProductProfileInfo profileInfo) {
        if (profileInfo == null) return false;
        return profileInfo.getProtocol() != null
                && !profileInfo.getProtocol().isEmpty();
    }

    /**
     * Queries and parses the profile on every call; a pid with no profile gives false.
     */
    public static boolean isGetway(String pid) {
        return isGetway(profileInfoByPid(pid));
    }


    /**
     * Unlike the other checks, this one searches every service string, and by substring rather
     * than by dot-separated part.
     */
    public static boolean isIFTTTCategory(List<String> srvs) {
        if (srvs.isEmpty()) return false;
        for (String srv : srvs) {
            if (srv.contains("ifttt")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any service, not just the first, carrying the RM IR, 315, 433 or cloud IR-code protocol
     * makes the pid an RM sub-device. An empty service list gives false through the null from
     * getDevProtocols.
     */
    public static boolean isRMSubDev(String pid) {
        BLProductProfileInfo info = EndpointProfileTools.profileInfoByPid(pid);
        if (info != null) {
            List<String> protocols = EndpointProfileTools.getDevProtocols(info.getSrvs());
            if (protocols == null) return false;
            if (protocols.contains(Protocol.RM_IR)
                    || protocols.contains(Protocol.RM_315)
                    || protocols.contains(Protocol.RM_433)
                    || protocols.contains(EndpointProfileTools.Protocol.RM_CLOUD_IRCODE_PRODUCT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过字串解析profile
     */
    public static BLProductProfileInfo parsePileToObject(String profilePile) {
        return BLProductProfileParser.parseObject(profilePile);
    }

    /**
     * An empty or failed query gives null instead of passing an empty string to the parser.
     */
    public static BLProductProfileInfo profileInfoByDid(String did) {
        String profile = profileStrByDid(did);
        if (!TextUtils.isEmpty(profile)) {
            return BLProductProfileParser.parseObject(profile);
        }
        return null;
    }

    public static BLProductProfileInfo profileInfoByPid(String pid) {
        String profile = profileStrByPid(pid);
        if (!TextUtils.isEmpty(profile)) {
            return BLProductProfileParser.parseObject(profile);
        }
        return null;
    }

    /**
     * Null when the SDK returns no result or reports failure.
     */
    public static String profileStrByDid(String did) {
        BLProfileStringResult result = BLLet.Controller.queryProfile(did);
        if (result != null && result.succeed()) {
            return result.getProfile();
        }
        return null;
    }


    public static String profileStrByPid(String pid) {
        BLProfileStringResult result = BLLet.Controller.queryProfileByPid(pid);
        if (result != null && result.succeed()) {
            return result.getProfile();
        }
        return null;
    }

    /**
     * Checks only the first suid's interface list. A null profile, null suids or an empty suid
     * list gives false.
     */
    public static boolean supportFunction(BLProductProfileInfo profileInfo, String intf) {
        return  profileInfo != null
                && profileInfo.getSuids() != null
                && profileInfo.getSuids().size() > 0
                && profileInfo.getSuids().get(0).getIntfsList().contains(intf);

    }

}
