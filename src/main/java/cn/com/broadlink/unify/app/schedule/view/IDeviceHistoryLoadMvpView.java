/*
 * View callbacks for device history loading: delivers the loaded history data and reports a
 * successful deletion.
 */
package cn.com.broadlink.unify.app.schedule.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;

public interface IDeviceHistoryLoadMvpView extends IBaseMvpView {

    void onLoadCompleted(DataDeviceHistory data);

    void onDeleteSuccess();
}
