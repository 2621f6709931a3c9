/*
 * Moves the start of an enabled one-time timer linkage forward by a day when that start has
 * already passed. It edits the IFTTTInfo in place and returns the same instance, relying on
 * LinkageTimeUnit to parse the stored time string and to add the day.
 */
package cn.com.broadlink.unify.app.linkage.unit;

import android.text.TextUtils;

import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;

import java.util.Calendar;
import java.util.List;

public class LinkageUnit {

    /**
     * Acts only when the linkage is enabled, has exactly one event, that event has type 1 (and is
     * cast to IFTEventTimer), and its weekdays string is empty; every other input comes back
     * untouched.
     */
    public static IFTTTInfo reviseEventTime(IFTTTInfo iftttInfo) {
        if (iftttInfo.getEnable() == 1) {
            IFTCharacteristicInfo characteristicInfo = iftttInfo.characteristicData();
            List<BaseEvent> events = characteristicInfo.eventList();
            if (events != null && events.size() == 1) {
                BaseEvent event = events.get(0);
                if (event.getType() == 1) {
                    IFTEventTimer iftEventTimer = (IFTEventTimer) event;
                    if (TextUtils.isEmpty(iftEventTimer.eventTimeSet().getTimer_set().getTimer().getWeekdays())) {
                        IFTEventTimer.EventTimeSet eventTimeSet = iftEventTimer.eventTimeSet();
                        IFTEventTimerDetail.TimeInfo timeInfo = eventTimeSet.getTimer_set().getTimer();
                        Calendar cal = Calendar.getInstance();
                        // The stored time is a wall time in the timer's own zone, timezone hours
                        // from UTC. Parsing it in the device zone and adding the device's raw
                        // offset recovers the UTC reading, and subtracting the timer zone gives
                        // its instant. For example, with a device offset of +1 and timezone 8,
                        // 08:00 parses to 07:00 UTC; plus 1 hour and minus 8 hours gives 00:00
                        // UTC.
                        long offset = LinkageTimeUnit.timeYTDHM(timeInfo.getTime()) - timeInfo.getTimezone() * 60 * 60 * 1000 + cal.get(Calendar.ZONE_OFFSET);
                        // 判断当前时区是否是夏令时
                        if (cal.get(Calendar.DST_OFFSET) != 0) {
                            // DST_OFFSET is the daylight-saving shift in effect now, not at the
                            // timer's time.
                            offset += cal.get(Calendar.DST_OFFSET);
                        }
                        // 时间已过，修订
                        if (offset < System.currentTimeMillis()) {
                            // A string that fails to parse gives 0 above and so always counts as
                            // past; toNextDayTime then returns it unchanged.
                            timeInfo.setTime(LinkageTimeUnit.toNextDayTime(timeInfo.getTime()));
                            // The setters receive the same objects that were just edited, which
                            // passes the change back up the chain.
                            iftEventTimer.setEventTimeSet(eventTimeSet);
                            characteristicInfo.setEventList(events);
                            iftttInfo.setCharacteristicData(characteristicInfo);
                        }
                    }
                }
            }
        }
        return iftttInfo;
    }
}
