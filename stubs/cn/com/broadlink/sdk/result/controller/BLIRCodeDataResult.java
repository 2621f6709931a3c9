// Stand-in for the device maker's SDK IR code data result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** An IR code (hex) worked out by an IR code script. */
public class BLIRCodeDataResult extends BLBaseResult {
    private String ircode;

    public String getIrcode() { return ircode; }
    public void setIrcode(String ircode) { this.ircode = ircode; }
}
