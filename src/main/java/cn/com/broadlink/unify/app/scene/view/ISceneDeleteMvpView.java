/*
 * View contract for deleting a scene: the view supplies the progress dialog used while deleting,
 * and is told which scene was removed on success.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

public interface ISceneDeleteMvpView extends IBaseMvpView {

	void onDeleteSuccess(BLSceneInfo sceneInfo);
	
	BLProgressDialog deleteProgressDialog();
	
}
