package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;

/**
 * A device private-data item read back and parsed into T (data is null when nothing is stored).
 */
public class ResultDevicePrivateData<T> extends BaseDataResult<T> {
}
