/*
 * Callbacks from WidgetSceneSelectPresenter, in this order: onFamily, then onStartLoadData, then
 * onLoadCompleted with the family's scenes, or with null on failure.
 */
package cn.com.broadlink.unify.app.widget.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import java.util.List;

public interface IWidgetSelectSceneMvpView extends IBaseMvpView {

    void onStartLoadData();

    void onFamily(BLFamilyInfo familyInfo);

    void onLoadCompleted(List<BLSceneInfo> sceneInfos);
}
