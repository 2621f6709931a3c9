/*
 * Family info editing view contract: a success callback plus a Context getter that presenters can
 * call.
 */
package cn.com.broadlink.unify.app.family.view;

import android.content.Context;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * Description : IFamilyInfoModifyMvpView
 */
public interface IFamilyInfoModifyMvpView extends IProgressDialogMvpView {

    void onModifySuccess();

    Context getContext();
}
