/*
 * The endpoint list arrives as List<Object>, so items may differ in type; status changes come
 * through a separate callback.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

import java.util.List;

public interface IHomeEndpointListView extends IProgressDialogMvpView {


    void onEndpointListSuccess(List<Object> endpointList);

    void notifyEndpointStatusChanged();

    void showMarketDialog();

}
