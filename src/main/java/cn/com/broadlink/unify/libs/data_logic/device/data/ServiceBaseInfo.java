/*
 * Plain holder of nine string settings (a channel, servers, hosts, a license and IDs) that
 * BLEndpointAPI.init hands to BLEndpointSDKHelper.init.
 */
package cn.com.broadlink.unify.libs.data_logic.device.data;

public class ServiceBaseInfo {
    /**
     * Every field starts as null and is stored exactly as its setter receives it, with no
     * trimming, format or presence checks, so whatever the caller sets is what gets passed on.
     */
    public String channelId;

    public String deviceHttpServer;

    public String deviceTcpServer;

    public String fileLibHost;

    public String host;

    public String license;

    public String lid;

    public String serverId;

    public String vtProxyHost;

    /**
     * Getters return the stored reference as is, null included.
     */
    public String getChannelId() {
        return channelId;
    }

    public String getDeviceHttpServer() {
        return deviceHttpServer;
    }

    public String getDeviceTcpServer() {
        return deviceTcpServer;
    }

    public String getFileLibHost() {
        return fileLibHost;
    }

    public String getHost() {
        return host;
    }

    public String getLicense() {
        return license;
    }

    public String getLid() {
        return lid;
    }

    public String getServerId() {
        return serverId;
    }

    public String getVtProxyHost() {
        return vtProxyHost;
    }

    /**
     * Setters may be called in any order and any number of times; the last value stored wins.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceHttpServer(String deviceHttpServer) {
        this.deviceHttpServer = deviceHttpServer;
    }

    public void setDeviceTcpServer(String deviceTcpServer) {
        this.deviceTcpServer = deviceTcpServer;
    }

    public void setFileLibHost(String fileLibHost) {
        this.fileLibHost = fileLibHost;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLicense(String lincense) {
        this.license = lincense;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setVtProxyHost(String vtProxyHost) {
        this.vtProxyHost = vtProxyHost;
    }
}
