// Stand-in for the device maker's SDK device online status entry.
package cn.com.broadlink.sdk.result.controller;

/** The online status of one device as the server knows it (values as BLLet.Controller.queryDeviceState). */
public class BLQueryDeviceStatus {
    private String did;
    private int status;

    public BLQueryDeviceStatus() {
    }

    public BLQueryDeviceStatus(String did, int status) {
        this.did = did;
        this.status = status;
    }

    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
