package cn.com.broadlink.unify.libs.data_logic.device.data.control;

/**
 * The endpoint a control directive goes to, and how it is paired (the device that carries the message).
 */
public class DirectiveEndpoint {
    public String endpointId;
    public PairedInfo devicePairedInfo;

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public PairedInfo getDevicePairedInfo() {
        return devicePairedInfo;
    }

    public void setDevicePairedInfo(PairedInfo devicePairedInfo) {
        this.devicePairedInfo = devicePairedInfo;
    }

    /**
     * The endpoint's own did, pid and mac and the cookie of the device that carries the message.
     */
    public static class PairedInfo {
        public String did;
        public String pid;
        public String mac;
        public CookieInfo cookieInfo;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public CookieInfo getCookieInfo() {
            return cookieInfo;
        }

        public void setCookieInfo(CookieInfo cookieInfo) {
            this.cookieInfo = cookieInfo;
        }

    }

    /**
     * The device (itself or its gateway) that carries the message.
     */
    public static class CookieInfo {
        public DirectiveDevice device;

        public DirectiveDevice getDevice() {
            return device;
        }

        public void setDevice(DirectiveDevice device) {
            this.device = device;
        }

    }

}
