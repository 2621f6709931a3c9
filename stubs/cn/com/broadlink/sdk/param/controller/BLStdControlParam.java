// Stand-in for the device maker's SDK standard control request.
package cn.com.broadlink.sdk.param.controller;

import cn.com.broadlink.sdk.data.controller.BLStdData;

/** A standard control request: "get" or "set" of the named params, values at the same index. */
public class BLStdControlParam extends BLStdData {
}
