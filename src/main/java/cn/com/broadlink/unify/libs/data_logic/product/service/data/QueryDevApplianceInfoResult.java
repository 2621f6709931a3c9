package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * Reply of the appliance query for a group's predefined categories.
 */
public class QueryDevApplianceInfoResult extends BaseResult {
}
