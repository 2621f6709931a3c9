/*
 * Progress-dialog view for naming a found device: it gets the added endpoint, the BaseResult of an
 * info change, a name-exists signal, and room info to show.
 */
package cn.com.broadlink.unify.app.product.view;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

public interface IFindDeviceSetNameView extends IProgressDialogMvpView {

    void addSuccess(BLEndpointInfo blBaseEndpointInfo);

    void modifyInfoResult(BaseResult baseResult);

    Context getContext();

    void endpointNameExist();

    void updateRoomInfo(BLRoomInfo info);
}
