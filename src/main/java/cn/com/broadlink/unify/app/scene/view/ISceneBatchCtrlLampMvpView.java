/*
 * Declares the one callback through which a lamp batch-control presenter passes a list of scene
 * device items back to its view.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;

import java.util.ArrayList;

public interface ISceneBatchCtrlLampMvpView extends IBaseMvpView {
	
	/**
	 * 跳转编辑页面
	 * @param sceneDevItemInfoList
	 */
	void gotoEditPage(ArrayList<SceneDevItemInfo> sceneDevItemInfoList);
}
