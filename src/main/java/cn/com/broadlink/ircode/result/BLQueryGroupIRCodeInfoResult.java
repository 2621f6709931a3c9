package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;

/** The IR codes the cloud keeps for one remote; the info is set only when the status is success. */
public class BLQueryGroupIRCodeInfoResult extends BLBaseResult {

    private BLQueryGroupIRCodeInfo info;

    public BLQueryGroupIRCodeInfo getInfo() {
        return info;
    }

    public void setInfo(BLQueryGroupIRCodeInfo info) {
        this.info = info;
    }
}
