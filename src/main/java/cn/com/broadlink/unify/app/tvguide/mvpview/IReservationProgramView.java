/*
 * A loading-capable view told when the subscribe task list starts loading and whether it finished
 * successfully.
 */
package cn.com.broadlink.unify.app.tvguide.mvpview;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;

public interface IReservationProgramView extends IBaseLoadingMvpView {

    void onStartLoading();

    void onLoadSubscribeTaskListCompleted(boolean isSuccess);
}
