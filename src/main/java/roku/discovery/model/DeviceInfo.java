package roku.discovery.model;

/**
 * A Roku device as read from its ECP device-info reply. address is what the device was reached
 * at ("ip" or "ip:port"); host and port are split from it.
 */
public class DeviceInfo {

    public String address;
    public String host;
    public int port;
    public String deviceId;
    public String serialNumber;
    public String vendor;
    public String model;
    public String wifiMac;
    public String ethernetMac;
    public String userDeviceName;
    public String softwareVersion;
    /**
     * The device's power-mode text, e.g. "PowerOn" or "DisplayOff"; null when not reported.
     */
    public String powerMode;
    public boolean isTv;
}
