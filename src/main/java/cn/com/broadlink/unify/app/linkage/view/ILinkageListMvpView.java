/*
 * View for the linkage list: the presenter passes it the list to show, borrows its
 * BLProgressDialog and hands back each linkage that was edited successfully.
 */
package cn.com.broadlink.unify.app.linkage.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

import java.util.List;

public interface ILinkageListMvpView extends IBaseMvpView {

    void refreshLinkageList(List<IFTTTInfo> datas);

    BLProgressDialog getProgressDialog();

    void onEditSuccess(IFTTTInfo iftttInfo);

}
