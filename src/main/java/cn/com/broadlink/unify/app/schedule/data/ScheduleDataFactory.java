/*
 * Works out which automation rules fall on a given day and turns rules and device history records
 * into ScheduleHistoryModel rows for display. meetDate is the gate: it rejects rules created after
 * the reference moment, then requires both meetEvent (timer date or weekday) and meetCondition
 * (weekday plus optional valid-time window). transform(date, IFTTTInfo) runs that gate, then fills
 * start and end times and the executed state from the timer event and the first time condition.
 * transform(date, DataDeviceHistory) fills count, first and last times and the endpoint name
 * instead. All methods are static and keep no state of their own.
 */
package cn.com.broadlink.unify.app.schedule.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionTimeInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionsInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleDataFactory {

	/**
	 * Iterates over a copy of the home endpoint list and keeps, in the same order, the ids of
	 * endpoints whose product interfaces match at least one entry of
	 * DeviceHistoryHelper.SUPPORT_FUNCS.
	 */
	public static List<String> endpointDidList() {
		ArrayList<BLEndpointInfo> endpointInfoList = new ArrayList<>(HomeFamilyDataModel.getInstance().getEndpointList());
		List<String> dids = new ArrayList<>();
		for (BLEndpointInfo endpointInfo : endpointInfoList) {
			List<String> intfs = EndpointProfileTools.getIntfs(endpointInfo.getProductId());
			if (supported(intfs)) {
				dids.add(endpointInfo.getEndpointId());
			}
		}
		return dids;
	}

	/**
	 * Returns true on the first matching interface; a null or empty list, or one with no match,
	 * gives false.
	 */
	public static boolean supported(List<String> intfs) {
		if (intfs != null) {
			List<String> supportFuns = Arrays.asList(DeviceHistoryHelper.SUPPORT_FUNCS);
			for (String intf : intfs) {
				if (supportFuns.contains(intf)) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressLint("DefaultLocale")
	public static String dateFormat(int year, int month, int day) {
		// Zero-pads each part: a four-digit year, then a two-digit month and day, so month 5 and
		// day 7 become "05" and "07".
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	public static String dateFormat(int year, int month) {
		return String.format("%04d-%02d", year, month);
	}

	public static boolean meetDate(IFTTTInfo iftttInfo, String date, Date curtDate) {
		Date createDate = iftttInfo.createDate();
		// Compares whole seconds, so a rule created within the same second as curtDate still
		// counts; a null curtDate skips this check entirely.
		if (curtDate != null && (createDate.getTime() / 1000) > (curtDate.getTime() / 1000)) {
			return false;
		}
		IFTCharacteristicInfo info = iftttInfo.characteristicData();
		return meetEvent(date, info.eventList()) && meetCondition(date, info.getConditionsinfo());
	}

	/**
	 * Only the first timer event (type 1) decides, and any other event types are skipped. A list
	 * with no timer event gives false. A one-shot timer has empty weekdays and matches only when
	 * its own time, formatted in its zone as yyyy-MM-dd, equals date. A repeating timer matches
	 * when the weekday string contains the day's digit.
	 */
	public static boolean meetEvent(String date, List<BaseEvent> eventList) {
		if (eventList != null) {
			for (BaseEvent event : eventList) {
				// type 1: timer event
				if (event.getType() == 1) {
					IFTEventTimerDetail timerSet = ((IFTEventTimer) event).eventTimeSet().getTimer_set();
					IFTEventTimerDetail.TimeInfo timeInfo = timerSet.getTimer();
					String weekday = timeInfo.getWeekdays();
					if (TextUtils.isEmpty(weekday)) {
						String eventDate = BLDateUtils.getStringByFormat(
								LinkageTimeUnit.timeYTDHM(timeInfo.getTime(), timeInfo.getZoneinfo()), "yyyy-MM-dd");
						if (eventDate.equals(date)) {
							return true;
						} else {
							return false;
						}
					}
					Calendar calendar = Calendar.getInstance();
					Date d = new Date(BLDateUtils.dateToMillis("yyyy-MM-dd", date));
					calendar.setTime(d);
					int eventWeek = BLDateUtils.getWeek(calendar);
					// A week value of 0 is looked up as the digit 7, so week digits run 1..7. For
					// example, getWeek 0 searches for "7" and getWeek 3 searches for "3"; the
					// search is a plain substring test on weekdays.
					int calWeek = eventWeek == 0 ? 7 : eventWeek;
					return weekday.contains(String.valueOf(calWeek));
				}
			}
		}
		return false;
	}

	/**
	 * A missing or empty datetime list places no restriction and returns true. Otherwise the first
	 * entry whose weekdays contain the day's digit decides. If that entry has a two-element
	 * validtime, the day's start must lie within both bounds inclusive; otherwise the day passes.
	 * When no entry lists the weekday, the result is false.
	 */
	public static boolean meetCondition(String date, IFTConditionsInfo condition) {
		if (condition == null || condition.getDatetime() == null || condition.getDatetime().isEmpty()) {
			return true;
		}
		long curtDate = BLDateUtils.dateToMillis("yyyy-MM-dd", date);
		List<IFTConditionTimeInfo> list = condition.getDatetime();
		Calendar calendar = Calendar.getInstance();
		Date d = new Date(curtDate);
		calendar.setTime(d);
		int week = BLDateUtils.getWeek(calendar);
		week = week == 0 ? 7 : week;
		for (IFTConditionTimeInfo info : list) {
			if (info.getWeekdays().contains(String.valueOf(week))) {
				List<Long> range = info.getValidtime();
				if (range != null && range.size() == 2) {
					// validtime bounds are compared in seconds, so the millisecond value is
					// divided first; for example, 86400000 ms becomes 86400.
					curtDate = curtDate / 1000;
					if (curtDate < range.get(0) || curtDate > range.get(1)) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the timer set of the first type-1 event, or null when characteristic data, the event
	 * list or a timer event is absent.
	 */
	public static IFTEventTimerDetail timeEvent(IFTTTInfo iftttInfo) {
		if (iftttInfo.characteristicData() != null && iftttInfo.characteristicData().eventList() != null) {
			for (BaseEvent event : iftttInfo.characteristicData().eventList()) {
				if (event.getType() == 1) {
					return ((IFTEventTimer) event).eventTimeSet().getTimer_set();
				}
			}
		}
		return null;
	}

	/**
	 * Only the first datetime entry is returned; null comes back when characteristic data or
	 * conditions are absent or the list is empty.
	 */
	public static IFTConditionTimeInfo timeCondition(IFTTTInfo iftttInfo) {
		if (iftttInfo.characteristicData() != null && iftttInfo.characteristicData().getConditionsinfo() != null) {
			IFTConditionsInfo condition = iftttInfo.characteristicData().getConditionsinfo();
			if (!condition.getDatetime().isEmpty()) {
				return condition.getDatetime().get(0);
			}
		}
		return null;
	}

	public static ScheduleHistoryModel transform(String date, DataDeviceHistory deviceHistory) {
		// Description is the executed-count text with the total. Start and end are the first and
		// last occurrence timestamps, which are in seconds and hence multiplied by 1000, shown as
		// HH:mm. The title comes from the local endpoint record only when one is found.
		DBEndpointHelper endpointHelper = new DBEndpointHelper(AppDBHelper.class);
		ScheduleHistoryModel historyModel = new ScheduleHistoryModel(date, deviceHistory);
		historyModel.setDes(BLMultiResourceFactory.text(R.string.plan_column_item_executed_count, deviceHistory.getTotal()));
		historyModel.setStartTime(BLDateUtils.getStringByFormat(deviceHistory.getFirstoccur_timestamp() * 1000L, "HH:mm"));
		historyModel.setEndTime(BLDateUtils.getStringByFormat(deviceHistory.getLastoccur_timestamp() * 1000L, "HH:mm"));
		BLEndpointInfo endpointInfo = endpointHelper.endpointInfo(deviceHistory.getEndpointid());
		if (endpointInfo != null) {
			historyModel.setTitle(endpointInfo.getFriendlyName());
		}
		return historyModel;
	}

	@SuppressLint("DefaultLocale")
	public static ScheduleHistoryModel transform(String date, IFTTTInfo iftttInfo) {
		StringBuilder str = new StringBuilder();
		// Joins the given day with the current clock time, so meetDate checks creation against
		// "now on that day". A rule created at 15:00 today is left out if this runs at 14:00.
		str.append(date).append(BLDateUtils.getCurrentDate("HH:mm:ss"));
		Date curtMillis = BLDateUtils.strToDate(str.toString(), "yyyy-MM-ddHH:mm:ss");
		// Returns null for rules that do not fall on date; callers must handle that. Rules without
		// a timer event keep no times and no description.
		if (!ScheduleDataFactory.meetDate(iftttInfo, date, curtMillis)) {
			return null;
		}
		ScheduleHistoryModel historyModel = new ScheduleHistoryModel(date, iftttInfo);
		historyModel.setTitle(iftttInfo.getRulename());
		IFTEventTimerDetail timerSet = timeEvent(iftttInfo);
		if (timerSet != null) {
			// The first two parts from timeYTDHMSSpilt are shown as HH:mm for the start time.
			int[] timerParts = LinkageTimeUnit.timeYTDHMSSpilt(timerSet.getTimer().getTime());
			historyModel.setStartTime(String.format("%02d:%02d", timerParts[0], timerParts[1]));
			// type 4: timer limited to a valid period
			if (timerSet.getType() == 4) {
				historyModel.setStartTime("00:00");
				historyModel.setEndTime("24:00");
				IFTConditionTimeInfo timeCondition = timeCondition(iftttInfo);
				if (timeCondition != null) {
					// Only the first valid period is used, split at '-'. When its start is later
					// than its end, the end shows 24:00; for example, 22:00-06:00 gives 1320
					// minutes against 360.
					String[] timeRange = timeCondition.getValidperiod().get(0).split("-");
					int[] startParts = LinkageTimeUnit.timeSpilt(timeRange[0]);
					int[] endParts = LinkageTimeUnit.timeSpilt(timeRange[1]);
					historyModel.setStartTime(String.format("%02d:%02d", startParts[0], startParts[1]));
					if ((startParts[0] * 60 + startParts[1]) > (endParts[0] * 60 + endParts[1])) {
						historyModel.setEndTime("24:00");
					} else {
						historyModel.setEndTime(String.format("%02d:%02d", endParts[0], endParts[1]));
					}
				}
			}

			Date currentTimeMills = Calendar.getInstance().getTime();
			long eventTimeMills = BLDateUtils.strToDate(date + " " + historyModel.getStartTime(), "yyyy-MM-dd HH:mm").getTime();
			// True once the start time on that day has passed, so a past day is always executed
			// and a future day never is.
			boolean executed = eventTimeMills < currentTimeMills.getTime();
			if (executed && timerSet.getType() == 4) {
				//当天有效
				Date createdDate = iftttInfo.createDate();
				if (BLDateUtils.getStringByFormat(createdDate, "yyyy-MM-dd").equals(BLDateUtils.getCurrentDate("yyyy-MM-dd"))) {
					// For type-4 rules created today, execution counts only after creation time
					// plus maxinterval seconds. For example, creation at second 1000 with
					// maxinterval 3600 becomes executed from second 4600 on.
					long endTimeMills = createdDate.getTime() / 1000 + timerSet.getTimer().getMaxinterval();
					executed = currentTimeMills.getTime() / 1000 >= endTimeMills;
				}
			}
			historyModel.setExecuted(executed);
			if (executed) {
				historyModel.setDes(BLMultiResourceFactory.text(R.string.plan_column_item_executed));
			} else {
				// When not executed, the text tells an enabled rule (enable 1) apart from any
				// other enable value.
				historyModel.setDes(BLMultiResourceFactory.text(iftttInfo.getEnable()
						== 1 ? R.string.plan_column_item_not_executed : R.string.plan_column_item_not_enabled));
			}
		}
		return historyModel;
	}

	public static int dateDay(String date) {
		// Returns the third dash-separated field as an int, so a day part "07" gives 7; the string
		// needs at least three parts.
		String[] s = date.split("-");
		return Integer.parseInt(s[2]);
	}
}
