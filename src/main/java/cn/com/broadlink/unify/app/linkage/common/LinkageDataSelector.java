/*
 * Rewrites the times stored in linkage rules from the zone they were saved in to the phone's
 * current zone, then sorts the rules by source into their caches. dealTimeZone shifts each timer
 * event's start and end times by the gap between the two zones' offsets. It applies the same shift
 * to the first valid period of each datetime condition. It then stamps the phone's zone on them,
 * so the data reads as local time. maskCacheData runs that conversion on every rule before handing
 * the schedule, TV guide and linkage groups to their caches.
 */
package cn.com.broadlink.unify.app.linkage.common;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.app.schedule.data.ScheduleDataCache;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionTimeInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class LinkageDataSelector {

    /**
     * Changes info in place and returns nothing, and a rule with no characteristic data is left
     * untouched. The event list and the characteristic data are set back on info even when nothing
     * in them changed.
     */
    public static void dealTimeZone(IFTTTInfo info) {
        IFTCharacteristicInfo characteristicInfo = info.characteristicData();
        if (characteristicInfo == null) {
            return;
        }
        List<BaseEvent> eventlist = characteristicInfo.eventList();
        if (eventlist != null) {
            for (BaseEvent ifttEventInfo : eventlist) {
                // Type 1 events are cast to IFTEventTimer and converted; events of other types are
                // left as they are.
                if (ifttEventInfo.getType() == 1) {
                    IFTEventTimer eventTimer = (IFTEventTimer) ifttEventInfo;
                    IFTEventTimer.EventTimeSet timerSet = eventTimer.eventTimeSet();
                    IFTEventTimerDetail.TimeInfo timerInfo = timerSet.getTimer_set().getTimer();
                    int deviceZone = 0;
                    // Without a zone name, the stored whole-hour timezone is used instead, e.g. 8
                    // becomes 8 × 3,600,000 = 28,800,000 ms.
                    if (!TextUtils.isEmpty(timerInfo.getZoneinfo())) {
                        Calendar timezone = Calendar.getInstance(TimeZone.getTimeZone(timerInfo.getZoneinfo()));
                        // Together they give the zone's full current offset in milliseconds.
                        deviceZone = timezone.get(Calendar.DST_OFFSET) + timezone.get(Calendar.ZONE_OFFSET);
                    } else {
                        deviceZone = timerInfo.getTimezone() * 1000 * 60 * 60;
                    }
                    Calendar calendar = Calendar.getInstance();
                    // Subtracting the gap between the rule's zone and the phone's zone moves the
                    // time to local. With the rule at UTC+8 (28,800,000 ms) and the phone at UTC+1
                    // (3,600,000 ms), the gap is 7 hours, so 08:00 becomes 01:00. The shifted
                    // value is also what the expiry check below compares with now.
                    long timeInMillis = LinkageTimeUnit.timeYTDHM(timerInfo.getTime()) - (deviceZone - (calendar.get(Calendar.DST_OFFSET) + calendar.get(Calendar.ZONE_OFFSET)));
                    calendar.setTimeInMillis(timeInMillis);
                    timerInfo.setTime(BLDateUtils.formatDate(calendar));

                    Calendar endCalendar = Calendar.getInstance();
                    long endTime = LinkageTimeUnit.timeYTDHM(timerInfo.getEndtime()) - (deviceZone - (endCalendar.get(Calendar.DST_OFFSET) + endCalendar.get(Calendar.ZONE_OFFSET)));
                    endCalendar.setTimeInMillis(endTime);
                    timerInfo.setEndtime(BLDateUtils.formatDate(endCalendar));
                    // The timer now carries the phone's zone, matching the times just rewritten
                    // into it.
                    timerInfo.setTimezone(BLDateUtils.getCurrentTimeZoneInt());
                    timerInfo.setZoneinfo(BLDateUtils.getCurrentTimeZoneID());
                    eventTimer.setEventTimeSet(timerSet);
                    //对于只有单个定时器的规则 && 星期为空 && 执行时间已过去，此时将规则关闭
                    if (info.getEnable() == 1 && eventlist.size() == 1   // 规则启用状态
                        && TextUtils.isEmpty(timerInfo.getWeekdays())    // 无选择星期
                        && (timeInMillis + 1000 * 60) < System.currentTimeMillis()) {   // 1分钟后仍未执行时
                        info.setEnable(0);   // 设置有效状态状态为 关闭
                    }
                }
            }
            characteristicInfo.setEventList(eventlist);
        }

        // Only the first entry of each condition's validperiod list is converted. A whole day is
        // skipped, because shifting it would give an empty-looking period such as
        // 17:00:00-17:00:00.
        if (characteristicInfo.getConditionsinfo() != null && characteristicInfo.getConditionsinfo().getDatetime() != null) {
            List<IFTConditionTimeInfo> datetime = characteristicInfo.getConditionsinfo().getDatetime();
            for (IFTConditionTimeInfo timeCondition : datetime) {
                if (timeCondition.getValidperiod() != null && !timeCondition.getValidperiod().isEmpty()) {
                    String validperiod = timeCondition.getValidperiod().get(0);
                    if ("00:00:00-24:00:00".equals(validperiod)) {
                        continue;
                    }
                    // Expects "HH:mm:ss-HH:mm:ss", and each timeSpilt result is read as hour,
                    // minute and second.
                    String[] times = validperiod.split("-");
                    int[] startTime = LinkageTimeUnit.timeSpilt(times[0]);
                    int[] endTime = LinkageTimeUnit.timeSpilt(times[1]);
                    // Start and end are placed on today's date, so today's local offset is used
                    // and only the time of day is kept. For example, 09:00:00-18:00:00 at UTC+8
                    // becomes 02:00:00-11:00:00 on a UTC+1 phone, and a shift past midnight wraps,
                    // e.g. 05:00:00 becomes 22:00:00.
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.set(Calendar.HOUR_OF_DAY, startTime[0]);
                    calendarStart.set(Calendar.MINUTE, startTime[1]);
                    calendarStart.set(Calendar.SECOND, startTime[2]);
                    int deviceZone = 0;
                    if (!TextUtils.isEmpty(timeCondition.getZoneinfo())) {
                        Calendar timezone = Calendar.getInstance(TimeZone.getTimeZone(timeCondition.getZoneinfo()));
                        deviceZone = timezone.get(Calendar.DST_OFFSET) + timezone.get(Calendar.ZONE_OFFSET);
                    } else  {
                        deviceZone = timeCondition.getTimezone() * 1000 * 60 * 60;
                    }
                    long timeInMillis = calendarStart.getTimeInMillis() - (deviceZone - (calendarStart.get(Calendar.DST_OFFSET) + calendarStart.get(Calendar.ZONE_OFFSET)));
                    calendarStart.setTimeInMillis(timeInMillis);
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.set(Calendar.HOUR_OF_DAY, endTime[0]);
                    calendarEnd.set(Calendar.MINUTE, endTime[1]);
                    calendarEnd.set(Calendar.SECOND, endTime[2]);
                    long endInMillis = calendarEnd.getTimeInMillis();
                    calendarEnd.setTimeInMillis(endInMillis - (deviceZone - (calendarEnd.get(Calendar.DST_OFFSET) + calendarEnd.get(Calendar.ZONE_OFFSET))));
                    // an end time that falls exactly on midnight is written as 24:00:00
                    boolean endOfDay = calendarEnd.get(Calendar.HOUR_OF_DAY) == 0 && calendarEnd.get(Calendar.MINUTE) == 0 && calendarEnd.get(Calendar.SECOND) == 0;
                    String validPeriod = String.format("%02d:%02d:%02d-%02d:%02d:%02d", calendarStart.get(Calendar.HOUR_OF_DAY), calendarStart.get(Calendar.MINUTE), calendarStart.get(Calendar.SECOND), endOfDay ? 24 : calendarEnd.get(Calendar.HOUR_OF_DAY), calendarEnd.get(Calendar.MINUTE), calendarEnd.get(Calendar.SECOND));
                    timeCondition.getValidperiod().set(0, validPeriod);
                    timeCondition.setTimezone(BLDateUtils.getCurrentTimeZoneInt());
                    timeCondition.setZoneinfo(BLDateUtils.getCurrentTimeZoneID());
                }
            }
        }

        info.setCharacteristicData(characteristicInfo);
    }

    //联动分组
    public static void maskCacheData(List<IFTTTInfo> list){
        // Rules from "TVGuide" go to TVProgramSubscriber and rules from "PlanColumn" go to
        // ScheduleDataCache. Any other source, null included, goes to BLLinkageDataManger. Each
        // rule is converted before grouping, so every cache receives local times.
        ArrayList<IFTTTInfo> linkageRuleList =new ArrayList<>();
        ArrayList<IFTTTInfo> TVGuideRuleList =new ArrayList<>();
        ArrayList<IFTTTInfo> ScheduleRuleList =new ArrayList<>();
        for (IFTTTInfo rule:list){
            dealTimeZone(rule);
            if("TVGuide".equals(rule.getSource())){
                TVGuideRuleList.add(rule);
            }else  if("PlanColumn".equals(rule.getSource())){
                ScheduleRuleList.add(rule);
            }else {
                linkageRuleList.add(rule);
            }
        }
        ScheduleDataCache.getInstance().setScheduleList(ScheduleRuleList);
        BLLinkageDataManger.getInstance().setCacheLinkageList(linkageRuleList);
        TVProgramSubscriber.getInstance().setSubscriberTaskList(TVGuideRuleList);
    }
}
