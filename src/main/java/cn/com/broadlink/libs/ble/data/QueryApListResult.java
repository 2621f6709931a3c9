/*
 * Holds a result code and a list of BLEWiFiInfo entries. The list stays null until it is set, so
 * callers need to handle null as well as an empty list.
 */
package cn.com.broadlink.libs.ble.data;

import java.util.List;

public class QueryApListResult {
    public int code;
    public List<BLEWiFiInfo> list;

    public int getCode() {
        return code;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public List<BLEWiFiInfo> getList() {
        return list;
    }

    public void setList(final List<BLEWiFiInfo> list) {
        this.list = list;
    }
}
