/*
 * Group edit view that receives a new list of device groups each time the list is refreshed.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.List;

public interface IHomeGroupEditMvpView extends IBaseMvpView {
    /**
     * 刷新分组列表
     *
     * @param groupList 分组
     */
    void onRefresGroupList(List<DeviceGroupInfo> groupList);
}
