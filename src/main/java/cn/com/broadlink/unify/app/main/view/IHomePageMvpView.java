/*
 * Callbacks the home page receives: the tab menu to build, family list and per-family data load
 * results, family switches, network availability, third-party account bindings, private data
 * updates, the accessibility permission state and a jump to family creation. It also provides a
 * Context and two progress dialogs.
 */
package cn.com.broadlink.unify.app.main.view;

import android.content.Context;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

import java.util.List;

public interface IHomePageMvpView extends IBaseMvpView {

    void initMenu(List<String> menus, boolean defaultOpen);

    void onFamilyListLoadComplete();

    void onFamilyDataLoadComplete(String familyId, boolean result);

    void onFamilySwitch(BLFamilyInfo familyInfo, boolean needLoad);

    void networkStatusChange(boolean isAvailable);

    void bind3rdAccount(List<BLBindInfoResult.BindInfo> bindInfoList);

    /**
     * 更新用户隐私数据
     */
    void updateUserPrivateData(String content);

    void accessibilityPermission(boolean status);

    void toCreateFamilyActivity();

    Context getActivity();

    BLProgressDialog loadFamilyDataProgressDialog();

    BLProgressDialog progressDialog();
}
