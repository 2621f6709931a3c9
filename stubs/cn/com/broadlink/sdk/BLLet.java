// Stand-in for the device maker's device SDK entry point, with a simulated device network behind it.
package cn.com.broadlink.sdk;

import android.app.Application;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.base.BLFileStorageUtils;
import cn.com.broadlink.base.BLFileUtils;
import cn.com.broadlink.networkapi.NetworkCallback;
import cn.com.broadlink.networkapi.NetworkIRCodeCallback;
import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.sdk.param.controller.BLDeviceConfigParam;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionOnServerResult;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatus;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevAddResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.sdk.result.controller.BLSubdevResult;
import cn.com.broadlink.sdk.result.controller.BLUpdateDeviceResult;

/**
 * SDK entry: licence data from {@link #init}, and {@link Controller} for devices. The licence id
 * and company id are the "companyid" entry of the "DEVICE_CONNECTION_SERVER_HOST" setting; the
 * cloud host is its "http" entry (see {@link BLApiUrls}).
 */
public final class BLLet {
    private static final String SDK_VERSION = "stand-in 1.0";
    private static String sLicense;
    private static String sLicenseId;
    private static String sCompanyId;

    private BLLet() {
    }

    /**
     * Keeps the licence and settings and sets the storage folders. The account module is started
     * by the app afterwards (BLAccount.init with {@link #getCompanyid()} and {@link #getLicenseId()}).
     */
    public static void init(Application app, String license, String channelId, BLConfigParam config) {
        sLicense = license;
        if (config != null && config.get("DEVICE_CONNECTION_SERVER_HOST") != null) {
            JSONObject host = JSON.parseObject(config.get("DEVICE_CONNECTION_SERVER_HOST"));
            sCompanyId = host.getString("companyid");
            sLicenseId = sCompanyId;
        }
        BLApiUrls.init(config);
        BLFileStorageUtils.init(app.getFilesDir().getAbsolutePath());
    }

    public static void finish() {
        Controller.finish();
    }

    public static String getLicense() {
        return sLicense;
    }

    public static String getLicenseId() {
        return sLicenseId;
    }

    public static String getCompanyid() {
        return sCompanyId;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Device calls. Behind them is a simulated device network: devices join it through smart config
     * or AP config (and are then reported to the scan listener), or when the app adds them. Config
     * joins a device that waits in config mode ({@link #putInConfigMode}) to one of the access points
     * ("Home-WiFi" and "Home-WiFi-5G", password "home-pw"), as the kind of device it is; each
     * device on the LAN answers the probe rounds and is reported again each round. Each device
     * keeps its parameter values, so a "set" then a "get" reads back what was set; a group (added
     * with its members' dids, "containDevices") passes a standard control on to its members and
     * answers with their result. Device states:
     * 1 on the LAN, 2 through the cloud, 3 offline. Status codes: 0 success, -3002 bad parameters,
     * -4000 the device does not answer (unknown to the network or not added).
     */
    public static final class Controller {
        public static final int ERR_PARAM = -3002;
        public static final int ERR_NO_DEVICE = -4000;

        private static final SecureRandom RANDOM = new SecureRandom();
        /** Devices added to the SDK by the app, by did. */
        private static final Map<String, BLDNADevice> sAdded = new LinkedHashMap<>();
        /** The simulated devices that exist on the network, by did. */
        private static final Map<String, SimDevice> sNetwork = new LinkedHashMap<>();
        /** The access points of the simulated LAN, with their passwords. */
        private static final Map<String, String> sAccessPoints = new LinkedHashMap<>();
        /** Devices in config mode, not on the network yet, by did. */
        private static final Map<String, SimDevice> sConfigMode = new LinkedHashMap<>();
        private static BLDeviceScanListener sScanListener;
        /** How often the LAN is probed while a scan listener is set. */
        private static final long PROBE_INTERVAL_MS = 3000;
        private static Thread sProber;
        private static NetworkCallback sNetworkCallback;
        private static NetworkIRCodeCallback sIRCodeCallback;
        private static volatile boolean sConfigCancelled;

        static {
            sAccessPoints.put("Home-WiFi", "home-pw");
            sAccessPoints.put("Home-WiFi-5G", "home-pw");
        }

        private Controller() {
        }

        /** A simulated device: its descriptor, parameter values, versions and sub-devices. */
        private static final class SimDevice {
            final BLDNADevice info;
            final Map<String, ArrayList<BLStdData.Value>> values = new LinkedHashMap<>();
            final Map<String, SimDevice> subDevices = new LinkedHashMap<>();
            int firmware = 1;
            int profile = 1;
            boolean subScan;

            SimDevice(BLDNADevice info) {
                this.info = info;
            }
        }

        public static synchronized void finish() {
            sAdded.clear();
            sScanListener = null;
            if (sProber != null) {
                sProber.interrupt();
                sProber = null;
            }
            sNetworkCallback = null;
            sIRCodeCallback = null;
        }

        /** The listener gets each device found on the LAN every three seconds (one probe round each). */
        public static void setOnDeviceScanListener(BLDeviceScanListener listener) {
            sScanListener = listener;
            startProbing();
        }

        /** Probes the LAN in the background until {@link #finish()}: each device on it answers. */
        private static synchronized void startProbing() {
            if (sProber != null) {
                return;
            }
            sProber = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(PROBE_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    BLDeviceScanListener listener = sScanListener;
                    if (listener != null) {
                        for (BLDNADevice dev : lanDevices()) {
                            listener.onDeviceUpdate(dev, true);
                        }
                    }
                }
            }, "lan-probe");
            sProber.setDaemon(true);
            sProber.start();
        }

        /**
         * Copies of the devices that answer a LAN probe: those on the network, not the ones behind a
         * gateway. Only the report when a device joins carries its new-config flag.
         */
        private static synchronized List<BLDNADevice> lanDevices() {
            List<BLDNADevice> found = new ArrayList<>();
            for (SimDevice sim : sNetwork.values()) {
                boolean behindGateway = sim.info.getpDid() != null;
                for (SimDevice gw : sNetwork.values()) {
                    behindGateway |= gw.subDevices.containsValue(sim);
                }
                if (!behindGateway) {
                    BLDNADevice copy = JSON.parseObject(JSON.toJSONString(sim.info), BLDNADevice.class);
                    copy.setNewconfig(false);
                    found.add(copy);
                }
            }
            return found;
        }

        public static void setOnNetworkCallback(NetworkCallback callback) {
            sNetworkCallback = callback;
        }

        /** Where IR code requests of devices go (see {@link NetworkIRCodeCallback}). */
        public static void setIRCodeNetworkCallback(NetworkIRCodeCallback callback) {
            sIRCodeCallback = callback;
        }

        // ---- devices known to the SDK ----

        /** Adds a device for control; it joins the simulated network if it is not there yet. */
        public static synchronized void addDevice(BLDNADevice device) {
            if (device == null || device.getDid() == null) {
                return;
            }
            sAdded.put(device.getDid(), device);
            SimDevice sim = sNetwork.get(device.getDid());
            if (sim == null) {
                sim = join(device.getDid(), device.getMac(), device.getPid(), device.getName(), device.getType());
            }
            if (device.getpDid() != null) {
                SimDevice gateway = sNetwork.get(device.getpDid());
                if (gateway != null && !gateway.subDevices.containsKey(device.getDid())) {
                    gateway.subDevices.put(device.getDid(), sim);
                }
            }
        }

        public static synchronized void removeDevice(String did) {
            sAdded.remove(did);
        }

        public static synchronized void removeAllDevice() {
            sAdded.clear();
        }

        public static synchronized List<BLDNADevice> queryDeviceAddedList() {
            return new ArrayList<>(sAdded.values());
        }

        /** 1 when the added device is on the network, 3 (offline) otherwise. */
        public static synchronized int queryDeviceState(String did) {
            return did != null && sAdded.containsKey(did) && sNetwork.containsKey(did) ? 1 : 3;
        }

        /** LAN address of a device on the network, or null. */
        public static synchronized String queryDeviceIp(String did) {
            SimDevice sim = did == null ? null : sNetwork.get(did);
            return sim == null ? null : sim.info.getLanaddr();
        }

        /** Online states as the cloud knows them: 1 for devices on the network, 0 (offline) otherwise. */
        public static synchronized BLQueryDeviceStatusResult queryDeviceOnServer(List<BLDNADevice> devices) {
            BLQueryDeviceStatusResult result = new BLQueryDeviceStatusResult();
            if (devices == null) {
                return fail(result, ERR_PARAM, "devices null");
            }
            for (BLDNADevice dev : devices) {
                if (dev != null && dev.getDid() != null) {
                    result.getQueryDeviceMap().add(
                            new BLQueryDeviceStatus(dev.getDid(), sNetwork.containsKey(dev.getDid()) ? 1 : 0));
                }
            }
            return ok(result);
        }

        /** Asks a device on the network for its terminal id and control key. */
        public static synchronized BLPairResult pair(BLDNADevice device) {
            BLPairResult result = new BLPairResult();
            SimDevice sim = device == null || device.getDid() == null ? null : sNetwork.get(device.getDid());
            if (sim == null) {
                return fail(result, ERR_NO_DEVICE, "device not found");
            }
            if (sim.info.getKey() == null) {
                sim.info.setId(1 + RANDOM.nextInt(0xffff));
                sim.info.setKey(hex(16));
            }
            result.setId(sim.info.getId());
            result.setKey(sim.info.getKey());
            return ok(result);
        }

        public static synchronized BLUpdateDeviceResult updateDeviceInfo(String did, String name, boolean lock) {
            BLUpdateDeviceResult result = new BLUpdateDeviceResult();
            SimDevice sim = reachable(did);
            if (sim == null) {
                return fail(result, ERR_NO_DEVICE, "device not found");
            }
            sim.info.setName(name);
            sim.info.setLock(lock);
            return ok(result);
        }

        // ---- control ----

        /** Standard control of a device (sdid set: the sub-device of gateway did). */
        public static BLStdControlResult dnaControl(String did, String sdid, BLStdControlParam param,
                BLConfigParam config) {
            BLStdControlResult result = new BLStdControlResult();
            synchronized (Controller.class) {
                SimDevice sim = reachable(sdid != null ? sdid : did);
                if (sim == null) {
                    return fail(result, ERR_NO_DEVICE, "device not found");
                }
                if (param == null) {
                    return fail(result, ERR_PARAM, "param null");
                }
                return stdControl(sim, param, result);
            }
        }

        /**
         * Control with a named action and JSON data; returns the reply JSON with "status", "msg" and,
         * where there is one, "data". "dev_ctrl" is a standard control, "dev_data" gives the control
         * packet of a standard control ("ctrldata", Base64), "dev_reset" clears the device's values,
         * "service_info_get" names the cloud host the device reports to ("serverlist"). The Fastcon
         * actions reach the devices in config mode near the gateway did: "fastcon_no_config" with
         * "act" 0 lists a page of them ("index", "count"), with 1 joins those of "devlist" to the
         * network, with 2 tells the "status" of each (2 on the network, 1 in config mode, 0 unknown);
         * "fastcon_device_add" joins the one of "did", "fastcon_device_add_status_query" tells its
         * "state" (5 on the network, with its key as "token"). An unknown action answers -3002. An
         * empty sdid names no sub-device.
         */
        public static String dnaControl(String did, String sdid, String data, String act, BLConfigParam config) {
            JSONObject reply = new JSONObject();
            synchronized (Controller.class) {
                SimDevice sim = reachable(sdid != null && !sdid.isEmpty() ? sdid : did);
                if (sim == null) {
                    return status(reply, ERR_NO_DEVICE, "device not found");
                }
                if (act == null) {
                    return status(reply, ERR_PARAM, "act null");
                }
                try {
                    switch (act) {
                        case "dev_ctrl": {
                            BLStdControlResult r = stdControl(sim, JSON.parseObject(data, BLStdControlParam.class),
                                    new BLStdControlResult());
                            status(reply, r.getStatus(), r.getMsg());
                            if (r.getData() != null) {
                                reply.put("data", JSON.toJSON(r.getData()));
                            }
                            return reply.toJSONString();
                        }
                        case "dev_data": {
                            BLStdControlParam p = JSON.parseObject(data, BLStdControlParam.class);
                            if (p == null) {
                                return status(reply, ERR_PARAM, "data null");
                            }
                            JSONObject out = new JSONObject();
                            out.put("ctrldata", Base64.encodeToString(packet(p), Base64.NO_WRAP));
                            reply.put("data", out);
                            return status(reply, 0, "success");
                        }
                        case "dev_reset":
                            sim.values.clear();
                            return status(reply, 0, "success");
                        case "service_info_get": {
                            JSONArray servers = new JSONArray();
                            String host = java.net.URI.create(BLApiUrls.baseUrl()).getHost();
                            if (host != null) {
                                JSONObject server = new JSONObject();
                                server.put("host", host);
                                servers.add(server);
                            }
                            JSONObject out = new JSONObject();
                            out.put("serverlist", servers);
                            reply.put("data", out);
                            return status(reply, 0, "success");
                        }
                        case "fastcon_no_config":
                            return fastcon(JSON.parseObject(data), reply);
                        case "fastcon_device_add": {
                            String sub = JSON.parseObject(data).getString("did");
                            if (!sNetwork.containsKey(sub) && sConfigMode.get(sub) == null) {
                                return status(reply, ERR_NO_DEVICE, "no device " + sub + " in config mode");
                            }
                            joinFromConfigMode(sub);
                            return status(reply, 0, "success");
                        }
                        case "fastcon_device_add_status_query": {
                            String sub = JSON.parseObject(data).getString("did");
                            JSONObject out = new JSONObject();
                            if (sNetwork.containsKey(sub)) {
                                out.put("state", 5);
                                out.put("token", pair(sNetwork.get(sub).info).getKey());
                            } else if (sConfigMode.containsKey(sub)) {
                                out.put("state", 1);
                            } else {
                                return status(reply, ERR_NO_DEVICE, "no device " + sub);
                            }
                            reply.put("data", out);
                            return status(reply, 0, "success");
                        }
                        default:
                            return status(reply, ERR_PARAM, "unknown action " + act);
                    }
                } catch (RuntimeException e) {
                    return status(reply, ERR_PARAM, "bad data: " + e.getMessage());
                }
            }
        }

        /** The "fastcon_no_config" action (see {@link #dnaControl(String, String, String, String, BLConfigParam)}). */
        private static String fastcon(JSONObject data, JSONObject reply) {
            JSONArray dids = data.getJSONArray("devlist");
            JSONObject out = new JSONObject();
            JSONArray list = new JSONArray();
            switch (data.getIntValue("act")) {
                case 0: {
                    List<SimDevice> all = new ArrayList<>(sConfigMode.values());
                    int index = data.getIntValue("index");
                    for (SimDevice sim : all.subList(Math.min(index, all.size()),
                            Math.min(index + data.getIntValue("count"), all.size()))) {
                        JSONObject dev = new JSONObject();
                        dev.put("did", sim.info.getDid());
                        dev.put("pid", sim.info.getPid());
                        list.add(dev);
                    }
                    out.put("index", index);
                    out.put("total", all.size());
                    break;
                }
                case 1:
                    for (Object did : dids) {
                        if (!sNetwork.containsKey(did) && !sConfigMode.containsKey(did)) {
                            return status(reply, ERR_NO_DEVICE, "no device " + did + " in config mode");
                        }
                    }
                    for (Object did : dids) {
                        joinFromConfigMode((String) did);
                    }
                    return status(reply, 0, "success");
                case 2:
                    for (Object did : dids) {
                        JSONObject dev = new JSONObject();
                        dev.put("did", did);
                        dev.put("status", sNetwork.containsKey(did) ? 2 : sConfigMode.containsKey(did) ? 1 : 0);
                        list.add(dev);
                    }
                    break;
                default:
                    return status(reply, ERR_PARAM, "unknown act " + data.get("act"));
            }
            out.put("devlist", list);
            reply.put("data", out);
            return status(reply, 0, "success");
        }

        /** The device of the did in config mode joins the network (nothing when it is not in config mode). */
        private static void joinFromConfigMode(String did) {
            SimDevice sim = sConfigMode.remove(did);
            if (sim != null) {
                join(sim).info.setNewconfig(true);
            }
        }

        private static BLStdControlResult stdControl(SimDevice sim, BLStdControlParam param, BLStdControlResult result) {
            if (param == null) {
                return fail(result, ERR_PARAM, "param null");
            }
            List<String> members = sAdded.get(sim.info.getDid()).getContainDevices();
            if (members != null && !members.isEmpty()) {
                return groupControl(members, param);
            }
            BLStdData out = new BLStdData();
            if ("set".equals(param.getAct())) {
                if (param.getParams().size() != param.getVals().size() || param.getParams().isEmpty()) {
                    return fail(result, ERR_PARAM, "params and vals differ");
                }
                for (int i = 0; i < param.getParams().size(); i++) {
                    ArrayList<BLStdData.Value> v = param.getVals().get(i);
                    if (v == null || v.isEmpty()) {
                        return fail(result, ERR_PARAM, "no value for " + param.getParams().get(i));
                    }
                }
                for (int i = 0; i < param.getParams().size(); i++) {
                    sim.values.put(param.getParams().get(i), copy(param.getVals().get(i)));
                }
                out.getParams().addAll(param.getParams());
                for (String name : param.getParams()) {
                    out.getVals().add(copy(sim.values.get(name)));
                }
            } else if ("get".equals(param.getAct())) {
                List<String> names = param.getParams().isEmpty() ? new ArrayList<>(sim.values.keySet())
                        : param.getParams();
                for (String name : names) {
                    ArrayList<BLStdData.Value> v = sim.values.get(name);
                    if (v != null) {
                        out.getParams().add(name);
                        out.getVals().add(copy(v));
                    }
                }
            } else {
                return fail(result, ERR_PARAM, "unknown act " + param.getAct());
            }
            result.setData(out);
            return ok(result);
        }

        /**
         * A group passes the control on to each of its members and answers with the first member's
         * failure (-4000 for a member that does not answer), else with its first member's answer.
         */
        private static BLStdControlResult groupControl(List<String> members, BLStdControlParam param) {
            BLStdControlResult answer = null;
            for (String did : members) {
                SimDevice member = reachable(did);
                BLStdControlResult r = member == null
                        ? fail(new BLStdControlResult(), ERR_NO_DEVICE, "member " + did + " not found")
                        : stdControl(member, param, new BLStdControlResult());
                if (answer == null || answer.succeed() && !r.succeed()) {
                    answer = r;
                }
            }
            return answer;
        }

        /** A control packet: 4 header bytes (payload length, little-endian) then the payload. */
        private static byte[] packet(BLStdControlParam p) {
            byte[] payload = null;
            if (p.getVals().size() == 1 && p.getVals().get(0) != null && p.getVals().get(0).size() == 1) {
                Object val = p.getVals().get(0).get(0).getVal();
                if (val instanceof String && ((String) val).matches("([0-9a-fA-F]{2})+")) {
                    payload = BLCommonTools.parseStringToByte((String) val);
                }
            }
            if (payload == null) {
                payload = JSON.toJSONString(p).getBytes(StandardCharsets.UTF_8);
            }
            byte[] out = new byte[payload.length + 4];
            int n = payload.length;
            out[0] = (byte) n;
            out[1] = (byte) (n >> 8);
            out[2] = (byte) (n >> 16);
            out[3] = (byte) (n >> 24);
            System.arraycopy(payload, 0, out, 4, n);
            return out;
        }

        // ---- firmware and profile ----

        public static synchronized BLFirmwareVersionResult queryFirmwareVersion(String did) {
            BLFirmwareVersionResult result = new BLFirmwareVersionResult();
            SimDevice sim = reachable(did);
            if (sim == null) {
                return fail(result, ERR_NO_DEVICE, "device not found");
            }
            result.setVersion(String.valueOf(sim.firmware));
            return ok(result);
        }

        /** Starts a firmware update from the URL; the device then reports the next version. */
        public static synchronized BLBaseResult updateFirmware(String did, String url) {
            SimDevice sim = reachable(did);
            if (sim == null) {
                return fail(new BLBaseResult(), ERR_NO_DEVICE, "device not found");
            }
            if (url == null || url.isEmpty()) {
                return fail(new BLBaseResult(), ERR_PARAM, "url empty");
            }
            sim.firmware++;
            return ok(new BLBaseResult());
        }

        public static synchronized BLFirmwareVersionResult devSubDevVersion(String gatewayDid, String subDid,
                BLConfigParam config) {
            return queryFirmwareVersion(subDevice(gatewayDid, subDid) == null ? null : subDid);
        }

        public static synchronized BLBaseResult devSubDevUpgradeFirmware(String gatewayDid, String subDid, String url,
                BLConfigParam config) {
            return updateFirmware(subDevice(gatewayDid, subDid) == null ? null : subDid, url);
        }

        /** The device's profile version; no newer one is offered ("serverprofileversion" stays null). */
        public static synchronized BLFirmwareVersionOnServerResult queryFirmwareVersionOnServer(String did,
                BLConfigParam config) {
            BLFirmwareVersionOnServerResult result = new BLFirmwareVersionOnServerResult();
            SimDevice sim = reachable(did);
            if (sim == null) {
                return fail(result, ERR_NO_DEVICE, "device not found");
            }
            result.profileversion = String.valueOf(sim.profile);
            return ok(result);
        }

        /** Updates the device's "PROFILE" or "FIRMWARE" from the URL; it then reports the next version. */
        public static synchronized BLBaseResult updateFirmwareOrProfileOnServer(String did, String url, String type,
                BLConfigParam config) {
            SimDevice sim = reachable(did);
            if (sim == null) {
                return fail(new BLBaseResult(), ERR_NO_DEVICE, "device not found");
            }
            if (url == null || url.isEmpty()) {
                return fail(new BLBaseResult(), ERR_PARAM, "url empty");
            }
            if ("PROFILE".equalsIgnoreCase(type)) {
                sim.profile++;
            } else if ("FIRMWARE".equalsIgnoreCase(type)) {
                sim.firmware++;
            } else {
                return fail(new BLBaseResult(), ERR_PARAM, "unknown type " + type);
            }
            return ok(new BLBaseResult());
        }

        // ---- configuration and discovery ----

        /**
         * Smart config: a device in config mode takes the Wi-Fi settings and joins the network; with
         * an unknown network, a wrong password or no device in config mode none joins (-4000).
         */
        public static BLDeviceConfigResult deviceConfig(BLDeviceConfigParam param) {
            BLDeviceConfigResult result = new BLDeviceConfigResult();
            if (param == null || param.getSsid() == null || param.getSsid().isEmpty()) {
                return fail(result, ERR_PARAM, "ssid empty");
            }
            sConfigCancelled = false;
            SimDevice sim = joinNew(param.getSsid(), param.getPassword());
            if (sim == null) {
                return fail(result, ERR_NO_DEVICE, "no device joined " + param.getSsid());
            }
            if (sConfigCancelled) {
                return fail(result, -4000, "cancelled");
            }
            result.setDid(sim.info.getDid());
            result.setDevaddr(sim.info.getLanaddr());
            return ok(result);
        }

        public static void deviceConfigCancel() {
            sConfigCancelled = true;
        }

        /** AP config with a protocol version and region; the device joins the network as smart config has it. */
        public static BLAPConfigResult deviceAPConfig(String ssid, String password, int type, int protocol,
                String region, BLConfigParam config) {
            BLAPConfigResult result = new BLAPConfigResult();
            if (ssid == null || ssid.isEmpty()) {
                return fail(result, ERR_PARAM, "ssid empty");
            }
            SimDevice sim = joinNew(ssid, password);
            if (sim == null) {
                return fail(result, ERR_NO_DEVICE, "no device joined " + ssid);
            }
            result.setDid(sim.info.getDid());
            return ok(result);
        }

        /** AP config with the app's config JSON; the device joins the network as smart config has it. */
        public static BLAPConfigResult deviceAPConfig(String ssid, String password, String gatewayDid, String info,
                int timeout) {
            BLAPConfigResult result = new BLAPConfigResult();
            if (ssid == null || ssid.isEmpty()) {
                return fail(result, ERR_PARAM, "ssid empty");
            }
            try {
                JSON.parseObject(info);
            } catch (RuntimeException e) {
                return fail(result, ERR_PARAM, "bad info");
            }
            SimDevice sim = joinNew(ssid, password);
            if (sim == null) {
                return fail(result, ERR_NO_DEVICE, "no device joined " + ssid);
            }
            if (gatewayDid != null) {
                sim.info.setpDid(gatewayDid);
            }
            result.setDid(sim.info.getDid());
            return ok(result);
        }

        /** The Wi-Fi networks the device in AP mode sees. */
        public static synchronized BLGetAPListResult deviceAPList(int timeout) {
            BLGetAPListResult result = new BLGetAPListResult();
            int rssi = -40;
            for (String ssid : sAccessPoints.keySet()) {
                BLAPInfo ap = new BLAPInfo();
                ap.setSsid(ssid);
                ap.setRssi(rssi);
                ap.setType(4);
                rssi -= 15;
                result.getList().add(ap);
            }
            return ok(result);
        }

        /**
         * Stands for a user putting a device of the product into config mode (holding its button):
         * it waits, off the network, until a config or a gateway's Fastcon joins it. Returns its did.
         */
        public static synchronized String putInConfigMode(String pid) {
            String mac = hex(6).replaceAll("(..)(?!$)", "$1:");
            SimDevice sim = device(hex(16), mac, pid, "Device " + mac.substring(12), 0);
            sConfigMode.put(sim.info.getDid(), sim);
            return sim.info.getDid();
        }

        /**
         * The device longest in config mode joins the network through the access point when the
         * password is the access point's; null when no device joins.
         */
        private static SimDevice joinNew(String ssid, String password) {
            SimDevice sim;
            synchronized (Controller.class) {
                String key = sAccessPoints.get(ssid);
                if (key == null || !key.equals(password) || sConfigMode.isEmpty()) {
                    return null;
                }
                sim = join(sConfigMode.remove(sConfigMode.keySet().iterator().next()));
                sim.info.setNewconfig(true);
            }
            BLDeviceScanListener listener = sScanListener;
            if (listener != null) {
                BLDNADevice copy = JSON.parseObject(JSON.toJSONString(sim.info), BLDNADevice.class);
                listener.onDeviceUpdate(copy, true);
            }
            return sim;
        }

        private static SimDevice join(String did, String mac, String pid, String name, int type) {
            return join(device(did, mac, pid, name, type));
        }

        /** Puts the device on the network, with a LAN address. */
        private static SimDevice join(SimDevice sim) {
            sim.info.setLanaddr("192.168.1." + (2 + sNetwork.size() % 250));
            sNetwork.put(sim.info.getDid(), sim);
            return sim;
        }

        private static SimDevice device(String did, String mac, String pid, String name, int type) {
            BLDNADevice info = new BLDNADevice();
            info.setDid(did);
            info.setMac(mac);
            info.setPid(pid);
            info.setName(name);
            info.setType(type);
            info.setState(1);
            return new SimDevice(info);
        }

        // ---- gateway sub-devices ----

        public static synchronized BLBaseResult subDevScanStart(String gatewayDid, String time) {
            SimDevice gw = reachable(gatewayDid);
            if (gw == null) {
                return fail(new BLBaseResult(), ERR_NO_DEVICE, "gateway not found");
            }
            gw.subScan = true;
            for (SimDevice sub : gw.subDevices.values()) {
                sub.info.setNewconfig(false);
            }
            return ok(new BLBaseResult());
        }

        public static synchronized BLBaseResult subDevScanStop(String gatewayDid) {
            SimDevice gw = reachable(gatewayDid);
            if (gw == null) {
                return fail(new BLBaseResult(), ERR_NO_DEVICE, "gateway not found");
            }
            gw.subScan = false;
            return ok(new BLBaseResult());
        }

        /** Adds a sub-device to the gateway; it joins the network behind it. */
        public static synchronized BLSubdevResult subDevAdd(String gatewayDid, BLDNADevice device) {
            BLSubdevResult result = new BLSubdevResult();
            SimDevice gw = reachable(gatewayDid);
            if (gw == null) {
                return fail(result, ERR_NO_DEVICE, "gateway not found");
            }
            if (device == null || device.getDid() == null) {
                return fail(result, ERR_PARAM, "device null");
            }
            SimDevice sub = sNetwork.get(device.getDid());
            if (sub == null) {
                sub = join(device.getDid(), device.getMac(), device.getPid(), device.getName(), device.getType());
            }
            sub.info.setpDid(gatewayDid);
            // Reached through its gateway, not on the phone's LAN.
            sub.info.setState(2);
            sub.info.setNewconfig(gw.subScan);
            gw.subDevices.put(device.getDid(), sub);
            result.setSubdevStatus(0);
            return ok(result);
        }

        public static synchronized BLSubDevAddResult devSubDevAddResultQuery(String gatewayDid, String subDid) {
            BLSubDevAddResult result = new BLSubDevAddResult();
            SimDevice gw = reachable(gatewayDid);
            if (gw == null) {
                return fail(result, ERR_NO_DEVICE, "gateway not found");
            }
            boolean added = subDid != null && gw.subDevices.containsKey(subDid);
            result.setSubdevStatus(added ? 0 : -1);
            result.setDownload_status(added ? 0 : -1);
            return ok(result);
        }

        public static synchronized BLBaseResult subDevDel(String gatewayDid, String subDid) {
            SimDevice gw = reachable(gatewayDid);
            if (gw == null) {
                return fail(new BLBaseResult(), ERR_NO_DEVICE, "gateway not found");
            }
            if (subDid == null || gw.subDevices.remove(subDid) == null) {
                return fail(new BLBaseResult(), ERR_PARAM, "no such sub-device");
            }
            return ok(new BLBaseResult());
        }

        public static synchronized BLSubdevResult subDevModify(String gatewayDid, String subDid, String name,
                boolean lock, short type) {
            BLSubdevResult result = new BLSubdevResult();
            SimDevice sub = subDevice(gatewayDid, subDid);
            if (sub == null) {
                return fail(result, ERR_NO_DEVICE, "sub-device not found");
            }
            sub.info.setName(name);
            sub.info.setLock(lock);
            sub.info.setType(type);
            result.setSubdevStatus(0);
            return ok(result);
        }

        /** A page of the gateway's sub-devices. */
        public static synchronized BLSubDevListResult devSubDevListQuery(String gatewayDid, int index, int count) {
            return subDevPage(gatewayDid, index, count, false);
        }

        /** A page of the sub-devices added to the gateway since its scan started. */
        public static synchronized BLSubDevListResult devSubDevNewListQuery(String gatewayDid, String nid, int index,
                int count) {
            return subDevPage(gatewayDid, index, count, true);
        }

        private static BLSubDevListResult subDevPage(String gatewayDid, int index, int count, boolean onlyNew) {
            BLSubDevListResult result = new BLSubDevListResult();
            SimDevice gw = reachable(gatewayDid);
            if (gw == null) {
                return fail(result, ERR_NO_DEVICE, "gateway not found");
            }
            if (index < 0 || count <= 0) {
                return fail(result, ERR_PARAM, "bad page");
            }
            List<BLDNADevice> all = new ArrayList<>();
            for (SimDevice sub : gw.subDevices.values()) {
                if (!onlyNew || sub.info.isNewconfig()) {
                    all.add(JSON.parseObject(JSON.toJSONString(sub.info), BLDNADevice.class));
                }
            }
            BLSubDevListResult.SubDevListInfo page = new BLSubDevListResult.SubDevListInfo();
            page.setTotal(all.size());
            page.setIndex(index);
            page.setList(new ArrayList<>(all.subList(Math.min(index, all.size()), Math.min(index + count, all.size()))));
            result.setData(page);
            return ok(result);
        }

        // ---- files, profiles and IR code scripts ----

        public static String queryUIPath() {
            return BLFileStorageUtils.mUIPath;
        }

        /** UI folder of a device's product (or of the product id itself when it is no added device). */
        public static String queryUIPath(String didOrPid) {
            return BLFileStorageUtils.getDefaultUIPath(pidOf(didOrPid));
        }

        public static String queryScriptPath(String didOrPid) {
            return BLFileStorageUtils.getDefaultLuaScriptPath(pidOf(didOrPid));
        }

        public static String queryIRCodePath() {
            return BLFileStorageUtils.mIRCodeScriptPath;
        }

        /** Profile of an added device's product. */
        public static BLProfileStringResult queryProfile(String did) {
            BLDNADevice dev;
            synchronized (Controller.class) {
                dev = sAdded.get(did);
            }
            if (dev == null) {
                return fail(new BLProfileStringResult(), ERR_NO_DEVICE, "device not found");
            }
            return queryProfileByPid(dev.getPid());
        }

        /**
         * Profile of a product: the "profile.json" in its UI folder, as downloaded with the UI package,
         * else the product's script, which carries the profile (its text is the profile JSON).
         */
        public static BLProfileStringResult queryProfileByPid(String pid) {
            BLProfileStringResult result = new BLProfileStringResult();
            if (pid == null || pid.isEmpty()) {
                return fail(result, ERR_PARAM, "pid empty");
            }
            File file = new File(BLFileStorageUtils.getDefaultUIPath(pid), "profile.json");
            if (!file.exists()) {
                file = new File(BLFileStorageUtils.getDefaultLuaScriptPath(pid));
            }
            byte[] data = file.exists() ? BLFileUtils.readFileBytes(file) : null;
            if (data == null) {
                return fail(result, -2, "profile not found");
            }
            result.setProfile(new String(data, StandardCharsets.UTF_8));
            return ok(result);
        }

        /** Forgets the downloaded profiles of the product (all products for null). */
        public static void cleanProfileCahe(String pid) {
            File dir = new File(pid == null ? BLFileStorageUtils.mUIPath : BLFileStorageUtils.getDefaultUIPath(pid));
            deleteProfiles(dir);
        }

        private static void deleteProfiles(File dir) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteProfiles(f);
                } else if (f.getName().equals("profile.json")) {
                    f.delete();
                }
            }
        }

        /**
         * What an air-conditioner IR code script supports: the JSON object the script file holds
         * under "info" (or the whole file when it has none).
         */
        public static BLIRCodeInfoResult queryRMACIRCodeInfomation(String scriptPath) {
            BLIRCodeInfoResult result = new BLIRCodeInfoResult();
            JSONObject script = readScript(scriptPath);
            if (script == null) {
                return fail(result, ERR_PARAM, "script not readable");
            }
            JSONObject info = script.getJSONObject("info");
            result.setInfomation((info != null ? info : script).toJSONString());
            return ok(result);
        }

        /**
         * The IR code for an air-conditioner state: the script's "codes" entry for the key
         * "state-mode-temperature-speed-direct" (hex).
         */
        public static BLIRCodeDataResult queryRMACIRCodeData(String scriptPath, BLQueryIRCodeParams params) {
            BLIRCodeDataResult result = new BLIRCodeDataResult();
            JSONObject script = readScript(scriptPath);
            if (script == null || params == null) {
                return fail(result, ERR_PARAM, "script or params missing");
            }
            JSONObject codes = script.getJSONObject("codes");
            String key = params.getState() + "-" + params.getMode() + "-" + params.getTemperature() + "-"
                    + params.getSpeed() + "-" + params.getDirect();
            String code = codes == null ? null : codes.getString(key);
            if (code == null) {
                return fail(result, ERR_PARAM, "no code for " + key);
            }
            result.setIrcode(code);
            return ok(result);
        }

        private static JSONObject readScript(String path) {
            if (path == null || !new File(path).exists()) {
                return null;
            }
            try {
                byte[] data = BLFileUtils.readFileBytes(new File(path));
                return data == null ? null : JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                return null;
            }
        }

        // ---- helpers ----

        private static String pidOf(String didOrPid) {
            synchronized (Controller.class) {
                BLDNADevice dev = didOrPid == null ? null : sAdded.get(didOrPid);
                return dev != null && dev.getPid() != null ? dev.getPid() : didOrPid;
            }
        }

        /** The device when the app added it and it is on the network (a sub-device through its gateway). */
        private static SimDevice reachable(String did) {
            if (did == null || !sAdded.containsKey(did)) {
                return null;
            }
            return sNetwork.get(did);
        }

        private static SimDevice subDevice(String gatewayDid, String subDid) {
            SimDevice gw = reachable(gatewayDid);
            return gw == null || subDid == null ? null : gw.subDevices.get(subDid);
        }

        private static ArrayList<BLStdData.Value> copy(ArrayList<BLStdData.Value> values) {
            ArrayList<BLStdData.Value> out = new ArrayList<>();
            for (BLStdData.Value v : values) {
                out.add(new BLStdData.Value(v.getVal(), v.getIdx()));
            }
            return out;
        }

        private static String hex(int bytes) {
            byte[] b = new byte[bytes];
            RANDOM.nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        }

        private static <T extends BLBaseResult> T ok(T result) {
            result.setStatus(0);
            result.setMsg("success");
            return result;
        }

        private static <T extends BLBaseResult> T fail(T result, int status, String msg) {
            result.setStatus(status);
            result.setMsg(msg);
            return result;
        }

        private static String status(JSONObject reply, int status, String msg) {
            reply.put("status", status);
            reply.put("msg", msg);
            return reply.toJSONString();
        }
    }
}
