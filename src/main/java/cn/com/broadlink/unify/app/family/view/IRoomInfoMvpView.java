/*
 * Room info view contract: callbacks for a renamed room, a deleted room, and onExitRoomName.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * Description : RoomInfoMvpView
 */
public interface IRoomInfoMvpView extends IProgressDialogMvpView {

    void onModifyRoomNameSuccess();

    void onDeleteSuccess();

    void onExitRoomName();
}
