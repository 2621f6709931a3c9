/*
 * Callbacks that a device-selection view receives while loading a family's endpoints: the start of
 * a load, the family chosen and the resulting endpoint list.
 */
package cn.com.broadlink.unify.app.widget.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

import java.util.List;

public interface IWidgetCreateSelectDeviceMvpView extends IBaseMvpView {

    void onStartLoadData();

    void onFamily(BLFamilyInfo familyInfo);

    void onLoadCompleted(List<BLEndpointInfo> endpointInfos);
}
