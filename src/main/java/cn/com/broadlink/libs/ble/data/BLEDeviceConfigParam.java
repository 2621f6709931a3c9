/*
 * Collects the inputs for a network configuration request: network credentials, user and family
 * identifiers, a session string, naming, a lock flag, an extension string and two server strings.
 * Every field is public and has a getter and setter pair that only reads or assigns it. Nothing
 * here checks formats or requires any field, so unset strings remain null and lock stays false.
 */
package cn.com.broadlink.libs.ble.data;

/**
 * 配网所需参数DTO
 */
public class BLEDeviceConfigParam {
    /**
     * 局域网SSID
     */
    public String ssid;
    /**
     * 局域网密码
     */
    public String password;
    /**
     * 所属家庭ID
     */
    public String familyId;
    /**
     * 用户id
     */
    public String userId;
    /**
     * sessionId
     */
    public String session;
    /**
     * 设备所属房间
     */
    public String roomName;
    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * lock defaults to false. Note that BLEDeviceConfigInfo stores its own lock as an int rather
     * than a boolean.
     */
    public boolean lock;

    /**
     * extend is an opaque string; this class applies no structure or encoding to it.
     */
    public String extend;

    public String companyId;

    /**
     * Both server strings are stored exactly as given, with no parsing of host or port, and stay
     * null unless they are set.
     */
    public String deviceTcpServer;

    public String deviceHttpServer;

    //============================================get and set=============================================================================================
    public String getSsid() {
        return ssid;
    }

    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        // The password is kept as an ordinary String and returned unchanged by getPassword.
        this.password = password;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(final String familyId) {
        this.familyId = familyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(final String session) {
        this.session = session;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(final String roomName) {
        this.roomName = roomName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(final boolean lock) {
        this.lock = lock;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(final String extend) {
        this.extend = extend;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(final String companyId) {
        this.companyId = companyId;
    }

    public String getDeviceTcpServer() {
        return deviceTcpServer;
    }

    public void setDeviceTcpServer(final String deviceTcpServer) {
        this.deviceTcpServer = deviceTcpServer;
    }

    public String getDeviceHttpServer() {
        return deviceHttpServer;
    }

    public void setDeviceHttpServer(final String deviceHttpServer) {
        this.deviceHttpServer = deviceHttpServer;
    }
}
