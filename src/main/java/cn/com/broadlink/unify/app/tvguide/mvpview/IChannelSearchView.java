/*
 * Callbacks for the channel search screen. SearchChannelPresenter reports searches that start,
 * return matches, get an empty key, are cancelled or fail, and calls initSuccess once the channel
 * list has loaded.
 */
package cn.com.broadlink.unify.app.tvguide.mvpview;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ChannelSearchInfo;

import java.util.List;

public interface IChannelSearchView extends IBaseMvpView {
    void onLoading();

    void onSuccess(List<ChannelSearchInfo> searchInfoList);

    void onKeyEmpty();

    void onCancel();

    void onFailure();

    void initSuccess();
}
