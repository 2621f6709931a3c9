package cn.com.broadlink.unify.app.device.view;

import java.util.List;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;

/**
 * The screens that change a device's name, room or group entries through DeviceInfoModifyPresenter.
 */
public interface IDeviceInfoModifyMvpView extends IProgressDialogMvpView {

    /** Which change a result belongs to. */
    enum Act {
        MODIFY_NAME,
        MODIFY_ROOM,
        MODIFY_GROUP,
        MODIFY_ALL_ATTR
    }

    /**
     * The server's answer to one change; the result may be null or failed.
     */
    void modifyInfoResult(Act act, BaseResult result);

    /**
     * The new name is taken in the target room. The list holds the group entries whose virtual
     * device names clash there; it is null when no group names were checked.
     */
    void endpointNameExist(List<BLDevGroupInfo> conflictGroups);
}
