// Stand-in for the device maker's SDK standard control result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

import cn.com.broadlink.sdk.data.controller.BLStdData;

/** Result of a standard control: the device's values of the asked params. */
public class BLStdControlResult extends BLBaseResult {
    private BLStdData data;

    public BLStdData getData() { return data; }
    public void setData(BLStdData data) { this.data = data; }
}
