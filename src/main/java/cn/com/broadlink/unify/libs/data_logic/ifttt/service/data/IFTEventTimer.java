package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import com.alibaba.fastjson.JSON;

/**
 * A timer event: fires at a time of day on some weekdays, or cyclically (see
 * IFTEventTimerDetail). Its settings are kept as the JSON text of an {@link EventTimeSet}.
 */
public class IFTEventTimer extends BaseEvent {

    public IFTEventTimer() {
        type = 1;
    }

    /** The timer settings parsed anew on each call; edits are kept by setEventTimeSet. */
    public EventTimeSet eventTimeSet() {
        return extern == null ? null : JSON.parseObject(extern, EventTimeSet.class);
    }

    public void setEventTimeSet(EventTimeSet eventTimeSet) {
        extern = eventTimeSet == null ? null : JSON.toJSONString(eventTimeSet);
    }

    /** The settings of a timer event. */
    public static class EventTimeSet {

        public IFTEventTimerDetail timer_set;

        public IFTEventTimerDetail getTimer_set() {
            return timer_set;
        }

        public void setTimer_set(IFTEventTimerDetail timer_set) {
            this.timer_set = timer_set;
        }
    }
}
