// Stand-in for the device maker's SDK IR code info result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** What an IR code script supports, as the JSON text it declares. */
public class BLIRCodeInfoResult extends BLBaseResult {
    private String infomation;

    public String getInfomation() { return infomation; }
    public void setInfomation(String infomation) { this.infomation = infomation; }
}
