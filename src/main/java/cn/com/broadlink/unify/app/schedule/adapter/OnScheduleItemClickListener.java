/*
 * Row-tap callback for schedule lists, with one method for IFTTT rule rows and one for device
 * history rows.
 */
package cn.com.broadlink.unify.app.schedule.adapter;

import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;

public interface OnScheduleItemClickListener {

    /**
     * IFTTT点击回调
     */
    void onIFTTTClick(ScheduleHistoryModel model);

    /**
     * 历史记录点击
     */
    void onDeviceHistoryClick(ScheduleHistoryModel model);
}
