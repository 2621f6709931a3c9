/*
 * View contract for editing a scene: the view is refreshed with the scene and its device item list
 * and asked to select a device by type. It also supplies the save progress dialog and is told
 * whether the save succeeded or failed.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;

import java.util.List;

public interface ISceneEditMvpView extends IBaseMvpView {

	void refreshSceneData(BLSceneInfo sceneInfo, List<SceneDevItemInfo> sceneExecList);

	void selectDev(int deviceType);

	BLProgressDialog saveSceneProgressDialog();

	void saveSceneSuccess();

	void saveSceneFail();

}
