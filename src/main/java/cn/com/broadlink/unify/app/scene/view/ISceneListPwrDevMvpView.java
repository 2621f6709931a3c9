/*
 * View contract through which a presenter hands the view endpoints arranged in BLGroupList groups
 * for display.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.unify.app.scene.model.data.BLGroupList;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.List;

public interface ISceneListPwrDevMvpView extends IBaseMvpView {

    void refreshData(List<BLGroupList<BLEndpointInfo>> groupInfoList);
}
