/*
 * View contract through which a presenter pushes a list of scene groups for the view to redisplay.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.unify.app.scene.model.data.BLSceneGroup;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.List;

public interface ISceneCatListMvpView extends IBaseMvpView {

	void refreshCatList(List<BLSceneGroup> sceneGroupList);
}
