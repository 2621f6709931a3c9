/*
 * Progress-dialog view for naming: it receives the device groups whose names already exist, and
 * the BaseResult of a room change.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;

import java.util.List;

public interface IChooseNameMvpView extends IProgressDialogMvpView {

    void endpointNameExist(List<BLDevGroupInfo> list);

    void modifyRoomResult(BaseResult result);

}
