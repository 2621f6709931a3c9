/*
 * Shows a month's schedules as one scrolling list grouped under day headers, loaded a page of up
 * to seven scheduled days at a time. onDateChanged fetches the month's scheduled days into
 * mCalendarList, and onLoadCalendarCompleted then requests the first page. Each map result in
 * onLoadCompleted is appended as a header string followed by that day's entries. mDay records the
 * last day loaded, with DAY_NULL meaning nothing is loaded yet. It decides both which page comes
 * next and whether a result replaces or extends mScheduleList.
 */
package cn.com.broadlink.unify.app.schedule.fragment;

import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.uiwidget.listview.SectionPinListView;
import cn.com.broadlink.uiwidget.refreshview.XRefreshView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.app.schedule.adapter.ScheduleDataAdapter;
import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * List日程风格
 */
public class ScheduleStyleListFragment extends BaseScheduleStyleFragment {

    @BLViewInject(id = R.id.lml_lisview)
    public XRefreshView mRefreshView;
    @BLViewInject(id = R.id.listview)
    public SectionPinListView mListViewHistory;
    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView mLoadingView;
    public ScheduleDataAdapter   mScheduleDataAdapter;
    /**
     * Sentinel for mDay. Because it is below every day number, the first key also wins the maximum
     * search in onLoadCompleted.
     */
    public final int DAY_NULL = -1;

    public static ScheduleStyleListFragment newInstance() {
        return new ScheduleStyleListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        onDateChanged();
    }

    private void initView() {
        // Load-more runs only on a user pull, never automatically.
        mRefreshView.setPullRefreshEnable(true);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setAutoLoadMore(false);
        mScheduleDataAdapter = new ScheduleDataAdapter(getActivity(), mScheduleList, this);
        mListViewHistory.setAdapter(mScheduleDataAdapter);
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onLoadMore(boolean isSilence) {
                loadListData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting mDay makes the next page start from the first scheduled day and
                // replace the current list.
                mDay = DAY_NULL;
                mScheduleDataLoadPresenter.loadCalendar(mYear, mMonth);
            }

        });

        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onReloadBtnClick() {
                reloadAll();
            }
        });
    }

    private void loadListData() {
        mScheduleDataLoadPresenter.queryScheduleData(mYear, mMonth, getNextDays());
    }


    /**
     * Returns up to seven days following mDay in mCalendarList; if mDay is not found, including
     * DAY_NULL, paging starts at index 0. Example: with days [3,5,9,12,20,21,22,25,28], DAY_NULL
     * gives [3,5,9,12,20,21,22]. mDay 22 gives first 7 and last min(14,9)=9, so [25,28]. mDay 28
     * gives first 9, past the end, so an empty list.
     */
    private List<Integer> getNextDays() {
        int first = 0;
        for (int i = 0; i < mCalendarList.size(); i++) {
            if (mCalendarList.get(i) == mDay) {
                first = i + 1;
                break;
            }
        }
        if (first <= mCalendarList.size() - 1) {
            int last = Math.min(first + 7, mCalendarList.size());
            // subList returns a view backed by mCalendarList, not a copy.
            return mCalendarList.subList(first, last);
        }
        return new ArrayList<>();
    }

    private void refreshListView() {

        if (mScheduleList.isEmpty()) {
            mLoadingView.showEmptyData(false);
        } else {
            mLoadingView.hide();
        }
        mScheduleDataAdapter.notifyDataSetChanged();
        mRefreshView.stopRefresh();
    }

    public void reloadAll() {
        onDateChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        List<Integer> dayList;
        // With nothing loaded, the next page is fetched. Otherwise every day up to the last loaded
        // one is fetched again, so mDay 22 in the example above gives [3,5,9,12,20,21,22]. mDay is
        // reset afterwards, so a map result that follows replaces the list instead of being
        // appended.
        if (mDay == DAY_NULL) {
            dayList = getNextDays();
        } else {
            dayList = new ArrayList<>();
            for (Integer day : mCalendarList) {
                if (day <= mDay) {
                    dayList.add(day);
                }
            }
            mDay = DAY_NULL;
        }
        mScheduleDataLoadPresenter.refreshCacheScheduleData(mYear, mMonth, dayList);
    }

    @Override
    public void onDateChanged() {
        // Everything is cleared before the new month's days are requested, so no entries from the
        // previous month remain.
        mDay = DAY_NULL;
        mCalendarList.clear();
        mScheduleList.clear();
        mScheduleDataAdapter.notifyDataSetChanged();
        mLoadingView.showLoading();
        mScheduleDataLoadPresenter.loadCalendar(mYear, mMonth);
    }

    /**
     * Switching days has no effect in the list style.
     */
    @Override
    public void onDaySwitch() {

    }

    @Override
    public void onLoadCalendarCompleted(List<Integer> dayList) {
        if (getActivity() == null) {
            return;
        }
        mCalendarList.clear();
        mCalendarList.addAll(dayList);
        // The pinned section header is shown only when the month has scheduled days. With none,
        // load-more is turned off and the empty view is shown.
        mListViewHistory.setSectionPinViewVisibility(!mCalendarList.isEmpty());
        if (mCalendarList.isEmpty()) {
            mScheduleList.clear();
            mScheduleDataAdapter.notifyDataSetChanged();
            mRefreshView.stopRefresh();
            mLoadingView.showEmptyData(false);
            mRefreshView.setPullLoadEnable(false);
        } else {
            mRefreshView.setPullLoadEnable(true);
            loadListData();
        }
    }

    /**
     * List style loads whole pages of days through the map form, so a single day's result is
     * ignored.
     */
    @Override
    public void onLoadCompleted(int day, List<ScheduleHistoryModel> scheduleModels) {
    }

    @Override
    public void onLoadCompleted(LinkedHashMap<Integer, List<ScheduleHistoryModel>> scheduleModels) {
        List<Object> sectionList = new ArrayList<>();
        int day = DAY_NULL;
        // Keys are walked in the map's insertion order. day ends as the largest key, or stays
        // DAY_NULL if the map is empty.
        for (Integer key : scheduleModels.keySet()) {
            if (key > day) {
                day = key;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, mYear);
            // Calendar months are 0-based, hence mMonth - 1.
            calendar.set(Calendar.MONTH, mMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, key);
            // A getWeek result of 0 is mapped to 7 before weekStr formats it.
            sectionList.add(BLMultiResourceFactory.text(R.string.date_format_month_day, mMonth, key) + " " +
                    LinkageTimeUnit.weekStr(BLDateUtils.getWeek(calendar) == 0 ? 7 : BLDateUtils.getWeek(calendar)));
            sectionList.addAll(scheduleModels.get(key));
        }

        // A result that follows a reset replaces the list; any other result is a further page and
        // is appended.
        if (DAY_NULL == mDay) {
            mScheduleList.clear();
        }
        mDay = day;
        mScheduleList.addAll(sectionList);

        // Loading counts as complete once the last loaded day is the month's last scheduled day,
        // or when the month has none.
        mRefreshView.setLoadComplete(mCalendarList.isEmpty() || (mCalendarList.get(mCalendarList.size() - 1) == mDay));
        mListViewHistory.setSectionPinViewVisibility(!mScheduleList.isEmpty());
        refreshListView();
    }

    @Override
    public void onLoadFailed() {
        if (getActivity() == null) {
            return;
        }
        // When nothing is shown, the error view appears. Otherwise the loaded pages stay, and
        // load-more closes only if the last day was already reached.
        if (mScheduleList.isEmpty()) {
            mLoadingView.showLoadError();
        } else {
            mRefreshView.setLoadComplete(mCalendarList.get(mCalendarList.size() - 1) == mDay);
        }
        mRefreshView.stopRefresh();
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_schedule_list;
    }
}
