/*
 * Settings screen contract that supplies the dialog for clearing data and handles the private data
 * query click.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

public interface ICommonSetView extends IProgressDialogMvpView {
    BLProgressDialog clearDataProgressDialog();

    /**
     * 点击个人隐私查询
     */
    void onQueryPrivateData();
}
