/*
 * View contract for reordering scenes: the view receives the initial scene list and is told when
 * sorting succeeds. It also supplies the progress dialog shown while saving.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import java.util.List;

public interface ISceneListEditMvpView extends IBaseMvpView {

	void onInitResult(List<BLSceneInfo> sceneInfoList);

	void onSortSuccess();

	/**
	 * 获取保存进度框
	 */
	BLProgressDialog saveProgressDialog();
}
