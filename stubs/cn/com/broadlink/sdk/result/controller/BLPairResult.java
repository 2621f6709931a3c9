// Stand-in for the device maker's SDK pair result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** Result of pairing with a device: the terminal id and AES key for later control. */
public class BLPairResult extends BLBaseResult {
    private int id;
    private String key;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
}
