/*
 * Room add view contract: the view supplies its own progress dialog, takes the raw add-room result
 * with its DataEditRoom payload, and has an onExitRoomName callback.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;

public interface IRoomAddMvpView extends IBaseMvpView {

    BLProgressDialog addRoomProgressDialog();

    void onAddRoomResult(BaseDataResult<DataEditRoom> baseDataResult);

    void onExitRoomName();
}
