/*
 * View contract for loading a device's appliance list. One callback fires when loading starts and
 * another carries the query result.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.QueryDevApplianceInfoResult;

public interface IProductApplianceListMvpView extends IBaseMvpView {

    public void onStartLoadApplicance();

    public void loadApplicanceResult(QueryDevApplianceInfoResult result);

}
