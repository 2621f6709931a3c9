package cn.com.broadlink.unify.libs.data_logic.common.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;

import java.util.List;

/**
 * Reply of the authorisation check: the devices of the user that hold a ticket.
 */
public class ResultAuthQueryDevInfoList extends BaseDataResult<List<DataDevAuthInfo>> {
}
