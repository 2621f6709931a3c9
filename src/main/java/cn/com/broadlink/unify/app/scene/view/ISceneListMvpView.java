/*
 * View contract for the scene list screen: a presenter refreshes the list and reports each scene's
 * execution changes and completion, keyed by scene id, with the isabort flag. It also reports
 * scene update results and uses the dialog the view supplies for updates.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import java.util.List;

public interface ISceneListMvpView extends IBaseMvpView {

    void refreshSceneList(List<BLSceneInfo> sceneInfoList);

    void onExecuteChanged(String sceneId,SceneExecuteTaskInfo sceneExecuteTaskInfo);

    void onExecuteCompleted(String sceneId,boolean isabort);

    void onUpdateSceneSucc(BLSceneInfo sceneInfo);

    void onUpdateSceneFail();

	BLProgressDialog showUpdateSceneDialog();
}
