/*
 * Callbacks for a program list screen. It is told when loading starts, and receives channels with
 * their programs on success. Other callbacks cover a failed load, an empty channel list, a loaded
 * subscribe task list, navigation to the subscribe task page, and betaExpired.
 */
package cn.com.broadlink.unify.app.tvguide.mvpview;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.DataTvProgramInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;

import java.util.List;

public interface IProgramListMvpView extends IBaseMvpView {
    void onLoadingData();

    void loadSuccess(List<TVChannelInfo> channels, List<DataTvProgramInfo> sceneList);

    void loadFailed();

    void onChannelEmpty();

    void onLoadProgramSubscribeTaskListSuccess();

    void toSubscribeTaskListPage();

    void betaExpired();
}
