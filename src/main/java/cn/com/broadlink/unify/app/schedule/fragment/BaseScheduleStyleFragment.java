/*
 * Base for schedule views driven by a selected year, month and day. Subclasses supply
 * onDateChanged for a new month, onDaySwitch for another day in the same month, and
 * notifyDataSetChanged. It reloads when the current family changed while the view was hidden. It
 * also rebuilds mCalendarList from ScheduleDataCache on every EventIFTTTChanged. Item clicks open
 * the rule editor or the device history sheet, and a delete in that sheet removes the row from the
 * cache and refreshes.
 */
package cn.com.broadlink.unify.app.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEditActivity;
import cn.com.broadlink.unify.app.linkage.event.EventIFTTTChanged;
import cn.com.broadlink.unify.app.schedule.adapter.OnScheduleItemClickListener;
import cn.com.broadlink.unify.app.schedule.data.ScheduleDataCache;
import cn.com.broadlink.unify.app.schedule.data.ScheduleHistoryModel;
import cn.com.broadlink.unify.app.schedule.presenter.ScheduleDataLoadPresenter;
import cn.com.broadlink.unify.app.schedule.view.IScheduleDataLoadMvpView;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseScheduleStyleFragment extends BaseFragment implements IScheduleDataLoadMvpView, OnScheduleItemClickListener,
				AlertDeviceHistoryFragment.OnHistoryDeleteListener {
	/**
	 * Created in onViewCreated and detached in onDestroy, so it must exist before the fragment is
	 * destroyed.
	 */
	public ScheduleDataLoadPresenter mScheduleDataLoadPresenter;

	public int mYear;

	public int mMonth;

	public int mDay;

	public List<Object> mScheduleList = new ArrayList<>();

	/**
	 * Filled from ScheduleDataCache for mYear and mMonth whenever a rule change event arrives.
	 */
	public List<Integer> mCalendarList = new ArrayList<>();

	public String mCurtFamilyId;

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mScheduleDataLoadPresenter.detachView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Remembered so that onHiddenChanged can detect a family switch.
		mCurtFamilyId = BLFamilyCacheHelper.curtFamilyID();
		mScheduleDataLoadPresenter = new ScheduleDataLoadPresenter();
		mScheduleDataLoadPresenter.attachView(this);
		// Only the day is seeded; mYear and mMonth start at 0, so the first real setYearMonth call
		// always counts as a change.
		mDay = BLDateUtils.getCurrrentDay();
	}

	public void setYearMonth(int year, int month, int day) {
		// Only a year or month change triggers a reload, and a different day alone is ignored
		// here. Before the fragment is added, the values are stored without a reload.
		if (mYear != year || mMonth != month) {
			mYear = year;
			mMonth = month;
			mDay = day;
			if (isAdded()) {
				onDateChanged();
				BLLogUtils.i("ScheduleDate:" + year + "/" + month);
			}
		}
	}

	public void switchDate(int year, int month, int day) {
		if (mYear != year || mMonth != month) {
			mDay = day;
			setYearMonth(year, month, day);
		} else {
			// Same month: only a changed day calls onDaySwitch, and only while the fragment is
			// added.
			if (mDay != day) {
				mDay = day;
				if (isAdded()) {
					onDaySwitch();
				}
			}
		}
	}

	public abstract void onDateChanged();

	public abstract void onDaySwitch();

	public abstract void notifyDataSetChanged();

	@Override
	public void onIFTTTClick(ScheduleHistoryModel scheduleHistoryModel) {
		// Only rules not yet executed open the editor, and only for admins.
		if (!scheduleHistoryModel.isExecuted() && BLUserPermissions.isAdmin()) {
			Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
			intent.putExtra("INTENT_DATA", (IFTTTInfo) scheduleHistoryModel.getData());
			startActivity(intent);
		}
	}

	@Override
	public void onDeviceHistoryClick(ScheduleHistoryModel scheduleHistoryModel) {
		AlertDeviceHistoryFragment.newInstance(scheduleHistoryModel, this).showDialog(getParentFragmentManager());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// A changed family invalidates the whole cache before the month is reloaded.
			if (mCurtFamilyId != null && !mCurtFamilyId.equals(BLFamilyCacheHelper.curtFamilyID())) {
				mCurtFamilyId = BLFamilyCacheHelper.curtFamilyID();
				ScheduleDataCache.getInstance().clearData();
				onDateChanged();
			}
		}
	}

	@Subscribe
	public void onEventScheduleChanged(EventIFTTTChanged event) {
		// The event argument is never read, which is why onDeleted can pass null.
		mCalendarList.clear();
		mCalendarList.addAll(ScheduleDataCache.getInstance().getAllCalendarList(mYear, mMonth));
		notifyDataSetChanged();
	}

	@Override
	public void onDeleted(ScheduleHistoryModel scheduleHistoryModel) {
		ScheduleDataCache.getInstance().removeDeviceHistoryData(scheduleHistoryModel);
		onEventScheduleChanged(null);
	}
}
