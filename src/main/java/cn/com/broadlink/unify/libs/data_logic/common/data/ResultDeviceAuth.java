package cn.com.broadlink.unify.libs.data_logic.common.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;

/**
 * Reply of a device authorisation: the device did and the ticket granted to it. Handed to the
 * device page as JSON.
 */
public class ResultDeviceAuth extends BaseDataResult<DataDevAuthInfo> {
}
