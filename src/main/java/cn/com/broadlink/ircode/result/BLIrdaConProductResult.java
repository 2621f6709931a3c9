package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.blirdaconlib.BLIrdaConProduct;

/**
 * What an air-conditioner code file supports (temperature range, power states, modes, fan speeds,
 * swing directions); the info is set only when the status is success.
 */
public class BLIrdaConProductResult extends BLBaseResult {

    private BLIrdaConProduct irdaInfo;

    public BLIrdaConProduct getIrdaInfo() {
        return irdaInfo;
    }

    public void setIrdaInfo(BLIrdaConProduct irdaInfo) {
        this.irdaInfo = irdaInfo;
    }
}
