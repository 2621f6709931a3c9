// Stand-in for the device maker's SDK sub-device add result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** Progress of adding a sub-device to a gateway: its status and its script download status (0 done). */
public class BLSubDevAddResult extends BLBaseResult {
    private int subdevStatus;
    private int download_status;

    public int getSubdevStatus() { return subdevStatus; }
    public void setSubdevStatus(int subdevStatus) { this.subdevStatus = subdevStatus; }
    public int getDownload_status() { return download_status; }
    public void setDownload_status(int download_status) { this.download_status = download_status; }
}
