/*
 * View contract for scene properties: the view supplies separate progress dialogs for saving and
 * deleting, and gets a success callback for each.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IScenePropertyMvpView extends IBaseMvpView {

	/**
	 * 获取保存进度框
	 */
	BLProgressDialog saveProgressDialog();

	void onSaveSucc();

	/**
	 * 获取删除进度框
	 */
	BLProgressDialog deleteProgressDialog();
	
	void onDelSucc();
}
