/*
 * View callbacks for a tag write (begin, success, or failure with a message), plus progress,
 * update-finished and scene-deleted notices.
 */
package cn.com.broadlink.unify.app.nfc.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface INfcExecuteView extends IBaseMvpView {
    void onProgress(boolean isShow);

    void onWriteBegin();

    void onWriteSuccess();

    void onWriteFailed(String msg);

    void onUpdateFinished();

    void onDeleteSceneSuccess();
}
