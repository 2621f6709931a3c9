// Stand-in for the device maker's SDK access point list result.
package cn.com.broadlink.sdk.data.controller;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi networks a device in AP mode sees. */
public class BLGetAPListResult extends BLBaseResult {
    private List<BLAPInfo> list = new ArrayList<>();

    public List<BLAPInfo> getList() { return list; }
    public void setList(List<BLAPInfo> list) { this.list = list; }
}
