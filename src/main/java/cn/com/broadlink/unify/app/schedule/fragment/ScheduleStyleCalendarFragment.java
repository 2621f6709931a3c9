/*
 * Shows one month as a calendar, with marks on the days that have schedules and the selected day's
 * schedules listed below. Loading takes two steps. onDateChanged asks mScheduleDataLoadPresenter
 * for the month's marked days. onLoadCalendarCompleted stores them in mCalendarList and, if any
 * exist, requests the selected day, whose entries are handled by onLoadCompleted(int, List) and
 * fill mScheduleList. Tapping a day sets mDay and requests only that day, pulling down reloads the
 * month, and a failure clears the list and shows the error view. mYear, mMonth, mDay, both lists
 * and the presenter are inherited from BaseScheduleStyleFragment.
 */
package cn.com.broadlink.unify.app.schedule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.calendar.bean.DateBean;
import cn.com.broadlink.uiwidget.calendar.listener.OnSingleChooseListener;
import cn.com.broadlink.uiwidget.calendar.weiget.CalendarView;
import cn.com.broadlink.uiwidget.calendar.weiget.WeekView;
import cn.com.broadlink.uiwidget.pull.PtrClassicFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.schedule.adapter.ScheduleDataAdapter;
import cn.com.broadlink.unify.app.schedule.data.ScheduleDataCache;
import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 日历日程风格
 */
public class ScheduleStyleCalendarFragment extends BaseScheduleStyleFragment {

    @BLViewInject(id = R.id.calendar)
    public CalendarView mCalendarView;
    @BLViewInject(id = R.id.weekview)
    public WeekView     mWeekView;
    @BLViewInject(id = R.id.ptr_refresh_layout)
    public PtrClassicFrameLayout mPullRefreshView;
    @BLViewInject(id = R.id.listview)
    public ListView              mListViewFile;
    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView mLoadingView;

    public ScheduleDataAdapter mHistoryDataAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views and listeners are set up before onDateChanged starts the first load, because the
        // load handlers use the adapter and these views.
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        onDateChanged();
    }

    private void initView() {
        mPullRefreshView.getHeader().setStyle(R.mipmap.icon_refresh_dropdown,
                getResources().getColor(R.color.theme_normal), getResources().getDrawable(R.drawable
                        .animated_progress_style_blue));
        // The week_7 text is placed first, so the header begins with it and then continues with 1
        // through 6.
        mWeekView.setWeekArray(new String[]{
                BLMultiResourceFactory.text(R.string.common_calendar_week_7),
                BLMultiResourceFactory.text(R.string.common_calendar_week_1),
                BLMultiResourceFactory.text(R.string.common_calendar_week_2),
                BLMultiResourceFactory.text(R.string.common_calendar_week_3),
                BLMultiResourceFactory.text(R.string.common_calendar_week_4),
                BLMultiResourceFactory.text(R.string.common_calendar_week_5),
                BLMultiResourceFactory.text(R.string.common_calendar_week_6)});
        // The adapter is given mScheduleList itself, so every change to that list shows only after
        // notifyDataSetChanged.
        mHistoryDataAdapter = new ScheduleDataAdapter(getActivity(), mScheduleList, this);
        mListViewFile.setAdapter(mHistoryDataAdapter);

        // Converts 155 dp to pixels for the loading view's image.
        mLoadingView.setImageLayoutParam(BLConvertUtils.dip2px(getActivity(), 155));
    }

    public static ScheduleStyleCalendarFragment newInstance() {
        Bundle args = new Bundle();
        ScheduleStyleCalendarFragment fragment = new ScheduleStyleCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshCalendarView() {
        // Start and end are zero-padded yyyy.MM.dd strings spanning the whole month; for month 2
        // with 28 days they end in .02.01 and .02.28. The initial and selected dates are joined
        // without padding, so month 2, day 5 gives the year followed by .2.5.
        String start = String.format("%04d.%02d.%02d", mYear, mMonth, 1);
        String end = String.format("%04d.%02d.%02d", mYear, mMonth, BLDateUtils.getMonthDays(mYear, mMonth));
        mCalendarView.setStartEndDate(start, end).setInitDate(mYear + "." + mMonth).setSingleDate(mYear + "." + mMonth +
                "." + mDay).init();
    }

    private void refreshListView() {
        // Moves the calendar to mDay, ends any running pull refresh, then switches between the
        // empty view and the list.
        mCalendarView.toSpecifyDate(mYear, mMonth, mDay);
        mPullRefreshView.refreshComplete();
        if (mScheduleList.isEmpty()) {
            mLoadingView.showEmptyData(false);
        } else {
            mLoadingView.hide();
            mPullRefreshView.setVisibility(View.VISIBLE);
        }
        mHistoryDataAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        mPullRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mListViewFile can be pulled down, rather than the
                // content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListViewFile, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the month's marked days, and that result in turn requests the
                // selected day again.
                mScheduleDataLoadPresenter.loadCalendar(mYear, mMonth);
            }
        });

        mCalendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                // The third element of getSolar() is taken as the day of the month.
                mDay = date.getSolar()[2];
                onDaySwitch();
            }
        });

        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onReloadBtnClick() {
                // Retry restarts the full month load.
                onDateChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes the marks and the selected day's entries straight from ScheduleDataCache,
        // without a presenter request.
        mCalendarView.updateMonthDayMark(mYear, mMonth, mCalendarList);
        mScheduleList.clear();
        mScheduleList.addAll(ScheduleDataCache.getInstance().getDateScheduleList(mYear, mMonth, mDay));
        refreshListView();
    }

    @Override
    public void onDateChanged() {
        // The calendar is rebuilt for the new month first, while the loading view covers the list
        // until results come in.
        refreshCalendarView();
        mLoadingView.showLoading();
        mScheduleDataLoadPresenter.loadCalendar(mYear, mMonth);
    }

    @Override
    public void onDaySwitch() {
        refreshCalendarView();
        mScheduleDataLoadPresenter.queryScheduleData(mYear, mMonth, mDay);
    }

    @Override
    public void onLoadCalendarCompleted(List<Integer> dayList) {
        // A result can arrive after the fragment has left its activity; getActivity() is then null
        // and no view is touched.
        if (getActivity() == null) {
            return;
        }

        mPullRefreshView.setVisibility(View.VISIBLE);
        mWeekView.setVisibility(View.VISIBLE);
        mCalendarView.setVisibility(View.VISIBLE);

        // mCalendarList is replaced rather than merged, so marked days from an earlier month do
        // not remain.
        mCalendarList.clear();
        mCalendarList.addAll(dayList);
        BLLogUtils.i("onLoadCalendarCompleted:" + JSON.toJSONString(dayList));
        mCalendarView.updateMonthDayMark(mYear, mMonth, mCalendarList);
        mCalendarView.toSpecifyDate(mYear, mMonth, mDay);
        // With no marked days there is nothing to query, so the list is emptied at once and the
        // empty view is shown.
        if (mCalendarList.isEmpty()) {
            mScheduleList.clear();
            refreshListView();
        } else {
            mScheduleDataLoadPresenter.queryScheduleData(mYear, mMonth, mDay);
        }
    }

    /**
     * The calendar style does not use the multi-day map result.
     */
    @Override
    public void onLoadCompleted(LinkedHashMap<Integer, List<ScheduleHistoryModel>> scheduleModels) {
    }

    @Override
    public void onLoadCompleted(int day, List<ScheduleHistoryModel> scheduleModels) {
        if (getActivity() == null) {
            return;
        }
        mScheduleList.clear();
        mScheduleList.addAll(scheduleModels);
        // mDay takes the day the result belongs to, so the calendar highlight follows the loaded
        // data.
        mDay = day;
        refreshListView();
    }

    @Override
    public void onLoadFailed() {
        if (getActivity() == null) {
            return;
        }
        // The list is cleared so an earlier day's entries do not stay visible under the error
        // view.
        mPullRefreshView.refreshComplete();
        mScheduleList.clear();
        mHistoryDataAdapter.notifyDataSetChanged();
        mLoadingView.showLoadError();
        mLoadingView.showRetryButton(false);
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_schedule_calendar;
    }
}
