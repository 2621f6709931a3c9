/*
 * Room order editing view: one callback for when editing the room order succeeds.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * Description : RoomOrderEditMvpView
 */
public interface IRoomOrderEditMvpView extends IProgressDialogMvpView {

    void onEditRoomOrderSuccess();

}
