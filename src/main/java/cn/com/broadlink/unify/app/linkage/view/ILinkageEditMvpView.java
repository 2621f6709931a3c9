/*
 * View for editing a linkage that is told when a delete or a save succeeds and is asked for a
 * Context; it inherits progress dialog handling.
 */
package cn.com.broadlink.unify.app.linkage.view;

import android.content.Context;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

public interface ILinkageEditMvpView  extends IProgressDialogMvpView {

    void onDeleteSuccess();

    void onSaveSuccess();

    Context getContext();
}
