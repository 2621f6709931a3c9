/*
 * View callbacks for schedule history loading, delivering calendar integers, history grouped by
 * integer key, a paged list with its page count, or failure.
 */
package cn.com.broadlink.unify.app.schedule.view;

import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description 定时
 */
public interface IScheduleDataLoadMvpView extends IBaseMvpView {

    void onLoadCalendarCompleted(List<Integer> list);

    void onLoadCompleted(LinkedHashMap<Integer, List<ScheduleHistoryModel>> map);

    void onLoadCompleted(int appExecTaskPageCount, List<ScheduleHistoryModel> list);

    void onLoadFailed();
}
